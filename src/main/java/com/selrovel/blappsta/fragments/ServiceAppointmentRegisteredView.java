/*
 * Shows the confirmation after an appointment has been registered and sends the user home from
 * there. onViewCreated logs the completion trigger and takes the RegisteredDelivery from the
 * arguments into a fragment-scoped ViewModel, unless a rotation already left it there. It then
 * styles the screen from the registered color set and fills contentLayout with one section header
 * per RegisterAppointmentItem. Each header is followed by form item views built by
 * InputCheckUtils. The finish button pops back to the home view, and the toolbar's navigation icon
 * is removed.
 */
package com.selrovel.blappsta.fragments;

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

import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.models.RegisteredDelivery;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.viewModels.ServiceAppointmentRegisteredViewModel;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.RegisterAppointmentItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.RegisterAppointmentSectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;

public class ServiceAppointmentRegisteredView extends MainActivityToolbarFragment implements IFragment, DialogListener {

    /**
     * Simple class name, logged next to the screen name in onResume.
     */
    public final String tag = ServiceAppointmentRegisteredView.class.getSimpleName();
    public ServiceAppointmentRegisteredViewModel registeredViewModel;
    public MaterialButton nextButton;
    public LinearLayout contentLayout;

    /**
     * Mandatory Constructor for instantiating the fragment (eg. orientation changes)
     */
    public ServiceAppointmentRegisteredView() {
    }

    @Override
    public boolean isTabBarVisible() {
        return true;
    }

    @Override
    public boolean isNavigationBarVisible() {
        return true;
    }

    @Override
    public String getScreenName() {
        // The analytics screen name and the root view tag use "ServiceAppointmentOverviewView",
        // not this class's name.
        return "ServiceAppointmentOverviewView";
    }

    @Override
    public void onItemSelected(String id, FormularItemType type) {

    }

    @Override
    public void onItemSubmitted(String key, FormularItemType type, String itemKey, String value, String label) {
        // not used here
    }

    @Override
    public void onItemDeleted(String id, FormularItemType type) {
        InputCheckUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.info, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);

        final View view = inflater.inflate(R.layout.serviceappointmentregistered_view, viewGroup, false);
        view.setTag("ServiceAppointmentOverviewView");
        setHasOptionsMenu(false);
        // Scoped to this fragment, so registerAppointment, the title and formValues survive a
        // rotation.
        registeredViewModel = new ViewModelProvider(this).get(ServiceAppointmentRegisteredViewModel.class);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getMainActivity() != null) {
            getMainActivity().analytics.logScreenView(getScreenName(), tag);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getMainActivity() != null) {
            // Runs on every view creation, so a rotation or a rebuilt view logs the completion
            // trigger again.
            getMainActivity().analytics.logTriggerEvent(AnalyticsTriggerPoints.APPOINTMENT_COMPLETE);
        }

        // The arguments are read on first creation and into a new ViewModel (the process was
        // ended); after a rotation the ViewModel keeps registerAppointment and the title.
        if (savedInstanceState == null || registeredViewModel.registerAppointment == null) {
            registeredViewModel.title = null;

            Bundle args = getArguments();
            if (args != null) {
                RegisteredDelivery delivery = args.getParcelable("serviceAppointment_params");
                // The delivery is read without a null check, so callers must always supply
                // "serviceAppointment_params".
                registeredViewModel.registerAppointment = delivery.registerAppointment;
                registeredViewModel.title = args.getString("serviceAppointment_title");
            }
        }

        ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsServiceAppoinmentRegistered().getColorToolbarBackground());

        toolbar.setColors(viewModel.getSettings().getColors().getColorsServiceAppoinmentRegistered());
        AppUtils.setSyncToolbarTitle (viewModel, toolbar);
        // Without a navigation icon the toolbar offers no way back, which leaves the finish button
        // as the way out.
        toolbar.setNavigationIcon(null);

        // get title
        if (!TextUtils.isEmpty(registeredViewModel.title)) {
            setTitle(registeredViewModel.title);
        } else {
            setTitle(viewModel.getLanguage().getServiceAppoinment_registered_title());
        }

        setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentRegistered().getColorActivityindicator()));

        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentRegistered().getColorBackground()));
        ImageView gradient_view = (ImageView) view.findViewById(R.id.gradient_view);
        gradient_view.setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentRegistered().getColorBackground()), PorterDuff.Mode.SRC_IN);

        contentLayout = (LinearLayout) view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentRegistered().getColorListBackground()));

        nextButton = (MaterialButton) view.findViewById(R.id.button);
        nextButton.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentRegistered().getColorButtonBackground()));
        nextButton.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentRegistered().getColorButtonText()));
        nextButton.setText(viewModel.getLanguage().getServiceAppoinment_registered_finishButton());
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going home is skipped when the fragment is no longer attached to the main
                // activity.
                if (getMainActivity() != null) {
                    getMainActivity().popToHomeView();
                }
            }
        });

        // clear previously added views
        contentLayout.removeAllViews();

        // With no appointment or no items, the screen shows only the colored background and the
        // finish button.
        if (registeredViewModel.registerAppointment != null && registeredViewModel.registerAppointment.getItems() != null && registeredViewModel.registerAppointment.getItems().size() > 0) {
            for (RegisterAppointmentItem section : registeredViewModel.registerAppointment.getItems()) {

                // Each section gets its header first, then its items, so the layout keeps the
                // server's section order.
                FormularSectionHeader header = new FormularSectionHeader(getContext(), viewModel.getSettings(), section);
                contentLayout.addView(header);

                // A section with a null or empty item list still shows its header.
                if (section.getSectionItems() != null && section.getSectionItems().size() > 0) {
                    for (RegisterAppointmentSectionItem item : section.getSectionItems()) {

                        FormularItemType type = item.getInternalItemType();

                        // One JsonObject is created lazily and shared by every item view; it lives
                        // in the ViewModel, so values survive a rotation.
                        if (registeredViewModel.formValues == null) {
                            registeredViewModel.formValues = new JsonObject ();
                        }
                        // This fragment is passed as the DialogListener, so item events come back
                        // to onItemSelected, onItemSubmitted and onItemDeleted above.
                        View itemView = InputCheckUtils.createFormularItemView(type, null, item, registeredViewModel.formValues, this, getContext (), getChildFragmentManager (), viewModel.getSettings(), viewModel.getLanguage());
                        // Item types the helper cannot build return null and are left out rather
                        // than added as empty views.
                        if (itemView != null) {
                            contentLayout.addView(itemView);
                        }
                    }
                }
            }
        }
    }
}
