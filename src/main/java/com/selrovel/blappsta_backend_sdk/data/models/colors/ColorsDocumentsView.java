package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the DocumentsView screen group.
 */
public class ColorsDocumentsView extends ColorsScreen {

}
