// Stand-in for Volley's VolleyError (`r`), carrying Volley's error.
package com.a.a;

import com.android.volley.VolleyError;

public class r extends VolleyError {
    public r(VolleyError cause) {
        super(cause);
    }
}
