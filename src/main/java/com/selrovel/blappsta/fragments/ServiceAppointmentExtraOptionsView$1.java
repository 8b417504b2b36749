/*
 * Sends a click on the next button to the static submitOptions method, passing along the fragment
 * this listener was created with.
 */
package com.selrovel.blappsta.fragments;

import android.view.View;

public class ServiceAppointmentExtraOptionsView$1 implements View.OnClickListener {
    public final ServiceAppointmentExtraOptionsView fragment;

    public ServiceAppointmentExtraOptionsView$1(ServiceAppointmentExtraOptionsView fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ServiceAppointmentExtraOptionsView.submitOptions(fragment);
    }
}
