/*
 * Robolectric tests run without the IR shadow, so the platform reports no emitter, plus tests of
 * the two email screens. installMailApp registers an activity that accepts mailto SENDTO intents
 * before each test, so a chooser has a target. email() takes the chooser the screen started,
 * checks the inner intent's action, scheme, address and subject, confirms no further intent
 * follows, and returns that intent so a test checks only the body.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.nextStarted;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.nextStartedClass;
import static com.fensalia.universalblurayremotecontrol.remotecontrol.TestSupport.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.fensalia.universalblurayremotecontrol.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** A phone without an IR emitter (Robolectric's own), and the emails that the user can send. */
@RunWith(RobolectricTestRunner.class)
public class NoEmitterAndEmailTest {

    /**
     * The same brand and device keys that the candidates screen and the model request read.
     */
    private static Intent brandIntent() {
        return new Intent().putExtra("STRING_I_NEED", "Sony").putExtra("STRING_I_NEED_FOR_DEVICES", "BluRayPlayers");
    }

    /** The email inside the chooser that the screen started. */
    private static Intent email(Activity screen) {
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("support@example.com", email.getData().getSchemeSpecificPart());
        assertEquals("BluRay Remote Control", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(nextStarted(screen)); // the mail app opens once, through the chooser
        return email;
    }

    @Before
    public void installMailApp() throws Exception {
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        // Implicit activity starts carry CATEGORY_DEFAULT, so the filter must list it to match.
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        packages.addIntentFilterForActivity(mail, mailto);
    }

    @Test
    public void powerOnAPhoneWithoutEmitterSaysSoAndOpensTheEmailScreen() {
        ActivityFragment screen = Robolectric.buildActivity(ActivityFragment.class, brandIntent()).setup().get();

        // With no emitter, Power is expected to show a toast and then open the no-emitter email
        // screen instead of sending.
        page(screen, 0).getView().findViewById(R.id.power).performClick();

        assertEquals("IR Not Supported", ShadowToast.getTextOfLatestToast());
        assertEquals("NonIRMessage", nextStartedClass(screen));
    }

    @Test
    public void noEmitterEmailCarriesThePhoneAndTheTypedModel() {
        NonIRMessage screen = Robolectric.buildActivity(NonIRMessage.class).setup().get();
        ((EditText) screen.findViewById(R.id.modelNo)).setText("BDP-S1700");

        screen.findViewById(R.id.email).performClick();

        // The body is the phone name from getDeviceName(), a blank line, then the typed model.
        assertEquals("Device Name : " + NonIRMessage.getDeviceName() + "\n\nBlu Ray : BDP-S1700",
                email(screen).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void modelRequestEmailCarriesBrandDeviceAndModel() {
        ProvideDeviceModelName screen = Robolectric.buildActivity(ProvideDeviceModelName.class, brandIntent()).setup().get();
        ((EditText) screen.findViewById(R.id.modelNo)).setText("BDP-S1700");

        screen.findViewById(R.id.send).performClick();

        // Brand and device come from the intent extras and the model from the field, one per line.
        assertEquals("Brand : Sony\nDevice : BluRayPlayers\nModel : BDP-S1700", email(screen).getStringExtra(Intent.EXTRA_TEXT));
    }
}
