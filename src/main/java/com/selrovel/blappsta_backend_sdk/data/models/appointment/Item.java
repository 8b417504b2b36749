package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.ItemBase;

import java.util.List;

/**
 * A section of the extra options form.
 */
public class Item extends ItemBase {
    private List<SectionItem> sectionItems;

    public List<SectionItem> getSectionItems() {
        return sectionItems;
    }
}
