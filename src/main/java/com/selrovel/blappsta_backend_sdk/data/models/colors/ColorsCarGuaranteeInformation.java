package com.selrovel.blappsta_backend_sdk.data.models.colors;

/**
 * Colours of the CarGuaranteeInformation screen group.
 */
public class ColorsCarGuaranteeInformation extends ColorsScreen {

}
