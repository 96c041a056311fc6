/*
 * Shows two images, loaded from paths given as arguments, in two equally sized drag-and-scale
 * views, and saves what those views show as JPEG files. create stores the paths, a size point and
 * a from code. init then sizes both views from the point and the code before it starts loading the
 * images. The sizing makes two views fit one above the other inside the point and records their
 * height for badge placement. Both save methods draw the views at their laid-out size, so they
 * need nonzero widths and heights, which exist only after layout.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.selrenix.library.base.BaseFragment;
import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.utils.FileUtils;
import com.galvito.postoperative.views.DragScaleView;

public class ImageCompareFragment extends BaseFragment {
    @BindView(R.id.dragScaleView1)
    DragScaleView mDragScaleView1;
    @BindView(R.id.dragScaleView2)
    DragScaleView mDragScaleView2;
    @BindView(R.id.imageView1)
    ImageView mImageView1;
    @BindView(R.id.imageView2)
    ImageView mImageView2;
    @BindView(R.id.relativeLayout1)
    RelativeLayout mRelativeLayout1;
    @BindView(R.id.relativeLayout2)
    RelativeLayout mRelativeLayout2;

    /**
     * Laid-out pixel height of each view, set by setViewSize; savePhotoVideo anchors its badges to
     * it.
     */
    private int height = 0;
    /**
     * Height and width of each view in units of dw: 10:10 gives a square view, and 8:9 gives a
     * view slightly wider than tall.
     */
    private int heightScale = 10, widthScale = 10;
    private int from;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_compare;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mDragScaleView1.checkBounds(true);
        mDragScaleView2.checkBounds(true);
        setViewSize();
        initView();
    }


    private void setViewSize() {
        Point p = getArguments().getParcelable("point");
        from = getArguments().getInt("from");
        // Codes 0 and 2 and any unknown value give 10:10; codes 1 and 3 give height 8 and width 9.
        switch (from) {
            case 2:
            case 0:
                heightScale = 10;
                widthScale = 10;
                break;
            case 3:
            case 1:
                heightScale = 8;
                widthScale = 9;
                break;
            default:
                heightScale = 10;
                widthScale = 10;
                break;
        }
        KLog.e("==============" + heightScale + "," + widthScale);
        int dw = 0;
        // dw is the largest whole unit for which widthScale units fit p.x and two stacked views of
        // heightScale units fit p.y. For p = (1080, 1920) and from 1, 120 is not greater than 120,
        // so dw = 120 and each view is 1080x960. For from 0, 108 > 96, so dw = 96 and each view is
        // 960x960.
        if (p.x / widthScale > p.y / (heightScale * 2)) {
            dw = p.y / (heightScale * 2);
        } else {
            dw = p.x / widthScale;
        }
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) mDragScaleView1.getLayoutParams();
        params1.width = dw * widthScale;
        params1.height = dw * heightScale;
        mDragScaleView1.setLayoutParams(params1);
        // The same params object also sizes the enclosing relative layout, so the frame and the
        // view match.
        mRelativeLayout1.setLayoutParams(params1);
        KLog.e("========1=======" + params1.width + "," + params1.height);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) mDragScaleView2.getLayoutParams();
        params2.width = dw * widthScale;
        params2.height = dw * heightScale;

        KLog.e("========2=======" + params2.width + "," + params2.height);

        mDragScaleView2.setLayoutParams(params2);
        mRelativeLayout2.setLayoutParams(params2);
        height = dw * heightScale;
    }


    private void initView() {
        // Expects at least two paths: index 0 fills the first view and index 1 the second.
        String[] paths = getArguments().getStringArray("paths");
        // The disk cache is off, so each load decodes the file again; a default photo shows while
        // loading and on failure.
        RequestOptions options = new RequestOptions().centerCrop()
                .error(R.mipmap.photos_default)
                .placeholder(R.mipmap.photos_default)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(this)
                .asBitmap()
                .load(paths[0])
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mDragScaleView1.setImageResource(getLifecycleActivity(), resource);
                    }
                });
        Glide.with(this)
                .asBitmap()
                .load(paths[1])
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mDragScaleView2.setImageResource(getLifecycleActivity(), resource);
                    }
                });
    }

    /**
     * Returns the width and twice the height of one view, which is the stacked size newBitmap
     * builds before scaling; both values are zero before layout.
     */
    public Point getRealPoint() {
        Point p = new Point();
        p.x = mDragScaleView1.getWidth();
        p.y = mDragScaleView1.getHeight() * 2;
        return p;
    }

    /**
     * Packs the three values under the keys that setViewSize and initView read back.
     */
    public static ImageCompareFragment create(String[] paths, Point point, int from) {
        ImageCompareFragment compareFragment = new ImageCompareFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("paths", paths);
        bundle.putParcelable("point", point);
        bundle.putInt("from", from);
        compareFragment.setArguments(bundle);
        return compareFragment;
    }

    /**
     * Draws the before badge onto the first view's bitmap and the after badge onto the second,
     * stacks them with newBitmap and saves one JPEG. Name p with num 3 gives p3.jpg, and any
     * existing file of that name is deleted first. Returns the path from saveJPEGFile.
     */
    public String savePhotoVideo(String name, int num) {
        Bitmap bitmap0 = Bitmap.createBitmap(mDragScaleView1.getWidth(), mDragScaleView1.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap0.setDensity(getResources().getDisplayMetrics().densityDpi);
        Canvas canvas = new Canvas(bitmap0);
        mDragScaleView1.draw(canvas);
        Bitmap logoBitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.image_editor_before);
        // A y of height minus the badge height puts the badge's bottom edge at the view's
        // bottom-left corner.
        canvas.drawBitmap(logoBitmap1, 0, height - logoBitmap1.getHeight(), null);
        canvas.setBitmap(null);

        Bitmap bitmap1 = Bitmap.createBitmap(mDragScaleView2.getWidth(), mDragScaleView2.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap1.setDensity(getResources().getDisplayMetrics().densityDpi);
        Canvas canvas1 = new Canvas(bitmap1);
        mDragScaleView2.draw(canvas1);
        Bitmap logoBitmap2 = BitmapFactory.decodeResource(getResources(), R.mipmap.image_editor_after);
        canvas1.drawBitmap(logoBitmap2, 0, height - logoBitmap2.getHeight(), null);
        canvas1.setBitmap(null);
        Bitmap bitmap = newBitmap(bitmap0, bitmap1);
        String imageName = name + num + ("") + ".jpg";
        if (FileUtils.judeFileExists(imageName)) {
            FileUtils.deleteFile(imageName);
        }
        String path = FileUtils.saveJPEGFile(getLifecycleActivity(), bitmap, imageName);
        return path;
    }

    /**
     * Renders the same way but without badges or stacking, and saves the views separately as
     * name+num+_1 and _2 (for example p3_1.jpg and p3_2.jpg). Returns the two paths in that order.
     */
    public String[] savePhotoImage(String name, int num) {
        Bitmap bitmap0 = Bitmap.createBitmap(mDragScaleView1.getWidth(), mDragScaleView1.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap0.setDensity(getResources().getDisplayMetrics().densityDpi);
        Canvas canvas = new Canvas(bitmap0);
        mDragScaleView1.draw(canvas);
        canvas.setBitmap(null);

        Bitmap bitmap1 = Bitmap.createBitmap(mDragScaleView2.getWidth(), mDragScaleView2.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap1.setDensity(getResources().getDisplayMetrics().densityDpi);
        Canvas canvas1 = new Canvas(bitmap1);
        mDragScaleView2.draw(canvas1);
        canvas1.setBitmap(null);
        String beforeName = name + num + ("_1") + ".jpg";
        String afterName = name + num + ("_2") + ".jpg";
        if (FileUtils.judeFileExists(beforeName)) {
            FileUtils.deleteFile(beforeName);
        }
        if (FileUtils.judeFileExists(afterName)) {
            FileUtils.deleteFile(afterName);
        }
        String path0 = FileUtils.saveJPEGFile(getLifecycleActivity(), bitmap0, beforeName);
        String path1 = FileUtils.saveJPEGFile(getLifecycleActivity(), bitmap1, afterName);
        return new String[]{path0, path1};
    }

    /**
     * Stacks second below first on a canvas as wide as first, then scales uniformly to a width of
     * 1080 px. Two 960x960 views give a 960x1920 stack, sx = 1.125, and a 1080x2160 result.
     */
    private Bitmap newBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        int width = firstBitmap.getWidth();
        int height = firstBitmap.getHeight() + secondBitmap.getHeight();
        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);

        Paint p = new Paint();
        p.setAntiAlias(true);
        // The filter clears no flags and adds anti-aliasing and bitmap filtering to every draw on
        // this canvas.
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfd);

        canvas.drawBitmap(firstBitmap, 0, 0, p);
        canvas.drawBitmap(secondBitmap, 0, firstBitmap.getHeight(), p);

        Matrix m = new Matrix();
        float sx = (float) 1080 / width;
        m.postScale(sx, sx);
        // With filter false, the scaled copy is sampled without bilinear filtering.
        Bitmap bitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), m, false);
        return bitmap;
    }

}
