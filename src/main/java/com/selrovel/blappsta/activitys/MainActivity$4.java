/*
 * Handles taps on the drawer's secondary menu list by opening the screen for the tapped item's
 * type and then closing the drawer. For a "my vehicle" item, when the profile holds at least one
 * vehicle, it passes the first vehicle's id instead of the menu item itself.
 */
package com.selrovel.blappsta.activitys;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

public class MainActivity$4 implements ItemClickSupport.OnItemClickListener{

    public final MainActivity mainActivity;

    public MainActivity$4(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        // The checks short-circuit left to right, so get(0) below runs only when the profile and
        // its vehicle list exist and the list is non-empty; otherwise, and for every other type,
        // the else branch passes the whole menu item.
        if (mainActivity.viewModel.getSecondaryMenuItems().get(position).getInternalType() == ItemType.MYVEHICLE && mainActivity.viewModel.getProfile() != null && mainActivity.viewModel.getProfile().getVehicles() != null && mainActivity.viewModel.getProfile().getVehicles().size() > 0) {
            mainActivity.switchToFragment(mainActivity.viewModel.getSecondaryMenuItems().get(position).getInternalType(), null, mainActivity.viewModel.getProfile().getVehicles().get(0).getId(), null);
        } else {
            mainActivity.switchToFragment(mainActivity.viewModel.getSecondaryMenuItems().get(position).getInternalType(), null, mainActivity.viewModel.getSecondaryMenuItems().get(position), null);
        }
        // The drawer closes only after the fragment switch has been requested, so the new screen
        // is already chosen when the drawer slides away.
        final DrawerLayout drawer = mainActivity.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }
}
