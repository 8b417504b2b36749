package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the ServiceAppoinmentAppointments screen group.
 */
public class ColorsServiceAppoinmentAppointments extends ColorsScreen {

}
