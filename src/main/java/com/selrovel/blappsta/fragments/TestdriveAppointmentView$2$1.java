/*
 * Runnable that tells the main activity the profile changed; it reaches the activity through its
 * parent callback's fragment.
 */
package com.selrovel.blappsta.fragments;

/**
 * Run on the main activity after the profile was loaded: menus and notifications follow the new
 * profile.
 */
public class TestdriveAppointmentView$2$1 implements Runnable {
    public final TestdriveAppointmentView$2 profileCallback;

    public TestdriveAppointmentView$2$1(TestdriveAppointmentView$2 profileCallback) {
        this.profileCallback = profileCallback;
    }

    @Override
    public void run() {
        // When getMainActivity() gives null, the update is skipped; otherwise it is fetched a
        // second time for the call.
        if (profileCallback.fragment.getMainActivity() != null) {
            profileCallback.fragment.getMainActivity().onProfileChanged();
        }
    }
}
