/*
 * Renders one onboarding step from an OnboardingItem: a title, upper and lower descriptions, an
 * animated image for some step types, input widgets for the item's text, select and switch fields,
 * and a close button on the final steps. The item comes from the fragment arguments on first
 * creation, or from the saved state after recreation. It is held in a fragment-scoped view model,
 * while colours, language strings and a shared JSON answer object come from an activity-scoped
 * view model. Answers reach that JSON object from text-input callbacks and radio selections.
 * onCreateView must run before onViewCreated and onResume, because it obtains both view models
 * they read.
 */
package com.selrovel.blappsta.fragments.onboarding;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.activitys.OnboardingActivity;
import com.selrovel.blappsta.adapters.onboarding.OnboardingListener;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.OnboardingCellTextInput;
import com.selrovel.blappsta.viewModels.OnboardingActivityViewModel;
import com.selrovel.blappsta.viewModels.OnboardingViewModel;
import com.selrovel.blappsta_backend_sdk.data.models.OnboardingItem;
import com.selrovel.blappsta_backend_sdk.data.models.SelectField;
import com.selrovel.blappsta_backend_sdk.data.models.SwitchField;
import com.selrovel.blappsta_backend_sdk.data.models.TextField;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.OnboardingItemType;

import ru.noties.markwon.SpannableConfiguration;
import ru.noties.markwon.spans.SpannableTheme;

/**
 * Acts as the DialogListener for every text-input cell it creates, so submitted values come back
 * through onItemSubmitted.
 */
