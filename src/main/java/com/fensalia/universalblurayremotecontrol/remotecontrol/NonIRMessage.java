/*
 * Lets the user email a Blu-ray model number together with this phone's maker and model. The email
 * button builds a mailto intent and opens a chooser only when some app can handle it, and
 * otherwise shows a toast. Back needs two presses within 20 seconds before MainActivity is
 * started.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalia.universalblurayremotecontrol.R;

public class NonIRMessage extends AppCompatActivity {
   Intent nextIntent;
	boolean exitPending = false; //declare variable for back pressed
/**
 * Uppercases the first letter of each whitespace-separated word and leaves the other characters as
 * they are; null or empty input comes back unchanged. For example, "abc z1" gives "Abc Z1", and
 * "1abc" gives "1Abc" because a leading non-letter keeps the word waiting for its first letter.
 */
private static String capitalizeWords(String str) {
	if (TextUtils.isEmpty(str)) {
		return str;
	}
	char[] charArray = str.toCharArray();
	boolean isFoundLetter = true;
	StringBuilder sb = new StringBuilder();

	for (char c : charArray) {

		if (isFoundLetter&&Character.isLetter(c)) {
			sb.append(Character.toUpperCase(c));
			isFoundLetter = false;
		} else {
			if (Character.isWhitespace(c)){
				isFoundLetter = true;
			}
			sb.append(c);

		}
	}
	return sb.toString();
}

public static String getDeviceName() {
	String manufacturer = Build.MANUFACTURER;
	String model = Build.MODEL;
	// startsWith is case-sensitive, so a model that begins with the maker's exact spelling is used
	// alone; otherwise the capitalized maker is put in front. For example, maker "abc" with model
	// "abc Z1" gives "Abc Z1", and with model "Z1" it also gives "Abc Z1".
	if (model.startsWith(manufacturer)) {
		return capitalizeWords(model);
	} else {
		return capitalizeWords(manufacturer) + " " + model;
	}
}
	/**
	 * Sends modelNo as the body to the address in R.string.email; onCreate builds its own intent
	 * instead, addressed to a different string resource.
	 */
	public void sendEmail(String modelNo,Context context) {
		//Create an intent object with the action to send and send
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", context.getString(R.string.email), null));
		//specfies the email subject line, code to call email client to be added
		i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_title));
		i.putExtra(Intent.EXTRA_TEXT,  modelNo);
		// The chooser opens only when a mail app can take the email.
		if (i.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(Intent.createChooser(i, "Send email..."));
		} else {
			Toast.makeText(context, "You do not have any Email Configured", Toast.LENGTH_SHORT).show();
		}
	}
    @Override
    public void onBackPressed() {
        // The first press arms exitPending for 20 seconds; a second press within that time
        // finishes the activity through super and starts MainActivity.
        if (exitPending){
            super.onBackPressed();
            nextIntent = new Intent(NonIRMessage.this, MainActivity.class);
            startActivity(nextIntent);
        }else {
            exitPending=true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending=false;
                }
            }, 20000);
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.irblaster_activity);

		findViewById(R.id.email).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The model number is taken from the text field as typed, even when it is empty,
				// and the body puts the phone name and the model number on lines separated by a
				// blank line.
				String modelNo=((EditText) NonIRMessage.this.findViewById(R.id.modelNo)).getText().toString();
				String deviceName=getDeviceName();
				//Create an intent object with the action to send and send
				Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.donothaveiremail), null));
				//specfies the email subject line, code to call email client to be added
				i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_title));
				i.putExtra(Intent.EXTRA_TEXT, "Device Name : "+deviceName+"\n" +"\n" +"Blu Ray : "+modelNo);
				if (i.resolveActivity(getPackageManager()) != null) {
					startActivity(Intent.createChooser(i, "Send email..."));
				} else {
					Toast.makeText(NonIRMessage.this, "You do not have any Email Configured", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

    @Override
    protected void onStart() {
        super.onStart();
    }

}
