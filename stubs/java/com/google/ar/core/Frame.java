// Stand-in for ARCore (com.google.ar:core, not served): what one camera frame brought.
package com.google.ar.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Frame {

    private final List<Object> updatedTrackables;

    Frame(List<Object> updatedTrackables) {
        this.updatedTrackables = updatedTrackables;
    }

    /** The trackables of this type whose state changed since the previous frame. */
    public <T> Collection<T> getUpdatedTrackables(Class<T> filterType) {
        List<T> result = new ArrayList<>();
        for (Object trackable : updatedTrackables) {
            if (filterType.isInstance(trackable)) {
                result.add(filterType.cast(trackable));
            }
        }
        return result;
    }
}
