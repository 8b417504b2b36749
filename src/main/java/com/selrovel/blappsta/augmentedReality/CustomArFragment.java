/*
 * Configures the ARCore session for image tracking and switches off Sceneform's plane tools.
 * getSessionConfiguration builds a config that takes the newest camera image, autofocuses, finds
 * no planes and carries the image database read from the asset mymarker.imgdb; if that read fails,
 * the error is logged and the config is returned without a database. When a session cannot start,
 * handleSessionException picks a text from language, which ARActivity.onCreate assigns, shows it
 * and leaves the screen. onCreateView hides plane discovery, the plane renderer and selection
 * visuals.
 */
package com.selrovel.blappsta.augmentedReality;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ar.core.AugmentedImageDatabase;
import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.UnavailableApkTooOldException;
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableException;
import com.google.ar.core.exceptions.UnavailableSdkTooOldException;
import com.google.ar.sceneform.ux.ArFragment;
import com.google.ar.sceneform.ux.BaseTransformableNode;
import com.google.ar.sceneform.ux.SelectionVisualizer;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Language;

import java.io.IOException;
import java.io.InputStream;

public class CustomArFragment extends ArFragment {
	@Override
	public Config getSessionConfiguration(Session session) {
		Config config = new Config(session);
		// LATEST_CAMERA_IMAGE lets an update return without waiting for a new camera frame, so
		// rendering is not held to the camera's rate.
		config.setUpdateMode(Config.UpdateMode.LATEST_CAMERA_IMAGE);
		config.setFocusMode(Config.FocusMode.AUTO);
		// Only images are tracked, so plane finding is off; onCreateView hides the matching plane
		// visuals.
		config.setPlaneFindingMode(Config.PlaneFindingMode.DISABLED);
		session.configure(config);
		
		this.getArSceneView().setupSession(session);
		
		boolean setupSuccess = false;
		
		Context context = getContext();
		AssetManager assetManager = context != null ? getContext().getAssets() : null;
		
		// Without a context there are no assets to read, and the config goes back with no image
		// database, so no augmented image can be found.
		if (assetManager == null) {
			Log.e("CustomArFragment", "Context is null, cannot intitialize image database.");
		} else {
			
			try {
				AugmentedImageDatabase db;
				// try-with-resources closes the asset stream after deserializing, also when
				// deserialize throws.
				try (InputStream is = getContext().getAssets().open("mymarker.imgdb")) {
					db = AugmentedImageDatabase.deserialize(session, is);
				}
				config.setAugmentedImageDatabase(db);
				setupSuccess = true;
			} catch (IOException e) {
				Log.e("CustomArFragment", "IO exception loading augmented image database.", e);
			}
		}
		
		if (!setupSuccess) {
			Log.e("SetupAugImgDb", "Faliure setting up db");
		
		}
		
		return config;
	}
	
	/**
	 * Read for every message in handleSessionException, so it has to be assigned before any
	 * session error arrives.
	 */
	public Language language;
	
	@Override
	public void handleSessionException(UnavailableException sessionException) {
		
		String message;
		// The first matching exception type picks the text; any other UnavailableException gets
		// the generic failed-session text.
		if (sessionException instanceof UnavailableArcoreNotInstalledException) {
			message = this.language.getAndroid_ar_install();
		} else if (sessionException instanceof UnavailableApkTooOldException) {
			message = this.language.getAndroid_ar_update();
		} else if (sessionException instanceof UnavailableSdkTooOldException) {
			message = this.language.getAndroid_ar_updateApp();
		} else if (sessionException instanceof UnavailableDeviceNotCompatibleException) {
			message = this.language.getAndroid_ar_noSupport();
		} else {
			message = this.language.getAndroid_ar_failedSession();
		}
		
		Log.e("CustomArFragment", "Error: " + message, sessionException);
		InputCheckUtils.showMessage(this.requireActivity(), message);
		if (this.getActivity() != null) {
			this.getActivity().onBackPressed();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		this.getPlaneDiscoveryController().hide();
		this.getPlaneDiscoveryController().setInstructionView(null);
		this.getTransformationSystem().setSelectionVisualizer(new CustomArFragment.CustomVisualizer());
		this.getArSceneView().getPlaneRenderer().setEnabled(false);
		
		return view;
	}
	
	/**
	 * Both callbacks are empty, so a selected transformable node gets no visual at all.
	 */
	public static class CustomVisualizer implements SelectionVisualizer {
		
		@Override
		public void applySelectionVisual(BaseTransformableNode node) {
			
		}
		
		@Override
		public void removeSelectionVisual(BaseTransformableNode node) {
			
		}
	}
}
