/*
 * Covers the app's first start against the test backend: the onboarding activity, the e-mail
 * verification dialog, a login through a link and the hidden instance chooser. Robolectric does
 * not launch the activities the app starts. Each test therefore takes the started intent from the
 * activity shadow, builds the next activity itself and, where it matters, hands a result back.
 * State is checked in three places: the shared preferences, the profile stored on the backend and
 * the requests the backend recorded.
 */
package com.selrovel.blappsta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.BackendServer;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonParser;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.activitys.MetaInstancesActivity;
import com.selrovel.blappsta.activitys.OnboardingActivity;
import com.selrovel.blappsta.fragments.EMailVerificationStatusView;
import com.selrovel.blappsta.fragments.onboarding.OnboardingView;
import com.selrovel.blappsta_backend_sdk.data.models.enums.AppJoinDmsStatus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * What the first start offers (onboarding, the e-mail verification), the login by link and the
 * hidden choice of the backend instance.
 */
public class FirstStartTest extends AccountTestBase {

    @Test
    public void onboardingAnswersGoToTheProfile() {
        // The flag is cleared so the app starts onboarding; the test later expects it to be set
        // again.
        prefs().edit().putBoolean("ONBOARDING_WAS_SHOWN_KEY", false).commit();
        MainActivity activity = startAs(NEW_USER, false, false);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<OnboardingActivity> started = Robolectric.buildActivity(OnboardingActivity.class, intent).setup();
        OnboardingActivity onboarding = started.get();
        ViewPager pager = onboarding.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        // Measuring and laying out the pager, here at 800 by 1200, lets it create its pages.
        pager.measure(0, 0);
        pager.layout(0, 0, 800, 1200);
        // Page 2 is the last one and holds the form; page() returns null until its view exists.
        pager.setCurrentItem(2);
        waitFor(() -> page(onboarding, 2) != null);

        View last = page(onboarding, 2).getView();
        LinearLayout list = last.findViewById(R.id.linearLayout_list);
        ((EditText) list.getChildAt(0)).setText("Moritz");
        click(((RadioGroup) list.getChildAt(1)).getChildAt(1));
        click(last.findViewById(R.id.material_button));
        waitFor(onboarding::isFinishing);
        assertEquals("Moritz", storedProfile().get("firstname").getAsString());
        assertEquals("used", storedProfile().get("interest").getAsString());
        assertTrue(prefs().getBoolean("ONBOARDING_WAS_SHOWN_KEY", false));

        // The result is handed back as canceled, yet the main activity still ends up with the
        // stored name and starts no further activity.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> "Moritz".equals(activity.viewModel.getProfile().getFirstname()));
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    /** The onboarding page of the given position, once its view is there. */
    static OnboardingView page(OnboardingActivity onboarding, int position) {
        // Matches a page by comparing its onboarding item, by identity, with the item at that
        // position in the activity's list, not by fragment order; a page without a view counts as
        // missing.
        for (Fragment fragment : onboarding.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OnboardingView && fragment.getView() != null
                    && ((OnboardingView) fragment).onboardingViewModel.onboardingItem == ((OnboardingActivity) onboarding).viewModel.onboardingItems.get(position)) {
                return (OnboardingView) fragment;
            }
        }
        return null;
    }

    @Test
    public void verifyMailDialogSendsTheMail() {
        MainActivity activity = startAs(NEW_USER, false, true);
        // The verification dialog is found by its fragment tag.
        View dialog = dialogFragment(activity, "ConnectDialogVerifyEmail").getView();
        View verify = dialog.findViewById(R.id.text_verify_button);
        // The verify button stays disabled until an address is typed.
        assertFalse(verify.isEnabled());
        type(dialog, R.id.edit_verify_email, "erika@example.com");
        assertTrue(verify.isEnabled());
        click(verify);

        EMailVerificationStatusView status = screen(activity, EMailVerificationStatusView.class);
        // After sending, the test waits for the status screen to reach the NOTVERIFIED state.
        waitFor(() -> status.statusViewModel.status == AppJoinDmsStatus.NOTVERIFIED);
        // The backend recorded the mail under key "1", its first verification mail; the same
        // address also ends up in the profile.
        assertEquals("erika@example.com", BackendServer.store("verificationMails").get("1").getAsJsonObject().get("mail").getAsString());
        assertEquals("erika@example.com", storedProfile().get("mail").getAsString());
        assertTrue(prefs().getBoolean("CONNECTDIALOG_WAS_SHOWN_KEY", false));
    }

