/*
 * Parcels any subclass as one JSON string: writeToParcel turns the whole object into JSON, and the
 * Creator built by creator(Class) reads that string back into the given class, so writer and
 * reader must name the same class.
 */
package com.selrovel.blappsta_backend_sdk.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Base of the models and hand-overs that are parcelled as their JSON form; each subclass keeps its
 * own CREATOR, made by creator(Class).
 */
public abstract class JsonParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson serialises the runtime class, so subclass fields are written too; a new Gson is
        // built on every call.
        dest.writeString(new Gson().toJson(this));
    }

    /** Reads what writeToParcel wrote back into an object of the given class. */
    public static <T> Creator<T> creator(Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return new Gson().fromJson(in.readString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                // The unchecked cast holds because Array.newInstance with this class creates a
                // real T[] of that length.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
