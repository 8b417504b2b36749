package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.ItemWithSectionItems;

/**
 * A section of the extra options form.
 */
public class Item extends ItemWithSectionItems<SectionItem> {
}
