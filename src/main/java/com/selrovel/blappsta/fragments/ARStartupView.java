/*
 * Shows an intro screen for the AR feature and, on a button tap, starts ARActivity or explains why
 * it cannot. onCreateView gets arStartupViewModel and starts checkArAvailability, which polls
 * ARCore until it gives a definite answer and stores it in arSupported. onViewCreated reads title
 * and item from the arguments, styles the toolbar and views from the settings colours and wires
 * the button to startArOrShowError. That method launches ARActivity on Android 7.0 and later, and
 * below that shows a dialog carrying a runnable that leaves through goBack.
 */
package com.selrovel.blappsta.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.google.ar.core.ArCoreApk;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta.augmentedReality.ARActivity;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.viewModels.ARStartupViewModel;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;

public class ARStartupView extends MainActivityToolbarFragment implements IFragment, DialogListener {
	
	/**
	 * Passed as the class-name argument of the screen-view log in onResume, next to the fixed
	 * screen name.
	 */
	public final String simpleName = ARStartupView.class.getSimpleName();
	public LinearLayout contentLayout;
	public MaterialButton button;
	/**
	 * Obtained in onCreateView from a ViewModelProvider scoped to this fragment, so arSupported,
	 * title and item outlive a configuration change.
	 */
	public ARStartupViewModel arStartupViewModel;
	
	@Override
	public String getScreenName() {
		// The same string tags the inflated view and names the screen in the analytics log.
		return "ARStartupView";
	}
	
	@Override
	public boolean isTabBarVisible() {
		return true;
	}
	
