/*
 * Keeps the list screen's title, item, loaded wheel sets and form values across view re-creation.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.tires.Tires;

/**
 * State of the stored wheel sets list.
 */
public class StoredTiresViewModel extends ViewModel {
    public String title;
    public ItemRoot params;
    /**
     * Null until a result is stored.
     */
    public Tires model;
    public JsonObject formData;
}
