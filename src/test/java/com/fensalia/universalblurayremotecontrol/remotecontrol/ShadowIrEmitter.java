/*
 * Replaces ConsumerIrManager wherever @Config names it. It reports an emitter and appends each
 * transmission's frequency and pattern to two static lists at the same index, which callers must
 * clear themselves.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's IR emitter for tests (Robolectric has none): it records what is sent.
 */
@Implements(ConsumerIrManager.class)
public class ShadowIrEmitter {
    static final List<Integer> frequencies = new ArrayList<>();
    static final List<int[]> patterns = new ArrayList<>();

    /**
     * Empty, so the platform constructor does not run.
     */
    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        frequencies.add(carrierFrequency);
        patterns.add(pattern);
    }
}
