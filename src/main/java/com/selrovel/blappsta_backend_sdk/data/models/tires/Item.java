package com.selrovel.blappsta_backend_sdk.data.models.tires;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.ItemWithSectionItems;

/**
 * A section of the wheel set list or a tire: a title and its rows.
 */
public class Item extends ItemWithSectionItems<SectionItem> {
}
