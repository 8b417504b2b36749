/*
 * Keeps the tire id, the loaded tire and the form values across view re-creation.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.tires.Tire;

/**
 * State of one stored tire's detail screen; params is the tire id.
 */
public class StoredTireDetailViewModel extends ViewModel {
    public String title;
    public String params;
    /**
     * Null until the tire is stored.
     */
    public Tire model;
    public JsonObject formData;
}
