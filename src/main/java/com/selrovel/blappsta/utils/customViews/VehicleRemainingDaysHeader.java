/*
 * Inflates a vertical header layout and colours it in the constructor. setData then fills title,
 * plate and remaining days and can be called again on each refresh. The day count comes from
 * InputCheckUtils.calculateRemainingDays and is turned into text with the language's day strings.
 */
package com.selrovel.blappsta.utils.customViews;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;

import java.util.Date;

/**
 * Header of the guarantee and inspection screens: what runs out (title), the licence plate and
 * the days left until the end date, in the profile header colours.
 */
public class VehicleRemainingDaysHeader extends LinearLayout {

    public TextView titleView;
    public TextView licensePlateView;
    public TextView daysView;

    public VehicleRemainingDaysHeader(Context context, Settings settings, Language language) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.vehicle_remaining_days_header, this);
        titleView = findViewById(R.id.textView_title);
        licensePlateView = findViewById(R.id.textView_licenseplate);
        daysView = findViewById(R.id.textView_days);
        int textColor = ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderTitle());
        setBackgroundColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderBackground()));
        titleView.setTextColor(textColor);
        licensePlateView.setTextColor(textColor);
        // The days text takes the header item image colour, setting it apart from the title and
        // plate.
        daysView.setTextColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorHeaderItemImage()));
    }

    /**
     * An empty title falls back to the next-inspection text of the kind. Without an end date no
     * days are shown; past dates show 0 days.
     */
    public void setData(Settings settings, Language language, String licensePlate, FormularItemType kind, Date begin, Date end, int durationMonths, String title) {
        // Only the two inspection kinds have a fallback; for any other kind an empty or null title
        // is kept, and the title view shows nothing.
        if (TextUtils.isEmpty(title)) {
            if (kind == FormularItemType.HUINSPECTION) {
                title = language.getVehicleDetailNextHuInspection();
            } else if (kind == FormularItemType.GENERALINSPECTION) {
                title = language.getVehicleDetailNextInspection();
            }
        }
        titleView.setText(title);
        licensePlateView.setText(licensePlate);
        if (end == null) {
            daysView.setText("");
        } else {
            // Negative results are clamped, so an end date already past shows as 0 days, which
            // uses the plural text.
            long days = Math.max(0, InputCheckUtils.calculateRemainingDays(begin, end, durationMonths));
            // Only exactly 1 uses the singular text; otherwise each "##" in the plural text is
            // replaced, e.g. 12 turns "## days" into "12 days".
            daysView.setText(days == 1 ? language.getGuaranteeDay() : language.getGuaranteeDays().replace("##", String.valueOf(days)));
        }
    }
}
