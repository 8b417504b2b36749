/*
 * Shows a four-column grid of saved images for one section item, followed by a camera button.
 * Image paths are kept in preferences under the item's key as one comma-terminated string.
 * loadImagePaths reads that string, drops paths whose files are empty and writes the rest back,
 * and populateItems turns them into grid items. Tapping the camera button offers camera, gallery
 * or cancel; both sources get a new file from createFileObject and start an activity for result.
 * Tapping an image opens GalleryActivity in delete mode at that position.
 */
package com.selrovel.blappsta.utils.customViews;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blappsta.ernstauto.R;
import com.selrovel.androidutils.ColorUtils;
import com.selrovel.androidutils.DownloadUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.LogUtils;
import com.selrovel.androidutils.PreferenceUtils;
import com.selrovel.blappsta.activitys.GalleryActivity;
import com.selrovel.blappsta.activitys.MainActivity;
import com.selrovel.blappsta.adapters.CameraGridAdapter;
import com.selrovel.blappsta.adapters.utils.CameraAdapterItem;
import com.selrovel.blappsta.adapters.utils.ImagesAdapterItem;
import com.selrovel.blappsta.utils.FileObject;
import com.selrovel.blappsta.utils.ItemClickSupport;
import com.selrovel.blappsta_backend_sdk.data.models.Language;
import com.selrovel.blappsta_backend_sdk.data.models.Settings;
import com.selrovel.blappsta_backend_sdk.data.models.sequences.SectionItemBase;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormularCamera extends ConstraintLayout {

    public SectionItemBase sectionItem;

    public RecyclerView recyclerView;
    public View separator;

    public View rootView;
    public Language language;

    /**
     * Holds the saved images in stored order with the camera button always last; grid click
     * positions index straight into this list.
     */
    public List<CameraAdapterItem> cameraItems;

    public Context context;

    public FormularCamera(Context context, Settings settings, Language language, SectionItemBase sectionItem) {
        super(context);
        this.context = context;
        this.language = language;
        this.sectionItem = sectionItem;
        rootView = inflate(context, R.layout.formular_camera, this);
        separator = rootView.findViewById(R.id.seperator);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Lays the items out in four columns, scrolling vertically and not reversed.
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        ItemClickSupport.addTo(recyclerView).onItemClickListener = new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The adapter was given this same list, so the clicked position is an index into
                // cameraItems.
                if (cameraItems.get(position).isCameraButton) {
                    DialogInterface.OnClickListener fromCameraListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, int i) {
                            // The camera path goes on only when the context is a MainActivity.
                            // Without permission it requests CAMERA with code 33333 and leaves the
                            // dialog open, so the user can tap again once access is granted.
                            if (context instanceof MainActivity) {
                                if (!InputCheckUtils.hasCameraPermission(context)) {
                                    ActivityCompat.requestPermissions((MainActivity)context, new String[]{Manifest.permission.CAMERA}, 33333);
                                } else {
                                    if (dialogInterface != null)
                                        dialogInterface.dismiss();
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    try {
                                        FileObject fileObject = createFileObject();
                                        // createFileObject has already stored the new path before
                                        // the camera runs. If no picture is ever written, the
                                        // empty file is dropped by the next loadImagePaths.
                                        if (fileObject != null && fileObject.uri != null) {
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileObject.uri);
                                            ((Activity) context).startActivityForResult(intent, 11111);
                                        }
                                    } catch (ActivityNotFoundException e) {
                                        // Thrown when no activity can handle the capture intent;
                                        // it is only logged and the dialog is already gone.
                                        LogUtils.logException(e);
                                    }
                                }
                            }
                        }
                    };
                    DialogInterface.OnClickListener fromGalleryListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, int i) {
                            requestGalleryPicture(FormularCamera.this);
                            dialogInterface.dismiss();
                        }
                    };
                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    };
                    // The buttons get null listeners here. The three real listeners are passed to
                    // InputCheckUtils.setDialogButtonListeners once the dialog is shown, and each
                    // one dismisses the dialog itself where it should close.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle(language.getPicture_choice_title())
                            .setMessage("")
                            .setPositiveButton(language.getTake_a_picture(), null)
                            .setNegativeButton(language.getGet_picture_from_gallery(), null)
                            .setNeutralButton(language.getCancel(), null)
                            .setCancelable(false);
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.setOnShowListener(dialogInterface -> InputCheckUtils.setDialogButtonListeners(fromCameraListener, fromGalleryListener, cancelListener, dialogInterface));
                    alertDialog.show();
                } else {
                    // Collects only real images. Because the camera button is last, the clicked
                    // position is also the index of that image in this list.
                    ArrayList<ImagesAdapterItem> items = new ArrayList<>();
                    for (CameraAdapterItem cameraAdapterItem : cameraItems) {
                        if (!cameraAdapterItem.isCameraButton) {
                            ImagesAdapterItem imagesAdapterItem = ImagesAdapterItem.fromPath(cameraAdapterItem.path);
                            items.add(imagesAdapterItem);
                        }
                    }
                    Intent intent = new Intent(context, GalleryActivity.class);
                    // Delete mode, the start position and the image list are passed under keys
                    // that GalleryActivity reads.
                    intent.putExtra("galleryactivity_localfiledeletemode", true);
                    intent.putExtra("galleryactivity_position", position);
                    intent.putParcelableArrayListExtra("galleryactivity_imagelist", items);
                    context.startActivity(intent);
                }
            }
        };
        populateItems(settings);
        setColor(settings);
    }

    /**
     * Like the camera path, it creates and stores a new file first, records its path on
     * MainActivity's view model, and starts the pick with request code 22222.
     */
    private void getPicturefromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            FileObject fileObject = createFileObject();
            if (fileObject != null && fileObject.uri != null) {
                if (context instanceof MainActivity) {
                    ((MainActivity)context).viewModel.currentImagePath = fileObject.path;
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileObject.uri);
                intent.setType("image/*");
                ((Activity) context).startActivityForResult(intent, 22222);
            }
        } catch (ActivityNotFoundException e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Static entry used by the gallery button's listener to reach the private method on a given
     * view.
     */
    public static void requestGalleryPicture(FormularCamera formularCamera) {
        formularCamera.getPicturefromGallery();
    }

    private void setColor(Settings settings) {
        rootView.setBackgroundColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorListitemBackground()));
        separator.setBackgroundColor(ColorUtils.parseColor(settings.getColors().getColorsProfile().getColorListDivider()));
        // The separator is coloured but then hidden.
        separator.setVisibility(GONE);
    }

    /**
     * Returns null when creating the file throws IOException, after showing the error message.
     * Otherwise the path is appended to this item's stored list, provided it passes TextUtils.isEmpty,
     * and uri is filled in.
     */
    public final FileObject createFileObject() {
        FileObject fileObject = null;
        File file = null;
        String imagePath = "";
        try {
            file = DownloadUtils.createImageFile(context);
            imagePath = file.getAbsolutePath();
        } catch (IOException e) {
            InputCheckUtils.showMessage(context, language.getErrorOccurred());
        }
        if (file != null) {
            fileObject = new FileObject();
            if (!TextUtils.isEmpty(imagePath)) {
                // Loading first also prunes empty files. For example, a stored "a.jpg,b.jpg,"
                // where b.jpg is empty becomes "a.jpg,new.jpg," after the new path is added.
                ArrayList<String> commaSeparatedValues = loadImagePaths(sectionItem.getItemKey());
                commaSeparatedValues.add(imagePath);
                // Builds the same comma-terminated format that saveImagePaths writes.
                String commaSeparatedString = "";
                for (String separateValue : commaSeparatedValues) {
                    commaSeparatedString += separateValue + ",";
                }
                PreferenceUtils.putString(context, sectionItem.getItemKey(), commaSeparatedString);
                fileObject.path = imagePath;
            }
            // The uri is filled in whenever the file was created, and callers only launch an
            // intent when it is non-null.
            fileObject.uri = DownloadUtils.getFileUri(context, file);
        }
        return fileObject;
    }

    // Reads the stored comma-separated paths and drops those whose files are empty or missing.
    public final ArrayList<String> loadImagePaths(String key) {
        String savedValue = PreferenceUtils.getString(context, key);
        ArrayList<String> commaSeparatedValues;
        if (!TextUtils.isEmpty(savedValue)) {
            // split drops the trailing empty piece, so "a,b," gives [a, b] and the closing comma
            // adds no empty path.
            commaSeparatedValues = new ArrayList<String>(Arrays.asList(savedValue.split(",")));
        } else {
            commaSeparatedValues = new ArrayList<>();
        }

        ArrayList<String> toDelete = new ArrayList<>();
        for (String path : commaSeparatedValues) {
            File imageFile = new File(path);
            if (imageFile.length() == 0) {
                toDelete.add(path);
            }
        }
        // Removal happens in a second loop so the list is not changed while it is being iterated.
        // A path stored twice is also listed twice in toDelete, so both copies go.
        for (String path : toDelete) {
            commaSeparatedValues.remove(path);
        }
        // Writes the pruned list back so that dropped paths do not come back on the next read.
        saveImagePaths(key, commaSeparatedValues);

        return commaSeparatedValues;
    }

    /**
     * Puts a comma after every path, so [a, b] becomes "a,b," and an empty list stores an empty
     * string.
     */
    public final void saveImagePaths(String key, ArrayList<String> imagePaths) {
        StringBuilder builder = new StringBuilder();
        for (String path : imagePaths) {
            builder.append(path);
            builder.append(",");
        }
        PreferenceUtils.putString(context, key, builder.toString());
    }

    /**
     * Rebuilds the whole item list from preferences and puts a new adapter on the grid, with the
     * camera button added last.
     */
    public void populateItems(Settings settings) {
        cameraItems = new ArrayList<>();
        ArrayList<String> values = loadImagePaths(sectionItem.getItemKey());
        for (String path : values) {
            CameraAdapterItem item = new CameraAdapterItem();
            item.path = path;
            cameraItems.add(item);
        }
        CameraAdapterItem item = new CameraAdapterItem();
        item.imageResId = R.drawable.camera_button;
        item.isCameraButton = true;
        cameraItems.add(item);

        CameraGridAdapter adapter = new CameraGridAdapter(context, cameraItems, settings);
        recyclerView.setAdapter(adapter);
    }
}
