/*
 * Turns the item's HTML text into styled text whose links call the listener instead of opening on
 * their own. setLinkText is static so the switch cell can reuse the same conversion for its own
 * text view.
 */
package com.selrovel.blappsta.utils.customViews.smartLoyalty;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyRegister;

/**
 * Text of the loyalty registration, given as HTML; a tapped link goes to listener.openWebView.
 */
public class SmartLoyaltyCellText extends ConstraintLayout {

    public TextView textView;

    public SmartLoyaltyCellText(Context context, Settings settings, SmartLoyaltyRegister item, SmartLoyaltyListener listener) {
        super(context);
        inflate(context, R.layout.smartloyalty_cell_text, this);
        textView = findViewById(R.id.textView);
        setLinkText(textView, settings, item.getText(), listener);
    }

    /**
     * Shows the HTML text in the list text colour, its links in the register screen's button
     * colour and opening through the listener.
     */
    public static void setLinkText(TextView textView, Settings settings, String html, final SmartLoyaltyListener listener) {
        textView.setTextColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorListitemTitle()));
        textView.setLinkTextColor(ColorUtils.parseColor(settings.getColors().getColorsSmartLoyaltyRegisterView().getColorButtonBackground()));
        // A null text becomes an empty string and so an empty view; LEGACY mode separates block
        // elements with blank lines.
        SpannableStringBuilder text = new SpannableStringBuilder(HtmlCompat.fromHtml(html != null ? html : "", HtmlCompat.FROM_HTML_MODE_LEGACY));
        // getSpans returns a copy, so spans can be added and removed inside the loop.
        for (final URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.openWebView(span.getURL());
                }
            }, text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
            text.removeSpan(span);
        }
        textView.setText(text);
        // Without LinkMovementMethod the TextView does not deliver taps to ClickableSpans, so
        // links would show but not react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
