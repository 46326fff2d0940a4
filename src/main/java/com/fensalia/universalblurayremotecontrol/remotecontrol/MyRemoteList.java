package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalia.universalblurayremotecontrol.R;
import data.DatabaseHelper;

import java.util.ArrayList;

/**
 * Lists saved remotes, newest first; tapping one opens FragLoadingTempletedActivity with the list
 * position passed as text.
 */
public class MyRemoteList extends AppCompatActivity {
	DatabaseHelper dbHelper;
	SQLiteDatabase database;
	Intent nextIntent;
	RemoteListAdapter remoteAdapter;
	ArrayList remoteItems;
	int adMode, adCount;
	Boolean initFlag = false, itemClicked = false;
	ArrayList spareItems = new ArrayList();
	ArrayList spareList = new ArrayList();
	Boolean pendingFlag = false;
	private void setupRemoteList() {
		remoteAdapter = new RemoteListAdapter(this, remoteItems, R.layout.item_remotelist);
		ListView listView = findViewById(R.id.list_product);
		listView.setAdapter(remoteAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowid) {
				itemClicked = true;
				nextIntent = new Intent(MyRemoteList.this, ((MenuEntry) remoteItems.get(position)).getActivityClass());
				nextIntent.putExtra("STRING_I_NEED", ""+position);
				// Modes 0 to 4 all open the chosen remote in the same way.
				switch (adMode) { // Switch between different adMode values
					case 0:
					case 1:
						startActivity(nextIntent);
						break;
					case 2:
						startActivity(nextIntent);
						break;
					case 3:
						startActivity(nextIntent);
						break;
					case 4:
						startActivity(nextIntent);
						break;
				}
			}
		});
	}
	private void loadSavedRemotes() {
		dbHelper = new DatabaseHelper(this);
		// get a database object and store it in your database
		database = dbHelper.getWritableDatabase();
		//create a cursor and open the database and the column name
		Cursor cursor = database.query("fragment_menu_name", new String[]{"_id", "remote_fragment","device"}, "_ID"/* selection */, null/*
									      * selectionArgs
										  */, null/* groupBy */, null/* having */, null /* orderBy */);

		// The empty-state text and add button are hidden only when saved remotes exist.
		if (cursor.getCount()>0){
			findViewById(R.id.text).setVisibility(View.GONE);
			findViewById(R.id.add).setVisibility(View.GONE);
			// Starts at the last row and walks back so the newest remote is listed first, matching
			// the tab order in FragLoadingTempletedActivity.
			cursor.moveToLast();
			remoteItems.add(new MenuEntry(cursor.getString(cursor.getColumnIndexOrThrow("remote_fragment")), FragLoadingTempletedActivity.class));

			while (cursor.moveToPrevious()) {
				remoteItems.add(new MenuEntry(cursor.getString(cursor.getColumnIndexOrThrow("remote_fragment")),  FragLoadingTempletedActivity.class));
			}
		}
		cursor.close();
		database.close();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(MyRemoteList.this, MainActivity.class));
	}
	public MyRemoteList() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_remotelist);
		loadAdSettings();
		remoteItems = new ArrayList();
		loadSavedRemotes();
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				nextIntent = new Intent(MyRemoteList.this, MainActivity.class);
				startActivity(nextIntent);
			}
		});

		setupRemoteList();
	}
	/**
	 * A stored count of 0 or a missing key gives adMode 0; any other stored value is used as-is.
	 */
	public void loadAdSettings() {
		SharedPreferences spPref = getSharedPreferences("Ads", Context.MODE_PRIVATE);
		adCount = spPref.getInt("nmmber", 0);//no ads by default
		if (adCount != 0) {
			adCount = spPref.getInt("nmmber",1);
		}
		adMode = adCount;//This will be used for normal switch case
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
