/*
 * Receives the appointments as a JSON string from the ObjectToStringTask started in
 * TestdriveAppointmentView$7. It bundles that string, the location kept by the parent callback and
 * the make object into a TestdriveAppointmentsDelivery. It then opens the appointments list
 * screen. The overlay is hidden even when the main activity is gone.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.models.TestdriveAppointmentsDelivery;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.Appointments;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

public class TestdriveAppointmentView$7$1 implements JsonCallback{
	public final TestdriveAppointmentView$7 parent;
	public final Appointments appointments;
	public TestdriveAppointmentView$7$1(TestdriveAppointmentView$7 parent, Appointments appointments){
		this.parent = parent;
		this.appointments = appointments;
	}

	@Override
	public void onResult(Object object){
		String jsonString = (String)object;
		if(parent.view.getMainActivity() != null){
			TestdriveAppointmentsDelivery delivery = new TestdriveAppointmentsDelivery();
			delivery.appointmentsJson = jsonString;
			delivery.itemId = parent.location;
			delivery.makeObj = appointments.getMakeObj().toString();
			parent.view.getMainActivity().switchToFragment(ItemType.TESTDRIVE_APPOINTMENTS_LIST, null, delivery, null);
		}
		parent.view.hideLoadingOverlay();
	}
}
