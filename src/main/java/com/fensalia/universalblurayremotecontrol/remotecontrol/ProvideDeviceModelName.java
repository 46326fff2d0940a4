package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fensalia.universalblurayremotecontrol.R;

/**
 * Opened when no stored code works for a brand: the user types the player's model number and
 * emails it with the brand and device.
 */
public class ProvideDeviceModelName extends AppCompatActivity {
    String brand;
    String device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.provide_device_model_name);
        // These are the same extra keys the candidate screen receives. A missing extra stays null
        // and appears as "null" in the message.
        brand = getIntent().getStringExtra("STRING_I_NEED");
        device = getIntent().getStringExtra("STRING_I_NEED_FOR_DEVICES");
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time so the latest typed text is sent. An empty field sends an
                // empty model.
                String modelNo = ((EditText) findViewById(R.id.modelNo)).getText().toString();
                new NonIRMessage().sendEmail("Brand : " + brand + "\nDevice : " + device + "\nModel : " + modelNo,
                        ProvideDeviceModelName.this);
            }
        });
    }
}
