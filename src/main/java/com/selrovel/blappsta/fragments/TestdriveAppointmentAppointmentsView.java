/*
 * Shows test-drive appointment slots as one selectable list and registers the slot the user picks
 * with the backend. onCreateView gets a fragment-scoped view model. onViewCreated fills that view
 * model from the arguments unless a rotation kept them, then calls initView, which flattens the
 * sections into adapter items and wires up the list. Row taps and checkbox clicks both go through
 * toggleItemSelection, so at most one appointment row is selected through them. The next button
 * runs onNextClicked, which asks for confirmation and calls registerAppointment; only a "success"
 * code opens the registered screen.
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

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.adapters.AppointmentsAdapter;
import com.selrovel.blappsta.adapters.OnCheckBoxClickedListener;
import com.selrovel.blappsta.adapters.utils.AppointmentsAdapterItem;
import com.selrovel.blappsta.models.RegisteredDelivery;
import com.selrovel.blappsta.models.TestdriveAppointmentsDelivery;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.viewModels.TestdriveAppointmentAppointmentsViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$46;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.Appointments;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentsItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.AppointmentsSectionItem;
import com.selrovel.blappsta_backend_sdk.data.models.appointment.RegisterAppointment;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

public class TestdriveAppointmentAppointmentsView extends MainActivityToolbarFragment implements IFragment, DialogListener {

  /**
   * Passed as the second argument of logScreenView in onResume.
   */
  public final String tag = TestdriveAppointmentAppointmentsView.class.getSimpleName();
  /**
   * Created in initView, and toggleItemSelection calls notifyDataSetChanged on it, so selection
   * changes are only valid after initView has run.
   */
  public AppointmentsAdapter adapter;
  /**
   * Assigned in onCreateView; it holds title, itemId, makeObj, appointments and adapter items, so
   * they outlive a rotation.
   */
  public TestdriveAppointmentAppointmentsViewModel appointmentsViewModel;

  /**
   * Needs appointmentsViewModel.appointments to be set whenever the adapter item list is still
   * empty, because the flattening loop reads its items.
   */
  public final void initView(View view) {
    view.setBackgroundColor(ColorUtils.parseColor( viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorBackground()));

    ImageView shadow = (ImageView) view.findViewById(R.id.gradient_view);
    // SRC_IN tints the gradient image with the screen background colour, so the shadow fades into
    // the background.
    shadow.setColorFilter(ColorUtils.parseColor( viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorBackground()), PorterDuff.Mode.SRC_IN);

    nextButton = (MaterialButton) view.findViewById(R.id.button);
    nextButton.setBackgroundColor(ColorUtils.parseColor( viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorButtonBackground()));
    nextButton.setTextColor(ColorUtils.parseColor( viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorButtonText()));
    nextButton.setText(viewModel.getLanguage().getTestdriveAppoinment_appointments_nextButton());

    nextButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onNextClicked(TestdriveAppointmentAppointmentsView.this);
      }
    });

    RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    recyclerView.setBackgroundColor(ColorUtils.parseColor( viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorListBackground()));
    // One column in vertical orientation makes the grid behave as a plain vertical list.
    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
    recyclerView.setVerticalScrollBarEnabled(false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    // The list is only built while empty, so after a rotation the kept items and their isSelected
    // flags are reused instead of being added twice. Example: section A with 2 slots and section B
    // with null slots gives 4 items: header A (count 2), two appointment rows, header B (count 0).
    if(appointmentsViewModel.getAdapterItems().size() <1){
      // Flatten the sections into one list: a header row followed by its appointment rows
      for (AppointmentsItem section : appointmentsViewModel.appointments.getItems()) {
        AppointmentsAdapterItem header = new AppointmentsAdapterItem();
        header.title = section.getTitle();
        header.appointmentCount = section.getSectionItems() != null ? section.getSectionItems().size() : 0;
        header.isHeader = true;
        appointmentsViewModel.getAdapterItems().add(header);
        if(section.getSectionItems()!= null && section.getSectionItems().size() > 0){
          for(AppointmentsSectionItem item : section.getSectionItems()){
            AppointmentsAdapterItem entry = new AppointmentsAdapterItem();
            entry.sectionItem = item;
            entry.isAppointment = true;
            appointmentsViewModel.getAdapterItems().add(entry);
          }
        }
      }
    }
    adapter = new AppointmentsAdapter(getActivity(), appointmentsViewModel.getAdapterItems(), viewModel.getSettings(), viewModel.getLanguage());
    adapter.onCheckBoxClickedListener = new OnCheckBoxClickedListener() {
      @Override
      public void onCheckBoxClicked(int position) {
        toggleItemSelection(TestdriveAppointmentAppointmentsView.this, position);
      }
    };
    recyclerView.setAdapter(adapter);
    ItemClickSupport.addTo(recyclerView).onItemClickListener = new ItemClickSupport.OnItemClickListener() {
      @Override
      public void onItemClicked(RecyclerView parent, int position, View itemView) {
        // Taps are ignored while the fragment has no main activity.
        if (getMainActivity() == null) return;

        toggleItemSelection(TestdriveAppointmentAppointmentsView.this, position);
      }
    };
  }

  public MaterialButton nextButton;

  public TestdriveAppointmentAppointmentsView() {
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view returned by the superclass is discarded; this fragment inflates its own layout.
    super.onCreateView(inflater, container, savedInstanceState);


    View view = inflater.inflate(R.layout.testdriveappointmentappointments_view, container, false);
    view.setTag("TestdriveAppointmentAppointmentsView");
    setHasOptionsMenu(false);
    // ViewModelProvider(this) ties the view model to this fragment, so the same instance comes
    // back after a rotation; onViewCreated reads it, so it must be set here first.
    appointmentsViewModel = new ViewModelProvider(this).get(TestdriveAppointmentAppointmentsViewModel.class);
    return view;
  }

  @Override
  public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // After a rotation the arguments are not parsed again. initView works from the title,
    // appointments and adapter items already kept in the fragment-scoped view model. A new view
    // model (the process was ended) reads them again.
    if (savedInstanceState == null || appointmentsViewModel.appointments == null) {
      // Cleared first so a title from earlier arguments is not shown when the new arguments carry
      // none.
      appointmentsViewModel.title = null;
      Bundle extras = this.getArguments();
      if (extras != null) {
        final TestdriveAppointmentsDelivery delivery = extras.getParcelable("testdriveAppointment_params");
        appointmentsViewModel.title = extras.getString("testdriveAppointment_title");
        appointmentsViewModel.itemId = delivery.itemId;
        appointmentsViewModel.makeObj = delivery.makeObj;
        // Parsing runs as a task and initView only runs in its callback, so the list is built
        // after appointments is set; the toolbar code below does not wait for it.
        new JsonUtils.StringToObjectTask<>(getGson(), delivery.appointmentsJson, Appointments.class, new JsonCallback() {
              @Override
              public void onResult(Object object) {
                appointmentsViewModel.appointments = (Appointments) object;
                initView(view);
              }
            }).execute();
      } else {
        initView(view);
      }
    } else {
      initView(view);
    }
    ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorToolbarBackground());
    toolbar.setColors(viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments());
    AppUtils.setSyncToolbarTitle(viewModel, toolbar);
    // A missing or empty title from the arguments falls back to the language title.
    if(!TextUtils.isEmpty(appointmentsViewModel.title) ) {
      setTitle(appointmentsViewModel.title);
    }else {
      setTitle(viewModel.getLanguage().getServiceAppoinment_appointments_title());
    }
    setIndicatorTint(ColorUtils.parseColor( viewModel.getSettings().getColors().getColorsServiceAppoinmentAppointments().getColorActivityindicator()));
  }

  /**
   * Nothing extra is written to the bundle; the screen state lives in the view model.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.info, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  /**
   * Static, with the fragment passed in. If several appointment rows were selected the loop keeps
   * the last one, but toggleItemSelection leaves at most one.
   */
  public static void onNextClicked(TestdriveAppointmentAppointmentsView que) {
    InputCheckUtils.hideKeyboard(que.getMainActivity());
    AppointmentsSectionItem selectedItem = null;
    for (AppointmentsAdapterItem item:  que.appointmentsViewModel.getAdapterItems()) {
      if(item.isAppointment && item.isSelected){
        selectedItem = item.sectionItem;
      }
    }
    final AppointmentsSectionItem selectedFinal = selectedItem;
    if (selectedItem != null) {
      // The dialog has an empty title; OK registers the chosen slot and cancel only dismisses.
      InputCheckUtils.showDialog(que.getContext(),"",
          que.viewModel.getLanguage().getConfirmAppointmentMessage(),
          que.viewModel.getLanguage().getConfirmAppointmentMessage_ok(),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              registerAppointment(que,selectedFinal);
            }
          },
          que.viewModel.getLanguage().getConfirmAppointmentMessage_cancel(),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          });
    }else{
      // Nothing is sent when no appointment row is selected.
      InputCheckUtils.showMessage(que.getContext(),que.viewModel.getLanguage().getServiceAppoinment_chooseAppointment());
      return;
    }
  }

  /**
   * The loading overlay is shown first and is hidden in both callbacks, but only while the
   * fragment is still added.
   */
  public static void registerAppointment(final TestdriveAppointmentAppointmentsView que,final  AppointmentsSectionItem item) {
    que.showLoadingOverlay();
    BackendApi backendApi = NH_Application.backendApi;
    String modelId = AppUtils.getModelIdString(que.viewModel);
    Callback callback = new Callback() {
          @Override
          public void onSuccess(Object response, Boolean cache) {
            RegisterAppointment object = (RegisterAppointment) response;
            if(que.isAdded()){
              if(!TextUtils.isEmpty(object.getSuccessMsg())) {
                InputCheckUtils.showMessage(que.getContext(),object.getSuccessMsg());
              }
              if(que.getMainActivity()!=null) {
                // Only the code "success" leads to the registered screen. With any other code the
                // message, if present, is shown and the user stays on the list.
                if(object.getCode() != null && object.getCode().equals("success")) {
                  RegisteredDelivery delivery = new RegisteredDelivery();
                  delivery.registerAppointment = object;
                  que.getMainActivity().switchToFragment( ItemType.APPOINTMENT_REGISTERED, null,delivery,null);

                }
              }
              que.hideLoadingOverlay();
            }
          }

          @Override
          public void onFailure(Error error, RootBaseModel response) {
            AppUtils.formatErrorMessage("failure: ",error,">",response);
            if(que.isAdded()){
              que.hideLoadingOverlay();
            }
          }
        };
    // The stored make object is parsed back to JSON and sent along with the chosen time slot
    Gson gson = backendApi.gson;
    // The request holds the model id, the location item id, both check-in time values, the
    // check-out time and the callback. It is passed as the callback of the parse task below, so it
    // receives the parsed make JsonObject.
    BackendApi$46 request = new BackendApi$46(backendApi, modelId, que.appointmentsViewModel.itemId,
        item.getCheckInTime_(), item.getCheckInTime(), item.getCheckOutTime(), callback);
    new JsonUtils.StringToObjectTask<>(gson, que.appointmentsViewModel.makeObj, JsonObject.class, request).execute();
  }

  /**
   * Selecting an appointment row clears every flag and then flips that row, so it ends up selected
   * even if it was already selected. Example: with rows [H, A1, A2] and A1 selected, tapping A2
   * leaves only A2 selected, and tapping A2 again keeps it selected. Tapping header H clears
   * nothing and only flips H's own flag.
   */
  public static void toggleItemSelection(TestdriveAppointmentAppointmentsView que, int position) {
    if(que.appointmentsViewModel.getAdapterItems().get(position).isAppointment){
      for (AppointmentsAdapterItem item: que.appointmentsViewModel.getAdapterItems()) {
        item.isSelected = false;
      }
    }
    que.appointmentsViewModel.getAdapterItems().get(position).isSelected = !que.appointmentsViewModel.getAdapterItems().get(position).isSelected;
    que.adapter.notifyDataSetChanged();
  }

  @Override
  public void onItemSelected(String itemKey, FormularItemType type) {

  }

  @Override
  public void onItemSubmitted(String key, FormularItemType type, String itemKey, String value, String label) {

  }

  /**
   * The only DialogListener callback here with behaviour is this one, which hides the keyboard;
   * the other two are empty.
   */
  @Override
  public void onItemDeleted(String itemKey, FormularItemType type) {
    InputCheckUtils.hideKeyboard(getActivity());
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
  public String getScreenName() {
    return "TestdriveAppointmentAppointmentsView";
  }

  @Override
  public void onResume() {
    super.onResume();
    // Logged on every resume, but only when a main activity is present.
    if(getMainActivity() != null) getMainActivity().analytics.logScreenView("TestdriveAppointmentAppointmentsView",this.tag);
  }

}
