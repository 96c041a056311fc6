/** Stand-in for the 3D engine org.andresoviedo (not served here), not the library's code: only what the app calls; nothing is drawn. */
package org.andresoviedo.engine.animation;

import org.andresoviedo.engine.model.Object3DData;

/**
 * Moves animated objects to the pose of the current time. The .obj models loaded here carry no
 * animation, so no object is changed.
 */
public class Animator {

    public void update(Object3DData obj) {
    }
}
