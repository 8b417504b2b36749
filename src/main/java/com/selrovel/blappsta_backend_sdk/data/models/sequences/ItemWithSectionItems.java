/*
 * A generic section: each form package's Item fixes S to its own SectionItem, so this one class
 * carries the rows of every form kind.
 */
package com.selrovel.blappsta_backend_sdk.data.models.sequences;

import java.util.List;

/**
 * A section of a form with its rows (sectionItems) of type S.
 */
public class ItemWithSectionItems<S> extends ItemBase {
    private List<S> sectionItems;

    public List<S> getSectionItems() {
        return sectionItems;
    }

    public void setSectionItems(List<S> sectionItems) {
        this.sectionItems = sectionItems;
    }
}
