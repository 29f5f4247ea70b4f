/*
 * A separate subclass with ClipArt's behaviour, so stickers can be told apart by their class.
 */
package com.mitabex.fantasyphotoframes;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The sticker overlay: a ClipArt, sharing its active item.
 */
public class ClipArt2 extends ClipArt {

    public ClipArt2(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
