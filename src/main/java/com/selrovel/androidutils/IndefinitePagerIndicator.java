/*
 * Draws a centred row of page dots and highlights selectedPage. The page count comes from the
 * RecyclerView's adapter when there is one, else from the ViewPager's. The current page is set by
 * onPageSelected for a ViewPager or by the inner scroll listener for a RecyclerView, and each
 * change calls invalidate so that onDraw repaints.
 */
package com.selrovel.androidutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * Page dots under a paged list: one dot per page, the current page's dot in selectedDotPaint.
 * It follows either a ViewPager (as its page listener) or a RecyclerView (through an
 * InternalRecyclerScrollListener added to it).
 */
public class IndefinitePagerIndicator extends View implements ViewPager.OnPageChangeListener {
    public Paint selectedDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ViewPager viewPager;
    public RecyclerView recyclerView;
    public InternalRecyclerScrollListener internalRecyclerScrollListener;
    private int selectedPage;
    private final float radius;
    private final float spacing;

    public IndefinitePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius and spacing are given in dp and turned into pixels once, e.g. density 2 gives an
        // 8 px radius and 24 px between dot centres.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 12 * density;
    }

    private int pageCount() {
        // The RecyclerView wins when both are set; with no adapter at all the count is 0 and
        // nothing is drawn.
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            return recyclerView.getAdapter().getItemCount();
        }
        if (viewPager != null && viewPager.getAdapter() != null) {
            return viewPager.getAdapter().getCount();
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        // Starts half the row's length left of centre so the dots sit centred, e.g. width 300,
        // spacing 24 and 3 pages give centres at 126, 150 and 174.
        float x = getWidth() / 2f - (count - 1) * spacing / 2f;
        for (int i = 0; i < count; i++) {
            // A selectedPage outside 0..count-1 leaves every dot in dotPaint.
            canvas.drawCircle(x + i * spacing, getHeight() / 2f, radius, i == selectedPage ? selectedDotPaint : dotPaint);
        }
    }

    /**
     * Only the settled page matters, so scroll offsets and scroll state changes are ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** Takes the page of the list that is most in view as the current one. */
    public class InternalRecyclerScrollListener extends RecyclerView.OnScrollListener {
        /**
         * As an inner class it writes the enclosing indicator's selectedPage and redraws that
         * view.
         */
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // Only LinearLayoutManager and its subclasses report visible positions; with any other
            // layout manager the dot stays where it is.
            if (view.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // The first fully visible item counts as the page; while none is fully visible,
                // e.g. midway between two pages, the first partly visible one counts.
                int page = manager.findFirstCompletelyVisibleItemPosition();
                if (page == RecyclerView.NO_POSITION) {
                    page = manager.findFirstVisibleItemPosition();
                }
                // Redraws only when the page really changed, since onScrolled fires for every
                // scroll step.
                if (page != RecyclerView.NO_POSITION && page != selectedPage) {
                    selectedPage = page;
                    invalidate();
                }
            }
        }
    }
}
