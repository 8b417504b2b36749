/*
 * Adds the send button's text to the sectioned form it inherits, whose sections are the inquiry
 * form's Items.
 */
package com.selrovel.blappsta_backend_sdk.data.models.inqueryFormular;

import com.selrovel.blappsta_backend_sdk.data.models.FormSectionsModel;

/**
 * An inquiry form definition (answer of v1/inqueryform or the test drive cars API).
 */
public class Inquery extends FormSectionsModel<Item> {
    public String sendButton;

    public String getSendButton() {
        return sendButton;
    }
}
