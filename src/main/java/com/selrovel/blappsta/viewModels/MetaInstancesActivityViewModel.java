/*
 * Exposes the instance rows as LiveData so the chooser can observe changes to the list.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta.adapters.utils.MetaInstancesAdapterItem;

import java.util.List;

/**
 * State of the backend-instance chooser: the instances with their selection.
 */
public class MetaInstancesActivityViewModel extends ViewModel {
    /**
     * Starts without a value, so observers get nothing until a list is set. The field is public
     * and non-final.
     */
    public MutableLiveData<List<MetaInstancesAdapterItem>> items = new MutableLiveData<>();
}
