/*
 * Inflates an image cell and hands the item's image URL to Glide, which loads it into the image
 * view after the constructor returns, tied to the given context's lifecycle.
 */
package com.selrovel.blappsta.utils.customViews.smartLoyalty;

import android.content.Context;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blappsta.ernstauto.R;
import com.bumptech.glide.Glide;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty.SmartLoyaltyRegister;

/**
 * Image of the loyalty registration, loaded from the item's image URL.
 */
public class SmartLoyaltyCellImage extends ConstraintLayout {

    public ImageView imageView;

    public SmartLoyaltyCellImage(Context context, Settings settings, SmartLoyaltyRegister item) {
        super(context);
        inflate(context, R.layout.smartloyalty_cell_image, this);
        imageView = findViewById(R.id.imageView);
        // No placeholder or error drawable is set here, so the view stays empty until the load
        // succeeds.
        Glide.with(context).load(item.getImage()).into(imageView);
    }
}
