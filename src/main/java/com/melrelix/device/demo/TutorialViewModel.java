/*
 * Holds the same six tutorial values that TutorialViewDelivery carries, in a ViewModel, which
 * outlives configuration changes of its owner.
 */
package com.melrelix.device.demo;

import androidx.lifecycle.ViewModel;

import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsKeyfinderTutorialView;

/**
 * What a TutorialView shows: colours, texts, the centre image and whether the close button shows.
 */
public class TutorialViewModel extends ViewModel {
    /**
     * Null until set; each getter returns whatever was last stored, with no defaults filled in.
     */
    private ColorsKeyfinderTutorialView colors;
    private String title;
    private String bottomText;
    private String buttonText;
    /**
     * False, and image 0, until set, like the matching fields of TutorialViewDelivery.
     */
    private boolean buttonVisible;
    private int image;

    public ColorsKeyfinderTutorialView getColors() {
        return colors;
    }

    public void setColors(ColorsKeyfinderTutorialView colors) {
        this.colors = colors;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public boolean isButtonVisible() {
        return buttonVisible;
    }

    public void setButtonVisible(boolean buttonVisible) {
        this.buttonVisible = buttonVisible;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
