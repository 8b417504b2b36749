package com.melrelix.device.demo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsKeyfinderTutorialView;

/**
 * The content handed to a TutorialView in its arguments and saved state. The colours travel as
 * their JSON form.
 */
public class TutorialViewDelivery implements Parcelable {
    private ColorsKeyfinderTutorialView colors;
    private String title;
    private String bottomText;
    private String buttonText;
    private boolean buttonVisible;
    private int image;

    public TutorialViewDelivery() {
    }

    protected TutorialViewDelivery(Parcel in) {
        String colorsJson = in.readString();
        colors = colorsJson == null ? null : new Gson().fromJson(colorsJson, ColorsKeyfinderTutorialView.class);
        title = in.readString();
        bottomText = in.readString();
        buttonText = in.readString();
        buttonVisible = in.readByte() != 0;
        image = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(colors == null ? null : new Gson().toJson(colors));
        dest.writeString(title);
        dest.writeString(bottomText);
        dest.writeString(buttonText);
        dest.writeByte((byte) (buttonVisible ? 1 : 0));
        dest.writeInt(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TutorialViewDelivery> CREATOR = new Creator<TutorialViewDelivery>() {
        @Override
        public TutorialViewDelivery createFromParcel(Parcel in) {
            return new TutorialViewDelivery(in);
        }

        @Override
        public TutorialViewDelivery[] newArray(int size) {
            return new TutorialViewDelivery[size];
        }
    };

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
