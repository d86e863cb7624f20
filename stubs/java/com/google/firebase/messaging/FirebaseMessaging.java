// Plain stand-in for the unavailable Firebase Cloud Messaging SDK: topic subscriptions are kept in an in-memory set.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    /** The single instance. */
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Subscribes to the topic; a null or empty topic name throws IllegalArgumentException. */
    public synchronized void subscribeToTopic(String topic) {
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("invalid topic name: " + topic);
        }
        topics.add(topic);
    }

    /** Unsubscribes from the topic (an unknown topic is a no-op); a null or empty topic name throws IllegalArgumentException. */
    public synchronized void unsubscribeFromTopic(String topic) {
        if (topic == null || topic.isEmpty()) {
            throw new IllegalArgumentException("invalid topic name: " + topic);
        }
        topics.remove(topic);
    }

    /** Test reader: a copy of the topics currently subscribed. */
    public synchronized Set<String> getSubscribedTopics() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(topics));
    }
}
