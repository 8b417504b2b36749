// Stand-in for Sceneform (com.google.ar.sceneform:core, not served): an object of the scene graph.
// Nothing is rendered.
package com.google.ar.sceneform;

public class Node extends NodeParent {

    NodeParent parent;

    public NodeParent getParent() {
        return parent;
    }
}
