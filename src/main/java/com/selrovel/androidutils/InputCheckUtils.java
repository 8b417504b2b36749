/*
 * Static helpers for the app: Toasts and AlertDialogs, keyboard and permission checks, Glide image
 * loading, push categories kept in preferences, profile and vehicle checks with the warranty and
 * inspection day windows, the item-type-to-fragment factory, the inquiry-chat opener and the
 * form-cell factory. The only state held is the push set-up given to storeNavigation. The vehicle
 * checks build on daysBetween, createFragment sends every screen's arguments through put and
 * withArgs, and getNavigation reads what saveCategories stored. Many methods answer a null
 * argument with false, null or an empty value.
 */
package com.selrovel.androidutils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.adapters.utils.ImagesAdapterItem;
import com.selrovel.blappsta.fragments.*;
import com.selrovel.blappsta.models.*;
import com.selrovel.blappsta.models.enums.InqueryChatType;
import com.selrovel.blappsta.models.enums.VehicleWarrantyType;
import com.selrovel.blappsta.utils.BackgroundTaskListener;
import com.selrovel.blappsta.utils.Chat;
import com.selrovel.blappsta.utils.customViews.DialogListener;
import com.selrovel.blappsta.utils.customViews.FormularCamera;
import com.selrovel.blappsta.utils.customViews.FormularCell;
import com.selrovel.blappsta.utils.customViews.FormularCellDate;
import com.selrovel.blappsta.utils.customViews.FormularCellSingleChoice;
import com.selrovel.blappsta.utils.customViews.FormularCellSwitch;
import com.selrovel.blappsta.utils.customViews.FormularCellTextInput;
import com.selrovel.blappsta.utils.customViews.FormularCellTextView;
import com.selrovel.blappsta.utils.customViews.FormularCellTextViewWithoutBackground;
import com.selrovel.blappsta.utils.push.MyFirebaseMessagingService;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.JsonUtils;
import com.selrovel.blappsta_backend_sdk.data.models.Categories;
import com.selrovel.blappsta_backend_sdk.data.models.CategoriesItem;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.MenuItem;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Profile;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.Vehicle;
import com.selrovel.blappsta_backend_sdk.data.models.colors.ColorsChatview;
import com.selrovel.blappsta_backend_sdk.data.models.enums.AppJoinDmsStatus;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ChatType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.dialog.DialogButtonClickListener;
import ru.noties.markwon.Markwon;
import ru.noties.markwon.SpannableConfiguration;

/**
 * The app's static helpers: input checks, dialogs and messages, hashing, preferences-backed state,
 * the fragment factory and the form builders.
 */
public class InputCheckUtils {

    //region messages and dialogs

