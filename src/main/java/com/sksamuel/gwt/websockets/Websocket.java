package com.sksamuel.gwt.websockets;

import com.quanetro.towerna.network.WSClientInterface;

/**
 * The browser's websocket for the GWT web build. The native methods are GWT JSNI: javac compiles
 * them, and only a GWT build runs them. Subclasses receive the socket's events through the
 * protected callbacks.
 */
public class Websocket implements WSClientInterface {
	private String url;
	private Object socket;
	private boolean closedHere;

	public Websocket(String url) {
		this.url = url;
	}

	@Override
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void connect() {
		closedHere = false;
		open(url);
	}

	@Override
	public boolean isConnected() {
		return getState() == 1;
	}

	@Override
	public void send(byte[] message) {
		send(new String(message));
	}

	@Override
	public void close() {
		closedHere = true;
		closeSocket();
	}

	private native void open(String url) /*-{
		var self = this;
		var ws = new $wnd.WebSocket(url);
		ws.onopen = $entry(function() {
			self.@com.sksamuel.gwt.websockets.Websocket::onOpen()();
		});
		ws.onmessage = $entry(function(e) {
			self.@com.sksamuel.gwt.websockets.Websocket::onMessage(Ljava/lang/String;)(e.data);
		});
		ws.onerror = $entry(function() {
			self.@com.sksamuel.gwt.websockets.Websocket::onError(Ljava/lang/String;)("websocket error");
		});
		ws.onclose = $entry(function(e) {
			var remote = !self.@com.sksamuel.gwt.websockets.Websocket::closedHere;
			self.@com.sksamuel.gwt.websockets.Websocket::onClose(SLjava/lang/String;Z)(e.code, e.reason, remote);
		});
		this.@com.sksamuel.gwt.websockets.Websocket::socket = ws;
	}-*/;

	@Override
	public native void send(String message) /*-{
		this.@com.sksamuel.gwt.websockets.Websocket::socket.send(message);
	}-*/;

	private native void closeSocket() /*-{
		var ws = this.@com.sksamuel.gwt.websockets.Websocket::socket;
		if (ws) ws.close();
	}-*/;

	/**
	 * The browser socket's readyState: 0 connecting, 1 open, 2 closing, 3 closed (also before
	 * connect).
	 */
	public native int getState() /*-{
		var ws = this.@com.sksamuel.gwt.websockets.Websocket::socket;
		return ws ? ws.readyState : 3;
	}-*/;

	protected void onOpen() {
	}

	protected void onClose(short code, String reason, boolean remote) {
	}

	protected void onError(String message) {
	}

	protected void onMessage(String message) {
	}
}
