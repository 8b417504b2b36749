// Stand-in for Sceneform (com.google.ar.sceneform:core, not served): a node held at an ARCore anchor.
package com.google.ar.sceneform;

import com.google.ar.core.Anchor;

public class AnchorNode extends Node {

    private Anchor anchor;

    public void setAnchor(Anchor anchor) {
        // Only stored; nothing follows it.
        this.anchor = anchor;
    }

    public Anchor getAnchor() {
        return anchor;
    }
}
