/*
 * Fragment that lists the stored tire sets as form sections, with an optional action button at the
 * bottom. onViewCreated reads an ItemRoot and a title from the arguments into the fragment-scoped
 * StoredTiresViewModel and colors the toolbar, gradient, backgrounds and button from the settings'
 * stored-tires scheme. If the view model already holds a Tires model, it renders that directly.
 * Otherwise it requests one from "v1/wheelsets" for the current modelId, stores it and calls
 * populateItems, which also decides whether the button is shown. Selecting a row calls
 * onItemSelected, which opens StoredTireDetailView through the main activity. A failed load shows
 * an alert and navigates back when that alert is dismissed.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.viewModels.StoredTiresViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$47;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.tires.Item;
import com.selrovel.blappsta_backend_sdk.data.models.tires.SectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.tires.Tires;

import java.util.HashMap;

/**
 * The view controller showing a list of all saved tire bundles.
 *
 * @see StoredTireDetailView
 **/
public class StoredTiresView extends MainActivityToolbarFragment implements
    IFragment,
    DialogListener {

  //region VARS

  public StoredTiresViewModel viewModel;

  // The activity's view model; this fragment's own one hides the inherited field.

  public MainActivityViewModel appData;

  @Override public boolean isTabBarVisible() {
    return true;
  }

  @Override public boolean isNavigationBarVisible() {
    return false;
  }

  @Override public String getScreenName() {
    return "StoredTiresView";
  }

  /**
   * Passed as the second argument of the screen-view log in onResume.
   */
  public final String tag = StoredTiresView.class.getSimpleName();
  public ImageView gradientView;
  public LinearLayout contentLayout;
  public LinearLayout bottomPaddingLayout;
  /**
   * gradientView, bottomPaddingLayout and actionButton are looked up in onViewCreated, and
   * populateItems changes them depending on whether the model has a button item.
   */
  public MaterialButton actionButton;

  //endregion

  //region INIT

  public StoredTiresView() {
  }

  //endregion

  //region OVERRIDES

  @Override public void onItemSelected(String tag, FormularItemType type) {
    if (getMainActivity() != null) {
      // The selected tag is passed on as the argument of the STORED_TIRE_DETAIL screen. Nothing
      // happens when getMainActivity() returns null.
      getMainActivity().switchToFragment(ItemType.STORED_TIRE_DETAIL, null, tag, null);
    }
  }

  @Override public void onItemDeleted(String tag, FormularItemType type) {
    // Only hides the soft keyboard; viewModel.formData is left untouched.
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
    // Read right after super.onCreateView so that onViewCreated, populateItems and both callbacks
    // can reach settings and language through appData.
    appData = super.viewModel;
    View view = inflater.inflate(R.layout.storedtires_view, container, false);
    view.setTag("StoredTiresView");

    // This view does not use the options menu.
    setHasOptionsMenu(false);

    // Scoped to this fragment, so params, title, model and formData outlive configuration changes
    // and the null checks in onViewCreated see earlier values.
    viewModel = new ViewModelProvider(this).get(StoredTiresViewModel.class);

    return view;
  }

  @Override public void onResume() {
    super.onResume();
    if (getMainActivity() != null) {
      // Logs on every resume, including a return from the detail screen; skipped when
      // getMainActivity() returns null.
      getMainActivity().analytics.logScreenView("StoredTiresView", tag);
    }
  }

  @Override public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Arguments are read into a new ViewModel only. After recreation, params and title come from
    // the retained ViewModel.
    if (viewModel.params == null) {
      Bundle args = getArguments();
      if (args != null) {
        // Unlike the detail screen, params here is a parcelable ItemRoot rather than a string.
        viewModel.params = (ItemRoot) args.getParcelable("storedTires_params");
        viewModel.title = args.getString("storedTires_title");
      }
    }

    // TOOLBAR
    ColorUtils.setStatusBarColor(
        getActivity(),
        appData.getSettings()
                                        .getColors()
                                        .getColorsStoredTiresView()
                                        .getColorToolbarBackground());
    toolbar.setColors(appData.getSettings().getColors().getColorsStoredTiresView());
    AppUtils.setSyncToolbarTitle(appData, toolbar);
    if (!TextUtils.isEmpty(viewModel.title)) {
      setTitle(viewModel.title);
    }

    setIndicatorTint(ColorUtils.parseColor(appData.getSettings()
                                          .getColors()
                                          .getColorsStoredTiresView()
                                          .getColorActivityindicator()));

    // BACKGROUND
    view.setBackgroundColor(
        ColorUtils.parseColor(appData.getSettings()
                                       .getColors()
                                       .getColorsStoredTiresView()
                                       .getColorBackground()));
    gradientView = (ImageView) view.findViewById(R.id.gradient_view);

    // With SRC_IN the gradient image keeps its own alpha shape but takes the background color, so
    // it fades into the page behind the button area.
    gradientView.setColorFilter(
        ColorUtils.parseColor(appData.getSettings()
                                           .getColors()
                                           .getColorsStoredTiresView()
                                           .getColorBackground()), PorterDuff.Mode.SRC_IN);
    // populateItems sets this layout's bottom padding to zero when the model has no button item.
    bottomPaddingLayout = (LinearLayout) view.findViewById(R.id.linearLayout_bottomPadding);

    // CONTENT
    contentLayout = (LinearLayout) view.findViewById(R.id.linearLayout_content);
    contentLayout.setBackgroundColor(
        ColorUtils.parseColor(appData.getSettings()
                                            .getColors()
                                            .getColorsStoredTiresView()
                                            .getColorListBackground()));

    //BUTTON
    actionButton = (MaterialButton) view.findViewById(R.id.button);

    actionButton.setBackgroundColor(
        ColorUtils.parseColor(appData.getSettings()
            .getColors()
            .getColorsStoredTiresView()
            .getColorButtonBackground()));
    actionButton
        .setTextColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsStoredTiresView()
                            .getColorButtonText()));
    // Hidden until populateItems finds a button item, so no empty button shows while loading.
    actionButton.setVisibility(View.GONE);
    actionButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View button) {
        // Clicks do nothing until a model with a button item is loaded and the fragment has a main
        // activity.
        if (viewModel.model != null
            && viewModel.model.getButtonItem() != null
            && getMainActivity() != null) {
          // The button item's own internal type chooses the target screen, and the item itself is
          // passed as that screen's argument.
          getMainActivity().switchToFragment(viewModel.model.getButtonItem().getInternalType(), null,
              viewModel.model.getButtonItem(), null);
        }
      }
    });

    // Example: after a rotation the retained Tires model is rendered at once, with no overlay and
    // no request.
    if (viewModel.model != null) {
      populateItems();
    } else {
      showLoadingOverlay();
      BackendApi backendApi = NH_Application.backendApi;
      String modelId = AppUtils.getModelIdString(appData);
      Callback callback = new Callback() {
            @Override
            public void onSuccess(final Object data, Boolean cached) {
              // A response arriving after the fragment is removed is dropped, so no view or
              // context of a detached fragment is touched.
              if (isAdded()) {
                viewModel.model = (Tires) data;
                populateItems();
                hideLoadingOverlay();
              }
            }

            @Override
            public void onFailure(Callback.Error error, RootBaseModel result) {
              // Every failure that arrives while the fragment is added shows the alert, including
              // one with no result body, which falls back to the generic error text.
              if (!isAdded()) {
                return;
                           }
              InputCheckUtils.showAlert(getContext(), "", result != null ? result.getMessage() : language.getErrorOccurred(),
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(
                          DialogInterface dialogInterface,
                          int i) {
                        // Dismissing the alert hides the overlay and then leaves this screen, so
                        // an empty list is never left on display.
                        hideLoadingOverlay();
                        navigateBack();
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
      // Only modelId forms the path. The response reaches the callback through the BackendApi$47
      // wrapper, with "tires" given as the model key.
      backendApi.request(Boolean.FALSE, backendApi.baseUrl, modelId, "v1/wheelsets", "tires",
          modelId, null, query, new BackendApi$47(backendApi, callback));
    }
  }

  //endregion

  //region POPULATE

  public final void populateItems() {
    // When present, the model title overrides the argument title set in onViewCreated.
    if (viewModel.model != null && viewModel.model.getTitle() != null) {
      setTitle(viewModel.model.getTitle());
    }

    // Example: a button item titled "Add" shows the button with that text. With no button item,
    // the bottom padding drops to 0 and the gradient and button are hidden, so the list can use
    // the space.
    if (viewModel.model != null && viewModel.model.getButtonItem() != null) {
      actionButton.setText(viewModel.model.getButtonItem().getTitle());
      actionButton.setVisibility(View.VISIBLE);
    } else {
      bottomPaddingLayout.setPadding(
          bottomPaddingLayout.getPaddingLeft(),
          bottomPaddingLayout.getPaddingTop(),
          bottomPaddingLayout.getPaddingRight(),
          0);
      gradientView.setVisibility(View.GONE);
      actionButton.setVisibility(View.GONE);
    }

    // Clearing first keeps repeated calls from appending duplicate rows.
    contentLayout.removeAllViews();

    // A null model or an empty item list leaves contentLayout empty, with no placeholder.
    if (viewModel.model != null
        && viewModel.model.getItems() != null
        && viewModel.model.getItems().size() > 0) {
      for (Item item : viewModel.model.getItems()) {
        FormularSectionHeader header =
            new FormularSectionHeader(getContext(), appData.getSettings(), item);
        contentLayout.addView(header);
        if (item.getSectionItems() != null && item.getSectionItems().size() > 0) {
          for (SectionItem formularSectionItem : item.getSectionItems()) {
            FormularItemType itemType = formularSectionItem.getInternalItemType();
            // Created once and shared by all item views, and kept in the view model so it survives
            // recreation.
            if (viewModel.formData == null) {
              viewModel.formData = new JsonObject();
            }
            View formularItem = InputCheckUtils.createFormularItemView(
                itemType, null, formularSectionItem, viewModel.formData, this,
                getContext(), getChildFragmentManager(), appData.getSettings(),
                appData.getLanguage());
            // Section items whose type yields no view are skipped, leaving only that section's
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
