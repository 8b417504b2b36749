package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.fragments.SearchView;
import com.selrovel.blappsta.fragments.StartView;

import org.junit.Test;

/**
 * The start sequence (profile, settings, texts, menus, notifications) and the side drawer.
 */
public class StartTest extends AppTestBase {

    @Test
    public void startLoadsEverythingFromTheBackend() {
        MainActivity activity = startApp();

        assertTrue(activity.getVisibleFragment() instanceof StartView);
        assertNotNull(activity.viewModel.getProfile().getHash());
        assertEquals(activity.viewModel.getProfile().getHash(),
                android.preference.PreferenceManager.getDefaultSharedPreferences(activity).getString("userhash", null));
        assertTrue(activity.viewModel.getMenuItems().size() > 0);
        for (String endpoint : new String[]{"/profile", "/settings", "/language", "/menu", "/notifications"}) {
            assertTrue(endpoint, BackendServer.requests(endpoint).size() > 0);
        }
    }

    @Test
    public void drawerItemOpensItsScreen() {
        MainActivity activity = startApp();
        RecyclerView drawer = activity.findViewById(com.blappsta.ernstauto.R.id.drawer_recyclerView);
        int search = -1;
        for (int i = 0; i < activity.viewModel.getSecondaryMenuItems().size(); i++) {
            if ("search".equals(activity.viewModel.getSecondaryMenuItems().get(i).getId())) {
                search = i;
            }
        }
        drawer.measure(0, 0);
        drawer.layout(0, 0, 800, 3000);
        drawer.findViewHolderForAdapterPosition(search).itemView.performClick();
        screen(activity, SearchView.class);
    }
}
