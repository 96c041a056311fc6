/** Stand-in for NewbieGuide (com.app.hubert.guide, not served here), not the library's code: the overlay view of one page. */
package com.app.hubert.guide.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.core.Controller;

/**
 * Full-screen view of one guide page: dims the screen except over the highlighted views, shows
 * the page layout and the tips beside the highlights, and keeps touches from the activity below.
 */
public class GuideLayout extends FrameLayout {
    private final GuidePage page;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean tipsAdded;

    /**
     * @param next run when the page is done (a dismiss id is clicked, or a touch anywhere if the
     *             page is cancelable everywhere)
     */
    public GuideLayout(Context context, GuidePage page, Controller controller, Runnable next) {
        super(context);
        this.page = page;
        setWillNotDraw(false);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (page.everywhereCancelable) {
            setOnClickListener(v -> next.run());
        }
        if (page.layoutRes != 0) {
            View view = LayoutInflater.from(context).inflate(page.layoutRes, this, false);
            addView(view);
            for (int id : page.clickToDismissIds) {
                View button = view.findViewById(id);
                if (button != null) {
                    button.setOnClickListener(v -> next.run());
                }
            }
            if (page.onLayoutInflatedListener != null) {
                page.onLayoutInflatedListener.onLayoutInflated(view, controller);
            }
        }
    }

    /**
     * Where the highlighted view lies in this layout's coordinates.
     */
    private RectF rectOf(View view) {
        int[] target = new int[2];
        int[] self = new int[2];
        view.getLocationInWindow(target);
        getLocationInWindow(self);
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tips are placed once the layout's size is known.
        if (!tipsAdded && w > 0 && h > 0) {
            tipsAdded = true;
            post(() -> {
                for (int i = 0; i < page.highLights.size(); i++) {
                    View view = page.highLights.get(i);
                    RelativeGuide guide = page.relativeGuides.get(i);
                    if (view != null && guide != null) {
                        addView(guide.createView(this, rectOf(view)));
                    }
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(0xb2000000);
        for (View view : page.highLights) {
            if (view != null) {
                canvas.drawRect(rectOf(view), clearPaint);
            }
        }
        canvas.restoreToCount(count);
    }
}
