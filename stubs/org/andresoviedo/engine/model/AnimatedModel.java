/** Stand-in for the 3D engine org.andresoviedo (not served here), not the library's code: only what the app calls; nothing is drawn. */
package org.andresoviedo.engine.model;

/**
 * An object that may carry an animation. No loader here makes animations, so it has none.
 */
public class AnimatedModel extends Object3DData {
    private Object animation;

    public AnimatedModel(float[] vertices, Faces faces, int drawMode) {
        super(vertices, faces, drawMode);
    }

    public Object getAnimation() {
        return animation;
    }
}