    @Test
    public void linkLogsInTheInvitedCustomer() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ernstauto.page.link/app?user=kunde@example.com&email=old&eemail=enc&sub=haus&login=1&code=123456"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest routes this browsable link to MainActivity.
        assertEquals(MainActivity.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainActivity activity = startApp(link);

        assertEquals("Karl", activity.viewModel.getProfile().getFirstname());
        String hash = activity.viewModel.getProfile().getHash();
        // The logged-in profile's hash is kept under "userhash" and is also the key of the profile
        // stored on the backend.
        assertEquals(hash, prefs().getString("userhash", null));
        assertEquals("Karl", BackendServer.store("profile").get(hash).getAsJsonObject().get("firstname").getAsString());
        // The first /profile request is the login; its code and sub come from the link unchanged.
        BackendServer.Request login = BackendServer.requests("/profile").get(0);
        // The encrypted e-mail hash wins over the plain one.
        assertEquals("123456 enc haus", String.join(" ", login.query.get("code"), login.query.get("email"), login.query.get("sub")));
        assertTrue(prefs().getBoolean("loggedinWithDeepLinkParameter", false));
    }

    @Test
    public void chosenInstanceBecomesTheBackend() {
        // Only the host name differs, so both addresses reach the same test server while comparing
        // unequal as strings.
        String other = BackendServer.baseUrl().replace("127.0.0.1", "localhost");
        // Two instances, the first being the current backend.
        answer("/metamode", request -> BackendServer.Answer.ok(JsonParser.parseString(
                "[{\"name\": \"Demo\", \"url\": \"" + BackendServer.baseUrl() + "\"}, {\"name\": \"Test\", \"url\": \"" + other + "\"}]")));
        MainActivity activity = startApp();
        // A long press on the drawer header opens the chooser.
        activity.findViewById(R.id.drawer_header).performLongClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The main activity is paused and stopped, as it would be under the chooser.
        controller.pause().stop();

        ActivityController<MetaInstancesActivity> started = Robolectric.buildActivity(MetaInstancesActivity.class, intent).setup();
        MetaInstancesActivity chooser = started.get();
        waitFor(() -> chooser.adapter.getItemCount() == 2);
        // The current backend's instance starts out selected.
        assertTrue(chooser.viewModel.items.getValue().get(0).selected);
        RecyclerView list = chooser.findViewById(R.id.recyclerView);
        // Laid out so that view holders exist for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 800, 1200);
        // A second checkbox tapped while the list is still rebinding after the first has no position: nothing changes.
        View first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkBox);
        View second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.checkBox);
        first.performClick();
        click(second);
        assertTrue(chooser.viewModel.items.getValue().get(0).selected);
        // A second layout pass settles the rebinding; after it, a tap on the second row's item
        // view selects that row and clears the first.
        list.layout(0, 0, 800, 1200);
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertFalse(chooser.viewModel.items.getValue().get(0).selected);
        // Confirming stores the chosen url under "baseurl" and switches the application's
        // backendApi to it.
        click(chooser.findViewById(R.id.button));
        assertTrue(chooser.isFinishing());
        assertEquals(other, prefs().getString("baseurl", null));
        assertEquals(other, NH_Application.backendApi.baseUrl);

        // Cleared so that the /menu count below holds only requests made after the restart.
        BackendServer.requests.clear();
        controller.restart().start().resume();
        // After the restart the activity loads the menu again, and its loadedBackend is the very
        // instance the chooser set.
        waitFor(() -> BackendServer.requests("/menu").size() > 0 && activity.loadedBackend == NH_Application.backendApi);
    }
}
