package com.mitatix.photo_blur_effect.AppListenner;

/**
 * Told the position of the tapped item of a tool or shape list.
 */
public interface ApplicationOnItemToolClickListenerBlur {
    void onClick(int position);
}
