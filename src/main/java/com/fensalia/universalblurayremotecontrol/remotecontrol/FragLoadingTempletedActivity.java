/*
 * Shows one or more IR remote layouts as tabs in a ViewPager and picks their source from the
 * extras it is started with. In "list" mode it reads the power-button rows of the remote table
 * that match the given brand and device. Otherwise it lists the saved remotes from
 * fragment_menu_name in reverse cursor order and opens the tab whose index came in STRING_I_NEED.
 * Both loaders fill three parallel lists that the pager adapters read by the same index, and the
 * saved-remote path also records the selected tab in the "Activity" preferences. Leaving through a
 * second back press, up navigation or the add menu clears that stored value before MainActivity
 * starts.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensalia.universalblurayremotecontrol.R;
import data.DatabaseHelper;

import java.util.ArrayList;

public class FragLoadingTempletedActivity extends AppCompatActivity {
    /**
     * Static, so it outlives this instance; each onCreate replaces it with a helper bound to the
     * new activity and starts loading an ad.
     */
    public static InterstitialAdHelper interstitialAdHelper;
    //define page view
    ViewPager viewPager;
    //define items of the tabLayout
    TabLayout tabLayout;
    int itemCount = 0;
    DeviceRemotePagerAdapter deviceRemotePagerAdapter;
    Intent nextIntent;
    //create an instance
    RemotePagerAdapter remotePagerAdapter;
    //create the remotes arrayList
    ArrayList fragmentNames = new ArrayList();
    /**
     * frequencies and mainFrames stay index-aligned with fragmentNames because each loader appends
     * to all three in the same step, so entry i of each list describes tab i.
     */
    ArrayList frequencies = new ArrayList();
    ArrayList mainFrames = new ArrayList();
    SQLiteDatabase database;
    private Cursor cursor;
    public DatabaseHelper dbHelper;
    RateDialogHelper rateDialogHelper;
    SharedPreferences.Editor prefsEditor;
    public static int sessionCount;
    /**
     * Static, so the last mode read in onCreate stays set across instances until another onCreate
     * overwrites it; "list" selects loadRemoteFragments.
     */
    static String saveRemoteMode = ""; // This comes from the saved remote section

    String deviceName="";
    ArrayList deviceNames = new ArrayList();

    /**
     * Holds the tab to open, copied from the STRING_I_NEED extra in onCreate; getLastFragmentIndex
     * turns it into a number.
     */
    String lastFragmentIndex="0";
    int currentTabIndex=0;
    String brand="";
    private void loadRemoteFragments() {
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        // LIKE with bound arguments matches ASCII letters case-insensitively in SQLite, and any %
        // or _ in brand or deviceName acts as a wildcard.
        cursor = database.query("remote",
                new String[]{"_id", "fragment", "button_fragment", "device", "brand", "frequency", "main_frame"},
                "brand Like ?  AND device Like ?", new String[]{brand,deviceName}, null, null, null);

        Log.v(">>>model", ">>>>"+cursor.getCount());
        Log.v(">>>mcheckAct", ">>>>" + cursor.getCount());

        // When no rows match, this hands off to ActivityFragment with tab "0", but the method
        // still goes on to build the pager from the lists as they stand.
        if (cursor.getCount() == 0) {
            Intent intent = new Intent(FragLoadingTempletedActivity.this, ActivityFragment.class);
            intent.putExtra("STRING_I_NEED", brand);
            intent.putExtra("STRING_I_NEED_FOR_DEVICES", deviceName);
            intent.putExtra("STRING_I_NEED_FOR_LAST_FRAGMENT", "0");
            startActivity(intent);
        }
        if (cursor.getCount() > 0) {
            // Only rows whose button_fragment is Power, PowerOn or PowerOff become tabs. The first
            // row is checked here because the loop below starts with moveToNext and would pass
            // over it. For example, rows Power, Menu and PowerOff give two tabs.
            cursor.moveToFirst();
            if (cursor.getString(cursor.getColumnIndexOrThrow("button_fragment")).equals("Power") || cursor.getString(cursor.getColumnIndexOrThrow("button_fragment")).equals("PowerOn") || cursor.getString(cursor.getColumnIndexOrThrow("button_fragment")).equals("PowerOff")) {
                fragmentNames.add(cursor.getString(cursor.getColumnIndexOrThrow("fragment")));
                frequencies.add(cursor.getString(cursor.getColumnIndexOrThrow("frequency")));
                mainFrames.add(cursor.getString(cursor.getColumnIndexOrThrow("main_frame")));
            }
            while (cursor.moveToNext()) {
                if (cursor.getString(cursor.getColumnIndexOrThrow("button_fragment")).equals("Power") || cursor.getString(cursor.getColumnIndexOrThrow("button_fragment")).equals("PowerOn") || cursor.getString(cursor.getColumnIndexOrThrow("button_fragment")).equals("PowerOff")) {
                    fragmentNames.add(cursor.getString(cursor.getColumnIndexOrThrow("fragment")));
                    frequencies.add(cursor.getString(cursor.getColumnIndexOrThrow("frequency")));
                    mainFrames.add(cursor.getString(cursor.getColumnIndexOrThrow("main_frame")));
                }
            }
        }
        cursor.close();
        database.close();
        viewPager = findViewById(R.id.vpPager);
        tabLayout = findViewById(R.id.pager_header);
        currentPage = viewPager.getCurrentItem();
        remotePagerAdapter = new RemotePagerAdapter(getSupportFragmentManager(), fragmentNames, frequencies, mainFrames, brand, deviceName, saveRemoteMode);
        currentPage = viewPager.getCurrentItem();
        // Keeps up to ten pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate their remote fragments.
        viewPager.setOffscreenPageLimit(10);
        viewPager.setAdapter(remotePagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }
    int currentPage;
    private void loadFragmentMenu() {
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getWritableDatabase();
        //create a cursor and open the database and the column name
        Cursor cursor = database.query("fragment_menu_name", new String[]{"_id", "remote_fragment","device"}, "_ID", null, null, null, null);

        if (cursor.getCount()>0){
            // Walking from the last row back to the first gives the same order that
            // MyRemoteList.loadSavedRemotes uses, so a position picked in that list is the tab
            // index here.
            cursor.moveToLast();
            fragmentNames.add(cursor.getString(cursor.getColumnIndexOrThrow("remote_fragment")));
            // Every saved remote gets the same fixed frequency and frame strings, and its device
            // name goes into deviceNames at the same index.
            frequencies.add("34000");
            mainFrames.add("127 63 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 48 16 2714");
            deviceNames.add(cursor.getString(cursor.getColumnIndexOrThrow("device")));
            while (cursor.moveToPrevious()) {
                fragmentNames.add(cursor.getString(cursor.getColumnIndexOrThrow("remote_fragment")));
                frequencies.add("34000");
                mainFrames.add("127 63 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 16 16 16 16 48 16 16 16 16 16 16 16 16 16 16 16 48 16 2714");
                deviceNames.add(cursor.getString(cursor.getColumnIndexOrThrow("device")));
            }
            cursor.close();
        }
        viewPager = findViewById(R.id.vpPager);
        viewPager.setOffscreenPageLimit(10);
        tabLayout = findViewById(R.id.pager_header);
        currentPage = viewPager.getCurrentItem();
        deviceRemotePagerAdapter = new DeviceRemotePagerAdapter(getSupportFragmentManager(), fragmentNames, frequencies, mainFrames, "test",deviceNames,saveRemoteMode);
        viewPager.setCurrentItem(getLastFragmentIndex());
        viewPager.setAdapter(deviceRemotePagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Selects the saved tab once the adapter supplies pages; an index past the last page is
        // clamped by ViewPager.
        viewPager.setCurrentItem(getLastFragmentIndex());
        // Registered after setup, so the selections made by setupWithViewPager and setCurrentItem
        // do not reach it. Later selections store the tab position through prefsEditor, which
        // onCreate assigns right after this method returns.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                prefsEditor.putString("", "" + tab.getPosition());
                 prefsEditor.apply();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                prefsEditor.putString("", "" + tab.getPosition());
               prefsEditor.apply();
            }
        });
    }
    //method which sets the Activity to null
    public void ActivityNull() {
        // Passing null to putString removes the key, so MainActivity.readRemoteTable reads back
        // its default of null after this runs.
        SharedPreferences preferences = getSharedPreferences("Activity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("", null);
        editor.apply();
    }

    //method that counts the number of items in the database
    public int countFragmentMenus() {
        dbHelper = new DatabaseHelper(this);
        database = dbHelper.getReadableDatabase();
        // create a new cursor
        Cursor cursor = database.query("fragment_menu_name", new String[]{"_id", "remote_fragment","device" }, "_ID", null, null, null, null);
        // get a count of number of remotes
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count;
    }

    /**
     * Parses lastFragmentIndex and falls back to 0 on any failure, so "3" gives 3 while "" or a
     * non-numeric extra gives tab 0; the result is also kept in currentTabIndex.
     */
    public  int getLastFragmentIndex(){
        try{
            currentTabIndex = Integer.parseInt(lastFragmentIndex);
        }catch (Exception e){
            currentTabIndex = 0;
        }
        return currentTabIndex;
    }
    boolean backPressed=false;//false by default
    @Override
    public void onBackPressed() {
        // A second press within 20 seconds of the first leaves the screen: super.onBackPressed
        // finishes this activity, the stored Activity value is cleared, and MainActivity starts.
        if (backPressed){
            super.onBackPressed();
            nextIntent = new Intent(FragLoadingTempletedActivity.this, MainActivity.class);
            ActivityNull();
            startActivity(nextIntent);
        }else {
            // The first press only warns, may show the rate dialog and arms the flag; the delayed
            // runnable disarms it after 20 seconds.
            backPressed=true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            rateDialogHelper.maybeShowRateDialog(this);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressed=false;
                }
            }, 20000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_activity_fragment);
        // Created before the branch below because onBackPressed calls it on every path; the
        // saved-remote branch replaces it with a fresh instance.
        rateDialogHelper = new RateDialogHelper(this);
        interstitialAdHelper = new InterstitialAdHelper(this, this);
        interstitialAdHelper.loadInterstitialAd();
        // A fresh start reads the three strings from the intent extras, defaulting each to empty.
        // A recreation reads the values that onSaveInstanceState stored; these are Strings, so the
        // casts hold.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                 brand = "";
                deviceName="";
                saveRemoteMode ="";
            } else {
                brand= extras.getString("STRING_I_NEED", "");
                deviceName=extras.getString("STRING_I_NEED_FOR_DEVICES","");
                saveRemoteMode = extras.getString("STRING_For_SAVEREMOTE", "");
                Log.v(">>>>", ">>>" + brand);
                Log.v(">>>>", ">>>" + deviceName);
                Log.v(">>>>", ">>>" + saveRemoteMode);
            }
        } else {
            brand= (String) savedInstanceState.getSerializable("STRING_I_NEED");
            deviceName= (String) savedInstanceState.getSerializable("STRING_I_NEED_FOR_DEVICES") ;
            saveRemoteMode= (String) savedInstanceState.getSerializable("STRING_For_SAVEREMOTE");
        }
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                brand = "";
                deviceName="";
                saveRemoteMode ="";
            } else {
                brand= extras.getString("STRING_I_NEED", "");// Get information from previous activity with identifier
                deviceName=extras.getString("STRING_I_NEED_FOR_DEVICES","");
                saveRemoteMode = extras.getString("STRING_For_SAVEREMOTE","");
                Log.v(">>>>", ">>>" + brand);
                Log.v(">>>>", ">>>" + deviceName);
                Log.v(">>>>", ">>>" + saveRemoteMode);
            }
        } else {
            brand= (String) savedInstanceState.getSerializable("STRING_I_NEED");
            deviceName= (String) savedInstanceState.getSerializable("STRING_I_NEED_FOR_DEVICES") ;
            saveRemoteMode= (String) savedInstanceState.getSerializable("STRING_For_SAVEREMOTE");
        }
        // Callers of the saved remotes send the tab to open in STRING_I_NEED.
        lastFragmentIndex = brand;
        // Mode "list" loads the power rows for brand and device. Any other mode opens the saved
        // remotes when at least one exists and returns to MainActivity when none do.
        if("list".equals(saveRemoteMode)){
            loadRemoteFragments();
        } else if ((countFragmentMenus() > 0)) {
            rateDialogHelper= new RateDialogHelper(this);
            loadFragmentMenu();
            SharedPreferences sharedPreferences = this.getSharedPreferences("Activity", Context.MODE_PRIVATE);
            // prefsEditor has to be set before any tab selection, since the listener added in
            // loadFragmentMenu writes through it; here the stored tab is reset to "0" for each new
            // load.
            prefsEditor = sharedPreferences.edit();
            prefsEditor.putString("", "0");
            prefsEditor.apply();
            // onFinish fires 10 seconds after start; the 20-second interval is longer than the
            // total, and onTick does nothing.
            CountDownTimer timer = new CountDownTimer(10_000, 20_000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }
                @Override
                public void onFinish() {
                    // Skips the dialog if the activity is already closing or gone (recreated after
                    // a rotation, say) when the timer ends.
                    if (!isFinishing() && !isDestroyed()) {
                        rateDialogHelper.maybeShowRateDialog(FragLoadingTempletedActivity.this);
                    }
                }
            }.start();
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Keeps the extras for a recreation (a rotation, say), where onCreate reads them back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("STRING_I_NEED", brand);
        outState.putString("STRING_I_NEED_FOR_DEVICES", deviceName);
        outState.putString("STRING_For_SAVEREMOTE", saveRemoteMode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement

        if (id==R.id.Add_new_remote) {
            // Clears the stored Activity value and starts MainActivity, then still falls through
            // to super's result because this branch does not return.
            Intent intent = new Intent(this, MainActivity.class);
            ActivityNull();
            startActivity(intent);
        }
        if (id==R.id.Vibration){
            // Flips the checkmark and stores the new state under "checkbox" in the "Vibration"
            // preferences; returning true marks the item as handled.
            Boolean st = !item.isChecked();
            item.setChecked(st);
            SharedPreferences sharedPreferences = getSharedPreferences("Vibration", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
            prefsEditor.putBoolean("checkbox", item.isChecked());
            prefsEditor.apply();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.chekable_menu, menu);

        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true reports the up navigation as handled; this activity is not finished, and
        // MainActivity starts on top of it.
        nextIntent = new Intent(this, MainActivity.class);
        ActivityNull();
        startActivity(nextIntent);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
