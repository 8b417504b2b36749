/*
 * Decides how a link tapped in an app WebView is handled and, unless the caller is only checking,
 * carries out that handling. handleUrl tries its cases in a fixed order: Android intent URIs, PDF
 * links, phone and mail links, the app's own deeplink scheme, links that ask for the external
 * browser, internal browsing, the app's deeplink host on the web, and last other schemes or URLs
 * that some non-browser app claims. hasNonBrowserHandler serves the last two web cases by
 * comparing the app that first resolves the URL with the first installed browser. The boolean
 * result tells the caller whether the link was taken over, and false leaves it to the WebView.
 */
package com.selrovel.blappsta.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.helpers.AppUtils;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.LogUtils;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.activitys.MasterActivity$1;
import com.selrovel.blappsta.activitys.MasterActivity$2;
import com.selrovel.blappsta.fragments.BaseWebView;
import com.selrovel.blappsta.fragments.MainActivityToolbarFragment;
import com.selrovel.blappsta.models.WebViewDelivery;
import com.selrovel.blappsta.utils.analytics.AnalyticsTriggerPoints;
import com.selrovel.blappsta_backend_sdk.data.models.ItemRoot;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public class CustomWebViewLinkingUtils {
    public MainActivity activity;
    public String url;
    public Language language;
    /**
     * When true, every link that reaches this branch opens in the WEBVIEW fragment or in another
     * app, so the later deeplink-host and generic branches are never reached.
     */
    public boolean internalBrowsing;
    /**
     * Added as the vehicleID parameter when a deeplink opens a vehicle item.
     */
    public String vehicleId;
    /**
     * When set, PDF links go to this listener instead of an external PDF viewer.
     */
    public CustomWebViewClient.OnPDFLinkClickedListener pdfLinkListener;
    /**
     * Must be a BaseWebView when set, since handleUrl casts it to one in order to navigate back
     * after handing a link to another app.
     */
    public CustomWebViewClient.OnNavigateBackListener navigateBackListener;

    public CustomWebViewLinkingUtils(String url, MainActivity activity, Language language, boolean openInternal, String vtid) {
        this.url = url;
        this.activity = activity;
        this.language = language;
        this.internalBrowsing = openInternal;
        this.vehicleId = vtid;

    }

    /**
     * Checks whether the URL would be opened by an app other than the first installed browser.
     *
     * @param targetUrl
     * @return true if another app resolves the URL
     */
    public final boolean hasNonBrowserHandler(String targetUrl) {
        Uri uri = Uri.parse(targetUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> plist = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean flagAndroidWillHandleUrl = plist.size() > 0;

        if (flagAndroidWillHandleUrl) {
            String currentResolver = plist.get(0).activityInfo.packageName;

            // the installed browsers are the apps resolving a plain web URL
            ArrayList<String> browsers = new ArrayList<>();
            // A failure while querying browsers is logged, and the comparison goes on with
            // whatever browsers were collected.
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("http://www.google.com"));
                List<ResolveInfo> browserList = activity.getPackageManager().queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo info : browserList) {
                    browsers.add(info.activityInfo.packageName);
                    Log.e("BrowserList Info ", info.activityInfo.packageName + " total browser" + browserList.size());
                }
            } catch (Exception e) {
                LogUtils.logException(e);
                e.printStackTrace();
            }
            // With no browser found, the default is an empty string, so any resolver counts as a
            // non-browser; the result is false when nothing resolves the URL. Example: a link
            // first resolved by a maps app returns true, and one first resolved by the default
            // browser returns false.
            String defaultBrowser = browsers.size() < 1 ? "" : browsers.get(0);
            if (!currentResolver.equals(defaultBrowser)) {
                return true;
            }
        }

        return false;
    }

    public final boolean handleUrl(String urll, boolean justCheck) {

        // ret stays false only for web links that no case claims and for deeplink-host links other
        // than the verification link; justCheck never changes ret, only whether the action runs.
        boolean ret = false;

        Uri uri = Uri.parse(urll);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        boolean popToHomeView = false;

        if (urll.startsWith("intent://")) {

            if (!justCheck) {

                // The hosting web view screen is navigated back before the parsed intent is
                // launched.
                if (navigateBackListener != null) {
                    MainActivityToolbarFragment fragment = (BaseWebView) navigateBackListener;
                    if (fragment.getMainActivity() != null) {
                        fragment.getMainActivity().onBackPressed();
                    }
                }

                try {
                    Intent intent1 = Intent.parseUri(urll, Intent.URI_INTENT_SCHEME);
                    if (intent1 != null) {
                        // Adding BROWSABLE and clearing the component and selector makes
                        // resolution go through browsable intent filters rather than a named
                        // target; when nothing resolves, the intent's package, if it has one, is
                        // opened in the app store.
                        intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent1.setComponent(null);
                        intent1.setSelector(null);
                        if (activity.getPackageManager().resolveActivity(intent1, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            activity.startActivity(intent1);
                        } else {
                            String packageName = intent1.getPackage();
                            if (packageName != null) {
                                InputCheckUtils.openAppStore(activity, packageName);
                            }
                        }
                    }


                } catch (URISyntaxException e) {
                    Log.e("CustomWebViewLinkUtils", "Can't resolve intent://", e);
                    LogUtils.logException(e);
                }
            }
            ret = true;

        } else if (Pattern.compile("^.*\\.([pP][dD][fF])\\??.*").matcher(urll).matches()) {
            if (!justCheck) {
                if (pdfLinkListener != null) {
                    pdfLinkListener.openPdf(urll);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(urll), "application/pdf");
                    try {
                        // Without a PDF viewer, the exception is caught and nothing is shown.
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        LogUtils.logException(e);
                    }
                }
            }
            ret = true;
        } else if (urll.startsWith("tel:")) {
            if (!justCheck) {
                // Example: tel:+49%20123 becomes +49%20123, and decoding turns the plus into a
                // space, giving " 49 123". That is why the remembered plus is put back after
                // trimming, which gives +49 123.
                String filteredPhoneNumber = urll.replace("tel://", "").replace("tel:", "").trim();
                boolean starts_with_plus = filteredPhoneNumber.startsWith("+");
                try {
                    filteredPhoneNumber = URLDecoder.decode(filteredPhoneNumber, StandardCharsets.UTF_8.name());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    LogUtils.logException(e);
                }
                if (starts_with_plus) {
                    filteredPhoneNumber = AppUtils.newBuilder("+").append(filteredPhoneNumber.trim()).toString();
                }

                // ask before dialing the number
                InputCheckUtils.showConfirmDialog(activity, filteredPhoneNumber, language.getAlert_callPhone_title(),
                        language.getAlert_callPhone_ok(), new MasterActivity$1(activity, filteredPhoneNumber),
                        language.getAlert_callPhone_cancel(), new MasterActivity$2(activity));
                // The trigger event is logged when the dialog is shown, before the user confirms
                // or cancels.
                activity.analytics.logTriggerEvent(AnalyticsTriggerPoints.CAR_REQUEST_BY_PHONE);


            }
            ret = true;
        } else if (urll.startsWith("mailto:")) {
            if (!justCheck) {
                // The recipient is everything after mailto: up to the first ?. For example,
                // mailto:x?subject=Hi%20there&body=Ok gives the recipient x, the subject "Hi
                // there" and the body Ok.
                String TO = urll.replace("mailto:", "");
                if (TO.contains("?")) {
                    TO = TO.substring(0, TO.indexOf("?"));
                }
                String SUBJECT = "";
                if (urll.contains("subject=")) {
                    // 8 is the length of "subject=". The value runs to the next parameter ("&"),
                    // or to the end of the URL if there is none.
                    SUBJECT = urll.substring(urll.indexOf("subject=") + 8);
                    int pos = SUBJECT.indexOf("&");
                    SUBJECT = SUBJECT.substring(0, pos == -1 ? SUBJECT.length() : pos);

                    try {
                        SUBJECT = URLDecoder.decode(SUBJECT, StandardCharsets.UTF_8.name());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                String BODY = "";
                if (urll.contains("body=")) {
                    // 5 is the length of body=, and the value is cut and decoded the same way as
                    // the subject.
                    BODY = urll.substring(urll.indexOf("body=") + 5);
                    int pos = BODY.indexOf("&");
                    BODY = BODY.substring(0, pos == -1 ? BODY.length() : pos);
                    try {
                        BODY = URLDecoder.decode(BODY, StandardCharsets.UTF_8.name());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                // the selector limits the chooser to mail apps
                Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
                selectorIntent.setData(Uri.parse("mailto:"));
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setSelector(selectorIntent);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{TO});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, TextUtils.isEmpty(SUBJECT) ? "" : SUBJECT);
                emailIntent.putExtra(Intent.EXTRA_TEXT, !TextUtils.isEmpty(BODY) ? BODY : "");

                try {
                    activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    LogUtils.logException(ex);
                }
            }
            ret = true;

        } else if (urll.startsWith("sampleshop://")) {
            if (!justCheck) {

                // Every query parameter is copied into parameters; postid wins over id as the
                // target id, type picks the item type, and title gives the screen title.
                Uri deeplinkUri = Uri.parse(urll);
                Set<String> keys = deeplinkUri.getQueryParameterNames();

                if (deeplinkUri.isHierarchical()) {
                    String type = "";
                    String postid = "";
                    String titleItem = "";
                    String id = "";
                    HashMap<String, String> parameters = new HashMap<String, String>();

                    try {
                        // Each lookup is wrapped so that a NullPointerException leaves the
                        // variable at its previous value.
                        popToHomeView = deeplinkUri.getBooleanQueryParameter("popToHomeView", false);
                    } catch (NullPointerException e) {
                    }

                    try {
                        type = deeplinkUri.getQueryParameter("type");
                    } catch (NullPointerException e) {
                    }

                    try {
                        titleItem = deeplinkUri.getQueryParameter("title");
                    } catch (NullPointerException e) {
                    }

                    try {
                        postid = deeplinkUri.getQueryParameter("postid");
                    } catch (NullPointerException e) {
                    }

                    if (TextUtils.isEmpty(postid)) {
                        try {
                            id = deeplinkUri.getQueryParameter("id");
                        } catch (NullPointerException e) {
                        }
                    } else {
                        id = postid;
                    }

                    for (String key : keys) {
                        try {
                            parameters.put(key, deeplinkUri.getQueryParameter(key));
                        } catch (NullPointerException e) {
                        }
                    }

                    // Vehicle deeplinks also carry vehicleId from the constructor as vehicleID and
                    // log a chat car-request event.
                    if (ItemType.create(type) == ItemType.VEHICLE) {
                        parameters.put("vehicleID", vehicleId);
                        activity.analytics.logTriggerEvent(AnalyticsTriggerPoints.CAR_REQUEST_BY_CHAT);
                    }

                    WebViewDelivery wvd = new WebViewDelivery();
                    wvd.id = id;
                    wvd.parameters = parameters;

                    // popToHomeView=true in the link pops back to the home view before the
                    // requested item is opened.
                    if (popToHomeView) {
                        activity.popToHomeView();
                    }
                    activity.switchToFragment(ItemType.create(type), null, wvd, titleItem);
                }
            }
            // ret is true even when the deeplink is not hierarchical and nothing opens, so the
            // WebView never loads such a link.
            ret = true;
        } else if (urll.contains("openInExternalBrowser=true")) {
            if (!justCheck) {
                // The whole URL, including the marker parameter, goes to activity.openUri.
                activity.openUri(urll);
            }
            ret = true;
        } else if (internalBrowsing) {
            if (!justCheck) {
                activity.analytics.logTriggerEvent(AnalyticsTriggerPoints.POST_URL_OPENED);

                Uri deeplinkUri = Uri.parse(urll);
                String deeplinkScheme = deeplinkUri.getScheme();
                String deeplinkHost = deeplinkUri.getHost();

                // A link goes to another app only when an app other than the default browser
                // claims it and it is not an http or https link on the app's deeplink host;
                // everything else opens in the WEBVIEW fragment.
                if (hasNonBrowserHandler(urll) && !(deeplinkHost != null && deeplinkHost.equals(activity.getString(R.string.deeplink_url_host)) &&
                        (deeplinkScheme.toLowerCase().equals("http") || deeplinkScheme.toLowerCase().equals("https"))) && !popToHomeView) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, deeplinkUri);
                    activity.startActivity(intent);
                } else {
                    ItemRoot article = new ItemRoot();
                    article.setUrl(urll);
                    activity.switchToFragment(ItemType.WEBVIEW, null, article, null);
                }
            }
            ret = true;
        } else if (host != null && scheme != null && host.equals(activity.getString(R.string.deeplink_url_host)) &&
                (scheme.toLowerCase().equals("http") || scheme.toLowerCase().equals("https"))) {
            // links on the deeplink host load in the webview, except the email verification link
            if (urll.contains("mapp=verifyemail")) {
                // Returning true here stops the WebView from loading the verification link, and
                // nothing else is done with it, whatever justCheck is.
                ret = true;
            }
        } else if (!TextUtils.isEmpty(scheme) && !scheme.toLowerCase().equals("http") && !scheme.toLowerCase().equals("https") ||
                hasNonBrowserHandler(urll)) {
            // The condition reads as (a non-empty scheme other than http or https) or (a
            // non-browser app claims the URL), so custom schemes that no earlier case took land
            // here.
            if (!justCheck) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urll));

                try {
                    // Navigation back happens only after startActivity succeeds; if no app
                    // resolves the link, the exception is logged and the screen stays as it is.
                    activity.startActivity(intent);
                    if (navigateBackListener != null) {
                        MainActivityToolbarFragment fragment = (BaseWebView) navigateBackListener;
                        if (fragment.getMainActivity() != null) {
                            fragment.getMainActivity().onBackPressed();
                        }
                    }
                } catch (ActivityNotFoundException e) {
                    Log.e("CustomWebViewLinkUtils", "Can't resolve intent://", e);
                    LogUtils.logException(e);
                }
            }
            ret = true;
        }

        return ret;
    }
}
