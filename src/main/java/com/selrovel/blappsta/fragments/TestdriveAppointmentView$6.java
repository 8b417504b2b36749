/*
 * Handles the required-fields response requested by validateAndContinue and picks the next screen.
 * If the server lists required fields, it packs them, the chosen location and the make and model
 * JSON into a RequiredFieldsDelivery and opens the required-fields screen. Otherwise it requests
 * appointments for the same model id, location and make and model. It hands the location to
 * TestdriveAppointmentView$7, which hides the loading overlay later.
 */
package com.selrovel.blappsta.fragments;

import app.helpers.AppUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.models.RequiredFieldsDelivery;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.RequiredFields;

public class TestdriveAppointmentView$6 implements Callback{
	public final TestdriveAppointmentView fragment;
	public TestdriveAppointmentView$6(TestdriveAppointmentView fragment){
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object object, Boolean itemsWereCached){
		RequiredFields requiredFields = (RequiredFields)object;
		if(!fragment.isAdded()){
			return;
		}
		// A null or empty list counts as no required fields, which leads on to the appointment
		// request.
		if(requiredFields.getItems() != null && requiredFields.getItems().size() > 0){
			fragment.hideLoadingOverlay();
			// Gson's get returns null for an absent key, so these reads need location, marke and
			// model to be present in the form values.
			String locationID = fragment.testdriveViewModel.getFormValues().get("location").getAsString();
			String make = fragment.testdriveViewModel.getFormValues().get("marke").getAsString();
			String model = fragment.testdriveViewModel.getFormValues().get("model").getAsString();
			JsonElement makeObj = fragment.buildMakeModelJson(make, model);
			RequiredFieldsDelivery rfDelivery = new RequiredFieldsDelivery();
			rfDelivery.requiredFields = requiredFields;
			rfDelivery.locationId = locationID;
			rfDelivery.makeJson = makeObj.toString();
			fragment.getMainActivity().switchToFragment(ItemType.TESTDRIVE_APPOINTMENT_REQUIREDFIELDS, null, rfDelivery, null);
			return;
		}
		// The overlay stays visible on this path; TestdriveAppointmentView$7 or its nested
		// callback hides it.
		String locationID = fragment.testdriveViewModel.getFormValues().get("location").getAsString();
		JsonObject makeObj = fragment.buildMakeModelJson(fragment.testdriveViewModel.getFormValues().get("marke").getAsString(), fragment.testdriveViewModel.getFormValues().get("model").getAsString());
		NH_Application.backendApi.getTestdriveAppointments(
				AppUtils.getModelIdString(fragment.viewModel),
				locationID,
				makeObj,
				new TestdriveAppointmentView$7(fragment, locationID));
	}

	@Override
	public void onFailure(Callback.Error error, RootBaseModel errorObj){
		if(!fragment.isAdded()){
			return;
		}
		fragment.hideLoadingOverlay();
	}
}
