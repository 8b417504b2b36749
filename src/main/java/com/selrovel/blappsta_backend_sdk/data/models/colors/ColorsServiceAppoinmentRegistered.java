package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the ServiceAppoinmentRegistered screen group.
 */
public class ColorsServiceAppoinmentRegistered extends ColorsScreen {

}
