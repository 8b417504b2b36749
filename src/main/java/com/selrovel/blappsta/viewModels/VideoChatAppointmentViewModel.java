/*
 * Plain state of the appointment form. The send result arrives through appointmentSent, which
 * VideoChatAppointmentViewModel$1 sets.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta.models.VideoChatDelivery;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SequenceBaseModel;

/**
 * State of the video chat appointment form: the fixed form, its values and the send result.
 */
public class VideoChatAppointmentViewModel extends ViewModel {
    public String title;
    public VideoChatDelivery delivery;
    /**
     * Null until the first answer arrives or a caller creates it, so callers must check it before
     * observing.
     */
    public MutableLiveData<Boolean> appointmentSent;
    public SequenceBaseModel sequence;
    public JsonObject sequenceJson;
    public JsonObject params;
}
