/*
 * Read-only record of one bookable operation: an id, a display name and the id of its group, all
 * kept as strings.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

/**
 * A service a garage offers for an appointment; groupid names the group it belongs to.
 */
public class Operation {
    private String id;
    private String name;
    private String groupid;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getGroupid() {
        return groupid;
    }
}
