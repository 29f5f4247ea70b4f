/*
 * An image overlay that selects itself on touch and hands every touch to a PhotoTouchListener for
 * moving and scaling. The selection is one static activeItem shared by all instances and
 * subclasses, so touching an overlay first unmarks the one that was active before marking itself.
 */
package com.mitabex.fantasyphotoframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An overlay on the editor canvas showing a bitmap. Touching it makes it the active item and marks
 * it as selected; one finger moves it and two fingers scale it.
 */
public class ClipArt extends ImageView {

    static ClipArt activeItem;
    private EditScreen.PhotoTouchListener mover = new EditScreen.PhotoTouchListener();

    public ClipArt(Context context, Bitmap bitmap) {
        super(context);
        setImageBitmap(bitmap);
    }

    /**
     * Drops the selection mark of the active item, so it is not saved with the picture.
     */
    static void disableAll() {
        if (activeItem != null) {
            activeItem.setBackgroundColor(Color.TRANSPARENT);
        }
        activeItem = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Backgrounds change only when the owner changes; repeated events on the active item go
        // straight to the mover.
        if (activeItem != this) {
            disableAll();
            activeItem = this;
            setBackgroundColor(0x5533B5E5);
        }
        return mover.onTouch(this, event);
    }
}
