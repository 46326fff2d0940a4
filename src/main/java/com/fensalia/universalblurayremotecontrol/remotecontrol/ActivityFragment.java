/*
 * Shows the button pages of one device model, built from records in the remote database. onCreate
 * takes the model, device and last page from the intent extras or from saved state, then
 * CheckDatabaseFirebase either shows a network dialog or starts listening on the model's Power
 * node. Each data delivery refills three parallel lists, rebuilds the ButtonPagerAdapter and tab
 * strip, and, on the first delivery after onCreate set onetimeCheck, jumps to the remembered page.
 * Back returns to MainActivity, and every onStop empties the local power table.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensalia.universalblurayremotecontrol.R;

import java.util.ArrayList;

import data.DatabaseHelper;
import helper.ActivityHelper;
import database.FirebaseDatabaseSource;
import database.FirebaseModel;
import database.FirebaseRef;
import database.FirebaseSnapshot;
import database.FirebaseValueListener;
import database.FirebaseError;

@FirebaseModel
@Keep
public class ActivityFragment extends AppCompatActivity {
    FirebaseRef myRef;
    TabLayout tabLayout;
    int pagerPostion;
    SQLiteDatabase db;
    public DatabaseHelper mDbHelper;
    ViewPager vpPager;
    ButtonPagerAdapter adapterViewPager;
    String model;
    String device;
    /**
     * Page index kept as text; onCreate turns null into "0" so the later Integer.parseInt always
     * gets a value.
     */
    String fragmentPosition ="";
    /**
     * Set by onCreate and cleared after the first delivery, so the remembered page is applied at
     * most once per creation.
     */
    Boolean onetimeCheck=false;
    /**
     * Parallel lists: index i of frag, freq and mainFrame all come from the same child record, in
     * snapshot order.
     */
    ArrayList<String> frag = new ArrayList<String>();
    ArrayList<String> freq = new ArrayList<String>();
    ArrayList<String> mainFrame = new ArrayList<String>();



    /**
     * Needs model and device set by onCreate, since both go into the node path; with no connection
     * it only shows the dialog and loads nothing.
     */
    private void CheckDatabaseFirebase() {

        if (NetworkAvailibilityCheck()) {
            // For example, device "BluRayPlayers" and model "X" give the root string, then
            // "/BluRayPlayers/X/Power".
            String firebaseNode = getString(R.string.firebase) + "/" + device + "/" + model + "/Power";
            Log.v("", "");

            myRef = FirebaseDatabaseSource.getInstance().getReference(firebaseNode);
            // The spinner stays up until the first delivery or a cancellation dismisses it.
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage("Loading Data...");
            progress.show();

            // Read from the database
            myRef.addValueEventListener(new FirebaseValueListener() {
                @Override
                public void onDataChange(FirebaseSnapshot dataSnapshot) {
                    // A later delivery replaces the pages instead of adding to them.
                    frag.clear();
                    freq.clear();
                    mainFrame.clear();
                    // Each child of the Power node becomes one page entry.
                    for (FirebaseSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        try {
                            FireBaseDataBaseInformation importData = postSnapshot.getValue(FireBaseDataBaseInformation.class);

                            frag.add(importData.getFragment());
                            freq.add(importData.getFrequency());
                            mainFrame.add(importData.getMain_frame());
                        } catch (Exception c) {

                            // Reached when mapping to the all-String class throws; this class
                            // takes a numeric frequency, and String.valueOf turns, for example,
                            // 100 into "100" so freq stays a list of strings.
                            FireBaseDataBaseInformationInt importDataInt = postSnapshot.getValue(FireBaseDataBaseInformationInt.class);
                            frag.add(importDataInt.getFragment());
                            freq.add(String.valueOf(importDataInt.getFrequency()));
                            mainFrame.add(importDataInt.getMain_frame());
                        }

                    }

                    // With no records the model picker is opened, but the code below still runs
                    // and builds an adapter with empty lists.
                    if ((frag.size() == 0) && (freq.size() == 0) && (mainFrame.size() == 0)) {

                        Intent intent = new Intent(ActivityFragment.this, ProvideDeviceModelName.class);
                        startActivity(intent);

                        Log.v("not found>>>>>>>>>", "Data not found");
                    }
                    progress.hide();
                    progress.dismiss();

                    // Views are looked up on every delivery, so they are only assigned once data
                    // has arrived.
                    vpPager = findViewById(R.id.vpPager);
                    tabLayout = findViewById(R.id.pager_header);
                    pagerPostion = vpPager.getCurrentItem();
                    // A new adapter is built from the current lists on every delivery, replacing
                    // the previous one.
                    adapterViewPager = new ButtonPagerAdapter(getSupportFragmentManager(), frag, freq, mainFrame, model, device);

                    vpPager.setAdapter(adapterViewPager);
                    // Runs after setAdapter so the tab strip takes its tabs from the new adapter.
                    tabLayout.setupWithViewPager(vpPager);

                    if (onetimeCheck) {
                        Log.v(">>>>>>>>Postion", fragmentPosition);
                        // For example "2" selects the third page; text that is not a number makes
                        // parseInt throw.
                        vpPager.setCurrentItem(Integer.parseInt(fragmentPosition), true);

                        // Cleared so later deliveries leave the user on the page they chose.
                        onetimeCheck = false;
                    }
                }

                @Override
                public void onCancelled(FirebaseError error) {
                    // Failed to read value
                    progress.dismiss();
                    Log.v("TAG>>>>>>>>>>", "Failed to read value.", error.getException());
                }

            });

        } else {
            noConnectionDialog();
        }
    }
    /**
     * True only when an active network exists and reports itself connected; a null NetworkInfo
     * counts as offline.
     */
    private boolean NetworkAvailibilityCheck() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes a null string into the "Activity" preferences; apply() saves it in the background.
     */
    public void ActivityNull() {

        SharedPreferences prefsPrivate = getSharedPreferences("Activity", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefsPrivate.edit();

        prefsEditor.putString("", null);

        prefsEditor.apply();

    }

    public void noConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Network error");
        // Not cancelable, so Back and outside taps do not close it; the user must pick one of the
        // two buttons.
        builder.setCancelable(false);
        builder.setMessage("There seems to be a connection problem. Please check your network connection and try again");
        builder.setPositiveButton(
                "Wifi Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }
                }
        );

        builder.setNegativeButton(
                "Cancel", new DialogInterface.OnClickListener()

        {
            public void onClick(DialogInterface dialog, int which) {

                // Cancel opens MainActivity; this activity is not finished here.
                Intent intent = new Intent(ActivityFragment.this, MainActivity.class);
                startActivity(intent);
            }
        }
        );

        builder.show();
    }
    @Override
    public void onBackPressed() {

        // The superclass call finishes this activity before MainActivity is started.
        super.onBackPressed();

        Intent intent = new Intent(ActivityFragment.this,MainActivity.class);

        ActivityNull();
        startActivity(intent);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_activity_fragment);
        ActivityHelper.attachTo(this);

        // A fresh start reads the intent extras, while a recreation reads what onSaveInstanceState
        // stored.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                model= null;
            } else {
                model= extras.getString("STRING_I_NEED");
                device= extras.getString("STRING_I_NEED_FOR_DEVICES");
                fragmentPosition=extras.getString("STRING_I_NEED_FOR_LAST_FRAGMENT");
                // Both branches that read values arm the one-time jump; when the intent has no
                // extras it stays off.
                onetimeCheck=true;
            }
        } else {
            // getSerializable returns the strings stored with putString, as String is
            // Serializable.
            model= (String) savedInstanceState.getSerializable("STRING_I_NEED");
            device= (String) savedInstanceState.getSerializable("STRING_I_NEED_FOR_DEVICES");
            fragmentPosition=(String) savedInstanceState.getSerializable("STRING_I_NEED_FOR_LAST_FRAGMENT");
            onetimeCheck=true;
        }

        if(fragmentPosition == null) {
            fragmentPosition="0";
        }

        // Loading starts only after model, device and fragmentPosition are settled.
        CheckDatabaseFirebase();
    }

    /**
     * Keeps the extras for a recreation (a rotation, say), where onCreate reads them back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("STRING_I_NEED", model);
        outState.putString("STRING_I_NEED_FOR_DEVICES", device);
        outState.putString("STRING_I_NEED_FOR_LAST_FRAGMENT", fragmentPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {

        super.onStop();

        // Every stop, including opening Wi-Fi settings from the dialog, deletes all rows of the
        // power table.
        mDbHelper = new DatabaseHelper(this);
        db = mDbHelper.getWritableDatabase();
        db.execSQL("delete from " + "power");
        db.close();
    }
    @SuppressWarnings("unused")
    public void setCurrentItem (int item, boolean smootchScroll)
    {

        // Moves relative to the current page: on page 2, item -1 selects page 1; call only after a
        // delivery has assigned vpPager.
        vpPager.setCurrentItem(vpPager.getCurrentItem()+item, smootchScroll);
    }
}
