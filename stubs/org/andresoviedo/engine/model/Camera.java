/** Stand-in for the 3D engine org.andresoviedo (not served here), not the library's code: only what the app calls; nothing is drawn. */
package org.andresoviedo.engine.model;

/**
 * A camera at (xPos, yPos, zPos) looking at (xView, yView, zView), with (xUp, yUp, zUp) as up.
 */
public class Camera {
    public float xPos, yPos, zPos;
    public float xView, yView, zView;
    public float xUp, yUp, zUp;
    private boolean changed = true;

    /**
     * On the z axis, 6 units from the origin, looking at it.
     */
    public Camera() {
        this(false);
    }

    /**
     * @param horizontal for a view shown beside another (half the width): starts twice as far
     *                   away so the model still fits
     */
    public Camera(boolean horizontal) {
        zPos = horizontal ? 12f : 6f;
        yUp = 1f;
    }

    public boolean hasChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Moves the camera along its line of sight: a positive distance away from the point it looks
     * at, a negative one towards it.
     */
    public void MoveCameraZ(float distance) {
        float[] d = {xPos - xView, yPos - yView, zPos - zView};
        float length = (float) Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
        float k = (length + distance) / length;
        xPos = xView + d[0] * k;
        yPos = yView + d[1] * k;
        zPos = zView + d[2] * k;
        changed = true;
    }

    /**
     * Turns the camera round the point it looks at: dx radians about the up axis, then dy radians
     * about its right-hand axis.
     */
    public void translateCamera(float dx, float dy) {
        float[] d = {xPos - xView, yPos - yView, zPos - zView};
        float[] up = {xUp, yUp, zUp};
        d = rotate(d, normalize(up), dx);
        if (dy != 0) {
            float[] right = normalize(cross(d, up));
            d = rotate(d, right, dy);
            up = rotate(up, right, dy);
        }
        xPos = xView + d[0];
        yPos = yView + d[1];
        zPos = zView + d[2];
        xUp = up[0];
        yUp = up[1];
        zUp = up[2];
        changed = true;
    }

    /**
     * Position, view point and up as three groups of four (the fourth of each is 0).
     */
    public float[] getVectors() {
        return new float[]{xPos, yPos, zPos, 0f, xView, yView, zView, 0f, xUp, yUp, zUp, 0f};
    }

    /**
     * Puts the camera at the given pose, then turns it by dx, dy as in {@link #translateCamera}.
     */
    public void setAngle(float xPos, float yPos, float zPos, float xView, float yView, float zView,
                         float xUp, float yUp, float zUp, float dx, float dy) {
        this.xPos = xPos;
        this.yPos = yPos;
        this.zPos = zPos;
        this.xView = xView;
        this.yView = yView;
        this.zView = zView;
        this.xUp = xUp;
        this.yUp = yUp;
        this.zUp = zUp;
        translateCamera(dx, dy);
    }

    private static float[] cross(float[] a, float[] b) {
        return new float[]{a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    private static float[] normalize(float[] v) {
        float length = (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        return new float[]{v[0] / length, v[1] / length, v[2] / length};
    }

    /**
     * v turned by angle radians about the unit axis k (Rodrigues' formula).
     */
    private static float[] rotate(float[] v, float[] k, float angle) {
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float dot = k[0] * v[0] + k[1] * v[1] + k[2] * v[2];
        float[] kv = cross(k, v);
        float[] r = new float[3];
        for (int i = 0; i < 3; i++) {
            r[i] = v[i] * cos + kv[i] * sin + k[i] * dot * (1 - cos);
        }
        return r;
    }

    @Override
    public String toString() {
        return "Camera [pos=(" + xPos + ", " + yPos + ", " + zPos + "), view=(" + xView + ", " + yView + ", " + zView
                + "), up=(" + xUp + ", " + yUp + ", " + zUp + ")]";
    }
}
