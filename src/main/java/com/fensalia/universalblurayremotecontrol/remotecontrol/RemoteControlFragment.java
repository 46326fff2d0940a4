/*
 * Shows one page of a named remote, the title, for a given device type. newInstance packs the
 * arguments into a bundle, onCreate unpacks them into fields, and onCreateView inflates the
 * Blu-ray layout and calls setupButtons, which reads the remote rows whose fragment equals the
 * title: each code whose button name matches a view tag becomes that view's listener, the rest
 * fill a grid, and Select or Enter can stand in for OK and Last for Back. Save, Delete and the
 * last-page button change the fragment_menu_name table and move to other screens. The dbHelper,
 * database and cursor fields are reassigned by each helper that opens the database, and later
 * close calls act on whatever was opened last.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fensalia.universalblurayremotecontrol.R;

import java.util.ArrayList;
import java.util.Objects;

import data.DatabaseHelper;

/**
 * A fragment showing one remote page: it binds the stored IR codes to the
 * buttons of the layout and lists the remaining ones in a grid.
 */
public class RemoteControlFragment extends Fragment{
    /**
     * Zero-based position in the pager; compared with totalSize to find the last page.
     */
    public int pageIndex;
    /**
     * Name of the remote; used as the key in both the remote and fragment_menu_name tables.
     */
    private String title;
    public String frequency;

    public String pattern;
    public DatabaseHelper dbHelper;
    String model;
     String device;
    Cursor cursor;
    SQLiteDatabase database;
    /**
     * Codes with no matching tagged view; setupButtons fills it and the grid shows it, so it must
     * exist before setupButtons runs.
     */
    ArrayList buttons ;
    GridView gridView;
    RemoteButtonClickListener pendingClickListener;
    int totalSize = 0;
    /**
     * With "list" the Delete button is hidden.
     */
    String checkMode = "";

