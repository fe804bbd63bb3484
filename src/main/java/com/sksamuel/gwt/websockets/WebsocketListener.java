/*
 * Callbacks for a websocket connection opening, closing, and delivering text messages.
 */
package com.sksamuel.gwt.websockets;

public interface WebsocketListener {

	void onClose(CloseEvent event);

	void onMessage(String message);

	void onOpen();
}
