// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview, not served): how the selection
// moves between dots.
package com.rd.animation.type;

public enum AnimationType {
    NONE, FILL
}