    /**
     * Closes the cursor field without opening one, so it relies on a cursor left by an earlier
     * query, as saveMenuEntry leaves just before it in the save click.
     */
    private void resetPower() {
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        SharedPreferences preferences = requireActivity().getSharedPreferences("Activity", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = preferences.edit();

        ed.putString("", "0");//reseting power
        ed.apply();
        // Removes every row of power, not only rows tied to this remote.
        database.execSQL("delete from power");
        cursor.close();
        database.close();
    }

    /**
     * Appends a menu row for this title and device without checking for an existing one; the save
     * click calls it only after isStored returns false.
     */
    private void saveMenuEntry(){
        dbHelper = new DatabaseHelper(getActivity());
        database = dbHelper.getWritableDatabase();
        String[] columns = { "_id","remote_fragment","device"};
        // The rows of this query are not read; it leaves an open cursor that resetPower closes
        // later.
        cursor = database.query("fragment_menu_name", columns, "_ID", null,null, null, null);
        ContentValues values = new ContentValues();

        values.put("remote_fragment",title);
        values.put("device",device);

        database.insert("fragment_menu_name", null, values);
        database.close();
    }

    /**
     * Deletes every menu row named exactly as the title, then inserts one fresh row.
     */
    private void replaceMenuEntry(){
            dbHelper = new DatabaseHelper(getActivity());
            database = dbHelper.getWritableDatabase();

            database.delete("fragment_menu_name", "remote_fragment = ?", new String []{title });
            String[] columns = { "_id","remote_fragment","device"};
            cursor = database.query("fragment_menu_name", columns, "_ID", null,null, null, null);
            ContentValues values = new ContentValues();

            values.put("remote_fragment",title);
            values.put("device",device);

            database.insert("fragment_menu_name", null, values);
            database.close();
            cursor.close();
    }
    /**
     * The bundle keys here must match those read in onCreate; fragment arguments survive the
     * fragment being recreated, unlike plain fields.
     */
    public static RemoteControlFragment newInstance(int pageIndex, String title, String freq, String pat,String model,String device, int totalSize, String checkMode) {
        RemoteControlFragment pageFragment = new RemoteControlFragment();
        Bundle args = new Bundle();

        args.putInt("someInt", pageIndex);
        args.putString("someTitle", title);
        args.putString("someFreq", freq);
        args.putString("somePat", pat);
        args.putString("someModel", model);
        args.putString("someDevice", device);
        args.putInt("someTotalSize", totalSize);
        args.putString("someCheck", checkMode);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    /**
     * Must run after rootView is inflated and buttons is created; it iterates and closes the
     * cursor that loadRemote opens.
     */
    public void setupButtons() {
        Boolean selectFound = false,lastFound = false,okBound = false,backBound = false,enterFound = false;
        loadRemote();
        final int rowCount =  cursor.getCount();
        String selectFrame = "";
        String enterFrame = "";
        String lastFrame = "";
        int selectFreq = 0;
        int enterFreq = 0;
        int lastFreq = 0;

        if (rowCount > 0) {
            while (cursor.moveToNext()) {
                // The frequency column is read as text; a non-numeric value throws
                // NumberFormatException here.
                frequencyValue = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("frequency")));
                mainFrame = cursor.getString(cursor.getColumnIndexOrThrow("main_frame"));
                String fragment = cursor.getString(cursor.getColumnIndexOrThrow("button_fragment"));
                // The button name doubles as the view tag, so a row binds only if the layout has a
                // view tagged with the same text.
                View find = rootView.findViewWithTag(fragment);
                if (find != null) {
                    switch (fragment) {
                        case "OK":
                            // Recorded so that a Select or Enter row does not later replace this
                            // binding.
                            okBound = true;

                            rootView.findViewWithTag("OK").setOnClickListener(new RemoteButtonClickListener(getActivity(), frequencyValue, mainFrame,rootView));

                            break;

                        case "Back":
                            backBound = true;
                            rootView.findViewWithTag("Back").setOnClickListener(new RemoteButtonClickListener(getActivity(), frequencyValue, mainFrame,rootView));

                            break;

                        case "Volume_Up":
                            // Volume keys get a RepeatTouchListener wrapping the sender instead of
                            // a plain click listener like the other keys.
                            rootView.findViewWithTag("Volume_Up").setOnTouchListener(new RepeatTouchListener(150, 150, new RemoteButtonClickListener(getActivity(), frequencyValue, mainFrame,rootView)));
                            break;

                        case "Volume_Down":
                            rootView.findViewWithTag("Volume_Down").setOnTouchListener(new RepeatTouchListener(150, 150, new RemoteButtonClickListener(getActivity(), frequencyValue, mainFrame,rootView)));
                            break;

                        default:

                            rootView.findViewWithTag(fragment).setOnClickListener(new RemoteButtonClickListener(getActivity(), frequencyValue, mainFrame,rootView));
                            break;
                    }
                } else {
                    // Buttons missing from the layout go to the grid; some can stand in for OK and Back
                    switch (fragment) {
                        // Only Select, Last and Enter are remembered; when one appears in several
                        // rows, the last row read wins because each overwrites the stored code.
                        case "Select":
                            selectFound = true;
                            selectFreq = frequencyValue;
                            selectFrame = mainFrame;
                            break;

                        case "Last":
                            lastFound = true;
                            lastFreq = frequencyValue;
                            lastFrame = mainFrame;
                            break;
                        case "Enter":
                            enterFound = true;
                            enterFreq = frequencyValue;
                            enterFrame = mainFrame;
                            break;
                    }
                    // Every unmatched row, remembered or not, also becomes a grid button.
                    buttons.add(new RemoteButton(getActivity(), cursor.getString(cursor.getColumnIndexOrThrow("button_fragment")), title, frequencyValue, mainFrame));
                }
            }
        }
        database.close();
        cursor.close();

        // Select takes priority over Enter: with both present and no OK row bound, OK sends the
        // Select code.
        if (!okBound && selectFound) {
            rootView.findViewWithTag("OK").setOnClickListener(new RemoteButtonClickListener(getActivity(),selectFreq, selectFrame,rootView));


        } else if (!okBound && enterFound) {

            rootView.findViewWithTag("OK").setOnClickListener(new RemoteButtonClickListener(getActivity(), enterFreq, enterFrame,rootView));

        }


        if (!backBound && lastFound) {
            rootView.findViewWithTag("Back").setOnClickListener(new RemoteButtonClickListener(getActivity(), lastFreq, lastFrame,rootView));
        }
    }
    /**
     * Scans the menu rows and stops at the first remote_fragment equal to the title; an empty
     * table gives false.
     */
    public boolean isStored() {
        boolean toreturn = false;
            dbHelper = new DatabaseHelper(getActivity());
            database = dbHelper.getReadableDatabase();
            String[] columns = {"_id", "remote_fragment","device"};
            cursor = database.query("fragment_menu_name", columns, "_ID", null, null, null, null);
        while (cursor.moveToNext() && !toreturn) {
            if (cursor.getString(cursor.getColumnIndexOrThrow("remote_fragment")).equals(title)) toreturn = true;
        }
        database.close();
        cursor.close();

        return toreturn;
    }
    /**
     * Leaves the cursor and database open for setupButtons to iterate and close. Only the
     * buttons of the remote named exactly as the title are read.
     */
    public void loadRemote() {
            dbHelper = new DatabaseHelper(getActivity());
            database = dbHelper.getReadableDatabase();
            Log.v("equal value",">>>>>>>>"+title);
            String[] columns = {"_id", "fragment", "button_fragment", "frequency", "main_frame"};
            String[] selectColumn = {title};
            cursor = database.query("remote", columns, "fragment = ? ", selectColumn, null, null, null);
        }

    /**
     * Removes the menu entry for this title but leaves its rows in the remote table, then opens
     * MainActivity and closes the database and cursor fields.
     */
    public void deleteRemote() {
            dbHelper = new DatabaseHelper(getActivity());
            database = dbHelper.getReadableDatabase();
            database.delete("fragment_menu_name","remote_fragment = ?", new String[]{title});
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            database.close();
            cursor.close();
    }
    /**
     * Scratch values for the row being read in setupButtons; each listener receives their current
     * values when it is created.
     */
    int frequencyValue;
    String mainFrame;
    View rootView;
    /**
     * Kept so onDestroy can dismiss the dialog that the save click opens.
     */
    ProgressDialog settingUpDialog;


