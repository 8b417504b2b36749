/*
 * Carries a deep link's target and its query parameters to the screen that opens it, as one
 * JSON-parcelled object.
 */
package com.selrovel.blappsta.models;

import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;
import java.util.HashMap;

/**
 * What a deep link in a web page opens: the target's id (article or inquiry form) and the link's
 * query parameters. Parcelled as JSON.
 */
public class WebViewDelivery extends JsonParcelable {
    public String id;
    public HashMap<String, String> parameters;

    public static final Creator<WebViewDelivery> CREATOR = JsonParcelable.creator(WebViewDelivery.class);
}
