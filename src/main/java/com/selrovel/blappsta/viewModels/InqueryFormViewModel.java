/*
 * Keeps an inquiry form's inputs, its loaded definition and its results across view re-creation.
 * The two getters hand out the lazily created form data and the label map. Every cell of the form
 * therefore reads and writes the same two objects for the life of the view model.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta.models.enums.InqueryChatType;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.inqueryFormular.Inquery;

import java.util.HashMap;
import java.util.Map;

/**
 * State of an inquiry form: which form is shown, the loaded definition, the values entered and
 * the labels of the chosen values.
 */
public class InqueryFormViewModel extends ViewModel {
    public String title;
    public ItemRoot itemRoot;
    public String extraRequestParam;
    public String formId;
    public Map<String, String> requestParams;
    public InqueryChatType chatType;
    public ItemType itemType;
    public Inquery inquery;
    public String sendButtonText;
    private JsonObject formData;
    private final Map<String, String> valueLabels = new HashMap<>();

    /**
     * The values entered in the form, keyed by item key.
     */
    public JsonObject getFormData() {
        // Created on the first call and reused afterwards, so all callers write into one object
        // and never get null.
        if (formData == null) {
            formData = new JsonObject();
        }
        return formData;
    }

    /**
     * Label of each chosen value, keyed by the value.
     */
    public Map<String, String> getValueLabels() {
        // Returns the live map, not a copy, so labels added by callers persist here. A value
        // stored twice keeps only its last label.
        return valueLabels;
    }
}
