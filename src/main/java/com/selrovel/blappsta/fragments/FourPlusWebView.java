/*
 * Shows a web page whose address depends on the user's age compared with a configured birthday
 * limit. Each resume runs checkBirthdayLimit when the item carries four-plus properties, and
 * otherwise closes the view. If the profile has no birthday, a spinner date picker opens, and both
 * its date-set and cancel callbacks come back to this fragment. A chosen date is stored on the
 * profile and sent to the backend; on success checkBirthdayLimit runs again, picks the below- or
 * above-limit URL and loads it. onViewCreated fills viewModel13 from the arguments, so it must run
 * before onResume reads them.
 */
package com.selrovel.blappsta.fragments;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.utils.customViews.DatePickerFragment;
import com.selrovel.blappsta.viewModels.RootWebViewModel;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonCallback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils$1;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.util.Calendar;
import java.util.Date;

public class FourPlusWebView extends BaseWebView implements DatePickerDialog.OnDateSetListener, DialogInterface.OnCancelListener {
    public final String tag = FourPlusWebView.class.getSimpleName();
    /**
     * Created in onCreateView and scoped to this fragment; holds the item, title and menu flag,
     * plus the URL chosen just before loadPage is called.
     */
    public RootWebViewModel viewModel13;

    @Override
    public void onResume() {
        super.onResume();
        if (getMainActivity() != null) {
            getMainActivity().analytics.logScreenView("FourPlusWebView", tag);
        }
        // These checks guard checkBirthdayLimit, which reads getFourPlus() repeatedly without its
        // own null checks.
        if(viewModel13.item != null && viewModel13.item.getExtraProperties() != null && viewModel13.item.getExtraProperties().getFourPlus() != null){
            checkBirthdayLimit();
        }else{
            navigateBack();
        }
    }

    public final void checkBirthdayLimit(){
        if(viewModel.getProfile().getBirthdayDate(getContext()) == null){
            Date currentDate = new Date();
            // This fragment is passed as the date-set listener and is also set as the cancel
            // listener on the next line, so both outcomes of the dialog return here.
            DatePickerFragment datePicker = DatePickerFragment.newInstance(DatePickerFragment.DatePickerType.SPINNER, viewModel.getLanguage().getFourPlus_FillOutBirthday_title(), currentDate, null, currentDate, this);
            datePicker.cancelListener = this;
            datePicker.show(getChildFragmentManager(), "FourPlusDialog");
        }else{
            // Today's time of day is stripped so it matches the midnight birthday that onDateSet
            // stores.
            final Date currentDate = InputCheckUtils.getDateWithoutTime(new Date());
            final Date birthdayDate = viewModel.getProfile().getBirthdayDate(getContext());
            // choose the URL depending on whether the age is below the configured limit
            final int age = InputCheckUtils.getYearsBetween(birthdayDate, currentDate);
            // For example, an age of 17 with a limit of 18 picks urlBelowLimit, while an age equal
            // to the limit picks urlAboveLimit.
            if(age < viewModel13.item.getExtraProperties().getFourPlus().getBirthdayLimit()){
                viewModel13.url = viewModel13.item.getExtraProperties().getFourPlus().getUrlBelowLimit();
            }else{
                viewModel13.url = viewModel13.item.getExtraProperties().getFourPlus().getUrlAboveLimit();
            }
            loadPage();
        }
    }

    @Override
    public void onDateSet(android.widget.DatePicker view, int year, int month, int day) {
        // The instance starts at the current moment, so every field down to milliseconds is
        // overwritten to get midnight of the chosen day in local time.
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month + 1 - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final Date date = calendar.getTime();
        final Profile userProfile = viewModel.getProfile();
        // The birthday is set on the profile before serialising, so the JSON sent below already
        // carries it.
        userProfile.setBirthdayDate(getContext(), date);

        // send the profile, store the answer and re-check the birthday limit afterwards
        JsonUtils jsonUtils = new JsonUtils(getGson());
        // The callback receives the profile converted by objectToJson and passes it unchanged to
        // saveProfile.
        JsonCallback<JsonObject> callback = new JsonCallback<JsonObject>() {
                    @Override
                    public void onResult(JsonObject json) {
                        NH_Application.backendApi.saveProfile(json, null, null, new Callback<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject result, Boolean fromCache) {
                                // On a successful save the profile now has a birthday, so the
                                // re-check loads a page instead of reopening the picker.
                                refreshAfterBirthdaySave(FourPlusWebView.this);
                            }

                            @Override
                            public void onFailure(Error error, RootBaseModel response) {

                            }
                        });
                    }
                };
        jsonUtils.objectToJson(userProfile, new JsonUtils$1(jsonUtils, callback));
    }

    public static void refreshAfterBirthdaySave(final FourPlusWebView fourPlus){
        fourPlus.checkBirthdayLimit();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Dismissing the picker leaves no birthday, so no URL can be chosen and the view closes.
        navigateBack();
    }

    @Override
    public boolean isNavigationBarVisible() {
        return false;
    }

    @Override
    public boolean isTabBarVisible() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.webview_view, container, false);
        rootView.setTag("FourPlusWebView");
        setHasOptionsMenu(false);
        // The model is obtained here so that onViewCreated and onResume find it already set.
        viewModel13 = new ViewModelProvider(this).get(RootWebViewModel.class);
        return rootView;
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are copied on first creation and whenever the view model holds no item (new,
        // as after the process was ended); after a configuration change it already holds them.
        if (savedInstanceState == null || viewModel13.item == null) {
            final Bundle args = getArguments();
            if (args != null) {
                viewModel13.item = args.getParcelable("webview_params");
                viewModel13.title = args.getString("webview_title");
                viewModel13.showMenu = args.getBoolean("webview_showBrowserOptions");
            }
        }
        // Without an item there is no title to take; onResume then closes the view.
        if (TextUtils.isEmpty(viewModel13.title) && viewModel13.item != null && !TextUtils.isEmpty(viewModel13.item.getTitle())) {
            viewModel13.title = viewModel13.item.getTitle();
        }
        initView(view);
    }
}
