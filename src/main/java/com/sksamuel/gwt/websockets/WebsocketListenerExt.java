/*
 * Adds to the websocket listener a callback that carries an error message string.
 */
package com.sksamuel.gwt.websockets;

public interface WebsocketListenerExt extends WebsocketListener {
	
	void onError(String message);

}
