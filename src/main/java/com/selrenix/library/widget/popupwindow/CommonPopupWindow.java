package com.selrenix.library.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A focusable PopupWindow built from a layout by {@link Builder}; a touch outside dismisses it.
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * Sets up the views of a popup's layout once it is inflated.
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId, int tag);
    }

    private CommonPopupWindow(View view, int width, int height) {
        super(view, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public static class Builder {

        private final Context mContext;
        private int mLayoutResId;
        private int mWidth;
        private int mHeight;
        private int mAnimationStyle = -1;
        private ViewInterface mListener;
        private int mTag;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setView(int layoutResId) {
            mLayoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            mAnimationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnClickListener(ViewInterface listener) {
            mListener = listener;
            return this;
        }

        /**
         * A value handed back to the listener with the view.
         */
        public Builder setTag(int tag) {
            mTag = tag;
            return this;
        }

        /**
         * Inflates the layout, lets the listener set it up and returns the (not yet shown) popup.
         */
        public CommonPopupWindow create() {
            View view = LayoutInflater.from(mContext).inflate(mLayoutResId, null);
            CommonPopupWindow popupWindow = new CommonPopupWindow(view, mWidth, mHeight);
            if (mAnimationStyle != -1) {
                popupWindow.setAnimationStyle(mAnimationStyle);
            }
            if (mListener != null) {
                mListener.getChildView(view, mLayoutResId, mTag);
            }
            return popupWindow;
        }
    }
}
