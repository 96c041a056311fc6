/** Stand-in for Matisse (com.zhihu.matisse, not served here), not the library's code: only what the app calls. */
package com.zhihu.matisse;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.ArrayList;
import java.util.Set;

/**
 * Collects the settings of one run of the picker and starts it. The picker has no preview and no
 * "original picture" switch, so the settings for those (originalEnable, maxOriginalSize,
 * autoHideToolbarOnSingleTap) change nothing; it lists images only, as showSingleMediaType asks.
 */
public final class SelectionCreator {

    private final Matisse matisse;
    final Set<MimeType> mimeTypes;
    boolean countable;
    int maxSelectable = 1;
    int gridExpectedSize;
    int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    ImageEngine imageEngine;
    int themeId;
    /** The activity the chosen pictures go to instead of back to the caller, or null. */
    Class<?> target;
    boolean puzzle;
    boolean showGuide;
    ArrayList<Integer> guideImages;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    /** Chosen pictures show their order number (else a check mark). */
    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** The wanted width of a grid cell in pixels; the screen width sets how many fit in a row. */
    public SelectionCreator gridExpectedSize(int size) {
        gridExpectedSize = size;
        return this;
    }

    /** The picker's screen orientation, an ActivityInfo.SCREEN_ORIENTATION_* value. */
    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    public SelectionCreator originalEnable(boolean enable) {
        return this;
    }

    public SelectionCreator maxOriginalSize(int megabytes) {
        return this;
    }

    public SelectionCreator autoHideToolbarOnSingleTap(boolean enable) {
        return this;
    }

    /** The picker's theme (a style resource). */
    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    /** Opens the picker; the chosen pictures come back to onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        start(requestCode);
    }

    /**
     * Opens the picker, which hands the chosen pictures (read with Matisse.obtainPathResult from
     * its intent) to the target activity with the extra "from": 0 for a puzzle, 1 for a video. A
     * puzzle pairs the pictures: the picker confirms an even number of them only.
     */
    public void intentTo(int requestCode, boolean puzzle, Class<?> target) {
        intentTo(requestCode, puzzle, false, null, target);
    }

    /**
     * As {@link #intentTo(int, boolean, Class)}; with showGuide the picker first shows the
     * guideImages (drawable resources) one by one, each tap moving on to the next.
     */
    public void intentTo(int requestCode, boolean puzzle, boolean showGuide, ArrayList<Integer> guideImages, Class<?> target) {
        this.puzzle = puzzle;
        this.showGuide = showGuide;
        this.guideImages = guideImages;
        this.target = target;
        start(requestCode);
    }

    private void start(int requestCode) {
        MatisseActivity.spec = this;
        Intent intent = new Intent(matisse.activity, MatisseActivity.class);
        if (matisse.fragment != null) {
            matisse.fragment.startActivityForResult(intent, requestCode);
        } else {
            matisse.activity.startActivityForResult(intent, requestCode);
        }
    }
}
