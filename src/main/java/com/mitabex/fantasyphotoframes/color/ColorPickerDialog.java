/*
 * Builds its whole view in code: a bar filled with the starting colour, then grey rows of square
 * swatches. Each swatch's listener captures its own colour, reports it with add set to true, and
 * dismisses the dialog. Closing the dialog any other way reports nothing.
 */
package com.mitabex.fantasyphotoframes.color;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Shows the given colour above rows of swatches; choosing a swatch reports its colour and closes
 * the dialog.
 */
public class ColorPickerDialog extends Dialog {

    static final int[] COLORS = {Color.BLACK, Color.DKGRAY, Color.WHITE, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public ColorPickerDialog(Context context, int initialColor, final ColorSelectionListener listener) {
        super(context);
        setTitle("Pick a colour");
        // 40 dp in pixels, used both for the bar height and for the side of each square swatch.
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        View current = new View(context);
        current.setBackgroundColor(initialColor);
        content.addView(current, ViewGroup.LayoutParams.MATCH_PARENT, size);
        LinearLayout swatches = null;
        for (final int color : COLORS) {
            // A new row starts before the first swatch and whenever the current row holds five, so
            // the ten colours make two rows of five.
            if (swatches == null || swatches.getChildCount() == 5) {
                swatches = new LinearLayout(context);
                swatches.setBackgroundColor(Color.LTGRAY);
                content.addView(swatches);
            }
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onColorSelected(color, true);
                    dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // These margins are raw pixels, not dp, so 4 px of the grey row shows around each
            // swatch.
            params.setMargins(4, 4, 4, 4);
            swatches.addView(swatch, params);
        }
        setContentView(content);
    }

    public interface ColorSelectionListener {
        /**
         * add is true when the colour was chosen from the swatches.
         */
        void onColorSelected(int color, Boolean add);
    }
}
