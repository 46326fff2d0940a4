/*
 * Shows one candidate power code for a chosen device and model. The fragment reads its title,
 * frequency, pulse pattern and position from its arguments, turns the pattern into microsecond
 * pulse timings and lets the power button send them. The working button records the title in the
 * local fragment_menu_name table. When the local remote table has no rows for the title yet, it
 * also downloads that remote's button codes through FirebaseRef and stores them, converted the
 * same way, before opening FragLoadingTempletedActivity. The not-working button calls
 * setCurrentItem on the host and, on the last candidate, asks for a model name. Local reads and
 * writes each open a database through a new DatabaseHelper and leave the handle and cursor in
 * shared fields that later steps close.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fensalia.universalblurayremotecontrol.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import data.DatabaseHelper;
import database.FirebaseDatabaseSource;
import database.FirebaseError;
import database.FirebaseRef;
import database.FirebaseSnapshot;
import database.FirebaseValueListener;

public class PowerFragment extends Fragment {

    /**
     * Title of this candidate code. It is the match key in both local tables, the last segment of
     * the download path and the fragment column of stored rows.
     */
    private String remoteFragment;
    private String frequencyText;
    private String pattern;
    /**
     * Zero-based position of this candidate among totalSize; the not-working button compares it
     * with totalSize - 1.
     */
    private int index;
    /**
     * Filled by parsePulseTimings and reassigned inside the download callback for each entry it
     * stores, so it holds whichever array was written last.
     */
    private int[] pulseTimings;
    private String[] patternParts;
    /**
     * Carrier frequency in hertz, set in onCreateView; it is 38000 when the text is empty, null or
     * not a number.
     */
    private int frequency;
    /**
     * dbHelper, database and cursor are shared: each helper method overwrites them, and the
     * working-button handler closes database and cursor again after the helpers return.
     */
    public DatabaseHelper dbHelper;
    SQLiteDatabase database;
    Cursor cursor;
    FirebaseRef firebaseref;
    String device;
    String model;
    int totalSize;
    String mainframe;
    /**
     * Assigned only on the working-button paths that open FragLoadingTempletedActivity, and
     * dismissed in onDestroyView.
     */
    ProgressDialog settingUpDialog;


    /**
     * The arguments go under fixed keys that onCreate reads back, so the fragment must be built
     * here rather than with the bare constructor.
     */
    public static PowerFragment newInstance(int someInt, String someTitle, String someFreq, String somePat, String someModel, String someDevice, int someTotal) {
        PowerFragment powerFragment = new PowerFragment();
        Bundle args = new Bundle();
        args.putInt("someInt", someInt);
        args.putString("someTitle", someTitle);
        args.putString("someFreq", someFreq);
        args.putString("somePat", somePat);
        args.putString("someModel", someModel);
        args.putString("someDevice", someDevice);
        args.putInt("someTotalSize", someTotal);
        powerFragment.setArguments(args);
        return powerFragment;
    }

    /**
     * Scans the returned rows of fragment_menu_name, comparing remote_fragment with this title,
     * and stops at the first match. An empty table gives false, and a row with a null
     * remote_fragment throws NullPointerException on equals.
     */
    public boolean isFragmentSaved() {
        Boolean inserted = false;
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        String[] projection = {
                "_id",
                "remote_fragment",
                "device",

        };

        // With a bare column as the WHERE clause, SQLite keeps the rows whose _ID is non-null and
        // non-zero.
        String selection = "_ID";

        cursor = database.query(
                "fragment_menu_name",  // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                null,         // The values for the WHERE clause
                null,                   //Don't group the rows
                null,                   // don't filter by row groups


                null               // The sort order
        );
        while (cursor.moveToNext() && !inserted) {
            String remote = cursor.getString(
                    cursor.getColumnIndexOrThrow("remote_fragment"));
            if (remote.equals(remoteFragment)) {
                inserted = true;
            }
        }

        // Both are closed before returning, so the shared fields hold closed objects afterwards.
        database.close();
        cursor.close();
        return inserted;
    }

    /**
     * Runs the same scan as isFragmentSaved, but over the fragment column of the remote table that
     * setupRemote's callback fills. True means button codes for this title are already stored.
     */
    public boolean isFragmentInRemote() {
        Boolean inserted = false;
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getReadableDatabase();
        String[] projection = {
                "fragment",
                "_id",


        };

        String selection = "_ID";

        cursor = database.query(
                "remote",  // The table to query
                projection,             // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                null,         // The values for the WHERE clause
                null,                   //Don't group the rows
                null,                   // don't filter by row groups


                null               // The sort order
        );
        while (cursor.moveToNext() && !inserted) {
            String remote = cursor.getString(
                    cursor.getColumnIndexOrThrow("fragment"));
            if (remote.equals(remoteFragment)) {
                inserted = true;
            }
        }

        database.close();
        cursor.close();
        return inserted;
    }



    /**
     * Needs frequency and patternParts set by onCreateView. Integer division gives microseconds
     * per carrier cycle, and each count is multiplied by it: at 38000 Hz the multiplier is 26, so
     * 21 becomes 546 and 340 becomes 8840. A frequency of 0 throws ArithmeticException, a
     * non-integer part throws NumberFormatException, and very large products wrap silently as int.
     */
    public void parsePulseTimings() {
        int multiplier = 1000000 / frequency;
        List<String> stringList = new ArrayList<>(Arrays.asList(patternParts));
        pulseTimings = new int[stringList.size()];
        for (int i = 0; i < stringList.size(); i++) {


            int intValue = Integer.parseInt(stringList.get(i));
            int finalTiming = intValue * multiplier;
            pulseTimings[i] = finalTiming;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for fragments built through newInstance, and these keys
        // match the ones written there.
        index = getArguments().getInt("someInt");
        remoteFragment = getArguments().getString("someTitle");
        frequencyText = getArguments().getString("someFreq");
        pattern = getArguments().getString("somePat");
        model = getArguments().getString("someModel");
        device = getArguments().getString("someDevice");
        totalSize =  getArguments().getInt("someTotalSize");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_power, container, false);
        final View remote = rootView;
        final Activity host = getActivity();
        try {
            // A null frequencyText throws on length() and lands in the catch. Null, empty and
            // non-numeric text therefore all fall back to 38000.
            if (frequencyText.length() > 0) {
                frequency = Integer.parseInt(frequencyText);
            } else {
                frequency = 38000;
            }
        } catch (Exception e) {
            frequency = 38000;
        }

        try {
            // Only a null pattern reaches the catch. Parts must be separated by single spaces,
            // because an empty pattern or a double space yields an empty part that
            // parsePulseTimings cannot parse.
            patternParts = pattern.split(" ");
        } catch (Exception e) {
            pattern = "340 170 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 21 21 63 21 63 21 63 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 1560 340 85 22 3812";
            patternParts = pattern.split(" ");
        }

        // Runs outside any try, so a parse failure here propagates out of onCreateView.
        parsePulseTimings();

        // A switch on a String throws NullPointerException when device is null.
        switch (device) {
            case "Blu-ray Player":

                break;
            case "TV":

                break;
            case "DVD Player":

                break;


        }

        rootView.findViewById(R.id.power).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                    // A new transmitter is built on every press from the current frequency and
                    // pulseTimings. Any exception while building or sending shows a toast and
                    // opens NonIRMessage.
                    IrTransmitListener irTransmitter = new IrTransmitListener(frequency, pulseTimings, remote, getActivity());
                    irTransmitter.transmitIr();


                } catch (Exception e) {
                    Toast.makeText(host, "IR Not Supported", Toast.LENGTH_SHORT).show();

                    Intent intent = new Intent(getActivity(), NonIRMessage.class);
                    startActivity(intent);

                }
            }
        });


        rootView.findViewById(R.id.working).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // There are three outcomes. Without a network, the error dialog appears. A title
                // that is neither in the menu nor in the remote table is downloaded with
                // setupRemote and the power table is emptied. Otherwise resetMenuEntry rewrites
                // the menu row, and only those paths add STRING_I_NEED = "0".
                boolean saved = isFragmentSaved();
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Activity", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (!saved)
                    if (isNetworkAvailable()) {
                        if (!isFragmentInRemote()) {


                            // setupRemote must run before resetPowerTable. resetPowerTable closes
                            // the cursor field without querying, so it relies on the cursor
                            // assigned by an earlier query in this handler.
                            setupRemote();
                            resetPowerTable();
                            editor.putString("", "0");
                            editor.apply();
                            Intent intent = new Intent(getActivity(), FragLoadingTempletedActivity.class);
                            // These close the handles that the helpers called above left in the
                            // shared fields.
                            database.close();
                            cursor.close();
                            startActivity(intent);
                            // The dialog is shown after startActivity and kept in settingUpDialog
                            // so onDestroyView can dismiss it.
                            settingUpDialog = ProgressDialog.show(getActivity(), "", "Setting Up Your Remote...", true);
                        } else {
                            editor.putString("", "0");
                            editor.apply();
                            resetMenuEntry();
                            Intent intent = new Intent(getActivity(), FragLoadingTempletedActivity.class);
                            intent.putExtra("STRING_I_NEED", "0");
                            database.close();
                            cursor.close();
                            startActivity(intent);
                            settingUpDialog = ProgressDialog.show(getActivity(), "", "Setting Up Your Remote...", true);
                        }
                    } else {
                        showNetworkError();
                    }
                else {
                    if (isNetworkAvailable()) {

                        // A saved title always goes through resetMenuEntry and never setupRemote,
                        // so its codes are not downloaded again.
                        editor.putString("", "0");
                        editor.apply();
                        resetMenuEntry();
                        Intent intent = new Intent(getActivity(), FragLoadingTempletedActivity.class);
                        intent.putExtra("STRING_I_NEED", "0");
                        database.close();
                        cursor.close();
                        startActivity(intent);
                        settingUpDialog = ProgressDialog.show(getActivity(), "", "Setting Up Your Remote...", true);
                    } else {
                        showNetworkError();
                    }
                }


            }
        });

        rootView.findViewById(R.id.notworking).setOnClickListener(new View.OnClickListener() {
            // The host activity must be an ActivityFragment, because the handler casts it before
            // calling setCurrentItem(1, true).
            @Override
            public void onClick(View view) {
                ((ActivityFragment) host).setCurrentItem(1, true);
                // index is zero-based, so with totalSize 5 this passes only at index 4, the last
                // candidate; model and device are then passed on.
                if (index == totalSize - 1) {
                    Intent intent = new Intent(getActivity(),ProvideDeviceModelName.class);
                    intent.putExtra("STRING_I_NEED", model);

                    intent.putExtra("STRING_I_NEED_FOR_DEVICES", device);
                    startActivity(intent);

                }


            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The "Setting Up Your Remote..." dialog goes with the screen, so its window does not leak.
        if (settingUpDialog != null) {
            settingUpDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();


    }


    ////////////////////////THIS CODE DOWNLOADS THE REMOTE'S BUTTON CODES FROM FIREBASE AND PLACES THEM IN THE SQLite DATABASE////////////////////////
    private void setupRemote() {
        // Inserts this title into fragment_menu_name at once, then attaches a listener whose
        // onDataChange converts each child and inserts it as a remote row. The progress dialog is
        // dismissed and the handles are closed right after the listener is attached, without
        // waiting for the callback.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Setting Up Your Remote...");
        progressDialog.show();
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        String[] projection = {
                "_id",
                "remote_fragment",
                "device",

        };

        cursor = database.query(
                "fragment_menu_name",  // The table to query
                projection,             // The array of columns to return (pass null to get all)
                "_ID",             // The columns for the WHERE clause
                null,         // The values for the WHERE clause
                null,                   //Don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );

        ContentValues contentvalue = new ContentValues();
        contentvalue.put("remote_fragment", remoteFragment);
        contentvalue.put("device", device);
        database.insert("fragment_menu_name", null, contentvalue);

        // For device "TV", model "M1" and title "Power 2", the path is the R.string.firebase value
        // followed by /TV/M1/Power 2.
        String path = getString(R.string.firebase) + "/" + device + "/" + model + "/" + remoteFragment;
        Log.v("value123", "" + path);
        firebaseref = FirebaseDatabaseSource.getInstance().getReference(path);
        firebaseref.addValueEventListener(new FirebaseValueListener() {
            @Override
            public void onDataChange(FirebaseSnapshot dataSnapshot) {
                // The callback opens its own writable database through dbHelper and its own
                // cursor, and closes both at its end.
                database = dbHelper.getWritableDatabase();
                String[] projection = {"_id", "button_fragment", "device", "brand", "fragment", "main_frame", "frequency"};
                Cursor cursor = database.query("remote", projection, "_id", null, null, null, null);
                ContentValues remoteValues = new ContentValues();
                FireBaseDataBaseInformation information;
                for (FirebaseSnapshot child : dataSnapshot.getChildren()) {
                    // 26 equals 1000000 / 38000 in integer division, the same multiplier the
                    // default frequency gives in parsePulseTimings.
                    int multiplier = 26;
                    try {
                        // Any exception in this block, including a failed getValue or a
                        // non-numeric pattern part, sends the child to the catch, which retries
                        // reading it as FireBaseDataBaseInformationInt. A null value is skipped
                        // without a retry.
                        information = child.getValue(FireBaseDataBaseInformation.class);
                        if (information == null) {
                            continue;
                        }
                        int frequencyMultiplier = 26;
                        try {
                            // A frequency of "40000" gives 1000000 / 40000 = 25. A null,
                            // non-numeric or zero frequency throws, and 26 is kept.
                            frequencyMultiplier = 1000000 / Integer.parseInt(information.getFrequency());
                        } catch (Exception e) {
                            // keep the default multiplier
                        }
                        List<String> stringList;
                        try {
                            // A null main frame makes split throw, and the fixed fallback pattern
                            // is used instead.
                            stringList = new ArrayList<>(Arrays.asList(information.getMain_frame().split(" ")));
                        } catch (Exception e) {
                            stringList = new ArrayList<>(Arrays.asList("340 170 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 21 21 63 21 63 21 63 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 1560 340 85 22 3812"
                                    .split(" ")));
                        }
                        pulseTimings = new int[stringList.size()];
                        for (int i = 0; i < stringList.size(); i++) {
                            int intValue = Integer.parseInt(stringList.get(i));
                            pulseTimings[i] = intValue * frequencyMultiplier;
                        }
                        // Arrays.toString gives, for example, "[546, 273]". Removing the brackets
                        // leaves "546, 273", and the regex strips the listed symbols, so
                        // main_frame is stored as comma-and-space separated values.
                        mainframe = Arrays.toString(pulseTimings);
                        mainframe = mainframe.replace("[", "");
                        mainframe = mainframe.replace("]", "");
                        mainframe = mainframe.replaceAll("[|?*<\">+\\[\\]/']", "");
                        Log.v(">>>>>>>>>>>", ">>>>>>>>" + remoteFragment);
                        // remoteValues is reused across children, but all six keys are put again
                        // before each insert, so no value carries over.
                        remoteValues.put("fragment", remoteFragment);
                        remoteValues.put("button_fragment", information.getFragment());
                        remoteValues.put("device", device);
                        remoteValues.put("brand", model);
                        remoteValues.put("main_frame", mainframe);
                        remoteValues.put("frequency", information.getFrequency());
                        database.insert("remote", null, remoteValues);
                    } catch (Exception e) {
                        // the entry stores its frequency as a number
                        FireBaseDataBaseInformationInt informationInt = child.getValue(FireBaseDataBaseInformationInt.class);
                        if (informationInt != null) {
                            try {
                                // Here getFrequency returns an int. A value of 0 throws
                                // ArithmeticException, which is caught, and 26 is kept.
                                multiplier = 1000000 / informationInt.getFrequency();
                            } catch (Exception e1) {
                                // keep the default multiplier
                            }
                            List<String> stringList;
                            try {
                                stringList = new ArrayList<>(Arrays.asList(informationInt.getMain_frame().split(" ")));
                            } catch (Exception e1) {
                                stringList = new ArrayList<>(Arrays.asList("340 170 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 21 21 63 21 63 21 63 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 21 63 21 63 21 63 21 63 21 63 21 63 21 1560 340 85 22 3812"
                                        .split(" ")));
                            }
                            pulseTimings = new int[stringList.size()];
                            for (int i = 0; i < stringList.size(); i++) {
                                // Unlike the first branch, a non-numeric part here is not caught.
                                // The exception leaves onDataChange, skipping the remaining
                                // children and the closes below.
                                int intValue = Integer.parseInt(stringList.get(i));
                                pulseTimings[i] = intValue * multiplier;
                            }
                            mainframe = Arrays.toString(pulseTimings);
                            mainframe = mainframe.replace("[", "");
                            mainframe = mainframe.replace("]", "");
                            mainframe = mainframe.replaceAll("[|?*<\">+\\[\\]/']", "");
                            // The int frequency is stored as text, so both branches fill the
                            // frequency column the same way.
                            String frequencyValue = String.valueOf(informationInt.getFrequency());
                            remoteValues.put("fragment", remoteFragment);
                            remoteValues.put("button_fragment", informationInt.getFragment());
                            remoteValues.put("device", device);
                            remoteValues.put("brand", model);
                            remoteValues.put("main_frame", mainframe);
                            remoteValues.put("frequency", frequencyValue);
                            database.insert("remote", null, remoteValues);
                        }
                    }
                }
                cursor.close();
                database.close();
            }

            @Override
            public void onCancelled(FirebaseError error) {
                // Only logs the error; nothing is written and the user sees no message.
                Log.v("TAG>>>>>>>>>>", "Failed to read value.", error.getException());
            }
        });
        progressDialog.dismiss();
        cursor.close();
        database.close();
    }


    /**
     * Empties the whole power table and sets the preference. The cursor.close() below acts on the
     * cursor field from an earlier query, since this method runs none.
     */
    private void resetPowerTable() {
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Activity", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("", "0");

        editor.apply();
        database.execSQL("delete from power");
        cursor.close();
        database.close();


    }


    /**
     * Deleting first and then inserting leaves exactly one menu row for this title; only rows
     * named exactly so are deleted.
     */
    private void resetMenuEntry() {
        // Opens its own writable database. The delete binds remoteFragment as a query argument, so
        // titles containing quotes or other SQL characters are matched literally.
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();

        // Define 'where' part of query.
        String selection = "remote_fragment = ?";
// Specify arguments in placeholder order.
        String[] selectionArgs = {remoteFragment};
// Issue SQL statement.
        database.delete("fragment_menu_name", selection, selectionArgs);

        String[] projection = {
                "_id",
                "remote_fragment",
                "device",

        };

        String querySelection = "_ID";

        cursor = database.query(
                "fragment_menu_name",  // The table to query
                projection,             // The array of columns to return (pass null to get all)
                querySelection,         // The columns for the WHERE clause
                null,         // The values for the WHERE clause
                null,                   //Don't group the rows
                null,                   // don't filter by row groups


                null               // The sort order
        );


        ContentValues contentvalue = new ContentValues();
        contentvalue.put("remote_fragment", remoteFragment);
        contentvalue.put("device", device);

        database.insert("fragment_menu_name", null, contentvalue);
        database.close();
        cursor.close();


    }


    /////////////////////////THIS CODE RANGE CHECKS THE NETWORK CONNECTION OF THE USER AND ASKS THE USER TO ENABLE NETWORK CONNECTIVITY IF NOT ENABLED/////////////////////////
    private boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no active network. That counts as
        // unavailable, the same as a network that is present but not connected.
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void showNetworkError() {

        // Needs the fragment to be attached, since it uses getContext(). Wi-Fi Settings opens the
        // system Wi-Fi screen and Cancel starts MainActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Network error");
        builder.setMessage("There seems to be a connection problem. Please check your network connection and " +
                "try again");
        builder.setPositiveButton("Wifi Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);

            }
        }).show();

    }


}
