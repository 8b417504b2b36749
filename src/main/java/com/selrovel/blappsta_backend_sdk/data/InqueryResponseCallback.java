/*
 * Reads an inquiry form answer as an Inquery model and passes it to the given callback through
 * ResponseHandler.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.inqueryFormular.Inquery;

/**
 * The "inquery" member of an inquiry form answer: the form.
 */
public class InqueryResponseCallback extends BackendApi.ResponseHandler {

    public InqueryResponseCallback(BackendApi api, Callback callback) {
        super(api, callback, Inquery.class);
    }
}
