// Stand-in for Sceneform UX (com.google.ar.sceneform.ux:sceneform-ux, not served): a node the user
// can select and move.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.Node;

public abstract class BaseTransformableNode extends Node {
}
