/*
 * Hands the free times request's answer to the view model's appointments LiveData, creating that
 * LiveData first if it is still null.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.MutableLiveData;

import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.videoChat.Appointment;

import java.util.List;

/**
 * Answer to the free times request; null after a failure, so the list still ends loading.
 */
public class VideoChatAppointmentsViewModel$1 implements Callback {
    public final VideoChatAppointmentsViewModel viewModel;

    public VideoChatAppointmentsViewModel$1(VideoChatAppointmentsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Object appointments, Boolean fromCache) {
        if (viewModel.appointments == null) viewModel.appointments = new MutableLiveData<>();
        // The raw Callback passes an Object, so the result is cast to List<Appointment>. postValue
        // then delivers it to observers on the main thread.
        viewModel.appointments.postValue((List<Appointment>) appointments);
    }

    @Override
    public void onFailure(Callback.Error error, RootBaseModel response) {
        if (viewModel.appointments == null) viewModel.appointments = new MutableLiveData<>();
        // A failure posts null rather than an empty list, so observers must treat null as a
        // failure and an empty list as no free times.
        viewModel.appointments.postValue(null);
    }
}
