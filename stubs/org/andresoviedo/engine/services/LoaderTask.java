/** Stand-in for the 3D engine org.andresoviedo (not served here), not the library's code: only what the app calls; nothing is drawn. */
package org.andresoviedo.engine.services;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;

import org.andresoviedo.engine.model.Object3DData;

import java.util.List;

/**
 * Loads a model off the main thread; the callback is called on the loading thread: start,
 * then the loaded objects or the error.
 */
public abstract class LoaderTask extends AsyncTask<Void, Void, Void> {

    public interface Callback {
        void onLoadStart();

        void onLoadComplete(List<Object3DData> datas);

        void onLoadError(Exception ex);
    }

    protected final Uri uri;
    private final Callback callback;

    /**
     * @param parent the activity loading; content uris are opened through the activity the
     *               callback's onLoadStart assigns to the thread
     */
    protected LoaderTask(Activity parent, Uri uri, Callback callback) {
        this.uri = uri;
        this.callback = callback;
    }

    /**
     * Reads the model.
     */
    protected abstract List<Object3DData> build() throws Exception;

    @Override
    protected Void doInBackground(Void... params) {
        callback.onLoadStart();
        List<Object3DData> datas;
        try {
            datas = build();
        } catch (Exception ex) {
            callback.onLoadError(ex);
            return null;
        }
        callback.onLoadComplete(datas);
        return null;
    }
}
