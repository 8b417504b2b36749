package com.selrovel.blappsta_backend_sdk.data.models.sequences;

import java.util.List;

/**
 * A section of a sequence with its cells; groupType says whose data the cells edit
 * ("userProfile" or "vehicleProfile").
 */
public class Item extends ItemBase {
    private String groupType;
    private List<SectionItem> sectionItems;

    public String getGroupType() {
        return groupType;
    }

    public List<SectionItem> getSectionItems() {
        return sectionItems;
    }

    public void setSectionItems(List<SectionItem> sectionItems) {
        this.sectionItems = sectionItems;
    }
}
