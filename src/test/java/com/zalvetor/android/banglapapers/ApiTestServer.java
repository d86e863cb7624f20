package com.zalvetor.android.banglapapers;

import com.zalvetor.stubs.api.ApiServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;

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

    /** Serves this JSON in place of one field of the data set until the result is closed. */
    static AutoCloseable serve(String field, String json) throws IOException {
        ObjectNode data = ReflectionHelpers.getField(server, "data");
        JsonNode kept = data.get(field);
        data.put(field, new ObjectMapper().readTree(json));
        return () -> data.put(field, kept);
    }
}
