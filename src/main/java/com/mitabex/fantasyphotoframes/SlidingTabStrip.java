/*
 * A horizontal row of tab views that draws its own underline. updateIndicator stores a position
 * and a scroll fraction and asks for a redraw. onDraw then places the line between the selected
 * tab and the next one by that fraction, coloured by the custom colorizer when one is set, else by
 * the default.
 */
package com.mitabex.fantasyphotoframes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Holds the tab views of SlidingTabLayout and draws the indicator under the selected tab, moving it
 * toward the next tab as the page scrolls.
 */
class SlidingTabStrip extends LinearLayout {

    final SimpleTabColorizer defaultTabColorizer = new SimpleTabColorizer();
    SlidingTabLayout.TabColorizer customTabColorizer;
    int selectedPosition;
    float selectionOffset;
    private Paint indicatorPaint = new Paint();
    private int indicatorHeight;

    SlidingTabStrip(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; without this call the indicator would never be drawn.
        setWillNotDraw(false);
        // 3 dp in pixels, truncated; at density 2.0 this is 6 px.
        indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    void updateIndicator(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getChildCount() == 0) {
            return;
        }
        SlidingTabLayout.TabColorizer colorizer = customTabColorizer != null ? customTabColorizer : defaultTabColorizer;
        View selected = getChildAt(selectedPosition);
        float left = selected.getLeft();
        float right = selected.getRight();
        // Interpolates only while scrolling toward a next tab that exists. A tab at 0..100 with
        // the next at 100..250 and offset 0.4 gives left 40 and right 160.
        if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
            View next = getChildAt(selectedPosition + 1);
            left += selectionOffset * (next.getLeft() - left);
            right += selectionOffset * (next.getRight() - right);
        }
        indicatorPaint.setColor(colorizer.getIndicatorColor(selectedPosition));
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    static final class SimpleTabColorizer implements SlidingTabLayout.TabColorizer {
        int[] indicatorColors = {0xFFEB5E69};

        @Override
        public int getIndicatorColor(int position) {
            // Colours repeat by position modulo the array length; with one colour, every tab
            // shares it.
            return indicatorColors[position % indicatorColors.length];
        }
    }
}
