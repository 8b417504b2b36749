// Stand-in for ARCore (com.google.ar:core, not served): no AR session can be had.
package com.google.ar.core.exceptions;

public class UnavailableException extends Exception {
    public UnavailableException(String message) {
        super(message);
    }
}
