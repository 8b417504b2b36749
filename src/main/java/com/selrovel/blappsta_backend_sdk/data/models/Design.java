/*
 * Holds a design's colours and logo as read from JSON; either is null when its key is absent.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

import com.selrovel.blappsta_backend_sdk.data.models.colors.Colors;

/**
 * A brand design: colours and logo that replace the organisation's for a brand and location.
 */
public class Design {
    private Colors colors;
    private String logo;

    public Colors getColors() {
        return colors;
    }

    public String getLogo() {
        return logo;
    }
}
