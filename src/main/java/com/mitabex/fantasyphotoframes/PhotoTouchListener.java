package com.mitabex.fantasyphotoframes;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the touched view, two fingers pinch it larger or smaller in proportion to the
 * change in their spread.
 */
public class PhotoTouchListener implements View.OnTouchListener {

    float lastX;
    float lastY;
    boolean dragging;
    int startDistance;
    float startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            startDistance = EditScreen.pointerDistance(event);
            startScale = view.getScaleX();
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1 && startDistance > 0) {
            float scale = startScale * EditScreen.pointerDistance(event) / startDistance;
            view.setScaleX(scale);
            view.setScaleY(scale);
        } else if (action == MotionEvent.ACTION_MOVE && dragging) {
            view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
            view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
        }
        // A drag goes on only while one finger stays down, so lifting the second finger of a
        // pinch does not make the view jump.
        dragging = (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && event.getPointerCount() == 1;
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
