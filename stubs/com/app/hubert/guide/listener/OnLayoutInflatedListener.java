/** Stand-in for NewbieGuide (com.app.hubert.guide, not served here), not the library's code: only what the app calls. */
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

/**
 * Gets the view inflated from a page's layout, to wire its buttons.
 */
public interface OnLayoutInflatedListener {

    void onLayoutInflated(View view, Controller controller);
}
