package com.zalvetor.android.banglapapers;

import com.zalvetor.stubs.api.ApiServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.File;

/**
 * Starts the stand-in API server once for the whole test run and points the app at it through the
 * bpapers.api.url setting.
 */
public class ApiServerListener extends RunListener {

    static ApiServer server;

    @Override
    public void testRunStarted(Description description) {
        start();
    }

    static synchronized void start() {
        if (server == null) {
            server = new ApiServer(new File("stubs/api-server/data"));
            server.start(0);
            System.setProperty("bpapers.api.url", server.getBaseUrl());
        }
    }
}
