/*
 * Robolectric tests of the home menu, the player list, the saved-remote list and the two text
 * pages. Each test builds a screen, reads rows through its ListView adapter, taps rows with
 * clickRow and checks the intent the screen started. Saved remotes are added with saveRemote
 * before the screen is built, so they exist when the screen is set up.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.clickRow;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.nextStarted;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.nextStartedClass;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.saveRemote;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensalia.universalblurayremotecontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The home menu, the player list, the saved-remote list and the two text pages. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    private static String rowText(ListView list, int position) {
        // Asks the adapter for a fresh row with no convertView and trims its text, so label
        // padding is ignored; each row's root must be a TextView for this cast.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString().trim();
    }

    @Test
    public void homeShowsFourRowsWithSavedCountAndOpensPlayers() {
        saveRemote("Sony RMT-B1");
        saveRemote("LG AKB-1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView rows = home.findViewById(R.id.gridview);

        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("BluRay Players", rowText(rows, 0));
        // The saved count appears only in this row's text, here 2 after two saves; the row count
        // stays four.
        assertEquals("(2) Saved Remotes", rowText(rows, 1));
        assertEquals("Privacy Policy", rowText(rows, 2));
        assertEquals("How to Use", rowText(rows, 3));
        // Only the fourth row's left drawable, index 0 of getCompoundDrawables, is checked.
        assertNotNull(((TextView) rows.getAdapter().getView(3, null, rows)).getCompoundDrawables()[0]);

        clickRow(rows, 0);
        Intent next = nextStarted(home);
        assertEquals(DevicesList.class.getName(), next.getComponent().getClassName());
        // The players screen gets the device key under STRING_I_NEED, the extra that later screens
        // use for the brand.
        assertEquals("BluRayPlayers", next.getStringExtra("STRING_I_NEED"));
    }

    @Test
    public void playerListFiltersAsOneTypesAndOpensTheBrandsRemotes() throws Exception {
        ActivityController<DevicesList> controller = Robolectric.buildActivity(DevicesList.class,
                new Intent().putExtra("STRING_I_NEED", "BluRayPlayers")).setup();
        // a rotation recreates the screen from its saved state
        DevicesList screen = controller.recreate().get();
        ListView rows = screen.findViewById(R.id.list_product);
        // Seven brands are expected before any text is typed.
        assertEquals(7, rows.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.etSearch)).setText("sON");
        // A Filter matches off the UI thread, so the test waits for the count to drop; the
        // mixed-case text still finds one brand.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        assertEquals("Sony", rowText(rows, 0));

        clickRow(rows, 0);
        Intent next = nextStarted(screen);
        assertEquals(FragLoadingTempletedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Sony", next.getStringExtra("STRING_I_NEED"));
        assertEquals("BluRayPlayers", next.getStringExtra("STRING_I_NEED_FOR_DEVICES"));
        // The list extra is what puts the next screen into its saved-remote tab mode.
        assertEquals("list", next.getStringExtra("STRING_For_SAVEREMOTE"));
    }

    @Test
    public void savedListShowsNewestFirstAndOpensTheTappedRemotesTab() {
        saveRemote("Sony RMT-B1");
        saveRemote("LG AKB-1");
        MyRemoteList screen = Robolectric.buildActivity(MyRemoteList.class).setup().get();
        ListView rows = screen.findViewById(R.id.list_product);

        // The later save is row 0, so rows run newest first.
        assertEquals("LG AKB-1", rowText(rows, 0));
        assertEquals("Sony RMT-B1", rowText(rows, 1));
        assertEquals(View.GONE, screen.findViewById(R.id.text).getVisibility());

        clickRow(rows, 1);
        Intent next = nextStarted(screen);
        assertEquals(FragLoadingTempletedActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row is the older save, and its intent carries "1" under STRING_I_NEED rather
        // than the remote's name.
        assertEquals("1", next.getStringExtra("STRING_I_NEED"));
    }

    @Test
    public void emptySavedListShowsItsTextAndAnAddButton() {
        MyRemoteList screen = Robolectric.buildActivity(MyRemoteList.class).setup().get();

        assertEquals(0, ((ListView) screen.findViewById(R.id.list_product)).getAdapter().getCount());
        // The explanatory text shows only when the list is empty; with saved rows it is GONE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.text).getVisibility());
        screen.findViewById(R.id.add).performClick();
        assertEquals("MainActivity", nextStartedClass(screen));
    }

    @Test
    public void privacyAndHowToPagesShowTheirText() {
        PrivacyPolicy privacy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        ProcesstoUse howTo = Robolectric.buildActivity(ProcesstoUse.class).setup().get();

        assertTrue(((TextView) privacy.findViewById(R.id.page_text)).getText().toString().startsWith("Privacy Policy"));
        // Only the start of one text and a phrase of the other are checked, so the rest of the
        // wording can change.
        assertTrue(((TextView) howTo.findViewById(R.id.page_text)).getText().toString().contains("press Power"));
    }
}
