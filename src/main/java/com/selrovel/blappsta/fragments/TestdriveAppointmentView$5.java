/*
 * Receives the make and model form definition requested by loadMakeModels. On success it stores it
 * in testdriveViewModel.appointment and calls buildForm, which also hides the overlay. On failure
 * it only hides the loading overlay.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.testdriveAppointment.TestdriveAppointment;

public class TestdriveAppointmentView$5 implements Callback{
	public final TestdriveAppointmentView fragment;
	public TestdriveAppointmentView$5(TestdriveAppointmentView fragment){
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object object, Boolean itemsWereCached){
		TestdriveAppointment item = (TestdriveAppointment)object;
		if(!fragment.isAdded()){
			return;
		}
		fragment.testdriveViewModel.appointment = item;
		fragment.buildForm();
	}

	@Override
	public void onFailure(Callback.Error error, RootBaseModel errorObj){
		if(!fragment.isAdded()){
			return;
		}
		fragment.hideLoadingOverlay();
	}
}
