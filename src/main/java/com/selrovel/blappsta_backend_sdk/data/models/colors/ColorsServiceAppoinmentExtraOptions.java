package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the ServiceAppoinmentExtraOptions screen group.
 */
public class ColorsServiceAppoinmentExtraOptions extends ColorsScreen {

}
