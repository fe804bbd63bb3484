/*
 * Java-WebSocket client that forwards lobby connection events straight to a LobbyClient on the
 * socket's own thread, leaving the hand-off to the render thread to LobbyClient, and lets the
 * target URI change through setUrl.
 */
package com.quanetro.towerna.lobbyClient;

import java.net.URI;

import com.quanetro.towerna.network.WSClientInterface;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;

public class WSClientLobby extends WebSocketClient implements WSClientInterface {
	private LobbyClient client;

	public WSClientLobby(URI serverUri, Draft draft, LobbyClient client) {
		super(serverUri, draft);
		this.client = client;
		System.out.println("WSClient created.");
	}

	@Override
	public void onOpen(ServerHandshake handshakedata) {
		client.onOpen();
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		client.onClose(code, reason, remote);
	}

	@Override
	public void onError(Exception ex) {
		// Only the exception's message is passed on, and it can be null.
		client.onError(ex.getMessage());
	}

	@Override
	public void onMessage(String message) {
		client.onMessage(message);
	}
	
	@Override
	public boolean isConnected() {
		return this.isOpen();
	}

	@Override
	public void setUrl(String url) {
		// Assigns the uri field inherited from WebSocketClient; URI.create throws
		// IllegalArgumentException on a malformed string.
		uri = URI.create(url);
	}
}
