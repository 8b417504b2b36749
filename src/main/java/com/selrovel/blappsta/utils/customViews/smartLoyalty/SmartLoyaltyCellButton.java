/*
 * Inflates a button cell, colours it from the register view's colours and sends taps, with its own
 * item, to the listener. Beyond the view, the only state it keeps is the enabled flag set through
 * setButtonEnabled.
 */
package com.selrovel.blappsta.utils.customViews.smartLoyalty;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blappsta.ernstauto.R;
import com.google.android.material.button.MaterialButton;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsSmartLoyaltyRegisterView;
import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyRegister;

/**
 * Register button, titled with the item's text. It starts disabled; the screen enables it once
 * the consent switches are on. A tap goes to listener.onButtonClicked.
 */
public class SmartLoyaltyCellButton extends ConstraintLayout {

    public MaterialButton button;

    public SmartLoyaltyCellButton(Context context, Settings settings, SmartLoyaltyRegister item, SmartLoyaltyListener listener) {
        super(context);
        inflate(context, R.layout.smartloyalty_cell_button, this);
        button = findViewById(R.id.button);
        ColorsSmartLoyaltyRegisterView colors = settings.getColors().getColorsSmartLoyaltyRegisterView();
        button.setBackgroundColor(ColorUtils.parseColor(colors.getColorButtonBackground()));
        button.setTextColor(ColorUtils.parseColor(colors.getColorButtonText()));
        button.setText(item.getText());
        // The item is captured here, so the listener learns which register entry the tap came
        // from.
        button.setOnClickListener(v -> listener.onButtonClicked(item));
        setButtonEnabled(false);
    }

    /**
     * A disabled button is dimmed.
     */
    public void setButtonEnabled(boolean enabled) {
        button.setEnabled(enabled);
        // Enabled state and look change together: 40% opacity while disabled and full opacity
        // otherwise, so the dimming always matches whether taps go through.
        button.setAlpha(enabled ? 1f : 0.4f);
    }
}
