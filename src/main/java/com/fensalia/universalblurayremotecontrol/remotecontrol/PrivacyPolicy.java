/*
 * Shows the privacy policy string in the page_text view of the shared text_page layout.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalia.universalblurayremotecontrol.R;

/**
 * A page telling what the app stores and sends.
 */
public class PrivacyPolicy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first; before it, findViewById returns null for page_text.
        setContentView(R.layout.text_page);
        ((TextView) findViewById(R.id.page_text)).setText(R.string.privacy_policy_text);
    }
}
