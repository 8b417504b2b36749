/*
 * Holds the state of the video chat slot screen: its title and delivery, the selected row, the
 * slot list and the adapter's row list.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta.adapters.utils.VideoChatAppointmentsAdapterItem;
import com.selrovel.blappsta.models.VideoChatDelivery;
import com.selrovel.blappsta_backend_sdk.data.models.videoChat.Appointment;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the video chat slot list. The row list is one instance for the adapter's lifetime.
 */
public class VideoChatAppointmentsViewModel extends ViewModel {
    public String title;
    public VideoChatDelivery delivery;
    public VideoChatAppointmentsAdapterItem selectedItem;
    /**
     * Not created here; it stays null until a caller assigns a LiveData.
     */
    public MutableLiveData<List<Appointment>> appointments;
    private final List<VideoChatAppointmentsAdapterItem> items = new ArrayList<>();

    /**
     * Returns the same list every time, so callers change its contents in place and never swap it.
     */
    public List<VideoChatAppointmentsAdapterItem> getItems() {
        return items;
    }
}
