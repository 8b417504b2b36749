package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the VideoChatAppointmentsView screen group.
 */
public class ColorsVideoChatAppointmentsView extends ColorsScreen {

}
