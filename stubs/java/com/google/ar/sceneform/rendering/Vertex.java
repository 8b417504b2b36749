// Stand-in for Sceneform's rendering (com.google.ar.sceneform:core, not served): a mesh vertex, as
// built by an outline in app/helpers/AppUtils.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.math.Vector3;

public class Vertex {

    public static class UvCoordinate {
    }

    private Vertex() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Nothing is rendered, so a vertex keeps none of what it is built with. */
    public static class Builder {

        public Builder setPosition(Vector3 position) {
            return this;
        }

        public Builder setNormal(Vector3 normal) {
            return this;
        }

        public Builder setUvCoordinate(UvCoordinate uvCoordinate) {
            return this;
        }

        public Vertex build() {
            return new Vertex();
        }
    }
}
