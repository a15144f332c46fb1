package com.seltetec.main.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.baseproduct.fragment.BaseFragment;

import java.util.List;

/**
 * Pages of a ViewPager with their tab titles, paired by position. Only the current page is
 * resumed, so BaseFragment.onFragmentFirstVisible runs when a page is first shown.
 */
public class CustomPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private List<String> titles;

    /**
     * Both lists are kept as given, not copied; titles must have an entry for every fragment
     * position.
     */
    public CustomPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        // Only the shown page reaches RESUMED; its neighbours are created but stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if titles is shorter than fragments.
        return titles.get(position);
    }
}