    /**
     * Converts density-independent pixels to pixels with the display density, truncating; example:
     * 280 dp at density 2.0 gives 560. Throws when the fragment has no context.
     */
    public int dpToPx(float dp) {
        Context context = getContext();
        Objects.requireNonNull(context);
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(false);
        // Relies on the bundle set by newInstance; a fragment built without arguments fails here.
        pageIndex = getArguments().getInt("someInt");
        title = getArguments().getString("someTitle");
        frequency = getArguments().getString("someFreq");
        pattern = getArguments().getString("somePat");
        model = getArguments().getString("someModel");
        device = getArguments().getString("someDevice");
        totalSize = getArguments().getInt("someTotalSize");
        checkMode = getArguments().getString("someCheck");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        buttons = new ArrayList() ;

            // Only the BluRayPlayers device has a layout in this switch; setupButtons reads views
            // from rootView, so it must follow inflation.
            switch (device) {
                case "BluRayPlayers":
                    rootView = inflater.inflate(R.layout.fragment_bluerayplayer_remote, container, false);
                    setupButtons();
                    break;

            }

        // The extra button shows only on the last page. Example: totalSize 5 shows it on pageIndex
        // 4 and sends "3", one less than the index, on every click.
        if (pageIndex == totalSize-1) {
            rootView.findViewById(R.id.mb).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.mb).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ActivityFragment.class);
                    int lastFragmentIndex = pageIndex - 1;
                    intent.putExtra("STRING_I_NEED", model);
                    intent.putExtra("STRING_I_NEED_FOR_DEVICES", device);
                    intent.putExtra("STRING_I_NEED_FOR_LAST_FRAGMENT", "" + lastFragmentIndex);
                    startActivity(intent);
                }
            });
        }

        if (checkMode.equals("list"))rootView.findViewById(R.id.Delete).setVisibility(View.GONE);
        rootView.findViewById(R.id.Delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRemote();
                Toast.makeText(getActivity(),"Remote Deleted",Toast.LENGTH_LONG).show();
            }
        });

        rootView.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
                                                                  @Override
                                                                  public void onClick(View v) {
                                                                      // A new remote gets a menu row and the power table
                                                                      // is cleared; an existing one has its menu row
                                                                      // deleted and inserted again, keeping the power
                                                                      // table. Both open FragLoadingTempletedActivity with
                                                                      // "0", the stored case adding "save" and a toast.
                                                                      boolean stored = isStored();
                                                                      SharedPreferences.Editor ed = requireActivity().getSharedPreferences("Activity", Context.MODE_PRIVATE).edit();
                                                                      if (!stored) {
                                                                          saveMenuEntry();
                                                                          resetPower();
                                                                          ed.putString("", "0");//reseting power
                                                                          ed.apply();
                                                                          Intent intent = new Intent(getActivity(), FragLoadingTempletedActivity.class);
                                                                          database.close();
                                                                          cursor.close();
                                                                          intent.putExtra("STRING_I_NEED", "0");
                                                                          startActivity(intent);
                                                                      } else {
                                                                          ed.putString("", "0");//reseting power
                                                                          ed.apply();
                                                                          replaceMenuEntry();
                                                                          Intent intent = new Intent(getActivity(), FragLoadingTempletedActivity.class);
                                                                          Toast.makeText(getActivity(), " Already Stored In Device", Toast.LENGTH_LONG).show();
                                                                          database.close();
                                                                          cursor.close();
                                                                          intent.putExtra("STRING_I_NEED", "0");
                                                                          intent.putExtra("STRING_For_SAVEREMOTE", "save");
                                                                          startActivity(intent);
                                                                      }
                                                                      // Shown after the next screen is started; onDestroy
                                                                      // dismisses it.
                                                                      settingUpDialog = ProgressDialog.show(getActivity(), "", "Setting Up Your Remote...", true);
                                                                  }
                                                              }
        );

        // buttons now holds only the codes setupButtons could not bind to a tagged view.
        ButtonGridAdapter adapter = new ButtonGridAdapter(getActivity(),buttons,R.layout.more_button);
        gridView = rootView.findViewById(R.id.gridview);

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // One 140 dp row per 4 buttons, rounded up: 7 buttons give 2 rows, so 280 dp.
        params.height = dpToPx((buttons.size()+3)/4*140.0F);
        gridView.setLayoutParams(params);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Grid positions follow the order of buttons, which is the cursor's row order.
                RemoteButton currentButton = (RemoteButton)buttons.get(position);

                // A new sender for each tap, built from the tapped button's code with the tapped
                // grid cell as its view.
                pendingClickListener = new RemoteButtonClickListener(getActivity(), currentButton.getFrequency(), currentButton.getMainFrame(),v);
                pendingClickListener.transmitIr();

            }
        });


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The "Setting Up Your Remote..." dialog goes with the screen, so its window does not leak.
        if (settingUpDialog != null) {
            settingUpDialog.dismiss();
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onPause() {
        super.onPause();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onStart() {
        super.onStart();
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }
}
