// Stand-in for Volley's StringRequest (`j`), handing on to it.
package com.a.a.a;

import com.a.a.m;
import com.a.a.r;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public class j extends StringRequest {

    public j(int method, String url, final m.b<String> listener, final m.a errorListener) {
        // Errors arrive wrapped, with a null networkResponse; Volley passes the error itself.
        super(method, url, listener::a, error -> errorListener.a(new r(error)));
    }

    @Override
    protected Map<String, String> getParams() {
        return l();
    }

    /** getParams */
    protected Map<String, String> l() {
        return null;
    }

    /** setRetryPolicy */
    public void a(RetryPolicy retryPolicy) {
        setRetryPolicy(retryPolicy);
    }
}
