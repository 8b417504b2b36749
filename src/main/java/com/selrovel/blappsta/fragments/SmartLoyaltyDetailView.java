/*
 * Shows a loyalty account screen: once the profile is reloaded and its mail address is present and
 * verified, the loyalty data and then the card transactions are fetched and turned into rows for a
 * single-column list. onViewCreated sets up the colours, toolbar and adapter, then calls
 * refreshProfile. That method stores the profile and calls checkMailAndLoad, whose dialogs either
 * leave the screen, open the profile, resend the mail or call refreshProfile again. The adapter
 * and populateItems share the list from detailViewModel.getAdapterItems(), so the list is filled
 * in place. Every network callback returns early once the fragment is no longer added.
 */
package com.selrovel.blappsta.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.adapters.SmartLoyaltyAdapter;
import com.selrovel.blappsta.adapters.utils.SmartLoyaltyAdapterItem;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta.utils.NHToolbar;
import com.selrovel.blappsta.viewModels.SmartLoyaltyDetailViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$41;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.NetworkUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.JsonCode;
import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyData;
import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyTransactionItem;

import java.util.List;

/**
 * Screen state comes from two view models: viewModel supplies language, profile and settings,
 * while detailViewModel holds the title, the loaded loyalty data, the transactions and the adapter
 * rows.
 */
public class SmartLoyaltyDetailView extends MainActivityToolbarFragment implements IFragment {

    /**
     * Passed as the second argument to logScreenView in onResume.
     */
    public final String logTag = SmartLoyaltyDetailView.class.getSimpleName();

    /**
     * Created in onCreateView, so it already exists when onViewCreated reads its title and hands
     * its row list to the adapter.
     */
    public SmartLoyaltyDetailViewModel detailViewModel;
    /**
     * Built in onViewCreated, which runs before any load callback can reach populateItems, so
     * populateItems can notify it.
     */
    public SmartLoyaltyAdapter adapter;

