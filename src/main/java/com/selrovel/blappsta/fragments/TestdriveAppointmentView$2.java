/*
 * Handles the profile load started in onViewCreated. On success it stores the profile in the
 * shared view model, posts an action to the main activity and starts loadMakeModels. On failure it
 * hides the loading overlay and, for PROFILE_NOT_FOUND, hands over to the main activity.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.JsonCode;

public class TestdriveAppointmentView$2 implements Callback{
	public final TestdriveAppointmentView fragment;

	public TestdriveAppointmentView$2(TestdriveAppointmentView fragment){
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object object, Boolean itemsWereCached){
		Profile p = (Profile)object;
		// Stops once the fragment is detached, so no views or activity of a gone screen are
		// touched.
		if(!fragment.isAdded()){
			return;
		}

		// This must come before loadMakeModels, which checks name and email on
		// viewModel.getProfile().
		fragment.viewModel.setProfile(p);

		if(fragment.getMainActivity() != null){
			fragment.getMainActivity().postAction(new TestdriveAppointmentView$2$1(this));
		}
		TestdriveAppointmentView.loadMakeModels(fragment);
	}

	@Override
	public void onFailure(Callback.Error error, RootBaseModel errorObj){
		if(!fragment.isAdded()){
			return;
		}
		fragment.hideLoadingOverlay();

		if(errorObj != null){
			if(errorObj.getInternalCodeStatus() == JsonCode.PROFILE_NOT_FOUND){
				if(fragment.getMainActivity() != null){
					fragment.getMainActivity().handleProfileNotFound();
				}
			}
		}
	}
}
