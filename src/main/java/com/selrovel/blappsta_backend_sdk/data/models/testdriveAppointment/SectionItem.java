/*
 * Inherits the required flag, selectDependent and the option maps, and adds subArrayObj, which the
 * getter returns as held.
 */
package com.selrovel.blappsta_backend_sdk.data.models.testdriveAppointment;

/**
 * A field of the test drive form: an inquiry form field (options depending on another field's
 * value, see there); the make field also lists each make's models in subArrayObj.
 */
public class SectionItem extends com.selrovel.blappsta_backend_sdk.data.models.inqueryFormular.SectionItem {
    private SubArrayObj subArrayObj;

    public SubArrayObj getSubArrayObj() {
        return subArrayObj;
    }
}
