/*
 * Adds one public buttonItem to the sections it inherits; the getter returns it as held.
 */
package com.selrovel.blappsta_backend_sdk.data.models.tires;

import com.selrovel.blappsta_backend_sdk.data.models.FormSectionsModel;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;

/**
 * The user's stored wheel sets (answer of v1/wheelsets); buttonItem opens a follow-up screen,
 * e.g. an appointment.
 */
public class Tires extends FormSectionsModel<Item> {
    public ItemRoot buttonItem;

    public ItemRoot getButtonItem() {
        return buttonItem;
    }
}
