/*
 * Shows the test drive appointment form, where the user picks values such as location, make and
 * model before moving on to the required-fields or appointment screens. On first display it loads
 * the profile, checks name and email, loads the form definition into
 * testdriveViewModel.appointment and draws it with buildForm. The numbered
 * TestdriveAppointmentView$ classes are the callbacks that chain these steps. Chosen values live
 * in testdriveViewModel.getFormValues(); onItemSubmitted updates dependent fields there, and
 * validateAndContinue checks required ones before asking the server for required fields.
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
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularCellSingleChoice;
import com.selrovel.blappsta.utils.customViews.FormularSectionHeader;
import com.selrovel.blappsta.viewModels.TestdriveAppointmentViewModel;
import com.selrovel.blappsta_backend_sdk.data.BackendApi;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$43;
import com.selrovel.blappsta_backend_sdk.data.BackendApi$44;
import com.selrovel.blappsta_backend_sdk.data.NetworkUtils;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.Value;
import com.selrovel.blappsta_backend_sdk.data.models.testdriveAppointment.Item;
import com.selrovel.blappsta_backend_sdk.data.models.testdriveAppointment.SectionItem;

import java.util.HashMap;
import java.util.List;

public class TestdriveAppointmentView extends MainActivityToolbarFragment implements IFragment, DialogListener {
    /**
     * Passed with the screen name to logScreenView in onResume.
     */
    public final String             tag = TestdriveAppointmentView.class.getSimpleName();
    /**
     * Holds params, title, the loaded appointment definition and the form values; it is assigned
     * in onCreateView, so it is null before that.
     */
    public        TestdriveAppointmentViewModel testdriveViewModel;
    public MaterialButton nextButton;
    /**
     * Holds the form rows; buildForm fills it, and onItemSubmitted finds cells in it by their item
     * key tag.
     */
    public LinearLayout contentLayout;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.info, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.testdriveappointment_view, container, false);

        v.setTag("TestdriveAppointmentView");

        // With false, the fragment does not take part in the options menu, so onCreateOptionsMenu
        // is not called while this holds.
        setHasOptionsMenu(false);

        // Scoped to this fragment, so the same instance comes back after a configuration change;
        // onViewCreated relies on this to skip reloading.
        testdriveViewModel = new ViewModelProvider(this).get(TestdriveAppointmentViewModel.class);

        return v;
    }

    @Override
    public void onResume(){
        super.onResume();
        if(getMainActivity() != null){
            // Runs on every resume, so returning to this screen logs it again.
            getMainActivity().analytics.logScreenView("TestdriveAppointmentView", tag);
        }
    }

    @Override
    public boolean isTabBarVisible(){
        return true;
    }

    @Override
    public boolean isNavigationBarVisible(){
        return false;
    }

    @Override
    public String getScreenName(){
        return "TestdriveAppointmentView";
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // Nothing extra is put in outState; the screen state lives in testdriveViewModel.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

	    // Arguments are read on first creation and into a new view model (the process was ended).
	    // After a rotation the view model already holds params and title.
	    if(savedInstanceState == null || testdriveViewModel.params == null){
		    // Reset so that a title only comes from this fresh set of arguments.
		    testdriveViewModel.title = null;
		    Bundle b = this.getArguments();
		    if(b != null){
			    testdriveViewModel.params = b.getParcelable("testdriveAppointment_params");
			    testdriveViewModel.title = b.getString("testdriveAppointment_title");
		    }
	    }

        // Every color on this screen comes from the vehicle choice color set of the service
        // appointment settings.
        ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice().getColorToolbarBackground());

        toolbar.setColors(viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice());
        AppUtils.setSyncToolbarTitle(viewModel, toolbar);

        // A title from the arguments wins over the one in params; with neither, setTitle is not
        // called here.
        if(!TextUtils.isEmpty(testdriveViewModel.title)){
            setTitle(testdriveViewModel.title);
        }
        else{
            if(testdriveViewModel.params != null){
                setTitle(testdriveViewModel.params.getTitle());
            }
        }

        setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice().getColorActivityindicator()));

        view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice().getColorBackground()));
        ((ImageView)view.findViewById(R.id.gradient_view)).setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice().getColorBackground()), PorterDuff.Mode.SRC_IN);
        contentLayout = view.findViewById(R.id.linearLayout_content);
        contentLayout.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice().getColorListBackground()));

        nextButton = view.findViewById(R.id.button);
        nextButton.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice().getColorButtonBackground()));
        nextButton.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsServiceAppoinmentVehicleChoice().getColorButtonText()));
        nextButton.setText(viewModel.getLanguage().getServiceAppoinment_nextButton());
        // Taps go through validateAndContinue, which checks required fields before any request.
        nextButton.setOnClickListener(new TestdriveAppointmentView$1(this));

        // No data loaded yet
        if(testdriveViewModel.appointment == null){
            Boolean useCache = Boolean.TRUE;
            // The overlay stays up through TestdriveAppointmentView$2, loadMakeModels and
            // TestdriveAppointmentView$5 until buildForm, a failure or the missing-data dialog
            // hides it.
            showLoadingOverlay();
            BackendApi api = NH_Application.backendApi;
            TestdriveAppointmentView$2 callback = new TestdriveAppointmentView$2(this);
            // The profile comes first because loadMakeModels checks its name and email before
            // loading the form.
            api.getProfile(Boolean.TRUE, useCache, null, callback);
        }
        else{
            // After a rotation the stored appointment is redrawn without any network call.
            buildForm();
        }
    }

    @Override
    public void onItemDeleted(String itemKey, FormularItemType itemType){
        // This method only hides the keyboard and does not change form values.
        InputCheckUtils.hideKeyboard(getActivity());
    }

    /**
     * When a choice is submitted, every section item whose selectDependent equals itemKey gets its
     * options replaced by the list stored under the submitted value. Its stored form value is reset
     * to match the new options.
     */
    @Override
    public void onItemSubmitted(final String key, FormularItemType itemType, final String itemKey, final String value, String label){
        if(testdriveViewModel.appointment != null && testdriveViewModel.appointment.getItems() != null && testdriveViewModel.appointment.getItems().size() > 0){
            for(Item item_ : testdriveViewModel.appointment.getItems()){
                if(item_.getSectionItems() != null && item_.getSectionItems().size() > 0){
                    for(final SectionItem sectionItem : item_.getSectionItems()){
                        // Every section item that depends on the submitted itemKey is updated,
                        // because the loops do not stop at the first match.
                        if(sectionItem.getSelectDependent() != null && sectionItem.getSelectDependent().equals(itemKey)){
                            // We found the dependent item

                            final HashMap<String, List<Value>> listHashMap;
                            // valuesObject is used when non-empty, else valuesObjectArray; with
                            // neither, the dependent item is left unchanged.
                            if(sectionItem.getValuesObject() != null && sectionItem.getValuesObject().size() > 0){
                                listHashMap = sectionItem.getValuesObject();
                            }
                            else if(sectionItem.getValuesObjectArray() != null && sectionItem.getValuesObjectArray().size() > 0){
                                listHashMap = sectionItem.getValuesObjectArray();
                            }
                            else{
                                listHashMap = null;
                            }
                            // A submitted value with no list in the map leaves the dependent cell
                            // and its form value as they were.
                            if(listHashMap != null && listHashMap.containsKey(value)){
                                List<Value> values = listHashMap.get(value);

                                // Example: of three locations, the one equal to the profile's
                                // location id is stored; with no match, or zero entries, the form
                                // value is removed; a single entry is always stored.
                                if(values.size() != 1){
                                    // Preselect the entry matching the profile's location, if any

                                    boolean isSet = false;
                                    for(Value val : values){
                                        // viewModel.getProfile() is set by
                                        // TestdriveAppointmentView$2 before any form exists, and
                                        // each val.getValue() must be non-null for equals.
                                        if(val.getValue().equals(viewModel.getProfile().getLocationid())){
                                            // We found the current location id to select
                                            testdriveViewModel.getFormValues().remove(sectionItem.getItemKey());
                                            testdriveViewModel.getFormValues().addProperty(sectionItem.getItemKey(), val.getValue());
                                            isSet = true;
                                            break;
                                        }
                                    }
                                    if(!isSet){
                                        testdriveViewModel.getFormValues().remove(sectionItem.getItemKey());
                                    }
                                }
                                else{
                                    testdriveViewModel.getFormValues().remove(sectionItem.getItemKey());
                                    testdriveViewModel.getFormValues().addProperty(sectionItem.getItemKey(), values.get(0).getValue());
                                }

                                // The cast needs the dependent item to be drawn as a
                                // FormularCellSingleChoice tagged with its item key;
                                // setOverrideListData hands it the new list.
                                FormularCellSingleChoice fc = (FormularCellSingleChoice)contentLayout.findViewWithTag(sectionItem.getItemKey());
                                fc.setOverrideListData(values);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onItemSelected(String itemKey, FormularItemType itemType){
    }

    /**
     * Counts a section item as missing when it is marked IntToBoolean.YES and its item key is
     * absent from the form values. With no appointment loaded, nothing is required and the request
     * goes out.
     */
    public static void validateAndContinue(TestdriveAppointmentView view){
        InputCheckUtils.hideKeyboard(view.getMainActivity());
        // Check if all mandatory fields are set

        boolean canSubmit = true;

        if(view.testdriveViewModel.appointment != null && view.testdriveViewModel.appointment.getItems() != null && view.testdriveViewModel.appointment.getItems().size() > 0){
            for(final Item item : view.testdriveViewModel.appointment.getItems()){
                if(item.getSectionItems() != null && item.getSectionItems().size() > 0){
                    for(SectionItem sectionItem : item.getSectionItems()){
                        if(sectionItem.getInternalRequired() == IntToBoolean.YES){
                            if(!view.testdriveViewModel.getFormValues().has(sectionItem.getItemKey())){
                                // The loops keep going after a miss, because only the overall flag
                                // is used.
                                canSubmit = false;
                            }
                        }
                    }
                }
            }
        }

        if(canSubmit){
            view.showLoadingOverlay();

            BackendApi api = NH_Application.backendApi;
            String uid = AppUtils.getModelIdString(view.viewModel);
            TestdriveAppointmentView$6 callback = new TestdriveAppointmentView$6(view);
            HashMap<String, String> params = new HashMap<>();
            // The params get a hash entry from the stored user hash, and putBuilderValue adds a
            // key entry built with api.apiSecret.
            String userHash = PreferenceUtils.getString(api.context, "userhash");
            AppUtils.putBuilderValue(AppUtils.putAndStartBuilder(params, "hash", userHash, userHash), api.apiSecret, params, "key");
            // uid is the same model id that TestdriveAppointmentView$6 later sends with the
            // appointment request.
            params.put("uid", uid);
            // BackendApi$44 is given TestdriveAppointmentView$6, which either opens the
            // required-fields screen or requests appointments.
            api.request(api.baseUrl, NetworkUtils.DataType.JSON_WITH_ROOTBASEMODEL, "v2/testdriveAppointment/requiredFields", "fields",
                    null, null, null, params, new BackendApi$44(api, callback));
        }
        else{
            // Any missing required value shows one general message, and the overlay is never shown
            // on this path.
            InputCheckUtils.showMessage(view.getContext(), view.viewModel.getLanguage().getServiceAppoinment_filloutallinputs());
        }
    }

    /**
     * Finds the model under the chosen make in the subArrayObj of the section item keyed marke. It
     * returns that Value's custom properties with label and value added. Example: make A with
     * model X finds the entry whose value is X in the list under A, and returns its custom JSON
     * plus X's label and value.
     */
    public final JsonObject buildMakeModelJson(String make, String model){
        Value foundModel = null;
        if(testdriveViewModel.appointment != null && testdriveViewModel.appointment.getItems() != null && testdriveViewModel.appointment.getItems().size() > 0){
            for(Item item : testdriveViewModel.appointment.getItems()){
                if(item.getSectionItems() != null && item.getSectionItems().size() > 0){
                    for(SectionItem aItem : item.getSectionItems()){
                        if(aItem.getItemKey().equals("marke")){
                            // A make with no list gives null here, and the search moves on to the
                            // next section item.
                            List<Value> models = (List<Value>)aItem.getSubArrayObj().getValuesObjectArray().get(make);
                            if(models != null){
                                for(Value v : models){
                                    if(v.getValue().equals(model)){
                                        foundModel = v;
                                        break;
                                    }
                                }
                            }
                        }
                        // These breaks stop every loop at the first match.
                        if(foundModel != null){
                            break;
                        }
                    }
                }
                if(foundModel != null){
                    break;
                }
            }
        }

        // Callers must pass a make and model that exist in the loaded definition, since foundModel
        // is used without a null check.
        JsonObject jsonModel = foundModel.getCustomProperties();
        jsonModel.addProperty("label", foundModel.getLabel());
        jsonModel.addProperty("value", foundModel.getValue());

        return jsonModel;
    }

    /**
     * Second step after the profile load: the first name, name and a valid email are required.
     * Without them the overlay is hidden and a dialog offers the profile screen or going back.
     */
    public static void loadMakeModels(final TestdriveAppointmentView view){
        if(TextUtils.isEmpty(view.viewModel.getProfile().getFirstname()) || TextUtils.isEmpty(view.viewModel.getProfile().getName()) || !InputCheckUtils.hasValidEmail(view.viewModel.getProfile())){
            view.hideLoadingOverlay(); // shown for the profile load; the dialog waits for the user
            InputCheckUtils.showDialog(view.getContext(), null, view.viewModel.getLanguage().getAlertUserNameAndEmailMissing(), view.viewModel.getLanguage().getAppointment_Alert_NoMail_OK(),
                new TestdriveAppointmentView$3(view), view.viewModel.getLanguage().getAppointment_Alert_NoMail_Cancel(),
                new TestdriveAppointmentView$4(view));
            return;
        }

        // The overlay stays until TestdriveAppointmentView$5 calls buildForm or its failure branch
        // hides it.
        view.showLoadingOverlay();

        BackendApi api = NH_Application.backendApi;
        Boolean variation = Boolean.FALSE;
        // params must be set here, because getExtraRequestParam is called on it; onViewCreated
        // fills it from the arguments.
        String extraRequestParam = view.testdriveViewModel.params.getExtraRequestParam();
        TestdriveAppointmentView$5 callback = new TestdriveAppointmentView$5(view);
        HashMap<String, String> params = new HashMap<>();
        String userHash = PreferenceUtils.getString(api.context, "userhash");
        AppUtils.putBuilderValue(AppUtils.putAndStartBuilder(params, "hash", userHash, userHash), api.apiSecret, params, "key");
        // The response reaches TestdriveAppointmentView$5 through BackendApi$43 and is stored as
        // testdriveViewModel.appointment.
        api.loadDataWithExtraParam(variation, api.baseUrl, "v2/testdriveAppointment/getmakemodels", "testdriveAppoinment", params, extraRequestParam,
                new BackendApi$43(api, callback));
    }

	/**
	 * Redraws the whole form from testdriveViewModel.appointment. Each item becomes a section
	 * header, followed by one view per section item. These views are built with the shared form
	 * values and this fragment as listener.
	 */
	public final void buildForm(){
		hideLoadingOverlay();
		// Clearing first keeps repeated calls, such as after a rotation, from stacking duplicate
		// rows.
		contentLayout.removeAllViews();

		if(testdriveViewModel.appointment != null && testdriveViewModel.appointment.getItems() != null && testdriveViewModel.appointment.getItems().size() > 0){
			for(final Item item : testdriveViewModel.appointment.getItems()){
				FormularSectionHeader tv = new FormularSectionHeader(getContext(), viewModel.getSettings(), item);
				contentLayout.addView(tv);
				if(item.getSectionItems() != null && item.getSectionItems().size() > 0){
					for(SectionItem sectionItem : item.getSectionItems()){
						View formularItem = InputCheckUtils.createFormularItemView(sectionItem.getInternalItemType(), null, sectionItem, testdriveViewModel.getFormValues(), this,
								getContext(), getChildFragmentManager(), viewModel.getSettings(), viewModel.getLanguage());
						// Section items for which createFormularItemView returns null get no row.
						if(formularItem != null){
							contentLayout.addView(formularItem);
						}
					}
				}
			}
		}
	}

	// Lets the dialog listener reach the superclass navigation
	public static void callNavigateBack(TestdriveAppointmentView view){
		view.superNavigateBack();
	}

	/**
	 * Lets the static callNavigateBack reach super.navigateBack, which a static method cannot call
	 * directly.
	 */
	private void superNavigateBack(){
		super.navigateBack();
	}
}
