// Stand-in for Sceneform UX (com.google.ar.sceneform.ux:sceneform-ux, not served): draws which node
// is selected.
package com.google.ar.sceneform.ux;

public interface SelectionVisualizer {
    void applySelectionVisual(BaseTransformableNode node);

    void removeSelectionVisual(BaseTransformableNode node);
}
