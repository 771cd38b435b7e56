package com.mitatix.photo_blur_effect.Gesture_Recongit;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the line between the first two fingers. On each move it reports, through onRotate, how
 * far that line turned since the previous event.
 */
public class Rotate_Gestured_Recogantion {

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(Rotate_Gestured_Recogantion detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener listener;
    private boolean inProgress;
    private float previousAngle;
    private float rotationDelta;

    public Rotate_Gestured_Recogantion(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            inProgress = false;
            return false;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                inProgress = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    // Kept within -180..180, so crossing the line where atan2 jumps is no full turn.
                    rotationDelta = ((previousAngle - angle) % 360 + 540) % 360 - 180;
                    listener.onRotate(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                inProgress = false;
                break;
        }
        previousAngle = angle;
        return true;
    }

    /**
     * Degrees the fingers' line turned since the previous event; positive is counterclockwise on
     * screen.
     */
    public float getRotationDegreesDelta() {
        return rotationDelta;
    }
}
