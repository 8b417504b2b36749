package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the ServiceAppoinmentOperations screen group.
 */
public class ColorsServiceAppoinmentOperations extends ColorsScreen {

}
