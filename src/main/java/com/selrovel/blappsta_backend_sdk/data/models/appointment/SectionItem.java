/*
 * Adds a required flag to the shared field base.
 */
package com.selrovel.blappsta_backend_sdk.data.models.appointment;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;

/**
 * A field of the extra options form; a required one must have a value before going on.
 */
public class SectionItem extends SectionItemBase {
    /**
     * This is a primitive, so it is false when unset. getRequired boxes it and never returns null.
     */
    private boolean required;

    public Boolean getRequired() {
        return required;
    }
}
