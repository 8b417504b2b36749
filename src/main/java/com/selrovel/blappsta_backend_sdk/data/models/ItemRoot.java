/*
 * Describes one content entry as Gson fills it and lets it travel between screens. equals,
 * hashCode and the Parcelable methods all work on the JSON a plain Gson makes of the entry, so
 * every field takes part, subclass fields included. writeToParcel stores the runtime class name
 * first so that CREATOR can rebuild the same subclass.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.selrovel.blappsta_backend_sdk.data.models.enums.CellFormat;
import com.selrovel.blappsta_backend_sdk.data.models.enums.IntToBoolean;
import com.selrovel.blappsta_backend_sdk.data.models.enums.ItemType;

/**
 * An entry of the backend's content (article, category, page, home preset, menu entry, ...) and
 * the parameter a screen opens with. Parcelled as its JSON; equal when the JSON is equal.
 */
public class ItemRoot implements Parcelable {
    private String id;
    private String title;
    /**
     * Kept as the server's text; getInternalType converts it through ItemType.create on every
     * call.
     */
    private String type;
    private String url;
    private String image;
    /**
     * Both sizes are 0 when the JSON gives none.
     */
    private int imgWidth;
    private int imgHeight;
    private CellFormat cellFormat;
    private String extraRequestParam;
    private String subcategoriesTitle;
    private IntToBoolean showsubcategories;
    private IntToBoolean hideoverviewposts;
    private ExtraProperties extraProperties;

    /**
     * The no-argument constructor lets Gson create instances in the normal way when reading JSON.
     */
    public ItemRoot() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ItemType getInternalType() {
        return ItemType.create(type);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public CellFormat getInternalCellFormat() {
        return cellFormat;
    }

    public String getExtraRequestParam() {
        return extraRequestParam;
    }

    public String getSubcategoriesTitle() {
        return subcategoriesTitle;
    }

    public IntToBoolean getInternalShowsubcategories() {
        return showsubcategories;
    }

    public IntToBoolean getInternalHideoverviewposts() {
        return hideoverviewposts;
    }

    public ExtraProperties getExtraProperties() {
        return extraProperties;
    }

    @Override
    public boolean equals(Object o) {
        // Compares runtime classes first, so an ItemRoot never equals a CategoriesItem with the
        // same JSON. It then compares the full JSON texts, so entries that differ only in a nested
        // subcategory are unequal.
        return o != null && o.getClass() == getClass() && new Gson().toJson(o).equals(new Gson().toJson(this));
    }

    @Override
    public int hashCode() {
        // Uses the same JSON text as equals, so equal entries always have equal hash codes.
        return new Gson().toJson(this).hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The class name is written before the JSON and read back in the same order; swapping the
        // two writes would break createFromParcel.
        dest.writeString(getClass().getName());
        // Null fields are left out of the JSON and read back as null or 0, so the round trip keeps
        // every value.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ItemRoot> CREATOR = new Creator<ItemRoot>() {
        @Override
        public ItemRoot createFromParcel(Parcel in) {
            try {
                // Loads the class by its stored name, so a subclass comes back as itself; for
                // example, a CategoriesItem keeps its subcategories.
                Class<?> type = Class.forName(in.readString());
                return (ItemRoot) new Gson().fromJson(in.readString(), type);
            } catch (ClassNotFoundException e) {
                // If the stored class cannot be found, reading ends with an IllegalStateException.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public ItemRoot[] newArray(int size) {
            return new ItemRoot[size];
        }
    };
}
