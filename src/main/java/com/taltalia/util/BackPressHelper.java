package com.taltalia.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class BackPressHelper {

    /**
     * Lets visible child fragments handle the back press, else pops the back stack.
     * @param fm fragment manager to check
     * @return whether back press has been handled
     */
    public static boolean handleBackPress( FragmentManager fm) {
        List<Fragment> fragmentList = fm.getFragments();
        // The check guards against older FragmentManager versions that could return null.
        if (fragmentList == null) return false;
        int count = fragmentList.size();
        for (int i = count-1; i >=0; i -- ) {
            if (canHandleBack(fragmentList.get(i)) ) {
                return true;
            }
        }
        if( fm.getBackStackEntryCount() > 0) {
            // remove the top of the back stack
            fm.popBackStack();
            return true;
        }
        return false;
    }

    public static boolean handleBackPress(Fragment parent) {
        return handleBackPress(parent.getChildFragmentManager());
    }

    public static boolean handleBackPress(FragmentActivity activity) {
        return handleBackPress(activity.getSupportFragmentManager());
    }

    /**
     * Only a fragment that is visible, has the user-visible hint set and implements
     * BackPressHandler is asked; its return value decides whether the press is consumed.
     */
    public static boolean canHandleBack(Fragment fragment){
        if( fragment == null ) return false;
        if( fragment.isVisible() && fragment.getUserVisibleHint() && fragment instanceof BackPressHandler) {
            BackPressHandler handler = (BackPressHandler) fragment;
            boolean rv  = handler.onBackPressed();
            if( rv ) {
                return true;
            }
        }
        return false;
    }

    public interface BackPressHandler {
        /**
         * @return whether back press has been handled
         */
        boolean onBackPressed();
    }
}
