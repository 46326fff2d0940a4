/*
 * Home screen listing four fixed entries that each open another activity, with the saved-remote
 * count shown in the second entry's label. Positions in menuItems map directly to list rows, and a
 * tap opens that entry's class and finishes this screen.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalia.universalblurayremotecontrol.R;
import data.DatabaseHelper;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity  {
	DatabaseHelper dbHelper;
	SQLiteDatabase database;
	Cursor cursor;
	Intent nextIntent;
	ArrayList<MenuEntry> menuItems = new ArrayList<MenuEntry>();
	private boolean exitPending = false; //declare var for back pressed
	int menuCount = 0;

	public void readRemoteTable(){
		// Create a new cursor to query remote table
		SharedPreferences sharedpreferences = getSharedPreferences("Activity", Context.MODE_PRIVATE);
		// Logs the value FragLoadingTempletedActivity keeps in the "Activity" preferences, which
		// is null once ActivityNull has cleared it.
		String activityName = sharedpreferences.getString("", null);
		Log.v("MainActivity", "This is the Activity " + activityName);
		dbHelper = new DatabaseHelper(this);
		database = dbHelper.getReadableDatabase();
		Cursor cursor = database.query("remote", new String[]{ "_id", "frequency", "main_frame"}, "_ID", null, null, null, null);
		database.close();
		cursor.close();
	}
	public String getSavedRemoteCount(){
		// Create a new cursor to query fragment_menu_name table
		dbHelper = new DatabaseHelper(this);
		database = dbHelper.getReadableDatabase();
		// create a cursor that queries the _id, remote_fragment, device from the fragment_menu_name table
		cursor = database.query("fragment_menu_name", new String[]{"_id", "remote_fragment","device"}, "_ID", null, null, null, null);
		menuCount = cursor.getCount();
		database.close();
		cursor.close();
		return menuCount+"";
	}
	@Override
	public void onBackPressed() {
		// Every press sends the task to the background, and only a press after an earlier one
		// finishes the activity; the flag is never reset.
		moveTaskToBack(true);
		if (exitPending) {
			finish();
		} else {
			exitPending = true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		InAppReviewSetup inAppReviewSetup = InAppReviewSetup.getInstance(MainActivity.this);
		inAppReviewSetup.prepare();
		inAppReviewSetup.launch();
		readRemoteTable();
		BaseAdapter itemListAdapter = new RemoteListAdapter(this, menuItems, R.layout.grade_dvd);
		ListView listView = findViewById(R.id.gridview);
		// Entries are added after the adapter is built but before setAdapter, and
		// notifyDataSetChanged refreshes it. The order of these calls fixes the row positions that
		// the click listener reads.
		menuItems.add(new MenuEntry("BluRay Players     ",  R.drawable.bluerayicon, DevicesList.class)); // 0 menu item
		menuItems.add(new MenuEntry("(" + getSavedRemoteCount() + ") Saved Remotes", R.drawable.ic_settings_remote_black_24dp, MyRemoteList.class));// 1 menu item
		menuItems.add(new MenuEntry("Privacy Policy       ", R.drawable.ic_data_usage_black_24dp, PrivacyPolicy.class)); // 2 menu item
		menuItems.add(new MenuEntry("How to Use           ",  R.drawable.ic_label_black_24dp, ProcesstoUse.class)); // 3 menu item

		listView.setAdapter(itemListAdapter);
		itemListAdapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
				nextIntent = new Intent(MainActivity.this, menuItems.get(position).getActivityClass());
				// The BluRay entry is recognised by its icon and gets "BluRayPlayers" in
				// STRING_I_NEED; the other entries start without extras.
				if (menuItems.get(position).getIconId()==R.drawable.bluerayicon){
					nextIntent.putExtra("STRING_I_NEED", "BluRayPlayers");
				}
				Log.v(">>>>>>>>device",""+menuItems.get(position).getName());
				startActivity(nextIntent);
				// Because this screen finishes here, the other screens start MainActivity again to
				// return to it, as their back handlers do.
				finish();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
