package com.fensalia.universalblurayremotecontrol.remotecontrol;

/**
 * One row of a menu list: its text, an optional icon (0 for none) and the screen it opens.
 */
public class MenuEntry {
    private String name;
    private int iconId;
    private Class activityClass;

    public MenuEntry(String name, int iconId, Class activityClass) {
        this.name = name;
        this.iconId = iconId;
        this.activityClass = activityClass;
    }

    /**
     * For rows without an icon. RemoteListAdapter passes the 0 on, and a 0 id sets no left
     * drawable.
     */
    public MenuEntry(String name, Class activityClass) {
        this(name, 0, activityClass);
    }

    public String getName() {
        return name;
    }

    public int getIconId() {
        return iconId;
    }

    public Class getActivityClass() {
        return activityClass;
    }
}
