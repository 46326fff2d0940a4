/*
 * Turns a list of RemoteButton objects into grid cells. getCount and getItem read the list passed
 * to the constructor, and getView writes each button's name into a TextView, either the cell the
 * grid recycles or one inflated from layoutId.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Grid cells naming each RemoteButton; the cells take no clicks, so the grid's item click gets them.
 */
public class ButtonGridAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList buttons;
    private int layoutId;

    public ButtonGridAdapter(Activity activity, ArrayList buttons, int layoutId) {
        this.activity = activity;
        this.buttons = buttons;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public Object getItem(int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused cells are only relabelled. The layout's root view must be a TextView, since both
        // recycled and new cells are cast to one.
        TextView cell = (TextView) (convertView != null ? convertView : activity.getLayoutInflater().inflate(layoutId, parent, false));
        cell.setText(((RemoteButton) buttons.get(position)).getButtonName());
        return cell;
    }
}
