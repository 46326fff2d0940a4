package com.fensalia.universalblurayremotecontrol.remotecontrol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of PowerFragment; frequencies and devices must hold a String at every title index.
 */
public class ButtonPagerAdapter extends FragmentPagerAdapter {

     ArrayList titles;
    private ArrayList frequencies;
    private String model;
    private String remoteName;
    private ArrayList devices;

    ButtonPagerAdapter(FragmentManager fragmentManager, ArrayList titlesList, ArrayList frequenciesList,ArrayList devs,String mod,String name) {
        super(fragmentManager);
        titles = titlesList;
        frequencies = frequenciesList;
        devices = devs;
        model = mod;
        remoteName = name;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Passes titles.size() so each page knows its position relative to the end.
        return PowerFragment.newInstance(position,(String) titles.get(position),(String) frequencies.get(position),(String) devices.get(position),model,remoteName,titles.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

}
