/*
 * Wraps a private SharedPreferences file named "USER PREFS" with string getters and setters, one
 * key per value: titles, names, paths, a category, a PIP id and name, a download URL and a
 * first-loading flag. The constructor opens the file and keeps one Editor that every setter
 * reuses. Each getter returns an empty string when its key was never stored. Each setter commits
 * synchronously, so the value is on disk before the call returns and can be read back at once
 * through any instance.
 */
package com.mitatix.photo_blur_effect.Pref_Detect;

import android.content.Context;
import android.content.SharedPreferences;

public class Share_Pref_Connection_Effects {

    public SharedPreferences PreferSharedPref;
    public SharedPreferences.Editor PreferEditor;

    public Share_Pref_Connection_Effects(final Context context) {

        PreferSharedPref = context.getSharedPreferences(
                "USER PREFS", Context.MODE_PRIVATE);
        // One editor is kept and reused, and because each setter commits right away, no pending
        // edits are left between calls.
        PreferEditor = PreferSharedPref.edit();
    }

    public String getTitle() {
        // Title is declared at the end of the class, but instance fields are set before any method
        // can run, so this reads the key "title".
        return PreferSharedPref.getString(Title, "");
    }

    public void setTitle(String title) {
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded, and that result is dropped here.
        PreferEditor.putString(Title, title).commit();
    }

    String SetName = "SetName";

    public String getSetName() {
        return PreferSharedPref.getString(SetName, "");
    }

    public void setSetName(String name) {
        PreferEditor.putString(SetName, name).commit();
    }

    public String SavedPath = "SavedPath";

    public String getSavedPath() {
        return PreferSharedPref.getString(SavedPath, "");
    }

    public void setSavedPath(String savedpath) {
        PreferEditor.putString(SavedPath, savedpath).commit();
    }

    public String GalleryFullViewPath = "GalleryFullViewPath";

    public String getGalleryFullViewPath() {
        return PreferSharedPref.getString(GalleryFullViewPath, "");
    }

    public void setGalleryFullViewPath(String path) {
        PreferEditor.putString(GalleryFullViewPath, path).commit();
    }

    public String CategoryName = "CategoryName";

    public String getCategoryName() {
        return PreferSharedPref.getString(CategoryName, "");
    }

    public void setCategoryName(String category_name) {
        PreferEditor.putString(CategoryName, category_name).commit();
    }

    public String PipId = "PipId";

    public String getPipId() {
        return PreferSharedPref.getString(PipId, "");
    }

    public void setPipId(String pip_id) {
        PreferEditor.putString(PipId, pip_id).commit();
    }

    String PipName = "PipName";

    public String getPipName() {
        return PreferSharedPref.getString(PipName, "");
    }

    public void setPipName(String pipName) {
        PreferEditor.putString(PipName, pipName).commit();
    }

    public String BIT128 = "BIT128";

    public String getBIT128() {
        return PreferSharedPref.getString(BIT128, "");
    }

    public void setBIT128(String bit128) {
        PreferEditor.putString(BIT128, bit128).commit();
    }

    public String DownloadURL = "DownloadURL";

    public String getDownloadURL() {
        return PreferSharedPref.getString(DownloadURL, "");
    }

    public void setDownloadURL(String downloadURL) {
        PreferEditor.putString(DownloadURL, downloadURL).commit();
    }

    /**
     * Reads the BIT128 key, so it always returns the same value as getBIT128.
     */
    public String getText() {
        return PreferSharedPref.getString(BIT128, "");
    }

    public String isFirstTimeLoading = "isFirstTimeLoading";

    /**
     * The flag is stored as a string rather than a boolean, so an unset flag reads back as an
     * empty string.
     */
    public String getIsFirstTimeLoading() {
        return PreferSharedPref.getString(isFirstTimeLoading, "");
    }

    public void setIsFirstTimeLoading(String firstTimeLoading) {
        PreferEditor.putString(isFirstTimeLoading, firstTimeLoading).commit();
    }

    /**
     * Unlike the other keys, this stored key does not match its field name: it is the lowercase
     * "title".
     */
    public String Title = "title";
}
