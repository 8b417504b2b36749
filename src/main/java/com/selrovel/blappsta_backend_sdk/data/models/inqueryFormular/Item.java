package com.selrovel.blappsta_backend_sdk.data.models.inqueryFormular;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.ItemBase;

import java.util.List;

/**
 * A section of an inquiry form: a title (ItemBase) and its rows.
 */
public class Item extends ItemBase {
    public List<SectionItem> sectionItems;

    public List<SectionItem> getSectionItems() {
        return sectionItems;
    }
}
