/** Stand-in for the 3D engine org.andresoviedo (not served here), not the library's code: only what the app calls; nothing is drawn. */
package org.andresoviedo.engine.model;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.List;

/**
 * One object of the scene: vertices (x, y, z each), the primitives over them, how they are
 * drawn (a GL mode), its colour, place, rotation (degrees about x, y, z) and scale, and its
 * texture.
 */
public class Object3DData {
    private String id;
    private final float[] vertices;
    private final Faces faces;
    private final int drawMode;
    private float[] color = {1f, 1f, 1f, 1f};
    private float[] position = {0f, 0f, 0f};
    private float[] rotation = {0f, 0f, 0f};
    private float[] scale = {1f, 1f, 1f};
    private String textureFile;
    private byte[] textureData;
    private boolean changed = true;
    private final List<String> errors = new ArrayList<>();

    public Object3DData(float[] vertices, Faces faces, int drawMode) {
        this.vertices = vertices;
        this.faces = faces;
        this.drawMode = drawMode;
    }

    public String getId() {
        return id;
    }

    public Object3DData setId(String id) {
        this.id = id;
        return this;
    }

    public float[] getVertices() {
        return vertices;
    }

    public Faces getFaces() {
        return faces;
    }

    /**
     * The GL primitive: GL_POINTS, GL_LINES or GL_TRIANGLES.
     */
    public int getDrawMode() {
        return drawMode;
    }

    /**
     * Vertices per primitive.
     */
    public int getDrawSize() {
        return drawMode == GLES20.GL_TRIANGLES ? 3 : drawMode == GLES20.GL_LINES ? 2 : 1;
    }

    public float[] getColor() {
        return color;
    }

    public Object3DData setColor(float[] color) {
        this.color = color;
        return this;
    }

    public float[] getPosition() {
        return position;
    }

    public float[] getRotation() {
        return rotation;
    }

    public Object3DData setRotation(float[] rotation) {
        this.rotation = rotation;
        return this;
    }

    public float[] getScale() {
        return scale;
    }

    /**
     * Local to world: scale, then rotate about x, y and z, then move to the position.
     */
    public float[] getModelMatrix() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        Matrix.translateM(m, 0, position[0], position[1], position[2]);
        Matrix.rotateM(m, 0, rotation[0], 1f, 0f, 0f);
        Matrix.rotateM(m, 0, rotation[1], 0f, 1f, 0f);
        Matrix.rotateM(m, 0, rotation[2], 0f, 0f, 1f);
        Matrix.scaleM(m, 0, scale[0], scale[1], scale[2]);
        return m;
    }

    /**
     * Texture image file named by the model's material, relative to the current directory.
     */
    public String getTextureFile() {
        return textureFile;
    }

    public void setTextureFile(String textureFile) {
        this.textureFile = textureFile;
    }

    public byte[] getTextureData() {
        return textureData;
    }

    public void setTextureData(byte[] textureData) {
        this.textureData = textureData;
        changed = true;
    }

    /**
     * True while the object has changed since it was last drawn.
     */
    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public void addError(String error) {
        errors.add(error);
    }

    public List<String> getErrors() {
        return errors;
    }
}
