package com.selrovel.blappsta_backend_sdk.data.models.sequences;

/**
 * A cell of a sequence.
 */
public class SectionItem extends SectionItemBase {
}
