package com.selrovel.blappsta_backend_sdk.data.models;

/**
 * A hit of the search.
 */
public class SearchItem extends ItemRoot {
}
