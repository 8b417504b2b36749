package outline.text.concat.helpers;

import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;

import java.util.List;

/**
 * String builders outlined from the app's log lines.
 */
public class ConcatHelper {

    public static StringBuilder builderOf(String s) {
        return new StringBuilder().append(s);
    }

    public static String concatTwo(String prefix, List list) {
        return prefix + list;
    }

    public static String concatFour(String a, Callback.Error error, String b, RootBaseModel model) {
        return a + error + b + model;
    }
}
