/** Stand-in for the 3D engine org.andresoviedo (not served here), not the library's code: only what the app calls; nothing is drawn. */
package org.andresoviedo.engine.drawer;

import org.andresoviedo.engine.model.Object3D;
import org.andresoviedo.engine.model.Object3DData;

/**
 * Hands out the drawer for an object; in this stand-in one drawer serves every object.
 */
public class DrawerFactory {
    private final Object3DImpl drawer = new Object3DImpl();

    public Object3D getPointDrawer() {
        return drawer;
    }

    public Object3D getDrawer(Object3DData obj, boolean usingTextures, boolean usingLights, boolean usingAnimation) {
        return drawer;
    }
}
