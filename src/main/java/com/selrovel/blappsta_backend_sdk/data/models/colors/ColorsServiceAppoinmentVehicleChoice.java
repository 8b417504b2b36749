package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the ServiceAppoinmentVehicleChoice screen group.
 */
public class ColorsServiceAppoinmentVehicleChoice extends ColorsScreen {

}
