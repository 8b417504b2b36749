package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the StoredTiresView screen group.
 */
public class ColorsStoredTiresView extends ColorsScreen {

}
