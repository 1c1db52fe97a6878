/* Stand-in for the nex3z FlowLayout library (not served here): lays children out in wrapping rows. */
package com.nex3z.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places visible children in rows, wrapping when the next one would pass the padded width;
 * onMeasure and onLayout repeat the same wrapping walk, so they must change together.
 */
public class FlowLayout extends ViewGroup {
    private final int gap;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The gap is fixed at 8 dp between children and between rows, whereas the library reads
        // its spacing from its own XML attributes.
        gap = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, widest = 0;
        boolean rowStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (rowStarted && x + gap + w > maxWidth) {
                height += rowHeight + gap;
                x = 0;
                rowHeight = 0;
                rowStarted = false;
            }
            x += rowStarted ? gap + w : w;
            rowStarted = true;
            rowHeight = Math.max(rowHeight, h);
            widest = Math.max(widest, x);
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        widest += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = getPaddingTop(), rowHeight = 0;
        boolean rowStarted = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (rowStarted && x + gap + w > maxWidth) {
                y += rowHeight + gap;
                x = 0;
                rowHeight = 0;
                rowStarted = false;
            }
            if (rowStarted) x += gap;
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + w, y + h);
            x += w;
            rowStarted = true;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
