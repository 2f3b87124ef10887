/*
 * Supplies pages to a view pager from a caller-owned list of message-type fragments. Each position
 * returns the fragment at that index, and the list size is the page count.
 */
package com.taltalia.ubell.main.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taltalia.ubell.main.view.MainMessageTypeFragment;

import java.util.List;

public class MessagePagerAdapter extends FragmentPagerAdapter {

    private List<MainMessageTypeFragment> fragmentList;

    public MessagePagerAdapter(FragmentManager fm, List<MainMessageTypeFragment> list) {
        super(fm);
        this.fragmentList = list;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

}
