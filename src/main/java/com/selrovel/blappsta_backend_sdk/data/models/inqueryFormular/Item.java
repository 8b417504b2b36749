package com.selrovel.blappsta_backend_sdk.data.models.inqueryFormular;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.ItemWithSectionItems;

/**
 * A section of an inquiry form: a title and its rows.
 */
public class Item extends ItemWithSectionItems<SectionItem> {
}
