/*
 * Inflates a text-and-switch cell, reusing SmartLoyaltyCellText.setLinkText for the text, and
 * forwards every change of the switch, with its item, to the listener. The switch itself holds the
 * consent state that isSwitchChecked reads.
 */
package com.selrovel.blappsta.utils.customViews.smartLoyalty;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blappsta.ernstauto.R;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyRegister;

/**
 * Consent text (HTML, links as in SmartLoyaltyCellText) with a switch; each toggle goes to
 * listener.onSwitchChanged.
 */
public class SmartLoyaltyCellTextWithSwitch extends ConstraintLayout {

    public TextView textView;
    public SwitchCompat switchView;

    public SmartLoyaltyCellTextWithSwitch(Context context, Settings settings, SmartLoyaltyRegister item, SmartLoyaltyListener listener) {
        super(context);
        inflate(context, R.layout.smartloyalty_cell_text_with_switch, this);
        textView = findViewById(R.id.textView);
        switchView = findViewById(R.id.switch_cell);
        SmartLoyaltyCellText.setLinkText(textView, settings, item.getText(), listener);
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> listener.onSwitchChanged(item, isChecked));
    }

    public void setSwitchChecked(boolean checked) {
        // Changing the state here also runs the change listener, so the screen gets
        // onSwitchChanged for programmatic changes too; setting the state it already has reports
        // nothing.
        switchView.setChecked(checked);
    }

    public boolean isSwitchChecked() {
        return switchView.isChecked();
    }
}
