/*
 * The bitmap is scaled to fit the pager's height or width. onDraw shifts it by one equal step per
 * page across the scroll, so the last page shows its right edge. Size changes, a new bitmap and a
 * new scale type all recompute the scale through invalidateParallaxParameters.
 */
package com.example.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

// A ViewPager that draws a bitmap behind its pages and moves it by a share of the page scroll
public class ParallaxViewPager extends ViewPager {
    public static final int FIT_HEIGHT = 0;
    public static final int FIT_WIDTH = 1;
    private Bitmap bitmap;
    private int scaleType = FIT_HEIGHT;
    /**
     * Kept at its last value when the bitmap is missing or has a zero side; it is only recomputed
     * from a usable bitmap.
     */
    private float scale = 1;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public ParallaxViewPager(Context context) {
        super(context);
    }

    public ParallaxViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackground(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidateParallaxParameters();
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        invalidateParallaxParameters();
    }

    public void invalidateParallaxParameters() {
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // If the view is not laid out yet, FIT_WIDTH gives 0, and onSizeChanged corrects it
            // once a size is known.
            scale = scaleType == FIT_WIDTH ? (float) getWidth() / bitmap.getWidth() : (float) getHeight() / bitmap.getHeight();
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidateParallaxParameters();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the pages (the children) are drawn, so the bitmap ends up behind
        // them.
        super.onDraw(canvas);
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // Without an adapter the bitmap is treated as a single page and does not shift.
        int pages = getAdapter() == null ? 1 : getAdapter().getCount();
        float extra = Math.max(0, bitmap.getWidth() * scale - getWidth());
        // For example, a width of 1000, a scaled bitmap 1400 wide and 5 pages give extra 400 and
        // step 100.
        float step = pages > 1 ? extra / (pages - 1) : 0;
        canvas.save();
        // Translating by getScrollX pins the bitmap to the visible area, and subtracting the step
        // moves it left in proportion. On page 2 (scrollX 2000, width 1000) the offset is 2000 -
        // 200 = 1800, so 200 px of the bitmap lie left of the view.
        canvas.translate(getScrollX() - step * getScrollX() / getWidth(), 0);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }
}
