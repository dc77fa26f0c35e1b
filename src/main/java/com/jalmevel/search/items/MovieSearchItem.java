/*
 * A SearchItem subtype that adds no fields of its own, so writing to and reading from a Parcel
 * both defer to SearchItem.
 */
package com.jalmevel.search.items;

import android.os.Parcel;
import android.os.Parcelable;

public class MovieSearchItem extends SearchItem {

    public MovieSearchItem() {}

    public MovieSearchItem(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }


    /**
     * Android uses this creator to rebuild a MovieSearchItem rather than a plain SearchItem, with
     * the field order set by the superclass.
     */
    public static final Parcelable.Creator<MovieSearchItem> CREATOR = new Parcelable.Creator<MovieSearchItem>() {
        @Override
        public MovieSearchItem createFromParcel(Parcel in) {
            return new MovieSearchItem(in);
        }

        @Override
        public MovieSearchItem[] newArray(int size) {
            return new MovieSearchItem[size];
        }
    };

}
