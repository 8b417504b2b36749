// Stand-in for ScrollGalleryView (com.veinhorn.scrollgalleryview, not served): loads one medium into
// the gallery's page and its thumbnail.
package com.veinhorn.scrollgalleryview.loader;

import android.content.Context;
import android.widget.ImageView;

public interface MediaLoader {

    /** Told when the medium is shown. */
    interface SuccessCallback {
        void onSuccess();
    }

    void loadMedia(Context context, ImageView imageView, SuccessCallback callback);

    void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback);
}
