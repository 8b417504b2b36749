package com.selrovel.blappsta_backend_sdk.data.models.tires;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;

/**
 * One row of a section, shown by the form cell of its item type.
 */
public class SectionItem extends SectionItemBase {
}
