/*
 * Helpers shared by the remote-control tests: they seed rows in the app's SQLite tables through
 * DatabaseHelper, read a column back, and drive the main looper, pager fragments and
 * started-activity queue. Each database helper opens its own writable database and closes it
 * before returning.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fensalia.universalblurayremotecontrol.R;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import data.DatabaseHelper;

/** Seeds the app's database as the app stores it, and drives its views. */
final class TestSupport {
    /**
     * Rows written to both the remote table and fragment_menu_name use this device.
     */
    static final String DEVICE = "BluRayPlayers";

    private TestSupport() {
    }

    private static SQLiteDatabase db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    /** Stores one button of a remote as PowerFragment does: microsecond timings as "a, b, c". */
    static void storeButton(String remote, String brand, String button, String frequency, String mainFrame) {
        ContentValues values = new ContentValues();
        values.put("fragment", remote);
        values.put("button_fragment", button);
        values.put("device", DEVICE);
        values.put("brand", brand);
        values.put("frequency", frequency);
        values.put("main_frame", mainFrame);
        try (SQLiteDatabase db = db()) {
            db.insert("remote", null, values);
        }
    }

    static void saveRemote(String remote) {
        ContentValues values = new ContentValues();
        values.put("remote_fragment", remote);
        values.put("device", DEVICE);
        try (SQLiteDatabase db = db()) {
            db.insert("fragment_menu_name", null, values);
        }
    }

    /**
     * Runs the query with its arguments and returns column 0 of every row as a string, in cursor
     * order; the list is empty when no row matches.
     */
    static List<String> column(String sql, String... args) {
        List<String> values = new ArrayList<>();
        try (SQLiteDatabase db = db(); Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        }
        return values;
    }

    /**
     * Builds the row's view from the adapter and performs the item click, then idles the main
     * looper so work the click posted has run.
     */
    static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /**
     * FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so a page is
     * found by position; null if it was never created.
     */
    static Fragment page(FragmentActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpPager + ":" + position);
    }

    /**
     * Takes the next started intent off the queue, or null when none is left.
     */
    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String nextStartedClass(Activity activity) {
        // Keeps what follows the last dot, so ".MainActivity" and a full class name both give
        // "MainActivity"; throws when nothing was started.
        return nextStarted(activity).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until work of a background thread (a filter) has shown. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 tries with 10 ms sleeps, about two seconds, then returns quietly even if the
        // condition still fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
