/*
 * Handles the lobby connection: a websocket wrapper set with setWebsocketClient delivers events
 * here, and onMessage reacts to two colon-separated packet types, opening a GameScreen with the
 * given port when a game is found and updating the online-player count. Screen and label changes
 * are posted to the render thread with Gdx.app.postRunnable. setTowerna must be called before a
 * game-found packet arrives, and setWebsocketClient before connect, send or close, which otherwise
 * only print a stack trace.
 */
package com.quanetro.towerna.lobbyClient;

import com.badlogic.gdx.Gdx;
import com.quanetro.towerna.Packets;
import com.quanetro.towerna.Towerna;
import com.quanetro.towerna.network.WSClientInterface;
import com.quanetro.towerna.network.WSClientUninitializedException;
import com.quanetro.towerna.screens.GameScreen;
import com.quanetro.towerna.screens.MenuScreen;

public class LobbyClient {

	private WSClientInterface wsClient;
	private Towerna towerna;

	public LobbyClient() {
		System.out.println("Client created.");
	}

	/**
	 * Has no null check, so calling it before setWebsocketClient throws NullPointerException.
	 */
	public boolean isConnected() {
		return wsClient.isConnected();
	}
	
	public void setUrl(String url) {
		wsClient.setUrl(url);
	}

	protected void onOpen() {
		System.out.println("Client onOpen");
	}

	protected void onClose(int code, String reason, boolean remote) {
		System.out.println("Client onClose: \n code: " + code + ", reason: "
				+ reason + ", remote: " + remote);
	}

	protected void onError(String message) {
		System.out.println("Client onError: \n" + message);
	}

	public void setTowerna(Towerna towerna) {
		this.towerna = towerna;
	}

	protected void onMessage(String message) {
		System.out.println("Client onMessage: " + message);

		String[] parts = message.split(":");

		switch (Byte.parseByte(parts[0])) {
		case Packets.GAME_FOUND:
			// Parsed on the socket thread, so a bad number fails here before any screen change is
			// posted.
			int port = Integer.parseInt(parts[1]);
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					towerna.setScreen(new GameScreen(towerna, port));
				}
			});
			break;
		case Packets.CURRENTLY_ONLINE:
			// The count is stored even when the menu label does not exist yet. The label is
			// changed on the render thread, like the screen change above.
			Towerna.people_online = Integer.parseInt(parts[1]);
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (MenuScreen.label_online != null) {
						// Shows the raw field text, so "6:7" style input with 7 in field 1 gives
						// "* 7 Players online *".
						MenuScreen.label_online.setText("* " + parts[1]
								+ " Players online *");
					}
				}
			});
			break;
		default:
			break;
		}
	}

	public void setWebsocketClient(WSClientInterface client) {
		this.wsClient = client;
	}

	public void connect() {
		if (wsClient == null)
			try {
				// The exception is thrown and caught right here, so callers see only a stack
				// trace.
				throw new WSClientUninitializedException();
			} catch (WSClientUninitializedException e) {
				e.printStackTrace();
			}
		else
			wsClient.connect();
	}

	public void send(String msg) {
		if (wsClient == null)
			try {
				throw new WSClientUninitializedException();
			} catch (WSClientUninitializedException e) {
				e.printStackTrace();
			}
		else if (wsClient.isConnected()) {
			wsClient.send(msg);
		}
	}

	public void send(byte msg) {
		if (wsClient == null)
			try {
				throw new WSClientUninitializedException();
			} catch (WSClientUninitializedException e) {
				e.printStackTrace();
			}
		else if (wsClient.isConnected()) {
			// The byte goes out as decimal text, e.g. 4 becomes "4".
			wsClient.send(String.valueOf(msg));
		}
	}

	public void close() {
		if (wsClient == null)
			try {
				throw new WSClientUninitializedException();
			} catch (WSClientUninitializedException e) {
				e.printStackTrace();
			}
		else
			wsClient.close();
	}
}
