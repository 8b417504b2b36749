// Stand-in for Sceneform's rendering (com.google.ar.sceneform:core, not served): whether found planes
// are drawn (nothing is drawn by the stand-in).
package com.google.ar.sceneform.rendering;

public class PlaneRenderer {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
