/*
 * Keeps a first-load flag, a place name, latitude and longitude as strings in one private
 * preferences file. Each value is read by a getter and written by a setter that commits at once.
 */
package com.mitatix.photo_blur_effect.SharePrefernce;

import android.content.Context;
import android.content.SharedPreferences;

public class Share_Preferances_App {


    public SharedPreferences PrefeSharedPref;
    public SharedPreferences.Editor PrefeEditor;
    /**
     * These fields are the keys, and the getters and setters read them on every call.
     */
    public String isFirstTimeLoading = "isFirstTimeLoading";
    public String PlaceName = "PlaceName";
    public String Latitude = "Latitude";
    public String Longitude = "Longitude";


    public Share_Preferances_App(Context c) {

        PrefeSharedPref = c.getSharedPreferences("USER PREFS", Context.MODE_PRIVATE);
        // All setters reuse this one editor, and each setter commits its own single change.
        PrefeEditor = PrefeSharedPref.edit();
    }


    public String getIsFirstTimeLoading() {
        // A key that was never set reads back as an empty string, never null.
        return   PrefeSharedPref.getString(isFirstTimeLoading, "");
    }

    public void setIsFirstTimeLoading(String isFirstTimeLoading) {
        PrefeEditor.putString(this.isFirstTimeLoading, isFirstTimeLoading).commit();
    }


    public String getPlaceName() {
        return   PrefeSharedPref.getString(PlaceName, "");
    }

    public void setPlaceName(String PlaceName) {
        PrefeEditor.putString(this.PlaceName, PlaceName).commit();
    }

    public String getLatitude() {
        return   PrefeSharedPref.getString(Latitude, "");
    }

    public void setLatitude(String Latitude) {
        PrefeEditor.putString(this.Latitude, Latitude).commit();
    }
    public String getLongitude() {
        return   PrefeSharedPref.getString(Longitude, "");
    }

    public void setLongitude(String Longitude) {
        PrefeEditor.putString(this.Longitude, Longitude).commit();
    }

}
