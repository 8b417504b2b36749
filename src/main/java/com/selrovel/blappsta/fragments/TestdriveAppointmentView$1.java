/*
 * Forwards a tap on the next button to TestdriveAppointmentView.validateAndContinue, passing the
 * fragment it was built with.
 */
package com.selrovel.blappsta.fragments;

import android.view.View;

public class TestdriveAppointmentView$1 implements View.OnClickListener{
	public final TestdriveAppointmentView fragment;

	public TestdriveAppointmentView$1(TestdriveAppointmentView fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v){
		TestdriveAppointmentView.validateAndContinue(fragment);
	}
}
