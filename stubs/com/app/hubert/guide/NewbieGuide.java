/** Stand-in for NewbieGuide (com.app.hubert.guide, not served here), not the library's code: only what the app calls. */
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

/**
 * Entry point of the teaching overlay: collects guide pages for one activity.
 */
public class NewbieGuide {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
