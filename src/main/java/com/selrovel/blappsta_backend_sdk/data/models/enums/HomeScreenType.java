/*
 * Two constants that choose the content source of the start screen's grid.
 */
package com.selrovel.blappsta_backend_sdk.data.models.enums;

/**
 * What the start screen's grid shows: the home presets or the recent articles.
 */
public enum HomeScreenType {
    HOMEPRESETS, RECENTARTICLES
}
