/*
 * Forwards the browser websocket's open, close, error and message events unchanged to the
 * GameClient given at construction, and counts itself connected only while the socket state is 1.
 */
package com.quanetro.towerna.gameClient;

import com.sksamuel.gwt.websockets.Websocket;

public class GWTWSClientGame extends Websocket {
	private GameClient client;

	public GWTWSClientGame(String url, GameClient client) {
		super(url);
		this.client = client;
		System.out.println("GWTWSClient created.");
	}

	@Override
	protected void onOpen() {
		client.onOpen();
	}

	@Override
	protected void onClose(short code, String reason, boolean remote) {
		// The short close code widens to the int that GameClient.onClose takes.
		client.onClose(code, reason, remote);
	}

	@Override
	protected void onError(String message) {
		client.onError(message);
	}

	@Override
	protected void onMessage(String message) {
		client.onMessage(message);
	}

	@Override
	public boolean isConnected() {
		// state 1 is OPEN
		return getState() == 1;
	}
}
