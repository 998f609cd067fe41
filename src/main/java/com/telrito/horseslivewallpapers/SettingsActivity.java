/*
 * Runs the live wallpaper's settings screen, where each row either opens a single-choice or text
 * dialog or flips a flag, and each choice is written at once with commit() to the private
 * "myAppPrefs" preferences. onCreate binds the views, sets the checkboxes and the interval and
 * wallpaper colours from stored values, applies the asset font, loads a banner ad and attaches
 * every click handler. The handlers read preferences again when clicked rather than reusing what
 * onCreate read, so a dialog always opens on the latest stored value. The slideshow flag gates two
 * rows: the interval dialog opens only while it is on and the wallpaper picker only while it is
 * off. Leaving through the done icon, the done text or back asks AdsManager for an interstitial
 * and also schedules a finish 500 ms later, guarded by the shared canScheduleFinish flag.
 */
package com.telrito.horseslivewallpapers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.telrito.ads.InterstitialAdsListener;
import com.telrito.ads.manager.AdsManager;

import java.util.ArrayList;

public class SettingsActivity extends Activity {
    private AdView mAdView;
    private SharedPreferences myPrefs;
    private SharedPreferences shareprefs;
    /**
     * Click listeners go on the row layouts, not on these buttons, so a tap anywhere in a row
     * opens its dialog or flips its flag; the buttons and labels only display text and take the
     * font in ApplyFont.
     */
    Button speedBtn, styleBtn, lifeBtn, densityBtn, touchBtn, titleBtn, spriteBtn, sizeBtn, slideBtn, intervalBtn, wallpaperBtn;
    TextView speedTxt, styleTxt, lifeTxt, densityTxt, titleTxt, spriteTxt, sizeTxt, doneTxt, wallpaperTxt, intervalTxt;
    LinearLayout speedLayout, styleLayout, lifeLayout, densityLayout, touchLayout, titleLayout, spriteLayout, sizeLayout, slideLayout, intervalLayout, wallpaperLayout;
    ImageView done;
    /**
     * checkBox mirrors the "touch" preference and slideBox mirrors the slideshow flag; both are
     * set only from code, in onCreate and in the touch and slide row handlers.
     */
    CheckBox checkBox,slideBox;
    /**
     * Loaded once in onCreate before ApplyFont runs, and shared by every label and button that
     * ApplyFont styles.
     */
    Typeface tf;

