package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the StoredTireDetailView screen group.
 */
public class ColorsStoredTireDetailView extends ColorsScreen {

}
