package com.zalvetor.android.banglapapers;

import com.zalvetor.stubs.api.ApiServer;

import java.io.File;

/**
 * Starts the stand-in API server once per Robolectric sandbox and points the app at it through
 * the bpapers.api.url setting, before the app's BPapersAPI reads it.
 */
public class ApiTestServer {

    static ApiServer server;

    static synchronized void start() {
        if (server == null) {
            server = new ApiServer(new File("stubs/api-server/data"));
            server.start(0);
            System.setProperty("bpapers.api.url", server.getBaseUrl());
        }
    }
}
