/*
 * Negative button of that missing name or email dialog: it leaves the screen through
 * callNavigateBack, which calls the superclass navigateBack.
 */
package com.selrovel.blappsta.fragments;

import android.content.DialogInterface;

public class TestdriveAppointmentView$4 implements DialogInterface.OnClickListener{
	public final TestdriveAppointmentView fragment;
	public TestdriveAppointmentView$4(TestdriveAppointmentView fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		TestdriveAppointmentView.callNavigateBack(fragment);
	}
}
