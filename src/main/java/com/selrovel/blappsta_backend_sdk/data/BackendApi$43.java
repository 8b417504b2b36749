/*
 * Reads the named member into a TestdriveAppointment model; the base handler picks the member and
 * calls back.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.testdriveAppointment.TestdriveAppointment;

/**
 * The "testdriveAppoinment" member of "v2/testdriveAppointment/getmakemodels": the test-drive form.
 */
public class BackendApi$43 extends BackendApi.ResponseHandler {

    public BackendApi$43(BackendApi api, Callback callback) {
        super(api, callback, TestdriveAppointment.class);
    }
}
