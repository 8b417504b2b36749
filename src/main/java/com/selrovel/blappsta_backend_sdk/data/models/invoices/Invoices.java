package com.selrovel.blappsta_backend_sdk.data.models.invoices;

import com.selrovel.blappsta_backend_sdk.data.models.FormSectionsModel;

/**
 * The user's invoices (answer of v1/invoices), shown as form sections.
 */
public class Invoices extends FormSectionsModel<Item> {
}
