/*
 * Runs this client's side of a match: a websocket wrapper set with setWebsocketClient delivers its
 * events here, and onMessage splits each colon-separated packet and writes the fields into the
 * GameScreen set by setGameScreen. On open it sends a join packet with the nickname and each
 * card's deck amount. setWebsocketClient must come before connect, send or close, which otherwise
 * only print a stack trace. The deck_refreshed flag lets only the first under-deck packet rebuild
 * the card list.
 */
package com.quanetro.towerna.gameClient;

import com.badlogic.gdx.Gdx;
import com.quanetro.towerna.Packets;
import com.quanetro.towerna.TextureManager;
import com.quanetro.towerna.Towerna;
import com.quanetro.towerna.entities.CardActor;
import com.quanetro.towerna.network.WSClientInterface;
import com.quanetro.towerna.network.WSClientUninitializedException;
import com.quanetro.towerna.screens.GameScreen;

public class GameClient {

	private WSClientInterface wsClient;
	private GameScreen gameScreen;
	/**
	 * Starts false and is set once the first under-deck packet has called refreshCardsList;
	 * nothing here resets it.
	 */
	private boolean deck_refreshed;
	
	public GameClient() {
		System.out.println("Client created.");
	}

	/**
	 * Has no null check, unlike connect and send, so calling it before setWebsocketClient throws
	 * NullPointerException.
	 */
	public boolean isConnected() {
		return wsClient.isConnected();
	}
	
	public void setUrl(String url) {
		wsClient.setUrl(url);
	}

	protected void onOpen() {
		System.out.println("Client onOpen");
		String deck = "";
		// Joins each card's amountInDeck in Towerna.cards order with ':' only between entries;
		// amounts 3 and 1 give "3:1", and an empty card list leaves the packet ending in ':'.
		for (int i = 0; i < Towerna.cards.size(); i++) {
			deck += Towerna.cards.get(i).amountInDeck;
			if(i!=Towerna.cards.size()-1){
				deck += ":";
			}
		}
		// The join message reads "4:nickname:2:0:1".
		send(Packets.GAME_PLAYER_CONNECT + ":" + Towerna.nickname + ":" + deck);
	}

	protected void onClose(int code, String reason, boolean remote) {
		System.out.println("Client onClose: \n code: " + code + ", reason: "
				+ reason + ", remote: " + remote);
	}

	protected void onError(String message) {
		System.out.println("Client onError: \n" + message);
	}

	public void setGameScreen(GameScreen screen) {
		gameScreen = screen;
	}

