/*
 * Shows a form where the user confirms one video-chat appointment slot carried in a
 * VideoChatDelivery, then posts the request to the backend. onViewCreated loads the title and
 * delivery into the view model and colours the screen. It then wires the send button and an
 * observer on appointmentSent. Once per view model it builds a two-section form sequence,
 * serialises it to JSON and fills params with the profile name and the delivery's date and time.
 * Form rows are drawn from sequence, sequenceJson and params. submitAppointment reads params and
 * profile data back, and the observer reports the outcome.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.models.VideoChatDelivery;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.viewModels.VideoChatAppointmentViewModel;
import com.selrovel.blappsta.viewModels.VideoChatAppointmentViewModel$1;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$56;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Item;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SequenceBaseModel;

import java.util.ArrayList;

/**
 * Form screen for one appointment; its DialogListener callbacks receive events from the generated
 * form rows.
 */
public class VideoChatAppointmentView extends MainActivityToolbarFragment implements IFragment,
		DialogListener {


	/**
	 * Holds the section headers and form rows, which are cleared and rebuilt on every
	 * onViewCreated.
	 */
	public LinearLayout contentLayout;

	/**
	 * Keeps title, delivery, sequence, sequenceJson, params and appointmentSent across view
	 * recreation, so the form is built only once.
	 */
	public VideoChatAppointmentViewModel appointmentViewModel;
	public final String tag = VideoChatAppointmentView.class.getSimpleName();

	@Override
	public String getScreenName() {
		return "VideoChatAppointmentViewModel";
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
		// Only deletion reacts, by hiding the soft keyboard; submit and select events are ignored
		// here.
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
		final View rootView = inflater.inflate(R.layout.videochatappointment_view, container, false);
		rootView.setTag("VideoChatAppointmentViewModel");
		// no options menu
		setHasOptionsMenu(false);
		// Scoped to this fragment, so a configuration change returns the same instance with its
		// form state intact.
		appointmentViewModel =  new ViewModelProvider(this).get(VideoChatAppointmentViewModel.class);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// track screen view
		if (getMainActivity() != null) {
			// getMainActivity() can be null while detached, so the screen view is logged only when
			// attached.
			getMainActivity().analytics.logScreenView("VideoChatAppointmentViewModel", tag);
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The title and delivery are read from the arguments on a fresh start and into a new view
		// model (the process was ended). After a rotation the view model keeps both.
		if (savedInstanceState == null || appointmentViewModel.delivery == null) {
			// initialize Viewmodel
			appointmentViewModel.title = null;
			// Absent arguments leave the title null, which falls back to the localised title
			// below.
			Bundle arguments = getArguments();
			if (arguments != null) {
				appointmentViewModel.title = arguments.getString("VideoChatView_title");
				// Checked before casting so a missing entry keeps whatever delivery the view model
				// already holds.
				if (arguments.getParcelable("VideoChatView_params") != null) {
					appointmentViewModel.delivery = (VideoChatDelivery) arguments.getParcelable("VideoChatView_params");
				}
			}
		}

		// Every colour on this screen comes from the shared settings' video-chat appointment
		// palette.
		ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsVideoChatAppointmentView().getColorToolbarBackground());
		toolbar.setColors(viewModel.getSettings().getColors().getColorsVideoChatAppointmentView());
		AppUtils.setSyncToolbarTitle(viewModel, toolbar);
		// A non-empty title from the arguments wins; null or "" falls back to the language
		// default.
		if (!TextUtils.isEmpty(appointmentViewModel.title)) {
			setTitle(appointmentViewModel.title);
		} else {
			setTitle(viewModel.getLanguage().getVideoChat_appointment_title());
		}
		setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsVideoChatAppointmentView().getColorActivityindicator()));
		view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsVideoChatAppointmentView().getColorBackground()));

		ImageView gradientView = view.findViewById(R.id.gradient_view);
		// SRC_IN keeps the gradient image's alpha shape but paints it in the list background
		// colour.
		gradientView.setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsVideoChatAppointmentView().getColorListBackground()), PorterDuff.Mode.SRC_IN);


		contentLayout = view.findViewById(R.id.linearLayout_content);
		contentLayout.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsVideoChatAppointmentView().getColorListBackground()));


		// The button only starts submitAppointment; the result arrives through appointmentSent.
		final MaterialButton btnSend = view.findViewById(R.id.button);
		btnSend.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsVideoChatAppointmentView().getColorButtonBackground()));
		btnSend.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsVideoChatAppointmentView().getColorButtonText()));
		btnSend.setText(viewModel.getLanguage().getVideoChat_appointment_button());
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitAppointment();
			}
		});


		// Created lazily so the LiveData survives recreation. Observing with the view lifecycle
		// owner drops the old observer when the view is destroyed, so recreated views don't stack
		// observers.
		if (appointmentViewModel.appointmentSent == null) {
			appointmentViewModel.appointmentSent = new MutableLiveData<>();
		}
		appointmentViewModel.appointmentSent.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
			@Override
			public void onChanged(@Nullable Boolean success) {
				// True shows the success text and leaves the screen via backPressedSafely. False
				// shows the failure text and keeps the form for another try. Both paths hide the
				// overlay started in submitAppointment.
				if (success) {
					InputCheckUtils.showMessage(getMainActivity(), viewModel.getLanguage().getVideoChat_appointment_appointment_sent_successfully());
					getMainActivity().backPressedSafely();
				} else {
					InputCheckUtils.showMessage(getMainActivity(), viewModel.getLanguage().getVideoChat_appointment_appointment_sent_failed());
				}
				hideLoadingOverlay();
			}
		});

		// Each new view starts without the loading overlay.
		hideLoadingOverlay();

		// build the form and its values only once
		if (appointmentViewModel.sequenceJson == null) {
			Language language = viewModel.getLanguage();
			// Without a profile nothing is built and sequenceJson stays null, so the build is
			// tried again on the next view creation.
			if (viewModel.getProfile() != null) {
				// The first section holds three read-only SINGLELABEL rows keyed firstname, date
				// and time. The second section holds one TEXTVIEW keyed note. Each key matches a
				// params property, so a row shows that property's value.
				appointmentViewModel.sequence = new SequenceBaseModel();
				ArrayList<Item> sections = new ArrayList<>();
				appointmentViewModel.sequence.setItems(sections);

				Item dataSection = new Item();
				dataSection.setTitle(language.getVideoChat_appointment_sectiontitle_data());
				sections.add(dataSection);
				ArrayList<SectionItem> dataItems = new ArrayList<>();
				dataSection.setSectionItems(dataItems);

				SectionItem nameItem = new SectionItem();
				nameItem.setLabel(language.getVideoChat_appointment_rowtitle_name());
				nameItem.setInternalItemType(FormularItemType.SINGLELABEL);
				// Despite the key, this row shows the full name that is stored under "firstname"
				// in params.
				nameItem.setItemKey("firstname");
				dataItems.add(nameItem);

				SectionItem dateItem = new SectionItem();
				dateItem.setLabel(language.getVideoChat_appointment_rowtitle_date());
				dateItem.setInternalItemType(FormularItemType.SINGLELABEL);
				dateItem.setItemKey("date");
				dataItems.add(dateItem);

				SectionItem timeItem = new SectionItem();
				timeItem.setLabel(language.getVideoChat_appointment_rowtitle_time());
				timeItem.setInternalItemType(FormularItemType.SINGLELABEL);
				timeItem.setItemKey("time");
				dataItems.add(timeItem);

				Item notesSection = new Item();
				notesSection.setTitle(language.getVideoChat_appointment_sectiontitle_notes());
				sections.add(notesSection);
				ArrayList<SectionItem> notesItems = new ArrayList<>();
				notesSection.setSectionItems(notesItems);

				SectionItem noteItem = new SectionItem();
				noteItem.setInternalItemType(FormularItemType.TEXTVIEW);
				// "note" is not put into params here; submitAppointment only sends a note if the
				// form row added it.
				noteItem.setItemKey("note");
				noteItem.setPlaceholder(language.getVideoChat_appointment_hint_notes());
				notesItems.add(noteItem);

				Gson gson = JsonUtils.createGson();
				JsonObject sequenceJson;
				try {
					sequenceJson = (JsonObject) gson.toJsonTree(appointmentViewModel.sequence);
				} catch (JsonParseException e) {
					AppUtils.handleParseException("Exception: ", e, e);
					sequenceJson = null;
				}
				// A failed serialisation stores null, which makes the check above rebuild the form
				// next time.
				appointmentViewModel.sequenceJson = sequenceJson;

				Profile profile = viewModel.getProfile();
				VideoChatDelivery delivery = appointmentViewModel.delivery;
				appointmentViewModel.params = new JsonObject();
				// Example: first name "Anna" and name "Berg" give "Anna Berg". A missing part
				// leaves a stray space, because this string is not trimmed.
				String clientname = profile.getFirstname() + " " + profile.getName();
				appointmentViewModel.params.addProperty("firstname", clientname);
				// Date and time come from the delivery; the list screen sets them before it opens
				// this screen, and delivery must be non-null here.
				appointmentViewModel.params.addProperty("date", delivery.date);
				appointmentViewModel.params.addProperty("time", delivery.time);
			}
		}

		// Cleared first so a recreated view does not add the rows a second time.
		contentLayout.removeAllViews();
		if (appointmentViewModel.sequence != null && appointmentViewModel.sequence.getItems() != null && appointmentViewModel.sequence.getItems().size() > 0) {
			for (final Item sectionItem : appointmentViewModel.sequence.getItems()) {

				// Each section gets a header followed by its rows.
				FormularSectionHeader sectionHeader = new FormularSectionHeader(getContext(), viewModel.getSettings(), sectionItem);
				contentLayout.addView(sectionHeader);


				if (sectionItem.getSectionItems() != null && sectionItem.getSectionItems().size() > 0) {
					for (final SectionItem sectionSubItem : sectionItem.getSectionItems()) {
						FormularItemType sectionSubItemType = sectionSubItem.getInternalItemType();
						// Passes this fragment as the listener so row events reach the
						// DialogListener methods. A null view, for a type the helper does not
						// render, is skipped.
						View subItemView = InputCheckUtils.createFormularItemView(sectionSubItemType, appointmentViewModel.sequenceJson, sectionSubItem, appointmentViewModel.params, this, getContext(), getChildFragmentManager(), viewModel.getSettings(), viewModel.getLanguage());
						if (subItemView != null) {
							contentLayout.addView(subItemView);
						}
					}
				}
			}
		}

	}

	/**
	 * Builds the request body from profile data, the view-model params and the delivery's
	 * video-chat IDs, then posts it. Completion is signalled through appointmentSent.
	 */
	public void submitAppointment() {
		InputCheckUtils.hideKeyboard(getMainActivity());
		// The overlay stays until the appointmentSent observer hides it.
		showLoadingOverlay();

		String clientname = viewModel.getProfile().getFirstname() + " " + viewModel.getProfile().getName();
		// Trimming drops the joining space when one part is empty: "" + " " + "Berg" becomes
		// "Berg".
		clientname = clientname.trim();

		// A missing mail address or mobile number is sent as "" rather than left out.
		String email = "";
		if (!TextUtils.isEmpty(viewModel.getProfile().getMail())) {
			email = viewModel.getProfile().getMail();
		}

		String phone = "";
		if (!TextUtils.isEmpty(viewModel.getProfile().getMobiltel())) {
			phone = viewModel.getProfile().getMobiltel();
		}


		String notes = "";
		if (appointmentViewModel.params.has("note")) {
			notes = appointmentViewModel.params.get("note").getAsString();
		}

		// The push token stored under "FCMPushtoken" goes out as firebaseToken in the body.
		String firebasePushToken = PreferenceUtils.getString(getMainActivity(), "FCMPushtoken");

		String holdingID = appointmentViewModel.delivery.videoChat.getHoldingID();
		String channelID = appointmentViewModel.delivery.videoChat.getChannelID();
		String widgetID = appointmentViewModel.delivery.videoChat.getWidgetID();
		// Date and time are read back from params, where the form build copied them from the
		// delivery.
		String date = appointmentViewModel.params.get("date").getAsString();
		String time = appointmentViewModel.params.get("time").getAsString();

		// send the appointment request to the backend
		BackendApi backendApi = NH_Application.backendApi;
		// The callback is constructed with this screen's view model and wrapped by BackendApi$56
		// for the post.
		VideoChatAppointmentViewModel$1 callback = new VideoChatAppointmentViewModel$1(appointmentViewModel);
		JsonObject body = AppUtils.buildJsonObject("holding", holdingID, "channel", channelID);
		body.addProperty("widget", widgetID);
		body.addProperty("name", clientname);
		body.addProperty("email", email);
		body.addProperty("phone", phone);
		body.addProperty("comment", notes);
		body.addProperty("date", date);
		body.addProperty("time", time);
		body.addProperty("firebaseToken", firebasePushToken);
		// POSTs the JSON body to the backend's base URL plus the add-appointment path.
		backendApi.networkUtils.post(backendApi.baseUrl, "/api/3.0/videochatmobilapp/appaddappointment", body, new BackendApi$56(backendApi, callback));

	}


}
