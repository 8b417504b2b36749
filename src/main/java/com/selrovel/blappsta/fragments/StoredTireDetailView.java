/*
 * Fragment that shows one stored tire set as a read-only stack of form sections. In onViewCreated
 * it copies the "storedTireDetail_params" and title arguments into its fragment-scoped
 * StoredTireDetailViewModel and colors the toolbar, indicator and backgrounds from the settings'
 * stored-tire-detail scheme. If the view model already holds a Tire, it renders that directly.
 * Otherwise it requests one from "v1/tire" under the path modelId/params, stores the result in the
 * view model and calls populateItems. appData must be set in onCreateView before onViewCreated and
 * populateItems read settings and language from it.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.viewModels.StoredTireDetailViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$48;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.tires.Item;
import com.selrovel.blappsta_backend_sdk.data.models.tires.SectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.tires.Tire;

import java.util.HashMap;

/**
 * The view controller showing a single stored tire set.
 *
 * @see StoredTiresView
 **/
public class StoredTireDetailView extends MainActivityToolbarFragment implements
    IFragment,
    DialogListener {

  //region VARS

  public StoredTireDetailViewModel viewModel;

  // The activity's view model; this fragment's own one hides the inherited field.

  public MainActivityViewModel appData;

  @Override public boolean isTabBarVisible() {
    return true;
  }

  @Override public boolean isNavigationBarVisible() {
    return false;
  }

  @Override public String getScreenName() {
    return "StoredTireDetailView";
  }

  /**
   * Passed as the second argument of the screen-view log in onResume.
   */
  public final String tag = StoredTireDetailView.class.getSimpleName();
  public LinearLayout contentLayout;

  //endregion

  //region INIT

  public StoredTireDetailView() {
  }

  //endregion

  //region OVERRIDES

  @Override public void onItemSelected(String tag, FormularItemType type) {

  }

  /**
   * Only hides the soft keyboard; nothing is removed from viewModel.formData here.
   */
  @Override public void onItemDeleted(String tag, FormularItemType type) {
    InputCheckUtils.hideKeyboard(getActivity());
  }

  @Override
  public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull final MenuInflater inflater) {
    inflater.inflate(R.menu.info, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override public void onItemSubmitted(String key, FormularItemType type, String itemKey,
                                        String value, String label) {
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Read right after super.onCreateView so that onViewCreated, populateItems and the callbacks
    // can reach settings and language through appData.
    appData = super.viewModel;
    View view = inflater.inflate(R.layout.storedtiredetail_view, container, false);
    view.setTag("StoredTireDetailView");

    // This view does not use the options menu.
    setHasOptionsMenu(false);


    // Scoped to this fragment, so the instance survives configuration changes and keeps params,
    // title, model and formData for the checks in onViewCreated.
    viewModel = new ViewModelProvider(this).get(StoredTireDetailViewModel.class);
    return view;
  }

  @Override public void onResume() {
    super.onResume();
    // Logs on every resume, so coming back to this screen from another one logs a new screen view;
    // skipped when getMainActivity() returns null.
    if (getMainActivity() != null) {
      getMainActivity().analytics.logScreenView("StoredTireDetailView", tag);
    }
  }

  @Override public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Arguments are read into a new ViewModel only. After recreation, params and title are already
    // held by the retained ViewModel.
    if (viewModel.params == null) {
      Bundle args = getArguments();
      if (args != null) {
        // Here params is a plain string that becomes the second segment of the request path built
        // below.
        viewModel.params = args.getString("storedTireDetail_params");
        viewModel.title = args.getString("storedTireDetail_title");
      }
    }

    // TOOLBAR
    ColorUtils.setStatusBarColor(
        getActivity(),
        appData.getSettings()
        .getColors()
        .getColorsStoredTireDetailView()
        .getColorToolbarBackground());
    toolbar.setColors(appData.getSettings().getColors().getColorsStoredTireDetailView());
    // The synced title is set first and then replaced by the argument title if that is non-empty;
    // populateItems may replace it again with the model's own title.
    AppUtils.setSyncToolbarTitle(appData, toolbar);
    if (!TextUtils.isEmpty(viewModel.title)) {
      setTitle(viewModel.title);
    }

    setIndicatorTint(ColorUtils.parseColor(appData.getSettings()
                                          .getColors()
                                          .getColorsStoredTireDetailView()
                                          .getColorActivityindicator()));

    // BACKGROUND
    view.setBackgroundColor(
        ColorUtils.parseColor(appData.getSettings()
                                       .getColors()
                                       .getColorsStoredTireDetailView()
                                       .getColorBackground()));

    // CONTENT
    contentLayout = (LinearLayout) view.findViewById(R.id.linearLayout_content);
    contentLayout.setBackgroundColor(
        ColorUtils.parseColor(appData.getSettings()
                                            .getColors()
                                            .getColorsStoredTireDetailView()
                                            .getColorListBackground()));

    // Example: after a rotation the retained view model still holds the Tire, so the items are
    // rebuilt at once, with no loading overlay and no new request.
    if (viewModel.model != null) {
      populateItems();
    } else {
      showLoadingOverlay();
      BackendApi backendApi = NH_Application.backendApi;
      String modelId = AppUtils.getModelIdString(appData);
      String params = viewModel.params;
      Callback callback = new Callback() {
            @Override
            public void onSuccess(final Object data, Boolean cached) {
              // The response can arrive after the fragment is removed. In that case nothing is
              // stored, rendered or hidden, because context and views are no longer usable.
              if (isAdded()) {
                viewModel.model = (Tire) data;
                populateItems();
                hideLoadingOverlay();
            }
            }

            @Override
            public void onFailure(Callback.Error error, RootBaseModel result) {
              // NO_NEW_DATA: the cached tire already shown is the current one.
              if (!isAdded() || error == Callback.Error.NO_NEW_DATA) {
                return;
              }
              // The alert shows the backend message when a result body exists, and otherwise the
              // language's generic error text.
              InputCheckUtils.showAlert(getContext(), "", result != null ? result.getMessage() : language.getErrorOccurred(),
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(
                          DialogInterface dialogInterface,
                          int i) {
                        // The overlay stays up until the alert is dismissed, and then the screen
                        // remains open.
                        hideLoadingOverlay();
                      }
                    });
            }
          };
      // Authentication parameters of the backend request.
      HashMap<String, String> query = new HashMap<>();
      // The stored user hash and backendApi.appId feed the AppUtils helpers, which fill the hash
      // and key entries of the query.
      String userHash = PreferenceUtils.getString(backendApi.context, "userhash");
      AppUtils.putBuilderValue(AppUtils.putAndStartBuilder(query, "hash", userHash, userHash),
          backendApi.appId, query, "key");
      query.put("appid", String.valueOf(backendApi.appId));
      // Example: modelId "12" and params "abc" give "12/abc", which is passed both as the path and
      // as a later path argument of request.
      String path = modelId + "/" + params;
      // The response reaches the callback above through the BackendApi$48 wrapper, with "tire"
      // given as the model key.
      backendApi.request(Boolean.TRUE, backendApi.baseUrl, path, "v1/tire", "tire", path, null,
          query, new BackendApi$48(backendApi, callback));
    }
  }

  //endregion

  //region POPULATE

  public final void populateItems() {
    // When present, the model title overrides the argument title set in onViewCreated.
    if (viewModel.model != null && viewModel.model.getTitle() != null) {
      setTitle(viewModel.model.getTitle());
    }
    // Clearing first makes the method repeatable: a second call rebuilds the rows instead of
    // appending duplicates.
    contentLayout.removeAllViews();

    // A null model or an empty item list leaves contentLayout empty, with no placeholder.
    if (viewModel.model != null
        && viewModel.model.getItems() != null
        && viewModel.model.getItems().size() > 0) {
      for (Item item : viewModel.model.getItems()) {
        // Each Item adds one section header, followed by the views for its section items in list
        // order.
        FormularSectionHeader header =
            new FormularSectionHeader(getContext(), appData.getSettings(), item);
        contentLayout.addView(header);
        if (item.getSectionItems() != null && item.getSectionItems().size() > 0) {
          for (SectionItem formularSectionItem : item.getSectionItems()) {
            FormularItemType itemType = formularSectionItem.getInternalItemType();
            // Created once and shared by every item view, and kept in the view model so the values
            // survive recreation.
            if (viewModel.formData == null) {
              viewModel.formData = new JsonObject();
            }
            View formularItem = InputCheckUtils.createFormularItemView(
                itemType, null, formularSectionItem, viewModel.formData, this,
                getContext(), getChildFragmentManager(), appData.getSettings(),
                appData.getLanguage());
            // Section items whose type yields no view are skipped, so a section can show only its
            // header.
            if (formularItem != null) {
              contentLayout.addView(formularItem);
            }
          }
        }
      }
    }
  }

  //endregion
}
