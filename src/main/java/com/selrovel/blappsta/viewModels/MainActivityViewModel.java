/*
 * Holds the main screen's state, loaded data and search fields, and builds the notification list
 * shown to the user. buildNotifications reads the profile, settings, language, update info,
 * vehicle deadlines, preferences and the server notification feed, and publishes one new
 * Notifications object per call through notificationsLiveData. The lazy getters create and cache
 * empty defaults, which also changes what the null checks elsewhere see. Brand design needs both
 * profile and settings: setProfile and onSettingsLoaded each call applyBrandDesign when the other
 * is already present, and applyBrandDesign either takes a design for the fleet's manufacturer and
 * location or restores the original colors and logo.
 */
package com.selrovel.blappsta.viewModels;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.selrovel.androidutils.AppUpdate;
import com.selrovel.androidutils.DateUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.models.NotificationDelivery;
import com.selrovel.blappsta.models.Notifications;
import com.selrovel.blappsta.models.enums.AlertType;
import com.selrovel.blappsta.models.enums.NotificationCellType;
import com.selrovel.blappsta.models.enums.VehicleWarrantyType;
import com.selrovel.blappsta_backend_sdk.data.models.Categories;
import com.selrovel.blappsta_backend_sdk.data.models.Design;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.MenuItem;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.SearchItem;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;
import com.selrovel.blappsta_backend_sdk.data.models.enums.AppJoinDmsStatus;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.nativeChat.Conversation;
import com.selrovel.blappsta_backend_sdk.data.models.notifications.Item;
import com.selrovel.blappsta_backend_sdk.data.models.notifications.Notification;
import com.selrovel.blappsta_backend_sdk.data.models.notifications.SectionItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.chat21.android.core.users.models.IChatUser;

public class MainActivityViewModel extends ViewModel {


    public boolean firstRun = true;

    //region appstyles
    public Settings settings;
    //endregion appstyles

    public Language language;
    /**
     * Starts null; setProfile treats a null here as meaning the next profile is the first one, and
     * getProfile replaces null with a default profile.
     */
    public Profile profile = null;
    /**
     * Server notification feed; buildNotifications appends its items after the vehicle section
     * when both it and its item list are non-null.
     */
    public Notification notificationData;
    /**
     * Created by the first buildNotifications call and then given a new Notifications object on
     * each call.
     */
    public MutableLiveData<Notifications> notificationsLiveData;

    //region header
    public IChatUser chatUser;
    /**
     * Created lazily and filled by MainActivityViewModel$1: with the fetched list on success and
     * with an empty list on failure.
     */
    public MutableLiveData<List<Conversation>> conversationsLiveData;
    public String segment;
    //endregion header

    //region menus
    public ArrayList<MenuItem> menuItems;
    public ArrayList<MenuItem> secondaryMenuItems;
    //endregion menus

    //region app info
    public AppUpdate appUpdate;
    //endregion app info

    //region search
    public String searchTerm = "";
    public ArrayList<SearchItem> searchItems = new ArrayList<>();
    public int pageSize = 20;
    public int currentPage = 0;
    public int itemCount = 0;
    public MutableLiveData<Categories> categoriesLiveData;
    public String selectedId = null;
    public String pendingPushId;
    //endregion search

    public String languageCode;
    public JsonObject jsonObject;
    public String title;
    public String errorMessage = null;
    public boolean isSyncing = false;
    public boolean isLoaded = true;
    public String chatConversationId = null;
    public String chatChannelType = null;
    public boolean showAlerts = true;
    public boolean showBanner = true;
    /**
     * While true, buildNotifications shows the synchronization alert in place of every other
     * profile entry.
     */
    public boolean dataSynchronizing = false;
    public String alertText = null;
    // True while MainActivity.refreshProfileState reloads the profile.
    public boolean refreshing = false;
    // The file a picture for a form is being taken or picked into.
    public String currentImagePath;

