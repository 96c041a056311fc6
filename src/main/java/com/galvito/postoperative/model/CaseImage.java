package com.galvito.postoperative.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of a published case: its URL, its category ("术前" or "术后") and its sort (1 marks
 * the images shown on the case card). Parcelable so a case's image list goes to CaseInfoActivity.
 */
public class CaseImage implements Parcelable {
    private int sort;
    private String imageUrl;
    private String cate;

    protected CaseImage(Parcel in) {
        sort = in.readInt();
        imageUrl = in.readString();
        cate = in.readString();
    }

    public static final Creator<CaseImage> CREATOR = new Creator<CaseImage>() {
        @Override
        public CaseImage createFromParcel(Parcel in) {
            return new CaseImage(in);
        }

        @Override
        public CaseImage[] newArray(int size) {
            return new CaseImage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sort);
        dest.writeString(imageUrl);
        dest.writeString(cate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getSort() {
        return sort;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCate() {
        return cate;
    }
}
