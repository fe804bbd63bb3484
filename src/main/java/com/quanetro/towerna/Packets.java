/*
 * Byte constants naming message types: a first group for matchmaking and game events, and a second
 * for sending player deck, resource and skip data. The values run 0 to 13 with no gaps or
 * duplicates, so the first unused value is 14.
 */
package com.quanetro.towerna;

public class Packets {
    public static final byte WANT_A_GAME = 0;
    public static final byte GAME_FOUND = 1;
    public static final byte CURRENTLY_ONLINE = 2;
    public static final byte CANCEL_GAME = 3;
    public static final byte GAME_PLAYER_CONNECT = 4;
    public static final byte GAME_PLACE_CARD = 5;
    public static final byte GAME_WIN = 6;
    public static final byte GAME_LOSE = 7;
    public static final byte GAME_YOUR_TURN = 8;

    public static final byte GAME_SEND_PLAYERS_DECK = 9;
    public static final byte GAME_SEND_PLAYERS_UNDER_DECK = 10;
    public static final byte GAME_SEND_PLAYERS_RESOURCE_INFO = 11;
    public static final byte GAME_SEND_PLAYERS_RESOURCE_INFO_TO_OTHERS = 12;
    public static final byte GAME_SEND_SKIP_TURN = 13;

}
