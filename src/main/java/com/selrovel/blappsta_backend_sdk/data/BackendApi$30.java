/*
 * Reads the chosen member into a SearchSorting model; read as plain JSON, an answer without that
 * member is read whole instead.
 */
package com.selrovel.blappsta_backend_sdk.data;

import com.selrovel.blappsta_backend_sdk.data.models.SearchSorting;

/**
 * The "searchsorting" member of the "filterSequence" answer: the sort orders.
 */
public class BackendApi$30 extends BackendApi.ResponseHandler {

    public BackendApi$30(BackendApi api, Callback callback) {
        super(api, callback, SearchSorting.class);
    }
}
