package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the ServiceAppoinmentRequiredFields screen group.
 */
public class ColorsServiceAppoinmentRequiredFields extends ColorsScreen {

}
