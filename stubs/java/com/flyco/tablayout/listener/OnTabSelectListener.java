// Stand-in for FlycoTabLayout's OnTabSelectListener (library not served here).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tap moved the selection to position. */
    void onTabSelect(int position);

    /** A tap hit the tab that was already selected. */
    void onTabReselect(int position);
}
