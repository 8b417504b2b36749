package com.selrovel.blappsta_backend_sdk.data.models;

/**
 * A slide of the start screen's teaser.
 */
public class TeaserItem extends ItemRoot {
}
