/*
 * A plain holder for the profile screen; nothing here loads, saves or compares.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.ProfileSequence;

/**
 * State of the profile screen: the form definition, the edited profile and its saved baseline.
 */
public class ProfileViewModel extends ViewModel {
    public String title;
    /**
     * Both flags default to false.
     */
    public boolean reload;
    public boolean showNavigationBar;
    public ProfileSequence sequence;
    public JsonObject sequenceJson;
    public JsonObject profile;
    /**
     * Separate from profile, so a baseline only holds if a different object is stored here.
     */
    public JsonObject savedProfile;
}
