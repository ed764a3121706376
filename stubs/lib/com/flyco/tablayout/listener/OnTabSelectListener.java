// Stand-in for FlycoTabLayout's OnTabSelectListener: told when a tab is tapped, with onTabReselect
// for a tap on the tab that is already selected.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
