/*
 * Holds one button record whose fragment, frequency and main_frame are all strings, filled by
 * postSnapshot.getValue in ActivityFragment.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import androidx.annotation.Keep;

import database.FirebaseModel;

@FirebaseModel
@Keep
public class FireBaseDataBaseInformation {

    public String getFragment() {
        return fragment;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getMain_frame() {
        return main_frame;
    }

    public String fragment;
    public String frequency;
    public String main_frame;

}
