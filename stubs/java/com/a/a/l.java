// Stand-in for Volley's RequestQueue (`l`), uncached, over HttpURLConnection.
package com.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

public class l extends RequestQueue {

    public l() {
        // Never caches, unlike Volley.newRequestQueue's disk-cached queue.
        super(new NoCache(), new BasicNetwork(new HurlStack()));
    }

    /** add */
    public <T> Request<T> a(Request<T> request) {
        return add(request);
    }
}
