/*
 * Media entry that can travel in a Parcel through its JsonParcelable base and CREATOR. Both
 * factories set url; fromUrl also derives mediaType from the extension, while fromPath keeps the
 * default image type.
 */
package com.selrovel.blappsta.adapters.utils;

import com.selrovel.blappsta_backend_sdk.data.models.JsonParcelable;

import java.util.Locale;

/**
 * A medium of an image list or the gallery. mediaType is "image", "video" or "file"
 * (see InputCheckUtils.isImage / isVideo); url is a web address or a local file path; title and
 * subtitle are an image's caption and copyright.
 */
public class ImagesAdapterItem extends JsonParcelable {

    public static final String IMAGE = "image";
    public static final String VIDEO = "video";
    public static final String FILE = "file";

    public String url;
    public String title;
    public String subtitle;
    /**
     * The default for any item whose type is never set, including one made with the no-argument
     * constructor.
     */
    public String mediaType = IMAGE;

    public ImagesAdapterItem() {
    }

    /** A web medium; its type follows the file extension of the URL (images when unknown). */
    public static ImagesAdapterItem fromUrl(String url) {
        ImagesAdapterItem item = new ImagesAdapterItem();
        item.url = url;
        // Lower-cases the URL and drops everything from the first ? or #, so a URL ending in
        // /Clip.MP4?t=5 is tested as clip.mp4 and becomes a video. A null URL stays an image.
        String path = url == null ? "" : url.toLowerCase(Locale.US).split("[?#]")[0];
        if (path.matches(".*\\.(mp4|m4v|mov|webm|3gp|mkv|m3u8)$")) {
            item.mediaType = VIDEO;
        } else if (path.matches(".*\\.(pdf|doc|docx|xls|xlsx|txt|zip)$")) {
            item.mediaType = FILE;
        }
        return item;
    }

    /** A photo stored on the device. */
    public static ImagesAdapterItem fromPath(String path) {
        ImagesAdapterItem item = new ImagesAdapterItem();
        item.url = path;
        return item;
    }

    /**
     * Rebuilds instances of this class from a parcel through the JsonParcelable helper.
     */
    public static final Creator<ImagesAdapterItem> CREATOR = JsonParcelable.creator(ImagesAdapterItem.class);
}
