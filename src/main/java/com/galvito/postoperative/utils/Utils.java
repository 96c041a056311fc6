/*
 * Collects static helpers for the app: money and byte-size text, date formatting and parsing, app
 * folders under external storage, camera size choice, view measuring, and fixed labels for numeric
 * tags. The methods share no mutable state; the only shared values are the constants, and
 * getAppDir relies on getAppProcessName to build its path.
 */
package com.galvito.postoperative.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.util.Size;
import android.view.View;

import com.galvito.postoperative.R;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utils {
    /**
     * Read once when the class loads; appending "" turns the File into its path string.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory() + "";

    public static final int REQUEST_CREATE_NEW_USER = 102;
    public static final int REQUEST_MODIFY_USER = 1;
    public static final int RESULT_USER_REMOVE = 136;

    /**
     * Holds a mipmap resource id, not a file path.
     */
    public static final int DEF_IMAGE_PATH = R.mipmap.take_photos_custom;

    public static String formatMoney(float money){
        // String.format uses the default locale, so 3.5f gives "￥3.50" or, in some locales,
        // "￥3,50".
        return "￥" + String.format("%.2f",money);
    }

    public static SpannableStringBuilder formatMoneySpan(float money,int textSize){
        String moneyStr = Utils.formatMoney(money);
        SpannableStringBuilder builder = new SpannableStringBuilder(moneyStr);

        // -1 when the locale's separator is not a point, which the check below handles.
        int index = moneyStr.indexOf(".");

        AbsoluteSizeSpan signSizeSpan = new AbsoluteSizeSpan(textSize,true);
        // Covers only the one-character currency sign at index 0.
        builder.setSpan(signSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // the decimal separator depends on the locale and may not be a point
        if (index >= 0) {
            AbsoluteSizeSpan pointSizeSpan = new AbsoluteSizeSpan(textSize, true);
            // For "￥3.50", index is 2, so ".50" from index 2 to 5 gets the size.
            builder.setSpan(pointSizeSpan,index,moneyStr.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

    public static String getDir(Context context) {
        File file = new File(ROOT_PATH + File.separator + "ypjh");

        if (!file.exists()) {
            // The mkdirs result is not checked, so the returned path may not exist yet.
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    public static String getAppDir(Context context) {
        // Builds ROOT_PATH/Android/data/<process name>/ypjh; if no process matches, the name
        // segment is empty.
        File file = new File(ROOT_PATH + File.separator
                + "Android" + File.separator + "data"
                + File.separator + Utils.getAppProcessName(context)
                + File.separator + "ypjh");

        if (!file.exists()) {
            file.mkdirs();
        }

        // A .nomedia file tells the media scanner to skip this folder's images.
        File noMedia = new File(file.getPath() + File.separator + ".nomedia");
        try {
            if (!noMedia.exists()) {
                noMedia.createNewFile();
            }

        } catch (IOException e) {
            Log.e("IOException", "exception in createNewFile() method");
        }

        return file.getAbsolutePath();
    }

    public static void measureWidthAndHeight(View view){
        // UNSPECIFIED lets the view report its preferred size; getMeasuredWidth and
        // getMeasuredHeight hold it after measure.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
    }

    public static String getAppProcessName(Context context) {
        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Returns the name of the entry whose pid matches this process, or "" if none does.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    public static long countDownDays(long startdate, long endDate) {
        Date startDate = new Date(startdate);
        Date toDate = new Date(endDate);
        long interval = (toDate.getTime() - startDate.getTime()) / 1000; //秒
        // Integer division truncates toward zero: 36 hours gives 1, and an end before the start
        // gives a negative count.
        long day = interval / 60 / 60 / 24;

        return day;
    }

    public static String minuteToDate(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Date date = calendar.getTime();

        return simpleDateFormat.format(date);
    }
    public static String minuteToDate2(long millis) {
        // The embedded newline splits date and time onto two lines.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd\nHH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Date date = calendar.getTime();

        return simpleDateFormat.format(date);
    }

    public static String millisToDate(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Date date = calendar.getTime();

        return simpleDateFormat.format(date);
    }

    public static String dateFormat(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Date date = calendar.getTime();

        return simpleDateFormat.format(date);
    }

    /**
     * millis to date, formatted with the given pattern
     */

    public static String format(long millis, String pattern) {
        // A new SimpleDateFormat is built on each call; a bad pattern throws
        // IllegalArgumentException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Date date = calendar.getTime();

        return simpleDateFormat.format(date);
    }

    public static String dateAndTimeFormat(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        Date date = calendar.getTime();

        return simpleDateFormat.format(date);
    }

    public static long dateToTimeMillis(String date) {
        long millis = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // A null date throws NullPointerException, which the catch also takes, so any failure
            // returns 0.
            Date date1 = simpleDateFormat.parse(date);
            millis = date1.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static java.util.Date formatDate(String date) {
        java.util.Date result = null;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // On a ParseException the method returns null.
            result = sf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String byteFormat(long size) {
        if (size < 1024) {
            return size + " B";
        }
        double bytes = size;
        // exp is the power of 1024 below size: 1536 gives log ratio 1.058, so exp 1, unit 'K' and
        // "1.5 KB".
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        // exp is at least 1 here because size is at least 1024, so exp - 1 is a valid index.
        String unit = "" + "KMGTPE".charAt(exp - 1);
        return String.format("%.1f %sB", bytes / Math.pow(1024, exp), unit);
    }

    public static String byteToMB(long size){
        // The L suffix makes the products long; as int, 1024^4 would overflow.
        if(size >= 1024 * 1024 * 1024 * 1024L){
            return String.format("%.0fTB",((float)size)/(1024 * 1024 * 1024 * 1024L));
        }

        if(size >= 1024 * 1024 * 1024L){
            return String.format("%.0fGB",((float)size)/(1024 * 1024 * 1024L));
        }

        if(size >= 1024 * 1024L){
            float mbFloat = ((float)size)/(1024 * 1024L);
            // Values above 100 drop the decimal: 150 MB gives "150MB", 5 MB gives "5.0MB".
            if(mbFloat > 100){
                return String.format("%.0fMB",((float)size)/(1024 * 1024L));
            }

            return String.format("%.1fMB",((float)size)/(1024 * 1024L));
        }

        // Strictly greater, so exactly 1024 falls through and gives "1024B".
        if(size > 1024L){
            float kbFloat = ((float)size)/(1024L);
            if(kbFloat > 100){
                return String.format("%.0fKB",((float)size)/(1024L));
            }

            return String.format("%.1fKB",((float)size)/(1024L));
        }

        return String.format("%dB",size);
    }

    /**
     * 返回合适的size
     */
    public static Size getSize(Size[] sizes, Size origin){
        int originWidthS = origin.getWidth();
        int originHeightS = origin.getHeight();

        // Quarters of the original size set the window: 4000x3000 gives 1000 and 750.
        int widthS = originWidthS/4;
        int heightS = originHeightS/4;

        List<Size> supportSizes = new ArrayList<>();

        for (int i = 0; i < sizes.length; i++) {
            Size supportSize = sizes[i];
            // Both bounds are strict: with 4000x3000, widths must lie in (2000, 3000) and heights
            // in (1500, 2250).
            if(supportSize.getWidth() < widthS * 3 && supportSize.getWidth() > widthS * 2
                    && supportSize.getHeight() < heightS * 3 && supportSize.getHeight() > heightS * 2){
                supportSizes.add(supportSize);
            }
        }

        if(supportSizes.size() > 0){
            for (Size supportSize : supportSizes) {
                float factor =  (float) supportSize.getHeight() / (float) supportSize.getWidth();
                // Takes the first candidate, in the order of sizes, whose height/width exceeds
                // 0.7: 2560x1920 gives 0.75 and is returned.
                if(factor > 0.7){
                    return supportSize;
                }
            }

            // No candidate passes the ratio test, so the first one in the window is used.
            return supportSizes.get(0);
        }

        // No size fits the window, so the original size is returned as it is.
        return origin;
    }

    public static String getPublicDataDir(Context context){
        // Points to the shared Pictures folder under external storage; the folder is created if
        // absent.
        File file = new File(ROOT_PATH + File.separator + Environment.DIRECTORY_PICTURES + File.separator);

        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    public static String tagToPart(int tag){
        // Tags 1 to 3 map to fixed labels; any other tag gives "".
        if(tag == 1){
            return "面部";
        }else if(tag == 2){
            return "身体";
        }else if(tag == 3){
            return "四肢";
        }

        return "";
    }

    public static String tagToPoint(int tag){
        // Same scheme as tagToPart, with a different label set.
        if(tag == 1){
            return "术前";
        }else if(tag == 2){
            return "术后";
        }else if(tag == 3){
            return "复诊";
        }

        return "";
    }
}
