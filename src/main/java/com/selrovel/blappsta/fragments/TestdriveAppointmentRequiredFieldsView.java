/*
 * Runs after the required fields are saved: it fetches test-drive appointments and opens the
 * appointments list screen. onSaveSuccess parses the stored make string, requests appointments for
 * the model id, the location and the make, turns the response back into a string and passes it on
 * in a delivery together with the location id and the make object. If no items or no make object
 * come back, it shows a no-appointments message instead. onViewCreated sets the title from the
 * view model or falls back to the language text.
 */
package com.selrovel.blappsta.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import app.helpers.AppUtils;

import com.google.gson.JsonObject;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.models.TestdriveAppointmentsDelivery;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.Appointments;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

public class TestdriveAppointmentRequiredFieldsView extends RequiredFieldsBaseView{

  public final String tag = TestdriveAppointmentRequiredFieldsView.class.getSimpleName();

  /**
   * The stored make string is parsed first, because the appointments request needs it as a
   * JsonObject.
   */
  @Override
  public void onSaveSuccess() {
    new JsonUtils.StringToObjectTask<>(getGson(), viewModel.makeJson, JsonObject.class,
      new JsonCallback() {
      @Override
      public void onResult(Object parsed) {
        final JsonObject make = (JsonObject) parsed;
        NH_Application.backendApi.getTestdriveAppointments(AppUtils.getModelIdString(viewModelMainActivity),viewModel.locationId,make
            , new Callback() {
              @Override
              public void onSuccess(Object response, Boolean cache) {
                final Appointments object = (Appointments) response;
                if(isAdded()){
                  // All three must hold to move on; an empty item list or a missing make object
                  // both show the no-appointments alert.
                  if(object.getItems() != null && object.getItems().size() > 0 && object.getMakeObj() != null) {
                    // The delivery carries the appointments as JSON text, which the list screen
                    // parses back into Appointments.
                    new JsonUtils.ObjectToStringTask(getGson(),object,new JsonCallback(){
                          @Override
                          public void onResult(Object result) {
                            String answer = (String) result;
                            if(getMainActivity()!=null) {
                              TestdriveAppointmentsDelivery delivery = new TestdriveAppointmentsDelivery();
                              delivery.appointmentsJson = answer;
                              // The location id becomes the itemId that the list screen later
                              // sends when it registers an appointment.
                              delivery.itemId = viewModel.locationId;
                              // The make object travels as its JSON string, and registration
                              // parses it back into a JsonObject.
                              delivery.makeObj = object.getMakeObj().toString();
                              getMainActivity().switchToFragment(ItemType.TESTDRIVE_APPOINTMENTS_LIST,  null,delivery,null);
                            }
                            // The overlay is hidden even when no main activity was available to
                            // switch screens.
                            hideLoadingOverlay();
                          }
                        }).execute();
                  }else {
                    InputCheckUtils.showMessage(getContext(), viewModelMainActivity.getLanguage().getAlertNoAppointmentAvailable());
                   hideLoadingOverlay();
                  }
                }
              }

              @Override
              public void onFailure(Error error, RootBaseModel response) {
                // On failure nothing is shown; the overlay is only hidden while the fragment is
                // still added.
                if(isAdded()){
                  hideLoadingOverlay();
                }
              }
            });
      }
    }).execute();
  }

  @Override
  public void onResume() {
    super.onResume();
    if(getMainActivity() != null) getMainActivity().analytics.logScreenView("TestdriveAppointmentRequiredFieldsView",this.tag);
  }

  @Override
  public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // An empty title in the view model falls back to the language's "your data" text.
    if(!TextUtils.isEmpty(viewModel.title) ) {
      setTitle(viewModel.title);
    }else {
      setTitle(viewModelMainActivity.getLanguage().getServiceAppoinment_yourdata());
    }
  }



}
