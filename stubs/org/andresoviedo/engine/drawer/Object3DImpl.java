/** Stand-in for the 3D engine org.andresoviedo (not served here), not the library's code: only what the app calls; nothing is drawn. */
package org.andresoviedo.engine.drawer;

import android.opengl.Matrix;

import org.andresoviedo.engine.model.Object3D;
import org.andresoviedo.engine.model.Object3DData;

/**
 * The drawer of this stand-in: it works out the matrices, but issues no GL calls; drawing an
 * object only marks it as drawn.
 */
public class Object3DImpl implements Object3D {

    /**
     * The object's model matrix (local to world).
     */
    public float[] getMMatrix(Object3DData obj) {
        return obj.getModelMatrix();
    }

    /**
     * View times model.
     */
    public float[] getMvMatrix(float[] mMatrix, float[] vMatrix) {
        float[] mv = new float[16];
        Matrix.multiplyMM(mv, 0, vMatrix, 0, mMatrix, 0);
        return mv;
    }

    @Override
    public void draw(Object3DData obj, float[] pMatrix, float[] vMatrix, int textureId, float[] lightPosInEyeSpace) {
        draw(obj, pMatrix, vMatrix, obj.getDrawMode(), obj.getDrawSize(), textureId, lightPosInEyeSpace);
    }

    @Override
    public void draw(Object3DData obj, float[] pMatrix, float[] vMatrix, int drawMode, int drawSize, int textureId,
                     float[] lightPosInEyeSpace) {
        obj.setChanged(false);
    }
}
