/*
 * A tree node for the category pickers: a group keeps its entries in cateViews, and every node
 * carries its own selection and display flags. It crosses a Parcel field by field, and the Parcel
 * constructor must read in exactly the order writeToParcel writes. Nested entries go through the
 * same CREATOR, so a group travels whole with its entries and their flags.
 */
package com.galvito.postoperative.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A project or brand group (with its entries in cateViews) or one entry of a group. isCustom is 1
 * for an entry the user added; norImage/selImage are the group's icons; add marks the trailing
 * "自定义" tile. Parcelable so the selection travels between the publish screens.
 */
public class CateView implements Parcelable {
    private String id;
    private String name;
    private boolean select;
    private List<CateView> cateViews;
    private int isCustom;
    private int norImage;
    private int selImage;
    private boolean add;

    public CateView() {
    }

    protected CateView(Parcel in) {
        id = in.readString();
        name = in.readString();
        // A boolean travels as one byte, and any non-zero byte reads back as true, matching the 1
        // or 0 written below.
        select = in.readByte() != 0;
        // Rebuilds the entries with this class's own CREATOR, so each child is read the same way,
        // recursively; a null list written by writeTypedList comes back as null.
        cateViews = in.createTypedArrayList(CREATOR);
        isCustom = in.readInt();
        norImage = in.readInt();
        selImage = in.readInt();
        add = in.readByte() != 0;
    }

    /**
     * Used both by Parcel and by the nested list read in the Parcel constructor to rebuild
     * instances.
     */
    public static final Creator<CateView> CREATOR = new Creator<CateView>() {
        @Override
        public CateView createFromParcel(Parcel in) {
            return new CateView(in);
        }

        @Override
        public CateView[] newArray(int size) {
            return new CateView[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (select ? 1 : 0));
        // The list is written between select and isCustom, as it is read; moving it on only one
        // side shifts every later field.
        dest.writeTypedList(cateViews);
        dest.writeInt(isCustom);
        dest.writeInt(norImage);
        dest.writeInt(selImage);
        dest.writeByte((byte) (add ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it change this node.
     */
    public List<CateView> getCateViews() {
        return cateViews;
    }

    public int getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(int isCustom) {
        this.isCustom = isCustom;
    }

    public int getNorImage() {
        return norImage;
    }

    public void setNorImage(int norImage) {
        this.norImage = norImage;
    }

    public int getSelImage() {
        return selImage;
    }

    public void setSelImage(int selImage) {
        this.selImage = selImage;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }
}
