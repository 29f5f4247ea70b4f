/*
 * Adapts FrameTouchListener for the albums list. It wraps a one-method callback in an
 * ItemClickListener whose long-press branch does nothing, so only taps reach the caller, with the
 * row view and adapter position.
 */
package com.mitabex.fantasyphotoframes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports a tap on a RecyclerView row; long presses are ignored.
 */
public class AlbumTouchListener extends FrameTouchListener {

    public AlbumTouchListener(Context context, RecyclerView recyclerView, final ItemClickCallback callback) {
        super(context, recyclerView, new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                callback.onClick(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        });
    }

    public interface ItemClickCallback {
        void onClick(View view, int position);
    }
}
