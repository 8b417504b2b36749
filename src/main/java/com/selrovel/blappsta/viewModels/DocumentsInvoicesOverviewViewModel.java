/*
 * A plain holder whose fields survive view re-creation; nothing here loads or checks them.
 */
package com.selrovel.blappsta.viewModels;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;

/**
 * State of the documents/invoices tab screen.
 */
public class DocumentsInvoicesOverviewViewModel extends ViewModel {
    public String title;
    public ItemRoot itemRoot;
    /**
     * Defaults to 0 until a tab index is stored.
     */
    public int selectedTab;
}
