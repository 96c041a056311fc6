/*
 * Models a three-level selection tree passed as Android Parcelables: an Item holds a list of
 * Projects, and each Projects holds a list of Material. Every level carries its own isChoice flag,
 * and an Item also carries a part name and two image ints. Each class writes its fields in
 * writeToParcel and reads them back in its protected Parcel constructor, which its CREATOR calls.
 * Nested lists travel through writeTypedList and createTypedArrayList with the child class's
 * CREATOR. Parcel data has no field names, so each class's write and read sequences must list the
 * same fields in the same order.
 */
package com.galvito.postoperative.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Item implements Parcelable {
    private String id;
    private String part;
    private List<Projects> project;
    private int norImage;
    private int selImage;
    private boolean isChoice = false;


    /**
     * Reads in exactly the order writeToParcel writes: part, id, norImage, selImage, the choice
     * byte, then the Projects list. Reordering either side alone shifts every later read onto the
     * wrong field.
     */
    protected Item(Parcel in) {
        part = in.readString();
        id = in.readString();
        norImage = in.readInt();
        selImage = in.readInt();
        // The flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isChoice = in.readByte() != 0;
        project = in.createTypedArrayList(Projects.CREATOR);
    }

    /**
     * Android looks up this public static field by name when rebuilding an Item from a Parcel;
     * newArray supplies correctly typed arrays for array reads.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    /**
     * Leaves id, part and project null, both image ints at 0 and isChoice false.
     */
    public Item() {}


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPart(String part) {this.part = part;    }
    public String getPart() {
        return part;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public void setProject(List<Projects> project) {this.project = project;}
    public List<Projects> getProject() {
        return project;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(part);
        dest.writeString(id);
        dest.writeInt(norImage);
        dest.writeInt(selImage);
        dest.writeByte((byte) (isChoice ? 1 : 0));
        // A null list is written as a length of -1 and read back as null by createTypedArrayList,
        // so null survives the round trip instead of becoming an empty list.
        dest.writeTypedList(project);
    }

    public static class Projects implements Parcelable{

        private String id;
        private String name;
        private List<Material> material;
        private boolean isChoice = false;

        /**
         * Reads the Material list first, then id, the choice byte and name, mirroring this class's
         * own writeToParcel. The order differs from Item's and only has to match within this
         * class.
         */
        protected Projects(Parcel in) {
            material = in.createTypedArrayList(Material.CREATOR);
            id = in.readString();
            isChoice = in.readByte() != 0;
            name = in.readString();
        }

        public static final Creator<Projects> CREATOR = new Creator<Projects>() {
            @Override
            public Projects createFromParcel(Parcel in) {
                return new Projects(in);
            }

            @Override
            public Projects[] newArray(int size) {
                return new Projects[size];
            }
        };

        public Projects() {

        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaterial(List<Material> material) {this.material = material;}
        public boolean isChoice() {
            return isChoice;
        }

        public void setChoice(boolean choice) {
            isChoice = choice;
        }

        public List<Material> getMaterial() {
            return material;
        }

        public void setName(String name) { this.name = name;}
        public String getName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(material);
            dest.writeString(id);
            dest.writeByte((byte) (isChoice ? 1 : 0));
            dest.writeString(name);
        }
        public static class Material implements Parcelable {

            private String id;
            private String name;
            private boolean isChoice = false;

            /**
             * Reads id, the choice byte, then name, matching writeToParcel below; Material has no
             * child list, so the tree ends at this level.
             */
            protected Material(Parcel in) {
                id = in.readString();
                isChoice = in.readByte() != 0;
                name = in.readString();
            }

            public static final Creator<Material> CREATOR = new Creator<Material>() {
                @Override
                public Material createFromParcel(Parcel in) {
                    return new Material(in);
                }

                @Override
                public Material[] newArray(int size) {
                    return new Material[size];
                }
            };

            public Material() {

            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public boolean isChoice() {
                return isChoice;
            }

            public void setChoice(boolean choice) {
                isChoice = choice;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) { this.name = name;}


            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeByte((byte) (isChoice ? 1 : 0));
                dest.writeString(name);
            }
        }


    }
}
