/*
 * Static fields hold the user's choices between screens, so they outlive any single activity and
 * are shared by every reader in the process.
 */
package com.mitabex.fantasyphotoframes;

import android.net.Uri;

/**
 * What the user has picked so far, shared between the screens.
 */
public final class FrameSelection {

    public static Uri selectedImageUri;
    /**
     * Position of the chosen frame in the frame lists, stored by FramesFragment, read by EditScreen.
     */
    public static int selectedPosition;
    public static int selectedSticker;
    /**
     * Drawable ids of the sixteen stickers, in list order.
     */
    public static Integer[] imageIds = {R.drawable.sticker01, R.drawable.sticker02, R.drawable.sticker03,
            R.drawable.sticker04, R.drawable.sticker05, R.drawable.sticker06, R.drawable.sticker07,
            R.drawable.sticker08, R.drawable.sticker09, R.drawable.sticker10, R.drawable.sticker11,
            R.drawable.sticker12, R.drawable.sticker13, R.drawable.sticker14, R.drawable.sticker15,
            R.drawable.sticker16};
}
