package com.mitatix.photo_blur_effect.Design;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner dialog shown while a bitmap is filtered or saved; the user cannot cancel it.
 */
public class Progress_DialogBx_Design extends ProgressDialog {

    public Progress_DialogBx_Design(Context context) {
        super(context);
        setCancelable(false);
    }

    public Progress_DialogBx_Design(Context context, String message) {
        this(context);
        setMessage(message);
    }
}
