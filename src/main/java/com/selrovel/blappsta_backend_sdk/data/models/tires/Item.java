package com.selrovel.blappsta_backend_sdk.data.models.tires;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.ItemBase;

import java.util.List;

/**
 * A section of the wheel set list or a tire: a title (ItemBase) and its rows.
 */
public class Item extends ItemBase {
    public List<SectionItem> sectionItems;

    public List<SectionItem> getSectionItems() {
        return sectionItems;
    }
}
