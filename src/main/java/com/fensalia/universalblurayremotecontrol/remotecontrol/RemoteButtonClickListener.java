package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.Toast;

/**
 * Sends one stored button: mainFrame is the microsecond list stored by PowerFragment, such as
 * "8840, 4420, 546", sent at the stored carrier frequency.
 */
public class RemoteButtonClickListener implements View.OnClickListener {
    private Activity activity;
    private int frequency;
    private String mainFrame;

    public RemoteButtonClickListener(Activity activity, int frequency, String mainFrame, View view) {
        this.activity = activity;
        this.frequency = frequency;
        this.mainFrame = mainFrame;
    }

    /**
     * Vibrates briefly when the menu's Vibration item is checked, then sends the code through the
     * phone's IR emitter, as IrTransmitListener does.
     */
    public void transmitIr() {
        // Read on every send, so toggling the setting takes effect at once. A missing value means
        // no vibration.
        if (activity.getSharedPreferences("Vibration", Context.MODE_PRIVATE).getBoolean("checkbox", false)) {
            ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
        }
        ConsumerIrManager irManager = (ConsumerIrManager) activity.getSystemService(Context.CONSUMER_IR_SERVICE);
        try {
            // Spaces around each part are trimmed, so "8840, 4420, 546" gives {8840, 4420, 546}. A
            // non-numeric part throws and ends in the toast.
            String[] parts = mainFrame.split(",");
            int[] pattern = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                pattern[i] = Integer.parseInt(parts[i].trim());
            }
            if (irManager != null && irManager.hasIrEmitter()) {
                // frequency is the carrier in hertz, for example 38000. The pattern alternates on
                // and off times in microseconds.
                irManager.transmit(frequency, pattern);
                return;
            }
        } catch (Exception e) {
            // reported below, as a phone without an emitter is
        }
        // Reached when there is no IR service or emitter, and on any parse or transmit failure.
        Toast.makeText(activity, "IR Not Supported", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        transmitIr();
    }
}
