/*
 * Joins the location lists of two chained requests into one answer for the callback held by
 * Chat$6.
 */
package com.selrovel.blappsta.utils;

import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Second answer of the chained request of Chat$6: both lists, the first one's items first, go to
 * the wrapped callback. The second list only adds to the first, so without it the first goes on
 * alone.
 */
public final class Chat$6$1 implements Callback {
    public final Chat$6 parent;
    public final List firstList;

    public Chat$6$1(Chat$6 parent, List firstList) {
        this.parent = parent;
        this.firstList = firstList;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object response, Boolean fromCache) {
        // Copies firstList so the merge never changes the first answer's list: first [A, B] and
        // answer [C] give [A, B, C].
        List merged = new ArrayList(firstList);
        // A null or non-List answer leaves merged as a plain copy of firstList.
        if (response instanceof List) {
            merged.addAll((List) response);
        }
        parent.callback.onSuccess(merged, fromCache);
    }

    @Override
    public void onFailure(Callback.Error error, RootBaseModel baseModel) {
        // The error is never passed on: the caller gets onSuccess, with fromCache set to false.
        parent.callback.onSuccess(firstList, Boolean.FALSE);
    }
}
