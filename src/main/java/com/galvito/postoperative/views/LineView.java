/*
 * Draws white guide lines across the view, and the layout of the lines depends on a name/id pair.
 * setNameAndId runs the pair through getType and caches a type code in mType. onDraw then calls
 * drawDashLine, which places each line at a fixed fraction of the current height and width for
 * that code. The face angle layouts also pull their vertical lines toward the horizontal center
 * with computeOffsetW. A pair that matches no label draws nothing, and an empty id gives a generic
 * grid.
 */
package com.galvito.postoperative.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class LineView extends View {


    /**
     * Face layout codes returned by getType. Each one has its own branch in drawDashLine.
     */
    private final int face_zm = 1;
    private final int face_zx45 = 2;
    private final int face_zc90 = 3;
    private final int face_yx45 = 4;
    private final int face_yc90 = 5;
    private final int face_yj = 6;
    /**
     * Body layout codes. Only body_zm has its own early branch. The other five fall through to the
     * shared lines at the end of drawDashLine, where body_bm also adds a center line.
     */
    private final int body_zm = 7;
    private final int body_zx45 = 8;
    private final int body_zc90 = 9;
    private final int body_yx45 = 10;
    private final int body_yc90 = 11;
    private final int body_bm = 12;

    /**
     * 0 draws nothing. -1 is what an empty id maps to, and it draws the generic grid.
     */
    private final int not_draw_line = 0;
    private final int CUSTOM = -1;

    /**
     * getType compares the id exactly with mFaceId or mBodyId to choose between the face labels
     * and the body labels.
     */
    private String mFaceId = "100000626000008";
    private String mBodyId = "100000626000029";
    private String mLimbId = "100000888000002";

    private Paint mPaint;

    private String mName;
    private String mId;

    /**
     * Holds the result of getType so that onDraw does no string matching. It starts at
     * not_draw_line, so the view is blank until setNameAndId is called.
     */
    private int mType = not_draw_line;

    /**
     * This is the only constructor, the one used for XML inflation. Every line shares this paint:
     * white, anti-aliased, 3 px stroke.
     */
    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(android.R.color.white));
        mPaint.setStrokeWidth(3f);
    }


    /**
     * Stores the pair and classifies it right away. The new lines appear on the next onDraw.
     */
    public void setNameAndId(String name, String id) {
        mName = name;
        mId = id;
        mType = getType(mName, mId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // An empty name draws nothing, even when an empty id has produced CUSTOM.
        if (TextUtils.isEmpty(mName)) {
            return;
        }
        drawDashLine(canvas);
    }

    /**
     * Each position is a fraction of the current size truncated to int, so the lines scale with
     * the view. Every branch returns after it draws, so only one layout is drawn per pass.
     */
    private void drawDashLine(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();

        int centerPointHeight = height / 2;
        int centerPointWidth = width / 2;

        int centerOffsetH = (centerPointHeight - width) / 2;
        // For a 1080×1920 view, centerPointHeight is 960 and this is (1080 − 960) / 2 = 60. It
        // becomes negative when the width is less than half the height.
        int centerOffsetW = (width - centerPointHeight) / 2;

        if (mType == not_draw_line) {
            return;
        } else if (mType == CUSTOM) {
            // The generic grid has horizontal lines at 1/6, 1/3, 2/3 and 5/6 of the height and
            // vertical lines at 1/3 and 2/3 of the width.
            int w16 = (int) (width * 0.6666666666666666);
            int h4 = (int) (height * 0.16666666666666666);
            canvas.drawLine(0, h4, width, h4, mPaint);
            int h8 = (int) (height * 0.3333333333333333);
            canvas.drawLine(0, h8, width, h8, mPaint);
            int h16 = (int) (height * 0.6666666666666666);
            canvas.drawLine(0, h16, width, h16, mPaint);
            int h20 = (int) (height * 0.8333333333333334);
            canvas.drawLine(0, h20, width, h20, mPaint);
            int w_lift = (int) (width * 0.3333333333333333);
            canvas.drawLine(w_lift, 0, w_lift, height, mPaint);
            canvas.drawLine(w16, 0, w16, height, mPaint);
            return;
        }
        // Four horizontal lines plus one vertical line at the horizontal center.
        if (mType == face_zm) { // 正面
            int h5 = (int) (height * 0.2222222222222222);
            canvas.drawLine(0, h5, width, h5, mPaint);
            int h7 = (int) (height * 0.3333333333333333);
            canvas.drawLine(0, h7, width, h7, mPaint);
            int h13 = (int) (height * 0.7222222222222222);
            canvas.drawLine(0, h13, width, h13, mPaint);
            int h15 = (int) (height * 0.8333333333333334);
            canvas.drawLine(0, h15, width, h15, mPaint);
            int w12 = (int) (width * 0.5);
            canvas.drawLine(w12, 0, w12,  height, mPaint);
            return;
        } else if (mType == face_zx45) { // 左斜45
            int h4 = (int) (height * 0.221875);
            canvas.drawLine(0, h4, width, h4, mPaint);
            int h13 = (int) (height * 0.7208333333333333);
            canvas.drawLine(0, h13, width, h13, mPaint);
            // leftOffsetW and leftOffsetH are both x positions of full-height vertical lines. Each
            // starts as a fraction of the width and is then shifted toward centerPointWidth by
            // computeOffsetW.
            int leftOffsetW = computeOffsetW(centerPointWidth, (int) (width * 0.3861111111111111), centerOffsetW);
            int leftOffsetH = computeOffsetW(centerPointWidth, (int) (width * 0.725), centerOffsetW);
            canvas.drawLine(leftOffsetW, 0, leftOffsetW,  height, mPaint);
            canvas.drawLine(leftOffsetH, 0, leftOffsetH,  height, mPaint);
            return;
        } else if (mType == face_zc90) {// 左侧90
            // The 90° layouts draw only two vertical lines and no horizontal ones.
            int leftOffsetW = computeOffsetW(centerPointWidth, (int) (width * 0.6064814814814815), centerOffsetW);
            int leftOffsetH = computeOffsetW(centerPointWidth, (int) (width * 0.16203703703703703), centerOffsetW);
            canvas.drawLine(leftOffsetW, 0, leftOffsetW,  height, mPaint);
            canvas.drawLine(leftOffsetH, 0, leftOffsetH,  height, mPaint);
            return;
        }

        if (mType == face_yx45) { // 右斜45
            int h4 = (int) (height * 0.221875);
            canvas.drawLine(0, h4, width, h4, mPaint);
            int h13 = (int) (height * 0.7208333333333333);
            canvas.drawLine(0, h13, width, h13, mPaint);
            int leftOffsetW = computeOffsetW(centerPointWidth, (int) (width * 0.35648148148148145), centerOffsetW);
            int leftOffsetH = computeOffsetW(centerPointWidth, (int) (width * 0.7222222222222222), centerOffsetW);
            canvas.drawLine(leftOffsetW, 0, leftOffsetW,  height, mPaint);
            canvas.drawLine(leftOffsetH, 0, leftOffsetH,  height, mPaint);
            return;
        } else if (mType == face_yc90) {// 右侧90
            int leftOffsetW = computeOffsetW(centerPointWidth, (int) (width * 0.4666666666666667), centerOffsetW);
            int leftOffsetH = computeOffsetW(centerPointWidth, (int) (width * 0.9074074074074074), centerOffsetW);
            canvas.drawLine(leftOffsetW, 0, leftOffsetW,  height, mPaint);
            canvas.drawLine(leftOffsetH, 0, leftOffsetH,  height, mPaint);
            return;
        }
        // Same shape as face_zm: four horizontal lines and a center vertical line, but at
        // different fractions.
        if (mType == face_yj) { // 仰角
            int h3 = (int) (height * 0.171875);
            canvas.drawLine(0, h3, width, h3, mPaint);
            int h5 = (int) (height * 0.2864583333333333);
            canvas.drawLine(0, h5, width, h5, mPaint);
            int h11 = (int) (height * 0.671875);
            canvas.drawLine(0, h11, width, h11, mPaint);
            int h13 = (int) (height * 0.7864583333333334);
            canvas.drawLine(0, h13, width, h13, mPaint);

            int w12 = (int) (width * 0.5);
            canvas.drawLine(w12, 0, w12,  height, mPaint);
            return;
        }

        // Six horizontal lines and a center vertical line.
        if (mType == body_zm) {
            int w12 = (int) (width * 0.5);
            canvas.drawLine(w12, 0, w12,  height, mPaint);

            int h1 = (int) (height * 0.07291666666666667);
            int h3 = (int) (height * 0.16458333333333333);
            int h5 = (int) (height * 0.375);
            int h7 = (int) (height * 0.5729166666666666);
            int h9 = (int) (height * 0.6645833333333333);
            int h11 = (int) (height * 0.875);

            canvas.drawLine(0, h1, width, h1, mPaint);
            canvas.drawLine(0, h3, width, h3, mPaint);
            canvas.drawLine(0, h5, width, h5, mPaint);
            canvas.drawLine(0, h7, width, h7, mPaint);
            canvas.drawLine(0, h9, width, h9, mPaint);
            canvas.drawLine(0, h11, width, h11, mPaint);
            return;
        }

        // Only body_zx45, body_zc90, body_yx45, body_yc90 and body_bm reach this point, because
        // every other code has already returned.
        int position = (int) (width * 0.5);

        int h5 = (int) (height * 0.375);
        int h9 = (int) (height * 0.875);
        // only the back view gets the center line, the other body angles draw horizontal lines only
        if (mType == body_bm) {
            // For the back view, the third and sixth lines move down by 1/48 of the height: 0.375
            // becomes 0.3958 and 0.875 becomes 0.8958.
            h9 = (int) (height * 0.8958333333333334);
            h5 = (int) (height * 0.3958333333333333);
            canvas.drawLine(position, 0, position,  height, mPaint);
        }
        int h1 = (int) (height * 0.07291666666666667);
        int h3 = (int) (height * 0.16458333333333333);
        int h7 = (int) (height * 0.5729166666666666);
        // Uses the same fraction as h9 in the body_zm branch. The six lines are drawn from top to
        // bottom.
        int h10 = (int) (height * 0.6645833333333333);

        canvas.drawLine(0, h1, width, h1, mPaint);
        canvas.drawLine(0, h3, width, h3, mPaint);
        canvas.drawLine(0, h5, width, h5, mPaint);
        canvas.drawLine(0, h7, width, h7, mPaint);
        canvas.drawLine(0, h10, width, h10, mPaint);
        canvas.drawLine(0, h9, width, h9, mPaint);
    }

    /**
     * A null or empty id gives CUSTOM. An id that matches neither face nor body gives
     * not_draw_line. The name must match a label exactly, including the ° sign. A null name
     * matches nothing, because equals is called on the literal. The same label maps to a face code
     * or a body code depending on the id.
     */
    private int getType(String name, String id) {
        if (TextUtils.isEmpty(id))
            return CUSTOM;
        boolean isFace = id.equals(mFaceId);
        boolean isBody = id.equals(mBodyId);
        boolean isFaceZM = false;
        boolean isFaceZX45 = false;
        boolean isFaceZC90 = false;
        boolean isFaceYX45 = false;
        boolean isFaceYC90 = false;
        boolean isFaceYJ = false;
        boolean isBodyZM = false;
        boolean isBodyZX45 = false;
        boolean isBodyZC90 = false;
        boolean isBodyYX45 = false;
        boolean isBodyYC90 = false;
        boolean isBodyBM = false;

        if (isFace) {
            isFaceZM = "正面".equals(name);//正面
            isFaceZX45 = "左斜45°".equals(name);//左斜45°
            isFaceZC90 = "左侧90°".equals(name);//左侧90°
            isFaceYX45 = "右斜45°".equals(name);//右斜45°
            isFaceYC90 = "右侧90°".equals(name);//右侧90°
            isFaceYJ = "仰角".equals(name);//仰角
        } else if (isBody) {
            isBodyZM = "正面".equals(name);//正面
            isBodyZX45 = "左斜45°".equals(name);//左斜45°
            isBodyZC90 = "左侧90°".equals(name);//左侧90°
            isBodyYX45 = "右斜45°".equals(name);//右斜45°
            isBodyYC90 = "右侧90°".equals(name);//右侧90°
            isBodyBM = "背面".equals(name);//背面
            boolean isLeft45Bm = "左侧45°".equals(name);//左侧45°
        }

        // At most one flag can be true, because one name is compared against distinct literals
        // within a single group, so the order of these checks does not change the result.
        if (isFaceZM) {
            return face_zm;
        } else if (isFaceZX45) {
            return face_zx45;
        } else if (isFaceZC90) {
            return face_zc90;
        } else if (isFaceYX45) {
            return face_yx45;
        } else if (isFaceYC90) {
            return face_yc90;
        } else if (isFaceYJ) {
            return face_yj;
        } else if (isBodyZM) {
            return body_zm;
        } else if (isBodyZX45) {
            return body_zx45;
        } else if (isBodyZC90) {
            return body_zc90;
        } else if (isBodyYX45) {
            return body_yx45;
        } else if (isBodyYC90) {
            return body_yc90;
        } else if (isBodyBM) {//背面
            return body_bm;
        }
        return not_draw_line;
    }

    /**
     * The same proportional shift as computeOffsetW, with the arguments named for the vertical
     * axis.
     */
    private int computeOffsetH(int alignValueY, int value, int alignOffsetY) {
        return value + (int) ((float) alignOffsetY * (alignValueY - value) / alignValueY);
    }

    /**
     * Moves value toward alignValueX by alignOffsetX scaled by the value's distance from the
     * center relative to alignValueX. Example: computeOffsetW(540, 504, 60) = 504 + 60·36/540 =
     * 508. A value right of center moves left: computeOffsetW(540, 810, 60) = 810 − 30 = 780. A
     * value at the center stays where it is.
     */
    private int computeOffsetW(int alignValueX, int value, int alignOffsetX) {
        return value + (int) ((float) alignOffsetX * (alignValueX - value) / alignValueX);
    }




}
