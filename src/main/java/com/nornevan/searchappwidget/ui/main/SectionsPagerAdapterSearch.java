package com.nornevan.searchappwidget.ui.main;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.nornevan.searchappwidget.Search;

/**
 * The pager behind the category tabs: one page per title in Search.allTabs, titled by it. The
 * searches themselves show in Search's grid, so a page holds nothing.
 */
public class SectionsPagerAdapterSearch extends FragmentPagerAdapter {

    public SectionsPagerAdapterSearch(Context context, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Search.allTabs.get(position);
    }

    @Override
    public int getCount() {
        return Search.allTabs.size();
    }
}
