// Stand-in for ScrollGalleryView (com.veinhorn.scrollgalleryview:library, not served): a small
// working gallery, a pager of media with their captions above a row of thumbnails.
package com.veinhorn.scrollgalleryview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veinhorn.scrollgalleryview.loader.MediaLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are plain views here, so the fragment manager is only kept. A tap on a page tells the
 * click listeners its position and, when asked for, shows or hides the thumbnails.
 */
public class ScrollGalleryView extends LinearLayout {

    public interface OnImageClickListener {
        void onClick(int position);
    }

    private final List<MediaInfo> mediaInfos = new ArrayList<>();
    private final List<OnImageClickListener> imageClickListeners = new ArrayList<>();
    private final ViewPager viewPager;
    private final HorizontalScrollView thumbnailsScroll;
    private final LinearLayout thumbnailsContainer;
    private int thumbnailSize = 100;
    private boolean zoomEnabled;
    private boolean thumbnailsHidden;
    private boolean hideThumbnailsOnClick;
    private FragmentManager fragmentManager;

    public ScrollGalleryView(Context context) {
        this(context, null);
    }

    public ScrollGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new MediaPagerAdapter());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        thumbnailsScroll = new HorizontalScrollView(context);
        thumbnailsContainer = new LinearLayout(context);
        thumbnailsScroll.addView(thumbnailsContainer);
        addView(thumbnailsScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Edge of a square thumbnail, in pixels. */
    public ScrollGalleryView setThumbnailSize(int thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
        return this;
    }

    /** Pinch zoom on the pages created from now on. */
    public ScrollGalleryView setZoom(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        return this;
    }

    public ScrollGalleryView setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public ScrollGalleryView addMedia(List<MediaInfo> infos) {
        for (MediaInfo info : infos) {
            final int position = mediaInfos.size();
            mediaInfos.add(info);
            ImageView thumbnail = new ImageView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            thumbnailsContainer.addView(thumbnail, new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
            info.getLoader().loadThumbnail(getContext(), thumbnail, new MediaLoader.SuccessCallback() {
                @Override
                public void onSuccess() {
                }
            });
        }
        viewPager.getAdapter().notifyDataSetChanged();
        return this;
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position, false);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public ScrollGalleryView withHiddenThumbnails(boolean hidden) {
        thumbnailsHidden = hidden;
        thumbnailsScroll.setVisibility(hidden ? GONE : VISIBLE);
        return this;
    }

    /** A tap on a page toggles the thumbnails; has no effect while they are hidden for good. */
    public ScrollGalleryView hideThumbnailsOnClick(boolean hide) {
        if (!thumbnailsHidden) {
            hideThumbnailsOnClick = hide;
        }
        return this;
    }

    public ScrollGalleryView addOnImageClickListener(OnImageClickListener listener) {
        imageClickListeners.add(listener);
        return this;
    }

    private void onPageClicked(int position) {
        for (OnImageClickListener listener : imageClickListeners) {
            listener.onClick(position);
        }
        if (hideThumbnailsOnClick) {
            thumbnailsScroll.setVisibility(thumbnailsScroll.getVisibility() == VISIBLE ? GONE : VISIBLE);
        }
    }

    private class MediaPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mediaInfos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            MediaInfo info = mediaInfos.get(position);
            FrameLayout page = new FrameLayout(getContext());
            final ImageView image = new ImageView(getContext());
            page.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            final ProgressBar progress = new ProgressBar(getContext());
            page.addView(progress, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            if (info.getDescription() != null && !info.getDescription().isEmpty()) {
                TextView caption = new TextView(getContext());
                caption.setText(info.getDescription());
                caption.setTextColor(Color.WHITE);
                caption.setBackgroundColor(0x80000000);
                caption.setPadding(16, 8, 16, 8);
                page.addView(caption, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
            // Set before the loader runs, so a loader may put its own click handling in place.
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPageClicked(position);
                }
            });
            // Zoom here only scales the image view about its centre, clamped to 1x to 4x (at 3.5x,
            // a pinch factor of 1.5 gives 5.25, stored as 4). There is no panning, unlike the
            // library's zoomable pages, which can be dragged once enlarged.
            if (zoomEnabled) {
                final ScaleGestureDetector zoom = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = Math.max(1f, Math.min(4f, image.getScaleX() * detector.getScaleFactor()));
                        image.setScaleX(scale);
                        image.setScaleY(scale);
                        return true;
                    }
                });
                image.setOnTouchListener((v, event) -> {
                    zoom.onTouchEvent(event);
                    return false;
                });
            }
            info.getLoader().loadMedia(getContext(), image, new MediaLoader.SuccessCallback() {
                @Override
                public void onSuccess() {
                    progress.setVisibility(GONE);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
