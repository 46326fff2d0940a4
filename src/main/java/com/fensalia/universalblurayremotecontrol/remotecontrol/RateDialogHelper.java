/*
 * Decides at each call whether to show a rate-this-app dialog and builds that dialog in code.
 * maybeShowRateDialog reads the apprater preferences, stops at once if dontshowagain is set,
 * otherwise raises the launch count, records the first-launch time on the first call, and passes
 * its open editor to showRateDialog. The dialog offers three buttons: rating opens the store URL
 * and stores dontshowagain, the low rating starts an email through NonIRMessage, and remind only
 * closes it.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fensalia.universalblurayremotecontrol.R;

class RateDialogHelper {
    private String appName;
    private String playStoreUrl;
    private Context context;

    RateDialogHelper(Context context1) {
        context = context1;
        appName = context1.getString(R.string.app_name);
        playStoreUrl = context1.getString(R.string.play_store_url);
    }

    /**
     * The editor comes from maybeShowRateDialog, which applies it right after this returns; the
     * rate button later commits it again with dontshowagain added.
     */
    private void showRateDialog(final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate " + appName);

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);

        // Rate prompt
        TextView tv = new TextView(context);
        tv.setText("If you enjoyed " + appName + ", please take a moment to rate it. Thanks for your support!");
        tv.setPadding(70, 60, 50, 30);
        ll.addView(tv);

        // High Rating
        Button highRateButton = new Button(context);
        highRateButton.setText("Rate Us 5 Star!!");
        // Colors are read as strings and parsed, so these color resources must resolve to a form
        // Color.parseColor accepts, such as #RRGGBB, or it throws.
        highRateButton.setBackgroundColor(Color.parseColor(context.getString(R.color.GreenRatter)));
        highRateButton.setTextColor(Color.parseColor(context.getString(R.color.product_list_item_bg)));
        highRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null editor the store page is not opened and the flag is not saved; the
                // dialog still closes.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl)));
                }
                dialog.dismiss();
            }
        });
        ll.addView(highRateButton);

        // Lower Rating
        Button lowRateButton = new Button(context);
        lowRateButton.setText("Need Imporvement");
        lowRateButton.setBackgroundColor(Color.parseColor(context.getString(R.color.RedRatter)));
        lowRateButton.setTextColor(Color.parseColor(context.getString(R.color.product_list_item_bg)));
        lowRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No flag is stored on this path, so the prompt stays eligible on later calls.
                new NonIRMessage().sendEmail("", context);
                dialog.dismiss();
            }
        });
        ll.addView(lowRateButton);

        // Remind Button
        Button remindButton = new Button(context);
        remindButton.setText("Remind me later");
        remindButton.setBackgroundColor(Color.parseColor(context.getString(R.color.blue)));
        remindButton.setTextColor(Color.parseColor(context.getString(R.color.product_list_item_bg)));
        remindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing without storing dontshowagain keeps the prompt eligible on the next
                // call.
                dialog.dismiss();
            }
        });
        ll.addView(remindButton);

        dialog.setContentView(ll);
        dialog.show();
    }


    void maybeShowRateDialog(Context context1) {
        final SharedPreferences prefs = context1.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once the rate button has stored dontshowagain, every later call returns here without
        // touching the counter.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        // Example: a stored count of 2 becomes 3; on the first call the default 0 gives 1.
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first-launch time has been stored yet, so the current time is recorded
        // once and kept afterwards.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        if (launch_count >= 0 ) {
            if (System.currentTimeMillis() >= (date_firstLaunch)) {
                showRateDialog(editor);
            }
        }
         // Saves the count and first-launch time asynchronously; showing the dialog does not wait
         // for a button, so this runs before any choice is made.
         editor.apply();
    }
}
