// Stand-in for Sceneform UX (com.google.ar.sceneform.ux:sceneform-ux, not served): selection of
// transformable nodes.
package com.google.ar.sceneform.ux;

public class TransformationSystem {

    private SelectionVisualizer selectionVisualizer;

    public void setSelectionVisualizer(SelectionVisualizer selectionVisualizer) {
        this.selectionVisualizer = selectionVisualizer;
    }

    public SelectionVisualizer getSelectionVisualizer() {
        return selectionVisualizer;
    }
}