	protected void onMessage(String message) {
		System.out.println("Client onMessage: " + message);

		String[] parts = message.split(":");

		// Field 0 is the packet type; a non-numeric or out-of-range value throws
		// NumberFormatException, and the other fields are positional arguments for that type.
		switch (Byte.parseByte(parts[0])) {
		case Packets.GAME_PLAYER_CONNECT:
			// The resource handlers below write index 0 for this player's packet and index 1 for
			// the other player's, so the order of this list matters.
			gameScreen.getPlayers().add(new Player(parts[1]));
			gameScreen.setNickname_other(parts[1]);
			gameScreen.glyphLayout_other.setText(TextureManager.bitmapFont , parts[1]);
			break;
		case Packets.GAME_PLACE_CARD:
			gameScreen.blackcard_other_new = new CardActor(Towerna.getCardByID(Integer.parseInt(parts[1])));
			// Both sides scale by the vertical screen scale, keeping the 78 by 100 shape.
			gameScreen.blackcard_other_new.setSize(78*Towerna.screenScale.y , 100*Towerna.screenScale.y);
			gameScreen.blackcard_other_new_locked = false;
			// The left edge sits at mid-width and the card starts one card height above the top
			// edge; on an 800-high screen with a 100-high card, y is 900.
			gameScreen.blackcard_other_new.setPosition(Gdx.graphics.getWidth()/2 , Gdx.graphics.getHeight() + gameScreen.blackcard_other_new.getHeight());
			break;
		case Packets.GAME_WIN:
			gameScreen.iWonTheGame(true);
			break;
		case Packets.GAME_LOSE:
			gameScreen.iWonTheGame(false);
			break;
		case Packets.GAME_YOUR_TURN:
			// 0 hands the turn to the other player and any other number to this one; either way
			// the game counts as started and the timer restarts at 0.
			if(Integer.parseInt(parts[1]) == 0){
				gameScreen.setMy_turn(false);
			}else{
				gameScreen.setMy_turn(true);
			}
			gameScreen.GAME_STARTED = true;
			gameScreen.gameTimer = 0;
			break;
		case Packets.GAME_SEND_PLAYERS_DECK:
			gameScreen.getCurrent_deck().clear();
			// Expects exactly five card ids in fields 1 to 5; fewer throw
			// ArrayIndexOutOfBoundsException and extra fields are ignored.
			for (int i = 0; i < 5; i++) {
				gameScreen.getCurrent_deck().add(Towerna.getCardByID(Integer.parseInt(parts[i + 1])));
			}
			break;

		case Packets.GAME_SEND_PLAYERS_UNDER_DECK:
			gameScreen.getUnderneath_deck().clear();
			for (int i = 0; i < 5; i++) {
				gameScreen.getUnderneath_deck().add(Towerna.getCardByID(Integer.parseInt(parts[i + 1])));			
			}
			if(!deck_refreshed){
				gameScreen.refreshCardsList();
				deck_refreshed = true;
			}
			break;
		case Packets.GAME_SEND_PLAYERS_RESOURCE_INFO:
			int bricks_a = Integer.parseInt(parts[1]);
			int crystals_a = Integer.parseInt(parts[2]);
			int health_a = Integer.parseInt(parts[3]);
			int miners_a = Integer.parseInt(parts[4]);
			int soldiers_a = Integer.parseInt(parts[5]);
			int swords_a = Integer.parseInt(parts[6]);
			int wizards_a = Integer.parseInt(parts[7]);
			gameScreen.getPlayers().get(0).bricks = bricks_a;
			gameScreen.getPlayers().get(0).crystals = crystals_a;
			gameScreen.getPlayers().get(0).health = health_a;
			gameScreen.getPlayers().get(0).miners = miners_a;
			gameScreen.getPlayers().get(0).soldiers = soldiers_a;
			gameScreen.getPlayers().get(0).swords = swords_a;
			gameScreen.getPlayers().get(0).wizards = wizards_a;
			gameScreen.refresh_mystats();
			break;
		case Packets.GAME_SEND_PLAYERS_RESOURCE_INFO_TO_OTHERS:
			// Skipped while the list holds exactly one player, before the other player's entry
			// exists at index 1.
			if (gameScreen.getPlayers().size() != 1) {
				int bricks_b = Integer.parseInt(parts[1]);
				int crystals_b = Integer.parseInt(parts[2]);
				int health_b = Integer.parseInt(parts[3]);
				int miners_b = Integer.parseInt(parts[4]);
				int soldiers_b = Integer.parseInt(parts[5]);
				int swords_b = Integer.parseInt(parts[6]);
				int wizards_b = Integer.parseInt(parts[7]);
				gameScreen.getPlayers().get(1).bricks = bricks_b;
				gameScreen.getPlayers().get(1).crystals = crystals_b;
				gameScreen.getPlayers().get(1).health = health_b;
				gameScreen.getPlayers().get(1).miners = miners_b;
				gameScreen.getPlayers().get(1).soldiers = soldiers_b;
				gameScreen.getPlayers().get(1).swords = swords_b;
				gameScreen.getPlayers().get(1).wizards = wizards_b;
				gameScreen.refresh_otherstats();
			}
			break;
		case Packets.GAME_SEND_SKIP_TURN:
			// A skipped turn drops any pending card from the other player.
			gameScreen.blackcard_other_new = null;
			break;
		// Unknown packet types are ignored.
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
				// The exception is thrown and caught right here, so callers see only a stack trace
				// and nothing else happens.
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
			// The byte goes out as decimal text, e.g. 4 becomes "4", the form Byte.parseByte reads
			// back.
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
