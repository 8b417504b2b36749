package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the SearchFilter screen group.
 */
public class ColorsSearchFilter extends ColorsScreen {

}
