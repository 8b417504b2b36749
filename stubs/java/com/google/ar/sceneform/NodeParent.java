// Stand-in for Sceneform (com.google.ar.sceneform:core, not served): what nodes hang on.
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class NodeParent {

    private final List<Node> children = new ArrayList<>();

    /** Moves the node here from its former parent. */
    public final void addChild(Node child) {
        if (child == null) {
            throw new NullPointerException("Parameter \"child\" was null.");
        }
        if (child.parent == this) {
            return;
        }
        // Unlike Sceneform, which throws for a child that is this node or its ancestor and checks
        // the UI thread, this stub checks neither.
        if (child.parent != null) {
            child.parent.removeChild(child);
        }
        children.add(child);
        child.parent = this;
    }

    public final void removeChild(Node child) {
        if (child == null) {
            throw new NullPointerException("Parameter \"child\" was null.");
        }
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public final List<Node> getChildren() {
        return Collections.unmodifiableList(children);
    }
}
