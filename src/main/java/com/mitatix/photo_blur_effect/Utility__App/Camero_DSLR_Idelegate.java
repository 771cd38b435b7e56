package com.mitatix.photo_blur_effect.Utility__App;

/**
 * Answer of a dialog or a background task: data is the result ("ok" or "cancel" for the alert
 * dialog), index a position or code.
 */
public interface Camero_DSLR_Idelegate {
    void callBack(Object data, int index);
}
