/*
 * Lazily builds one shared instance whose l object is created and started once, and gives the
 * backend address, which the server.url system property can override.
 */
package com.jalmevel.config;

import com.a.a.l;

public class NetworkManager {

    private static NetworkManager instance;

    private final l requestQueue;

    private NetworkManager() {
        requestQueue = new l();
        requestQueue.start();
    }

    /**
     * Synchronized so that two concurrent first calls cannot build two instances and start two l
     * objects.
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public l getRequestQueue() {
        return requestQueue;
    }

    /** The backend server's address: the system property server.url, by default the production server. */
    public String getServerUrl() {
        return System.getProperty("server.url", "http://203.0.113.10:8080");
    }
}
