/*
 * Pages through a list of fragments with tab titles. The caller supplies both lists, and the page
 * count comes from the titles.
 */
package com.zendemex.client.activities.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PreferentialActivitiesFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments ;
    private List<String> titles;

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }
    public void setTitles(List<String> titles){
        this.titles = titles;
    }
    public PreferentialActivitiesFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // Returns null while no fragment list is set.
        return fragments != null ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        // The count follows the titles, so the fragment list needs at least as many entries as
        // there are titles. The titles must be set before the pager asks for a count.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles.get(position) : null;
    }
}
