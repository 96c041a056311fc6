/** Stand-in for the 3D engine org.andresoviedo (not served here), not the library's code: only what the app calls; nothing is drawn. */
package org.andresoviedo.engine.services;

import android.opengl.GLES20;

import org.andresoviedo.engine.model.AnimatedModel;
import org.andresoviedo.engine.model.Faces;
import org.andresoviedo.engine.model.Object3DData;

/**
 * Builds helper objects: points, wireframes and skeletons.
 */
public class Object3DBuilder {

    /**
     * A single point at (x, y, z).
     */
    public static Object3DData buildPoint(float[] point) {
        return new Object3DData(new float[]{point[0], point[1], point[2]}, null, GLES20.GL_POINTS);
    }

    /**
     * The edges of the object's triangles as lines over the same vertices, placed like the object.
     */
    public static Object3DData buildWireframe(Object3DData obj) {
        int[] triangles = obj.getFaces() == null || !obj.getFaces().loaded() ? new int[0] : obj.getFaces().getIndices();
        int[] lines = new int[triangles.length / 3 * 6];
        for (int i = 0, j = 0; i + 2 < triangles.length; i += 3) {
            int a = triangles[i], b = triangles[i + 1], c = triangles[i + 2];
            lines[j++] = a;
            lines[j++] = b;
            lines[j++] = b;
            lines[j++] = c;
            lines[j++] = c;
            lines[j++] = a;
        }
        return copyPlacement(obj, new Object3DData(obj.getVertices(), new Faces(lines), GLES20.GL_LINES));
    }

    /**
     * The bones of the model as lines. The models here carry no joints, so it has no lines.
     */
    public static Object3DData buildSkeleton(AnimatedModel obj) {
        return copyPlacement(obj, new Object3DData(new float[0], new Faces(new int[0]), GLES20.GL_LINES));
    }

    private static Object3DData copyPlacement(Object3DData from, Object3DData to) {
        System.arraycopy(from.getPosition(), 0, to.getPosition(), 0, 3);
        System.arraycopy(from.getScale(), 0, to.getScale(), 0, 3);
        to.setRotation(from.getRotation().clone());
        return to.setColor(from.getColor());
    }
}
