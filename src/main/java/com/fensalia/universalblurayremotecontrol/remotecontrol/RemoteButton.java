package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.app.Activity;

/**
 * A stored button of a remote that has no view of its own in the layout; it is shown in the grid.
 */
public class RemoteButton {
    /**
     * The label ButtonGridAdapter shows in the grid cell.
     */
    private String buttonName;
    private int frequency;
    /**
     * Comma-separated durations in the form RemoteButtonClickListener splits and parses.
     */
    private String mainFrame;

    public RemoteButton(Activity activity, String buttonName, String title, int frequency, String mainFrame) {
        this.buttonName = buttonName;
        this.frequency = frequency;
        this.mainFrame = mainFrame;
    }

    public String getButtonName() {
        return buttonName;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getMainFrame() {
        return mainFrame;
    }
}
