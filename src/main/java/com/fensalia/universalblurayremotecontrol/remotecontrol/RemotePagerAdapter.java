/*
 * Builds one RemoteControlFragment per title for a pager, all sharing one model, device and check
 * mode. getItem reads the title, frequency and pattern at the position, casts each to String and
 * passes them with the page count to newInstance, which the fragment uses to find its last page.
 * getPageTitle returns the same title, so the three lists must stay index-aligned.
 */
package com.fensalia.universalblurayremotecontrol.remotecontrol;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class RemotePagerAdapter extends FragmentPagerAdapter {

    private ArrayList titles;
    private ArrayList frequencies;
    private ArrayList patterns;
    private String model;
    private String checkMode;
    private String device;

    RemotePagerAdapter(FragmentManager fragmentManager, ArrayList titlesList, ArrayList frequenciesList, ArrayList patternsList, String mod,String dev,String cm) {
        super(fragmentManager);

        titles = titlesList;
        frequencies = frequenciesList;
        patterns = patternsList;
        model = mod;
        device = dev;
        checkMode = cm;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Fragment getItem(int position) {
        return RemoteControlFragment.newInstance(position,(String) titles.get(position),(String) frequencies.get(position),(String) patterns.get(position),model,device,titles.size(),checkMode);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }

}
