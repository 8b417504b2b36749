/*
 * Mutable pair of a MetaInstance and its chosen flag; the constructor sets both, and both can
 * change afterwards.
 */
package com.selrovel.blappsta.adapters.utils;

import com.selrovel.blappsta_backend_sdk.data.models.MetaInstance;

/**
 * A backend instance of the instance chooser and whether it is the chosen one.
 */
public class MetaInstancesAdapterItem {
    public MetaInstance instance;
    public boolean selected;

    public MetaInstancesAdapterItem(MetaInstance instance, boolean selected) {
        this.instance = instance;
        this.selected = selected;
    }
}
