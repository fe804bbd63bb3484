/*
 * Runs the libGDX game and keeps app-wide state in static fields. create loads preferences,
 * computes the screen scale, shows LoadingScreen and connects the lobby client that the launcher
 * supplies. Deck counts are written to preferences on pause and on dispose.
 */
package com.quanetro.towerna;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.quanetro.towerna.entities.Card;
import com.quanetro.towerna.lobbyClient.LobbyClient;
import com.quanetro.towerna.screens.LoadingScreen;

import java.util.ArrayList;

public class Towerna extends Game {

	/**
	 * resize replaces screenScale with a new vector but updates screenSize in place, so a stored
	 * screenScale reference goes stale.
	 */
	public static Vector2 screenSize;
	public static Vector2 screenScale;

	public static Preferences preferences;

	public static final String SERVER_ADDRESS = System.getProperty("towerna.server", "203.0.113.10");
	public static final int LOGIN_SERVER_PORT = 27015;

	public static LobbyClient lobbyClient;

	public static String nickname;

	public static int people_online = 0;

	/**
	 * Each card's list position sets its preference key, so the order must match between runs.
	 */
	public static ArrayList<Card> cards = new ArrayList<Card>();

	private final Launcher launcher;
	public Launcher getLauncher() {
		return launcher;
	}

	public Towerna(Launcher launcher) {
		super();
		this.launcher = launcher;
	}

	@Override
	public void create () {

		preferences = Gdx.app.getPreferences("com.quanetro.towerna");

		nickname = preferences.getString("nickname", "");

		// Scale relative to the 640x360 reference resolution
		screenScale = new Vector2(Gdx.graphics.getWidth() / 640f, Gdx.graphics.getHeight() / 360f);
		screenSize = new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

		setScreen(new LoadingScreen(this));

		lobbyClient = launcher.createLobbyClient();
		lobbyClient.setTowerna(this);
		lobbyClient.setUrl("ws://" + Towerna.SERVER_ADDRESS + ":" + Towerna.LOGIN_SERVER_PORT);
		lobbyClient.connect();

	}

	@Override
	public void render () {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render();
	}

	@Override
	public void resize(int width, int height) {
		// Reads Gdx.graphics rather than the arguments; 1280x720 gives a scale of 2 on both axes.
		screenScale = new Vector2(Gdx.graphics.getWidth() / 640f, Gdx.graphics.getHeight() / 360f);
		screenSize.set(width, height);
		super.resize(width, height);
	}

	@Override
	public void pause() {
		saveDeck();
		super.pause();
	}

	/**
	 * Stores amountInDeck under card-0, card-1 and so on; flush makes the writes persistent.
	 */
	public void saveDeck() {
		for (int i = 0; i < cards.size(); i++) {
			preferences.putInteger("card-" + i, cards.get(i).amountInDeck);
		}
		preferences.flush();
	}

	@Override
	public void dispose() {
		saveDeck();
		super.dispose();
	}

	/**
	 * Linear scan that returns the first card with the id, or null.
	 */
	public static Card getCardByID(int id) {
		for (int i = 0; i < cards.size(); i++) {
			if (cards.get(i).id == id) {
				return cards.get(i);
			}
		}
		return null;
	}

}
