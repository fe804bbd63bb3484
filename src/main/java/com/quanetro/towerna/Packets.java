package com.quanetro.towerna;

/**
 * Distinct one-byte message codes, 0 through 13. A new code must not reuse an existing value, or
 * the two messages become indistinguishable.
 */
public class Packets {
    public static final byte WANT_A_GAME = (byte)0;
    public static final byte GAME_FOUND = (byte)1;
    public static final byte CURRENTLY_ONLINE = (byte)2;
    public static final byte CANCEL_GAME = (byte)3;
    public static final byte GAME_PLAYER_CONNECT = (byte)4;
    public static final byte GAME_PLACE_CARD = (byte)5;
    public static final byte GAME_WIN = (byte)6;
    public static final byte GAME_LOSE = (byte)7;
    public static final byte GAME_YOUR_TURN = (byte)8;

    public static final byte GAME_SEND_PLAYERS_DECK = (byte)9;
    public static final byte GAME_SEND_PLAYERS_UNDER_DECK = (byte)10;
    public static final byte GAME_SEND_PLAYERS_RESOURCE_INFO = (byte)11;
    public static final byte GAME_SEND_PLAYERS_RESOURCE_INFO_TO_OTHERS = (byte)12;
    public static final byte GAME_SEND_SKIP_TURN = (byte)13;

}
