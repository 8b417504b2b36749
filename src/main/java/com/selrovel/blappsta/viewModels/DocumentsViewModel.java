/*
 * Only holds references. The form and its values are built and filled elsewhere and kept here
 * across view re-creation.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SequenceBaseModel;

/**
 * State of the documents screen: the locally built form and its values.
 */
public class DocumentsViewModel extends ViewModel {
    public String title;
    public ItemRoot itemRoot;
    public SequenceBaseModel sequence;
    /**
     * Nothing here initialises it, so it stays null until a caller creates it.
     */
    public JsonObject formValues;
}
