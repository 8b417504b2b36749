// Stand-in for Sceneform's rendering (com.google.ar.sceneform:core, not served): a mesh vertex, as
// built by an outline in app/helpers/AppUtils.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.math.Vector3;

public class Vertex {

    public static class UvCoordinate {
        public float x;
        public float y;

        public UvCoordinate(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    private final Vector3 position;
    private final Vector3 normal;
    private final UvCoordinate uvCoordinate;

    private Vertex(Builder builder) {
        position = builder.position;
        normal = builder.normal;
        uvCoordinate = builder.uvCoordinate;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Vector3 getPosition() {
        return position;
    }

    public Vector3 getNormal() {
        return normal;
    }

    public UvCoordinate getUvCoordinate() {
        return uvCoordinate;
    }

    public static class Builder {
        private Vector3 position = new Vector3();
        private Vector3 normal;
        private UvCoordinate uvCoordinate;

        public Builder setPosition(Vector3 position) {
            this.position = position;
            return this;
        }

        public Builder setNormal(Vector3 normal) {
            this.normal = normal;
            return this;
        }

        public Builder setUvCoordinate(UvCoordinate uvCoordinate) {
            this.uvCoordinate = uvCoordinate;
            return this;
        }

        public Vertex build() {
            return new Vertex(this);
        }
    }
}
