package com.sksamuel.gwt.websockets;

/**
 * The event that WebsocketListener.onClose receives when a websocket closes.
 */
public class CloseEvent {
}
