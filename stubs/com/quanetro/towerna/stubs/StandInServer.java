package com.quanetro.towerna.stubs;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.java_websocket.WebSocket;
import org.java_websocket.server.WebSocketServer;

/**
 * What the two server stand-ins (LobbyStandIn, GameStandIn) share: a websocket server on 127.0.0.1
 * that speaks the game's text protocol ("code:field:..."), one message at a time, and keeps the
 * messages it received.
 */
public abstract class StandInServer extends WebSocketServer {
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** Held while a message or a connection is handled (WebSocketServer.stop holds the server itself). */
    protected final Object lock = new Object();
    private final CountDownLatch started = new CountDownLatch(1);

    protected StandInServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
    }

    /** Starts the server and returns once it listens. */
    public StandInServer startAndWait() throws InterruptedException {
        start();
        started.await();
        return this;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        synchronized (lock) {
            received.add(message);
            handle(conn, message.split(":"));
        }
    }

    protected abstract void handle(WebSocket conn, String[] parts);

    @Override
    public void onError(WebSocket conn, Exception ex) {
        ex.printStackTrace();
    }
}
