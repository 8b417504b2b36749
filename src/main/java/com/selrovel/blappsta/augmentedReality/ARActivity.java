package com.selrovel.blappsta.augmentedReality;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blappsta.ernstauto.R;
import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Frame;
import com.google.ar.sceneform.FrameTime;
import com.selrovel.blappsta.NH_Application;
import com.selrovel.blappsta_backend_sdk.data.models.Language;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the camera view and attaches one AugmentedImageNode to each recognized image. Nodes are
 * keyed by ARCore's AugmentedImage, so each image gets at most one node.
 */
public class ARActivity extends AppCompatActivity {
	
	public CustomArFragment arFragment;
	public final Map<AugmentedImage, AugmentedImageNode> augmentedImageNodes = new HashMap<>();
	public Language language;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ar);
		
		language = ((NH_Application) getApplication()).getLanguage();
		
		arFragment = (CustomArFragment) getSupportFragmentManager().findFragmentById(R.id.sceneform_fragment);
		
		if (arFragment != null) {
			arFragment.language = language;
			
			// Runs once per rendered frame. Without the fragment no listener is added and no
			// images are ever processed.
			arFragment.getArSceneView().getScene().addOnUpdateListener(this::updateAugmentedImages);
		}
		
		final ImageView imageButtonClose = findViewById(R.id.imageButton_close);
		imageButtonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}
	
	/**
	 * Handles only images whose state changed in the current frame. PAUSED images keep their node
	 * so it can resume without being rebuilt.
	 */
	public final void updateAugmentedImages(FrameTime frameTime) {
		Frame frame = arFragment.getArSceneView().getArFrame();
		// Before the session's first camera frame there is nothing to look at.
		if (frame == null) {
			return;
		}
		
		final Collection<AugmentedImage> updatedAugmentedImages =
				frame.getUpdatedTrackables(AugmentedImage.class);
		
		for (AugmentedImage augmentedImage : updatedAugmentedImages) {
			switch(augmentedImage.getTrackingState()) {
				case PAUSED:
					break;
				// STOPPED means ARCore will not track this image again, so its node leaves both
				// the map and the scene.
				case STOPPED: {
					AugmentedImageNode node = augmentedImageNodes.get(augmentedImage);
					augmentedImageNodes.remove(augmentedImage);
					
					// An image that lost full tracking earlier has no node left to remove.
					if (node != null) {
						arFragment.getArSceneView().getScene().removeChild(node);
					}
					break;
				}
				case TRACKING:
					// Create a node for newly found images once they are fully tracked.
					if (!augmentedImageNodes.containsKey(augmentedImage) && augmentedImage.getTrackingMethod() == AugmentedImage.TrackingMethod.FULL_TRACKING) {
						AugmentedImageNode node = new AugmentedImageNode(this, augmentedImage.getName());
						node.setImage(augmentedImage);
						node.refresh();
						augmentedImageNodes.put(augmentedImage, node);
						arFragment.getArSceneView().getScene().addChild(node);
					} else {
						// Update the node of a known image, or drop it once it is no longer fully tracked;
						// an image without a node that is not fully tracked gets none yet.
						AugmentedImageNode node = augmentedImageNodes.get(augmentedImage);
						
						if (node != null) {
							// Once the image drops out of full tracking its node is removed. A
							// later fully tracked update finds no map entry and builds a fresh node.
							if (augmentedImage.getTrackingMethod() == AugmentedImage.TrackingMethod.FULL_TRACKING) {
								node.refresh();
							} else {
								augmentedImageNodes.remove(augmentedImage);
								arFragment.getArSceneView().getScene().removeChild(node);
							}
						}
					}
					break;
			}
		}
	}
}
