package com.quanetro.towerna.stubs;

import com.quanetro.towerna.Packets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;

/**
 * Stand-in for the game's lobby server (a game's server is not rebuilt): it tells every client how
 * many clients are connected whenever that changes, queues players who want a game, and sends each
 * pair the port of a new GameStandIn of their own.
 */
public class LobbyStandIn extends StandInServer {
    public final List<GameStandIn> games = Collections.synchronizedList(new ArrayList<GameStandIn>());
    private final List<WebSocket> queue = new ArrayList<>();

    public LobbyStandIn(int port) {
        super(port);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        synchronized (lock) {
            sendOnline();
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (lock) {
            queue.remove(conn);
            sendOnline();
        }
    }

    private void sendOnline() {
        for (WebSocket client : connections())
            if (client.isOpen()) client.send(Packets.CURRENTLY_ONLINE + ":" + connections().size());
    }

    @Override
    protected void handle(WebSocket conn, String[] parts) {
        byte code = Byte.parseByte(parts[0]);
        if (code == Packets.CANCEL_GAME) queue.remove(conn);
        if (code != Packets.WANT_A_GAME || queue.contains(conn)) return;
        queue.add(conn);
        if (queue.size() < 2) return;
        try {
            GameStandIn game = new GameStandIn();
            game.startAndWait();
            games.add(game);
            for (WebSocket player : queue) player.send(Packets.GAME_FOUND + ":" + game.getPort());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        queue.clear();
    }

    /** Stops the lobby and every game it started. */
    public void stopAll() throws Exception {
        stop();
        for (GameStandIn game : games) game.stop();
    }
}
