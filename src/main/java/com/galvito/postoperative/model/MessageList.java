/*
 * Carries one shared customer between screens inside a Parcel. The constructor reads the four
 * fields in the same order that writeToParcel writes them, and Android uses CREATOR to rebuild
 * single objects and arrays from a Parcel.
 */
package com.galvito.postoperative.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One customer of a share: avatar, name, creation time in milliseconds and uid. Parcelable so a
 * share's list goes to the message-info screen.
 */
public class MessageList implements Parcelable {
    private String headImgUrl;
    private String realName;
    private long createTime;
    private String uid;

    /**
     * Reads go string, string, long, string, the same order as writeToParcel. A change on one side
     * must be made on the other, or the fields come back shifted.
     */
    protected MessageList(Parcel in) {
        headImgUrl = in.readString();
        realName = in.readString();
        createTime = in.readLong();
        uid = in.readString();
    }

    public static final Creator<MessageList> CREATOR = new Creator<MessageList>() {
        @Override
        public MessageList createFromParcel(Parcel in) {
            return new MessageList(in);
        }

        @Override
        public MessageList[] newArray(int size) {
            return new MessageList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headImgUrl);
        dest.writeString(realName);
        dest.writeLong(createTime);
        dest.writeString(uid);
    }

    @Override
    public int describeContents() {
        // Nothing here writes a file descriptor, so no content flags are set.
        return 0;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getRealName() {
        return realName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getUid() {
        return uid;
    }
}
