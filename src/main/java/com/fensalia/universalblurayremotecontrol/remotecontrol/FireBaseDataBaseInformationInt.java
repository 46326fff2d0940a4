/*
 * Same record as FireBaseDataBaseInformation but with an int frequency; ActivityFragment uses it
 * when the all-String mapping throws.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import androidx.annotation.Keep;

import database.FirebaseModel;

@FirebaseModel
@Keep
public class FireBaseDataBaseInformationInt {

    public String getFragment() {
        return fragment;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getMain_frame() {
        return main_frame;
    }

    public String fragment;
    public int frequency;
    public String main_frame;

}