    /**
     * Rebuilds the rows in a fixed order: points header, points row, card header, card row,
     * activities header, then one row per transaction. For example, three transactions give 5 + 3
     * = 8 rows. It reads detailViewModel.smartLoyaltyData, so it runs only after the loyalty data
     * is stored. It also hides the loading overlay shown by refreshProfile.
     */
    private void populateItems() {
        this.hideLoadingOverlay();
        final Language language = this.viewModel.getLanguage();

        final List<SmartLoyaltyAdapterItem> data = detailViewModel.getAdapterItems();
        // The list is cleared in place rather than replaced because the adapter holds this same
        // list object. Clearing also keeps a repeated load from appending a second copy of every
        // row.
        data.clear();

        final SmartLoyaltyAdapterItem pointTitle = SmartLoyaltyAdapterItem.createHeader(language.getSmartLoyaltyYourPoints());

        // The point score is turned into text for the points row, which the adapter recognises by
        // isPoints.
        final String pointText = detailViewModel.smartLoyaltyData.getPointscore().toString();
        final SmartLoyaltyAdapterItem pointItem = new SmartLoyaltyAdapterItem();
        pointItem.pointsText = pointText;
        pointItem.isPoints = true;

        data.add(pointTitle);
        data.add(pointItem);

        final SmartLoyaltyAdapterItem cardTitle = SmartLoyaltyAdapterItem.createHeader(language.getSmartLoyaltyYourDebitCard());

        // The card row text is the localized label, a space, then the card number. For example,
        // label "Card" and number 42 give "Card 42". The QR code string is passed through
        // unchanged.
        final String numberText = language.getSmartLoyaltyYourDebitCardNumber() + " " + detailViewModel.smartLoyaltyData.getCardno();
        final String qrCodeText = detailViewModel.smartLoyaltyData.getQrcode();
        final SmartLoyaltyAdapterItem cardItem = new SmartLoyaltyAdapterItem();
        cardItem.qrCode = qrCodeText;
        cardItem.cardNumberText = numberText;
        cardItem.isCard = true;

        data.add(cardTitle);
        data.add(cardItem);

        data.add(SmartLoyaltyAdapterItem.createHeader(language.getSmartLoyaltyYourActivities()));

        // Transaction rows carry only the transaction item, which marks them as transactions for
        // both the adapter and the long-press handler.
        for (final SmartLoyaltyTransactionItem item : detailViewModel.transactionItems) {

            final SmartLoyaltyAdapterItem dataItem = new SmartLoyaltyAdapterItem();
            dataItem.transactionItem = item;
            data.add(dataItem);
        }

        // A full refresh is signalled because every row was rebuilt.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Chooses one of three paths from the stored profile: no mail address, an unverified address,
     * or a verified address. Only the last path loads loyalty data. The first two paths end in a
     * dialog whose buttons decide what happens next.
     */
    private void checkMailAndLoad() {
        if (TextUtils.isEmpty(this.viewModel.getProfile().getMail())) {
            // With no mail address, confirming opens the profile screen so the user can add one.
            // Cancelling leaves this screen.
            InputCheckUtils.showDialog(this.getContext(), null, this.viewModel.getLanguage().getAppointmentAlertNoMail(), this.viewModel.getLanguage().getAppointment_Alert_NoMail_OK(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    if (SmartLoyaltyDetailView.this.getMainActivity() != null) {
                        SmartLoyaltyDetailView.this.getMainActivity().switchToFragment(ItemType.MYPROFILE, null, null, null);
                    }
                }
            }, this.viewModel.getLanguage().getAppointment_Alert_NoMail_Cancel(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    SmartLoyaltyDetailView.this.navigateBack();
                }
            });
        } else if (!InputCheckUtils.isMailVerified(this.viewModel.getProfile())) {
            // For an unverified address there are three buttons. The first saves the profile and
            // sends a mail, the second leaves, and the third reloads the profile, which runs this
            // check again.
            InputCheckUtils.showAlertWithThreeButtons(this.getContext(), null, this.viewModel.getLanguage().getAppointmentAlertNoVerifiedmail(), this.viewModel.getLanguage().getAppointmentAlertNoVerifiedmailOK(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // The overlay covers the save request and is hidden in both outcomes below.
                    SmartLoyaltyDetailView.this.showLoadingOverlay();

                    // After a successful send the user sees a confirmation and the screen is left.
                    // After a failure an error message is shown and the screen stays open.
                    NH_Application.backendApi.saveProfileAndSendMail(SmartLoyaltyDetailView.this.viewModel.getProfile(), null, new Callback<String>() {
                        @Override
                        public void onSuccess(final String s, final Boolean cached) {
                            if (!SmartLoyaltyDetailView.this.isAdded()) {
                                return;
                            }
                            InputCheckUtils.showMessage(SmartLoyaltyDetailView.this.getContext(), SmartLoyaltyDetailView.this.viewModel.getLanguage().getConnectYourAppSendEmailSuccess());
                            SmartLoyaltyDetailView.this.navigateBack();
                            SmartLoyaltyDetailView.this.hideLoadingOverlay();
                        }

                        @Override
                        public void onFailure(final Callback.Error error, final RootBaseModel rootBaseModel) {
                            // The error is formatted before the isAdded check, so this line runs
                            // even after the fragment is detached.
                            AppUtils.formatErrorMessage("failure: ", error, ">", rootBaseModel);
                            if (!SmartLoyaltyDetailView.this.isAdded()) {
                                return;
                            }
                            SmartLoyaltyDetailView.this.hideLoadingOverlay();
                            InputCheckUtils.showMessage(SmartLoyaltyDetailView.this.getContext(), SmartLoyaltyDetailView.this.viewModel.getLanguage().getConnectYourAppSendEmailFailure());
                        }
                    });
                }
            }, this.viewModel.getLanguage().getAppointmentAlertNoVerifiedmailCancel(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {

                    SmartLoyaltyDetailView.this.navigateBack();
                }
            }, this.viewModel.getLanguage().getAppointmentAlertNoVerifiedmailRefresh(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    SmartLoyaltyDetailView.this.refreshProfile(true);
                }
            });
        } else {
            // The loyalty data request is keyed by the model id string taken from viewModel.
            NH_Application.backendApi.getSmartLoyaltyData(AppUtils.getModelIdString(SmartLoyaltyDetailView.this.viewModel), null, null, new Callback<SmartLoyaltyData>() {
                @Override
                public void onSuccess(final SmartLoyaltyData data, final Boolean cached) {
                    if (!SmartLoyaltyDetailView.this.isAdded()) {
                        return;
                    }

                    // The data is stored before the dispatch because populateItems and the info
                    // icon listener both read it later.
                    SmartLoyaltyDetailView.this.detailViewModel.smartLoyaltyData = data;

                    // Dispatch on the position of the card status constant
                    switch (data.getInternalStatus().ordinal()) {
                        // Position 0 fetches the card transactions before any rows are built. The
                        // loading overlay stays up until populateItems or the failure branch hides
                        // it.
                        case 0: {
                            final BackendApi backendApi = NH_Application.backendApi;
                            final String cardNumber = SmartLoyaltyDetailView.this.detailViewModel.smartLoyaltyData.getCardno();
                            // The request goes to "v1/cardTransactions" with the JSON_SMARTLOYALTY
                            // data type. The card number is passed in two argument positions, and
                            // the callback is wrapped in BackendApi$41 together with the backend
                            // api.
                            backendApi.request(backendApi.baseUrl, NetworkUtils.DataType.JSON_SMARTLOYALTY, "v1/cardTransactions", null, cardNumber, cardNumber, null, null, new BackendApi$41(backendApi, new Callback<SmartLoyaltyData>() {
                                @Override
                                public void onSuccess(final SmartLoyaltyData data, final Boolean cached) {
                                    if (!SmartLoyaltyDetailView.this.isAdded()) {
                                        return;
                                    }
                                    // If the response has no item list, transactionItems keeps its
                                    // earlier value. populateItems still runs, so the points and
                                    // card rows appear either way.
                                    if (data != null && data.getSmartLoyaltyTransactionItems() != null) {
                                        SmartLoyaltyDetailView.this.detailViewModel.transactionItems = data.getSmartLoyaltyTransactionItems();
                                    }
                                    SmartLoyaltyDetailView.this.populateItems();
                                }

                                @Override
                                public void onFailure(final Error error, final RootBaseModel rootBaseModel) {
                                    if (!SmartLoyaltyDetailView.this.isAdded()) {
                                        return;
                                    }
                                    // On failure the screen stays open: the overlay is hidden and
                                    // an error message is shown.
                                    InputCheckUtils.showMessage(SmartLoyaltyDetailView.this.getContext(), SmartLoyaltyDetailView.this.viewModel.getLanguage().getErrorOccurred());
                                    SmartLoyaltyDetailView.this.hideLoadingOverlay();
                                }
                            }));
                            break;
                        }
                        case 2:
                            // Position 2 opens the card registration screen in place of this one.
                            SmartLoyaltyDetailView.this.getMainActivity().switchToFragment(ItemType.SMARTLOYALTYCARD_REGISTER, null, null, null);
                            break;
                        case 3:
                            // Position 3 shows an alert for an unknown server response and leaves
                            // the screen when it is confirmed.
                            InputCheckUtils.showAlert(SmartLoyaltyDetailView.this.getContext(), null, SmartLoyaltyDetailView.this.viewModel.getLanguage().getUnknownResponseFromSmartLoyalityServer(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    SmartLoyaltyDetailView.this.navigateBack();
                                }
                            });
                            break;
                        case 1:
                            // A close message is shown when the server supplies one. Confirming
                            // it leaves the screen; without one the screen is left at once.
                            if (!TextUtils.isEmpty(data.getAlertMessageClose())) {
                                InputCheckUtils.showAlert(SmartLoyaltyDetailView.this.getContext(), null, data.getAlertMessageClose(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, final int which) {
                                        SmartLoyaltyDetailView.this.navigateBack();
                                    }
                                });
                                break;
                            }
                            // Without a close message the overlay is hidden before leaving.
                            SmartLoyaltyDetailView.this.hideLoadingOverlay();
                            SmartLoyaltyDetailView.this.navigateBack();
                            break;
                    }
                }

                @Override
                public void onFailure(final Error error, final RootBaseModel rootBaseModel) {
                    if (!SmartLoyaltyDetailView.this.isAdded()) {
                        return;
                    }
                    // If the loyalty data cannot be fetched, an error is shown and the screen is
                    // left.
                    InputCheckUtils.showMessage(SmartLoyaltyDetailView.this.getContext(), SmartLoyaltyDetailView.this.viewModel.getLanguage().getErrorOccurred());
                    SmartLoyaltyDetailView.this.hideLoadingOverlay();
                    SmartLoyaltyDetailView.this.navigateBack();
                }
            });
        }
    }

    /**
     * The tab bar stays visible while the navigation bar is hidden.
     */
    @Override
    public boolean isTabBarVisible() {
        return true;
    }

    @Override
    public boolean isNavigationBarVisible() {
        return false;
    }


    @Override
    public String getScreenName() {
        // The same name is used as the root view tag and in the analytics call in onResume.
        return "SmartLoyaltyProfileView";
    }

    /**
     * Shows the overlay and fetches the profile, passing true and goToMyProfile as the first two
     * flags. On success the profile is stored and checkMailAndLoad runs again. Because the refresh
     * button there calls back into this method, the check can loop until the mail is verified or
     * the user leaves. The overlay is left visible on success for the load that follows.
     */
    private void refreshProfile(final Boolean goToMyProfile) {
        this.showLoadingOverlay();

        NH_Application.backendApi.getProfile(true, goToMyProfile, null, new Callback<Profile>() {
            @Override
            public void onSuccess(final Profile profile, final Boolean cached) {
                if(!SmartLoyaltyDetailView.this.isAdded()) {
                    return;
                }
                SmartLoyaltyDetailView.this.viewModel.setProfile(profile);
                checkMailAndLoad();
            }

            @Override
            public void onFailure(final Error error, final RootBaseModel rootBaseModel) {
                if (!SmartLoyaltyDetailView.this.isAdded()) {
                    return;
                }
                SmartLoyaltyDetailView.this.hideLoadingOverlay();
                // A profile-not-found status is passed to the main activity before the screen is
                // left. Any other failure only leaves.
                if (rootBaseModel != null && rootBaseModel.getInternalCodeStatus() == JsonCode.PROFILE_NOT_FOUND && SmartLoyaltyDetailView.this.getMainActivity() != null) {
                    SmartLoyaltyDetailView.this.getMainActivity().handleProfileNotFound();
                }
                SmartLoyaltyDetailView.this.navigateBack();
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view returned by the superclass is not used; this screen inflates its own layout
        // without attaching it to the container.
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(R.layout.smartloyalty_view, container, false);

        rootView.setTag("SmartLoyaltyProfileView");
        this.setHasOptionsMenu(false);

        // ViewModelProvider(this) ties the view model to this fragment, so the same instance, with
        // its title, data and rows, is returned after the view is recreated.
        this.detailViewModel = new ViewModelProvider(this).get(SmartLoyaltyDetailViewModel.class);

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onClick(final View view) {

        // Only the toolbar button is handled, and it only hides the keyboard.
        switch (view.getId()) {
            case R.id.toolbarButton:
                InputCheckUtils.hideKeyboard(this.getActivity());
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (this.getMainActivity() != null) {
            // The screen view is logged only while a main activity is available.
            this.getMainActivity().analytics.logScreenView("SmartLoyaltyProfileView", logTag);
        }
    }


    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is read from the arguments into a new view model; a rotation keeps the view
        // model and its title.
        if (this.detailViewModel.title == null) {
            final Bundle args = this.getArguments();

            if (args != null) {
                this.detailViewModel.title = args.getString("SmartLoyaltyDetail_title");
            }
        }

        // The status bar, toolbar, icon, indicator and background colours all come from the
        // SmartLoyaltyDetailView colour set in the settings.
        ColorUtils.setStatusBarColor(this.getActivity(), this.viewModel.getSettings().getColors().getColorsSmartLoyaltyDetailView().getColorToolbarBackground());

        this.toolbar.setColors(this.viewModel.getSettings().getColors().getColorsSmartLoyaltyDetailView());
        AppUtils.setSyncToolbarTitle(this.viewModel, this.toolbar);
        this.toolbar.setRightIcon(R.drawable.information, ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsSmartLoyaltyDetailView().getColorToolbarIconRight()));
        this.toolbar.setRightIconListener(this.rightButtonListener);

        // If the title argument is missing or empty, the localized default title is used.
        if (!TextUtils.isEmpty(this.detailViewModel.title)) {
            this.setTitle(this.detailViewModel.title);
        } else {
            this.setTitle(this.viewModel.getLanguage().getSmartLoyaltyViewTitle());
        }

        this.setIndicatorTint(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsSmartLoyaltyDetailView().getColorActivityindicator()));

        // The overlay is shown before loading starts. It is hidden by populateItems or by the
        // failure and exit branches.
        this.showLoadingOverlay();

        view.setBackgroundColor(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsSmartLoyaltyDetailView().getColorBackground()));

        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsSmartLoyaltyDetailView().getColorListBackground()));

        // One span in vertical orientation gives a single-column list.
        final GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 1, GridLayoutManager.VERTICAL, false);

        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // A fixed size lets the list skip re-measuring its own bounds when rows change.
        recyclerView.setHasFixedSize(true);

        // The adapter receives the view model's list, so the rows that populateItems adds to it
        // are the ones displayed.
        this.adapter = new SmartLoyaltyAdapter(this.getActivity(), this.detailViewModel.getAdapterItems(), this.viewModel.getSettings());

        recyclerView.setAdapter(this.adapter);

        // A long press copies text to the clipboard. A transaction row gives its entry text
        // followed by its earned points and the localized points word; for example, entry
        // "Service" with 50 points gives "Service 50 " plus that word. Other rows copy item.text
        // when it is set. Rows with neither copy nothing and show no message.
        ItemClickSupport.addTo(recyclerView).onItemLongClickListener = new ItemClickSupport.ItemLongClickListener() {
            @Override
            public void onItemLongClicked(final View v, final int position) {
                final ClipboardManager manager = (ClipboardManager) SmartLoyaltyDetailView.this.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                final SmartLoyaltyAdapterItem item = SmartLoyaltyDetailView.this.adapter.getItemFromPosition(position);

                if (item.transactionItem != null) {
                    String text = item.transactionItem.getEntrytext() != null ? item.transactionItem.getEntrytext() + " " : "";

                    if (item.transactionItem.getEarnedpoints() != null) {
                        text += item.transactionItem.getEarnedpoints() + " " + SmartLoyaltyDetailView.this.viewModel.getLanguage().getSmartLoyaltyPoints();
                    }

                    final ClipData pointItem = ClipData.newPlainText("text", text);
                    manager.setPrimaryClip(pointItem);
                    InputCheckUtils.showMessage(SmartLoyaltyDetailView.this.getContext(), SmartLoyaltyDetailView.this.viewModel.getLanguage().getCopiedToClipboard());
                } else if (item.text != null) {
                    manager.setPrimaryClip(ClipData.newPlainText("text", item.text));
                    InputCheckUtils.showMessage(SmartLoyaltyDetailView.this.getContext(), SmartLoyaltyDetailView.this.viewModel.getLanguage().getCopiedToClipboard());
                }
            }
        };


        // Starts the profile reload, passing true, which leads on to checkMailAndLoad.
        refreshProfile(true);
    }

    public NHToolbar.OnRightNavigationButtonClickedListener rightButtonListener = new NHToolbar.OnRightNavigationButtonClickedListener() {
        @Override
        public void onClick(final View v) {
            // Before the loyalty data has loaded, or when it has no terms of use, tapping the
            // info icon does nothing.
            if (SmartLoyaltyDetailView.this.getMainActivity() != null && SmartLoyaltyDetailView.this.detailViewModel.smartLoyaltyData != null && SmartLoyaltyDetailView.this.detailViewModel.smartLoyaltyData.getTermsofuse() != null) {
                // Opens the terms of use in a simple web view, passing the terms as the third
                // argument and their title as the fourth.
                SmartLoyaltyDetailView.this.getMainActivity().switchToFragment(ItemType.SIMPLEWEBVIEW, null, SmartLoyaltyDetailView.this.detailViewModel.smartLoyaltyData.getTermsofuse(), SmartLoyaltyDetailView.this.detailViewModel.smartLoyaltyData.getTermsofusetitle());
            }
        }
    };
}
