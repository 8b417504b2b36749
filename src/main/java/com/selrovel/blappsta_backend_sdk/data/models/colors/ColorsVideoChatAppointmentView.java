package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the VideoChatAppointmentView screen group.
 */
public class ColorsVideoChatAppointmentView extends ColorsScreen {

}
