/** Stand-in for the 3D engine org.andresoviedo (not served here), not the library's code: only what the app calls; nothing is drawn. */
package org.andresoviedo.engine.services.wavefront;

import android.app.Activity;
import android.net.Uri;
import android.opengl.GLES20;

import org.andresoviedo.engine.model.Faces;
import org.andresoviedo.engine.model.Object3DData;
import org.andresoviedo.engine.services.LoaderTask;
import org.andresoviedo.util.android.ContentUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads a Wavefront .obj file: its vertices ("v" lines), its faces ("f" lines, split into
 * triangles) and the texture image named by "map_Kd" in the material file of its "mtllib" line.
 * The model is centred on the origin and scaled to fit inside the given dimensions, then
 * given the rotation (degrees about x, y, z).
 */
public class WavefrontLoaderTask extends LoaderTask {
    private final float[] dimensions;
    private final float[] rotation;

    public WavefrontLoaderTask(Activity parent, Uri uri, float[] dimensions, float[] rotation, Callback callback) {
        super(parent, uri, callback);
        this.dimensions = dimensions;
        this.rotation = rotation;
    }

    @Override
    protected List<Object3DData> build() throws IOException {
        float[] v = new float[3 * 4096];
        int vCount = 0;
        int[] f = new int[3 * 4096];
        int fCount = 0;
        String mtlLib = null;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ContentUtils.getInputStream(uri)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts[0].equals("v") && parts.length >= 4) {
                    if (vCount + 3 > v.length) {
                        v = Arrays.copyOf(v, v.length * 2);
                    }
                    for (int i = 1; i <= 3; i++) {
                        v[vCount++] = Float.parseFloat(parts[i]);
                    }
                } else if (parts[0].equals("f") && parts.length >= 4) {
                    // A polygon becomes a fan of triangles; indices count from 1, negative ones from the end.
                    int[] poly = new int[parts.length - 1];
                    for (int i = 0; i < poly.length; i++) {
                        int index = Integer.parseInt(parts[i + 1].split("/")[0]);
                        poly[i] = index < 0 ? vCount / 3 + index : index - 1;
                    }
                    for (int i = 1; i + 1 < poly.length; i++) {
                        if (fCount + 3 > f.length) {
                            f = Arrays.copyOf(f, f.length * 2);
                        }
                        f[fCount++] = poly[0];
                        f[fCount++] = poly[i];
                        f[fCount++] = poly[i + 1];
                    }
                } else if (parts[0].equals("mtllib") && parts.length >= 2) {
                    mtlLib = line.trim().substring(6).trim();
                }
            }
        }
        v = Arrays.copyOf(v, vCount);
        fit(v);
        Object3DData data = new Object3DData(v, new Faces(Arrays.copyOf(f, fCount)), GLES20.GL_TRIANGLES);
        data.setId(uri.getLastPathSegment());
        data.setRotation(rotation);
        if (mtlLib != null) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(ContentUtils.getInputStream(mtlLib)))) {
                String line;
                while ((line = reader.readLine()) != null && data.getTextureFile() == null) {
                    line = line.trim();
                    if (line.startsWith("map_Kd ")) {
                        data.setTextureFile(line.substring(7).trim());
                    }
                }
            } catch (IOException ex) {
                data.addError("Material file not read: " + mtlLib);
            }
        }
        List<Object3DData> result = new ArrayList<>();
        result.add(data);
        return result;
    }

    /**
     * Centres the vertices on the origin and scales them evenly to fit inside the dimensions.
     */
    private void fit(float[] v) {
        if (v.length == 0) {
            return;
        }
        float[] min = {v[0], v[1], v[2]};
        float[] max = {v[0], v[1], v[2]};
        for (int i = 3; i < v.length; i++) {
            min[i % 3] = Math.min(min[i % 3], v[i]);
            max[i % 3] = Math.max(max[i % 3], v[i]);
        }
        float scale = Float.MAX_VALUE;
        for (int a = 0; a < 3; a++) {
            if (max[a] > min[a]) {
                scale = Math.min(scale, dimensions[a] / (max[a] - min[a]));
            }
        }
        if (scale == Float.MAX_VALUE) {
            scale = 1f;
        }
        for (int i = 0; i < v.length; i++) {
            v[i] = (v[i] - (min[i % 3] + max[i % 3]) / 2) * scale;
        }
    }
}
