// Stand-in for Volley's Response (`m`): its listeners.
package com.a.a;

public final class m {

    /** Response.Listener */
    public interface b<T> {
        void a(T response);
    }

    /** Response.ErrorListener */
    public interface a {
        void a(r error);
    }
}
