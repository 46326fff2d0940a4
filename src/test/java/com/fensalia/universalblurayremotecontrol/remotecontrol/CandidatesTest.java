/*
 * Robolectric tests of choosing a remote for a brand: the saved-remote tabs, the candidate codes
 * read from the database source, what Power sends through the shadowed IR emitter, and the working
 * and not-working buttons. The shadow records each frequency and pattern in static lists;
 * clearEmitter empties them before every test and defaultDatabaseFile removes the file property
 * after every test, so no test sees another's sends or database. Screens are built from
 * brandIntent and driven through setup(), and tabTitles joins tab texts with '|' so one assertion
 * covers a whole tab row.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.column;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.idle;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.nextStarted;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.nextStartedClass;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.page;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.storeButton;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fensalia.universalblurayremotecontrol.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import database.FirebaseDatabaseSource;

/** A brand's remotes, the candidate power codes from the database, and trying them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIrEmitter.class)
public class CandidatesTest {

    @Before
    public void clearEmitter() {
        // The lists are static and outlive a test; without this, index 0 could hold an earlier
        // test's send.
        ShadowIrEmitter.frequencies.clear();
        ShadowIrEmitter.patterns.clear();
    }

    @After
    public void defaultDatabaseFile() {
        // Only emptyFrequencyAndPatternTakeTheDefaults sets the property; clearing it sends later
        // tests back to the default database.
        System.clearProperty(FirebaseDatabaseSource.FILE_PROPERTY);
    }

    private static Intent brandIntent(String brand) {
        // Brand and device travel under these two keys, which ProvideDeviceModelName also reads.
        return new Intent().putExtra("STRING_I_NEED", brand).putExtra("STRING_I_NEED_FOR_DEVICES", "BluRayPlayers");
    }

    private static ActivityController<ActivityFragment> candidatesScreen(String brand) {
        // setup() takes the activity through create, start and resume, so its pages and views
        // exist when it returns.
        return Robolectric.buildActivity(ActivityFragment.class, brandIntent(brand)).setup();
    }

    private static ActivityFragment candidates(String brand) {
        return candidatesScreen(brand).get();
    }

    private static String tabTitles(android.app.Activity activity) {
        TabLayout tabs = activity.findViewById(R.id.pager_header);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The separator goes before every title but the first, so tabs A and B give "A|B".
            titles.append(i == 0 ? "" : "|").append(tabs.getTabAt(i).getText());
        }
        return titles.toString();
    }

    @Test
    public void listModeShowsOneTabPerStoredRemoteOfTheBrand() {
        // Two remotes of one brand, one with two buttons, plus a remote of another brand. One tab
        // per distinct remote of the chosen brand is expected, so the extra button adds no tab and
        // the other brand adds none.
        storeButton("Sony RMT-B1", "Sony", "Power", "40000", "2400, 600");
        storeButton("Sony RMT-B1", "Sony", "Play", "40000", "2400, 600");
        storeButton("Sony RMT-B2", "Sony", "Power", "40000", "2400, 600");
        storeButton("LG AKB-1", "LG", "Power", "38000", "8892, 4446");

        ActivityController<FragLoadingTempletedActivity> screen = Robolectric.buildActivity(FragLoadingTempletedActivity.class,
                brandIntent("Sony").putExtra("STRING_For_SAVEREMOTE", "list")).setup();

        assertEquals("Sony RMT-B1|Sony RMT-B2", tabTitles(screen.get()));
        // a rotation recreates the screen from its saved state
        assertEquals("Sony RMT-B1|Sony RMT-B2", tabTitles(screen.recreate().get()));
    }

    @Test
    public void listModeWithoutStoredRemotesDownloadsCandidates() {
        // Nothing is stored for the brand, so list mode is expected to start the candidates screen
        // and pass the brand and device on.
        FragLoadingTempletedActivity screen = Robolectric.buildActivity(FragLoadingTempletedActivity.class,
                brandIntent("Sony").putExtra("STRING_For_SAVEREMOTE", "list")).setup().get();

        Intent next = nextStarted(screen);
        assertEquals(ActivityFragment.class.getName(), next.getComponent().getClassName());
        assertEquals("Sony", next.getStringExtra("STRING_I_NEED"));
        assertEquals("BluRayPlayers", next.getStringExtra("STRING_I_NEED_FOR_DEVICES"));
    }

    @Test
    public void candidatesComeFromTheDatabaseWithNumericFrequenciesReadAsText() {
        ActivityController<ActivityFragment> controller = candidatesScreen("Sony");
        ActivityFragment screen = controller.get();

        // No buttons are stored in this test, so these tabs come from the database source.
        assertEquals("Sony RMT-B1|Sony RMT-B2", tabTitles(screen));
        // the second candidate's frequency is a JSON number, read through FireBaseDataBaseInformationInt
        assertEquals(Arrays.asList("40000", "40000"), screen.freq);
        // a rotation recreates the screen, which reads the same brand's candidates again
        ActivityFragment recreated = controller.recreate().get();
        assertEquals("Sony RMT-B1|Sony RMT-B2", tabTitles(recreated));
        // Recreating must not start another screen, such as the model request.
        assertNull(nextStarted(recreated));
    }

    @Test
    public void aBrandWithoutCandidatesAsksForTheModel() {
        // A brand with no entries in the database is expected to go straight to the model request.
        assertEquals("ProvideDeviceModelName", nextStartedClass(candidates("Panasonic")));
    }

    @Test
    public void noNetworkShowsTheNetworkErrorDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        candidates("Sony");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Network error", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void powerSendsTheCandidateInMicroseconds() {
        View page = page(candidates("Sony"), 0).getView();
        page.findViewById(R.id.power).performClick();

        // 40000 Hz: 1000000 / 40000 = 25 microseconds a carrier cycle; "96 24 48 24 ..." in the file
        assertEquals(Arrays.asList(40000), ShadowIrEmitter.frequencies);
        // Only the first four values are compared; 96, 24 and 48 cycles at 25 microseconds give
        // 2400, 600 and 1200.
        assertArrayEquals(new int[]{2400, 600, 1200, 600}, Arrays.copyOf(ShadowIrEmitter.patterns.get(0), 4));
        // Both answer buttons are expected to show once a code has been sent.
        assertEquals(View.VISIBLE, page.findViewById(R.id.working).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.notworking).getVisibility());
    }

    @Test
    public void emptyFrequencyAndPatternTakeTheDefaults() throws Exception {
        File file = File.createTempFile("database", ".json");
        // One candidate whose frequency is an empty string and which has no pattern field at all.
        Files.write(file.toPath(), ("{\"IRCodes\":{\"BluRayPlayers\":{\"Acme\":{\"Power\":"
                + "[{\"fragment\":\"Acme 1\",\"frequency\":\"\"}]}}}}").getBytes());
        System.setProperty(FirebaseDatabaseSource.FILE_PROPERTY, file.getPath());

        page(candidates("Acme"), 0).getView().findViewById(R.id.power).performClick();

        // 38000 Hz: 26 microseconds a cycle; the default frame starts "340 170 21"
        assertEquals(Arrays.asList(38000), ShadowIrEmitter.frequencies);
        // 340, 170 and 21 cycles at 26 microseconds give 8840, 4420 and 546.
        assertArrayEquals(new int[]{8840, 4420, 546}, Arrays.copyOf(ShadowIrEmitter.patterns.get(0), 3));
    }

    @Test
    public void notWorkingMovesToTheNextCandidateAndAfterTheLastAsksForTheModel() {
        ActivityFragment screen = candidates("Sony");
        ViewPager pager = screen.findViewById(R.id.vpPager);

        page(screen, 0).getView().findViewById(R.id.notworking).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // The first not-working click only pages forward; nothing is started.
        assertEquals(null, nextStarted(screen));

        page(screen, 1).getView().findViewById(R.id.notworking).performClick();
        // Not-working on the last candidate is expected to start the model request, carrying the
        // brand.
        Intent next = nextStarted(screen);
        assertEquals(ProvideDeviceModelName.class.getName(), next.getComponent().getClassName());
        assertEquals("Sony", next.getStringExtra("STRING_I_NEED"));
    }

    @Test
    public void workingStoresEveryButtonAndOpensTheSavedRemotes() {
        ActivityController<ActivityFragment> controller = candidatesScreen("Sony");
        ActivityFragment screen = controller.get();
        // Page 1 is the second candidate, so its remote is the one expected to be saved.
        page(screen, 1).getView().findViewById(R.id.working).performClick();

        assertEquals(Arrays.asList("Sony RMT-B2"), column("SELECT remote_fragment FROM fragment_menu_name"));
        // Seven buttons are expected, in this order, all filed under the chosen remote, brand and
        // device.
        assertEquals(Arrays.asList("Power", "Select", "Last", "Volume_Up", "Volume_Down", "Play", "Pause"),
                column("SELECT button_fragment FROM remote WHERE fragment = ? AND brand = ? AND device = ?",
                        "Sony RMT-B2", "Sony", "BluRayPlayers"));
        // The Power frame is stored already in microseconds, starting with the same four values
        // that powerSendsTheCandidateInMicroseconds expects.
        assertTrue(column("SELECT main_frame FROM remote WHERE button_fragment = 'Power'").get(0).startsWith("2400, 600, 1200, 600"));
        assertEquals("FragLoadingTempletedActivity", nextStartedClass(screen));
        // the "Setting Up Your Remote..." dialog goes with its screen
        Dialog settingUp = ShadowDialog.getLatestDialog();
        assertTrue(settingUp.isShowing());
        // Destroying the controller ends the activity, which must dismiss the dialog it showed.
        controller.destroy();
        assertFalse(settingUp.isShowing());
    }
}
