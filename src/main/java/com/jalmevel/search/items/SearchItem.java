/*
 * Holds an entry's id, name, imageUrl and lastSearchTimestamp strings for its subclasses and
 * round-trips them through a Parcel; the Parcel constructor must read in exactly the order
 * writeToParcel writes, or the values land in the wrong fields. getBody returns the name.
 */
package com.jalmevel.search.items;

import android.os.Parcel;

import com.arlib.floatingsearchview.a.a.a;

public abstract class SearchItem implements a {

    private String id;
    private String name;
    private String imageUrl;
    private String lastSearchTimestamp;

    public SearchItem() {}

    public SearchItem(Parcel parcel) {
        id = parcel.readString();
        name = parcel.readString();
        imageUrl = parcel.readString();
        lastSearchTimestamp = parcel.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLastSearchTimestamp() {
        return lastSearchTimestamp;
    }

    @Override
    public String getBody() {
        return name;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(lastSearchTimestamp);
    }
}
