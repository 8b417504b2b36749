// Stand-in for Firebase Performance's Optional (com.google.firebase:firebase-perf, not served); only
// an outline in app/helpers/AppUtils names it.
package com.google.firebase.perf.util;

import java.util.NoSuchElementException;

public final class Optional<T> {

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> of(T value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
        return new Optional<>(value);
    }

    public static <T> Optional<T> absent() {
        return new Optional<>(null);
    }

    /** The value; throws when there is none. */
    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }
}
