/*
 * Lists the model names of one device category with a search box and opens the chosen model.
 * onCreate takes the category from the intent extras or from saved state, loads the matching names
 * from a string array, and setupViews binds them to a RemoteListAdapter whose filter follows the
 * typed text. A tap passes the tapped row's name and the category to FragLoadingTempletedActivity,
 * which receives them as intent extras.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalia.universalblurayremotecontrol.R;

import java.util.ArrayList;
import java.util.Arrays;

public class DevicesList extends AppCompatActivity {


    int savedIndex;
    RemoteListAdapter adapter;
    ArrayList items;
    Boolean itemClicked=false;
    /**
     * The device category, reused both to pick the name list and as the device extra passed on a
     * tap.
     */
    String model="";
    Boolean savedFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_remotelist);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                model= "";
            } else {
                model= extras.getString("STRING_I_NEED");
            }
        } else {
            // On recreation the category comes from onSaveInstanceState rather than the intent.
            model= (String) savedInstanceState.getSerializable("STRING_I_NEED");
        }

        SharedPreferences irPrefs = getSharedPreferences("IrC", Context.MODE_PRIVATE);
        savedFlag = irPrefs.getBoolean("nmmber",false);

        SharedPreferences prefs = getSharedPreferences("Ads", Context.MODE_PRIVATE);
        savedIndex = prefs.getInt("nmmber", 0);
        if (savedIndex!=0) savedIndex = prefs.getInt("nmmber", 1);

        // The constant is compared first so a null model, from extras without this key, cannot
        // throw; items is filled only for this category.
        if ("BluRayPlayers".equals(model)) {
            items = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.Blu_Ray_Player_array)));
        }

        setupViews();
    }

    /**
     * Keeps the category for a recreation (a rotation, say), where onCreate reads it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("STRING_I_NEED", model);
    }

    @Override
    public void onBackPressed() {

        // The superclass call finishes this list before MainActivity is started.
        super.onBackPressed();

        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);

    }

    private void setupViews() {

        // The adapter is built over items and row layout item_remotelist, and the search box and
        // taps below both act on it.
        adapter = new RemoteListAdapter(this, items, R.layout.item_remotelist);
        ListView lvItems = findViewById(R.id.list_product);
        EditText etSearch = findViewById(R.id.etSearch);

        lvItems.setAdapter(adapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
            public void onTextChanged(CharSequence s, int start,int before, int count) {
                // Each change filters with the whole current text, not just the typed characters.
                adapter.getFilter().filter(s.toString());
            }
        });

        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            public void onItemClick(AdapterView<?> list, View view, int position, long id) {

                itemClicked=true;

                // get data from row views
                TextView pdtName = view.findViewById(R.id.txt_pdt_name);
                // The name is read from the tapped row rather than by position, because filtering
                // shifts positions away from the indexes of items.
                String pdt = pdtName.getText().toString();
                    Intent anotherActivity = new Intent(DevicesList.this, FragLoadingTempletedActivity.class);
                    anotherActivity.putExtra("STRING_I_NEED", pdt);
                    anotherActivity.putExtra("STRING_I_NEED_FOR_DEVICES", model);
                    // "list" tags the next screen with the way the model was chosen.
                    anotherActivity.putExtra("STRING_For_SAVEREMOTE","list");

                    startActivity(anotherActivity);
            }
        });

    }
}
