/*
 * Maps each make's value to its model options. The getter gives the live HashMap, so a lookup with
 * an unknown make returns null.
 */
package com.selrovel.blappsta_backend_sdk.data.models.testdriveAppointment;

import com.selrovel.blappsta_backend_sdk.data.models.sequences.Value;

import java.util.HashMap;
import java.util.List;

/**
 * The models of each make (key: the make's value); a model's custom properties describe it.
 */
public class SubArrayObj {
    private HashMap<String, List<Value>> valuesObjectArray;

    public HashMap<String, List<Value>> getValuesObjectArray() {
        return valuesObjectArray;
    }
}
