/*
 * Positive button of the missing name or email dialog in loadMakeModels: it switches to the
 * MYPROFILE screen, but only while the main activity is present.
 */
package com.selrovel.blappsta.fragments;

import android.content.DialogInterface;

import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

public class TestdriveAppointmentView$3 implements DialogInterface.OnClickListener{
	public final TestdriveAppointmentView fragment;
	public TestdriveAppointmentView$3(TestdriveAppointmentView fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i){
		if(fragment.getMainActivity() != null){
			fragment.getMainActivity().switchToFragment(ItemType.MYPROFILE, null, null, null);
		}
	}
}
