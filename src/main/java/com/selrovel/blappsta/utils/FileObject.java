/*
 * Pairs a created file's filesystem path with its content Uri.
 */
package com.selrovel.blappsta.utils;

import android.net.Uri;

/**
 * A newly created file: its path and the content Uri handed to other apps.
 */
public class FileObject {
    public String path;
    public Uri uri;
}
