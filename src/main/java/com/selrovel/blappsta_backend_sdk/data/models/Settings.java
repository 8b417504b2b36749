/*
 * Holds the dealer configuration read from the backend and lets a brand design take over the
 * colours and logo for a while. The first call to a colour or logo setter, or to an org getter,
 * copies the backend's colours and logo into transient fields. Gson neither writes nor reads
 * these, so the organisation's design can be restored later. The remaining fields are read-only
 * values and feature switches, several reached through getters prefixed Internal.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

import com.selrovel.blappsta_backend_sdk.data.models.colors.Colors;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ChatType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.HomeScreenType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;
import com.selrovel.blappsta_backend_sdk.data.models.enums.Theme;

import java.util.HashMap;

/**
 * The dealer's app settings: colours and logo (the organisation's own, or a brand design that
 * replaces them for a profile), the Android version the app requires, the start screen's kind and
 * the switches of single features.
 */
public class Settings {
    private Colors colors;
    private String logo;
    /** The organisation's design, kept when a brand design replaces colors and logo. */
    private transient Colors orgColors;
    private transient String orgLogo;
    /**
     * Set once by keepOrg; after that the snapshot is never refreshed, even when colors or logo
     * change again.
     */
    private transient boolean orgKept;
    /** Brand designs: manufacturer, then location id, to design. */
    private HashMap<String, HashMap<String, Design>> branddesign;
    private String requiredAndroid;
    /** Seconds the dealer's system takes to connect a verified app. */
    private int dmsSynctime;
    private IntToBoolean codeInv;
    private ChatType chatType;
    private Theme theme;
    private HomeScreenType homescreenType;
    private String appointmentWebLinkUrl;
    private IntToBoolean noappointment;
    private IntToBoolean hideSharing;
    private Chat chat;

    public Colors getColors() {
        return colors;
    }

    public void setColors(Colors colors) {
        // Must run before the assignment, or the snapshot would capture the new colours instead of
        // the organisation's. Example: with backend colours A, setColors(B) keeps A and sets B,
        // and a later setColors(C) leaves orgColors at A.
        keepOrg();
        this.colors = colors;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        // Also snapshots the colours, so setting the logo alone still fixes both org values.
        keepOrg();
        this.logo = logo;
    }

    public Colors getOrgColors() {
        // Snapshots first, so before any setter has run this returns the current colours.
        keepOrg();
        return orgColors;
    }

    public String getOrgLogo() {
        keepOrg();
        return orgLogo;
    }

    private void keepOrg() {
        // The flag, not a null check, marks the snapshot, so a null colours or logo value is kept
        // as null too.
        if (!orgKept) {
            orgKept = true;
            orgColors = colors;
            orgLogo = logo;
        }
    }

    public HashMap<String, HashMap<String, Design>> getBranddesign() {
        return branddesign;
    }

    public String getRequiredAndroid() {
        return requiredAndroid;
    }

    public int getDmsSynctime() {
        return dmsSynctime;
    }

    public IntToBoolean getInternalCodeInv() {
        return codeInv;
    }

    public ChatType getInternalChatType() {
        return chatType;
    }

    public Theme getInternalTheme() {
        return theme;
    }

    public HomeScreenType getInternalHomescreenType() {
        return homescreenType;
    }

    public String getAppointmentWebLinkUrl() {
        return appointmentWebLinkUrl;
    }

    public IntToBoolean getInternalNoappointment() {
        return noappointment;
    }

    public IntToBoolean getInternalHideSharing() {
        return hideSharing;
    }

    public Chat getChat() {
        return chat;
    }

    /** Header of the chat overview: the dealer's logo and a short text. */
    public static class Chat {
        private String logo;
        private String text;

        public String getLogo() {
            return logo;
        }

        public String getText() {
            return text;
        }
    }
}
