/*
 * Fixed fallbacks for settings that are not stored yet; the String ones are kept as text because
 * the rows write their values back as strings.
 */
package com.telrito.horseslivewallpapers;

/**
 * Defaults of the settings stored in the "myAppPrefs" file. Each String default is a value that
 * its own settings row stores.
 */
public class AppConstant {
    public static final boolean SLIDESHOW_DEFAULT = false;
    public static final boolean TOUCH_DEFAULT = true;

    /** Wallpapers at positions below the stored unlocked count plus this number can be picked. */
    public static final int UNLOCKED_START = 5;

    /** One of the timeValue entries: 5 minutes. */
    public static final String SLIDESHOW_INTERVAL_DEFAULT = "300";
    /** List positions. */
    public static final String WALLPAPER_DEFAULT = "0";
    /**
     * "2" is the third entry, since positions count from 0.
     */
    public static final String SIZE_DEFAULT = "2";
    public static final String SPRITE_DEFAULT = "0";
    public static final String SPEED_DEFAULT = "2";
    public static final String DIRECTION_DEFAULT = "0";
    /** One of 40, 80, 120 and 160. */
    public static final String LIFE_DEFAULT = "80";
    /** One of the density codes -5, -2, -1, 1 and 2: Medium. */
    public static final String DENSITY_DEFAULT = "-1";
    /**
     * Also fills the title dialog while no title is stored.
     */
    public static final String TITLE_DEFAULT = "Horses";
}
