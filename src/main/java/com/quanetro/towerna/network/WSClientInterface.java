/*
 * Abstracts a WebSocket client that takes a URL, connects, sends text or binary messages, and
 * closes.
 */
package com.quanetro.towerna.network;

public interface WSClientInterface {

    void connect();

    boolean isConnected();

    void setUrl(String url);

    void send(String message);

    void send(byte[] message);

    void close();
}