    /**
     * Rebuilds the whole list from the current state in a fixed order: system info, profile,
     * vehicles, then server items. Each call starts from a new Notifications, so entries from
     * earlier calls never carry over. The Context is used for reading preferences and parsing
     * dates.
     */
    public void buildNotifications(Context context) {
        Notifications notifications = new Notifications();

        // The system info section appears only when an update object exists and reports an
        // available update.
        if (appUpdate != null && appUpdate.updateAvailable) {
            //region System Info
            notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterSectionHeaderSystemInfo(), ItemType.UNKNOWN, NotificationCellType.SECTIONHEADER, AlertType.UNKNOWN));
            notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterUpdateApp(), ItemType.APPUPDATE, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.HIGHPRIORITYRINGING));
            //endregion System Info
        }

        if (getProfile()==null)
            return;

        //region Profile
        if (dataSynchronizing) {
            // The branches are tried in order and only the first match adds entries. While
            // synchronizing, the profile section shows only this alert, whatever the mail or
            // connection state.
            notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterSectionHeaderProfile(), ItemType.UNKNOWN, NotificationCellType.SECTIONHEADER, AlertType.UNKNOWN));
            notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getToolbar_data_synchronization(), ItemType.ALERT, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.HIGHPRIORITYRINGING, null, getLanguage().getData_synchronization_info_alert_text(), false));
        } else if (!InputCheckUtils.isValidEmail(getProfile().getMail()) && !InputCheckUtils.isAppConnected(getProfile())) {
            // Reached when the mail is not valid and the app is not connected. The connect dialog
            // entry is chosen when a DMS sync time is set and the mail is unverified, or when the
            // internal code flag is YES; otherwise the plain connect entry is used.
            notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterSectionHeaderProfile(), ItemType.UNKNOWN, NotificationCellType.SECTIONHEADER, AlertType.UNKNOWN));
            if ((getSettings().getDmsSynctime() > 0 && !InputCheckUtils.isMailVerified(getProfile())) || getSettings().getInternalCodeInv() == IntToBoolean.YES) {
                notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterConnectYourApp(), ItemType.CONNECTDIALOG, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.HIGHPRIORITYRINGING));
            } else {
                notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterConnectYourApp(), ItemType.CONNECTYOURAPP, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.HIGHPRIORITYRINGING));
            }
        } else if (InputCheckUtils.isMailVerified(getProfile()) && !InputCheckUtils.isAppConnected(getProfile())) {
            // With a verified mail but no connection, the section, header included, appears only
            // if a DMS sync time is set or the internal code flag is YES; otherwise no profile
            // entry is added at all.
            if (getSettings().getDmsSynctime() > 0 || getSettings().getInternalCodeInv() == IntToBoolean.YES) {
                notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterSectionHeaderProfile(), ItemType.UNKNOWN, NotificationCellType.SECTIONHEADER, AlertType.UNKNOWN));
                notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterConnectYourApp(), ItemType.CONNECTDIALOG, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.HIGHPRIORITYRINGING));
            }
        } else if (!InputCheckUtils.isMailVerified(getProfile()) && !InputCheckUtils.isAppConnected(getProfile())) {
            // Reached only with a valid but unverified mail and no connection, because invalid
            // mails were caught two branches earlier, so the entry asks for mail verification.
            notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterSectionHeaderProfile(), ItemType.UNKNOWN, NotificationCellType.SECTIONHEADER, AlertType.UNKNOWN));

            notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterVerifyUserProfileEmail(), ItemType.MAILVERIFICATIONSTATUS, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.HIGHPRIORITYRINGING));
        } else if (getProfile().getInternalAppJoinDmsStatus() == AppJoinDmsStatus.VERIFIED_NO_DMS) {
            // From here the app is connected, since the earlier branches cover every unconnected
            // case. The DMS join status picks a low-priority failure entry or a success entry, and
            // any other status adds nothing.
            notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterSectionHeaderProfile(), ItemType.UNKNOWN, NotificationCellType.SECTIONHEADER, AlertType.UNKNOWN));
            notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterAccountAppConnectionFailed(), ItemType.MAILVERIFICATIONSTATUS, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.LOWPRIORITYRINGING));
        } else if (getProfile().getInternalAppJoinDmsStatus() == AppJoinDmsStatus.VERIFIED_WITH_DMS) {
            notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterSectionHeaderProfile(), ItemType.UNKNOWN, NotificationCellType.SECTIONHEADER, AlertType.UNKNOWN));
            notifications.items.add(new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterAccountAppConnectionSuccess(), ItemType.MAILVERIFICATIONSTATUS, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.SUCCESS));
        }
        //endregion Profile

        //region Vehicles
        com.selrovel.blappsta.models.Notification notificationItem;
        // The vehicle header is added first and the list size recorded, so the check after the
        // loop can tell whether any vehicle entry followed it.
        com.selrovel.blappsta.models.Notification vehicleHeader = new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterSectionHeaderVehicle(), ItemType.UNKNOWN, NotificationCellType.SECTIONHEADER, AlertType.UNKNOWN);
        notifications.items.add(vehicleHeader);
        int items = notifications.items.size();

        if (getProfile() != null && getProfile().getVehicles() != null) {
            for (Vehicle vehicle : getProfile().getVehicles()) {
                // Each vehicle can add up to three entries: one warranty entry, one HU inspection
                // entry and one general inspection entry, each gated by its own preference key.
                if (PreferenceUtils.getBooleanDefaultTrue(context, "notificationallowed_gurantee")) {
                    // The warranty type picks which end date is read: the car guarantee end, the
                    // manufacturer warranty end or the other warranty end. Any other type adds no
                    // warranty entry.
                    VehicleWarrantyType warrantyType = InputCheckUtils.getWarrantyType(vehicle);
                    if (warrantyType == VehicleWarrantyType.CARGUARANTY) {
                        Date now = new Date();
                        Date dateTime = DateUtils.parseDate(context, vehicle.getCargarantie().getGaranteeEnd());
                        if (dateTime != null) {
                            // diff is the day count between now and the end date as returned by
                            // daysBetween. The delivery carries it together with the vehicle and
                            // the warranty type, so the entry knows which vehicle and deadline it
                            // refers to.
                            long diff = InputCheckUtils.daysBetween(now, dateTime, -1);
                            NotificationDelivery notificationDelivery = new NotificationDelivery();
                            notificationDelivery.vehicle = vehicle;
                            notificationDelivery.dateDiff = diff;
                            notificationDelivery.warrantyType = warrantyType;
                            // Car guarantees are checked with shouldNotifyCarGuarantee, which also
                            // sees the vehicle; the other two warranty kinds use
                            // shouldNotifyWarranty with the day count only.
                            if (InputCheckUtils.shouldNotifyCarGuarantee(diff, vehicle)) {
                                // Example: a diff of 0 gives the running-out-today text and a diff
                                // of -4 the already-run-out text, both at high priority. A diff of
                                // 12 gives the going-to-run-out text at low priority, if the check
                                // above let it through.
                                if (diff <= 0) {
                                    if (diff == 0) {
                                        notificationItem = new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterVehicleGuaranteeIsRunningOutToday(), ItemType.CARGARANTIE, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.HIGHPRIORITYRINGING, FormularItemType.GUARANTEE, notificationDelivery);
                                        notifications.items.add(notificationItem);
                                    } else {
                                        notificationItem = new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterVehicleGuaranteeIsAlreadyRunout(), ItemType.CARGARANTIE, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.HIGHPRIORITYRINGING, FormularItemType.GUARANTEE, notificationDelivery);
                                        notifications.items.add(notificationItem);
                                    }
                                } else {
                                    notificationItem = new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterVehicleGuaranteeGoingToRunout(), ItemType.CARGARANTIE, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.LOWPRIORITYRINGING, FormularItemType.GUARANTEE, notificationDelivery);
                                    notifications.items.add(notificationItem);
                                }
                            }
                        }
                    } else if (warrantyType == VehicleWarrantyType.MANUFACTURERWARRANTY) {
                        Date now = new Date();
                        Date dateTime = DateUtils.parseDate(context, vehicle.getManufacturerWarrantyEnd());
                        if (dateTime != null) {
                            long diff = InputCheckUtils.daysBetween(now, dateTime, -1);
                            NotificationDelivery notificationDelivery = new NotificationDelivery();
                            notificationDelivery.vehicle = vehicle;
                            notificationDelivery.dateDiff = diff;
                            notificationDelivery.warrantyType = warrantyType;
                            // All three warranty kinds produce the same item type, form type and
                            // texts; only the date source and the notify check differ.
                            if (InputCheckUtils.shouldNotifyWarranty(diff)) {
                                if (diff <= 0) {
                                    if (diff == 0) {
                                        notificationItem = new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterVehicleGuaranteeIsRunningOutToday(), ItemType.CARGARANTIE, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.HIGHPRIORITYRINGING, FormularItemType.GUARANTEE, notificationDelivery);
                                        notifications.items.add(notificationItem);
                                    } else {
                                        notificationItem = new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterVehicleGuaranteeIsAlreadyRunout(), ItemType.CARGARANTIE, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.HIGHPRIORITYRINGING, FormularItemType.GUARANTEE, notificationDelivery);
                                        notifications.items.add(notificationItem);
                                    }
                                } else {
                                    notificationItem = new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterVehicleGuaranteeGoingToRunout(), ItemType.CARGARANTIE, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.LOWPRIORITYRINGING, FormularItemType.GUARANTEE, notificationDelivery);
                                    notifications.items.add(notificationItem);
                                }
                            }
                        }
                    } else if (warrantyType == VehicleWarrantyType.OTHERWARRANTY) {
                        Date now = new Date();
                        Date dateTime = DateUtils.parseDate(context, vehicle.getOtherWarrantyEnd());
                        if (dateTime != null) {
                            long diff = InputCheckUtils.daysBetween(now, dateTime, -1);
                            NotificationDelivery notificationDelivery = new NotificationDelivery();
                            notificationDelivery.vehicle = vehicle;
                            notificationDelivery.dateDiff = diff;
                            notificationDelivery.warrantyType = warrantyType;
                            if (InputCheckUtils.shouldNotifyWarranty(diff)) {
                                if (diff <= 0) {
                                    if (diff == 0) {
                                        notificationItem = new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterVehicleGuaranteeIsRunningOutToday(), ItemType.CARGARANTIE, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.HIGHPRIORITYRINGING, FormularItemType.GUARANTEE, notificationDelivery);
                                        notifications.items.add(notificationItem);
                                    } else {
                                        notificationItem = new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterVehicleGuaranteeIsAlreadyRunout(), ItemType.CARGARANTIE, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.HIGHPRIORITYRINGING, FormularItemType.GUARANTEE, notificationDelivery);
                                        notifications.items.add(notificationItem);
                                    }
                                } else {
                                    notificationItem = new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterVehicleGuaranteeGoingToRunout(), ItemType.CARGARANTIE, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.LOWPRIORITYRINGING, FormularItemType.GUARANTEE, notificationDelivery);
                                    notifications.items.add(notificationItem);
                                }
                            }
                        }
                    }
                }

                // The HU date is checked for emptiness before it is parsed, and a date that fails
                // to parse adds no entry.
                if (PreferenceUtils.getBooleanDefaultTrue(context, "notificationallowed_huinspection") && !TextUtils.isEmpty(vehicle.getHudate())) {
                    Date now = new Date();
                    Date dateTime = DateUtils.parseDate(context, vehicle.getHudate());
                    if (dateTime != null) {
                        long diff = InputCheckUtils.daysBetween(now, dateTime, -1);
                        NotificationDelivery notificationDelivery = new NotificationDelivery();
                        notificationDelivery.vehicle = vehicle;
                        notificationDelivery.dateDiff = diff;
                        if (InputCheckUtils.shouldNotifyInspection(diff)) {
                            // Inspections have no separate text for today: a diff of 0 or below
                            // gives the already-run-out entry at high priority, and a positive
                            // diff gives the low-priority going-to-run-out entry.
                            if (diff <= 0) {
                                notificationItem = new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterVehicleHuInspectionIsAlreadyRunout(), ItemType.INSPECTION, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.HIGHPRIORITYRINGING, FormularItemType.HUINSPECTION, notificationDelivery);
                                notifications.items.add(notificationItem);
                            } else {
                                notificationItem = new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterVehicleHuInspectionGoingToRunout(), ItemType.INSPECTION, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.LOWPRIORITYRINGING, FormularItemType.HUINSPECTION, notificationDelivery);
                                notifications.items.add(notificationItem);
                            }
                        }
                    }
                }

                // The general inspection follows the same rules as the HU check, but with its own
                // preference, date, texts and form type.
                if (PreferenceUtils.getBooleanDefaultTrue(context, "notificationallowed_inspection") && !TextUtils.isEmpty(vehicle.getNextinspect())) {
                    Date now = new Date();
                    Date dateTime = DateUtils.parseDate(context, vehicle.getNextinspect());
                    if (dateTime != null) {
                        long diff = InputCheckUtils.daysBetween(now, dateTime, -1);
                        NotificationDelivery notificationDelivery = new NotificationDelivery();
                        notificationDelivery.vehicle = vehicle;
                        notificationDelivery.dateDiff = diff;
                        if (InputCheckUtils.shouldNotifyInspection(diff)) {
                            if (diff <= 0) {
                                notificationItem = new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterVehicleInspectionIsAlreadyRunout(), ItemType.INSPECTION, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.HIGHPRIORITYRINGING, FormularItemType.GENERALINSPECTION, notificationDelivery);
                                notifications.items.add(notificationItem);
                            } else {
                                notificationItem = new com.selrovel.blappsta.models.Notification(getLanguage().getNotificationCenterVehicleInspectionGoingToRunout(), ItemType.INSPECTION, NotificationCellType.CELL_WITHPRIORITYFLAG, AlertType.LOWPRIORITYRINGING, FormularItemType.GENERALINSPECTION, notificationDelivery);
                                notifications.items.add(notificationItem);
                            }
                        }
                    }
                }
            }
        }

        // no vehicle entry was added, so the vehicle section header is dropped again
        if (items == notifications.items.size())
            notifications.items.remove(vehicleHeader);
        //endregion Vehicles

        if (notificationData != null && notificationData.getItems() != null) {
            // Push ids that count as read are kept in this preference set, and they decide how
            // each server entry is flagged.
            Set<String> notificationReadList = PreferenceUtils.getStringSet(context, "notificationReadList");
            for(Item item : notificationData.getItems()) {
                // Each server item with a title opens its own section. An untitled item adds its
                // entries under whatever header came before it.
                if (!TextUtils.isEmpty(item.getTitle())) {
                    notificationItem = new com.selrovel.blappsta.models.Notification(item.getTitle(), ItemType.UNKNOWN, NotificationCellType.SECTIONHEADER, AlertType.UNKNOWN);
                    notifications.items.add(notificationItem);
                }

                if(item.getSectionItems()!=null) {
                    for(SectionItem sectionItem : item.getSectionItems()) {
                        // Entries with neither a title nor an excerpt are skipped entirely.
                        if (TextUtils.isEmpty(sectionItem.getTitle()) && TextUtils.isEmpty(sectionItem.getExcerpt()))
                            continue;

                        NotificationDelivery delivery = new NotificationDelivery();
                        // The delivery carries the entry's id as its target and its push id as its
                        // notification id.
                        delivery.target = sectionItem.getId();
                        delivery.notificationId = sectionItem.getPushid();
                        boolean isRead = false;
                        AlertType alertType = AlertType.HIGHPRIORITY;
                        // A push id found in the read set turns the entry to SUCCESS with isRead
                        // set; otherwise it stays HIGHPRIORITY and unread.
                        if (notificationReadList.contains(sectionItem.getPushid())) {
                            alertType = AlertType.SUCCESS;
                            isRead = true;
                        }

                        String title = "";
                        // The title is preferred, and the excerpt is used only when the title is
                        // empty. Because of the skip above, at least one of them is set here.
                        if (!TextUtils.isEmpty(sectionItem.getTitle())) {
                            title = sectionItem.getTitle();
                        } else if (!TextUtils.isEmpty(sectionItem.getExcerpt())) {
                            title = sectionItem.getExcerpt();
                        }

                        // Server entries keep their own item type instead of a fixed one, and they
                        // use plain cells rather than priority-flag cells.
                        notificationItem = new com.selrovel.blappsta.models.Notification(title, sectionItem.getInternalItemType(), NotificationCellType.CELL, alertType, null, delivery, isRead);
                        notifications.items.add(notificationItem);
                    }
                }
            }
        }

        // LiveData.setValue must run on the main thread, so this method must be called from it.
        if(notificationsLiveData==null) {
            notificationsLiveData = new MutableLiveData<>();
        }

        notificationsLiveData.setValue(notifications);
    }

    /**
     * Runs once, when the first settings arrive: a profile loaded before them gets its brand
     * design now.
     */
    public void onSettingsLoaded() {
        // Together with setProfile, this applies the design once both profile and settings exist,
        // whichever of them arrives last.
        if (profile != null) {
            applyBrandDesign();
        }
    }

    //region appinfo
    public AppUpdate getAppUpdate(Context context) {
        // Built with the context of the first call; later contexts are ignored while the instance
        // stays cached.
        if(appUpdate==null){
            appUpdate = new AppUpdate(context);
        }
        return appUpdate;
    }
    //endregion appinfo

    public Language getLanguage() {
        // Created empty on first use, so callers such as buildNotifications never get null.
        if(language==null){
            language = new Language();
        }
        return language;
    }

    public List<MenuItem> getSecondaryMenuItems() {
        // Created lazily and returned as the field itself, so changes made by callers go straight
        // into the view model.
        if (secondaryMenuItems == null) {
            secondaryMenuItems = new ArrayList<>();
        }

        return secondaryMenuItems;
    }

    public List<MenuItem> getMenuItems() {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }

        return menuItems;
    }

    public Profile getProfile() {
        // A missing profile is replaced by a new one set up by initProfile. After that, profile is
        // no longer null, so a later setProfile is not treated as the first one and skips
        // applyBrandDesign.
        if (profile == null) {
            profile = new Profile();
            InputCheckUtils.initProfile(profile);
        }

        return profile;
    }

    public void setProfile(Profile profile) {
        // Only a change from no profile to a profile counts as initial, so replacing one profile
        // with another does not re-run the brand design here. Passing null makes the next call
        // count as initial again.
        boolean initialSetup = this.profile == null;

        this.profile = profile;

        // If settings are not there yet, onSettingsLoaded applies the design once they arrive.
        if (initialSetup && settings != null) {
            applyBrandDesign();
        }
    }

    public JsonObject getJsonObject() {
        if (jsonObject == null) {
            jsonObject = new JsonObject();
        }

        return jsonObject;
    }

    public Settings getSettings() {
        // Returns a blank Settings when none were loaded. After that, settings is no longer null,
        // which setProfile reads as settings being present.
        if(settings == null){
            settings = new Settings();
        }

        return settings;
    }

    public final void resetDesign() {
        // Restores the original colors and logo kept in settings; settings must be non-null here,
        // because it is read without a check.
        settings.setColors(settings.getOrgColors());
        settings.setLogo(settings.getOrgLogo());
    }

    public void applyBrandDesign() {
        // Brand design needs a profile with a location id, at least one vehicle and a brand design
        // map; if any of these is missing, the original design is restored.
        if (profile != null && !TextUtils.isEmpty(profile.getLocationid()) && profile.getVehicles() != null && settings.getBranddesign() != null && profile.getVehicles().size() > 0) {
            // the brand is only taken when all vehicles share the same manufacturer
            String brand = "";
            String manufacturer = "";
            boolean sameManufacturer = true;
            // Example: manufacturers [X, X] give brand X, and [null, X] also gives X because empty
            // values are skipped until one is found; [X, null] or [X, Y] mark the fleet as mixed.
            for (Vehicle vehicle : profile.getVehicles()) {
                if (TextUtils.isEmpty(manufacturer)) {
                    manufacturer = vehicle.getManufacturer();
                    continue;
                }
                if (!manufacturer.equals(vehicle.getManufacturer())) {
                    sameManufacturer = false;
                    break;
                }
            }
            // A mixed fleet leaves brand empty, and the lookup below uses that as its key.
            if (sameManufacturer) {
                brand = manufacturer;
            }

            if (settings.getBranddesign().containsKey(brand)) {
                // Unchecked cast: a stored value of another map type throws ClassCastException
                // here.
                HashMap<String, Design> designs = (HashMap<String, Design>) settings.getBranddesign().get(brand);
                // Designs are keyed by location id within a brand; a brand without an entry for
                // this location falls back to the original design.
                if (designs.containsKey(profile.getLocationid())) {
                    Design design = designs.get(profile.getLocationid());

                    settings.setColors(design.getColors());
                    settings.setLogo(design.getLogo());
                } else {
                    resetDesign();
                }
            } else {
                resetDesign();
            }
        } else {
            resetDesign();
        }
    }
}
