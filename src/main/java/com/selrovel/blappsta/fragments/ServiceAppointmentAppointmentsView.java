/*
 * Shows a list of bookable service appointments, lets the user pick one and books it with the
 * backend. onCreateView gets a fragment-scoped view model. onViewCreated fills that view model
 * from the fragment arguments, parsing the form data JSON and then the appointments JSON in two
 * chained asynchronous tasks, after which buildItems flattens the groups into rows and initView
 * binds the UI. Row taps and checkbox taps both go through toggleSelection, which changes the
 * shared row list held by the view model. The next button leads through confirmSelection and a
 * confirm dialog to submitBooking, while a submitted check-in time form value reaches
 * onItemSubmitted, which reloads the dates and rebuilds the rows.
 */
package com.selrovel.blappsta.fragments;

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

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.adapters.AppointmentsAdapter;
import com.selrovel.blappsta.adapters.OnCheckBoxClickedListener;
import com.selrovel.blappsta.adapters.utils.AppointmentsAdapterItem;
import com.selrovel.blappsta.models.AppointmentsDelivery;
import com.selrovel.blappsta.models.RegisteredDelivery;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.viewModels.ServiceAppointmentAppointmentsViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$38;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.Appointments;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentsItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentsSectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.Item;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.RegisterAppointment;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.SectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.ItemBase;

import java.util.List;

/**
 * Acts as the DialogListener for the form views that initView creates, so a submitted check-in
 * time comes back to onItemSubmitted here.
 */
public class ServiceAppointmentAppointmentsView extends MainActivityToolbarFragment implements IFragment, DialogListener {

    public final String tag = ServiceAppointmentAppointmentsView.class.getSimpleName();
    /**
     * Assigned in onCreateView, so every other method, including the static helpers, expects
     * onCreateView to have run first; it holds the rows, the form data and the ids used for
     * booking.
     */
    public ServiceAppointmentAppointmentsViewModel appointmentsViewModel;
    public LinearLayout contentLayout;
    public MaterialButton nextButton;
    /**
     * Created in initView, so it is null until the first initView call.
     */
    public AppointmentsAdapter adapter;