    /** A short message at the bottom of the screen (Toast). */
    public static void showMessage(Context context, String message) {
        // A null context, e.g. from a detached fragment, makes this a no-op; the Toast always
        // stays the long time.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /** A Toast staying as long as duration says; type names what it reports. */
    public static void showToast(Context context, String message, MessageUtils.ToastDurationType duration, MessageUtils.ToastType type) {
        if (context != null) {
            // Only LONG gives a long Toast; SHORT and null both give the short one.
            Toast.makeText(context, message, duration == MessageUtils.ToastDurationType.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    /** An alert with one OK button, which runs ok. */
    public static AlertDialog showAlert(Context context, String title, String message, DialogInterface.OnClickListener ok) {
        // show() builds and shows the dialog and returns it; a null listener leaves the OK button
        // just closing it.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, ok).show();
    }

    /** An alert with one OK button that only closes it. */
    public static AlertDialog showAlert(Context context, String message) {
        // No title, and OK only closes the dialog.
        return showAlert(context, null, message, null);
    }

    /** An alert with one button of the given text. */
    public static AlertDialog showAlertWithButton(Context context, String title, String message, String button, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button, listener).show();
    }

    /** A dialog with a positive and a negative button. */
    public static AlertDialog showDialog(Context context, String title, String message, String positiveText, DialogInterface.OnClickListener positive,
            String negativeText, DialogInterface.OnClickListener negative) {
        // Each button closes the dialog after running its listener, as builder buttons do.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative).show();
    }

    /** A dialog with one OK button that runs onOk. */
    public static AlertDialog showDialog(Context context, String title, String message, final Runnable onOk) {
        return showAlert(context, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // onOk must not be null; it runs on the click, and the dialog then closes like any
                // builder button.
                onOk.run();
            }
        });
    }

    /** A question to confirm; note the message comes before the title. */
    public static void showConfirmDialog(Context context, String message, String title, String okText, DialogInterface.OnClickListener ok,
            String cancelText, DialogInterface.OnClickListener cancel) {
        // Reorders the arguments into showDialog's title-then-message order; the dialog isn't
        // returned.
        showDialog(context, title, message, okText, ok, cancelText, cancel);
    }

    /** A dialog with three buttons: first positive, second neutral, third negative. */
    public static AlertDialog showAlertWithThreeButtons(Context context, String title, String message, String first, DialogInterface.OnClickListener firstListener,
            String second, DialogInterface.OnClickListener secondListener, String third, DialogInterface.OnClickListener thirdListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(first, firstListener).setNeutralButton(second, secondListener)
                .setNegativeButton(third, thirdListener).show();
    }

    /** Answer of showDecisionDialog. */
    public interface DecisionCallback {
        /** The user confirmed; choice is the text of the confirming button. */
        void onConfirm(String choice);

        void onCancel();
    }

    /** An OK / cancel question whose answer goes to callback. */
    public static void showDecisionDialog(Context context, String title, String message, final DecisionCallback callback) {
        // The OK text is read once so the button shows the same string that onConfirm receives.
        final String ok = context.getString(android.R.string.ok);
        // Not cancelable: back and outside taps don't close it, so the user has to pick one of the
        // two buttons.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirm(ok);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                }).show();
    }

    /**
     * Gives the three buttons of a shown AlertDialog these listeners; unlike the builder's, they
     * don't close the dialog by themselves.
     */
    public static void setDialogButtonListeners(DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative,
            DialogInterface.OnClickListener neutral, DialogInterface dialog) {
        // The dialog must already be shown, since getButton gives no buttons before that, and must
        // be an androidx AlertDialog for the cast.
        AlertDialog alertDialog = (AlertDialog) dialog;
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogButtonClickListener(positive, dialog));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogButtonClickListener(negative, dialog));
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new DialogButtonClickListener(neutral, dialog));
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // With nothing focused the decor view's token is used, so there is still a window to hide
        // the keyboard from.
        IBinder token = focus != null ? focus.getWindowToken() : activity.getWindow().getDecorView().getWindowToken();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, 0);
    }

    /** Hides the keyboard of a dialog's window; clearFocus also takes the focus from its field. */
    public static void hideKeyboard(Activity activity, Dialog dialog, boolean clearFocus) {
        // Without an activity, a dialog or a dialog window this falls back to hiding the
        // activity's keyboard.
        if (activity == null || dialog == null || dialog.getWindow() == null) {
            hideKeyboard(activity);
            return;
        }
        View focus = dialog.getWindow().getCurrentFocus();
        // The focused field's token, else the dialog's decor view's, names the window whose
        // keyboard is hidden.
        View view = focus != null ? focus : dialog.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Focus is cleared only after hiding, and only when a field had it.
        if (clearFocus && focus != null) {
            focus.clearFocus();
        }
    }

    public static void showKeyboard(Context context, View view) {
        // The view is focused first because showSoftInput opens the keyboard for the view that has
        // focus.
        view.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    //endregion

    //region device

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service or no active network gives false, and so does an active network
        // that is not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Write access to shared storage; from Android 10 on the app's own folders need none. */
    public static boolean hasStoragePermission(Context context) {
        // On Android 10 and later this is true without a check; before that a null context gives
        // false.
        return Build.VERSION.SDK_INT >= 29 || (context != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /** True when the CAMERA permission is granted. */
    public static boolean hasCameraPermission(Context context) {
        return context != null && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the camera may be used; otherwise asks for it (request code 33333) and gives false. */
    public static boolean checkCameraPermission(Activity activity) {
        if (hasCameraPermission(activity)) {
            return true;
        }
        if (activity != null) {
            // The answer arrives later in the activity's onRequestPermissionsResult with code
            // 33333, so callers get false now and have to retry from there.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 33333);
        }
        return false;
    }

    /** True when the system lets the app show notifications. */
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Opens the system settings page of the app's notifications (app details before Android 8). */
    public static void openNotificationSettings(Context context) {
        Intent intent;
        // API level 26 added a page for an app's notification settings; older versions get the app
        // details page, reached through a package: URI.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS).putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        }
        // NEW_TASK lets this start from a context that is not an Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean isActivityValid(Activity activity) {
        // isDestroyed exists from API level 17; below that only isFinishing is checked.
        return activity != null && !activity.isFinishing() && !(Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }

    /** Opens the store page of an app, in the Play Store app or else in the browser. */
    public static void openAppStore(Context context, String packageName) {
        try {
            // The market: link opens the Play Store app; without one, the
            // ActivityNotFoundException leads to the same page on the web.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** A push token as a push-hub tag: only the characters tags allow, at most 120. */
    public static String formatTokenTag(String token) {
        if (token == null) {
            return "";
        }
        // Each disallowed character becomes one underscore, so the length is unchanged, e.g.
        // "ab/cd+ef" gives "ab_cd_ef"; a null token gives an empty tag.
        String tag = token.replaceAll("[^A-Za-z0-9_@#.:-]", "_");
        // Longer tags keep their first 120 characters, so a 150-character token loses its last 30.
        return tag.length() > 120 ? tag.substring(0, 120) : tag;
    }

    public static File createVideoFile(Context context) throws IOException {
        // The timestamp uses Locale.US so the name has fixed digits; createTempFile adds a random
        // part between prefix and suffix, so two files made in the same second still differ.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // Files go in the app's own external files folder; when getExternalFilesDir gives null,
        // createTempFile uses the system temp folder instead.
        return File.createTempFile("VID_" + timeStamp + "_", ".mp4", context.getExternalFilesDir("/images/"));
    }

    //endregion

    //region images

    public static RequestManager glideWith(Context context) {
        // Glide.with ties the request's lifetime to the given context.
        return Glide.with(context);
    }

    /** Loads an image URL into view, showing progressBar (if any) until it is there. */
    public static void loadImage(Context context, String url, ImageView view, final ProgressBar progressBar, ImageView.ScaleType scaleType) {
        // A null scaleType keeps whatever the view already has.
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        if (progressBar != null) {
            // The progress bar shows at once and both listener branches hide it, so it goes away
            // whether the load succeeds or fails.
            progressBar.setVisibility(View.VISIBLE);
        }
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Returning false leaves the result to Glide, which then puts the error or the
                // loaded image into the view as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(view);
    }

    /** See ImagesAdapterItem.mediaType. */
    public static boolean isVideo(String mediaType) {
        // Comparing from the constant's side makes a null mediaType give false.
        return ImagesAdapterItem.VIDEO.equals(mediaType);
    }

    public static boolean isImage(String mediaType) {
        return ImagesAdapterItem.IMAGE.equals(mediaType);
    }

    public static void setMarkdown(TextView view, SpannableConfiguration configuration, String markdown) {
        // A null text is shown as empty, which also clears what the view showed before.
        Markwon.setMarkdown(view, configuration, markdown == null ? "" : markdown);
    }

    //endregion

    //region push categories

    /** Keeps the push categories for the push centre and the push registration. */
    public static void saveCategories(Context context, Categories categories) {
        // Stored as JSON under "categories" with the backend's Gson; getActivePushIds reads it
        // back with the same mapping.
        PreferenceUtils.putString(context, "categories", JsonUtils.createGson().toJson(categories));
    }

    /**
     * Ids of the push categories (and subcategories) the device receives: those switched on in the
     * push centre and, until switched off there, every saved category.
     */
    public static Set<String> getActivePushIds(Context context) {
        // Starts from the ids switched on explicitly, then adds each saved category and
        // subcategory that is not switched off; e.g. active {X}, inactive {A2}, and saved A (with
        // subcategories A1 and A2) and B give {X, A, A1, B}.
        Set<String> ids = PreferenceUtils.getStringSet(context, "activePushIDs");
        Set<String> inactive = PreferenceUtils.getStringSet(context, "inactivePushIDs");
        String saved = PreferenceUtils.getString(context, "categories");
        // With nothing saved only the explicitly active ids count.
        Categories categories = saved == null ? null : JsonUtils.createGson().fromJson(saved, Categories.class);
        if (categories != null && categories.getItems() != null) {
            for (CategoriesItem item : categories.getItems()) {
                addActive(item, inactive, ids);
                // Only one level of subcategories is walked.
                if (item.getSubcategories() != null) {
                    for (CategoriesItem sub : item.getSubcategories()) {
                        addActive(sub, inactive, ids);
                    }
                }
            }
        }
        return ids;
    }

    private static void addActive(CategoriesItem item, Set<String> inactive, Set<String> ids) {
        // Items without an id are skipped; the set drops an id already added, so a category both
        // switched on and saved appears once.
        if (item.getId() != null && !inactive.contains(item.getId())) {
            ids.add(item.getId());
        }
    }

    /** The push set-up of the app instance at appUrl: its URL and the push topics of the device. */
    public static JsonObject getNavigation(Context context, String appUrl) {
        // Builds {"appUrl": appUrl, "topics": [ids]}, the shape whose "topics" applyNavigation
        // reads.
        JsonObject navigation = new JsonObject();
        navigation.addProperty("appUrl", appUrl);
        JsonArray topics = new JsonArray();
        for (String id : getActivePushIds(context)) {
            topics.add(id);
        }
        navigation.add("topics", topics);
        return navigation;
    }

    /** The push set-up last stored. */
    private static JsonObject navigation;

    /**
     * Replaces the stored set-up; it is held only in memory, so it is gone when the process ends.
     */
    public static void storeNavigation(JsonObject value) {
        navigation = value;
    }

    /**
     * Subscribes the device to the push topic of each category of the set-up; without a Firebase
     * project (FirebaseApp not initialised) that is reported, as MainActivity.initPushRegistration does.
     */
    public static void applyNavigation(JsonObject value) {
        try {
            // Each topic must be a JSON string; they are subscribed one after another.
            for (JsonElement topic : value.getAsJsonArray("topics")) {
                MyFirebaseMessagingService.subscribeToTopic(topic.getAsString());
            }
        } catch (IllegalStateException noFirebase) {
            LogUtils.logException(noFirebase);
        }
    }

    //endregion

    //region profile

    /** A new profile's empty values, so that its getters give no null. */
    public static void initProfile(Profile profile) {
        // Only the chat id gets a value here, the empty string.
        profile.setFirebaseChatID("");
    }

    public static boolean isValidEmail(String mail) {
        // Surrounding spaces are trimmed before matching the platform's e-mail pattern; null gives
        // false.
        return mail != null && Patterns.EMAIL_ADDRESS.matcher(mail.trim()).matches();
    }

    public static boolean hasValidEmail(Profile profile) {
        return profile != null && isValidEmail(profile.getMail());
    }

    /** The user confirmed the e-mail address. */
    public static boolean isMailVerified(Profile profile) {
        AppJoinDmsStatus status = profile == null ? null : profile.getInternalAppJoinDmsStatus();
        // A null profile or status gives false; all three VERIFIED states count.
        return status == AppJoinDmsStatus.VERIFIED || status == AppJoinDmsStatus.VERIFIED_NO_DMS || status == AppJoinDmsStatus.VERIFIED_WITH_DMS;
    }

    /** The app has joined the dealer's system (DMS), whether the system found the user or not. */
    public static boolean isAppConnected(Profile profile) {
        AppJoinDmsStatus status = profile == null ? null : profile.getInternalAppJoinDmsStatus();
        // Plain VERIFIED means a confirmed address but no join yet, so it gives false here while
        // isMailVerified gives true.
        return status == AppJoinDmsStatus.VERIFIED_WITH_DMS || status == AppJoinDmsStatus.VERIFIED_NO_DMS;
    }

    /** The user has a customer number at the dealer. */
    public static boolean isCustomer(Profile profile) {
        // Null and empty customer ids both mean not a customer.
        return profile != null && !TextUtils.isEmpty(profile.getCustomerID());
    }

    /** The hash of the request signatures ("key", "privateKey"): SHA-256, lower-case hex. */
    public static String hashString(String value) {
        try {
            // UTF-8 makes the bytes, and so the hash, the same on every device; value must not be
            // null.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two lower-case hex digits per byte, negative bytes included (-1 gives "ff"), so
                // the 32 digest bytes give 64 characters.
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has to provide SHA-256, so this is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    //endregion

    //region vehicles

    public static Vehicle findVehicle(List<Vehicle> vehicles, String id) {
        if (vehicles != null && id != null) {
            for (Vehicle vehicle : vehicles) {
                // Comparing from id's side skips vehicles without an id; the first match wins.
                if (id.equals(vehicle.getId())) {
                    return vehicle;
                }
            }
        }
        return null;
    }

    /** The vehicles of a profile's JSON (empty when it has none). */
    public static JsonArray getVehicles(JsonObject profileJson) {
        // A missing or non-array "vehicles" gives a new empty array that is not part of
        // profileJson.
        return profileJson != null && profileJson.has("vehicles") && profileJson.get("vehicles").isJsonArray()
                ? profileJson.getAsJsonArray("vehicles") : new JsonArray();
    }

    /** The JSON of the vehicle with this id inside a profile's JSON, null when absent. */
    public static JsonObject findVehicleJson(JsonObject profileJson, String vehicleId) {
        Gson gson = JsonUtils.createGson();
        for (JsonElement element : getVehicles(profileJson)) {
            // Each vehicle is parsed with the backend's Gson only to read its id; non-objects are
            // skipped and a null vehicleId never matches. The match returned is the element inside
            // profileJson itself, so changing it changes the profile JSON.
            if (element.isJsonObject() && vehicleId != null && vehicleId.equals(gson.fromJson(element, Vehicle.class).getId())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The warranty a vehicle's dates belong to: car guarantee first, then manufacturer, then other. */
    public static VehicleWarrantyType getWarrantyType(Vehicle vehicle) {
        if (vehicle == null) {
            return VehicleWarrantyType.UNKNOWN;
        }
        // The order decides when several end dates are set: a vehicle with a car-guarantee end and
        // a manufacturer end counts as CARGUARANTY.
        if (vehicle.getCargarantie() != null && !TextUtils.isEmpty(vehicle.getCargarantie().getGaranteeEnd())) {
            return VehicleWarrantyType.CARGUARANTY;
        }
        if (!TextUtils.isEmpty(vehicle.getManufacturerWarrantyEnd())) {
            return VehicleWarrantyType.MANUFACTURERWARRANTY;
        }
        if (!TextUtils.isEmpty(vehicle.getOtherWarrantyEnd())) {
            return VehicleWarrantyType.OTHERWARRANTY;
        }
        return VehicleWarrantyType.UNKNOWN;
    }

    /** Days before a warranty ends from which it is announced and can be extended. */
    private static final int WARRANTY_NOTICE_DAYS = 90;
    /** Days after a warranty ended during which it can still be extended. */
    private static final int WARRANTY_GRACE_DAYS = 30;
    /** Days before an inspection is due from which it is announced and an appointment offered. */
    private static final int INSPECTION_NOTICE_DAYS = 60;

    /**
     * Calendar days from `from` (today when null) to `to` (from plus durationMonths when null);
     * negative when `to` lies before.
     */
    public static long daysBetween(Date from, Date to, int durationMonths) {
        Date start = from != null ? from : new Date();
        // end is `to` when given; otherwise from plus durationMonths, or null when durationMonths
        // is 0 or less, which gives 0 days.
        Date end = to != null || durationMonths <= 0 ? to : plusMonths(start, durationMonths);
        if (end == null) {
            return 0;
        }
        // Both ends are cut to midnight, so only calendar days count: from the 10th at 15:00 to
        // the 12th at 09:00 gives 2. Rounding absorbs the 23- and 25-hour days at daylight-saving
        // changes.
        return Math.round((getDateWithoutTime(end).getTime() - getDateWithoutTime(start).getTime()) / 86400000d);
    }

    /** Days left from today until end (begin plus durationMonths when end is missing). */
    public static long calculateRemainingDays(Date begin, Date end, int durationMonths) {
        // The due date is end when given, else begin plus durationMonths; without a begin or
        // positive months it stays null and the result is 0. E.g. begin 22 months ago, no end and
        // 24 months give the roughly 61 days left.
        Date due = end != null || begin == null || durationMonths <= 0 ? end : plusMonths(begin, durationMonths);
        // -1 keeps daysBetween from adding months a second time.
        return daysBetween(null, due, -1);
    }

    private static Date plusMonths(Date date, int months) {
        Calendar calendar = dateToCalendar(date);
        // Calendar.add clamps to the last day of a shorter month, e.g. the 31st plus one month can
        // give the 30th.
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    public static boolean isWarrantyExtendable(long remainingDays) {
        // Inclusive window from 90 days before to 30 days after the end: 90 and -30 give true, 91
        // and -31 give false.
        return remainingDays <= WARRANTY_NOTICE_DAYS && remainingDays >= -WARRANTY_GRACE_DAYS;
    }

    /** A car guarantee can be extended in the warranty window when the dealer offers a product for it. */
    public static boolean isCarGuaranteeExtendable(long remainingDays, Vehicle vehicle) {
        // Besides the window, the vehicle needs a car guarantee with either product title.
        return isWarrantyExtendable(remainingDays) && vehicle != null && vehicle.getCargarantie() != null
                && (!TextUtils.isEmpty(vehicle.getCargarantie().getGaranteeProductTitle())
                || !TextUtils.isEmpty(vehicle.getCargarantie().getGaranteeProductTitle60()));
    }

    /** The "60" product applies once the guarantee has run out, when the dealer offers one. */
    public static boolean isGuarantee60(long remainingDays, Vehicle vehicle) {
        // Strictly negative: on the last day (0) the guarantee still runs, so the "60" product
        // applies from the day after.
        return remainingDays < 0 && vehicle != null && vehicle.getCargarantie() != null
                && !TextUtils.isEmpty(vehicle.getCargarantie().getGaranteeProductTitle60());
    }

    public static boolean shouldNotifyWarranty(long dateDiff) {
        return isWarrantyExtendable(dateDiff);
    }

    public static boolean shouldNotifyCarGuarantee(long dateDiff, Vehicle vehicle) {
        return isCarGuaranteeExtendable(dateDiff, vehicle);
    }

    /** An inspection is announced from its notice period on, and for as long as it is overdue. */
    public static boolean shouldNotifyInspection(long dateDiff) {
        // No lower bound: -400, long overdue, still gives true.
        return dateDiff <= INSPECTION_NOTICE_DAYS;
    }

    public static boolean isInAppointmentRange(long remainingDays) {
        // Same 60-day threshold as shouldNotifyInspection, so an appointment is offered whenever
        // the inspection is announced.
        return remainingDays <= INSPECTION_NOTICE_DAYS;
    }

    /** Full years from `from` to `to`, e.g. an age. */
    public static int getYearsBetween(Date from, Date to) {
        Calendar start = dateToCalendar(from);
        Calendar end = dateToCalendar(to);
        int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        // One year less when the anniversary hasn't come yet in the end year, e.g. from the 15th
        // of March to the 14th of March thirty years later gives 29; from the 29th of February,
        // the 28th of February in a later year is still one short.
        if (end.get(Calendar.MONTH) < start.get(Calendar.MONTH)
                || end.get(Calendar.MONTH) == start.get(Calendar.MONTH) && end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH)) {
            years--;
        }
        return years;
    }

    /** The same day at midnight. */
    public static Date getDateWithoutTime(Date date) {
        // Midnight in the device's default time zone, which Calendar.getInstance uses.
        Calendar calendar = dateToCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Calendar dateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        // date must not be null.
        calendar.setTime(date);
        return calendar;
    }

    //endregion

    //region screens

    /**
     * The screen of an item type with the payload in its arguments under the keys the screen reads
     * (see each fragment's onViewCreated). Returns null for types that are not screens (alert,
     * logout, chat, connect dialog, app update: MainActivity.switchToFragment runs those) and for a
     * payload the screen cannot take. The second argument is unused.
     */
    public static Fragment createFragment(ItemType type, Object unused, Object payload, String title) {
        // No type, no screen.
        if (type == null) {
            return null;
        }
        // A screen opened from a menu item carries that item's title.
        title = title == null && payload instanceof MenuItem ? ((MenuItem) payload).getTitle() : title;
        switch (type) {
            case START:
                return new StartView();
            case ARTICLE:
            case POST:
            case PAGE: {
                // A WebViewDelivery goes under the web-client key. Anything else is offered under
                // both other keys, and put keeps it only where its type fits, so a String becomes
                // the article id and an ItemRoot the params.
                Bundle args = titled("article_title", title);
                if (payload instanceof WebViewDelivery) {
                    args.putParcelable("article_webclientparams", (WebViewDelivery) payload);
                } else {
                    put(args, "article_params", ItemRoot.class, payload);
                    put(args, "article_id", String.class, payload);
                }
                return withArgs(new ArticleView(), args);
            }
            case CATEGORY:
            case NEWSFEED:
            case SMARTLOAYLTY_COUPONS: {
                Bundle args = titled("category_title", title);
                put(args, "category_params", ItemRoot.class, payload);
                // A WebViewDelivery gives only its id here; category_itemtype tells the screen
                // which of the three types opened it, and coupons get their own screen with the
                // same keys.
                put(args, "category_id", String.class, payload instanceof WebViewDelivery ? ((WebViewDelivery) payload).id : payload);
                args.putString("category_itemtype", type.getValue());
                return withArgs(type == ItemType.SMARTLOAYLTY_COUPONS ? new SmartLoyaltyCouponsView() : new CategoryView(), args);
            }
            case SEARCH: {
                Bundle args = screenArgs("search_params", ItemRoot.class, payload, "search_title", title);
                args.putString("search_itemtype", type.getValue());
                return withArgs(new SearchView(), args);
            }
            case SEARCHFILTER:
                return withArgs(new SearchFilterView(), screenArgs("searchfilter_params", ItemRoot.class, payload, "NotificationsView_title", title));
            case WEBVIEW:
            case SIMPLEWEBVIEW:
                // The third argument is true only for WEBVIEW, the one difference between the two
                // types here.
                return CustomWebView.newInstance(payload, title, type == ItemType.WEBVIEW);
            case FOURPLUS: {
                Bundle args = screenArgs("webview_params", ItemRoot.class, payload, "webview_title", title);
                // FourPlus pages open with the browser options switched off.
                args.putBoolean("webview_showBrowserOptions", false);
                return withArgs(new FourPlusWebView(), args);
            }
            case NOTIFICATIONS:
                return withArgs(new NotificationsView(), titled("NotificationsView_title", title));
            case PUSHCENTER:
                return withArgs(new PushCenterView(), titled("PushCenterView_title", title));
            case KEYFINDER:
                return withArgs(new KeyfinderView(), titled("keyfinder_title", title));
            case MYPROFILE:
                return withArgs(new ProfileView(), screenArgs("profile_params", ProfileDelivery.class, payload, "profile_title", title));
            case MYVEHICLE:
            case ADDVEHICLE: {
                Bundle args = new Bundle();
                // Only a String payload becomes vehicle_id; anything else gives empty arguments,
                // and neither type passes a title.
                put(args, "vehicle_id", String.class, payload);
                return withArgs(new MyVehicleView(), args);
            }
            case CONNECTYOURAPP:
                return withArgs(new ConnectYourAppView(), titled("ConnectYourAppView_title", title));
            case MAILVERIFICATIONSTATUS:
                return withArgs(new EMailVerificationStatusView(), titled("VerificationStatusView_title", title));
            case ONLINEAPPOINMENT: {
                Bundle args = screenArgs("serviceAppointment_params", ItemRoot.class, payload, "serviceAppointment_title", title);
                // The same payload is offered twice: an ItemRoot lands in the params, a String in
                // the vehicle id.
                put(args, "serviceAppointment_params_vehcileid", String.class, payload);
                return withArgs(new ServiceAppointmentVehicleChoiceView(), args);
            }
            case APPOINTMENT_REQUIREDFIELDS:
                // Required-field steps give null unless payload is a RequiredFieldsDelivery.
                return requiredFieldsScreen(new ServiceAppointmentRequiredFieldsView(), payload, title);
            case APPOINTMENT_OPERATIONS:
                return deliveryScreen(new ServiceAppointmentOperationsView(), "serviceAppointment_params", OperationsDelivery.class, payload, "serviceAppointment_title", title);
            case APPOINTMENT_EXTRAOPTIONS:
                return deliveryScreen(new ServiceAppointmentExtraOptionsView(), "serviceAppointment_params", ExtraOptionsDelivery.class, payload, "serviceAppointment_title", title);
            case APPOINTMENT_APPOINTMENTS:
                return deliveryScreen(new ServiceAppointmentAppointmentsView(), "serviceAppointment_params", AppointmentsDelivery.class, payload, "serviceAppointment_title", title);
            case APPOINTMENT_REGISTERED:
                return deliveryScreen(new ServiceAppointmentRegisteredView(), "serviceAppointment_params", RegisteredDelivery.class, payload, "serviceAppointment_title", title);
            case TESTDRIVE_APPOINTMENT:
                return withArgs(new TestdriveAppointmentView(), screenArgs("testdriveAppointment_params", ItemRoot.class, payload, "testdriveAppointment_title", title));
            case TESTDRIVE_APPOINTMENT_REQUIREDFIELDS:
                return requiredFieldsScreen(new TestdriveAppointmentRequiredFieldsView(), payload, title);
            case TESTDRIVE_APPOINTMENTS_LIST:
                return deliveryScreen(new TestdriveAppointmentAppointmentsView(), "testdriveAppointment_params", TestdriveAppointmentsDelivery.class, payload, "testdriveAppointment_title", title);
            case VIDEOCHAT:
                return withArgs(new VideoChatView(), screenArgs("VideoChatView_params", ItemRoot.class, payload, "VideoChatView_title", title));
            case VIDEOCHAT_APPOINTMENTS_LIST:
                return withArgs(new VideoChatAppointmentsView(), screenArgs("serviceAppointment_params", VideoChatDelivery.class, payload, "serviceAppointment_title", title));
            case VIDEOCHAT_APPOINTMENT:
                return withArgs(new VideoChatAppointmentView(), screenArgs("VideoChatView_params", VideoChatDelivery.class, payload, "VideoChatView_title", title));
            case DOCUMENTS:
                return DocumentsView.newInstance(payload, title);
            case DOCUMENTSINVOICES:
                return withArgs(new DocumentsInvoicesOverviewView(), screenArgs("documentsinvoices_params", ItemRoot.class, payload, "documentsinvoices_title", title));
            case INVOICES:
                return InvoicesView.newInstance(payload, title);
            case INVOICE_DETAIL:
                return withArgs(new InvoiceDetailView(), screenArgs("invoiceDetail_params", String.class, payload, "invoiceDetail_title", title));
            case STORED_TIRES:
                return withArgs(new StoredTiresView(), screenArgs("storedTires_params", ItemRoot.class, payload, "storedTires_title", title));
            case STORED_TIRE_DETAIL:
                return withArgs(new StoredTireDetailView(), screenArgs("storedTireDetail_params", String.class, payload, "storedTireDetail_title", title));
            case CARGARANTIE:
                return CarGuaranteeView.newInstance(payload, title);
            case CARGARANTIE_INFORMATION:
                return deliveryScreen(new CarGuaranteeInformationView(), "guarantee_params", GuaranteeInformationDelivery.class, payload, "guarantee_params_title", title);
            case INSPECTION:
                return deliveryScreen(new InspectionView(), "guarantee_params", InspectionDelivery.class, payload, "guarantee_params_title", title);
            case SMARTLOYALTYCARD:
                return withArgs(new SmartLoyaltyDetailView(), titled("SmartLoyaltyDetail_title", title));
            case SMARTLOYALTYCARD_REGISTER:
                return withArgs(new SmartLoyaltyRegisterView(), titled("smartloyaltyregister_title", title));
            case SMARTLOYALTYCARD_REQUIREDFIELDS:
                return requiredFieldsScreen(new SmartLoyaltyRequiredFieldsView(), payload, title);
            case INQUERY:
            case TESTDRIVE:
            case VEHICLE: {
                Bundle args = screenArgs("InqueryFormView_params", ItemRoot.class, payload, "InqueryFormView_title", title);
                // An ItemRoot goes under the params and a WebViewDelivery under the web-client
                // params; InqueryFormView_itemtype tells the form which of the three types it is.
                put(args, "InqueryFormView_webclientparams", WebViewDelivery.class, payload);
                args.putString("InqueryFormView_itemtype", type.getValue());
                return withArgs(new InqueryFormView(), args);
            }
            case AR:
                return withArgs(new ARStartupView(), screenArgs("ARStartupView_params", ItemRoot.class, payload, "ARStartupView_title", title));
            default:
                return null;
        }
    }

    /**
     * A bundle holding only the title under the screen's title key; a null title is stored as
     * null.
     */
    private static Bundle titled(String titleKey, String title) {
        Bundle args = new Bundle();
        args.putString(titleKey, title);
        return args;
    }

    private static Bundle screenArgs(String paramsKey, Class<?> paramsType, Object payload, String titleKey, String title) {
        // Title first, then the payload under paramsKey if its type fits.
        Bundle args = titled(titleKey, title);
        put(args, paramsKey, paramsType, payload);
        return args;
    }

    /** A step of a flow: it needs the delivery of the step before (else null). */
    private static Fragment deliveryScreen(Fragment fragment, String paramsKey, Class<?> deliveryType, Object payload, String titleKey, String title) {
        // isInstance is false for null, so a missing delivery gives null as well.
        return deliveryType.isInstance(payload) ? withArgs(fragment, screenArgs(paramsKey, deliveryType, payload, titleKey, title)) : null;
    }

    private static Fragment requiredFieldsScreen(Fragment fragment, Object payload, String title) {
        return deliveryScreen(fragment, "RequiredFieldsBase_params", RequiredFieldsDelivery.class, payload, "RequiredFieldsBase_title", title);
    }

    /** Puts the payload under key when it is of the type the screen reads there. */
    private static void put(Bundle args, String key, Class<?> type, Object payload) {
        // Strings go only under String keys; any other payload must be Parcelable and of the
        // expected type, so an ItemRoot offered under a String key is dropped and a non-Parcelable
        // object never goes in.
        if (payload instanceof String && type == String.class) {
            args.putString(key, (String) payload);
        } else if (payload instanceof Parcelable && type.isInstance(payload)) {
            args.putParcelable(key, (Parcelable) payload);
        }
    }

    private static Fragment withArgs(Fragment fragment, Bundle args) {
        // Arguments are set here, before the fragment is added to a manager, while the framework
        // still allows setArguments.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The menu items, teasers or tiles this device can open: no item of an unknown type, and no
     * key finder without Bluetooth LE.
     */
    public static List filterMenuItems(Context context, List items, Profile profile) {
        // Always a new list, empty for null input; the input list is left as it is.
        List<Object> filtered = new ArrayList<>();
        if (items == null) {
            return filtered;
        }
        // The Bluetooth LE check runs once per call; a null context counts as no Bluetooth, which
        // drops the key finder.
        boolean bluetooth = context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        for (Object item : items) {
            // Objects that are not ItemRoot have no type and are dropped, e.g. [article, key
            // finder, unknown] on a device without BLE gives [article].
            ItemType type = item instanceof ItemRoot ? ((ItemRoot) item).getInternalType() : null;
            if (type != null && type != ItemType.UNKNOWN && (type != ItemType.KEYFINDER || bluetooth)) {
                filtered.add(item);
            }
        }
        return filtered;
    }

    //endregion

    //region inquiry chat

    /**
     * Opens the dealer chat of a location with the inquiry text ready: the backend's messenger
     * when the settings choose the native chat, else the chat21 group chat. listener hears
     * whether the chat opened.
     */
    public static void openInquiryChat(MainActivity activity, Settings settings, ColorsChatview colors, Profile profile, String locationId,
            String multipurposeId, InqueryChatType chatType, String text, BackgroundTaskListener listener) {
        // Null settings, or any chat type but NATIVE, open the group chat.
        if (settings != null && settings.getInternalChatType() == ChatType.NATIVE) {
            Chat.openNativeChat(activity, profile, locationId, multipurposeId, chatType, text, listener);
        } else {
            Chat.openGroupChat(activity, profile, colors, locationId, multipurposeId, chatType, text, listener);
        }
    }

    /** The same, telling a backend-style callback: onSuccess(text) once the chat opened. */
    public static void openInquiryChat(MainActivity activity, Settings settings, ColorsChatview colors, Profile profile, String locationId,
            String multipurposeId, InqueryChatType chatType, final String text, final Callback<String> callback) {
        openInquiryChat(activity, settings, colors, profile, locationId, multipurposeId, chatType, text, new BackgroundTaskListener() {
            @Override
            public void onFinished(boolean success) {
                if (success) {
                    // Success passes the inquiry text itself; failure is reported as SERVER_ERROR
                    // with no details.
                    callback.onSuccess(text, Boolean.FALSE);
                } else {
                    callback.onFailure(Callback.Error.SERVER_ERROR, null);
                }
            }
        });
    }

    /**
     * The first message of an inquiry chat: the given details, one per line, leaving out empty
     * ones.
     */
    public static String buildInquiryText(Context context, InqueryChatType chatType, String date, String time, String location, String note,
            String exportInfo, String name, String checkInTimePreference, String serviceList, String licensePlate, String make, String model) {
        StringBuilder text = new StringBuilder();
        // Line order: name, date and time, location, check-in preference, services, licence plate,
        // make and model, note, export info. E.g. name "N", time "10:00" with no date, and note "
        // hi " give "N\n10:00\nhi".
        for (String line : new String[]{name, join(date, time), location, checkInTimePreference, serviceList, licensePlate, join(make, model), note, exportInfo}) {
            if (!TextUtils.isEmpty(line)) {
                // A newline goes in only once the text has content, so the result never starts
                // with one.
                text.append(text.length() > 0 ? "\n" : "").append(line.trim());
            }
        }
        return text.toString();
    }

    private static String join(String first, String second) {
        // Nulls count as empty and the space between is trimmed, so one part alone gives just that
        // part and two nulls give "", which buildInquiryText then leaves out.
        return ((first == null ? "" : first) + " " + (second == null ? "" : second)).trim();
    }

    //endregion

    /**
     * The form-cell factory: the view for one section item, tagged with its item key, showing and
     * storing values[itemKey] (values may be null: the cell then only shows the item's value) and
     * reporting edits to listener. Returns null for types without a cell (GUARANTEE, HUINSPECTION,
     * GENERALINSPECTION). The cells need nothing from sequenceJson, the raw form definition.
     */
    public static View createFormularItemView(FormularItemType type, JsonObject sequenceJson, SectionItemBase item, JsonObject values,
            DialogListener listener, Context context, FragmentManager fragmentManager, Settings settings, Language language) {
        // No type, no view.
        if (type == null) {
            return null;
        }
        FormularCell cell;
        switch (type) {
            case CAMERA:
                // Camera and note cells are returned at once: they take no values and get no
                // dialog listener.
                return new FormularCamera(context, settings, language, item);
            case TEXTVIEWNOTE:
                return new FormularCellTextViewWithoutBackground(context, settings, item);
            case SINGLELABEL:
            case LABELLONG:
            case LABEL_URL:
            case GUARANTEEINFORMATION:
                // The four label types share the plain text cell, which still gets the values.
                cell = new FormularCellTextView(context, settings, item, values);
                break;
            case SWITCH:
                cell = new FormularCellSwitch(context, settings, item, values, language);
                break;
            case SELECT:
                cell = new FormularCellSingleChoice(context, settings, item, values, fragmentManager, language);
                break;
            case DATEPICKER:
                cell = new FormularCellDate(context, settings, item, values, fragmentManager);
                break;
            case TEXT:
            case EMAIL:
            case PHONE:
            case NUMBER:
            case TEXTVIEW:
                cell = new FormularCellTextInput(context, settings, item, values);
                break;
            default:
                return null;
        }
        // Only cells built in the FormularCell branches get the listener and report edits.
        cell.setDialogListener(listener);
        return cell;
    }
}
