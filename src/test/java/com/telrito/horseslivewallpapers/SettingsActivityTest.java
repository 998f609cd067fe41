/*
 * Drives SettingsActivity under Robolectric and judges each row by what lands in the myAppPrefs
 * file and what the reopened dialog then marks. Robolectric resets the application between tests,
 * so each starts with empty preferences and no dialog on record. Each stored-value check is paired
 * with a check that the value reads back to the same entry.
 */
package com.telrito.horseslivewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The file the activity uses, so tests read what it stored and can seed values before it
     * opens.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE);
    }

    private SettingsActivity open() {
        // setup runs create, start, postCreate, resume and visible, so views and their click
        // listeners exist on return.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private SettingsActivity openWithSlideshow() {
        prefs().edit().putBoolean("slideWallpaper", true).commit();
        return open();
    }

    private int color(SettingsActivity activity, int id) {
        return activity.getResources().getColor(id);
    }

    /** Taps a row and returns the dialog it opened, laid out. */
    private AlertDialog tap(View row) {
        row.performClick();
        // Runs work the click posted to the main looper before the dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks entry i of the row's dialog, reopens it and returns the entry checked then. */
    private int pickAndReopen(View row, int i) {
        AlertDialog dialog = tap(row);
        shadowOf(dialog).clickOnItem(i);
        // A pick closes the dialog, so the second tap builds a new one from the stored value, and
        // its checked position shows that value maps back.
        assertFalse(dialog.isShowing());
        return tap(row).getListView().getCheckedItemPosition();
    }

    @Test
    public void opensWithFontBannerAndStoredFlags() {
        SettingsActivity activity = open();
        assertSame(activity.tf, activity.doneTxt.getTypeface());
        assertSame(activity.tf, activity.slideBtn.getTypeface());
        // GONE after setup, while the AdView in use answers every loadAd with a failure.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertFalse(activity.slideBox.isChecked());
        assertTrue(activity.checkBox.isChecked());
        // With slideshow off the interval row is greyed and the wallpaper row active; the second
        // activity, opened with the flag set, shows the reverse.
        assertEquals(color(activity, R.color.disabledTxt), activity.intervalTxt.getCurrentTextColor());
        assertEquals(color(activity, R.color.activeTxt), activity.wallpaperTxt.getCurrentTextColor());

        activity = openWithSlideshow();
        assertTrue(activity.slideBox.isChecked());
        assertEquals(color(activity, R.color.activeTxt), activity.intervalBtn.getCurrentTextColor());
        assertEquals(color(activity, R.color.disabledTxt), activity.wallpaperBtn.getCurrentTextColor());
    }

    @Test
    public void eachLeaveControlClosesTheScreenAfterHalfASecond() {
        // Done image, done text and back each get a fresh activity, since one use finishes the
        // screen.
        for (int control = 0; control < 3; control++) {
            SettingsActivity activity = open();
            if (control == 0) activity.done.performClick();
            if (control == 1) activity.doneTxt.performClick();
            if (control == 2) activity.onBackPressed();
            assertFalse(activity.isFinishing());
            // The paused looper's clock moves 500 ms ahead and runs what came due, including the
            // delayed finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void slideshowToggleFlipsFlagCheckboxAndRowColours() {
        SettingsActivity activity = open();
        activity.slideLayout.performClick();
        // Read with default false, so true proves a written value rather than a missing key.
        assertTrue(prefs().getBoolean("slideWallpaper", false));
        assertTrue(activity.slideBox.isChecked());
        assertEquals(color(activity, R.color.activeTxt), activity.intervalTxt.getCurrentTextColor());
        assertEquals(color(activity, R.color.disabledTxt), activity.wallpaperTxt.getCurrentTextColor());

        activity.slideLayout.performClick();
        // Default true this time, so false proves the second tap wrote false.
        assertFalse(prefs().getBoolean("slideWallpaper", true));
        assertEquals(color(activity, R.color.disabledTxt), activity.intervalBtn.getCurrentTextColor());
        assertEquals(color(activity, R.color.activeTxt), activity.wallpaperBtn.getCurrentTextColor());
    }

    @Test
    public void intervalStoresTheValueOfThePickedName() {
        SettingsActivity activity = openWithSlideshow();
        AlertDialog dialog = tap(activity.intervalLayout);
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        assertEquals("30 minutes", dialog.getListView().getAdapter().getItem(3).toString());
        // Entry 3 reads "30 minutes" but stores "1800", so the stored text is the duration in
        // seconds, neither the name nor the position.
        assertEquals(3, pickAndReopen(activity.intervalLayout, 3));
        assertEquals("1800", prefs().getString("slideTiming", null));
    }

    @Test
    public void wallpaperListShowsPicturesMarksStoredAndStoresAFreePick() {
        SettingsActivity activity = open();
        AlertDialog dialog = tap(activity.wallpaperLayout);
        // With no unlocked count stored, positions 0 to 4 are free and 5 is the first locked one.
        assertEquals(10, dialog.getListView().getAdapter().getCount());
        // The list has children only because tap idled the looper; child 0 is position 0 while
        // nothing is scrolled.
        CheckedTextView first = (CheckedTextView) dialog.getListView().getChildAt(0);
        assertEquals("Wallpaper 1", first.getText().toString());
        // Index 0 is the left drawable, which MyAdp sets from ListData.photo.
        assertTrue(first.getCompoundDrawables()[0] != null);
        assertTrue(first.isChecked());
        assertFalse(((CheckedTextView) dialog.getListView().getChildAt(1)).isChecked());

        assertEquals(4, pickAndReopen(activity.wallpaperLayout, 4));
        assertEquals("4", prefs().getString("wallpaper", null));
    }

    @Test
    public void lockedWallpaperTapStoresNothingAndKeepsTheDialog() {
        AlertDialog dialog = tap(open().wallpaperLayout);
        shadowOf(dialog).clickOnItem(AppConstant.UNLOCKED_START);
        // Null default in the read, so null proves the locked tap wrote nothing.
        assertNull(prefs().getString("wallpaper", null));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void intervalAndWallpaperRowsOpenNothingInTheWrongSlideshowState() {
        // Interval answers only with slideshow on, wallpaper only with it off; a tap on the
        // inactive row opens no dialog at all.
        open().intervalLayout.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        openWithSlideshow().wallpaperLayout.performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void sizeStoresItsPosition() {
        // Size, speed and direction store the picked position as text: pick 3 stores "3".
        assertEquals(3, pickAndReopen(open().sizeLayout, 3));
        assertEquals("3", prefs().getString("particleSize", null));
    }

    @Test
    public void spriteListShowsSixteenNamedPicturesAndStoresThePick() {
        SettingsActivity activity = open();
        AlertDialog dialog = tap(activity.spriteLayout);
        assertEquals(16, dialog.getListView().getAdapter().getCount());
        // Entry 0 is "Mixed", the choice the "0" sprite default points to.
        assertEquals("Mixed", ((TextView) dialog.getListView().getChildAt(0)).getText().toString());
        assertEquals(15, pickAndReopen(activity.spriteLayout, 15));
        assertEquals("15", prefs().getString("particleSprite", null));
    }

    @Test
    public void speedStoresItsPosition() {
        assertEquals(5, pickAndReopen(open().speedLayout, 5));
        assertEquals("5", prefs().getString("particleSpeed", null));
    }

    @Test
    public void directionStoresItsPosition() {
        assertEquals(8, pickAndReopen(open().styleLayout, 8));
        assertEquals("8", prefs().getString("heartStyle", null));
    }

    @Test
    public void lifeStoresItsDuration() {
        // Life stores a duration, not a position: entry 2 stores "120", third of 40, 80, 120 and
        // 160.
        assertEquals(2, pickAndReopen(open().lifeLayout, 2));
        assertEquals("120", prefs().getString("heartLife", null));
    }

    @Test
    public void densityStoresEachCodeAndReadsItBackToItsEntry() {
        SettingsActivity activity = open();
        // Codes in list order, "-1" at index 2 being Medium; one activity serves every pass, so
        // each reopen reflects the code just stored.
        String[] codes = { "-5", "-2", "-1", "1", "2" };
        for (int i = 0; i < codes.length; i++) {
            assertEquals(i, pickAndReopen(activity.densityLayout, i));
            assertEquals(codes[i], prefs().getString("nrHearts", null));
        }
    }

    @Test
    public void touchToggleFlipsFlagAndCheckbox() {
        SettingsActivity activity = open();
        activity.touchLayout.performClick();
        assertFalse(prefs().getBoolean("touch", true));
        assertFalse(activity.checkBox.isChecked());
    }

    /** Taps the title row, types the text and closes the dialog with the given button. */
    private void editTitle(SettingsActivity activity, String text, int button) {
        AlertDialog dialog = tap(activity.titleLayout);
        EditText input = (EditText) shadowOf(dialog).getView();
        // Prefilled from storage, falling back to TITLE_DEFAULT, so empty storage shows "Horses".
        assertEquals(prefs().getString("title", AppConstant.TITLE_DEFAULT), input.getText().toString());
        input.setText(text);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void titleOkStoresTheTypedText() {
        editTitle(open(), "Wild horses", DialogInterface.BUTTON_POSITIVE);
        assertEquals("Wild horses", prefs().getString("title", null));
    }

    @Test
    public void titleCancelKeepsTheOldTitle() {
        editTitle(open(), "Ponies", DialogInterface.BUTTON_NEGATIVE);
        // Cancel writes nothing: the key stays absent, not set to the old title.
        assertNull(prefs().getString("title", null));
    }
}
