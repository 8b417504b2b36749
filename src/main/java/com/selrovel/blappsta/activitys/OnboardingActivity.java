/*
 * Fetches the onboarding pages once and keeps them, together with the entered values, in the view
 * model, so a recreated activity reuses them instead of loading again. Each page gets its item as
 * a parcelable argument. finishOnboarding, the OnboardingListener method, always records the shown
 * flag first. It then either closes at once, or reads the profile JSON, overlays the collected
 * values and saves, closing the activity whatever the outcome.
 */
package com.selrovel.blappsta.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.adapters.onboarding.OnboardingListener;
import com.selrovel.blappsta.fragments.onboarding.OnboardingView;
import com.selrovel.blappsta.viewModels.OnboardingActivityViewModel;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.OnboardingItem;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.util.Arrays;
import java.util.Map;

/**
 * The onboarding pages the backend delivers ("onboarding"), one OnboardingView each in a pager.
 * The values entered on the pages are collected in the view model's jsonObject and, when any was
 * entered, saved into the profile on finish.
 */
public class OnboardingActivity extends MasterActivity implements OnboardingListener {

    /**
     * Preference key written true whenever finishOnboarding runs, including when the pages fail to
     * load.
     */
    public static final String WAS_SHOWN_KEY = "ONBOARDING_WAS_SHOWN_KEY";

    public OnboardingActivityViewModel viewModel;
    /**
     * Only read in this class; while false, finishing sends no profile request at all.
     */
    public boolean hasSubmittedItems;

    public static Intent createIntent(Context context) {
        return new Intent(context, OnboardingActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        loadingOverlay = findViewById(R.id.loading_overlay);
        viewModel = new ViewModelProvider(this).get(OnboardingActivityViewModel.class);
        NH_Application application = (NH_Application) getApplication();
        viewModel.settings = application.getSettings();
        viewModel.language = application.getLanguage();
        // Created only when the view model has none, so values entered before a recreation are
        // kept.
        if (viewModel.jsonObject == null) {
            viewModel.jsonObject = new JsonObject();
        }
        // Already loaded items are shown directly; otherwise they come from the "onboarding"
        // endpoint, and a load failure goes straight to finishOnboarding so the user is not stuck.
        if (viewModel.onboardingItems != null) {
            showPages();
        } else {
            NH_Application.backendApi.load(false, "onboarding", null, OnboardingItem[].class, new Callback<OnboardingItem[]>() {
                @Override
                public void onSuccess(OnboardingItem[] items, Boolean fromCache) {
                    viewModel.onboardingItems = Arrays.asList(items);
                    showPages();
                }

                @Override
                public void onFailure(Callback.Error error, RootBaseModel response) {
                    finishOnboarding();
                }
            });
        }
    }

    public final void showPages() {
        ViewPager pager = findViewById(R.id.viewpager);
        // Only the visible page reaches the resumed state; the state adapter may destroy
        // off-screen pages and rebuild them through getItem, so a page must rebuild itself from
        // its arguments.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                Fragment page = new OnboardingView();
                Bundle args = new Bundle();
                // Position indexes onboardingItems directly, and getCount returns its size, so
                // positions stay in range.
                args.putParcelable("onboarding_params", viewModel.onboardingItems.get(position));
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return viewModel.onboardingItems.size();
            }
        });
    }

    /**
     * Marks the onboarding as shown and closes it; entered values are first merged into the
     * profile and saved.
     */
    @Override
    public void finishOnboarding() {
        // Written before any network call, so the onboarding counts as shown even if the save
        // fails or never completes.
        PreferenceUtils.putBoolean(this, WAS_SHOWN_KEY, true);
        if (!hasSubmittedItems) {
            finish();
            return;
        }
        showLoading();
        // The current profile is fetched first so the entered values are merged into it rather
        // than replacing it.
        NH_Application.backendApi.getProfileJson(true, null, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject profile, Boolean fromCache) {
                // JsonObject.add replaces a member with the same key, so entered values win; e.g.
                // profile {"a":1,"b":2} with entered {"b":3} saves {"a":1,"b":3}.
                for (Map.Entry<String, JsonElement> entry : viewModel.jsonObject.entrySet()) {
                    profile.add(entry.getKey(), entry.getValue());
                }
                NH_Application.backendApi.saveProfile(profile, null, null, new Callback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject saved, Boolean fromCache) {
                        // Success and failure both finish; a failed save is not reported to the
                        // user, and the shown flag stays set.
                        finish();
                    }

                    @Override
                    public void onFailure(Callback.Error error, RootBaseModel response) {
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Callback.Error error, RootBaseModel response) {
                finish();
            }
        });
    }
}
