package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the KeyfinderTutorialView screen group.
 */
public class ColorsKeyfinderTutorialView extends ColorsScreen {

}
