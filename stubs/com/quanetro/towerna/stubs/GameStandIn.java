package com.quanetro.towerna.stubs;

import com.quanetro.towerna.Packets;
import com.quanetro.towerna.Towerna;
import com.quanetro.towerna.entities.Card;
import com.quanetro.towerna.gameClient.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;

import static com.quanetro.towerna.entities.ResourceTypes.BRICKS;
import static com.quanetro.towerna.entities.ResourceTypes.CRYSTALS;
import static com.quanetro.towerna.entities.ResourceTypes.HEALTH;
import static com.quanetro.towerna.entities.ResourceTypes.MINERS;
import static com.quanetro.towerna.entities.ResourceTypes.SOLDIERS;
import static com.quanetro.towerna.entities.ResourceTypes.SWORDS;
import static com.quanetro.towerna.entities.ResourceTypes.WIZARDS;

/**
 * Stand-in for the game server of one match (a game's server is not rebuilt), on a free port: it
 * deals each player's hands from the deck counts he joins with, plays the cards of the player on
 * turn by the game's rules and card table, passes the turn with income, and ends the game when a
 * tower falls or a player leaves.
 */
public class GameStandIn extends StandInServer {
    private static final Random RANDOM = new Random();
    private final List<Seat> seats = new ArrayList<>();
    private int turn;
    private boolean ended;

    /** A player: his deck, hands and seven values, in ResourceTypes order as the protocol sends them. */
    private static class Seat {
        final WebSocket conn;
        final String name;
        final List<Integer> deck = new ArrayList<>();
        final int[] hand = new int[5], under = new int[5];
        final int[] values;

        Seat(WebSocket conn, String[] join) {
            this.conn = conn;
            name = join[1];
            for (int id = 0; id + 2 < join.length; id++)
                for (int n = Integer.parseInt(join[id + 2]); n > 0; n--) deck.add(id);
            Player start = new Player(name);
            values = new int[]{start.bricks, start.crystals, start.health, start.miners, start.soldiers, start.swords, start.wizards};
            for (int i = 0; i < 5; i++) {
                hand[i] = draw();
                under[i] = draw();
            }
        }

        int draw() {
            return deck.get(RANDOM.nextInt(deck.size()));
        }

        void send(byte code, int[] fields) {
            StringBuilder message = new StringBuilder().append(code);
            for (int field : fields) message.append(':').append(field);
            conn.send(message.toString());
        }
    }

    public GameStandIn() {
        super(0);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    protected void handle(WebSocket conn, String[] parts) {
        byte code = Byte.parseByte(parts[0]);
        if (code == Packets.GAME_PLAYER_CONNECT && seats.size() < 2) {
            seats.add(new Seat(conn, parts));
            if (seats.size() == 2) deal();
            return;
        }
        if (ended || seats.size() < 2 || seats.get(turn).conn != conn) return;
        Seat me = seats.get(turn), other = seats.get(1 - turn);
        if (code == Packets.GAME_PLACE_CARD) {
            Card card = Towerna.getCardByID(Integer.parseInt(parts[1]));
            int slot = Integer.parseInt(parts[2]);
            int cost = card.getResourceNeeded().ordinal();
            if (me.values[cost] < card.getResourceNeededAmount()) return;
            me.values[cost] -= card.getResourceNeededAmount();
            int[] target = (card.isEnemy() ? other : me).values;
            int gain = card.getResourceGetting().ordinal();
            target[gain] = Math.max(0, target[gain] + card.getResourceGettingAmount());
            other.conn.send(Packets.GAME_PLACE_CARD + ":" + card.id);
            me.hand[slot] = me.under[slot];
            me.under[slot] = me.draw();
            me.send(Packets.GAME_SEND_PLAYERS_DECK, me.hand);
            me.send(Packets.GAME_SEND_PLAYERS_UNDER_DECK, me.under);
            if (me.values[HEALTH.ordinal()] == 0 || other.values[HEALTH.ordinal()] == 0) {
                sendValues();
                boolean iLost = me.values[HEALTH.ordinal()] == 0;
                end(iLost ? other : me, iLost ? me : other);
                return;
            }
        } else if (code == Packets.GAME_SEND_SKIP_TURN) {
            other.conn.send(String.valueOf(Packets.GAME_SEND_SKIP_TURN));
        } else {
            return;
        }
        passTurn();
    }

    private void deal() {
        for (Seat seat : seats) {
            seat.conn.send(Packets.GAME_PLAYER_CONNECT + ":" + other(seat).name);
            seat.send(Packets.GAME_SEND_PLAYERS_DECK, seat.hand);
            seat.send(Packets.GAME_SEND_PLAYERS_UNDER_DECK, seat.under);
        }
        sendValues();
        seats.get(0).conn.send(Packets.GAME_YOUR_TURN + ":1");
        seats.get(1).conn.send(Packets.GAME_YOUR_TURN + ":0");
    }

    private Seat other(Seat seat) {
        return seats.get(1 - seats.indexOf(seat));
    }

    private void sendValues() {
        for (Seat seat : seats) {
            seat.send(Packets.GAME_SEND_PLAYERS_RESOURCE_INFO, seat.values);
            seat.send(Packets.GAME_SEND_PLAYERS_RESOURCE_INFO_TO_OTHERS, other(seat).values);
        }
    }

    /** The other player is on turn and gets his income. */
    private void passTurn() {
        turn = 1 - turn;
        int[] values = seats.get(turn).values;
        values[BRICKS.ordinal()] += values[MINERS.ordinal()];
        values[CRYSTALS.ordinal()] += values[WIZARDS.ordinal()];
        values[SWORDS.ordinal()] += values[SOLDIERS.ordinal()];
        sendValues();
        seats.get(turn).conn.send(Packets.GAME_YOUR_TURN + ":1");
        seats.get(1 - turn).conn.send(Packets.GAME_YOUR_TURN + ":0");
    }

    private void end(Seat winner, Seat loser) {
        ended = true;
        winner.conn.send(String.valueOf(Packets.GAME_WIN));
        loser.conn.send(String.valueOf(Packets.GAME_LOSE));
    }

    /** A player who leaves loses. */
    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (lock) {
            for (Seat seat : seats)
                if (seat.conn != conn && !ended) {
                    ended = true;
                    seat.conn.send(String.valueOf(Packets.GAME_WIN));
                }
        }
    }
}
