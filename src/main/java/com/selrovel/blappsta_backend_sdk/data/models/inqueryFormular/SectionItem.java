/*
 * Extends the sequence cell with a required flag and the data for options that depend on another
 * field. The fields are public and the getters return them as held, so a map that was never set
 * stays null.
 */
package com.selrovel.blappsta_backend_sdk.data.models.inqueryFormular;

import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Value;

import java.util.HashMap;
import java.util.List;

/**
 * A field of an inquiry form (a sequence cell with its options). A field with selectDependent gets
 * its options from valuesObject (or valuesObjectArray), keyed by the value chosen in the field
 * it depends on.
 */
public class SectionItem extends com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItem {
    public IntToBoolean required;
    public String selectDependent;
    public HashMap<String, List<Value>> valuesObject;
    public HashMap<String, List<Value>> valuesObjectArray;

    /**
     * Returns the raw flag, which may be null as well as YES or NO, so callers must treat null
     * separately from NO.
     */
    public IntToBoolean getInternalRequired() {
        return required;
    }

    public String getSelectDependent() {
        return selectDependent;
    }

    public HashMap<String, List<Value>> getValuesObject() {
        return valuesObject;
    }

    public HashMap<String, List<Value>> getValuesObjectArray() {
        return valuesObjectArray;
    }
}
