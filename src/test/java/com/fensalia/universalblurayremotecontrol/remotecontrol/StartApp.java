package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric, its host here, as the launcher intent does, and prints what the
 * home screen shows. Not a test: run it by name (mvn -q test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // The package's own launcher intent, as a home screen would send it.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is named here, so MainActivity starts even if the launch intent names another
        // activity.
        Activity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        System.out.println("Started " + home.getClass().getSimpleName() + ": " + home.getTitle());
        ListView rows = home.findViewById(com.fensalia.universalblurayremotecontrol.R.id.gridview);
        // Prints each home row trimmed, as MenusTest reads them.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            System.out.println("  " + ((TextView) rows.getAdapter().getView(i, null, rows)).getText().toString().trim());
        }
    }
}
