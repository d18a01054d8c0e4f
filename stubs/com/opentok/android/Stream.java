/*
 * Stand-in for OpenTok's Stream (com.opentok.android): a published audio/video stream, known by
 * id and name, with its audio and video flags. No media flows through it.
 */
package com.opentok.android;

import java.util.UUID;

public class Stream {

    public enum StreamVideoType { StreamVideoTypeCamera, StreamVideoTypeScreen }

    private final String streamId = UUID.randomUUID().toString();
    private final String name;
    private final Connection connection;
    boolean hasAudio;
    boolean hasVideo;

    Stream(String name, Connection connection, boolean hasAudio, boolean hasVideo) {
        this.name = name;
        this.connection = connection;
        this.hasAudio = hasAudio;
        this.hasVideo = hasVideo;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getName() {
        return name;
    }

    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    Connection getConnection() {
        return connection;
    }
}
