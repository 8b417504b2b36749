package com.selrovel.blappsta_backend_sdk.data.models.invoices;

import com.selrovel.blappsta_backend_sdk.data.models.FormSectionsModel;

/**
 * One invoice (answer of v1/invoice) with its positions and transfer state, shown as form sections.
 */
public class Invoice extends FormSectionsModel<Item> {
}
