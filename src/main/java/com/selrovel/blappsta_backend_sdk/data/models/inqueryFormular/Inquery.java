package com.selrovel.blappsta_backend_sdk.data.models.inqueryFormular;

import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.util.List;

/**
 * An inquiry form definition (answer of v1/inqueryform or the test drive cars API).
 */
public class Inquery extends RootBaseModel {
    public String title;
    public List<Item> items;
    public String sendButton;

    public String getTitle() {
        return title;
    }

    public List<Item> getItems() {
        return items;
    }

    public String getSendButton() {
        return sendButton;
    }
}
