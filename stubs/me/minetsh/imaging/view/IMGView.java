/** Stand-in for IMGEditor (me.minetsh.imaging, not served here), not the library's code: only what the app calls. */
package me.minetsh.imaging.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.minetsh.imaging.core.IMGText;

/**
 * A picture with text stickers over it; the stickers can be dragged.
 */
public class IMGView extends FrameLayout {
    private final ImageView imageView;

    public IMGView(Context context) {
        this(context, null);
    }

    public IMGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Adds the text as a sticker in the middle of the view.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void addStickerText(IMGText text) {
        TextView sticker = new TextView(getContext());
        sticker.setText(text.getText());
        sticker.setTextColor(text.getColor());
        sticker.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        sticker.setOnTouchListener(new OnTouchListener() {
            private float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                    v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
        addView(sticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Draws the stickers (not the picture) onto bitmap, which has this view's size, and returns
     * it scaled to size.
     */
    public Bitmap getStickersBitmap(Bitmap bitmap, Point size) {
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == imageView) {
                continue;
            }
            int count = canvas.save();
            canvas.translate(child.getX(), child.getY());
            child.draw(canvas);
            canvas.restoreToCount(count);
        }
        return Bitmap.createScaledBitmap(bitmap, size.x, size.y, true);
    }
}
