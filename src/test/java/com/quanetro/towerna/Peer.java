/*
 * A second player for the tests: a websocket client that connects while it is built and queues
 * every incoming text message, so next can take them in order of arrival.
 */
package com.quanetro.towerna;

import static org.junit.Assert.assertNotNull;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;

/** A second player: a plain websocket client that speaks the protocol. */
class Peer extends WebSocketClient {
    /**
     * onMessage fills it on the socket's thread and next reads it on the test thread; the blocking
     * queue passes messages between the two.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    Peer(int port) throws Exception {
        super(new URI("ws://127.0.0.1:" + port), new Draft_17());
        // Blocks until the handshake is done, so a send right after the constructor goes over an
        // open socket.
        connectBlocking();
    }

    /** The next message that is, or starts with, start + ":", skipping the others. */
    String next(String start) throws InterruptedException {
        // Each poll waits up to 5 s, and messages that do not match are dropped for good; matching
        // on start + ":" keeps "1" from matching "13".
        for (String message; (message = received.poll(5, TimeUnit.SECONDS)) != null; )
            if (message.equals(start) || message.startsWith(start + ":")) return message;
        // Fails the test once 5 s pass with no message.
        assertNotNull("no message " + start, null);
        return null;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
        received.add(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
