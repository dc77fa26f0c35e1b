// Stand-in for Picasso's RequestCreator (`x`), handing on to it.
package com.c.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public class x {
    private final RequestCreator creator;

    x(RequestCreator creator) {
        this.creator = creator;
    }

    /** fit */
    public x a() {
        creator.fit();
        return this;
    }

    /** into */
    public void a(ImageView target) {
        creator.into(target);
    }
}
