/*
 * Reports the outcome of an appointment request through the view model's appointmentSent LiveData,
 * creating that LiveData first if it is still null.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.MutableLiveData;

import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

/**
 * Answer to an appointment request: TRUE when sent, FALSE when not (never null).
 */
public class VideoChatAppointmentViewModel$1 implements Callback {
    public final VideoChatAppointmentViewModel viewModel;

    public VideoChatAppointmentViewModel$1(VideoChatAppointmentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * The raw Callback type makes the result an Object. It is ignored, because only success
     * matters here.
     */
    @Override
    public void onSuccess(Object result, Boolean fromCache) {
        // postValue may be called off the main thread. The value reaches observers later on the
        // main thread, and if several posts arrive before then, only the last is delivered.
        if (viewModel.appointmentSent == null) viewModel.appointmentSent = new MutableLiveData<>();
        viewModel.appointmentSent.postValue(Boolean.TRUE);
    }

    @Override
    public void onFailure(Callback.Error error, RootBaseModel response) {
        if (viewModel.appointmentSent == null) viewModel.appointmentSent = new MutableLiveData<>();
        viewModel.appointmentSent.postValue(Boolean.FALSE);
    }
}
