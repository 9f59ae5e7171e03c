// Stand-in for FlycoTabLayout's CustomTabEntity (library not served here): one tab of a
// CommonTabLayout.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();
}