	/**
	 * While ARCore's answer is transient, this re-runs itself every 200 ms and keeps the loading
	 * overlay up. Three transient answers mean about 600 ms of waiting before the first definite
	 * answer. That answer hides the overlay and is stored in arStartupViewModel.arSupported. Handler()
	 * binds to the calling thread's looper, here the main thread.
	 */
	public void checkArAvailability() {
		// Each call asks ARCore afresh; while its own check is still running the answer is
		// transient, for example UNKNOWN_CHECKING.
		final ArCoreApk.Availability availability = ArCoreApk.getInstance().checkAvailability(getContext());
		
		if (availability.isTransient()) {
			showLoadingOverlay();
			// Query again every 200 ms while availability is still being determined.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					checkArAvailability();
				}
			}, 200);
		} else {
			hideLoadingOverlay();
			
			// isSupported is also true on a capable device where ARCore is not installed or is too
			// old; this method does not tell those cases apart.
			if (availability.isSupported()) {
				// AR is supported on this device
				arStartupViewModel.arSupported = true;
			} else {
				arStartupViewModel.arSupported = false;
				// AR is not supported on this device
			}
			
		}
	}
	
	@Override
	public boolean isNavigationBarVisible() {
		return false;
	}
	
	@Override
	public void onItemDeleted(String str, FormularItemType formularItemType) {
		// The only reaction to a deleted form item is closing the soft keyboard; the other
		// DialogListener callbacks below do nothing.
		InputCheckUtils.hideKeyboard(getActivity());
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.info, menu);
		super.onCreateOptionsMenu(menu, menuInflater);
	}
	
	@Override
	public View onCreateView(final LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// The view built by the superclass is not used; this screen returns its own layout.
		super.onCreateView(layoutInflater, viewGroup, bundle);
		View inflate = layoutInflater.inflate(R.layout.arstartup_view, viewGroup, false);
		inflate.setTag("ARStartupView");
		setHasOptionsMenu(false);
		// arStartupViewModel must exist before checkArAvailability writes to it.
		arStartupViewModel = new ViewModelProvider(this).get(ARStartupViewModel.class);
		// Starting the check here gives ARCore time to answer before the button is tapped, since
		// startArOrShowError reads arSupported below Android 7.0.
		checkArAvailability();
		
		return inflate;
	}
	
	@Override
	public void onItemSelected(String str, FormularItemType formularItemType) {
	}
	
	@Override
	public void onItemSubmitted(String key, FormularItemType formularItemType, String itemKey, String value, String label) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// getMainActivity is null when the fragment is not attached to it, and then no screen view
		// is logged.
		if (getMainActivity() != null) {
			getMainActivity().analytics.logScreenView("ARStartupView", this.simpleName);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
	}
	
	@Override
	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		
		// title is cleared on every view creation and refilled only on a fresh start, so after a
		// restore the title falls back to the item's title or the language text.
		arStartupViewModel.title = null;
		if (bundle == null) {
			Bundle arguments = getArguments();
			if (arguments != null) {
				arStartupViewModel.title = arguments.getString("ARStartupView_title");
				// item is only overwritten when the argument holds one, so an item already kept in
				// the view model survives a missing argument.
				if (arguments.getParcelable("ARStartupView_params") != null) {
					arStartupViewModel.item = arguments.getParcelable("ARStartupView_params");
				}
				
			}
		}
		
		ColorUtils.setStatusBarColor(getActivity(), viewModel.getSettings().getColors().getColorsInqueryForm().getColorToolbarBackground());
		this.toolbar.setColors(viewModel.getSettings().getColors().getColorsInqueryForm());
		AppUtils.setSyncToolbarTitle(viewModel, this.toolbar);
		// Title order is the argument title, then the item's title, then the language's AR title;
		// an empty title string counts as missing, just as null does.
		if (!TextUtils.isEmpty(arStartupViewModel.title)) {
			setTitle(arStartupViewModel.title);
		} else {
			ItemRoot itemRoot = arStartupViewModel.item;
			if (itemRoot != null) {
				setTitle(itemRoot.getTitle());
			} else {
				setTitle(viewModel.getLanguage().getAr_title());
			}
		}
		setIndicatorTint(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsInqueryForm().getColorActivityindicator()));
		
		view.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsInqueryForm().getColorBackground()));
		
		final ImageView backgroundImage = view.findViewById(R.id.gradient_view);
		// SRC_IN keeps the image's alpha shape but paints it fully in the list-item background
		// colour, so the gradient follows the configured colours.
		backgroundImage.setColorFilter(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsInqueryForm().getColorListitemBackground()), PorterDuff.Mode.SRC_IN);
		
		contentLayout = view.findViewById(R.id.linearLayout_content);
		contentLayout.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsInqueryForm().getColorListitemBackground()));
		
		button = view.findViewById(R.id.button);
		button.setBackgroundColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsInqueryForm().getColorButtonBackground()));
		button.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsInqueryForm().getColorButtonText()));
		button.setText(viewModel.getLanguage().getAr_nextButton());
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startArOrShowError(ARStartupView.this);
			}
		});
		
		final TextView textView = view.findViewById(R.id.textView);
		// Unlike the rest of the screen, which uses the inquiry-form palette, the description text
		// takes its colour from the profile palette.
		textView.setTextColor(ColorUtils.parseColor(viewModel.getSettings().getColors().getColorsProfile().getColorListitemTitle()));
		textView.setText(viewModel.getLanguage().getAr_description());
	}
	
	public static void startArOrShowError(final ARStartupView fragment) {
		
		// From Android 7.0 on, arSupported is not consulted: ARActivity starts directly and any
		// ARCore problem is reported there by CustomArFragment.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			
			// Without the main activity there is nothing to build the intent from, and the tap
			// does nothing.
			if (fragment.getMainActivity() != null) {
				fragment.startActivity(new Intent(fragment.getMainActivity(), ARActivity.class));
				fragment.navigateBack();
			}
		} else {
			// Below Android 7.0 ARActivity is never started; an unsupported device gets the
			// no-support text, a supported one the minimum-version text.
			if(!fragment.arStartupViewModel.arSupported) {
				InputCheckUtils.showDialog(fragment.getContext(), null, fragment.viewModel.getLanguage().getAndroid_ar_noSupport(), new Runnable() {
					@Override
					public void run() {
						goBack(fragment);
					}
				});
			} else {
				// The shown text is the language string followed by 7.0, the release that
				// VERSION_CODES.N stands for.
				InputCheckUtils.showDialog(fragment.getContext(), null, fragment.viewModel.getLanguage().getAndroid_needsLeastVersion() + "7.0", new Runnable() {
					@Override
					public void run() {
						goBack(fragment);
					}
				});
				
			}
		}
	}
	
	/**
	 * Static so the dialog runnables can go back on the captured fragment; it only forwards to
	 * navigateBack.
	 */
	public static void goBack(ARStartupView fragment) {
		fragment.navigateBack();
	}
}
