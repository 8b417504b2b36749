// Stand-in for Sceneform UX (com.google.ar.sceneform.ux:sceneform-ux, not served): selection of
// transformable nodes.
package com.google.ar.sceneform.ux;

public class TransformationSystem {

    /** Nothing is drawn, so the visualizer is not kept. */
    public void setSelectionVisualizer(SelectionVisualizer selectionVisualizer) {
    }
}
