package com.mitatix.photo_blur_effect.MvcTool;

/**
 * One entry of the editor's tool list: its name and icon.
 */
public class Controler_Tool_Model_seen {
    public final String name;
    public final int iconRes;

    public Controler_Tool_Model_seen(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }
}
