/*
 * Carries a tutorial's colours, texts, image and button flag from KeyFinder_Layout.showTutorial
 * into a TutorialView as one parcelable value.
 */
package com.melrelix.device.demo;

import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsKeyfinderTutorialView;

/**
 * The content handed to a TutorialView in its arguments and saved state. Parcelled as
 * its JSON.
 */
public class TutorialViewDelivery extends JsonParcelable {
    private ColorsKeyfinderTutorialView colors;
    private String title;
    private String bottomText;
    private String buttonText;
    /**
     * False unless set; the key finder sets it to true so its tutorial has a button that leads on
     * to the scan list.
     */
    private boolean buttonVisible;
    /**
     * A drawable resource id, such as R.drawable.keyfinder_tutorial_image set by the key finder; 0
     * until set.
     */
    private int image;

    /**
     * Parcelable types need a static CREATOR to be read back from a Parcel; JsonParcelable.creator
     * builds it for this class.
     */
    public static final Creator<TutorialViewDelivery> CREATOR = JsonParcelable.creator(TutorialViewDelivery.class);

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
