/** Stand-in for the 3D engine org.andresoviedo (not served here), not the library's code: only what the app calls; nothing is drawn. */
package org.andresoviedo.engine.collision;

import android.opengl.GLES20;
import android.opengl.Matrix;

import org.andresoviedo.engine.model.Object3DData;

import java.util.List;

/**
 * Finds what a touch at (x, y) on a width x height view hits: the touch becomes a ray through the
 * scene (from the view and projection matrices).
 */
public class CollisionDetection {

    /**
     * The nearest object whose bounding box the ray crosses, or null.
     */
    public static Object3DData getBoxIntersection(List<Object3DData> objects, int width, int height,
                                                  float[] viewMatrix, float[] projectionMatrix, float x, float y) {
        Object3DData nearest = null;
        float nearestT = Float.MAX_VALUE;
        for (Object3DData obj : objects) {
            float[] ray = localRay(obj, width, height, viewMatrix, projectionMatrix, x, y);
            float[] v = obj.getVertices();
            if (ray == null || v.length == 0) {
                continue;
            }
            float[] min = {v[0], v[1], v[2]};
            float[] max = {v[0], v[1], v[2]};
            for (int i = 3; i < v.length; i++) {
                min[i % 3] = Math.min(min[i % 3], v[i]);
                max[i % 3] = Math.max(max[i % 3], v[i]);
            }
            // Slab test; t is along the ray from the near plane to the far plane (0..1).
            float tMin = 0f, tMax = 1f;
            for (int a = 0; a < 3 && tMin <= tMax; a++) {
                float o = ray[a], d = ray[3 + a];
                if (d == 0) {
                    if (o < min[a] || o > max[a]) {
                        tMin = 2f;
                    }
                    continue;
                }
                float t1 = (min[a] - o) / d, t2 = (max[a] - o) / d;
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
            }
            if (tMin <= tMax && tMin < nearestT) {
                nearestT = tMin;
                nearest = obj;
            }
        }
        return nearest;
    }

    /**
     * The nearest point (x, y, z in the world) where the ray meets a triangle, or null.
     */
    public static float[] getTriangleIntersection(List<Object3DData> objects, int width, int height,
                                                  float[] viewMatrix, float[] projectionMatrix, float x, float y) {
        float[] nearest = null;
        float nearestT = Float.MAX_VALUE;
        for (Object3DData obj : objects) {
            if (obj.getDrawMode() != GLES20.GL_TRIANGLES || obj.getFaces() == null || !obj.getFaces().loaded()) {
                continue;
            }
            float[] ray = localRay(obj, width, height, viewMatrix, projectionMatrix, x, y);
            if (ray == null) {
                continue;
            }
            float[] v = obj.getVertices();
            int[] f = obj.getFaces().getIndices();
            for (int i = 0; i + 2 < f.length; i += 3) {
                float t = triangle(ray, v, f[i] * 3, f[i + 1] * 3, f[i + 2] * 3);
                if (t >= 0 && t < nearestT) {
                    nearestT = t;
                    float[] local = {ray[0] + t * ray[3], ray[1] + t * ray[4], ray[2] + t * ray[5], 1f};
                    nearest = new float[4];
                    Matrix.multiplyMV(nearest, 0, obj.getModelMatrix(), 0, local, 0);
                }
            }
        }
        return nearest == null ? null : new float[]{nearest[0], nearest[1], nearest[2]};
    }

    /**
     * The touch ray in the object's own coordinates: origin on the near plane (0..2) and the way
     * to the far plane (3..5).
     */
    private static float[] localRay(Object3DData obj, int width, int height, float[] viewMatrix,
                                    float[] projectionMatrix, float x, float y) {
        float[] mvp = new float[16];
        float[] vp = new float[16];
        Matrix.multiplyMM(vp, 0, projectionMatrix, 0, viewMatrix, 0);
        Matrix.multiplyMM(mvp, 0, vp, 0, obj.getModelMatrix(), 0);
        float[] inverse = new float[16];
        if (!Matrix.invertM(inverse, 0, mvp, 0)) {
            return null;
        }
        float nx = 2f * x / width - 1f;
        float ny = 1f - 2f * y / height;
        float[] near = new float[4];
        float[] far = new float[4];
        Matrix.multiplyMV(near, 0, inverse, 0, new float[]{nx, ny, -1f, 1f}, 0);
        Matrix.multiplyMV(far, 0, inverse, 0, new float[]{nx, ny, 1f, 1f}, 0);
        float[] ray = new float[6];
        for (int i = 0; i < 3; i++) {
            ray[i] = near[i] / near[3];
            ray[3 + i] = far[i] / far[3] - ray[i];
        }
        return ray;
    }

    /**
     * Möller-Trumbore: where along the ray it meets the triangle of vertices a, b, c (offsets
     * into v), or -1.
     */
    private static float triangle(float[] ray, float[] v, int a, int b, int c) {
        float[] e1 = {v[b] - v[a], v[b + 1] - v[a + 1], v[b + 2] - v[a + 2]};
        float[] e2 = {v[c] - v[a], v[c + 1] - v[a + 1], v[c + 2] - v[a + 2]};
        float[] d = {ray[3], ray[4], ray[5]};
        float[] p = cross(d, e2);
        float det = dot(e1, p);
        if (Math.abs(det) < 1e-12f) {
            return -1;
        }
        float[] s = {ray[0] - v[a], ray[1] - v[a + 1], ray[2] - v[a + 2]};
        float u = dot(s, p) / det;
        if (u < 0 || u > 1) {
            return -1;
        }
        float[] q = cross(s, e1);
        float w = dot(d, q) / det;
        if (w < 0 || u + w > 1) {
            return -1;
        }
        return dot(e2, q) / det;
    }

    private static float[] cross(float[] a, float[] b) {
        return new float[]{a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    private static float dot(float[] a, float[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }
}
