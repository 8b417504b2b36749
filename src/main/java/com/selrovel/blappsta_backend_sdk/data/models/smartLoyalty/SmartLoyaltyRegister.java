/*
 * One registration cell; its type decides how text and image are used. getInternalType returns the
 * type raw, so it may be null.
 */
package com.selrovel.blappsta_backend_sdk.data.models.smartLoyalty;

/**
 * One cell of the loyalty card registration: HTML text, an image URL, a consent text with a
 * switch, or the register button.
 */
public class SmartLoyaltyRegister {
    public SmartLoyaltyRegisterType type;
    public String text;
    public String image;

    public SmartLoyaltyRegisterType getInternalType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }
}
