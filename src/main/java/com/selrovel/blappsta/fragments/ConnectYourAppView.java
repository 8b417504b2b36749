/*
 * Screen where the user enters an email address to receive a verification mail. onCreateView
 * fetches the activity's shared view model into appData and a fragment-scoped view model for the
 * title. onViewCreated styles the views from the ConnectYourApp color set, fills the labels from
 * the language data, prefills the profile's address and wires the button to ConnectYourAppView$1.
 * That listener validates the input and calls sendVerificationMail, which writes the address into
 * the shared profile. It then hands the profile to JsonUtils for conversion to JSON, with
 * ConnectYourAppView$2 as the callback, together with the route parameter sendmail=true.
 */
package com.selrovel.blappsta.fragments;

import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta.utils.NHToolbar;
import com.selrovel.blappsta.viewModels.ConnectYourAppViewModel;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;

import java.util.HashMap;

public class ConnectYourAppView extends MainActivityToolbarFragment implements IFragment {

    /**
     * Passed as the second argument of the analytics screen log in onResume.
     */
    public final String TAG = ConnectYourAppView.class.getSimpleName();

    public ConnectYourAppViewModel viewModel;

    // The activity's view model; this fragment's own one hides the inherited field.

    public MainActivityViewModel appData;



    // ---------------------------------------
    // PAGE WIRING
    // ---------------------------------------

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
        // Same name as the root view tag and the analytics screen name, not the class name.
        return "EmailVerificationView";
    }


    // ---------------------------------------
    // OVERRIDES
    // ---------------------------------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Set right after super.onCreateView; onViewCreated and sendVerificationMail both read
        // appData, so they depend on this step having run.
        appData = super.viewModel;

        // make a new xml
        View v = inflater.inflate(R.layout.connectyourapp_view, container, false);
        v.setTag("EmailVerificationView");

        // TOOLBAR
        setHasOptionsMenu(false);

        // PRESENTER
        viewModel = new ViewModelProvider(this).get(ConnectYourAppViewModel.class);

        // return
        return v;
    }
    @Override
    public void onResume() {
        super.onResume();

        if (getMainActivity() != null) {
            // Runs on every resume, so coming back to this screen logs it again.
            getMainActivity().analytics.logScreenView("EmailVerificationView", TAG);
        }
    }
    @Override
    public void onClick(View view) {

    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model outlives a configuration change, so the title is cleared first and then
        // taken only from the arguments, never from an earlier run.
        viewModel.title = null;

        // GET PASSED VALUES
        // check arguments (we get it as new instance)
        Bundle params = getArguments();
        if (params != null) {
            viewModel.title = params.getString("ConnectYourAppView_title");
        }
        // colors
        ColorUtils.setStatusBarColor(getActivity(), appData.getSettings().getColors().getColorsConnectYourApp().getColorToolbarBackground());
        toolbar.setColors(appData.getSettings().getColors().getColorsConnectYourApp());
        NHToolbar tb = toolbar;
        AppUtils.setSyncToolbarTitle(appData, tb);
        // title
        if (!TextUtils.isEmpty(viewModel.title)) {
            // A non-empty title argument wins; both null and "" lead to the language default
            // below.
            setTitle(viewModel.title);
        }
        else {
            // fallback to the default title
            setTitle(appData.getLanguage().getConnectYourAppTitle());
        }
        this.setIndicatorTint(ColorUtils.parseColor(appData.getSettings().getColors().getColorsConnectYourApp().getColorActivityindicator()));
        // The overlay is shown and hidden within this one synchronous method, the hide coming at
        // the end after the listener is attached.
        showLoadingOverlay();

        // colors
        view.setBackgroundColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsConnectYourApp().getColorBackground()));
        TextView textView1 = (TextView) view.findViewById(R.id.textView);
        EditText editText = (EditText) view.findViewById(R.id.editText);
        TextView textView2 = (TextView) view.findViewById(R.id.textView_2);
        Button button1 = (Button) view.findViewById(R.id.button);
        textView1.setTextColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsConnectYourApp().getColorText()));
        editText.setTextColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsConnectYourApp().getColorInputText()));
        editText.setHintTextColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsConnectYourApp().getColorInputHint()));
        // colorize round borders
        int borderColor = ColorUtils.parseColor(appData.getSettings().getColors().getColorsConnectYourApp().getColorInputOutline());
        Drawable background = editText.getBackground();
        // The outline colour is applied only when the input's background is a GradientDrawable.
        // mutate() gives this view its own copy of the drawable state, so other views sharing the
        // same resource keep their stroke. The width 2 is in pixels.
        if (background instanceof GradientDrawable) {
            // background shape
            GradientDrawable shape = (GradientDrawable) background.mutate();
            // set the stroke width and color
            shape.setStroke(2, borderColor);
        }
        textView2.setTextColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsConnectYourApp().getColorText2()));
        button1.setTextColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsConnectYourApp().getColorButtonTitle()));
        button1.setBackgroundColor(ColorUtils.parseColor(appData.getSettings().getColors().getColorsConnectYourApp().getColorButtonBackground()));
        // labels
        textView1.setText(appData.getLanguage().getConnectYourAppTitle_transferYourData());
        editText.setHint(appData.getLanguage().getConnectYourAppInputHint());
        textView2.setText(appData.getLanguage().getConnectYourAppValidEmail());
        button1.setText(appData.getLanguage().getConnectYourAppButtonTitle());
        // prefill input
        if (!TextUtils.isEmpty(appData.getProfile().getMail())) {
            // Because sendVerificationMail stores the entered address on the shared profile, a
            // later visit prefills the last address sent.
            editText.setText(appData.getProfile().getMail());
        }
        // Alpha 0 hides the hint but keeps its space in the layout, so showing it later does not
        // shift the other views.
        textView2.setAlpha(0);

        // CLICK
        button1.setOnClickListener(new ConnectYourAppView$1(this, editText, textView2));

        hideLoadingOverlay();
    }



    // ---------------------------------------
    // MAIL
    // ---------------------------------------

    public static void sendVerificationMail(ConnectYourAppView view, String mail) {

        // ConnectYourAppView$2$1 closes this overlay on failure, and ConnectYourAppView$2$1$1
        // closes it after a successful conversion.
        view.showLoadingOverlay();

        // save mail + profile
        view.appData.getProfile().setMail(mail);

        // send
        HashMap<String, String> urlRouteParams = new HashMap<>();
        // This is the only route parameter; sendmail=true goes along with the profile JSON to
        // ConnectYourAppView$2.
        urlRouteParams.put("sendmail", "true");
        // The profile already holds the new address here, since it was set just before, and the
        // conversion uses the fragment's Gson.
        new JsonUtils(view.getGson()).objectToJsonObject(view.appData.getProfile(), new ConnectYourAppView$2(view, urlRouteParams));
    }


}
