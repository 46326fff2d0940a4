/*
 * Sends one fixed IR code when its view is clicked. onClick calls transmitIr, which looks up the
 * ConsumerIrManager and, when the phone has an emitter, transmits the stored carrier frequency and
 * on/off pattern, then shows the working and notworking views on the given root view. When the
 * service is missing, the phone has no emitter, or any exception is thrown, onTransmitFailed shows
 * a toast and opens NonIRMessage.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.ConsumerIrManager;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.fensalia.universalblurayremotecontrol.R;

/**
 * Click handler for "transmit" button.
 */
public class IrTransmitListener implements View.OnClickListener {
    /**
     * Carrier in hertz and alternating on/off durations, handed unchanged to
     * ConsumerIrManager.transmit.
     */
    private int carrierFrequency;
    private int[] pattern;
    private Activity activity;
    private View view;

    IrTransmitListener(int freq, int[] pat, View rootView, FragmentActivity fragmentActivity) {
        carrierFrequency = freq;
        pattern = pat;
        activity = fragmentActivity;
        view = rootView;
    }

    /**
     * A phone without an IR emitter is told so and sent to NonIRMessage.
     */
    private void onTransmitFailed() {
        Toast.makeText(activity, "IR Not Supported", Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(activity, NonIRMessage.class));
    }

    /**
     * Counts from 1 and rises by one after each transmit that returns without an exception, so
     * after two successful presses it holds 3.
     */
    public int pressCount = 1;

    public void transmitIr() {
        ConsumerIrManager mCIR = (ConsumerIrManager) activity.getSystemService (Context.CONSUMER_IR_SERVICE);
        try {
            if (mCIR != null) {
                if (mCIR.hasIrEmitter()) {

                    // Try to transmit with the device's IR blaster
                    mCIR.transmit(carrierFrequency, pattern);
                    pressCount++;
                    view.findViewById(R.id.working).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.notworking).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.working).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.notworking).setVisibility(View.VISIBLE);
                    onTransmitFailed();
               }
            } else {
                view.findViewById(R.id.working).setVisibility(View.VISIBLE);
                view.findViewById(R.id.notworking).setVisibility(View.VISIBLE);
                onTransmitFailed();
            }

        } catch (Exception e) {
            // Any exception, from transmit or from a view without those ids, lands here; this
            // branch does not itself show the working views.
            onTransmitFailed();
        }

    }

    @Override
    public void onClick(View v) {
        transmitIr();
    }
}
