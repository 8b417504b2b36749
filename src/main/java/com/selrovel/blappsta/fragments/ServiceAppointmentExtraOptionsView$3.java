/*
 * Waits for the inquiry chat opened by submitOptions to finish, and returns to the home view only
 * on success while the fragment still has a MainActivity.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.utils.BackgroundTaskListener;

public class ServiceAppointmentExtraOptionsView$3 implements BackgroundTaskListener {
    public final ServiceAppointmentExtraOptionsView fragment;

    public ServiceAppointmentExtraOptionsView$3(ServiceAppointmentExtraOptionsView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished(boolean isSuccessful) {
        if (fragment.getMainActivity() != null) {
            if (isSuccessful) {
                fragment.getMainActivity().popToHomeView();
            }
        }
    }
}
