/** Stand-in for the 3D engine org.andresoviedo (not served here), not the library's code: only what the app calls; nothing is drawn. */
package org.andresoviedo.engine.model;

/**
 * The vertex indices of an object's primitives (three per triangle, two per line).
 */
public class Faces {
    private final int[] indices;

    public Faces(int[] indices) {
        this.indices = indices;
    }

    public int[] getIndices() {
        return indices;
    }

    /**
     * True once the indices are there.
     */
    public boolean loaded() {
        return indices != null;
    }
}
