// Stand-in for Sceneform's math (com.google.ar.sceneform:core, not served): only named as a type.
package com.google.ar.sceneform.math;

/**
 * Holds no coordinates.
 */
public class Vector3 {
}
