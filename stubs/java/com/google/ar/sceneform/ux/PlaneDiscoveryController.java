// Stand-in for Sceneform UX (com.google.ar.sceneform.ux:sceneform-ux, not served): the hint that asks
// the user to move the phone until planes are found.
package com.google.ar.sceneform.ux;

import android.view.View;
import android.view.ViewGroup;

public class PlaneDiscoveryController {

    private View instructionView;

    public PlaneDiscoveryController(View instructionView) {
        this.instructionView = instructionView;
    }

    public void show() {
        if (instructionView != null) {
            instructionView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (instructionView != null) {
            instructionView.setVisibility(View.GONE);
        }
    }

    /** Replaces the hint; the old one leaves its parent. Null means no hint. */
    public void setInstructionView(View view) {
        if (instructionView != null && instructionView.getParent() instanceof ViewGroup) {
            ((ViewGroup) instructionView.getParent()).removeView(instructionView);
        }
        instructionView = view;
    }
}
