/*
 * Handles the appointment request made after the required-fields check, and keeps the location id
 * for the next screen. When the response holds items and a make object, it turns the appointments
 * into a JSON string through JsonUtils.ObjectToStringTask. TestdriveAppointmentView$7$1 then opens
 * the list and hides the overlay. Otherwise it shows the no-appointment alert and hides the
 * overlay itself.
 */
package com.selrovel.blappsta.fragments;

import com.google.gson.Gson;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.Appointments;

public class TestdriveAppointmentView$7 implements Callback{
	public final TestdriveAppointmentView view;
	public final String location;
	public TestdriveAppointmentView$7(TestdriveAppointmentView view, String location){
		this.view = view;
		this.location = location;
	}

	@Override
	public void onSuccess(Object object, Boolean fromCache){
		Appointments appointments = (Appointments)object;
		if(!view.isAdded()){
			return;
		}
		// All three checks are needed: an empty list means no appointments, and
		// TestdriveAppointmentView$7$1 reads getMakeObj again.
		if(appointments.getItems() != null && appointments.getItems().size() > 0 && appointments.getMakeObj() != null){
			Gson gson = view.getGson();
			new JsonUtils.ObjectToStringTask(gson, appointments, new TestdriveAppointmentView$7$1(this, appointments)).execute();
		}
		else{
			InputCheckUtils.showMessage(view.getContext(), view.viewModel.getLanguage().getAlertNoAppointmentAvailable());
			view.hideLoadingOverlay();
		}
	}

	@Override
	public void onFailure(Callback.Error error, RootBaseModel errorObj){
		if(!view.isAdded()){
			return;
		}
		view.hideLoadingOverlay();
	}
}
