/*
 * A sequence section whose rows are sequence SectionItems, plus the groupType string that names
 * whose data those rows hold.
 */
package com.selrovel.blappsta_backend_sdk.data.models.sequences;

/**
 * A section of a sequence with its cells; groupType says whose data the cells edit
 * ("userProfile" or "vehicleProfile").
 */
public class Item extends ItemWithSectionItems<SectionItem> {
    private String groupType;

    public String getGroupType() {
        return groupType;
    }
}
