/*
 * Checks one remote's page as FragLoadingTempletedActivity shows it in its pager. Each test seeds
 * button rows and saved remotes through TestSupport and builds the screen. It then presses views
 * and reads back what ShadowIrEmitter recorded, what reached the database, or which screen started
 * next. Saved remotes appear newest first, so when two are saved, the one saved last is at pager
 * position 0. The emitter's lists are static and shared by every test, so they are cleared before
 * each one.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.clickRow;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.column;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.nextStarted;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.nextStartedClass;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.page;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.saveRemote;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.storeButton;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fensalia.universalblurayremotecontrol.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** A remote page: its tagged buttons, the grid of the others, Save, Delete and more candidates. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIrEmitter.class)
public class RemotePageTest {

    /**
     * Runs before each test; without it, lastSent and the size checks would also see transmissions
     * from earlier tests.
     */
    @Before
    public void clearEmitter() {
        ShadowIrEmitter.frequencies.clear();
        ShadowIrEmitter.patterns.clear();
    }

    /**
     * Builds the saved-remotes screen and takes it through setup, with "0" sent as the tab index
     * to open.
     */
    private static FragLoadingTempletedActivity savedRemotes() {
        return Robolectric.buildActivity(FragLoadingTempletedActivity.class,
                new Intent().putExtra("STRING_I_NEED", "0")).setup().get();
    }

    /**
     * Gives the button at index i the timings "(i+1)00, 600, (i+1)", so each sent pattern shows
     * which button sent it: the first sends {100, 600, 1} and the fourth {400, 600, 4}.
     */
    private static void store(String remote, String... buttons) {
        for (int i = 0; i < buttons.length; i++) {
            storeButton(remote, "Sony", buttons[i], "40000", (i + 1) + "00, 600, " + (i + 1));
        }
    }

    /**
     * Clicks the page's view whose tag is the button's stored name; if no view has that tag, this
     * throws a NullPointerException.
     */
    private static void press(View page, String tag) {
        page.findViewWithTag(tag).performClick();
    }

    /**
     * The pattern of the latest transmission; throws when nothing was sent, since the index is
     * then -1.
     */
    private static int[] lastSent() {
        return ShadowIrEmitter.patterns.get(ShadowIrEmitter.patterns.size() - 1);
    }

    @Test
    public void taggedAndGridButtonsSendTheirStoredCodes() {
        store("Sony RMT-B1", "Power", "OK", "Back", "Play");
        saveRemote("Sony RMT-B1");
        View page = page(savedRemotes(), 0).getView();

        press(page, "Power");
        assertEquals(Collections.singletonList(40000), ShadowIrEmitter.frequencies);
        assertArrayEquals(new int[]{100, 600, 1}, lastSent());

        // Power has a tagged view of its own, while Play is the grid's first row; clicking that
        // row sends Play's pattern, {400, 600, 4} as the fourth stored button.
        GridView grid = page.findViewById(R.id.gridview);
        assertEquals("Play", ((TextView) grid.getAdapter().getView(0, null, grid)).getText());
        clickRow(grid, 0);
        assertArrayEquals(new int[]{400, 600, 4}, lastSent());
    }

    @Test
    public void okAndBackFallBackToSelectOrEnterAndToLast() {
        // B2 stores both Select ({200, 600, 2}) and Enter, and its OK sends Select's code, so
        // Select wins over Enter; B2 has no Back, so its Back sends Last, stored third.
        store("Sony RMT-B2", "Power", "Select", "Last", "Enter");
        store("Sony RMT-B3", "Power", "Enter");
        // B3 is saved first, so B2, saved last, is page 0 and B3 is page 1.
        saveRemote("Sony RMT-B3");
        saveRemote("Sony RMT-B2");
        FragLoadingTempletedActivity screen = savedRemotes();

        press(page(screen, 0).getView(), "OK");
        assertArrayEquals(new int[]{200, 600, 2}, lastSent());
        press(page(screen, 0).getView(), "Back");
        assertArrayEquals(new int[]{300, 600, 3}, lastSent());
        // B3 has no Select, so OK falls back to Enter, which is stored second there and so also
        // sends {200, 600, 2}.
        press(page(screen, 1).getView(), "OK");
        assertArrayEquals(new int[]{200, 600, 2}, lastSent());
        assertEquals(3, ShadowIrEmitter.patterns.size());
    }

    @Test
    public void aHeldVolumeButtonRepeatsUntilReleased() {
        store("Sony RMT-B1", "Volume_Up");
        saveRemote("Sony RMT-B1");
        View volumeUp = page(savedRemotes(), 0).getView().findViewWithTag("Volume_Up");

        // A touch down transmits before any time passes, and holding through 310 ms of main-looper
        // time adds two more sends. After release, a further second of idling adds none.
        volumeUp.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(1, ShadowIrEmitter.patterns.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310));
        assertEquals(3, ShadowIrEmitter.patterns.size());
        volumeUp.dispatchTouchEvent(MotionEvent.obtain(0, 320, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, ShadowIrEmitter.patterns.size());
    }

    @Test
    public void theGridIsTallEnoughForEveryRowOfExtraButtons() {
        // Power has its own view and the rest go to the grid: "One extra" puts only Play there,
        // while "Five extras" puts Play, Stop, Eject, Home and Menu there. Heights are compared
        // through the fragment's own dpToPx, as 140 dp and 280 dp.
        store("One extra", "Power", "Play");
        store("Five extras", "Power", "Play", "Stop", "Eject", "Home", "Menu");
        saveRemote("Five extras");
        saveRemote("One extra");
        FragLoadingTempletedActivity screen = savedRemotes();

        RemoteControlFragment oneExtra = (RemoteControlFragment) page(screen, 0);
        assertEquals(oneExtra.dpToPx(140), oneExtra.getView().findViewById(R.id.gridview).getLayoutParams().height);
        RemoteControlFragment fiveExtras = (RemoteControlFragment) page(screen, 1);
        assertEquals(fiveExtras.dpToPx(280), fiveExtras.getView().findViewById(R.id.gridview).getLayoutParams().height);
    }

    @Test
    public void saveAddsTheRemoteToTheSavedOnesAndOpensThem() {
        store("Sony RMT-B1", "Power");
        // This intent sends a brand, a device and "list" instead of a tab index. The page then
        // shows a remote that is stored but not yet saved, and such a page hides Delete.
        ActivityController<FragLoadingTempletedActivity> controller = Robolectric.buildActivity(FragLoadingTempletedActivity.class,
                new Intent().putExtra("STRING_I_NEED", "Sony").putExtra("STRING_I_NEED_FOR_DEVICES", "BluRayPlayers")
                        .putExtra("STRING_For_SAVEREMOTE", "list")).setup();
        FragLoadingTempletedActivity screen = controller.get();
        View page = page(screen, 0).getView();
        assertEquals(View.GONE, page.findViewById(R.id.Delete).getVisibility());

        page.findViewById(R.id.save).performClick();

        assertEquals(Arrays.asList("Sony RMT-B1"), column("SELECT remote_fragment FROM fragment_menu_name"));
        Intent next = nextStarted(screen);
        assertEquals(FragLoadingTempletedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("STRING_I_NEED"));
        // the "Setting Up Your Remote..." dialog goes with its screen
        Dialog settingUp = ShadowDialog.getLatestDialog();
        assertTrue(settingUp.isShowing());
        controller.destroy();
        assertFalse(settingUp.isShowing());
    }

    @Test
    public void deleteRemovesTheSavedRemoteAndGoesHome() {
        store("Sony RMT-B1", "Power");
        saveRemote("Sony RMT-B1");
        FragLoadingTempletedActivity screen = savedRemotes();

        // Delete on the only saved remote empties fragment_menu_name and starts MainActivity.
        page(screen, 0).getView().findViewById(R.id.Delete).performClick();

        assertEquals(Collections.emptyList(), column("SELECT remote_fragment FROM fragment_menu_name"));
        assertEquals("MainActivity", nextStartedClass(screen));
    }

    @Test
    public void theLastPageAsksForMoreCandidates() {
        store("Sony RMT-B1", "Power");
        store("Sony RMT-B2", "Power");
        saveRemote("Sony RMT-B1");
        saveRemote("Sony RMT-B2");
        FragLoadingTempletedActivity screen = savedRemotes();
        // The mb button is hidden on page 0, which is not the last page. On page 1, the last of
        // two, it is shown, and its click starts ActivityFragment with the device and "0" as the
        // last-fragment extra.
        assertEquals(View.GONE, page(screen, 0).getView().findViewById(R.id.mb).getVisibility());

        View more = page(screen, 1).getView().findViewById(R.id.mb);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();

        Intent next = nextStarted(screen);
        assertEquals(ActivityFragment.class.getName(), next.getComponent().getClassName());
        assertEquals("BluRayPlayers", next.getStringExtra("STRING_I_NEED_FOR_DEVICES"));
        assertEquals("0", next.getStringExtra("STRING_I_NEED_FOR_LAST_FRAGMENT"));
    }
}
