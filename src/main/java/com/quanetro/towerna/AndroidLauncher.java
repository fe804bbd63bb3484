package com.quanetro.towerna;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.quanetro.towerna.gameClient.GameClient;
import com.quanetro.towerna.gameClient.WSClientGame;
import com.quanetro.towerna.lobbyClient.LobbyClient;
import com.quanetro.towerna.lobbyClient.WSClientLobby;

import java.net.URI;
import java.net.URISyntaxException;

import org.java_websocket.drafts.Draft_17;

/**
 * Android entry point. It also builds the lobby and game clients that the core game asks for
 * through Launcher.
 */
public class AndroidLauncher extends AndroidApplication implements Launcher {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		// Towerna keeps this instance as its launcher and calls createLobbyClient() from create().
		initialize(new Towerna(this), config);

	}

	@Override
	public LobbyClient createLobbyClient() {
        LobbyClient wsc = new LobbyClient();
		try {
			// The wrapper is given wsc, so client and wrapper refer to each other. The URL matches
			// the one Towerna later passes to setUrl.
			wsc.setWebsocketClient(new WSClientLobby(new URI("ws://" + Towerna.SERVER_ADDRESS + ":" + Towerna.LOGIN_SERVER_PORT), new Draft_17(), wsc));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return wsc;
	}

	@Override
	public GameClient createGameClient() {
		GameClient wsc = new GameClient();
		try {
			wsc.setWebsocketClient(new WSClientGame(new URI(""), new Draft_17(), wsc));
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return wsc;
	}

}
