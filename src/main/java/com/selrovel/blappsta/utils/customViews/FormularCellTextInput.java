/*
 * Replaces the base row's value text with an editable field that takes its colours from the hidden
 * value view and its keyboard from the item type. Shown text and stored value stay in step through
 * one TextWatcher. Every edit, whether typed, set through setText or caused by the delete icon,
 * runs afterTextChanged, which stores the text, reports it and toggles the delete icon.
 */
package com.selrovel.blappsta.utils.customViews;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.blappsta.ernstauto.R;
import com.google.gson.JsonObject;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;

/**
 * Text field. Every change is stored under the item key (an empty text removes the key) and
 * reported through onItemSubmitted; the delete icon empties the field and reports onItemDeleted.
 * NUMBER opens the number keyboard, TEXTVIEW takes several lines.
 */
public class FormularCellTextInput extends FormularCell {

    public EditText editText;
    public ImageView deleteButton;

    public FormularCellTextInput(Context context, Settings settings, SectionItemBase item, JsonObject values) {
        super(context, settings, item, values);
        valueView.setVisibility(GONE);
        findViewById(R.id.layout_input).setVisibility(VISIBLE);
        editText = findViewById(R.id.editText);
        deleteButton = findViewById(R.id.imageView_delete);
        // The hidden valueView's colours are copied so the field matches the text of the other
        // rows.
        editText.setTextColor(valueView.getCurrentTextColor());
        editText.setHintTextColor(valueView.getHintTextColors());
        editText.setHint(item.getPlaceholder());
        deleteButton.setColorFilter(valueView.getCurrentTextColor());

        FormularItemType type = item.getInternalItemType();
        if (type == FormularItemType.NUMBER) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (type == FormularItemType.EMAIL) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (type == FormularItemType.PHONE) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (type == FormularItemType.TEXTVIEW) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            // Keeps at least three lines of height even when the note is empty.
            editText.setMinLines(3);
        } else {
            // Every type not listed above gets a single-line field that capitalises each word.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        }
        if (!item.isEditable()) {
            editText.setEnabled(false);
        }

        // The stored text is shown before the watcher is added, so building the form reports nothing.
        String value = getStoredValue();
        editText.setText(value);
        // The icon shows only for a non-empty value on an editable item; a read-only field holding
        // "abc" starts with it hidden.
        deleteButton.setVisibility(value == null || value.isEmpty() || !item.isEditable() ? GONE : VISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Unlike the constructor, this ignores isEditable, so a read-only field changed
                // through setText shows the icon once it has text.
                deleteButton.setVisibility(text.isEmpty() ? GONE : VISIBLE);
                storeValue(text);
                // No label is passed here; of the form rows shown, only the choice row reports
                // one.
                submit(text, null);
            }
        });
        deleteButton.setOnClickListener(v -> {
            // Clearing runs the watcher first, so the empty text is stored and reported through
            // onItemSubmitted before onItemDeleted is called.
            editText.setText("");
            if (dialogListener != null) {
                dialogListener.onItemDeleted(item.getItemKey(), item.getInternalItemType());
            }
        });
    }

    /**
     * Replaces the text; like typing, it stores the value and reports it.
     */
    public void setText(String text) {
        editText.setText(text);
    }
}