    AdRequest adRequest;
    /**
     * Stops a repeated leave action from scheduling a second delayed finish. It is cleared when a
     * finish is scheduled and set again in onAdsEnd.
     */
    boolean canScheduleFinish = true;
    boolean isNeedToShowExitDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must run before ApplyFont, which uses tf on every text view and button.
        tf = Typeface.createFromAsset(getAssets(), "TypoGraphica.otf");

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Shows the banner only once an ad has loaded and removes it from the layout with GONE on
        // failure, so a failed request leaves no empty space.
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode){
                mAdView.setVisibility(View.GONE);
            }
        });
        mAdView.loadAd(adRequest);

        shareprefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // All settings on this screen are read from and written to this named private file; the
        // keys are either string resources or literals such as "touch" and "particleSize".
        myPrefs = getApplicationContext().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
        // Read once here only to set the initial slideBox state and which row pair is dimmed; the
        // click handlers below read the flag again.
        Boolean isSliderActive = myPrefs.getBoolean(getString(R.string.key_cb_slidewallpaper),AppConstant.SLIDESHOW_DEFAULT);

        intervalTxt = (TextView) findViewById(R.id.intervalTxt);

        // The dialog shows timeNameArray, while the chosen index is looked up in timeValueArray,
        // so the two arrays must stay parallel: same length, same order.
        final String[] timeNameArray = getResources().getStringArray(R.array.timeName);
        final String[] timeValueArray = getResources().getStringArray(R.array.timeValue);



        intervalBtn = (Button) findViewById(R.id.intervalBtn);

        // Exactly one of the two rows starts dimmed: interval when the slideshow is off, wallpaper
        // when it is on.
        if(!isSliderActive)
        {
            intervalBtn.setTextColor(getResources().getColor(R.color.disabledTxt));
            intervalTxt.setTextColor(getResources().getColor(R.color.disabledTxt));
        }

        intervalLayout = (LinearLayout) findViewById(R.id.intervalLayout);

        wallpaperLayout = (LinearLayout) findViewById(R.id.wallpaperLayout);
        wallpaperTxt = (TextView) findViewById(R.id.wallpaperTxt);
        wallpaperBtn = (Button) findViewById(R.id.wallpaperBtn);

        if(isSliderActive)
        {
            wallpaperBtn.setTextColor(getResources().getColor(R.color.disabledTxt));
            wallpaperTxt.setTextColor(getResources().getColor(R.color.disabledTxt));
        }

        sizeTxt = (TextView) findViewById(R.id.sizeTxt);
        sizeBtn = (Button) findViewById(R.id.sizeBtn);
        sizeLayout = (LinearLayout) findViewById(R.id.sizeLayout);
        spriteTxt = (TextView) findViewById(R.id.spriteTxt);
        spriteBtn = (Button) findViewById(R.id.spriteBtn);
        spriteLayout = (LinearLayout) findViewById(R.id.spriteLayout);

        speedTxt = (TextView) findViewById(R.id.speedTxt);
        speedBtn = (Button) findViewById(R.id.speedBtn);
        speedLayout = (LinearLayout) findViewById(R.id.speedLayout);
        styleTxt = (TextView) findViewById(R.id.styleTxt);
        styleBtn = (Button) findViewById(R.id.styleBtn);
        styleLayout = (LinearLayout) findViewById(R.id.styleLayout);
        lifeTxt = (TextView) findViewById(R.id.lifeTxt);
        lifeBtn = (Button) findViewById(R.id.lifeBtn);
        lifeLayout = (LinearLayout) findViewById(R.id.lifeLayout);
        densityTxt = (TextView) findViewById(R.id.densityTxt);
        densityBtn = (Button) findViewById(R.id.densityBtn);
        densityLayout = (LinearLayout) findViewById(R.id.densityLayout);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        Boolean checkBoxValue = myPrefs.getBoolean("touch", AppConstant.TOUCH_DEFAULT);
        checkBox.setChecked(checkBoxValue);
        touchBtn = (Button) findViewById(R.id.touchBtn);
        touchLayout = (LinearLayout) findViewById(R.id.touchLayout);
        titleBtn = (Button) findViewById(R.id.titleBtn);
        titleTxt = (TextView) findViewById(R.id.titleTxt);
        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        slideLayout = (LinearLayout) findViewById(R.id.slideLayout);
        slideBox = (CheckBox) findViewById(R.id.slideBox);
        slideBtn = (Button) findViewById(R.id.slideBtn);
        slideBox.setChecked(isSliderActive);

        done = (ImageView) findViewById(R.id.done);
        doneTxt = (TextView) findViewById(R.id.doneTxt);

        ApplyFont();

        intervalLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Stays 0 when the stored interval matches no entry, so the dialog then opens with
                // the first choice checked.
                int prefIndex = 0;

                // Read again at click time because the slide row may have flipped the flag since
                // onCreate; when the slideshow is off the tap does nothing.
                Boolean isSliderActive = myPrefs.getBoolean(getString(R.string.key_cb_slidewallpaper),AppConstant.SLIDESHOW_DEFAULT);
                if (isSliderActive) {

                    String selectedInterval = myPrefs.getString(getString(R.string.key_lp_timing),AppConstant.SLIDESHOW_INTERVAL_DEFAULT);


                    // No break, so if a value appears more than once the last matching index is
                    // the one checked.
                    for(int i = 0; i < timeValueArray.length; i++)
                    {
                        if(selectedInterval.equals(timeValueArray[i]))
                        {
                            prefIndex = i;
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                    builder.setTitle("Slide Show Interval");
                    // item is a position in timeNameArray and is used directly as an index into
                    // timeValueArray; the stored preference is the value string, not the index.
                    builder.setSingleChoiceItems(timeNameArray, prefIndex, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {

                            SharedPreferences.Editor timingPrefs = myPrefs.edit();
                            timingPrefs.putString(getString(R.string.key_lp_timing), timeValueArray[item]);
                            // commit() writes synchronously, so the value is on disk before the
                            // dialog closes.
                            timingPrefs.commit();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        wallpaperLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The picker opens only while the slideshow is off, the reverse of the interval
                // row.
                Boolean isSliderActive = myPrefs.getBoolean(getString(R.string.key_cb_slidewallpaper),AppConstant.SLIDESHOW_DEFAULT);
                if (!isSliderActive) {
                    ArrayList<ListData> listData = new ArrayList<ListData>();
                    String[] title = { "Wallpaper 1", "Wallpaper 2", "Wallpaper 3",
                            "Wallpaper 4", "Wallpaper 5", "Wallpaper 6",
                            "Wallpaper 7", "Wallpaper 8", "Wallpaper 9",
                            "Wallpaper 10" };
                    int[] photo = { R.drawable.w_1,R.drawable.w_2,R.drawable.w_3,R.drawable.w_4,R.drawable.w_5,R.drawable.w_6,R.drawable.w_7,R.drawable.w_8,R.drawable.w_9,
                            R.drawable.w_10};
                    listData.clear();
                    // The count of 10 must match the lengths of both title and photo, or indexing
                    // throws.
                    for (int i = 0; i < 10; i++) {
                        ListData ld = new ListData();
                        ld.fname = title[i];
                        ld.photo = photo[i];
                        listData.add(ld);
                    }

                    // Stored as a string and parsed with Integer.parseInt, so a non-numeric value
                    // throws NumberFormatException; a missing key gives "0", meaning no extra
                    // wallpapers are unlocked.
                    final String unlockedWallpapers = myPrefs.getString(getResources().getString(R.string.key_lp_unlocked),"0");
                    final int unlocked = Integer.parseInt(unlockedWallpapers);

                    final MyAdp adb = new MyAdp(listData, SettingsActivity.this,0);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                    builder.setTitle("Select Wallpaper");

                    // The stored wallpaper is a list position kept as a string, written back with
                    // Integer.toString(item) below.
                    String currentWallpaper = myPrefs.getString(getString(R.string.key_lp_wall),AppConstant.WALLPAPER_DEFAULT);
                    int currentWallpaperInt = Integer.parseInt(currentWallpaper);
                    Log.d("Mire", "currentWallpaperInt " + currentWallpaperInt);

                    builder.setSingleChoiceItems(adb, currentWallpaperInt,new DialogInterface.OnClickListener() {
                        // With unlocked at 0, only positions below AppConstant.UNLOCKED_START are
                        // accepted; each further unlocked count raises the limit by one. A tap at
                        // or past the limit writes nothing and leaves the dialog open.
                        public void onClick(DialogInterface dialog, int item) {

                            // Only unlocked wallpapers can be selected
                            if ((item) < (unlocked + AppConstant.UNLOCKED_START)) {
                                ((AlertDialog) dialog).getListView().setItemChecked(item, true);
                                // The chosen position is passed to the adapter as well as to the
                                // list's checked state.
                                adb.setposition(item);

                                SharedPreferences.Editor wallpaperPrefs = myPrefs.edit();
                                wallpaperPrefs.putString(getString(R.string.key_lp_wall), Integer.toString(item));
                                wallpaperPrefs.commit();
                                dialog.dismiss();
                            }

                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

        slideLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The new state is the inverse of the stored one, not of the checkbox, so the
                // preference stays the source of truth even if the two drift apart.
                Boolean isSliderActive = !myPrefs.getBoolean(getString(R.string.key_cb_slidewallpaper),AppConstant.SLIDESHOW_DEFAULT);

                SharedPreferences.Editor slidePrefs = myPrefs.edit();
                slidePrefs.putBoolean(getString(R.string.key_cb_slidewallpaper), isSliderActive);
                slidePrefs.commit();

                // Keeps the checkbox in step with the value just committed.
                slideBox.setChecked(isSliderActive);

                // Sets both pairs of colours, unlike onCreate, which only dims one pair and leaves
                // the other as the layout defines it.
                if(isSliderActive)
                {
                    intervalBtn.setTextColor(getResources().getColor(R.color.activeTxt));
                    intervalTxt.setTextColor(getResources().getColor(R.color.activeTxt));

                    wallpaperBtn.setTextColor(getResources().getColor(R.color.disabledTxt));
                    wallpaperTxt.setTextColor(getResources().getColor(R.color.disabledTxt));
                }else{
                    intervalBtn.setTextColor(getResources().getColor(R.color.disabledTxt));
                    intervalTxt.setTextColor(getResources().getColor(R.color.disabledTxt));

                    wallpaperBtn.setTextColor(getResources().getColor(R.color.activeTxt));
                    wallpaperTxt.setTextColor(getResources().getColor(R.color.activeTxt));
                }

            }
        });

        sizeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A position in this array is also the stored value: choosing "Medium" at position
                // 2 stores "2".
                CharSequence[] items = { "Parallax", "Small", "Medium", "Big" };
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("Particles Size");
                // The stored string is parsed into the checked position, so a non-numeric value
                // throws NumberFormatException before the dialog is built.
                builder.setSingleChoiceItems(items, Integer.valueOf(myPrefs.getString("particleSize",AppConstant.SIZE_DEFAULT)), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        SharedPreferences.Editor settings = myPrefs.edit();
                        // Each case stores the string form of its own position, so positions 0 to
                        // 3 map to "0" to "3"; any other position would write nothing.
                        switch (item)
                        {
                            case 0:
                                settings.putString("particleSize", "0");
                                settings.commit();
                                break;
                            case 1:
                                settings.putString("particleSize", "1");
                                settings.commit();
                                break;
                            case 2:
                                settings.putString("particleSize", "2");
                                settings.commit();
                                break;
                            case 3:
                                settings.putString("particleSize", "3");
                                settings.commit();
                                break;
                        }

                        dialog.dismiss();

                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }

        });

        spriteLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The loop below reads 16 names, so this array needs at least 16 entries or an
                // ArrayIndexOutOfBoundsException is thrown.
                String[] spriteName = getResources().getStringArray(R.array.spriteName);

                ArrayList<ListData> data = new ArrayList<ListData>();

                // Position 0 is the mixed drawable and positions 1 to 15 follow the numbered
                // drawables; a position here is what gets stored.
                int [] sprites =  { R.drawable.moving_object_mixed,R.drawable.moving_object_1,R.drawable.moving_object_2,R.drawable.moving_object_3,R.drawable.moving_object_4,
                R.drawable.moving_object_5, R.drawable.moving_object_6,R.drawable.moving_object_7,R.drawable.moving_object_8,R.drawable.moving_object_9,R.drawable.moving_object_10,
                R.drawable.moving_object_11, R.drawable.moving_object_12,R.drawable.moving_object_13,R.drawable.moving_object_14,R.drawable.moving_object_15};

                data.clear();
                for (int i = 0; i < 16; i++)
                {
                    ListData ld = new ListData();
                    ld.fname = spriteName[i];
                    ld.photo = sprites[i];
                    data.add(ld);
                }

                // Built with 1 as its third argument, where the wallpaper picker passes 0.
                final MyAdp adb = new MyAdp(data, SettingsActivity.this,1);

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("Particles Sprite");
                // The stored sprite string is parsed into the checked position; unlike the
                // wallpaper picker there is no unlock limit, so all 16 entries can be chosen.
                builder.setSingleChoiceItems(adb, Integer.valueOf(myPrefs.getString("particleSprite", AppConstant.SPRITE_DEFAULT)), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        ((AlertDialog) dialog).getListView().setItemChecked(item, true);
                        // Both the list's checked state and the adapter's position are updated
                        // before the choice is saved.
                        adb.setposition(item);

                        SharedPreferences.Editor spritePrefs = myPrefs.edit();
                        spritePrefs.putString("particleSprite", Integer.toString(item));
                        spritePrefs.commit();
                        dialog.dismiss();

                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        speedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                 // Six levels; the stored value is the position, from "0" for Minimum to "5" for
                 // Maximum.
                 String[] speedArray = { "Minimum", "Low", "Medium", "High", "Very High", "Maximum" };

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("Particles Speed");
                builder.setSingleChoiceItems(speedArray, Integer.valueOf(myPrefs.getString("particleSpeed", AppConstant.SPEED_DEFAULT)), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {

                        SharedPreferences.Editor prefEditor = myPrefs.edit();

                        // Mirrors the size handler: each case stores its own position as a string,
                        // so cases 0 to 5 cover every item shown.
                        switch (item) {

                            case 0:
                                prefEditor.putString("particleSpeed", "0");
                                prefEditor.commit();
                                break;
                            case 1:
                                prefEditor.putString("particleSpeed", "1");
                                prefEditor.commit();
                                break;
                            case 2:
                                prefEditor.putString("particleSpeed", "2");
                                prefEditor.commit();
                                break;
                            case 3:
                                prefEditor.putString("particleSpeed", "3");
                                prefEditor.commit();
                                break;
                            case 4:
                                prefEditor.putString("particleSpeed", "4");
                                prefEditor.commit();
                                break;
                            case 5:
                                prefEditor.putString("particleSpeed", "5");
                                prefEditor.commit();
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        styleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Nine directions; the position is stored under the "heartStyle" key, from "0" for
                // Random to "8" for Down Left.
                CharSequence[] items = { "Random", "Right", "Left", "Up", "Down", "Top Right", "Top Left", "Down Right", "Down Left" };
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("Particles Direction");

                String currentDirection = myPrefs.getString("heartStyle",AppConstant.DIRECTION_DEFAULT);
                // A stored value outside 0 to 8 is passed on as the checked position unchanged.
                builder.setSingleChoiceItems(items, Integer.valueOf(currentDirection) , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        SharedPreferences.Editor stylePrefs = myPrefs.edit();
                        // Each case stores its own position, so the switch covers all nine items.
                        switch (item) {
                            case 0:
                                stylePrefs.putString("heartStyle", "0");
                                stylePrefs.commit();
                                break;
                            case 1:
                                stylePrefs.putString("heartStyle", "1");
                                stylePrefs.commit();
                                break;
                            case 2:
                                stylePrefs.putString("heartStyle", "2");
                                stylePrefs.commit();
                                break;
                            case 3:
                                stylePrefs.putString("heartStyle", "3");
                                stylePrefs.commit();
                                break;
                            case 4:
                                stylePrefs.putString("heartStyle", "4");
                                stylePrefs.commit();
                                break;
                            case 5:
                                stylePrefs.putString("heartStyle", "5");
                                stylePrefs.commit();
                                break;
                            case 6:
                                stylePrefs.putString("heartStyle", "6");
                                stylePrefs.commit();
                                break;
                            case 7:
                                stylePrefs.putString("heartStyle", "7");
                                stylePrefs.commit();
                                break;
                            case 8:
                                stylePrefs.putString("heartStyle", "8");
                                stylePrefs.commit();
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        lifeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Unlike the other lists, the stored value is the shown number itself, not a
                // position.
                CharSequence[] items = { "40", "80", "120", "160" };
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("Particles life duration");
                // The stored value is turned back into a position by dividing by 40 and
                // subtracting 1: "120" gives 120 / 40 - 1 = 2, the third item. Integer division
                // means a value that is not a multiple of 40, such as 100, lands on 100 / 40 - 1 =
                // 1.
                builder.setSingleChoiceItems(items, Integer.valueOf(myPrefs.getString("heartLife",AppConstant.LIFE_DEFAULT))/40 -1 , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        SharedPreferences.Editor lifePrefs = myPrefs.edit();
                        // The reverse of the formula above: position p stores (p + 1) * 40, so
                        // position 3 stores "160".
                        switch (item)
                        {
                            case 0:
                                lifePrefs.putString("heartLife", "40");
                                lifePrefs.commit();
                                break;
                            case 1:
                                lifePrefs.putString("heartLife", "80");
                                lifePrefs.commit();
                                break;
                            case 2:
                                lifePrefs.putString("heartLife", "120");
                                lifePrefs.commit();
                                break;
                            case 3:
                                lifePrefs.putString("heartLife", "160");
                                lifePrefs.commit();
                                break;

                        }
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        densityLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The shown level and the stored value differ: Minimum stores "-5", Low "-2",
                // Medium "-1", High "1" and Maximum "2".
                CharSequence[] items = { "Minimum", "Low", "Medium", "High", "Maximum" };
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("Particles Density");

                // A non-numeric stored value throws NumberFormatException here.
                int currentDensityValue = Integer.valueOf(myPrefs.getString("nrHearts",AppConstant.DENSITY_DEFAULT));

                int currentDensity = 0;

                // Map the stored density value to its list position
                switch (currentDensityValue)
                {
                    case -5:
                        currentDensity = 0;
                        break;
                    case -2:
                        currentDensity = 1;
                        break;
                    case -1:
                        currentDensity = 2;
                        break;
                    case 1:
                        currentDensity = 3;
                        break;
                    case 2:
                        currentDensity = 4;
                        break;
                    // A value outside the five known ones is used as the position itself; a stored
                    // 3, for example, checks position 3 ("High").
                    default:
                        currentDensity = currentDensityValue;
                        break;
                }

                builder.setSingleChoiceItems(items,currentDensity , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        SharedPreferences.Editor densityPrefs = myPrefs.edit();
                        // Must stay the exact inverse of the switch above, or reopening the dialog
                        // would check a different row than the one chosen.
                        switch (item)
                        {
                            case 0:
                                densityPrefs.putString("nrHearts", "-5");
                                densityPrefs.commit();
                                break;
                            case 1:
                                densityPrefs.putString("nrHearts", "-2");
                                densityPrefs.commit();
                                break;
                            case 2:
                                densityPrefs.putString("nrHearts", "-1");
                                densityPrefs.commit();
                                break;
                            case 3:
                                densityPrefs.putString("nrHearts", "1");
                                densityPrefs.commit();
                                break;
                            case 4:
                                densityPrefs.putString("nrHearts", "2");
                                densityPrefs.commit();
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        touchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same toggle pattern as the slide row: invert the stored value, commit it, then
                // update the checkbox to match.
                Boolean isTouch = !myPrefs.getBoolean("touch",AppConstant.TOUCH_DEFAULT);

                SharedPreferences.Editor touchPref = myPrefs.edit();
                touchPref.putBoolean("touch", isTouch);
                touchPref.commit();

                checkBox.setChecked(isTouch);

            }
        });
        titleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(SettingsActivity.this);

                alert.setTitle("Title");

                // A single-line text field; the dialog uses it as its whole content view.
                final EditText input = new EditText(SettingsActivity.this);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                // Pre-filled with the saved title, or the default when none is saved, so OK with
                // no edits writes the same text back.
                input.setText(myPrefs.getString("title",AppConstant.TITLE_DEFAULT));
                alert.setView(input);

                // The field takes focus before the dialog is shown. The keyboard is asked for
                // through the dialog's window below, as the field has no window of its own yet.
                input.requestFocus();

                // The positive button closes the dialog on its own; this handler only saves and
                // hides the keyboard.
                alert.setPositiveButton("OK",new DialogInterface.OnClickListener(){

                    public void onClick(DialogInterface dialog, int whichButton){
                        SharedPreferences.Editor titlePrefs = myPrefs.edit();
                        // Saved exactly as typed, with no trimming, so an empty field stores an
                        // empty title.
                        titlePrefs.putString("title", input.getText().toString());
                        titlePrefs.commit();

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Uses the window token of the activity's focused view, or null when no
                        // view has focus.
                        imm.hideSoftInputFromWindow(getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    }

                });
                alert.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){

                    public void onClick(DialogInterface dialog, int whichButton){
                        // Canceled.
                        dialog.cancel();
                    }

                });
                // The soft-input mode is set on the created dialog's window, so it must come after
                // create() and before show() to take effect when the dialog first gets focus.
                AlertDialog titleDialog = alert.create();
                titleDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                titleDialog.show();

            }
        });

        View.OnClickListener done_click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        };

        // Uses the same leave sequence as doneTxt and onBackPressed, and shares canScheduleFinish
        // with them.
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks AdsManager for an interstitial with this activity as the host; an ad that
                // ends calls finish() and re-arms the flag.
                AdsManager.showAdsLeavingSettings(new InterstitialAdsListener() {
                    @Override
                    public void onAdsStart() {

                    }

                    @Override
                    public void onAdsEnd() {
                        canScheduleFinish=true;
                        finish();
                    }

                    @Override
                    public void onAdsError(String TAG, String message) {
                        // An ad error is only logged; the delayed finish below still closes the
                        // screen.
                        Log.d(TAG, message);
                    }
                }, SettingsActivity.this);

                // Runs right after the ad request whatever its outcome, so the screen closes after
                // 500 ms even if no ad is shown. Once cleared, the flag also stops the other two
                // leave paths from scheduling another delayed finish until onAdsEnd sets it again.
                if(canScheduleFinish)
                {
                    canScheduleFinish=false;
                    // Handler() binds to the calling thread's looper; click callbacks run on the
                    // main thread, so the finish is posted there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }

                    }, 500);
                }
            }
        });

        // Same leave sequence as the done icon, so tapping the label behaves the same as tapping
        // the icon.
        doneTxt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AdsManager.showAdsLeavingSettings(new InterstitialAdsListener() {
                    @Override
                    public void onAdsStart() {

                    }

                    @Override
                    public void onAdsEnd() {
                        canScheduleFinish=true;
                        finish();
                    }

                    @Override
                    public void onAdsError(String TAG, String message) {
                        Log.d(TAG, message);
                    }
                }, SettingsActivity.this);

                // Shares canScheduleFinish with the icon and back handlers, so a first press on
                // any of them blocks scheduling from the other two.
                if(canScheduleFinish) {
                    canScheduleFinish=false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Must be called after every view below has been found and tf has been loaded, or it throws
     * NullPointerException. The touch and slide rows have only a button, so they get no label
     * styling.
     */
    private void ApplyFont() {
        speedTxt.setTypeface(tf);
        styleTxt.setTypeface(tf);
        lifeTxt.setTypeface(tf);
        densityTxt.setTypeface(tf);
        titleTxt.setTypeface(tf);
        spriteTxt.setTypeface(tf);
        sizeTxt.setTypeface(tf);
        wallpaperTxt.setTypeface(tf);
        doneTxt.setTypeface(tf);
        intervalTxt.setTypeface(tf);

        speedBtn.setTypeface(tf);
        styleBtn.setTypeface(tf);
        lifeBtn.setTypeface(tf);
        densityBtn.setTypeface(tf);
        touchBtn.setTypeface(tf);
        titleBtn.setTypeface(tf);
        spriteBtn.setTypeface(tf);
        sizeBtn.setTypeface(tf);
        wallpaperBtn.setTypeface(tf);
        slideBtn.setTypeface(tf);
        intervalBtn.setTypeface(tf);

    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity is torn down.
        mAdView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner resumes after the activity does, the mirror of onPause.
        mAdView.resume();
    }

    @Override
    protected void onPause() {
        // The banner is paused before the activity pauses, so it stops while the screen is still
        // in the foreground.
        mAdView.pause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the same ad-then-finish sequence as the done
        // buttons; super is not called, so back alone does not close the screen until onAdsEnd or
        // the delayed finish runs.
        AdsManager.showAdsLeavingSettings(new InterstitialAdsListener() {
            @Override
            public void onAdsStart() {

            }

            @Override
            public void onAdsEnd() {
                canScheduleFinish=true;
                finish();
            }

            @Override
            public void onAdsError(String TAG, String message) {
                Log.d(TAG, message);
            }
        }, this);

        // Without this guard, repeated back presses would each post another delayed finish; the
        // flag stays cleared until onAdsEnd sets it again.
        if(canScheduleFinish) {
            canScheduleFinish=false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

}
