// Stand-in for ARCore (com.google.ar:core, not served): a reason why no AR session can be had.
package com.google.ar.core.exceptions;

public class UnavailableArcoreNotInstalledException extends UnavailableException {
    public UnavailableArcoreNotInstalledException() {
        super("ArcoreNotInstalled");
    }
}
