/*
 * Static helpers that build strings with StringBuilder or concatenation, write warnings to the
 * Android log, and fill SparseArray, HashMap and JsonObject entries. Others apply colors and
 * titles from a MainActivityViewModel's settings to views, or do small numeric and buffer reads.
 * The helpers keep no state and none calls another. Many take a caller's StringBuilder, map or
 * buffer and change it in place, so those effects persist after return. Null strings passed to the
 * concatenating helpers appear as the text "null".
 */
package app.helpers;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Vertex;
import com.google.firebase.perf.config.DeviceCacheManager;
import com.google.firebase.perf.util.Optional;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.LogUtils;
import com.selrovel.blappsta.utils.NHToolbar;
import com.selrovel.blappsta.viewModels.MainActivityViewModel;
import com.selrovel.blappsta_backend_sdk.data.Callback;
import com.selrovel.blappsta_backend_sdk.data.models.RootBaseModel;
import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class AppUtils {
    /**
     * Capacity only sizes the initial buffer, and the builder grows past it when needed. A
     * negative value throws NegativeArraySizeException.
     */
    public static StringBuilder concatWithCapacity(int cap, String a, String b, String c, String d) {
        return new StringBuilder(cap).append(a).append(b).append(c).append(d);
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder buildStringWithNumber(String prefix, int n, String suffix) {
        return new StringBuilder().append(prefix).append(n).append(suffix);
    }

    public static StringBuilder buildStringWithNumbers(String s, int n, String s1, int n1, String s2) {
        return new StringBuilder().append(s).append(n).append(s1).append(n1).append(s2);
    }

    public static StringBuilder concatTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder concatThree(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * Writes the pair into the caller's map first, replacing any earlier value for that key, then
     * returns an unrelated new builder seeded with prefix.
     */
    public static StringBuilder putAndStartBuilder(HashMap map, String key, String value, String prefix) {
        map.put(key, value);
        return new StringBuilder().append(prefix);
    }

    public static void logWarning(int cap, String a, String b, String tag) {
        Log.w(tag, new StringBuilder(cap).append(a).append(b).toString());
    }

    /**
     * The inflater comes from parent's context, while root supplies layout params and attachment.
     * When attach is true and root is non-null the returned view is root, otherwise it is the
     * inflated layout's top view.
     */
    public static View inflateLayout(ViewGroup parent, int layoutId, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attach);
    }

    public static void logWarningWithTag(int cap, String a, String b, String c, String tag) {
        Log.w(tag, new StringBuilder(cap).append(a).append(b).append(c).toString());
    }

    /**
     * Puts run in order k1, k2, k3, so on a repeated key the later put wins: with k1 equal to k3,
     * k1 ends up holding the one-item list of v2. l1 is stored as given, the others as immutable
     * one-element lists.
     */
    public static void putSparseValues(SparseArray sa, int k1, List l1, String v, int k2, String v2, int k3) {
        sa.put(k1, l1);
        sa.put(k2, Collections.singletonList(v));
        sa.put(k3, Collections.singletonList(v2));
    }

    public static void applyInputTextColor(MainActivityViewModel vm, EditText input) {
        input.setTextColor(ColorUtils.parseColor(
                vm.getSettings().getColors().getColorsConnectDialog().getColorDialogInputText()));
    }

    public static void applyDialogTextColor(MainActivityViewModel vm, TextView tv) {
        tv.setTextColor(ColorUtils.parseColor(
                vm.getSettings().getColors().getColorsConnectDialog().getColorDialogText()));
    }

    public static void setSyncToolbarTitle(MainActivityViewModel vm, NHToolbar toolbar) {
        toolbar.setLoadingTitle(vm.getLanguage().getToolbar_data_synchronization());
    }

    public static void logWarningConcat(String prefix, int n, String tag) {
        Log.w(tag, prefix + n);
    }

    /**
     * The same last-put-wins rule applies: keys are written k1 to k4, each value wrapped in an
     * immutable one-element list.
     */
    public static void putSparseSingletons(String v1, SparseArray sa, int k1, String v2, int k2, String v3, int k3, String v4, int k4) {
        sa.put(k1, Collections.singletonList(v1));
        sa.put(k2, Collections.singletonList(v2));
        sa.put(k3, Collections.singletonList(v3));
        sa.put(k4, Collections.singletonList(v4));
    }

    public static void formatJsonMessage(String prefix, JsonObject obj) {
        String s = prefix + obj;
    }

    public static void handleParseException(String prefix, JsonParseException e, JsonParseException e2) {
        String s = prefix + e;
        e.printStackTrace();
        LogUtils.logException(e2);
    }

    public static void formatErrorMessage(String a, Callback.Error err, String b, RootBaseModel model) {
        String s = a + err + b + model;
    }

    public static Vertex buildVertex(Vector3 position, Vector3 normal, Vertex.UvCoordinate uv) {
        return Vertex.builder()
                .setPosition(position)
                .setNormal(normal)
                .setUvCoordinate(uv)
                .build();
    }

    public static void putPairAt(String first, String second, SparseArray sa, int key) {
        sa.put(key, new Pair<>(first, second));
    }

    public static void logWarningPair(String a, String b, String tag) {
        Log.w(tag, a + b);
    }

    public static void formatListMessage(String prefix, List list) {
        String s = prefix + list;
    }

    /**
     * Mutates the caller's builder, then stores the hash of its whole content, not just value:
     * with sb holding "ab" and value "c", key maps to the hash of "abc".
     */
    public static void putBuilderValue(StringBuilder sb, String value, HashMap map, String key) {
        sb.append(value);
        map.put(key, InputCheckUtils.hashString(sb.toString()));
    }

    /**
     * The char overload appends the character itself, so "x", '-', "y" gives "x-y" rather than a
     * numeric code.
     */
    public static void appendWithChar(StringBuilder sb, String a, char c, String b) {
        sb.append(a);
        sb.append(c);
        sb.append(b);
    }

    public static void appendAndLogWarning(StringBuilder sb, String piece, String tag) {
        sb.append(piece);
        Log.w(tag, sb.toString());
    }

    /**
     * Linear rescale that shifts by inMin, multiplies by scale, then shifts by outMin: value 5,
     * inMin 2, scale 10, outMin 1 gives 3 × 10 + 1 = 31.
     */
    public static float mapRange(float value, float inMin, float scale, float outMin) {
        return (value - inMin) * scale + outMin;
    }

    /**
     * Only the tail from offset+add is lowercased, so prefix must already be lower case to match.
     * A negative index or one past the length throws StringIndexOutOfBoundsException, while
     * exactly the length leaves "". Example: "X-Foo" with 1 and 1 gives "foo", which matches "fo".
     */
    public static boolean startsWithAtOffset(int offset, int add, String s, Locale locale, String prefix) {
        return s.substring(offset + add)
                .toLowerCase(locale)
                .startsWith(prefix);
    }

    /**
     * Multiplies before dividing so the fraction isn't lost early, but value × scale can overflow
     * int. Division truncates toward zero, and a zero divisor throws ArithmeticException. Example:
     * 7, 3, 2, 1 gives 21 / 2 = 10, plus 1 = 11.
     */
    public static int scaleWithOffset(int value, int scale, int divisor, int offset) {
        return (value * scale) / divisor + offset;
    }

    /**
     * Tests length only, so whitespace-only input counts as not empty.
     */
    public static boolean isTextEmpty(EditText et) {
        return TextUtils.isEmpty(et.getText().toString());
    }

    public static String buildStringWithInts(int cap, String s1, int n1, String s2, int n2) {
        return new StringBuilder(cap)
                .append(s1)
                .append(n1)
                .append(s2)
                .append(n2)
                .toString();
    }

    /**
     * If k1 equals k2, the second addProperty replaces the first value, leaving one member.
     */
    public static JsonObject buildJsonObject(String k1, String v1, String k2, String v2) {
        JsonObject obj = new JsonObject();
        obj.addProperty(k1, v1);
        obj.addProperty(k2, v2);
        return obj;
    }

    public static String buildStringWithCapacity(int cap, String s1, String s2) {
        return new StringBuilder(cap)
                .append(s1)
                .append(s2)
                .toString();
    }

    /**
     * item gets the type and editable flag, but it is toAdd that goes into the list. The caller
     * gets back a new, unconfigured SectionItem.
     */
    public static SectionItem configureSectionItem(SectionItem item, FormularItemType type, boolean flag, ArrayList list, SectionItem toAdd) {
        item.setInternalItemType(type);
        item.setEditable(flag);
        list.add(toAdd);
        return new SectionItem();
    }

    public static String buildStringThree(int cap, String s1, String s2, String s3) {
        return new StringBuilder(cap)
                .append(s1)
                .append(s2)
                .append(s3)
                .toString();
    }

    /**
     * The cache write happens before opt.get(), so the value is stored even if reading the
     * Optional fails.
     */
    public static Object cacheAndGetOptional(Long value, DeviceCacheManager cache, String key, Optional opt) {
        cache.setValue(key, value);
        return opt.get();
    }

    public static String buildStringFour(int cap, String s1, String s2, String s3, String s4) {
        return new StringBuilder(cap)
                .append(s1)
                .append(s2)
                .append(s3)
                .append(s4)
                .toString();
    }

    public static String buildStringWithInt(int cap, String s, int n) {
        return new StringBuilder(cap)
                .append(s)
                .append(n)
                .toString();
    }

    /**
     * Appends to the caller's builder in the form " <view>, adapter:<adapter>, layout:<manager>,
     * context:<context>". A missing adapter or layout manager prints as "null".
     */
    public static String appendRecyclerInfo(RecyclerView rv, StringBuilder sb) {
        sb.append(" ").append(rv).append(", adapter:").append(rv.getAdapter())
                .append(", layout:").append(rv.getLayoutManager()).append(", context:").append(rv.getContext());
        return sb.toString();
    }

    public static String getModelIdString(MainActivityViewModel vm) {
        return String.valueOf(vm.getProfile().getId());
    }

    /**
     * The simple name appears twice: String.class with "(" and ")" gives "String(String)". An
     * anonymous class contributes an empty name.
     */
    public static String appendSimpleNames(Class cls, StringBuilder sb, String s1, String s2) {
        sb.append(cls.getSimpleName());
        sb.append(s1);
        sb.append(cls.getSimpleName());
        sb.append(s2);
        return sb.toString();
    }

    public static String concatStringInt(String a, int b) {
        return a + b;
    }

    public static String concatStringIntString(String a, int b, String c) {
        return a + b + c;
    }

    /**
     * Concatenation runs left to right starting from a String, so the ints become text and are
     * never added: "x", 1, "y", 2 gives "x1y2".
     */
    public static String concatMixed(String a, int b, String c, int d) {
        return a + b + c + d;
    }

    /**
     * String.valueOf maps a null string to "null", so lengthPlus(null, 2) returns 4 + 2 = 6
     * instead of throwing.
     */
    public static int lengthPlus(String s, int n) {
        return String.valueOf(s).length() + n;
    }

    public static String concatFive(String a, int b, String c, int d, String e) {
        return a + b + c + d + e;
    }

    public static String concatLong(String a, long b) {
        return a + b;
    }

    public static String concatLongString(String a, long b, String c) {
        return a + b + c;
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatFragment(String a, Fragment f, String c) {
        return a + f + c;
    }

    public static String concatTwoStrings(String a, String b) {
        return a + b;
    }

    public static String concatThreeStrings(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendIntAndString(StringBuilder sb, int n, String s) {
        sb.append(n);
        sb.append(s);
        return sb.toString();
    }

    public static String appendTwoAndGet(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendThreeAndGet(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Sets the byte order on the caller's buffer, which stays set after return, then reads with an
     * absolute get that leaves the position unchanged. Fewer than four bytes from the position
     * throws IndexOutOfBoundsException. Bytes 01 00 00 00 read as 1 little-endian and 16777216
     * big-endian.
     */
    public static int readIntWithOrder(ByteBuffer buf, ByteOrder order) {
        buf.order(order);
        return buf.getInt(buf.position());
    }

    public static String appendFourAndGet(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String suffix) {
        sb.append(parser.getPositionDescription());
        sb.append(suffix);
        return sb.toString();
    }
}
