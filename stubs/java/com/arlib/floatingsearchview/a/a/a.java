// Stand-in for the search view's SearchSuggestion (`a`).
package com.arlib.floatingsearchview.a.a;

import android.os.Parcelable;

public interface a extends Parcelable {
    String getBody();
}
