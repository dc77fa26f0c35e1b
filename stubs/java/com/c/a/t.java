// Stand-in for Picasso (`t`), handing on to it.
package com.c.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class t {
    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    /** Picasso.with */
    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    /** load */
    public x a(String path) {
        return new x(picasso.load(path));
    }
}