    /**
     * Must run after the rows exist, because the adapter is built over the view model's row list;
     * on first load it is called only from inside the second parsing callback.
     */
    public final void initView(View b) {
        b.setBackgroundColor(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorBackground()));
        ImageView gradientView = (ImageView) b.findViewById(R.id.gradient_view);
        gradientView.setColorFilter(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorBackground()), PorterDuff.Mode.SRC_IN);

        contentLayout = (LinearLayout) b.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorListBackground()));
        // nextButton and the local button refer to the same view.
        MaterialButton button = nextButton = (MaterialButton) b.findViewById(R.id.button);
        button.setBackgroundColor(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorButtonBackground()));
        button.setTextColor(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorButtonText()));
        button.setText(this.viewModel.getLanguage().getServiceAppoinment_appointments_nextButton());

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection(ServiceAppointmentAppointmentsView.this);
            }

        });

        RecyclerView recycler = (RecyclerView) b.findViewById(R.id.recyclerView);
        recycler.setBackgroundColor(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorListBackground()));
        // Span count 1 with vertical orientation and no reversed layout gives a plain
        // single-column list.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recycler.setVerticalScrollBarEnabled(false);
        recycler.setLayoutManager(manager);
        recycler.setHasFixedSize(true);
        // The adapter gets the view model's row list object, and toggleSelection and buildItems
        // change that same list and then only call notifyDataSetChanged.
        adapter = new AppointmentsAdapter(getActivity(), appointmentsViewModel.getAdapterItems(), this.viewModel.getSettings(), this.viewModel.getLanguage());
        adapter.onCheckBoxClickedListener = new OnCheckBoxClickedListener() {

            @Override
            public void onCheckBoxClicked(int position) {
                toggleSelection(ServiceAppointmentAppointmentsView.this, position);
            }
        };

        recycler.setAdapter(adapter);

        // A tap on the whole row toggles the selection just like the checkbox. The getMainActivity
        // check drops taps that arrive after the fragment has lost its activity.
        ItemClickSupport.addTo(recycler).onItemClickListener =
			new ItemClickSupport.OnItemClickListener() {
				@Override
				public void onItemClicked(RecyclerView parent, int position, View v) {
					if (getMainActivity() == null) return;
					toggleSelection(ServiceAppointmentAppointmentsView.this, position);
				}
			};

        // Empties the content area before the check-in section and the list header are added, so a
        // second initView on the same layout does not add them twice.
        contentLayout.removeAllViews();

        // Only extra options with at least one item add anything; with none, the content area
        // stays empty, including the header over the appointment list.
        if (appointmentsViewModel.extraOptions != null && appointmentsViewModel.extraOptions.getItems() != null && appointmentsViewModel.extraOptions.getItems().size() > 0) {
            for (Item item : appointmentsViewModel.extraOptions.getItems()) {
                if (item.getSectionItems() != null && item.getSectionItems().size() > 0) {
                    for (SectionItem sectionItem : item.getSectionItems()) {
                        // Only section items keyed "checkInTime" get a view; all other extra
                        // options are skipped. Each match adds its parent item's header and then a
                        // form view that writes into formData and reports back to this fragment.
                        if (sectionItem.getItemKey().equals("checkInTime")) {
                            FormularSectionHeader header = new FormularSectionHeader(getContext(), this.viewModel.getSettings(), item);
                            contentLayout.addView(header);
                            View sectionItemUi = InputCheckUtils.createFormularItemView(sectionItem.getInternalItemType(), null, sectionItem, appointmentsViewModel.formData, ServiceAppointmentAppointmentsView.this, getContext(), getChildFragmentManager(), this.viewModel.getSettings(), this.viewModel.getLanguage());
                            if (sectionItemUi != null) {
                                contentLayout.addView(sectionItemUi);
                            }
                        }
                    }
                }
            }

            // A title-only ItemBase makes a header that labels the appointment list shown below
            // the extra options.
            ItemBase base = new ItemBase();
            base.setTitle(this.viewModel.getLanguage().getServiceAppoinment_appointments_sectionheader_title());
            FormularSectionHeader header = new FormularSectionHeader(getContext(), this.viewModel.getSettings(), base);
            contentLayout.addView(header);

        }

    }

    /**
     * Scans every row and keeps the last appointment row marked selected; header rows are ignored
     * even when their flag is set.
     */
    public static void confirmSelection(ServiceAppointmentAppointmentsView view) {
        // Closes any keyboard left open by the check-in form before the dialog or the message
        // appears.
        InputCheckUtils.hideKeyboard(view.getMainActivity());
        AppointmentsSectionItem selectedItem = null;
        for (AppointmentsAdapterItem item : view.appointmentsViewModel.getAdapterItems()) {
            if (item.isAppointment && item.isSelected) {
                selectedItem = item.sectionItem;
            }
        }
        // With no appointment selected, only a hint message is shown and nothing is sent.
        if (selectedItem != null) {
            // The loop variable is not final, so it is copied into a final local for the anonymous
            // listener.
            final AppointmentsSectionItem finalSelectedItem = selectedItem;
            InputCheckUtils.showDialog(view.getContext(), "", view.viewModel.getLanguage().getConfirmAppointmentMessage(), view.viewModel.getLanguage().getConfirmAppointmentMessage_ok(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    submitBooking(view, finalSelectedItem);
                }
            }, view.viewModel.getLanguage().getConfirmAppointmentMessage_cancel(), new DialogInterface.OnClickListener() {

                // Cancel leaves the selection as it is and sends no request.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        } else {
            InputCheckUtils.showMessage(view.getContext(), view.viewModel.getLanguage().getServiceAppoinment_chooseAppointment());
        }
    }

    // Appointment entries are single choice: selecting one clears all others first.
    public static void toggleSelection(ServiceAppointmentAppointmentsView view, int position) {
        // Only appointment rows clear the others; tapping a header flips just that header's flag.
        // Example with rows [H, A1, A2]: if A1 is selected, tapping A2 clears all and then sets
        // A2. Tapping a selected A2 also clears all first, so the flip sets it back to true.
        if (view.appointmentsViewModel.getAdapterItems().get(position).isAppointment) {
            for (AppointmentsAdapterItem item : view.appointmentsViewModel.getAdapterItems()) {
                item.isSelected = false;
            }
        }

        view.appointmentsViewModel.getAdapterItems().get(position).isSelected = !view.appointmentsViewModel.getAdapterItems().get(position).isSelected;
        // Redraws every row, since a tap can change the flag on any row.
        view.adapter.notifyDataSetChanged();
    }

    /**
     * Builds the booking body from the form data plus the ids kept in the view model, then posts
     * it. The loading overlay shown here is hidden in both callbacks, except when the fragment is
     * no longer added.
     */
    public static void submitBooking(ServiceAppointmentAppointmentsView view, AppointmentsSectionItem item) {
        view.showLoadingOverlay();
        BackendApi api = NH_Application.backendApi;
        String groupId = view.appointmentsViewModel.groupId;
        String locationId = view.appointmentsViewModel.locationId;
        String userId = AppUtils.getModelIdString(view.viewModel);
        String vehicleId = view.appointmentsViewModel.vehicleId;
        List<String> operations = view.appointmentsViewModel.operations;
        // body is the view model's formData object itself, so the properties added below also stay
        // in formData and go out again with later getAppointmentDates calls.
        JsonObject body = view.appointmentsViewModel.formData;
        JsonElement bookingModel = item.getModel();
        Callback callback = new Callback() {

            @Override
            public void onSuccess(Object response, Boolean fromCache) {
                RegisterAppointment ai = (RegisterAppointment) response;
                // The response is cast before the isAdded check; once the fragment is detached,
                // nothing more is done, not even hiding the overlay.
                if (!view.isAdded()) return;
                if (!TextUtils.isEmpty(ai.getSuccessMsg()))
                    InputCheckUtils.showMessage(view.getContext(), ai.getSuccessMsg());
                if (view.getMainActivity() != null) {
                    // Only the code "success" opens the registered screen, passing the whole
                    // response in a RegisteredDelivery. Any other code shows just the success
                    // message, if there is one, and stays here.
                    if (ai.getCode() != null && ai.getCode().equals("success")) {
                        RegisteredDelivery delivery = new RegisteredDelivery();
                        delivery.registerAppointment = ai;
                        view.getMainActivity().switchToFragment(ItemType.APPOINTMENT_REGISTERED, null, delivery, null);
                    }
                }
                view.hideLoadingOverlay();
            }

            @Override
            public void onFailure(Error error, RootBaseModel response) {
                // Runs before the isAdded check, so it happens even when the fragment has been
                // removed.
                AppUtils.formatErrorMessage("failure: ", error, ">", response);
                if (!view.isAdded()) return;
                view.hideLoadingOverlay();
                InputCheckUtils.showMessage(view.getContext(), view.viewModel.getLanguage().getErrorOccurred());
            }
        };
        // A new object made here is not stored back in the view model.
        if (body == null) {
            body = new JsonObject();
        }
        body.addProperty("UserID", userId);
        body.addProperty("VehicleID", vehicleId);
        body.addProperty("LocationID", locationId);
        body.addProperty("groupid", groupId);
        // The user hash is read from stored preferences. The body carries it together with
        // hashString applied to the hash joined to the API secret, sent under both "privateKey"
        // and "privatekey".
        String userHash = PreferenceUtils.getString(api.context, "userhash");
        body.addProperty("hash", userHash);
        body.addProperty("privateKey", InputCheckUtils.hashString(userHash + api.apiSecret));
        body.addProperty("privatekey", InputCheckUtils.hashString(userHash + api.apiSecret));
        JsonArray operationsArray = new JsonArray();
        // Copies the operations in order; operations must be non-null here, or size() throws.
        for (int index = 0; index < operations.size(); index++) {
            operationsArray.add(operations.get(index));
        }
        body.add("Operations", operationsArray);
        // A missing model is sent as an explicit JSON null, so the "model" key is always present.
        body.add("model", bookingModel == null ? JsonNull.INSTANCE : bookingModel);
        String url = api.urlBuilder.buildUrl("/api/2.0/appointments/booking", null, false, null, null, null, null);
        // The post runs asynchronously; the result reaches the callback above through the
        // BackendApi$38 object built with the api.
        api.networkUtils.postJson(api.context, url, body, new BackendApi$38(api, callback));
    }

    /**
     * This screen shows the tab bar and hides the navigation bar.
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View b = inflater.inflate(R.layout.serviceappointmentappointments_view, container, false);
        b.setTag("ServiceAppointmentTimeTableView");
        setHasOptionsMenu(false);
        // Scoping to this fragment keeps the same view model across configuration changes. It is
        // created here so that it exists before onViewCreated reads it.
        appointmentsViewModel = new ViewModelProvider(this).get(ServiceAppointmentAppointmentsViewModel.class);
        return b;
    }

    @Override
    public void onViewCreated(View b, Bundle savedInstanceState) {
        super.onViewCreated(b, savedInstanceState);

        // The arguments are read on first creation and into a new view model (the process was
        // ended); a view model kept through a rotation keeps its title and items.
        if (savedInstanceState == null || appointmentsViewModel.operations == null) {
            // Reset first, so a title left from before does not stay when the arguments carry
            // none.
            appointmentsViewModel.title = null;
            Bundle bundle = getArguments();
            if (bundle != null) {

                // The parcelable is cast and used without a null check, so any arguments bundle
                // must contain "serviceAppointment_params".
                AppointmentsDelivery delivery = (AppointmentsDelivery) bundle.getParcelable("serviceAppointment_params");
                appointmentsViewModel.title = bundle.getString("serviceAppointment_title");

                appointmentsViewModel.operations = delivery.operations;
                appointmentsViewModel.extraOptions = delivery.extraOptions;
                appointmentsViewModel.groupId = delivery.groupId;
                appointmentsViewModel.locationId = delivery.locationId;
                appointmentsViewModel.vehicleId = delivery.vehicleId;

                // Form data is parsed first and appointments second, with initView only at the
                // end. Until both finish, the layout has no adapter, while the toolbar setup below
                // runs at once.
                new JsonUtils.StringToObjectTask<>(getGson(), delivery.formDataJson, JsonObject.class, new JsonCallback() {

                    @Override
                    public void onResult(Object result) {
                        appointmentsViewModel.formData = (JsonObject) result;
                        new JsonUtils.StringToObjectTask<>(getGson(), delivery.appointmentsJson, Appointments.class, new JsonCallback() {

                            @Override
                            public void onResult(Object result) {
                                appointmentsViewModel.appointments = (Appointments) result;
                                buildItems(ServiceAppointmentAppointmentsView.this);
                                initView(b);
                            }
                        }).execute();
                    }
                }).execute();
            } else {
                // Without arguments, the view is built from whatever the view model already holds,
                // which may be an empty row list.
                initView(b);
            }
        } else {
            // After a rotation the fragment-scoped view model is retained, so its items and form
            // data are reused without parsing again.
            initView(b);
        }
        // Runs right away in every branch, without waiting for the asynchronous parsing.
        ColorUtils.setStatusBarColor(getActivity(), this.viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorToolbarBackground());
        toolbar.setColors(this.viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments());
        AppUtils.setSyncToolbarTitle(viewModel, toolbar);

        // The title was set before the parsing started, so it is already known here; an empty one
        // falls back to the default text from the language settings.
        if (TextUtils.isEmpty(appointmentsViewModel.title)) {
            setTitle(this.viewModel.getLanguage().getServiceAppoinment_appointments_title());
        } else {
            setTitle(appointmentsViewModel.title);
        }
        setIndicatorTint(ColorUtils.parseColor(this.viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorActivityindicator()));
    }

    // Flattens the appointment groups into header rows followed by their selectable appointment rows.
    public static void buildItems(ServiceAppointmentAppointmentsView view) {
		// Clearing and refilling the same list the adapter holds keeps the adapter bound to it.
		// Callers that already have an adapter must call notifyDataSetChanged afterwards, as
		// viewModelAppointmentsLoaded does.
		view.appointmentsViewModel.getAdapterItems().clear();
		// appointments and its item list must be non-null here, or the loop throws.
		for (AppointmentsItem item : view.appointmentsViewModel.appointments.getItems()) {
			AppointmentsAdapterItem headerItem = new AppointmentsAdapterItem();
			headerItem.title = item.getTitle();
			// Example: a group with 3 section items gives a header with appointmentCount 3
			// followed by 3 rows. A group with null section items gives a header with count 0 and
			// no rows.
			headerItem.appointmentCount = item.getSectionItems() != null ? item.getSectionItems().size() : 0;
			headerItem.isHeader = true;
			view.appointmentsViewModel.getAdapterItems().add(headerItem);

			if (item.getSectionItems() != null && item.getSectionItems().size() > 0) {

				for (AppointmentsSectionItem item2 : item.getSectionItems()) {
					AppointmentsAdapterItem appointmentItem = new AppointmentsAdapterItem();
					appointmentItem.sectionItem = item2;
					appointmentItem.isAppointment = true;
					view.appointmentsViewModel.getAdapterItems().add(appointmentItem);
				}
			}
		}
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen name matches the view tag set in onCreateView and the value returned by
        // getScreenName.
        if (getMainActivity() != null)
            getMainActivity().analytics.logScreenView("ServiceAppointmentTimeTableView", tag);
    }

    @Override
    public void onItemDeleted(String tag, FormularItemType sectionItemType) {
        // Deleting a form value only closes the keyboard; the rows are not reloaded.
        InputCheckUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onItemSelected(String tag, FormularItemType sectionItemType) {
    }

    @Override
    public void onItemSubmitted(String key, FormularItemType sectionItemType, String itemKey, String value, String label) {
        showLoadingOverlay();
        NH_Application.backendApi.getAppointmentDates(appointmentsViewModel.groupId, appointmentsViewModel.locationId, AppUtils.getModelIdString(viewModel), appointmentsViewModel.vehicleId, appointmentsViewModel.operations, appointmentsViewModel.formData, new Callback() {

            @Override
            public void onSuccess(Object response, Boolean fromCache) {
                Appointments apvs = (Appointments) response;
                if (!isAdded()) return;
                // A null or empty result leaves the current rows as they are and shows the
                // no-appointments alert.
                if (apvs.getItems() != null && apvs.getItems().size() > 0) {
                    viewModelAppointmentsLoaded(apvs);
                } else {
                    // no appointments available
                    InputCheckUtils.showMessage(getContext(), viewModel.getLanguage().getAlertNoAppointmentAvailable());
                    hideLoadingOverlay();
                }
            }

            @Override
            public void onFailure(Error error, RootBaseModel response) {
                AppUtils.formatErrorMessage("failure: ", error, ">", response);
                if (!isAdded()) return;
                // The server's message is shown only when the response carries one; otherwise the
                // overlay just closes.
                if (response != null && !TextUtils.isEmpty(response.getMessage()))
                    InputCheckUtils.showMessage(getContext(), response.getMessage());
                hideLoadingOverlay();
            }

            private void viewModelAppointmentsLoaded(Appointments apvs) {
                // Rebuilding makes new row objects, so any earlier selection is lost and the user
                // must choose again.
                appointmentsViewModel.appointments = apvs;
                buildItems(ServiceAppointmentAppointmentsView.this);

                adapter.notifyDataSetChanged();
                hideLoadingOverlay();
            }
        });
    }

    @Override
    public String getScreenName() {
        return "ServiceAppointmentTimeTableView";
    }

}
