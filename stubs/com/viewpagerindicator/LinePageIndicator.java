package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the page indicator library: one line per page of the pager, the current one
 * marked in a stronger colour.
 */
public class LinePageIndicator extends View {
    private ViewPager viewPager;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /**
     * Accepts a pager without an adapter, unlike the library, which throws IllegalStateException.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float lineWidth = getWidth() / (count * 2f + 1);
        for (int i = 0; i < count; i++) {
            // The colours are fixed here; the library reads them from attributes.
            paint.setColor(i == viewPager.getCurrentItem() ? Color.parseColor("#ffa72d") : Color.LTGRAY);
            float left = lineWidth * (i * 2 + 1);
            canvas.drawLine(left, getHeight() / 2f, left + lineWidth, getHeight() / 2f, paint);
        }
    }
}
