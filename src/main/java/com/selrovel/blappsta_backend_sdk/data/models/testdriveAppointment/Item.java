package com.selrovel.blappsta_backend_sdk.data.models.testdriveAppointment;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.ItemWithSectionItems;

/**
 * A section of the test drive form.
 */
public class Item extends ItemWithSectionItems<SectionItem> {
}
