/*
 * Checked exception whose fixed message says wsClient must be set through setWebsocketClient
 * before use.
 */
package com.quanetro.towerna.network;

public class WSClientUninitializedException extends Exception {

    public WSClientUninitializedException() {
        super("wsClient has to be initialized using setWebsocketClient(WSClientInterface wsClient) before being used.");
    }
}
