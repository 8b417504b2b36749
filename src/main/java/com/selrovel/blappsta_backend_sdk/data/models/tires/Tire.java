package com.selrovel.blappsta_backend_sdk.data.models.tires;

import com.selrovel.blappsta_backend_sdk.data.models.FormSectionsModel;

/**
 * One stored tire (answer of v1/tire), shown as form sections.
 */
public class Tire extends FormSectionsModel<Item> {
}
