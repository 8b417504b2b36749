// Stand-in for Sceneform (com.google.ar.sceneform:core, not served): an object of the scene graph.
// Nothing is rendered.
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Vector3;

public class Node extends NodeParent {

    NodeParent parent;
    private Vector3 localPosition = new Vector3();
    private Vector3 localScale = new Vector3(1f, 1f, 1f);

    public NodeParent getParent() {
        return parent;
    }

    public void setParent(NodeParent newParent) {
        if (newParent != null) {
            newParent.addChild(this);
        } else if (parent != null) {
            parent.removeChild(this);
        }
    }

    public void setLocalPosition(Vector3 position) {
        localPosition = position;
    }

    public Vector3 getLocalPosition() {
        return localPosition;
    }

    public void setLocalScale(Vector3 scale) {
        localScale = scale;
    }

    public Vector3 getLocalScale() {
        return localScale;
    }
}
