/*
 * Read-only pair of a backend instance's name and URL; with no constructor or setters, its fields
 * are only set by reflection.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

/**
 * A backend instance the hidden meta mode can switch the app to.
 */
public class MetaInstance {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
