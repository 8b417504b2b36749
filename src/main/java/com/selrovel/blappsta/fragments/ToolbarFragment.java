/*
 * Gives every screen fragment its own toolbar and a few helpers around the host activity. The
 * toolbar is created in onViewCreated and put into the activity's shared toolbar container, and
 * this happens again on each onResume so a screen that returns to the top takes the container
 * back. onDestroyView removes the toolbar from its parent. The loading overlay, Gson and messages
 * are delegated to the activity; the overlay and indicator helpers do nothing when the host is
 * missing or of another kind.
 */
package com.selrovel.blappsta.fragments;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.blappsta.ernstauto.R;
import com.google.gson.Gson;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta.activitys.MasterActivity;
import com.selrovel.blappsta.utils.NHToolbar;
import com.selrovel.blappsta_backend_sdk.data.models.Language;

/**
 * Base of the app's screens. Each screen gets its own NHToolbar with a back button, shown in the
 * host activity's toolbar container (R.id.toolbar_container) while the screen is on top, unless the
 * screen is a page inside another screen (setToolbarHidden). The loading overlay is the host
 * activity's.
 */
public abstract class ToolbarFragment extends Fragment implements View.OnClickListener {

    /**
     * Created in onViewCreated and null before that. setTitle uses it without a check, so it may
     * only be called afterwards.
     */
    public NHToolbar toolbar;
    public Language language;
    /**
     * Must be set before onViewCreated or onResume to keep the toolbar out of the container;
     * setting it later does not remove a toolbar already shown.
     */
    private boolean toolbarHidden;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = new NHToolbar(requireContext());
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
        showToolbar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar is put back here because another screen's toolbar may have taken the shared
        // container while this screen was covered.
        showToolbar();
    }

    @Override
    public void onDestroyView() {
        // The toolbar of a destroyed view leaves the container; a new one is made when the view is
        // created again.
        if (toolbar != null && toolbar.getParent() instanceof ViewGroup) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
        }
        super.onDestroyView();
    }

    /** Puts this screen's toolbar into the activity's toolbar container. */
    private void showToolbar() {
        View container = getActivity() == null ? null : getActivity().findViewById(R.id.toolbar_container);
        // Returns early when the toolbar is hidden, not yet created, has no activity or container,
        // or is already shown. The last case keeps each onResume from rebuilding the container.
        if (toolbarHidden || toolbar == null || !(container instanceof ViewGroup) || toolbar.getParent() == container) {
            return;
        }
        // A View can have only one parent, and addView throws IllegalStateException otherwise, so
        // the toolbar first leaves any old parent. removeAllViews then drops the previous screen's
        // toolbar, so only one toolbar shows.
        if (toolbar.getParent() instanceof ViewGroup) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
        }
        ((ViewGroup) container).removeAllViews();
        ((ViewGroup) container).addView(toolbar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Keeps the toolbar of a screen shown as a page inside another screen out of sight. */
    public void setToolbarHidden(boolean hidden) {
        toolbarHidden = hidden;
    }

    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    /** Colour of the loading overlay's spinner. */
    public void setIndicatorTint(int color) {
        View indicator = getActivity() == null ? null : getActivity().findViewById(R.id.loading_overlay_activityIndicator);
        // setIndeterminateTintList exists from API 21 on; on older versions the spinner keeps its
        // colour.
        if (indicator instanceof ProgressBar && Build.VERSION.SDK_INT >= 21) {
            ((ProgressBar) indicator).setIndeterminateTintList(ColorStateList.valueOf(color));
        }
    }

    public void showLoadingOverlay() {
        // Only a MasterActivity host has the overlay; with any other activity, or none, this does
        // nothing.
        if (getActivity() instanceof MasterActivity) {
            ((MasterActivity) getActivity()).showLoading();
        }
    }

    public void hideLoadingOverlay() {
        if (getActivity() instanceof MasterActivity) {
            ((MasterActivity) getActivity()).hideLoading();
        }
    }

    /** Leaves this screen. */
    public void navigateBack() {
        if (isAdded()) {
            // popBackStack undoes the parent manager's most recent back stack entry, and it does
            // so asynchronously.
            getParentFragmentManager().popBackStack();
        }
    }

    /** Seconds left of the data synchronisation (IFragment); 0 ends it. */
    public void setProgress(int seconds) {
        if (toolbar != null) {
            // Before onViewCreated there is no toolbar, and the call is ignored.
            toolbar.showSyncSeconds(seconds);
        }
    }

    public void showMessage(String message) {
        InputCheckUtils.showMessage(getContext(), message);
    }

    public Gson getGson() {
        // Unlike the overlay helpers, this throws when the fragment is detached (requireActivity)
        // or when the host is not a MasterActivity (the cast).
        return ((MasterActivity) requireActivity()).getGson();
    }

    public NH_Application getNhApplication() {
        return (NH_Application) requireActivity().getApplication();
    }

    @Override
    public void onClick(View v) {
    }
}
