package com.selrovel.androidutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.helpers.AppUtils;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.glxn.qrgen.android.MatrixToImageConfig;
import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.exception.QRGenerationException;

/**
 * Helper class with functions to help save and open files
 */
public class DownloadUtils {

    /** File name of a download: the last path segment of the URL without query or fragment. */
    public static String getFileName(String url) {
        String name = url;
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * Copies a file from a URI-source into a local file-destination
     *
     * @param resolver       ContentResolver from the context
     * @param srcUri         Source-URI
     * @param dstDirectory   Destination directory
     * @return the copied file, or null if the source could not be opened
     */
    public static File copyUriToFile(ContentResolver resolver, Uri srcUri, File dstDirectory) {
        // If the source cannot be opened, the method returns null before any file is created.
        ParcelFileDescriptor inputPFD = null;
        try {
            inputPFD = resolver.openFileDescriptor(srcUri, "r");
        } catch (FileNotFoundException e) {
            LogUtils.logException(e);
            e.printStackTrace();
            return null;
        }

        // Closing this stream closes the descriptor too.
        FileInputStream fileInputStream = new ParcelFileDescriptor.AutoCloseInputStream(inputPFD);
        String filename = "";

        // Receive file name
        Cursor returnCursor = null;
        try {
            // Query the providing app for the file's display name.
            returnCursor = resolver.query(srcUri, null, null, null, null);

            // Move to the first row in the Cursor and read the display name.
            if (returnCursor != null && returnCursor.moveToFirst()) {
                // This throws when the provider has no DISPLAY_NAME column. The catch below logs
                // it and the copy still goes ahead.
                int nameIndex = returnCursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                filename = returnCursor.getString(nameIndex);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            e.printStackTrace();
        } finally {
            if (returnCursor != null) returnCursor.close();
        }

        // Copy file

        // only the last path segment is used, so the name cannot leave the destination directory
        File dstFile = new File(dstDirectory, new File(filename).getName());

        copyStream(fileInputStream, dstFile);
        try {
            fileInputStream.close();
        } catch (IOException e) {
            LogUtils.logException(e);
        }
        return dstFile;
    }

    /**
     * Overwrites dstFile, copying in 4096-byte chunks until read returns -1. The input stream is
     * not closed here. Errors are logged and not rethrown.
     */
    public static void copyStream(InputStream is, File dstFile) {
        // Write incoming file in a destination file
        try (FileOutputStream fileOutputStream = new FileOutputStream(dstFile)) {
            byte[] buf = new byte[4096];
            int len;

            while ((len = is.read(buf)) > 0) { fileOutputStream.write(buf, 0, len); }
            fileOutputStream.flush();
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e("Save File", e.getMessage());
            LogUtils.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns a file where a photo can be saved
     *
     */
    public static File createImageFile(Context context) throws IOException {
        // Create an image file name
        @SuppressLint("SimpleDateFormat")
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                context.getResources().getConfiguration().locale).format(new Date());
        // Gives "JPEG_yyyyMMdd_HHmmss_". createTempFile then adds random digits and ".jpg", so two
        // photos taken in the same second get different names.
        String imageFileName = AppUtils.concatThreeStrings("JPEG_", timeStamp, "_");
        // getExternalFilesDir returns null when external storage is unavailable. createTempFile
        // then uses the default temp directory.
        File storageDir = context.getExternalFilesDir("/images/");
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Converts a Base64 data-uri String to a byte[]
     *
     * @param dataUri input
     * @return byte array
     */
    public static byte[] decodeBase64(String dataUri) {
        if (TextUtils.isEmpty(dataUri)) return null;

        // Keeps the text after the first comma, so "data:image/png;base64,<payload>" yields
        // "<payload>". Without a comma, indexOf gives -1, +1 gives 0, and the whole string is
        // decoded.
        String base64EncodedImage64 = dataUri.substring(dataUri.indexOf(",") + 1);
        return Base64.decode(base64EncodedImage64.getBytes(), Base64.DEFAULT);
    }

    /**
     *
     * @param data the url
     * @param size the size
     * @return the bitmap
     */
    public static Bitmap createQrCode(String data, int size) {
        QRCode qrcode = QRCode.from(data);
        qrcode.withSize(size, size);
        try {
            BitMatrix matrix = qrcode.createMatrix(data);
            MatrixToImageConfig config = new MatrixToImageConfig();
            int onColor = config.getPixelOnColor();
            int offColor = config.getPixelOffColor();
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // Row-major layout, index y * width + x. With width 200, pixel (3, 2) is at 403.
            // setPixels uses width as the stride to match.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    pixels[offset + x] = matrix.get(x, y) ? onColor : offColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            throw new QRGenerationException("Failed to create QR image from text due to underlying exception", e);
        }
    }

    /**
     * Enqueue a download using the Android-internal DownloadManager
     *
     * @param title          notification title
     * @param description    notification description
     * @param url            download url
     * @return the download id
     */
    public static long enqueueDownload(Context context, String title, String description, String url) {
        // The file name is derived from the url by the same call used in hasDownloadedFile,
        // deleteDownloadedFile and openFile. That shared derivation is how those methods find this
        // file in the app's Downloads directory.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title).setDescription(description)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setAllowedOverMetered(true)
                .setAllowedOverRoaming(true)
                .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, getFileName(url));
        request.allowScanningByMediaScanner();
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Returns 0 when the download service is unavailable.
        return downloadManager != null ? downloadManager.enqueue(request) : 0L;
    }

    /**
     * Removes a downloaded file
     *
     * @param filename the file to delete
     */
    public static boolean deleteDownloadedFile(Context ctx, String filename) {
        String path = getFileName(filename);
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, path);
        // Returns false when the file is missing or could not be deleted.
        return file.delete();
    }

    /**
     * Checks for an already-downloaded file
     *
     * @param url position of the file on the internet
     */
    public static boolean hasDownloadedFile(Context ctx, String url) {
        String path = getFileName(url);
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, path);
        return file.exists() && file.canRead();
    }

    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String applicationId = context.getPackageName();
            return FileProvider.getUriForFile(context, applicationId + ".fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Opens a downloaded file
     *
     * @param filename filename to open
     * @param mimeType mime type; optional
     * @return true if successful, false if the user has no installed program to handle this filetype
     */
    public static boolean openFile(Context ctx, String filename, String mimeType) {
        String path = getFileName(filename);
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, path);

        Uri uri = getFileUri(ctx.getApplicationContext(), file);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (mimeType == null) {
            // Without a given type, the type is guessed from the filename's extension.
            String extension = MimeTypeMap.getFileExtensionFromUrl(filename);
            mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
        }
        if (mimeType != null) {
            intent.setDataAndType(uri, mimeType);
        } else {
            intent.setData(uri);
        }
        // This lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            ctx.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            LogUtils.logException(e);
            return false;
        }
    }

    /**
     * Registers a receiver for DownloadManager's download-complete broadcast.
     */
    public static void registerDownloadReceiver(Activity activity, BroadcastReceiver receiver) {
        if (activity != null) {
            // The caller must unregister the receiver from the same activity.
            activity.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }
}
