/*
 * Builds and shows an alert dialog with the app icon, an optional title and an optional second
 * button. Button taps are reported to a callback as "ok" or "cancel", always with a code of 0.
 */
package com.mitatix.photo_blur_effect.Utility__App;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.mitatix.photo_blur_effect.R;

public class Camero_Alert_Dialog_Utility {
    public static void showAlertDialog(Activity activity, String title, String
            message, String positiveBtn, String negativeBtn, boolean cancelable,
                                       final Camero_DSLR_Idelegate callback) {
        AlertDialog.Builder alertUser = new AlertDialog.Builder(activity);

        // An empty title leaves the dialog untitled. Title and negativeBtn must not be null,
        // because equals is called on both.
        if (!title.equals("")) alertUser.setTitle(title);
        alertUser.setMessage(message);
        alertUser.setCancelable(cancelable);
        alertUser.setIcon(R.mipmap.ic_launcher);

        alertUser.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback may be null, in which case a tap only closes the dialog.
                if (null != callback) callback.callBack("ok", 0);
            }
        });

        //Show negative button only if the caller wants this.
        if (!negativeBtn.equals("")) {
            alertUser.setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null != callback) callback.callBack("cancel", 0);
                }
            });
        }

        alertUser.show();
    }


}
