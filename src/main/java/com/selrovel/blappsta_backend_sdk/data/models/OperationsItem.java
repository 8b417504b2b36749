/*
 * Pairs a title with its list of Operation entries; the getter hands back the held list itself,
 * not a copy.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

import java.util.List;

/**
 * One group of operations with its title.
 */
public class OperationsItem {
    private String title;
    private List<Operation> operationList;

    public String getTitle() {
        return title;
    }

    public List<Operation> getOperationList() {
        return operationList;
    }
}
