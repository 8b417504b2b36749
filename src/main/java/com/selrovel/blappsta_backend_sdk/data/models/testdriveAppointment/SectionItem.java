package com.selrovel.blappsta_backend_sdk.data.models.testdriveAppointment;

import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Value;

import java.util.HashMap;
import java.util.List;

/**
 * A field of the test drive form. A field with selectDependent takes its options from
 * valuesObject (or valuesObjectArray), keyed by the value chosen in the field it depends on; the
 * make field lists each make's models in subArrayObj.
 */
public class SectionItem extends SectionItemBase {
    private IntToBoolean required;
    private String selectDependent;
    private HashMap<String, List<Value>> valuesObject;
    private HashMap<String, List<Value>> valuesObjectArray;
    private SubArrayObj subArrayObj;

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

    public SubArrayObj getSubArrayObj() {
        return subArrayObj;
    }
}
