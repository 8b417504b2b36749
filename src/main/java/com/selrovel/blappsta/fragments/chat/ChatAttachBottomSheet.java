/*
 * Shows a bottom sheet that lets the user attach to a chat by taking a photo, recording a video,
 * or picking documents from the device. Each button is routed through onClick. Before launching
 * its system intent, each path checks the matching runtime permission; if the permission is
 * missing, it only requests it from the host activity. The capture and picker intents are started
 * on the host activity, so their results and permission results go to that activity, not to this
 * fragment. The sheet dismisses itself once an intent has been attempted.
 */
package com.selrovel.blappsta.fragments.chat;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blappsta.ernstauto.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selrovel.androidutils.DownloadUtils;
import com.selrovel.androidutils.InputCheckUtils;
import com.selrovel.androidutils.LogUtils;
import com.selrovel.blappsta.activitys.chat.ChatMessageListActivity;

import java.io.File;
import java.io.IOException;

public class ChatAttachBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener
{

    public static final String TAG = ChatAttachBottomSheet.class.getName() ;

    public Button takeImageButton ;

    public Button takeVideoButton ;

    public Button attachDocumentsButton ;

    /**
     * Must be assigned before a capture starts, because startCaptureIntent writes the created
     * target file into it.
     */
    public ChatMessageListActivity chatActivity = null ;

    /**
     * What the last capture button asked for (video or photo), so the capture started after the
     * camera permission is granted is the one that was tapped.
     */
    public boolean captureVideo = false ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.chat_bottom_sheet_attach_view, container, false) ;

        takeImageButton = v.findViewById(R.id.btn_take_image) ;
        takeVideoButton = v.findViewById(R.id.btn_take_video) ;
        attachDocumentsButton = v.findViewById(R.id.btn_attach_documents) ;

        takeImageButton.setOnClickListener(this);
        takeVideoButton.setOnClickListener(this);
        attachDocumentsButton.setOnClickListener(this);

        return v ;
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == (R.id.btn_take_image))
        {
            launchCapture(false) ;
        }
        else if(v.getId() == R.id.btn_take_video)
        {
            launchCapture(true) ;
        }
        else if(v.getId() == R.id.btn_attach_documents)
        {
            // When the permission is missing, no picker opens and the sheet stays visible. The
            // result arrives at the host activity under request code 111.
            if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 111);

            }
            else
            {
                showFilePickerDialog();
            }
        }
    }

    public final void launchCapture(boolean video)
    {
        captureVideo = video ;
        // The camera permission covers both photo and video. A missing permission leaves the sheet
        // open and reports to the activity under code 222, with captureVideo remembering which
        // button was tapped.
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.CAMERA }, 222);
        }
        else
        {
            if(video == true)
            {
                startCaptureIntent(true) ;
            }
            else
            {
                startCaptureIntent(false) ;
            }
        }
    }

    /**
     * Builds the photo or video capture intent and creates a target file through the utility
     * classes. It launches the camera only when that file yields a Uri, then always closes the
     * sheet.
     */
    public final void startCaptureIntent(boolean video)
    {
        Intent startCaptureIntent ;
        if(video == true)
        {
            startCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE) ;
        }
        else
        {
            startCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE) ;
        }

        // Without an attached context and activity no file can be created or intent started, so
        // only the dismiss below runs.
        if(getContext() != null && getActivity() != null)
        {
            try
            {
                File captureFile = null ;

                try
                {
                    if(video == true)
                    {
                        captureFile = InputCheckUtils.createVideoFile(getContext()) ;

                    }
                    else
                    {
                        captureFile = DownloadUtils.createImageFile(getContext()) ;
                    }
                }
                catch (IOException ex)
                {
                    captureFile = null ;
                }

                Uri fileUri = null ;
                if(captureFile != null)
                {
                    // The same activity field receives the file for both videos and photos, and it
                    // is set before the camera app can write to it.
                    chatActivity.pendingPhotoFile = captureFile ;
                    fileUri = DownloadUtils.getFileUri(getContext(), captureFile) ;
                }

                // Only start the capture when a target file uri is available
                if(fileUri != null)
                {
                    // EXTRA_OUTPUT makes the camera app write into the prepared file instead of
                    // returning a thumbnail, so the file kept on the activity is where the capture
                    // ends up.
                    startCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                    getActivity().startActivityForResult(startCaptureIntent, 854);
                }
            }
            catch (ActivityNotFoundException e)
            {
               LogUtils.logException(e);
            }
        }

        // Runs on every path out of this method, including when no file or Uri could be made.
        getDialog().dismiss() ;
    }

    public void showFilePickerDialog()
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);

        // The base type is images only, but EXTRA_MIME_TYPES below widens the accepted set to
        // images, videos and PDFs for providers that honour it.
        intent.setType("image/*");
        String[] mimeTypes = {"image/*", "video/*", "application/pdf"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Several documents can come back in one result, and EXTRA_LOCAL_ONLY limits the picker to
        // content already on the device.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true) ;
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        getActivity().startActivityForResult(intent, 853);

        getDialog().dismiss();
    }


}
