package com.quanetro.towerna;

import com.quanetro.towerna.gameClient.GameClient;
import com.quanetro.towerna.lobbyClient.LobbyClient;

/**
 * Implemented by the platform launcher. Towerna calls createLobbyClient() once, in create(), to
 * get its lobby client.
 */
public interface Launcher {
    GameClient createGameClient();
    LobbyClient createLobbyClient();
}
