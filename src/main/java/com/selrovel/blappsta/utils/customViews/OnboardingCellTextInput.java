/*
 * Makes an onboarding text field that reads its start text from the shared values object and
 * passes each later edit to whatever DialogListener was set, leaving storage to the receiver. The
 * start text is set inside the constructor, before the watcher exists and before any listener can
 * be set, so filling it never reports.
 */
package com.selrovel.blappsta.utils.customViews;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.TextField;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsOnboardingView;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;

/**
 * Text field of an onboarding page. It starts with the value stored under the field's key and
 * reports each change as onItemSubmitted(key, TEXT, key, text, null); the page stores it.
 */
public class OnboardingCellTextInput extends AppCompatEditText {

    public DialogListener dialogListener;

    public OnboardingCellTextInput(Context context, ColorsOnboardingView colors, TextField textField, JsonObject values, Language language) {
        super(context);
        int textColor = ColorUtils.parseColor(colors.getColorListitemSelectionFieldTitle());
        setTextColor(textColor);
        // Keeps the colour's RGB and sets alpha to 0x80, about half, since & binds tighter than |:
        // 0xFF336699 becomes 0x80336699.
        setHintTextColor(textColor & 0x00FFFFFF | 0x80000000);
        setHint(textField.getLabel());
        JsonElement stored = values != null ? values.get(textField.getKey()) : null;
        // A JSON null, an object or an array leaves the field empty; numbers and booleans show as
        // their text.
        if (stored != null && stored.isJsonPrimitive()) {
            setText(stored.getAsString());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (dialogListener != null) {
                    // Edits made before setDialogListener is called are not reported; the key goes
                    // in both the first and the third argument.
                    dialogListener.onItemSubmitted(textField.getKey(), FormularItemType.TEXT, textField.getKey(), s.toString(), null);
                }
            }
        });
    }

    public void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
}
