/*
 * Holds one stroke as its own copies of a path and paint, so later changes to the caller's objects
 * leave it unchanged. Each run draws it on whichever canvas was last set.
 */
package com.mitatix.photo_blur_effect.Utility__App;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Stores a drawn stroke so it can be replayed for undo/redo.
 */
public class Camero_Command_Utility implements Runnable {

    private final Path DSRL_Path;
    private Paint DSRL_Paint;

    private Canvas DSRL_Canvas;


    public Camero_Command_Utility(Paint inPaint, Path inPath) {
        DSRL_Paint = new Paint(inPaint);

        DSRL_Path = new Path(inPath);

    }

    public void setCanvas(Canvas inCanvas) {
        DSRL_Canvas = inCanvas;

    }

    @Override
    public void run() {
        // setCanvas must be called before run, or there is no canvas to draw on.
        DSRL_Canvas.drawPath(DSRL_Path, DSRL_Paint);


    }

}
