/*
 * Base of every form section: a title that can be set, shared by all the section Items.
 */
package com.selrovel.blappsta_backend_sdk.data.models.sequences;

/**
 * A section of a form: its title.
 */
public class ItemBase {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
