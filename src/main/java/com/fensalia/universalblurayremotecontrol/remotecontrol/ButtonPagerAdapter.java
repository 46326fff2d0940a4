/*
 * Supplies a pager with one PowerFragment per title. getCount follows the size of the titles list,
 * and getItem reads the title, frequency and pattern at the same position, casts each to String
 * and hands them, with the shared model, device and page count, to PowerFragment.newInstance.
 * getPageTitle returns that same title, so the three lists must stay index-aligned.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of PowerFragment; frequencies and patterns must hold a String at every title index.
 */
public class ButtonPagerAdapter extends FragmentPagerAdapter {

     ArrayList titles;
    private ArrayList frequencies;
    private String model;
    private String device;
    private ArrayList patterns;

    ButtonPagerAdapter(FragmentManager fragmentManager, ArrayList titlesList, ArrayList frequenciesList,ArrayList patternsList,String mod,String dev) {
        super(fragmentManager);
        titles = titlesList;
        frequencies = frequenciesList;
        patterns = patternsList;
        model = mod;
        device = dev;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return PowerFragment.newInstance(position,(String) titles.get(position),(String) frequencies.get(position),(String) patterns.get(position),model,device,titles.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

}
