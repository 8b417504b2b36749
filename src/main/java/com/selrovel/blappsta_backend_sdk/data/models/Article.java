/*
 * Holds an article's head data as Gson fills it from the backend's JSON and exposes it through
 * read-only getters.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;

import java.util.List;

/**
 * An article's head data: title, excerpt, share link, publishing date ("yyyy-MM-dd HH:mm:ss") and
 * its gallery images with copyright and caption; the body comes as HTML separately.
 */
public class Article {
    /**
     * Fields carry the JSON key names, underscores included, because plain Gson maps keys to field
     * names; renaming a field stops it from being filled.
     */
    private String title;
    private String excerpt;
    private String sharelink;
    /**
     * Kept as the server's text; no date parsing happens here.
     */
    private String postPublishedDatetime;
    private IntToBoolean hideDate;
    private IntToBoolean showFeatureImageInPost;
    /**
     * Null when the answer has no gallery.
     */
    private List<String> galleryOriginals;
    private String image_copyright;
    private String image_caption;

    public String getTitle() {
        return title;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getSharelink() {
        return sharelink;
    }

    public String getPostPublishedDatetime() {
        return postPublishedDatetime;
    }

    /**
     * The Internal getters return the IntToBoolean values as read, which are null when the key is
     * absent.
     */
    public IntToBoolean getInternalHideDate() {
        return hideDate;
    }

    public IntToBoolean getInternalShowFeatureImageInPost() {
        return showFeatureImageInPost;
    }

    public List<String> getGalleryOriginals() {
        return galleryOriginals;
    }

    public String getImage_copyright() {
        return image_copyright;
    }

    public String getImage_caption() {
        return image_caption;
    }
}
