/*
 * Shows two images stacked vertically in DragScaleView panes, sizes them to fit a given screen
 * area, and exports what the panes currently show as JPEG files. onCreateView runs initView, then
 * setViewSize, then initViewData; each step needs the one before it, and all of them read the
 * arguments that create() stores. setViewSize records the pane height in the height field.
 * savePhotoVideo later uses that height to pin the before/after labels to the bottom of each
 * rendered pane. savePhotoVideo saves one merged picture scaled to 1080 pixels wide, while
 * savePhotoImage saves the two panes as separate files.
 */
package com.galvito.postoperative.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.views.DragScaleView;

public class ZczImageCompareFragment extends ZczBaseFragment {

    /**
     * Pixel height given to each pane by setViewSize, and used as the label offset in
     * savePhotoVideo; it stays 0 until setViewSize runs.
     */
    private int height = 0;

    public View mainView;

    DragScaleView mDragScaleView1;
    DragScaleView mDragScaleView2;

    ImageView mImageView1;
    ImageView mImageView2;

    RelativeLayout mRelativeLayout1;
    RelativeLayout mRelativeLayout2;

    /**
     * Aspect units for one pane (height by width); setViewSize overwrites both from the "from"
     * argument.
     */
    private int heightScale = 10;
    private int widthScale = 10;
    private int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must fill the view fields before setViewSize resizes them, and the panes must
        // exist before initViewData binds the loaded bitmaps to them.
        mainView = inflater.inflate(R.layout.fragment_image_compare, container, false);
        initView();
        setViewSize();
        initViewData();
        return mainView;
    }

    private void initView() {
        mDragScaleView1 = mainView.findViewById(R.id.dragScaleView1);
        mDragScaleView2 = mainView.findViewById(R.id.dragScaleView2);
        mImageView1 = mainView.findViewById(R.id.imageView1);
        mImageView2 = mainView.findViewById(R.id.imageView2);
        mRelativeLayout1 = mainView.findViewById(R.id.relativeLayout1);
        mRelativeLayout2 = mainView.findViewById(R.id.relativeLayout2);

        mDragScaleView1.checkBounds(true);
        mDragScaleView2.checkBounds(true);
    }

    private void setViewSize() {
        // Arguments only exist when the fragment was built with create(); a missing "point" makes
        // the size arithmetic below throw.
        Point mPoint = getArguments().getParcelable("point");
        from = getArguments().getInt("from");
        // from 0 or 2 gives a square 10 by 10 pane, from 1 or 3 gives 9 wide by 8 high, and any
        // other value falls back to square.
        if (from == 2 || from == 0) {
            heightScale = 10;
            widthScale = 10;
        } else if (from == 3 || from == 1) {
            heightScale = 8;
            widthScale = 9;
        } else {
            heightScale = 10;
            widthScale = 10;
        }

        KLog.e("==============" + heightScale + "," + widthScale);
        int unitSize;
        // Picks the largest integer unit at which a pane widthScale units wide and two panes of
        // heightScale units stacked both fit in the point. Example: for 1080x1920 and 10/10, 108 >
        // 96, so unit 96 gives 960x960 panes; for 9 wide by 8 high, 120 is not > 120, so unit 120
        // gives 1080x960.
        if (mPoint.x / widthScale > mPoint.y / (heightScale * 2)) {//拿高去算
            unitSize = mPoint.y / (heightScale * 2);
        } else {//拿宽去算
            unitSize = mPoint.x / widthScale;
        }
        // The cast requires the pane's parent to be a LinearLayout; the wrapping RelativeLayout
        // gets the same size so its frame matches the pane.
        LinearLayout.LayoutParams lpView1 = (LinearLayout.LayoutParams) mDragScaleView1.getLayoutParams();
        lpView1.width = widthScale * unitSize;
        lpView1.height = heightScale * unitSize;
        mDragScaleView1.setLayoutParams(lpView1);
        mRelativeLayout1.setLayoutParams(lpView1);
        KLog.e("========1=======" + lpView1.width + "," + lpView1.height);

        LinearLayout.LayoutParams lpView2 = (LinearLayout.LayoutParams) mDragScaleView2.getLayoutParams();
        lpView2.width = widthScale * unitSize;
        lpView2.height = heightScale * unitSize;
        KLog.e("========2=======" + lpView2.width + "," + lpView2.height);
        mDragScaleView2.setLayoutParams(lpView2);
        mRelativeLayout2.setLayoutParams(lpView2);

        height = heightScale * unitSize;
    }

    private void initViewData() {
        // "paths" needs at least two entries: index 0 fills the top pane and index 1 the bottom
        // pane. With the disk cache off, each load goes back to the source, and centerCrop fills
        // the pane.
        String[] mImageUrls = getArguments().getStringArray("paths");
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(R.mipmap.photos_default)
                .placeholder(R.mipmap.photos_default)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this)
                .asBitmap()
                .load(mImageUrls[0])
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mDragScaleView1.setImageResource(getLifecycleActivity(), resource);
                    }
                });

        Glide.with(this)
                .asBitmap()
                .load(mImageUrls[1])
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mDragScaleView2.setImageResource(getLifecycleActivity(), resource);
                    }
                });
    }

    /**
     * Reports the area of both panes stacked, so it is only meaningful after layout, because
     * getWidth and getHeight return 0 before that.
     */
    public Point getRealPoint() {
        Point mPoint = new Point();
        mPoint.x = mDragScaleView1.getWidth();
        mPoint.y = mDragScaleView1.getHeight() * 2;
        return mPoint;
    }

    /**
     * Use this factory instead of the constructor, because onCreateView reads all three argument
     * keys it stores.
     */
    public static ZczImageCompareFragment create(String[] mImageUrls, Point mPoint, int from) {
        ZczImageCompareFragment mFragment = new ZczImageCompareFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("paths", mImageUrls);
        bundle.putParcelable("point", mPoint);
        bundle.putInt("from", from);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * Draws each pane's current state into a bitmap of the pane's size and stamps the before or
     * after label at its bottom-left. It then stacks the two bitmaps with newBitmap and saves the
     * result as name + i + ".jpg", replacing any existing file. The panes must be laid out,
     * because a zero width or height makes createBitmap throw.
     */
    public String savePhotoVideo(String name, int i) {
        Bitmap bitmap = Bitmap.createBitmap(mDragScaleView1.getWidth(), mDragScaleView1.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        Canvas canvas = new Canvas(bitmap);
        mDragScaleView1.draw(canvas);
        Bitmap bitmapBefore = BitmapFactory.decodeResource(getResources(), R.mipmap.image_editor_before);
        // The label's y comes from the height field, not the bitmap, so it sits at the bottom as
        // long as the pane kept the height setViewSize gave it.
        canvas.drawBitmap(bitmapBefore, 0, (height - bitmapBefore.getHeight()), null);
        // Detaches the canvas once drawing into the bitmap is finished.
        canvas.setBitmap(null);

        Bitmap bitmap2 = Bitmap.createBitmap(mDragScaleView2.getWidth(), mDragScaleView2.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap2.setDensity(getResources().getDisplayMetrics().densityDpi);
        Canvas canvas2 = new Canvas(bitmap2);
        mDragScaleView2.draw(canvas2);
        Bitmap bitmapAfter = BitmapFactory.decodeResource(getResources(), R.mipmap.image_editor_after);
        canvas2.drawBitmap(bitmapAfter, 0, (height - bitmapAfter.getHeight()), null);
        canvas2.setBitmap(null);

        //合并两张图片
        Bitmap bitmapR = newBitmap(bitmap, bitmap2);

        // For name "shot" and i 3, the file is "shot3.jpg".
        String newPath = name + i + ".jpg";
        if (FileUtils.judeFileExists(newPath)) {
            FileUtils.deleteFile(newPath);
        }

        return FileUtils.saveJPEGFile(getLifecycleActivity(), bitmapR, newPath);
    }

    /**
     * Renders the two panes like savePhotoVideo but without labels or merging, and saves them as
     * name + i + "_1.jpg" and "_2.jpg". The results come back in top-then-bottom order.
     */
    public String[] savePhotoImage(String name, int i) {
        Bitmap bitmap = Bitmap.createBitmap(mDragScaleView1.getWidth(), mDragScaleView1.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setDensity(getResources().getDisplayMetrics().densityDpi);
        Canvas canvas = new Canvas(bitmap);
        mDragScaleView1.draw(canvas);
        canvas.setBitmap(null);

        Bitmap bitmap2 = Bitmap.createBitmap(mDragScaleView2.getWidth(), mDragScaleView2.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap2.setDensity(getResources().getDisplayMetrics().densityDpi);
        Canvas canvas2 = new Canvas(bitmap2);
        mDragScaleView2.draw(canvas2);
        canvas2.setBitmap(null);

        String newPath1 = name + i + "_1" + ".jpg";
        String newPath2 = name + i + "_2" + ".jpg";

        if (FileUtils.judeFileExists(newPath1)) {
            FileUtils.deleteFile(newPath1);
        }
        if (FileUtils.judeFileExists(newPath2)) {
            FileUtils.deleteFile(newPath2);
        }

        String imageName1 = FileUtils.saveJPEGFile(getLifecycleActivity(), bitmap, newPath1);
        String imageName2 = FileUtils.saveJPEGFile(getLifecycleActivity(), bitmap2, newPath2);

        return new String[]{imageName1, imageName2};
    }

    /**
     * Draws the second bitmap directly under the first on a canvas as wide as the first, so a
     * wider second bitmap is clipped. It then scales the whole image uniformly to 1080 pixels
     * wide. Example: two 960x960 panes become 960x1920, and a factor of 1.125 turns that into
     * 1080x2160.
     */
    private Bitmap newBitmap(Bitmap existBitmap, Bitmap new_Bitmap) {
        int w = existBitmap.getWidth();
        int h = existBitmap.getHeight() + new_Bitmap.getHeight();
        Bitmap cbBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cbBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // This filter adds anti-aliasing and bitmap filtering to every draw on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawBitmap(existBitmap, 0f, 0f, paint);
        canvas.drawBitmap(new_Bitmap, 0f, existBitmap.getHeight(), paint);

        Matrix matrix = new Matrix();
        matrix.postScale(1080f / w, 1080f / w);
        // Passing false skips bitmap filtering while the matrix scales the image.
        Bitmap newBitmap2 = Bitmap.createBitmap(cbBitmap, 0, 0, cbBitmap.getWidth(), cbBitmap.getHeight(), matrix, false);

        return newBitmap2;
    }
}
