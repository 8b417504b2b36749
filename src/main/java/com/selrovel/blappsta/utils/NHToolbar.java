/*
 * Extends the AppCompat toolbar with extra views that are inflated into the toolbar itself and
 * looked up once in the constructor. Callers set it up piece by piece: icons and the right button
 * appear when set, and setColors tints it from a screen colour group. The bell overlay swings
 * through an animator made on first use. The sync container's text is rebuilt from a stored title
 * plus a seconds count on every showSyncSeconds call.
 */
package com.selrovel.blappsta.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsScreen;

/**
 * The app's toolbar: title, navigation icon, a centred logo with its loading spinner, up to two
 * right icons (the first can carry a ringing bell overlay), a right text button and the
 * "data synchronisation" container shown while the profile syncs with the dealer system.
 */
public class NHToolbar extends Toolbar {

    /** Click on one of the right icons or the right button. */
    public interface OnRightNavigationButtonClickedListener extends View.OnClickListener {
    }

    /** Click on the navigation (left) icon. */
    public interface OnNavigationIconClickedListener extends View.OnClickListener {
    }

    /** Click on the data synchronisation container. */
    public interface OnLoadingContainerClickedListener extends View.OnClickListener {
    }

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final ImageView rightIcon;
    private final ImageView rightAnimationIcon;
    private final ImageView rightIcon2;
    private final Button rightButton;
    private final View loadingContainer;
    private final TextView loadingTitleView;
    /**
     * Starts empty so the sync text never shows "null" before a title is set.
     */
    private String loadingTitle = "";
    /**
     * Created on the first startBellAnimation and reused afterwards, so repeated starts never
     * stack animators.
     */
    private ObjectAnimator bellAnimator;

    public NHToolbar(Context context) {
        this(context, null);
    }

    public NHToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this toolbar; every lookup below relies on the ids in that layout, and a
        // missing id leaves its field null.
        inflate(context, R.layout.nh_toolbar, this);
        imageView = findViewById(R.id.toolbar_imageView);
        progressBar = findViewById(R.id.toolbar_progressBar);
        rightIcon = findViewById(R.id.toolbar_rightbutton);
        rightAnimationIcon = findViewById(R.id.toolbar_rightbutton_animation);
        rightIcon2 = findViewById(R.id.toolbar_rightbutton2);
        rightButton = findViewById(R.id.toolbarButton);
        loadingContainer = findViewById(R.id.toolbar_loading_container);
        loadingTitleView = findViewById(R.id.toolbar_loading_title);
    }

    /**
     * Colours the toolbar from a screen's colour group: background, title, loading text, right
     * button and the navigation icon.
     */
    public void setColors(ColorsScreen colors) {
        setBackgroundColor(ColorUtils.parseColor(colors.getColorToolbarBackground()));
        // The title colour is reused for the subtitle, the sync text and the right button, so they
        // all match the title.
        int titleColor = ColorUtils.parseColor(colors.getColorToolbarTitle());
        setTitleTextColor(titleColor);
        setSubtitleTextColor(titleColor);
        loadingTitleView.setTextColor(titleColor);
        rightButton.setTextColor(titleColor);
        // No navigation icon may be set yet; an icon set after this call stays untinted until
        // setColors runs again.
        if (getNavigationIcon() != null) {
            // mutate gives this drawable its own state, so the colour filter does not spread to
            // other users of the same drawable resource.
            getNavigationIcon().mutate().setColorFilter(ColorUtils.parseColor(colors.getColorToolbarIconLeft()), PorterDuff.Mode.SRC_IN);
        }
    }

    /** The logo image in the middle of the toolbar. */
    public ImageView getImageView() {
        return imageView;
    }

    /** The spinner shown while the logo loads. */
    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setRightIcon(int drawableRes, int tintColor) {
        setIcon(rightIcon, drawableRes, tintColor);
    }

    public void setRightIconListener(OnRightNavigationButtonClickedListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setRightIcon2(int drawableRes, int tintColor) {
        setIcon(rightIcon2, drawableRes, tintColor);
    }

    public void setRightIcon2Listener(OnRightNavigationButtonClickedListener listener) {
        rightIcon2.setOnClickListener(listener);
    }

    /** The overlay drawn over the first right icon, e.g. the filled bell that rings. */
    public void setRightAnimationIcon(int drawableRes, int tintColor) {
        setIcon(rightAnimationIcon, drawableRes, tintColor);
    }

    /** Swings the overlay icon back and forth until stopBellAnimation. */
    public void startBellAnimation() {
        if (bellAnimator == null) {
            // Each 800 ms cycle swings from 0 to 20 degrees, back through 0 to -20 and back to 0,
            // and repeats forever.
            bellAnimator = ObjectAnimator.ofFloat(rightAnimationIcon, View.ROTATION, 0f, 20f, 0f, -20f, 0f);
            bellAnimator.setDuration(800);
            bellAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // Starts only when not already running, so repeated calls leave a running swing alone.
        if (!bellAnimator.isStarted()) {
            bellAnimator.start();
        }
    }

    public void stopBellAnimation() {
        if (bellAnimator != null) {
            // cancel leaves the icon at whatever angle it had reached, so the rotation is then
            // reset to upright, even when no animator was ever made.
            bellAnimator.cancel();
        }
        rightAnimationIcon.setRotation(0f);
    }

    /** Shows the right text button. */
    public void setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        // Setting the button always makes it visible; hideRightButton hides it again.
        rightButton.setVisibility(VISIBLE);
    }

    public void enableRightButton() {
        rightButton.setEnabled(true);
        rightButton.setAlpha(1f);
    }

    public void disableRightButton() {
        rightButton.setEnabled(false);
        // At alpha 0.4 the disabled button looks greyed out; enableRightButton restores full
        // opacity.
        rightButton.setAlpha(0.4f);
    }

    public void showRightButton() {
        rightButton.setVisibility(VISIBLE);
    }

    public void hideRightButton() {
        rightButton.setVisibility(GONE);
    }

    /** Text of the data synchronisation container. */
    public void setLoadingTitle(String title) {
        // The new title only shows on the next showSyncSeconds call; text already on screen is not
        // updated.
        loadingTitle = title == null ? "" : title;
    }

    public void setLoadingContainerListener(OnLoadingContainerClickedListener listener) {
        loadingContainer.setOnClickListener(listener);
    }

    /** Shows the synchronisation container with the seconds left; 0 or less hides it. */
    public void showSyncSeconds(int seconds) {
        if (seconds > 0) {
            // Example: title "Sync" and 12 give "Sync 12 s"; with no title the text starts with a
            // space.
            loadingTitleView.setText(loadingTitle + " " + seconds + " s");
            loadingContainer.setVisibility(VISIBLE);
        } else {
            // Zero or a negative count hides the container and leaves its old text in place.
            loadingContainer.setVisibility(GONE);
        }
    }

    private static void setIcon(ImageView icon, int drawableRes, int tintColor) {
        icon.setImageResource(drawableRes);
        // SRC_IN keeps the drawable's shape and alpha but paints it entirely in tintColor.
        icon.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        // Setting an icon always shows it; no method of this class hides an icon again.
        icon.setVisibility(VISIBLE);
    }
}
