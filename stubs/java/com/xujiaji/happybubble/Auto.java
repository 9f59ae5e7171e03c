// Stand-in for Auto of the happy-bubble library (not served here): where a BubbleDialog may
// place itself around its anchor.
package com.xujiaji.happybubble;

public enum Auto {
    /** Below the anchor where the content fits there, else above it. */
    UP_AND_DOWN
}
