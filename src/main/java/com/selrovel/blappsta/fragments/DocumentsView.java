/*
 * Shows a documents screen with two sections, personal and vehicle, built from language strings.
 * Each section holds a camera item and a note text. The list structure and the entered form values
 * live in a DocumentsViewModel scoped to this fragment, so they survive recreation. onCreateView
 * must run first because it obtains that view model. onViewCreated then takes the title and
 * ItemRoot from the arguments set by newInstance. Each onResume builds the sequence only if it is
 * still null, then clears the content layout and rebuilds every header and item view from it.
 */
package com.selrovel.blappsta.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.viewModels.DocumentsViewModel;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Item;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SequenceBaseModel;

import java.util.ArrayList;

public class DocumentsView extends MainActivityToolbarFragment implements IFragment, DialogListener {

    /**
     * Sent to analytics together with the fixed screen name on every resume.
     */
    public final String logTag = DocumentsView.class.getSimpleName();

    /**
     * Bound in onResume rather than onViewCreated, and emptied and refilled on every resume.
     */
    public LinearLayout contentLayout;

    /**
     * Holds sequence, formValues, title and itemRoot, so that state outlives the fragment's views.
     */
    public DocumentsViewModel documentsViewModel;

    /**
     * Only an ItemRoot is stored under "documents_params"; any other type of items is dropped
     * without error. The title is always put, even when null.
     */
    public static <T> Fragment newInstance(T items, String title) {
        Fragment fragment = new DocumentsView();
        Bundle args = new Bundle();
        if(items instanceof ItemRoot) {
            args.putParcelable("documents_params", (ItemRoot) items);
        }
        args.putString("documents_title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.documents_view, container, false);
        view.setTag("DocumentsView");
        setHasOptionsMenu(false);

        // ViewModelProvider(this) returns the same instance for this fragment after a
        // configuration change, so the sequence and form values built earlier are reused.
        documentsViewModel = new ViewModelProvider(this).get(DocumentsViewModel.class);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getMainActivity() != null) {
            getMainActivity().analytics.logScreenView("DocumentsView", logTag);
        }
        View view = getView();
        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsDocumentsView().getColorBackground()));
        contentLayout = (LinearLayout)view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsDocumentsView().getColorListBackground()));

        hideLoadingOverlay();

        // Built once per view model. The result is two Items: personal with [CAMERA
        // "gallery_id_personal_documents", TEXTVIEWNOTE personal text], then vehicle with [CAMERA
        // "gallery_id_vehicle_documents", TEXTVIEWNOTE vehicle text]. Lists are attached before
        // they are filled, so the later adds still reach the model.
        if(documentsViewModel.sequence == null){
            Language language = viewModel.getLanguage();
            documentsViewModel.sequence = new SequenceBaseModel();
            ArrayList<Item> items = new ArrayList<>();
            documentsViewModel.sequence.setItems(items);
            Item personal = new Item();
            personal.setTitle(language.getDocuments_personal_title());
            items.add(personal);
            ArrayList<SectionItem> sectionItems = new ArrayList<>();
            personal.setSectionItems(sectionItems);
            SectionItem sectionItem = new SectionItem();
            sectionItem.setInternalItemType(FormularItemType.CAMERA);
            // The camera items in the two sections get different keys, so they can be told apart.
            sectionItem.setItemKey("gallery_id_personal_documents");
            sectionItems.add(sectionItem);
            sectionItem = new SectionItem();
            sectionItem.setLabel(language.getDocuments_personal_text());
            sectionItem.setInternalItemType(FormularItemType.TEXTVIEWNOTE);
            sectionItems.add(sectionItem);

            Item vehicle = new Item();
            vehicle.setTitle(language.getDocuments_vehiclespecific_title());
            items.add(vehicle);
            sectionItems = new ArrayList<>();
            vehicle.setSectionItems(sectionItems);
            sectionItem = new SectionItem();
            sectionItem.setInternalItemType(FormularItemType.CAMERA);
            sectionItem.setItemKey("gallery_id_vehicle_documents");
            sectionItems.add(sectionItem);
            sectionItem = new SectionItem();
            sectionItem.setLabel(language.getDocuments_vehiclespecific_text());
            sectionItem.setInternalItemType(FormularItemType.TEXTVIEWNOTE);
            sectionItems.add(sectionItem);
        }

        // Clearing first keeps repeated resumes from stacking a second copy of every header and
        // item.
        contentLayout.removeAllViews();

        if(documentsViewModel.sequence != null && documentsViewModel.sequence.getItems() != null
                && documentsViewModel.sequence.getItems().size() > 0 ) {
            for (Item item : documentsViewModel.sequence.getItems()) {
                FormularSectionHeader sectionHeader = new FormularSectionHeader(
                        getContext(), viewModel.getSettings(), item);
                contentLayout.addView(sectionHeader);

                if (item.getSectionItems() != null && item.getSectionItems().size() > 0) {
                    for (SectionItemBase sectionItem : item.getSectionItems()) {
                        FormularItemType type = sectionItem.getInternalItemType();
                        // Created lazily, then shared by every item view and kept in the view
                        // model, so values survive the rebuild on the next resume.
                        if(documentsViewModel.formValues == null){
                            documentsViewModel.formValues = new JsonObject();
                        }
                        // Each item is rendered according to its internal type. Both sections get
                        // the same settings and language, and this fragment is passed as the
                        // dialog listener.
                        View itemView = InputCheckUtils.createFormularItemView(type,
                                null, sectionItem, documentsViewModel.formValues, this,
                                getContext(), getChildFragmentManager(),
                                viewModel.getSettings(), viewModel.getLanguage()
                        );
                        // A null view is skipped, so an item type without a view leaves no gap.
                        if (itemView != null) {
                            contentLayout.addView(itemView);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getScreenName() {
        return "DocumentsView";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset on every view creation, but the arguments are read only on first creation. After a
        // restore the title stays null, and the toolbar falls back to the itemRoot title that the
        // view model kept.
        documentsViewModel.title = null;
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null ) {
                documentsViewModel.itemRoot = args.getParcelable("documents_params");
                documentsViewModel.title = args.getString("documents_title");
            }
        }
        ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsDocumentsView().getColorToolbarBackground());
        toolbar.setColors(viewModel.getSettings().getColors().getColorsDocumentsView());
        AppUtils.setSyncToolbarTitle(viewModel, toolbar);

        //set Title
        if (!TextUtils.isEmpty(documentsViewModel.title)) {
            setTitle(documentsViewModel.title);
        } else if (documentsViewModel.itemRoot != null) {
            setTitle(documentsViewModel.itemRoot.getTitle());
        }
        setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsDocumentsView().getColorActivityindicator()));
    }

    @Override
    public boolean isNavigationBarVisible() {
        return false;
    }

    @Override
    public boolean isTabBarVisible() {
        return true;
    }

    /**
     * Clicks and the dialog callbacks below are accepted but ignored by this screen.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemDeleted(String itemKey, FormularItemType type) {

    }

    @Override
    public void onItemSelected(String itemKey, FormularItemType type) {

    }

    @Override
    public void onItemSubmitted(String key, FormularItemType formularItemType, String itemKey, String value, String label) {

    }

}
