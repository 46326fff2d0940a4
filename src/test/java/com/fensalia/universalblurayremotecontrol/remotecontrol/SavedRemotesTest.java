/*
 * Exercises the saved-remotes screen as a whole: tab order and opening index, the options menu,
 * back handling with the rate dialog, the delayed rate prompt, and the ways to MainActivity. Each
 * test seeds rows through TestSupport and opens FragLoadingTempletedActivity with the tab index as
 * "STRING_I_NEED". It then checks started intents, dialogs, toasts, preferences or the vibrator
 * through Robolectric's shadows.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.nextStarted;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.nextStartedClass;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.page;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.saveRemote;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.storeButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fensalia.universalblurayremotecontrol.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/** The saved remotes: tabs, the options menu, the rate dialog and the ways home. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIrEmitter.class)
public class SavedRemotesTest {

    /**
     * Returns the controller, not the activity, so a test can recreate the screen.
     */
    private static ActivityController<FragLoadingTempletedActivity> savedRemotesScreen(String tab) {
        return Robolectric.buildActivity(FragLoadingTempletedActivity.class,
                new Intent().putExtra("STRING_I_NEED", tab)).setup();
    }

    private static FragLoadingTempletedActivity savedRemotes(String tab) {
        return savedRemotesScreen(tab).get();
    }

    @Test
    public void tabsAreNewestFirstAndOpenAtTheSentIndex() {
        // Saved as Sony, LG, then Samsung; the tabs list them newest first, so Samsung is tab 0,
        // Sony is tab 2, and the pager opens at the sent index 1.
        saveRemote("Sony RMT-B1");
        saveRemote("LG AKB-1");
        saveRemote("Samsung AK59-1");
        FragLoadingTempletedActivity screen = savedRemotes("1");

        TabLayout tabs = screen.findViewById(R.id.pager_header);
        assertEquals("Samsung AK59-1", tabs.getTabAt(0).getText());
        assertEquals("Sony RMT-B1", tabs.getTabAt(2).getText());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.vpPager)).getCurrentItem());

        // the interstitial ad was asked for, and the ad stand-in had none
        assertEquals("No fill.", ShadowLog.getLogsForTag(">>>>gads").get(0).msg);

        screen.onSupportNavigateUp();
        assertEquals("MainActivity", nextStartedClass(screen));
    }

    @Test
    public void withNothingSavedItGoesHome() {
        // When fragment_menu_name is empty, setup already ends in MainActivity being started.
        assertEquals("MainActivity", nextStartedClass(savedRemotes("0")));
    }

    @Test
    public void theMenuAddsRemotesAndStoresVibrationWhichAPressThenUses() {
        storeButton("Sony RMT-B1", "Sony", "Power", "40000", "2400, 600");
        saveRemote("Sony RMT-B1");
        FragLoadingTempletedActivity screen = savedRemotes("0");
        shadowOf(screen).clickMenuItem(R.id.Add_new_remote);
        assertEquals("MainActivity", nextStartedClass(screen));
        Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);

        // With the preference unset, a press must not vibrate. Clicking Vibration stores true
        // under "checkbox" in the "Vibration" preferences, and the next press vibrates.
        page(screen, 0).getView().findViewWithTag("Power").performClick();
        assertFalse(shadowOf(vibrator).isVibrating());

        assertTrue(shadowOf(screen).clickMenuItem(R.id.Vibration));
        assertTrue(screen.getSharedPreferences("Vibration", Context.MODE_PRIVATE).getBoolean("checkbox", false));
        page(screen, 0).getView().findViewWithTag("Power").performClick();
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void theFirstBackOffersTheRateDialogAndTheSecondGoesHome() {
        saveRemote("Sony RMT-B1");
        FragLoadingTempletedActivity screen = savedRemotes("0");

        // The first back only shows a toast and the rate dialog; nextStarted is null, so no screen
        // was started.
        screen.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(nextStarted(screen));

        ArrayList<View> rateUs = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(rateUs, "Rate Us 5 Star!!", View.FIND_VIEWS_WITH_TEXT);
        // The dialog's button is found by its text, and its click views the Play Store URL with
        // ACTION_VIEW. nextStarted takes that intent off the queue, so after the second back the
        // check reads the intent that back started.
        rateUs.get(0).performClick();
        Intent store = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(screen.getString(R.string.play_store_url), store.getDataString());

        screen.onBackPressed();
        assertEquals("MainActivity", nextStartedClass(screen));
    }

    @Test
    public void theRateDialogComesTenSecondsAfterOpeningUntilRated() {
        saveRemote("Sony RMT-B1");
        ActivityController<FragLoadingTempletedActivity> screen = savedRemotesScreen("0");
        // No dialog appears before time passes on the main looper.
        assertNull(ShadowDialog.getLatestDialog());

        // rotated before the ten seconds: only the screen shown then offers it, not the one gone
        screen.recreate();
        // Ten seconds of idling runs what both the old and the recreated activity had posted;
        // exactly one shown dialog means the destroyed one offered none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Setting "dontshowagain" in "apprater" marks the app as rated. The reset clears the
        // recorded dialogs, so the null check only sees what a new screen shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).edit().putBoolean("dontshowagain", true).commit();
        ShadowDialog.reset();
        savedRemotes("0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
