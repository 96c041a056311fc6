/*
 * Holds a tab's title and its selected and unselected icon values, fixed at construction, and
 * hands them back through the library's tab-entry interface.
 */
package com.selrenix.library.widget.tab;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * One tab of a CommonTabLayout: its title and its selected/unselected icons.
 */
public class TabEntity implements CustomTabEntity {

    private final String mTitle;
    private final int mSelectedIcon;
    private final int mUnSelectedIcon;

    public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
        mTitle = title;
        mSelectedIcon = selectedIcon;
        mUnSelectedIcon = unSelectedIcon;
    }

    /**
     * The getters return the constructor's values unchanged, null title included.
     */
    @Override
    public String getTabTitle() {
        return mTitle;
    }

    @Override
    public int getTabSelectedIcon() {
        return mSelectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return mUnSelectedIcon;
    }
}
