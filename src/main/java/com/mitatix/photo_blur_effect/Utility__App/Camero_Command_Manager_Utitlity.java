package com.mitatix.photo_blur_effect.Utility__App;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.LinkedList;

/**
 * Holds at most 256 strokes. commandIndex counts the strokes currently applied, and entries
 * past it are the ones that can be redone.
 */
public class Camero_Command_Manager_Utitlity {

    private static final int DSRL_MAXCOMMANDS = 256;


    private final Canvas DSRL_bitmapCanvas = new Canvas();
    private final LinkedList<Camero_Command_Utility> commandStack = new LinkedList<Camero_Command_Utility>();
    private int commandIndex = 0;
    private  Bitmap originalBitmap;

    /**
     * Clears the CommandManager (removes the original bitmap and all associated resources).
     */
    public  void clear() {
        if (originalBitmap != null) {
            // A recycled bitmap cannot be drawn again, so the reference is dropped as well.
            originalBitmap.recycle();
            originalBitmap = null;
        }

        commandStack.clear();
        commandIndex = 0;
    }

    /**
     * Initializes this CommandManager, dropping any previous original bitmap and command history.
     *
     * @param loadedBitmap Bitmap to be restored up when this CommandManager is reset (this CM's original bitmap/the starting point for renders).
     */
    public void reset(Bitmap loadedBitmap) {
        if (originalBitmap != null) {
            originalBitmap.recycle();
            commandStack.clear();
            commandIndex = 0;
        }
        // Strokes are drawn into this mutable ARGB_8888 copy, never into loadedBitmap.
        originalBitmap = loadedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        DSRL_bitmapCanvas.setBitmap(originalBitmap);
    }



    /**
     * Commits and runs the input command. Also adds the command to the command history.
     *
     * @param input         The command to run.
     * @param imageCanvas The imageCanvas where the path is drawn.
     */
    public synchronized void commitCommand(Camero_Command_Utility input, Canvas imageCanvas) {
        // The command keeps this canvas, and later undo or redo replays draw onto it again.
        input.setCanvas(imageCanvas);
        input.run();


        //If at least 1 "undo" then we need to remove the next edit
        if (commandIndex < commandStack.size()) {
            for (int count = commandStack.size(); count > commandIndex; count--)
                commandStack.removeLast();
        }

        //If this is the max commands (queue is full), then remove the first edit.
        if (commandIndex == DSRL_MAXCOMMANDS) {

            Camero_Command_Utility command = commandStack.removeFirst();
            command.setCanvas(DSRL_bitmapCanvas);
            command.run();

        } else {
            commandIndex++;
        }

        commandStack.add(input);


    }

    public int getCommandIndex(){
         return  commandIndex;
    }

    /**
     * This is the live list, so changes to it alter the history.
     */
    public LinkedList<Camero_Command_Utility>  getCommandStack(){
        return commandStack;
    }


    /**
     * Steps back one command and re-renders the bitmap from the original plus the remaining commands.
     *
     * @param input The canvas the original bitmap is drawn onto.
     */
    public synchronized void undoLast(Canvas input) {
        if (commandIndex > 0) {
            // Undo repaints the original, then replays the first index strokes, each onto the
            // canvas it was committed with.
            input.drawBitmap(originalBitmap, 0, 0, null);

            commandIndex--;

            for (int count = 0; count < commandIndex; count++) {
                 commandStack.get(count).run();

            }
        }
    }

    /**
     * Repeats an undone command.
     */
    public synchronized void redoLast(Canvas input) {
        if (commandIndex < commandStack.size()) {


            // The stroke is redrawn onto the canvas stored with it at commit.
            commandStack.get(commandIndex).run();
            commandIndex++;
        }
    }

    /**
     * Clears the command history.
     */
    public void reset() {
        // Unlike clear(), this keeps the original bitmap.
        commandStack.clear();
        commandIndex = 0;
    }

}
