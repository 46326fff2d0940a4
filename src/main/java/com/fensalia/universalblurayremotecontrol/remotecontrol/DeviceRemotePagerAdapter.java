/*
 * Builds one RemoteControlFragment per title for a pager. Unlike RemotePagerAdapter, the device is
 * a list too, so getItem reads title, frequency, pattern and device from four lists at the same
 * position and passes them, with the shared model, the check mode and the page count, to
 * RemoteControlFragment.newInstance. Every list needs an entry at each title index, or the lookup
 * throws.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class DeviceRemotePagerAdapter extends FragmentPagerAdapter {

    private ArrayList titles;
    private ArrayList frequencies;
    private ArrayList patterns;
    private String model;
    private String checkMode;
    private ArrayList devices;

    DeviceRemotePagerAdapter( FragmentManager fragmentManager, ArrayList titlesList, ArrayList frequenciesList, ArrayList patternsList, String mod,ArrayList dev,String cm) {
        super(fragmentManager);
        titles = titlesList;
        patterns = patternsList;
        frequencies = frequenciesList;
        model = mod;
        devices = dev;
        checkMode = cm;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return RemoteControlFragment.newInstance(position,(String) titles.get(position),(String) frequencies.get(position),(String) patterns.get(position),model,(String) devices.get(position),titles.size(),checkMode);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

}