public class OnboardingView extends Fragment implements DialogListener {
    /**
     * Passed as the screen class to analytics in onResume.
     */
    public final String tag = OnboardingView.class.getSimpleName();
    /**
     * Assigned only while building switches for a PUSH item; if such an item has several switch
     * fields, this keeps the last one built.
     */
    public SwitchCompat pushSwitch;
    public OnboardingActivityViewModel activityViewModel;
    public OnboardingViewModel onboardingViewModel;
    public ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.onboarding_view, container, false);
        rootView.setTag("OnboardingView");

        // The fragment-scoped model holds only this step's item, while the activity-scoped one is
        // shared by every fragment of the hosting activity, so answers written to its jsonObject
        // outlive this page.
        onboardingViewModel = new ViewModelProvider(this).get(OnboardingViewModel.class);
        activityViewModel =  new ViewModelProvider(getActivity()).get(OnboardingActivityViewModel.class);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the push switch each time the page returns to the foreground, for example after
        // the user comes back from the system notification settings opened by a dialog below.
        updatePushSwitch();
        if (getActivity() != null && getActivity() instanceof OnboardingActivity) {
            // Logs a screen view only when an item with a type is present, using the type's value
            // as the screen name.
            if (onboardingViewModel.onboardingItem != null && onboardingViewModel.onboardingItem.getInternalType() != null) {
                ((OnboardingActivity) getActivity()).analytics.logScreenView(onboardingViewModel.onboardingItem.getInternalType().getValue(), tag);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the item so onViewCreated can restore it after the fragment is recreated, instead
        // of relying on the arguments.
        outState.putParcelable("onboarding_params", onboardingViewModel.onboardingItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state takes precedence over arguments. From here on the item must be non-null,
        // because everything below dereferences it without a check.
        if(savedInstanceState == null){
            if ( getArguments() != null ) {
                onboardingViewModel.onboardingItem = ( OnboardingItem ) getArguments().getParcelable("onboarding_params");
            }

        }else{
            onboardingViewModel.onboardingItem = ( OnboardingItem )savedInstanceState.getParcelable("onboarding_params");
        }

        if ( getContext() != null ) {
            TextView titleText = view.findViewById(R.id.textView_Title);
            TextView toptext = view.findViewById(R.id.textView_toptext);
            TextView bottomtext = view.findViewById(R.id.textView_bottomtext);
            // Lets a long upper description scroll inside its own bounds.
            toptext.setMovementMethod(new ScrollingMovementMethod());

            titleText.setTextColor(ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorTextTitle()));
            toptext.setTextColor(ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorTextTopText()));
            bottomtext.setTextColor(ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorTextBottomtext()));

            // One markdown configuration is built here and shared by both description views. Only
            // the link colour is overridden; the rest of the theme keeps the library defaults.
            SpannableTheme.Builder themeBuilder = SpannableTheme.builderWithDefaults(getContext());
            themeBuilder.linkColor(ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorTextLink()));
            SpannableConfiguration.Builder configurationBuilder = SpannableConfiguration.builder(getContext());
            configurationBuilder.theme(themeBuilder.build());
            SpannableConfiguration configuration = configurationBuilder.build();

            titleText.setText(onboardingViewModel.onboardingItem.getTitle());

            // Markdown wins over plain text. When both are null or empty the view is removed from
            // the layout with GONE.
            if (!TextUtils.isEmpty(onboardingViewModel.onboardingItem.getUpperDescriptionMarkdown())) {
                toptext.setVisibility(View.VISIBLE);
                InputCheckUtils.setMarkdown(toptext, configuration, onboardingViewModel.onboardingItem.getUpperDescriptionMarkdown());
            } else if (!TextUtils.isEmpty(onboardingViewModel.onboardingItem.getUpperDescription())) {
                toptext.setVisibility(View.VISIBLE);
                toptext.setText(onboardingViewModel.onboardingItem.getUpperDescription());
            } else {
                toptext.setVisibility(View.GONE);
            }

            // Unlike the upper text, this only checks for null, so an empty markdown string still
            // goes through setMarkdown, and the view is never hidden.
            if (onboardingViewModel.onboardingItem.getLowerDescriptionMarkdown() != null) {
                InputCheckUtils.setMarkdown(bottomtext, configuration, onboardingViewModel.onboardingItem.getLowerDescriptionMarkdown());
            } else {
                bottomtext.setText(onboardingViewModel.onboardingItem.getLowerDescription());
            }

            imageView = view.findViewById(R.id.imageView);
            // The first animation frame is set as the image, and the animation itself as the
            // tinted background. SRC_IN replaces the drawable's colours with the configured one
            // while keeping its alpha. The cast below requires the background resource to be an
            // animation drawable.
            if (onboardingViewModel.onboardingItem.getInternalType() == OnboardingItemType.WELCOME) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.mobilapp_swipe_gesture_00000);
                Drawable drawableImage = getResources().getDrawable(R.drawable.animation_swipe_gesture);
                drawableImage.setColorFilter(ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorCenterImage()), PorterDuff.Mode.SRC_IN);
                imageView.setBackground(drawableImage);
                AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
                anim.start();
            } else if (onboardingViewModel.onboardingItem.getInternalType() == OnboardingItemType.COMPLETED || onboardingViewModel.onboardingItem.getInternalType() == OnboardingItemType.CONTENTAPP) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.checkmark_animation_00000);
                Drawable drawableImage  = getResources().getDrawable(R.drawable.animation_checkmark);
                drawableImage.setColorFilter(ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorCenterImage()), PorterDuff.Mode.SRC_IN);
                imageView.setBackground(drawableImage);
                AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
                anim.start();
            } else {
                // Clears any image so other step types show no leftover frame.
                imageView.setVisibility(View.GONE);
                imageView.setImageDrawable(null);
            }
            LinearLayout linearLayoutList = view.findViewById(R.id.linearLayout_list);

            // Each text field gets its own input cell bound to the shared JSON object and
            // language. Values come back through onItemSubmitted below.
            if (onboardingViewModel.onboardingItem.getTextFields() != null) {
                for (TextField s : onboardingViewModel.onboardingItem.getTextFields()) {
                    OnboardingCellTextInput onboardingCellTextInput = new OnboardingCellTextInput(getContext(), activityViewModel.getSettings().getColors().getColorsOnboardingView(), s, activityViewModel.jsonObject, activityViewModel.getLanguage());
                    onboardingCellTextInput.setDialogListener(this);
                    linearLayoutList.addView(onboardingCellTextInput);
                }
            }

            // The select fields become a single RadioGroup, so exactly one option is active. Each
            // button id is its index plus 100, which selectField reverses.
            if (onboardingViewModel.onboardingItem.getSelectFields() != null && onboardingViewModel.onboardingItem.getSelectFields().size() > 0) {
                RadioGroup rg = new RadioGroup(getContext());
                linearLayoutList.addView(rg);
                // Stays 0 unless a match is found, so the first option is selected by default.
                int selectedCheckbox = 0;
                for (int i = 0; i < onboardingViewModel.onboardingItem.getSelectFields().size(); i++) {
                    SelectField selectField = onboardingViewModel.onboardingItem.getSelectFields().get(i);
                    AppCompatRadioButton rdbtn = (AppCompatRadioButton) getLayoutInflater().inflate(R.layout.radiobutton_item, rg, false);
                    rdbtn.setText(selectField.getTitle());
                    rg.addView(rdbtn);
                    rdbtn.setId(i + 100);
                    rdbtn.setTextColor(ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorListitemSelectionFieldTitle()));
                    ColorUtils.tintRadioButton(rdbtn, ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorListitemSelectionFieldUnselected()), ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorListitemSelectionFieldSelected()));
                    // If the JSON has no entry for the item key, no button is checked in this loop
                    // and index 0 is used. An empty stored value picks the field flagged as
                    // selected, while a non-empty one picks the field with an equal value. If
                    // several match, the last wins. Example: stored "" with fields [a, b flagged]
                    // gives index 1, id 101.
                    if(activityViewModel.jsonObject.get(onboardingViewModel.onboardingItem.getKey()) != null) {
                        if(TextUtils.isEmpty(activityViewModel.jsonObject.get(onboardingViewModel.onboardingItem.getKey()).getAsString())) {
                            if(selectField.getSelected()) {
                                selectedCheckbox = i;
                                activityViewModel.jsonObject.addProperty(onboardingViewModel.onboardingItem.getKey(), selectField.getValue());
                                rdbtn.setChecked(true);
                            }
                        } else {
                            if (activityViewModel.jsonObject.get(onboardingViewModel.onboardingItem.getKey()).getAsString().equals(selectField.getValue())) {
                                selectedCheckbox = i;
                                activityViewModel.jsonObject.addProperty(onboardingViewModel.onboardingItem.getKey(), selectField.getValue());
                                rdbtn.setChecked(true);
                            }
                        }
                    }
                }
                // The initial check happens before the listener is attached, so selectField is
                // called directly to write the initial value into the JSON.
                rg.check(selectedCheckbox + 100);
                selectField(selectedCheckbox + 100);
                // Skips the check animation so the restored selection appears immediately.
                rg.jumpDrawablesToCurrentState();
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        selectField(checkedId);
                    }
                });
            }

            // Switch ids are the index plus 1000, which keeps them clear of the radio ids that
            // start at 100.
            if (onboardingViewModel.onboardingItem.getSwitchFields() != null) {
                for (int i = 0; i < onboardingViewModel.onboardingItem.getSwitchFields().size(); i++) {
                    SwitchField switchField = onboardingViewModel.onboardingItem.getSwitchFields().get(i);
                    SwitchCompat switchView = (SwitchCompat) getLayoutInflater().inflate(R.layout.switch_item, linearLayoutList, false);
                    switchView.setText(switchField.getLabel());
                    linearLayoutList.addView(switchView);
                    switchView.setId(i + 1000);
                    switchView.setTextColor(ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorListitemSelectionFieldTitle()));
                    ColorUtils.tintSwitch(switchView, ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorListitemSwitchFieldThumbUnselected()), ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorListitemSwitchFieldThumbSelected()), ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorListitemSwitchFieldTrackUnselected()), ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorListitemSwitchFieldTrackSelected()));
                    // Starts unchecked. For a PUSH item, updatePushSwitch immediately replaces
                    // this with the current system notification state.
                    switchView.setChecked(false);
                    if (onboardingViewModel.onboardingItem.getInternalType() == OnboardingItemType.PUSH) {
                        pushSwitch = switchView;
                        updatePushSwitch();
                        switchView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                // The dialog opens on finger-up only. The touch listener runs
                                // before the switch's own handling, so isChecked still shows the
                                // state before this tap, which picks the disable or enable text.
                                // Returning false lets the switch toggle as usual.
                                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                                    String pushAlertText;

                                    if (pushSwitch.isChecked()) {
                                        pushAlertText = activityViewModel.getLanguage().getAlertDisablePushText();
                                    } else {
                                        pushAlertText = activityViewModel.getLanguage().getAlertEnablePushText();
                                    }

                                    InputCheckUtils.showDialog(getContext(), activityViewModel.getLanguage().getAlertEnablePushTitle(), pushAlertText, activityViewModel.getLanguage().getAlertEnablePushYes(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Opens the system settings and leaves the switch as
                                            // toggled; onResume corrects it afterwards.
                                            InputCheckUtils.openNotificationSettings(getContext());
                                            dialogInterface.dismiss();
                                        }
                                    }, activityViewModel.getLanguage().getAlertEnablePushNo(), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // Choosing "No" resyncs the switch from InputCheckUtils.areNotificationsEnabled
                                            // and undoes the toggle. "Yes" leaves it flipped until
                                            // onResume syncs it again.
                                            updatePushSwitch();
                                            dialogInterface.dismiss();
                                        }
                                    });
                                }
                                return false;
                            }
                        });
                    }
                }
            }

            MaterialButton button = view.findViewById(R.id.material_button);
            // Only the final step types, COMPLETED and CONTENTAPP, show a close button. On other
            // steps it is hidden.
            if (onboardingViewModel.onboardingItem.getInternalType() == OnboardingItemType.COMPLETED || onboardingViewModel.onboardingItem.getInternalType() == OnboardingItemType.CONTENTAPP) {
                button.setBackgroundColor(ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorCloseButtonBackground()));
                button.setTextColor(ColorUtils.parseColor(activityViewModel.getSettings().getColors().getColorsOnboardingView().getColorCloseButtonText()));
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() instanceof OnboardingListener) {
                            // Every path finishes onboarding. When InputCheckUtils.areNotificationsEnabled is false a dialog
                            // comes first, but both of its answers still call finishOnboarding, so
                            // the dialog cannot hold the user back.
                            if (!InputCheckUtils.areNotificationsEnabled(getContext())) {

                                // Uses the enable-push text without checking the switch state,
                                // because this branch is reached only when notifications are off.
                                InputCheckUtils.showDialog(getContext(), activityViewModel.getLanguage().getAlertEnablePushTitle(), activityViewModel.getLanguage().getAlertEnablePushText(), activityViewModel.getLanguage().getAlertEnablePushYes(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        InputCheckUtils.openNotificationSettings(getContext());
                                        dialogInterface.dismiss();
                                        ((OnboardingActivity) getActivity()).finishOnboarding();
                                    }
                                }, activityViewModel.getLanguage().getAlertEnablePushNo(), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        ((OnboardingActivity) getActivity()).finishOnboarding();
                                    }
                                });
                            } else {
                                ((OnboardingActivity) getActivity()).finishOnboarding();
                            }
                        }
                    }
                });
                // Label comes from the activity's language strings, not from the item.
                button.setText(activityViewModel.getLanguage().getOnboarding_closebtn());
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);

            }


        }
    }

    /**
     * Selection events need no handling here.
     */
    @Override
    public void onItemSelected(@NonNull String key, @NonNull FormularItemType formularItemType) {

    }

    @Override
    public void onItemSubmitted(@NonNull String key, @NonNull FormularItemType formularItemType, @NonNull String itemKey, String value, String label) {
        // Writes under the field's itemKey, not the item key used by radio selections. It also
        // marks on the activity that the user has entered something.
        if (getActivity() instanceof OnboardingListener) {
            activityViewModel.jsonObject.addProperty(itemKey, value);
            ((OnboardingActivity) getActivity()).hasSubmittedItems = true;
        }
    }

    @Override
    public void onItemDeleted(@NonNull String key, @NonNull FormularItemType formularItemType) {
        // Hides the soft keyboard that a cleared text cell may have left open.
        InputCheckUtils.hideKeyboard(getActivity());
    }

    /**
     * The switch always mirrors InputCheckUtils.areNotificationsEnabled(getContext()), never a stored user choice. This does
     * nothing unless a switch was built for a PUSH item.
     */
    public final void updatePushSwitch() {
        // Requires the item to be set, since it reads the item type without a null check. It is
        // safe to call from onResume before any switch exists, because pushSwitch is then null.
        if (pushSwitch != null && onboardingViewModel.onboardingItem.getInternalType() == OnboardingItemType.PUSH) {
            if (InputCheckUtils.areNotificationsEnabled(getContext())) {
                pushSwitch.setChecked(true);
            } else {
                pushSwitch.setChecked(false);
            }
        }
    }

    // radio button ids are the select field index offset by 100
    public final void selectField(int radioButtonId) {
        // Maps an id back to its field; for example, id 102 gives index 2. addProperty replaces
        // any earlier value under the item key, so the JSON holds only the current choice.
        SelectField selectField = onboardingViewModel.onboardingItem.getSelectFields().get(radioButtonId - 100);
        activityViewModel.jsonObject.addProperty(onboardingViewModel.onboardingItem.getKey(), selectField.getValue());
        String key = onboardingViewModel.onboardingItem.getKey();
        String value = selectField.getValue();
        if (getActivity() instanceof OnboardingListener) {
            activityViewModel.jsonObject.addProperty(key, value);
        }
    }
}
