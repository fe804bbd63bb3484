/*
 * Holds one player's name and resource counts, starting at fixed defaults that resource packets
 * overwrite.
 */
package com.quanetro.towerna.gameClient;

public class Player {
	public int miners = 2;
	public int bricks=10, crystals=5, health=100;
	public int soldiers=2, swords=5, wizards=2;
	public String username;

	public Player(String nickname) {
		username = nickname;
	}
}
