/*
 * Lists free video-chat appointment slots grouped by day and lets the user pick one time before
 * opening the appointment form. onViewCreated loads the title and VideoChatDelivery into the view
 * model and colours the screen. It sets up a one-column RecyclerView over the view model's item
 * list and observes appointments. When the delivery has every video-chat ID, it posts a request
 * for free slots. onAppointmentsLoaded flattens each day into a header followed by its time rows,
 * re-marking an earlier choice. Taps toggle selection; the button copies the chosen slot into the
 * delivery and switches to VIDEOCHAT_APPOINTMENT.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.adapters.VideoChatAppointmentsAdapter;
import com.selrovel.blappsta.adapters.utils.VideoChatAppointmentsAdapterItem;
import com.selrovel.blappsta.models.VideoChatDelivery;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.viewModels.VideoChatAppointmentsViewModel;
import com.selrovel.blappsta.viewModels.VideoChatAppointmentsViewModel$1;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$55;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.videoChat.Appointment;

import java.util.ArrayList;
import java.util.List;

/**
 * Slot-picker screen; it leads into VideoChatAppointmentView through the shared delivery object.
 */
public class VideoChatAppointmentsView extends MainActivityToolbarFragment implements IFragment,
		DialogListener {


	/**
	 * Holds title, delivery, appointments, selectedItem and the flat item list across view
	 * recreation.
	 */
	public VideoChatAppointmentsViewModel appointmentsViewModel;

	public MaterialButton btnSend;

	/**
	 * Replaced on every onViewCreated and notified after each change to the item list.
	 */
	public VideoChatAppointmentsAdapter adapter;
	public final String tag = VideoChatAppointmentsView.class.getSimpleName();

	@Override
	public String getScreenName() {
		return "ServiceAppointmentTimeTableView";
	}

	@Override
	public boolean isTabBarVisible() {
		return true;
	}

	@Override
	public boolean isNavigationBarVisible() {
		return false;
	}

	@Override
	public void onItemSubmitted(final String key, final FormularItemType formularItemType,
	                            final String itemKey, final String value, final String label) {

	}

	@Override
	public void onItemSelected(final String key, final FormularItemType formularItemType) {

	}

	@Override
	public void onItemDeleted(String key, FormularItemType formularItemType) {
		// Deleting an item only hides the keyboard; the other DialogListener callbacks do nothing.
		InputCheckUtils.hideKeyboard(getActivity());
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.info, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
	                         final ViewGroup container,
	                         final Bundle savedInstanceState) {
		// Inflate the layout for fragment
		super.onCreateView(inflater, container, savedInstanceState);
		final View rootView = inflater.inflate(R.layout.serviceappointmentappointments_view, container, false);
		rootView.setTag("ServiceAppointmentTimeTableView");
		// no options menu
		setHasOptionsMenu(false);
		// Fragment-scoped, so loaded slots and the last selection survive a configuration change.
		appointmentsViewModel =  new ViewModelProvider(this).get(VideoChatAppointmentsViewModel.class);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// track screen view
		if (getMainActivity() != null) {
			getMainActivity().analytics.logScreenView("ServiceAppointmentTimeTableView", tag);
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Arguments are read on a fresh start and into a new view model (the process was ended);
		// after a rotation the view model keeps the title and delivery.
		if (savedInstanceState == null || appointmentsViewModel.delivery == null) {
			// initialize Viewmodel
			appointmentsViewModel.title = null;
			Bundle arguments = getArguments();
			if (arguments != null) {
				appointmentsViewModel.title = arguments.getString("serviceAppointment_title");
				// Only a present parcelable replaces the delivery held by the view model.
				if (arguments.getParcelable("serviceAppointment_params") != null) {
					appointmentsViewModel.delivery = (VideoChatDelivery) arguments.getParcelable("serviceAppointment_params");
				}
			}
		}

		ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsVideoChatAppointmentsView().getColorToolbarBackground());
		toolbar.setColors(viewModel.getSettings().getColors().getColorsVideoChatAppointmentsView());
		AppUtils.setSyncToolbarTitle(viewModel, toolbar);
		if (!TextUtils.isEmpty(appointmentsViewModel.title)) {
			setTitle(appointmentsViewModel.title);
		} else {
			setTitle(viewModel.getLanguage().getVideoChat_appointments_title());
		}
		setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsVideoChatAppointmentsView().getColorActivityindicator()));
		view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsVideoChatAppointmentsView().getColorBackground()));

		ImageView gradientView = view.findViewById(R.id.gradient_view);
		// Unlike the form screen, the gradient is tinted with the page background colour, not the
		// list colour.
		gradientView.setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsVideoChatAppointmentsView().getColorBackground()), PorterDuff.Mode.SRC_IN);


		btnSend = view.findViewById(R.id.button);
		btnSend.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsVideoChatAppointmentsView().getColorButtonBackground()));
		btnSend.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsVideoChatAppointmentsView().getColorButtonText()));
		btnSend.setText(viewModel.getLanguage().getVideoChat_appointments_button());
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				VideoChatAppointmentsAdapterItem selectedItem = null;

				// Header rows are ignored; if several time rows were marked, the last one in list
				// order wins.
				for (VideoChatAppointmentsAdapterItem item : appointmentsViewModel.getItems()) {
					if (item.isTime && item.selected) {
						selectedItem = item;
					}
				}

				// With no time row selected, the user gets the selection-required message and
				// stays on the list.
				if (selectedItem != null && selectedItem.time != null) {
					// Remembered so onAppointmentsLoaded can mark this slot again after the list
					// is rebuilt.
					appointmentsViewModel.selectedItem = selectedItem;

					if (getMainActivity() != null) {
						VideoChatDelivery delivery = appointmentsViewModel.delivery;
						// Writes into the view model's own delivery object, which is then handed
						// to the form screen that prefills date and time from it.
						delivery.date = selectedItem.date.value;
						delivery.dateCaption = selectedItem.date.caption;
						delivery.time = selectedItem.time.value;
						delivery.timeCaption = selectedItem.time.caption;

						// Navigation happens only while attached; otherwise the choice is kept but
						// nothing opens.
						getMainActivity().switchToFragment(ItemType.VIDEOCHAT_APPOINTMENT, null, delivery, null);
					}
				} else {
					InputCheckUtils.showMessage(getContext(), viewModel.getLanguage().getVideoChat_appointments_selection_required());
				}

			}
		});


		RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
		recyclerView.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsVideoChatAppointmentsView().getColorListBackground()));
		// One span with vertical orientation, not reversed, gives a single-column vertical
		// list.
		final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
		recyclerView.setVerticalScrollBarEnabled(false);
		recyclerView.setLayoutManager(gridLayoutManager);
		// Row changes never change the RecyclerView's own size, so layout can skip re-measuring
		// it.
		recyclerView.setHasFixedSize(true);
		adapter = new VideoChatAppointmentsAdapter(getActivity(), appointmentsViewModel.getItems(), viewModel.getSettings(), viewModel.getLanguage());
		// Adapter row clicks drive selection; the ItemClickSupport listener below only hides the
		// keyboard.
		adapter.onItemClickListener=new VideoChatAppointmentsAdapter.OnItemClickListener() {
			@Override
			public void onClick(int position) {
				toggleItemSelection(position);
			}
		};
		recyclerView.setAdapter(adapter);

		ItemClickSupport.addTo(recyclerView).onItemClickListener = this::onItemClick;

		// Created lazily and observed through the view lifecycle, so recreated views neither lose
		// the data nor stack observers.
		if (appointmentsViewModel.appointments == null) {
			appointmentsViewModel.appointments = new MutableLiveData<>();
		}
		appointmentsViewModel.appointments.observe(getViewLifecycleOwner(), new Observer<List<Appointment>>() {
			@Override
			public void onChanged(@Nullable List<Appointment> items) {
				// The list passed in is not used directly, because onAppointmentsLoaded reads the
				// LiveData's current value itself.
				onAppointmentsLoaded(items);
			}
		});

		// delivery
		VideoChatDelivery params = appointmentsViewModel.delivery;

		// A missing delivery, video chat, chat API key or any of the three IDs shows a generic
		// error and sends no request. The chat API key is checked but not sent.
		if (params == null || params.videoChat == null || TextUtils.isEmpty(params.videoChat.getChatApiKey()) || TextUtils.isEmpty(params.videoChat.getHoldingID()) || TextUtils.isEmpty(params.videoChat.getChannelID()) || TextUtils.isEmpty(params.videoChat.getWidgetID())) {
			InputCheckUtils.showMessage(getMainActivity(), viewModel.getLanguage().getErrorOccurred());
		} else {
			// Hidden again at the end of onAppointmentsLoaded.
			showLoadingOverlay();

			String holdingID = params.videoChat.getHoldingID();
			String channelID = params.videoChat.getChannelID();
			String widgetID = params.videoChat.getWidgetID();

			// request the free appointments from the backend
			BackendApi backendApi = NH_Application.backendApi;
			VideoChatAppointmentsViewModel$1 callback = new VideoChatAppointmentsViewModel$1(appointmentsViewModel);
			JsonObject body = AppUtils.buildJsonObject("holding", holdingID, "channel", channelID);
			body.addProperty("widget", widgetID);
			// POSTs holding, channel and widget IDs; the callback is constructed with this view
			// model.
			backendApi.networkUtils.post(backendApi.baseUrl, "/api/3.0/videochatmobilapp/appgetappointments", body, new BackendApi$55(backendApi, callback));
		}

	}

	/**
	 * Rebuilds the flat adapter list from the current appointments value. A null or empty value
	 * leaves the list empty.
	 */
	public void onAppointmentsLoaded(List<Appointment> items) {
		List<VideoChatAppointmentsAdapterItem> itemsToBeAdded = new ArrayList<>();

		if (appointmentsViewModel.appointments != null && appointmentsViewModel.appointments.getValue() != null && appointmentsViewModel.appointments.getValue().size() > 0) {
			for (Appointment appointment:appointmentsViewModel.appointments.getValue()) {

				// Days with no times are skipped entirely, including their header.
				if (appointment.getTimes() != null && appointment.getTimes().size() > 0) {
					String date = appointment.getDay();
					// Both the value and the caption are the raw day string.
					String dateCaption = appointment.getDay();


					int timesCount = appointment.getTimes().size();
					VideoChatAppointmentsAdapterItem section = new VideoChatAppointmentsAdapterItem();
					// The header also carries the number of times listed under it.
					section.date = new VideoChatAppointmentsAdapterItem.Item(date, dateCaption, timesCount);
					section.isHeader = true;
					itemsToBeAdded.add(section);

					for (String time:appointment.getTimes()) {
						String timecaption = time;

						VideoChatAppointmentsAdapterItem appointmentItem = new VideoChatAppointmentsAdapterItem();
						appointmentItem.time = new VideoChatAppointmentsAdapterItem.Item(time, timecaption);
						appointmentItem.date = new VideoChatAppointmentsAdapterItem.Item(date, dateCaption);
						appointmentItem.isTime = true;

						// Example: if selectedItem has day D and time "10:00", the new row for D
						// at "10:00" is marked selected again. The match is by caption.
						if (appointmentsViewModel.selectedItem != null && (appointmentsViewModel.selectedItem.time.caption.equals(time) && appointmentsViewModel.selectedItem.date.caption.equals(appointment.getDay()))) {
							appointmentItem.selected = true;

						}

						itemsToBeAdded.add(appointmentItem);
					}
				}
			}
		}


		// The same list object from getItems() is cleared and refilled rather than replaced, then
		// the adapter is notified.
		appointmentsViewModel.getItems().clear();
		appointmentsViewModel.getItems().addAll(itemsToBeAdded);
		adapter.notifyDataSetChanged();

		hideLoadingOverlay();
	}

	private void onItemClick(final RecyclerView recyclerView, final int position, final View v) {
		InputCheckUtils.hideKeyboard(getActivity());
	}

	/**
	 * Tapping a time clears all flags and then flips the tapped one. A time that was already
	 * selected therefore stays selected: it is cleared to false, then flipped to true. Tapping a
	 * header flips only that header's flag.
	 */
	public void toggleItemSelection(final int position) {
		// selecting a time clears the previous selection
		if (appointmentsViewModel.getItems().get(position).isTime) {
			for (VideoChatAppointmentsAdapterItem item : appointmentsViewModel.getItems()) {
				item.selected = false;
			}
		}

		appointmentsViewModel.getItems().get(position).selected = !appointmentsViewModel.getItems().get(position).selected;
		adapter.notifyDataSetChanged();
	}
}
