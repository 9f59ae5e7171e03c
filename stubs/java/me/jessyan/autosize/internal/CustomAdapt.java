// Stand-in for AndroidAutoSize's CustomAdapt (library not served here): an activity's own
// design size for screen adaptation.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** Whether getSizeInDp is the design width (true) or height (false). */
    boolean isBaseOnWidth();

    float getSizeInDp();
}
