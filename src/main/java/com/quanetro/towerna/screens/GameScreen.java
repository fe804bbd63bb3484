/*
 * Runs one match of a two-player card-and-tower game, either against a local bot or through a
 * GameClient connected to a server, and draws the whole scene each frame. The constructors build
 * the Stage, the UI tables and the hands, and show() and resize() lay everything out for the
 * current screen size. render() advances a five-second start countdown and then 25-second turns,
 * and in single-player it also plays the bot's turns. Card clicks, the skip button and bot moves
 * all go through placeCard, which moves resources between the two Player entries and ends the game
 * through iWonTheGame. Index 0 of players is always the local player and index 1 the opponent, and
 * the stat tables, health labels and win check all rely on that order.
 */
package com.quanetro.towerna.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.quanetro.towerna.Packets;
import com.quanetro.towerna.TextureManager;
import com.quanetro.towerna.Towerna;
import com.quanetro.towerna.elements.WinLoseScreen;
import com.quanetro.towerna.entities.Card;
import com.quanetro.towerna.entities.CardActor;
import com.quanetro.towerna.entities.Cloud;
import com.quanetro.towerna.gameClient.GameClient;
import com.quanetro.towerna.gameClient.Player;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as both the libGDX Screen and the first InputProcessor in a multiplexer ahead of the Stage,
 * so its key handlers see input before the UI does.
 */
public class GameScreen implements Screen, InputProcessor {

    /**
     * Static, so it is shared by every GameScreen instance; both constructors reset it to false,
     * and iWonTheGame sets it once the result has been recorded.
     */
    public static boolean GAME_ENDED;

    /**
     * The opponent's last played card, which slides from above the screen onto the opponent's pile
     * in render; null when the bot could not afford any card.
     */
    public CardActor blackcard_other_new;
    /**
     * False while blackcard_other_new is still sliding; once true, render pins the card to the
     * pile position every frame.
     */
    public boolean blackcard_other_new_locked;

    private Towerna towerna;
    private SpriteBatch spriteBatch;
    private Stage stage;
    private Table table_cardholder;
    private Table table_mystats;
    private Table table_otherstats;
    private Table table_pause;
    private Table table_pause_inside;
    /**
     * The local player's last played card, which slides from its hand slot onto the local pile;
     * blackcard_your_new_locked plays the same role as the opponent's flag.
     */
    private CardActor blackcard_your_new;
    private boolean blackcard_your_new_locked;
    private String nickname_other = "Waiting...";
    /**
     * The bracketed hex prefixes are libGDX colour markup read by the font when drawing the two
     * timer lines.
     */
    private String timerCenterUpperText = "[#5fd667]Game starts in:";
    private String timerCenterLowerText = "5 Seconds";

    /**
     * Becomes true when the start countdown ends; card clicks and hover lifts are ignored until
     * then.
     */
    public boolean GAME_STARTED = false;
    /**
     * Seconds elapsed in the current phase, either the start countdown or the current turn; each
     * phase change resets it to 0.
     */
    public float gameTimer = 0f;

    /**
     * Index 0 is the local player and index 1 the opponent; several methods call get(1) directly
     * and expect two entries.
     */
    private ArrayList<Player> players = new ArrayList<>();
    /**
     * Single-player pool that holds each card as many times as its amountInDeck, so random picks
     * favour cards with more copies.
     */
    private ArrayList<Card> my_sp_deck = new ArrayList<>();
    /**
     * The five cards shown in the hand, kept in step by slot with underneath_deck: playing slot i
     * moves underneath_deck[i] into current_deck[i].
     */
    private ArrayList<Card> current_deck = new ArrayList<>();
    private ArrayList<Card> underneath_deck = new ArrayList<>();

    /**
     * Counts only the local player's placements; added to the stored lifetime total when the game
     * ends.
     */
    private int cards_placed = 0;
    private float seconds_played = 0f;
    public int SERVER_PORT = 0;
    public boolean singleplayer = false;

    /**
     * Both pile images point to the same TextureManager.cardblack Image, so render sets its
     * position just before each draw.
     */
    private Image blackcard_your;
    private Image blackcard_other;

    private String nickname_your;

    public GlyphLayout glyphLayout_your;
    public GlyphLayout glyphLayout_other;

    private Button button_skip;

    private GameClient gameClient;

    /**
     * Replacement card rising from below the screen into the slot just played; render clears it
     * and rebuilds the hand once it arrives.
     */
    private CardActor your_newcard;

    /**
     * Tile positions computed in reinstantiateSizesOfStuff so the tree and ground strips span the
     * full width.
     */
    private ArrayList<Vector2> tree0_positions = new ArrayList<>();
    private ArrayList<Vector2> tree1_positions = new ArrayList<>();
    private ArrayList<Vector2> upperground_positions = new ArrayList<>();

    private ArrayList<Cloud> clouds = new ArrayList<>();

    private boolean my_turn;
    private boolean pause_dialog;

    private WinLoseScreen winLoseScreen;

    /**
     * Multiplayer constructor: it first runs the single-player constructor for all shared setup,
     * including the second Player, and then switches to network mode.
     */
    public GameScreen(Towerna towerna, int SERVER_PORT) {
        // The delegated constructor runs with singleplayer true, so it also builds the bot
        // opponent entry and a random starting hand; the flag is only cleared below.
        this(towerna);

        nickname_your = Towerna.nickname;
        // glyphLayout_your already exists after this(towerna); setting the text again keeps the
        // measured width in step with the nickname used for the blue nametag.
        glyphLayout_your.setText(TextureManager.bitmapFont, nickname_your);
        this.SERVER_PORT = SERVER_PORT;

        gameClient = towerna.getLauncher().createGameClient();
        gameClient.setGameScreen(this);
        gameClient.setUrl("ws://" + Towerna.SERVER_ADDRESS + ":" + Integer.toString(this.SERVER_PORT));
        gameClient.connect();
        singleplayer = false;

        GAME_ENDED = false;
    }

    /**
     * Single-player constructor, also used as the first step of the multiplayer one; it builds the
     * Stage, tables, clouds, both Player entries and the hands, and installs input handling.
     */
    public GameScreen(Towerna towerna) {
        this.towerna = towerna;

        singleplayer = true;
        spriteBatch = new SpriteBatch();

        players.add(new Player(Towerna.nickname));

        stage = new Stage();

        table_cardholder = new Table();
        table_mystats = new Table();
        table_otherstats = new Table();
        table_pause = new Table();
        table_pause_inside = new Table();
        stage.addActor(table_cardholder);
        stage.addActor(table_mystats);
        stage.addActor(table_otherstats);
        stage.addActor(table_pause);
        stage.addActor(table_pause_inside);
        // The pause menu table starts hidden; the pause button or the Escape key shows it.
        table_pause_inside.setVisible(false);

        clouds.add(new Cloud());
        clouds.add(new Cloud());
        clouds.add(new Cloud());
        clouds.add(new Cloud());
        clouds.add(new Cloud());

        blackcard_your = TextureManager.cardblack;
        blackcard_other = TextureManager.cardblack;

        // This screen is placed ahead of the Stage, so keyDown sees Escape first; because it
        // returns false, the Stage still gets the key too.
        InputMultiplexer inputMultiplexer = new InputMultiplexer(this, stage);
        Gdx.input.setInputProcessor(inputMultiplexer);

        nickname_your = Towerna.nickname;
        nickname_other = "404";

        // Always true at this point because the field was set just above; the multiplayer
        // constructor changes it only after this constructor returns.
        if (singleplayer) {
            nickname_other = "BotMeister";
            players.add(new Player("botmeister"));

            // Adds each card amountInDeck times: with card A at 3 copies and card B at 1, a random
            // pick returns A three times out of four.
            for (int i = 0; i < Towerna.cards.size(); i++) {
                for (int j = 0; j < Towerna.cards.get(i).amountInDeck; j++) {
                    my_sp_deck.add(Towerna.cards.get(i));
                }
            }

            // Fills five hand slots and five replacement slots with independent random picks, so
            // the same card can appear in several slots.
            for (int i = 0; i < 5; i++) {
                int card = new Random().nextInt(my_sp_deck.size());
                int card_under = new Random().nextInt(my_sp_deck.size());

                current_deck.add(my_sp_deck.get(card));
                underneath_deck.add(my_sp_deck.get(card_under));
            }
        }

        // The layouts measure the nickname widths, and reinstantiateSizesOfStuff uses those widths
        // to size the nametag backgrounds.
        glyphLayout_your = new GlyphLayout(TextureManager.bitmapFont, nickname_your);
        glyphLayout_other = new GlyphLayout(TextureManager.bitmapFont, nickname_other);

        // Hidden until setMy_turn(true); reinstantiateSizesOfStuff puts it into the pause table at
        // the top right.
        button_skip = new Button(TextureManager.buttonStyle_skip);
        button_skip.setVisible(false);
        button_skip.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Single-player skip passes the turn to the bot, gives the bot its per-turn income
                // and restarts the turn timer, the same steps a card play takes.
                if (singleplayer) {
                    setMy_turn(false);
                    increaseAllStats(players.get(1));
                    gameTimer = 0f;
                } else {
                    // In multiplayer the skip is only reported to the server; this screen does not
                    // change the turn here.
                    gameClient.send(Packets.GAME_SEND_SKIP_TURN);
                }

                super.clicked(event, x, y);
            }
        });

        GAME_ENDED = false;
    }

    @Override
    public void show() {
        // Lays out every sprite and table for the current window size before the first frame is
        // drawn.
        reinstantiateSizesOfStuff(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    /**
     * Per-turn income: each producer adds to its matching stock, so 2 miners turn 5 bricks into 7.
     * Both stat tables are rebuilt afterwards so the labels show the new values.
     */
    public void increaseAllStats(Player player) {
        player.bricks += player.miners;
        player.crystals += player.wizards;
        player.swords += player.soldiers;

        refresh_mystats();
        refresh_otherstats();
    }

    @Override
    public void render(float delta) {
        // After the game ends the timer text is blanked, but the scene below keeps drawing so the
        // result overlay sits over a live background.
        if (GAME_ENDED) {
            timerCenterUpperText = "";
            timerCenterLowerText = "";
        } else {
            if (GAME_STARTED) {
                if (my_turn) {
                    timerCenterUpperText = "[#5fd667]Your turn ends in:";
                } else {
                    timerCenterUpperText = "[#d65f5f]Opponents turn ends in:";
                    // The bot waits 1.5 seconds into its turn and then plays, so its move can be
                    // seen rather than being instant.
                    if (singleplayer && gameTimer > 1.5f) {
                        Card card = getCardFromBotsDeck();
                        blackcard_other_new_locked = false;

                        if (card != null) {
                            // placeCard charges the bot again and applies the card's effect;
                            // getCardFromBotsDeck has already checked that the bot can afford it.
                            placeCard(players.get(1), card);

                            blackcard_other_new = new CardActor(card);
                            // Sized like a hand card, 78 by 100 scaled by screenScale.y (156 by
                            // 200 at scale 2), and started centred horizontally above the top edge
                            // so it slides down onto the pile.
                            blackcard_other_new.setSize(78f * Towerna.screenScale.y, 100f * Towerna.screenScale.y);
                            blackcard_other_new.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() + blackcard_other_new.getHeight());
                        } else {
                            blackcard_other_new = null;
                        }

                        // The local player's turn starts at once after the bot plays, so the
                        // branch below gives income to player 0.
                        setMy_turn(true);

                        gameTimer = 0f;

                        if (my_turn) {
                            increaseAllStats(players.get(0));
                        } else {
                            increaseAllStats(players.get(1));
                        }
                    }
                }
                // Counts down whole seconds: with gameTimer at 3.7 the cast gives 3 and the text
                // reads "22 Seconds".
                timerCenterLowerText = (25 - (int) gameTimer) + " Seconds";
                if (gameTimer >= 25f) {
                    // Only single-player switches turns when the 25 seconds run out; in
                    // multiplayer the timer stops advancing at 25 and nothing changes the turn in
                    // this method.
                    if (singleplayer) {
                        gameTimer = 0f;
                        setMy_turn(!my_turn);
                        if (my_turn) {
                            increaseAllStats(players.get(0));
                        } else {
                            increaseAllStats(players.get(1));
                        }
                    }
                } else {
                    gameTimer += Gdx.graphics.getDeltaTime();
                }
            } else {
                timerCenterUpperText = "[#5fd667]Game starts in:";
                // Same countdown scheme over 5 seconds: gameTimer 0.4 shows "5 Seconds" and 4.9
                // shows "1 Seconds".
                timerCenterLowerText = (5 - (int) gameTimer) + " Seconds";
                if (gameTimer >= 5f) {
                    // In single-player the local player always takes the first turn; in
                    // multiplayer this branch leaves GAME_STARTED unchanged.
                    if (singleplayer) {
                        GAME_STARTED = true;
                        gameTimer = 0f;
                        setMy_turn(true);
                    }
                } else {
                    gameTimer += Gdx.graphics.getDeltaTime();
                }
            }
        }

        // Uses the Stage's projection and transform so the hand-drawn scenery shares the Stage's
        // coordinate system with the UI actors drawn afterwards.
        spriteBatch.setProjectionMatrix(stage.getBatch().getProjectionMatrix());
        spriteBatch.setTransformMatrix(stage.getBatch().getTransformMatrix());
        spriteBatch.begin();
        {
            // Drawing runs back to front: sky and ground fill, mountains, tree and ground strips,
            // then clouds, towers, labels and cards, so each layer covers the ones before it.
            TextureManager.skypixel.draw(spriteBatch, 1f);
            TextureManager.groundpixel.draw(spriteBatch, 1f);

            TextureManager.mountains.draw(spriteBatch, 1f);

            for (int i = 0; i < tree1_positions.size(); i++) {
                TextureManager.tree1.setPosition(tree1_positions.get(i).x, tree1_positions.get(i).y);
                TextureManager.tree1.draw(spriteBatch, 1f);
            }
            for (int i = 0; i < tree0_positions.size(); i++) {
                TextureManager.tree0.setPosition(tree0_positions.get(i).x, tree0_positions.get(i).y);
                TextureManager.tree0.draw(spriteBatch, 1f);
            }
            for (int i = 0; i < upperground_positions.size(); i++) {
                TextureManager.upperground.setPosition(upperground_positions.get(i).x, upperground_positions.get(i).y);
                TextureManager.upperground.draw(spriteBatch, 1f);
            }

            TextureManager.ground.draw(spriteBatch, 1f);
            TextureManager.bottom.draw(spriteBatch, 1f);

            // Playing time advances only while the game is running and feeds the totals that
            // iWonTheGame stores.
            if (!GAME_ENDED) {
                seconds_played += delta;
            }

            for (int i = 0; i < clouds.size(); i++) {
                clouds.get(i).render(delta, spriteBatch);
            }

            // The same tree and tower sprites are drawn twice, once normally at the left and once
            // mirrored with scaleX -1 at the right edge, so the scale must be set before each
            // draw.
            TextureManager.trees.setScaleX(1f);
            TextureManager.trees.setPosition(0, TextureManager.ground.getY() + TextureManager.ground.getHeight() / 4);
            TextureManager.trees.draw(spriteBatch, 1f);

            TextureManager.trees.setScaleX(-1f);
            TextureManager.trees.setPosition(Towerna.screenSize.x, TextureManager.ground.getY() + TextureManager.ground.getHeight() / 4);
            TextureManager.trees.draw(spriteBatch, 1f);

            // The left tower sits right after the tree strip's width, and the blue nametag hangs
            // off its left side a quarter of the way up.
            TextureManager.tower.setScaleX(1f);
            TextureManager.tower.setPosition(TextureManager.trees.getWidth(), TextureManager.ground.getY() + TextureManager.ground.getHeight() / 4);
            TextureManager.tower.draw(spriteBatch, 1f);
            TextureManager.nametag_blue.setScaleX(1f);
            TextureManager.nametag_blue.setPosition(TextureManager.tower.getX() + -TextureManager.nametag_blue.getWidth() + 5f * Towerna.screenScale.y, TextureManager.tower.getY() + TextureManager.tower.getHeight() * 0.25f);
            TextureManager.nametag_blue.draw(spriteBatch, 1f);
            // The font centres the nickname within the nametag's width, and the glyph height
            // shifts it down by half to line up vertically.
            TextureManager.bitmapFont.draw(spriteBatch, nickname_your, TextureManager.tower.getX() - TextureManager.nametag_blue.getWidth() + 6f * Towerna.screenScale.y, TextureManager.nametag_blue.getY() + TextureManager.nametag_blue.getHeight() / 4 - glyphLayout_your.height / 2f, TextureManager.nametag_blue.getWidth(), Align.center, false);

            TextureManager.tower.setScaleX(-1f);
            TextureManager.tower.setPosition(Towerna.screenSize.x - TextureManager.trees.getWidth(), TextureManager.ground.getY() + TextureManager.ground.getHeight() / 4);
            TextureManager.tower.draw(spriteBatch, 1f);
            TextureManager.nametag_red.setScaleX(-1f);
            TextureManager.nametag_red.setPosition(TextureManager.tower.getX() + TextureManager.nametag_red.getWidth() + TextureManager.tower.getWidth() - 58f * Towerna.screenScale.y, TextureManager.tower.getY() + TextureManager.tower.getHeight() * 0.25f);
            TextureManager.nametag_red.draw(spriteBatch, 1f);
            TextureManager.bitmapFont.draw(spriteBatch, nickname_other, TextureManager.tower.getX() - 5f * Towerna.screenScale.y, TextureManager.nametag_red.getY() + TextureManager.nametag_red.getHeight() / 4 - glyphLayout_other.height / 2f, TextureManager.nametag_red.getWidth(), Align.center, false);

            // Both timer lines are centred above the card piles; blackcard_your still holds its
            // position from the previous frame, and both piles share the same y.
            TextureManager.bitmapFont_a.draw(spriteBatch, timerCenterLowerText, Towerna.screenSize.x / 2, blackcard_your.getY() + blackcard_your.getHeight() + 24f * Towerna.screenScale.y, 0, Align.center, false);
            TextureManager.bitmapFont_a.draw(spriteBatch, timerCenterUpperText, Towerna.screenSize.x / 2, blackcard_your.getY() + blackcard_your.getHeight() + 40f * Towerna.screenScale.y, 0, Align.center, false);

            // Places the shared health icon on the left tower, then draws the local player's
            // health next to it.
            TextureManager.health.setPosition(TextureManager.trees.getWidth() + TextureManager.tower.getWidth() / 2.7f - TextureManager.health.getWidth() / 2, TextureManager.ground.getY() + TextureManager.ground.getHeight() / 4 + TextureManager.health.getHeight() / 2 - TextureManager.tower.getHeight()*0.025f);
            TextureManager.health.draw(spriteBatch, 1f);
            TextureManager.bitmapFont_t.draw(spriteBatch, players.get(0).health + "", TextureManager.health.getX() + TextureManager.health.getWidth() / 1.65f, TextureManager.health.getY() + TextureManager.health.getHeight() / 3);

            // The same health icon Image is moved to the mirrored tower and drawn again for the
            // opponent.
            TextureManager.health.setPosition(Towerna.screenSize.x - TextureManager.trees.getWidth() - TextureManager.tower.getWidth() + TextureManager.tower.getWidth() / 2.7f - TextureManager.health.getWidth() / 2, TextureManager.ground.getY() + TextureManager.ground.getHeight() / 4 + TextureManager.health.getHeight() / 2 - TextureManager.tower.getHeight()*0.025f);
            TextureManager.health.draw(spriteBatch, 1f);
            // Shows "-1" when there is no second player entry instead of calling get(1).
            TextureManager.bitmapFont_t.draw(spriteBatch, players.size() > 1 ? players.get(1).health + "" : "-1", TextureManager.health.getX() + TextureManager.health.getWidth() / 1.65f, TextureManager.health.getY() + TextureManager.health.getHeight() / 3);

            // The shared card image is moved to the opponent's pile just before the opponent's
            // animation reads its position, so this order must stay ahead of the lines below.
            blackcard_other.setPosition(Towerna.screenSize.x / 2 + blackcard_other.getWidth() * 0.05f, Towerna.screenSize.y / 2);
            blackcard_other.draw(spriteBatch, 1f);

            if (blackcard_other_new != null) {
                if (!blackcard_other_new_locked) {
                    // Interpolation.linear.apply(a, b, t) returns a + (b - a) * t, so at 60 fps (t
                    // about 0.067) the card covers about 6.7% of the remaining gap each frame and
                    // slows as it nears the pile.
                    blackcard_other_new.setX(Interpolation.linear.apply(blackcard_other_new.getX(), blackcard_other.getX(), delta * 4f));
                    blackcard_other_new.setY(Interpolation.linear.apply(blackcard_other_new.getY(), blackcard_other.getY(), delta * 4f));

                    // The card falls from above, so it locks once it is within 1.2 scaled units
                    // above the pile; it never reaches the target exactly.
                    if (blackcard_other_new.getY() <= blackcard_other.getY() + 1.2f * Towerna.screenScale.y) {
                        blackcard_other_new_locked = true;
                    }
                } else {
                    blackcard_other_new.setPosition(blackcard_other.getX(), blackcard_other.getY());
                }
                blackcard_other_new.draw(spriteBatch, 1f);
            }

            // The shared image is moved back to the local pile, which sits to the left of centre,
            // before the local player's card animation reads it.
            blackcard_your.setPosition(Towerna.screenSize.x / 2 - blackcard_your.getWidth() * 1.05f, Towerna.screenSize.y / 2);
            blackcard_your.draw(spriteBatch, 1f);

            if (blackcard_your_new != null) {
                if (!blackcard_your_new_locked) {
                    blackcard_your_new.setX(Interpolation.linear.apply(blackcard_your_new.getX(), blackcard_your.getX(), delta * 4f));
                    blackcard_your_new.setY(Interpolation.linear.apply(blackcard_your_new.getY(), blackcard_your.getY(), delta * 4f));

                    // The local card rises from the hand below, so the lock test is mirrored and
                    // uses the lower bound.
                    if (blackcard_your_new.getY() >= blackcard_your.getY() - 1.2f * Towerna.screenScale.y) {
                        blackcard_your_new_locked = true;
                    }
                } else {
                    blackcard_your_new.setPosition(blackcard_your.getX(), blackcard_your.getY());
                }
                blackcard_your_new.draw(spriteBatch, 1f);
                if (your_newcard != null) {
                    // The replacement card eases up at a slower rate of delta times 3, toward the
                    // y that getStartingPosition reports for the played card.
                    your_newcard.setY(Interpolation.linear.apply(your_newcard.getY(), blackcard_your_new.getStartingPosition().y, delta * 3f));
                    your_newcard.draw(spriteBatch, 1f);
                    // Once the replacement has arrived, the hand is rebuilt from current_deck,
                    // which already holds the new card in that slot, and the moving actor is
                    // dropped.
                    if (your_newcard.getY() >= blackcard_your_new.getStartingPosition().y - 1.2f * Towerna.screenScale.y) {
                        refreshCardsList();
                        your_newcard.clear();
                        your_newcard = null;
                    }
                }
            }
        }
        spriteBatch.end();

        // The Stage, with the hand, stats, pause UI and any result overlay, is updated and drawn
        // last so it sits above the scene.
        stage.act();
        stage.draw();
    }

    /**
     * Bot card choice: it draws up to 100 random cards from the full Towerna.cards list, not from
     * my_sp_deck, and returns the first one the bot can afford. It returns null if all 100 draws
     * fail, and render then plays nothing for the bot.
     */
    public Card getCardFromBotsDeck() {
        for (int i = 0; i < 100; i++) {
            Card card = Towerna.cards.get(new Random().nextInt(Towerna.cards.size()));

            switch (card.getResourceNeeded()) {
                case SOLDIERS:
                    if (players.get(1).soldiers >= card.getResourceNeededAmount()) {
                        return card;
                    }
                    break;
                case SWORDS:
                    if (players.get(1).swords >= card.getResourceNeededAmount()) {
                        return card;
                    }
                    break;
                case MINERS:
                    if (players.get(1).miners >= card.getResourceNeededAmount()) {
                        return card;
                    }
                    break;
                case BRICKS:
                    if (players.get(1).bricks >= card.getResourceNeededAmount()) {
                        return card;
                    }
                    break;
                case WIZARDS:
                    if (players.get(1).wizards >= card.getResourceNeededAmount()) {
                        return card;
                    }
                    break;
                case CRYSTALS:
                    if (players.get(1).crystals >= card.getResourceNeededAmount()) {
                        return card;
                    }
                    break;
                case HEALTH:
                    if (players.get(1).health >= card.getResourceNeededAmount()) {
                        return card;
                    }
                    break;
            }
        }

        return null;
    }

    /**
     * Affordability check for the local player only: it compares players.get(0)'s stock of the
     * card's required resource with the cost. Any resource type not listed returns false.
     */
    public boolean enoughResourcesToPlaceCard(Card card) {
        switch (card.resourceNeeded) {
            case WIZARDS:
                if (players.get(0).wizards < card.getResourceNeededAmount()) {
                    return false;
                }
                break;
            case CRYSTALS:
                if (players.get(0).crystals < card.getResourceNeededAmount()) {
                    return false;
                }
                break;
            case MINERS:
                if (players.get(0).miners < card.getResourceNeededAmount()) {
                    return false;
                }
                break;
            case SOLDIERS:
                if (players.get(0).soldiers < card.getResourceNeededAmount()) {
                    return false;
                }
                break;
            case BRICKS:
                if (players.get(0).bricks < card.getResourceNeededAmount()) {
                    return false;
                }
                break;
            case HEALTH:
                if (players.get(0).health < card.getResourceNeededAmount()) {
                    return false;
                }
                break;
            case SWORDS:
                if (players.get(0).swords < card.getResourceNeededAmount()) {
                    return false;
                }
                break;
            default:
                return false;
        }

        return true;
    }

    /**
     * Rebuilds the hand UI from current_deck, one CardActor per slot, and attaches each slot's
     * click and hover handling. It is called when a turn starts, after a replacement card arrives,
     * and on every resize.
     */
    public void refreshCardsList() {
        table_cardholder.clear();

        for (int i = 0; i < 5; i++) {
            Random random = new Random();

            // Stops at the first slot that lacks a card in either list, so a shorter list leaves
            // the later slots empty.
            if (current_deck.size() <= i || underneath_deck.size() <= i) {
                return;
            }

            Card card = current_deck.get(i);
            Card underneath_card = underneath_deck.get(i);

            CardActor button = new CardActor(card);

            // Local copies for the listener: the click handler needs this slot's actor and index
            // after the loop has moved on.
            CardActor finalButton = button;
            int finalI = i;
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // A click plays the card only during the local player's turn after the
                    // countdown, and only when the cost can be paid; otherwise it is passed on
                    // without effect.
                    if (GAME_STARTED && my_turn && enoughResourcesToPlaceCard(card)) {
                        float materialY = 0f;

                        // Finds the hand's resting y from another card whose y differs from the
                        // clicked one, which the hover lift has raised by 10 scaled units; if
                        // every card shares the same y, materialY stays 0.
                        for (int i = 0; i < table_cardholder.getChildren().size; i++) {
                            if (table_cardholder.getChildren().get(i).getY() != finalButton.getY()) {
                                materialY = table_cardholder.getChildren().get(i).getY();
                                break;
                            }
                        }

                        blackcard_your_new_locked = false;
                        blackcard_your_new = new CardActor(card);
                        blackcard_your_new.setSize(78f * Towerna.screenScale.y, 100f * Towerna.screenScale.y);
                        // The played card starts its slide from its own hand slot and moves toward
                        // the local pile in render.
                        blackcard_your_new.setPosition(finalButton.getX(), materialY);

                        your_newcard = new CardActor(underneath_card);
                        your_newcard.setSize(78f * Towerna.screenScale.y, 100f * Towerna.screenScale.y);
                        // The replacement starts just below the bottom edge, at minus its height,
                        // and rises in render toward the played card's starting y.
                        your_newcard.setPosition(blackcard_your_new.getStartingPosition().x, -your_newcard.getHeight());

                        finalButton.remove();

                        cards_placed++;

                        // The slot is refilled before any reply from the server, so the hand
                        // already shows the new card when it is rebuilt.
                        current_deck.set(finalI, underneath_card);

                        if (singleplayer) {
                            placeCard(players.get(0), card);

                            // Single-player draws a fresh set of five replacements from the
                            // weighted pool after every play, instead of keeping the other slots'
                            // prepared cards.
                            underneath_deck.clear();
                            for (int i = 0; i < 5; i++) {
                                int card = random.nextInt(my_sp_deck.size());

                                underneath_deck.add(my_sp_deck.get(card));
                            }
                            setMy_turn(false);
                            increaseAllStats(players.get(1));
                            gameTimer = 0f;
                        } else {
                            // Multiplayer sends the card id and hand slot separated by colons, for
                            // example id 7 from slot 2 gives "<GAME_PLACE_CARD>:7:2"; resources
                            // are not changed locally here.
                            gameClient.send(Packets.GAME_PLACE_CARD + ":" + card.id + ":" + finalI);
                        }
                    }

                    super.clicked(event, x, y);
                }

                @Override
                public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    // Hover lifts a playable card by 10 scaled units over 0.2 seconds; exit
                    // applies the same test and lowers it again.
                    if (GAME_STARTED && my_turn && enoughResourcesToPlaceCard(card)) {
                        finalButton.addAction(Actions.moveBy(0f, 10f * Towerna.screenScale.y, 0.2f));
                    }

                    super.enter(event, x, y, pointer, fromActor);
                }

                @Override
                public void exit(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                    if (GAME_STARTED && my_turn && enoughResourcesToPlaceCard(card)) {
                        finalButton.addAction(Actions.moveBy(0f, -10f * Towerna.screenScale.y, 0.2f));
                    }

                    super.exit(event, x, y, pointer, fromActor);
                }
            });
            // Cards are pinned to the bottom of the full-screen table, each 78 by 100 scaled, with
            // extra padding below.
            table_cardholder.add(button).size(78f * Towerna.screenScale.y, 100f * Towerna.screenScale.y).expandY().bottom().pad(7f * Towerna.screenScale.y).padBottom(25f * Towerna.screenScale.y);
        }
    }

    /**
     * Applies one card for the given player: it pays the cost from the payer, then adds the card's
     * gain, or loss when negative, to the payer or, for enemy cards, to the other player. If the
     * payer cannot afford the cost, nothing changes and no refresh happens.
     */
    public void placeCard(Player player, Card card) {
        switch (card.resourceNeeded) {
            case BRICKS:
                if (player.bricks >= card.getResourceNeededAmount()) {
                    player.bricks -= card.getResourceNeededAmount();
                } else {
                    return;
                }
                break;
            case CRYSTALS:
                if (player.crystals >= card.getResourceNeededAmount()) {
                    player.crystals -= card.getResourceNeededAmount();
                } else {
                    return;
                }
                break;
            case WIZARDS:
                if (player.wizards >= card.getResourceNeededAmount()) {
                    player.wizards -= card.getResourceNeededAmount();
                } else {
                    return;
                }
                break;
            case SOLDIERS:
                if (player.soldiers >= card.getResourceNeededAmount()) {
                    player.soldiers -= card.getResourceNeededAmount();
                } else {
                    return;
                }
                break;
            case MINERS:
                if (player.miners >= card.getResourceNeededAmount()) {
                    player.miners -= card.getResourceNeededAmount();
                } else {
                    return;
                }
                break;
            case HEALTH:
                if (player.health >= card.getResourceNeededAmount()) {
                    player.health -= card.getResourceNeededAmount();
                } else {
                    return;
                }
                break;
            case SWORDS:
                if (player.swords >= card.getResourceNeededAmount()) {
                    player.swords -= card.getResourceNeededAmount();
                } else {
                    return;
                }
                break;
            default:
                return;
        }

        // Enemy cards move their effect to the other side; the branch is chosen by comparing the
        // payer's username with Towerna.nickname.
        if (card.isEnemy()) {
            if (player.username == Towerna.nickname) {
                player = players.get(1);
            } else {
                player = players.get(0);
            }
        }

        switch (card.resourceGetting) {
            case MINERS:
                // Gains can be negative, and every resource is clamped at 0: health 3 with a gain
                // of -5 becomes -2 and is then set to 0.
                player.miners += card.getResourceGettingAmount();
                if (player.miners < 0) {
                    player.miners = 0;
                }
                break;
            case WIZARDS:
                player.wizards += card.getResourceGettingAmount();
                if (player.wizards < 0) {
                    player.wizards = 0;
                }
                break;
            case CRYSTALS:
                player.crystals += card.getResourceGettingAmount();
                if (player.crystals < 0) {
                    player.crystals = 0;
                }
                break;
            case SOLDIERS:
                player.soldiers += card.getResourceGettingAmount();
                if (player.soldiers < 0) {
                    player.soldiers = 0;
                }
                break;
            case BRICKS:
                player.bricks += card.getResourceGettingAmount();
                if (player.bricks < 0) {
                    player.bricks = 0;
                }
                break;
            case HEALTH:
                player.health += card.getResourceGettingAmount();
                if (player.health < 0) {
                    player.health = 0;
                }
                break;
            case SWORDS:
                player.swords += card.getResourceGettingAmount();
                if (player.swords < 0) {
                    player.swords = 0;
                }
                break;
            default:
                return;
        }

        refresh_otherstats();
        refresh_mystats();

        // The local player is checked first, so if both healths reach 0 from one card, the local
        // player loses.
        if (players.get(0).health <= 0) {
            iWonTheGame(false);
        } else if (players.get(1).health <= 0) {
            iWonTheGame(true);
        }
    }

    /**
     * Rebuilds all size-dependent layout for the given size: viewport, scenery tiles, sprite
     * sizes, font scales and every UI table. It uses Towerna.screenScale and screenSize, which
     * must already match the new size.
     */
    public void reinstantiateSizesOfStuff(int width, int height) {
        stage.getViewport().setScreenSize(width, height);
        // World size equals screen size, so stage units are pixels, and update with true centres
        // the camera on that area.
        stage.getViewport().setWorldSize(width, height);

        stage.getViewport().update(width, height, true);
        stage.getViewport().apply();

        // Makes the opponent's card snap to its pile instead of continuing a slide that began
        // under the old layout.
        blackcard_other_new_locked = true;

        if (winLoseScreen != null) {
            winLoseScreen.resize();
        }

        refreshCardsList();

        // The ground strip spans the full width, and its top edge sits at half the screen height.
        TextureManager.ground.setSize(width, TextureManager.tree1.getStartingSize().y * Towerna.screenScale.y);
        TextureManager.ground.setPosition(0, height / 2 - TextureManager.ground.getHeight());

        TextureManager.mountains.setSize(TextureManager.mountains.getStartingSize().x * Towerna.screenScale.y, TextureManager.mountains.getStartingSize().y * Towerna.screenScale.y);
        TextureManager.mountains.setPosition(width / 2 - TextureManager.mountains.getWidth() / 2, TextureManager.ground.getY() + TextureManager.ground.getHeight());

        TextureManager.tree0.setSize(TextureManager.tree0.getStartingSize().x * Towerna.screenScale.y, TextureManager.tree0.getStartingSize().y * Towerna.screenScale.y);
        TextureManager.tree1.setSize(TextureManager.tree1.getStartingSize().x * Towerna.screenScale.y, TextureManager.tree1.getStartingSize().y * Towerna.screenScale.y);

        tree0_positions.clear();
        // Float division makes the tile count round up: width 1000 with 300-wide trees gives 3.33,
        // so tiles start at 0, 300, 600 and 900 and cover the whole width.
        for (int i = 0; i < width / TextureManager.tree0.getWidth(); i++) {
            tree0_positions.add(new Vector2(i * TextureManager.tree0.getWidth(), TextureManager.ground.getY() + TextureManager.ground.getHeight()));
        }

        tree1_positions.clear();
        for (int i = 0; i < width / TextureManager.tree1.getWidth(); i++) {
            tree1_positions.add(new Vector2(i * TextureManager.tree1.getWidth(), TextureManager.ground.getY() + TextureManager.ground.getHeight()));
        }

        TextureManager.upperground.setSize(TextureManager.upperground.getStartingSize().x * Towerna.screenScale.y, TextureManager.upperground.getStartingSize().y * Towerna.screenScale.y);

        upperground_positions.clear();
        for (int i = 0; i < width / TextureManager.upperground.getWidth(); i++) {
            upperground_positions.add(new Vector2(i * TextureManager.upperground.getWidth(), TextureManager.ground.getY() + TextureManager.ground.getHeight()));
        }

        TextureManager.skypixel.setSize(width, TextureManager.ground.getY() - height);
        TextureManager.skypixel.setPosition(0, height);

        // The ground fill covers everything from the bottom edge up to the ground strip.
        TextureManager.groundpixel.setSize(width, TextureManager.ground.getY());
        TextureManager.groundpixel.setPosition(0, 0);

        TextureManager.bottom.setSize(TextureManager.bottom.getStartingSize().x * Towerna.screenScale.y, TextureManager.bottom.getStartingSize().y * Towerna.screenScale.y);
        TextureManager.bottom.setPosition(width / 2 - TextureManager.bottom.getWidth() / 2, TextureManager.ground.getY() - TextureManager.bottom.getHeight());

        for (int i = 0; i < TextureManager.customImages_clouds.size(); i++) {
            TextureManager.customImages_clouds.get(i).setSize(TextureManager.customImages_clouds.get(i).getStartingSize().x * Towerna.screenScale.y, TextureManager.customImages_clouds.get(i).getStartingSize().y * Towerna.screenScale.y);
        }
        // Clouds handle their own placement for the new size after the shared cloud images have
        // been resized.
        for (int i = 0; i < clouds.size(); i++) {
            clouds.get(i).resize(width, height);
        }

        // Each UI table fills the whole screen, and its cells align themselves inside it, such as
        // the hand at the bottom.
        table_cardholder.setSize(Towerna.screenSize.x, Towerna.screenSize.y);
        table_mystats.setSize(Towerna.screenSize.x, Towerna.screenSize.y);
        table_otherstats.setSize(Towerna.screenSize.x, Towerna.screenSize.y);
        table_pause.setSize(Towerna.screenSize.x, Towerna.screenSize.y);
        table_pause_inside.setSize(Towerna.screenSize.x, Towerna.screenSize.y);

        TextureManager.trees.setSize(TextureManager.trees.getStartingSize().x * Towerna.screenScale.y, TextureManager.trees.getStartingSize().y * Towerna.screenScale.y);
        TextureManager.tower.setSize(TextureManager.tower.getStartingSize().x * Towerna.screenScale.y, TextureManager.tower.getStartingSize().y * Towerna.screenScale.y);

        TextureManager.cardblack.setSize(TextureManager.cardblack.getStartingSize().x * Towerna.screenScale.y, TextureManager.cardblack.getStartingSize().y * Towerna.screenScale.y);

        // Resizes the played card and locks it so it redraws on the pile at once.
        if (blackcard_your_new != null) {
            blackcard_your_new.setSize(78f * Towerna.screenScale.y, 100f * Towerna.screenScale.y);
            blackcard_your_new_locked = true;
        }

        if (blackcard_other_new != null) {
            blackcard_other_new.setSize(78f * Towerna.screenScale.y, 100f * Towerna.screenScale.y);
        }

        // Drops any replacement card still rising; the hand was already rebuilt above from
        // current_deck, which holds the new card.
        your_newcard = null;

        // Card art scales by whole steps of screenScale.y rounded to the nearest integer: 1.4
        // gives 1 and 1.6 gives 2, while a scale below 0.5 gives 0.
        TextureManager.archer.setSize(TextureManager.archer.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.archer.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.attack.setSize(TextureManager.attack.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.attack.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.babylon.setSize(TextureManager.babylon.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.babylon.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.banshee.setSize(TextureManager.banshee.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.banshee.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.base.setSize(TextureManager.base.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.base.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.conjure_bricks.setSize(TextureManager.conjure_bricks.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.conjure_bricks.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.conjure_crystals.setSize(TextureManager.conjure_crystals.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.conjure_crystals.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.conjure_swords.setSize(TextureManager.conjure_swords.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.conjure_swords.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.crush_bricks.setSize(TextureManager.crush_bricks.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.crush_bricks.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.crush_crystals.setSize(TextureManager.crush_crystals.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.crush_crystals.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.crush_swords.setSize(TextureManager.crush_swords.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.crush_swords.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.dragon.setSize(TextureManager.dragon.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.dragon.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.fort.setSize(TextureManager.fort.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.fort.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.knight.setSize(TextureManager.knight.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.knight.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.pixies.setSize(TextureManager.pixies.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.pixies.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.platoon.setSize(TextureManager.platoon.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.platoon.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.recruit.setSize(TextureManager.recruit.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.recruit.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.rider.setSize(TextureManager.rider.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.rider.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.school.setSize(TextureManager.school.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.school.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.sorcerer.setSize(TextureManager.sorcerer.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.sorcerer.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.swat.setSize(TextureManager.swat.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.swat.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.tower_card.setSize(TextureManager.tower_card.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.tower_card.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        TextureManager.wain.setSize(TextureManager.wain.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.wain.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));

        // Each nametag is the measured nickname width plus 12 scaled units, so its length follows
        // the name.
        TextureManager.nametag_blue.setSize(glyphLayout_your.width + 12f * Towerna.screenScale.y, TextureManager.nametag_blue.getStartingSize().y * Towerna.screenScale.y);
        TextureManager.nametag_red.setSize(glyphLayout_other.width + 12f * Towerna.screenScale.y, TextureManager.nametag_red.getStartingSize().y * Towerna.screenScale.y);

        // Font scale uses the same rounding but never drops below 1, so text stays readable at
        // small window sizes.
        TextureManager.bitmapFont.getData().setScale(Math.max((int) (Towerna.screenScale.y + 0.5f), 1));
        TextureManager.bitmapFont_a.getData().setScale(Math.max((int) (Towerna.screenScale.y + 0.5f), 1));
        TextureManager.bitmapFont_t.getData().setScale(Math.max((int) (Towerna.screenScale.y + 0.5f), 1));
        TextureManager.health.setSize(TextureManager.health.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.health.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));

        // Cleared first because each resize adds a new pause button and re-adds the skip button.
        table_pause.clear();

        Button button = new Button(TextureManager.pause);
        table_pause.add(button).size(23f * Towerna.screenScale.y, 30f * Towerna.screenScale.y).pad(7f * Towerna.screenScale.y).expand().left().top();
        table_pause.add(button_skip).size(113f * Towerna.screenScale.y, 26f * Towerna.screenScale.y).expand().right().top().pad(3f * Towerna.screenScale.y);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opening the pause menu turns off input for every root actor and then turns it
                // back on for the menu table alone.
                table_pause_inside.setVisible(true);
                for (int i = 0; i < stage.getActors().size; i++) {
                    stage.getActors().get(i).setTouchable(Touchable.disabled);
                }
                table_pause_inside.setTouchable(Touchable.enabled);

                super.clicked(event, x, y);
            }
        });

        refresh_pausetable();
        refresh_pausedialog();
        refresh_mystats();
        refresh_otherstats();
    }

    /**
     * Fills the pause menu with its title and the resume and leave buttons, replacing any
     * confirmation dialog shown before.
     */
    public void refresh_pausetable() {
        table_pause_inside.clear();
        table_pause_inside.setBackground(TextureManager.pausepixel);

        table_pause_inside.add(TextureManager.pausetext).size(144f * Towerna.screenScale.y, 21f * Towerna.screenScale.y).pad(4f * Towerna.screenScale.y);
        table_pause_inside.row();

        Button button_back = new Button(TextureManager.pauseresume);
        button_back.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                table_pause_inside.setVisible(false);
                // The second call overrides the first, leaving each root actor at childrenOnly, so
                // its children take touches while the full-screen table itself does not.
                for (int i = 0; i < stage.getActors().size; i++) {
                    stage.getActors().get(i).setTouchable(Touchable.enabled);
                    stage.getActors().get(i).setTouchable(Touchable.childrenOnly);
                }
                table_pause_inside.setTouchable(Touchable.disabled);

                super.clicked(event, x, y);
            }
        });
        table_pause_inside.add(button_back).size(202f * Towerna.screenScale.y, 34f * Towerna.screenScale.y).pad(4f * Towerna.screenScale.y);
        table_pause_inside.row();

        Button button_leave = new Button(TextureManager.pauseleave);
        button_leave.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Leaving asks for confirmation first.
                pause_dialog = true;
                refresh_pausedialog();
                super.clicked(event, x, y);
            }
        });
        table_pause_inside.add(button_leave).size(202f * Towerna.screenScale.y, 34f * Towerna.screenScale.y).pad(4f * Towerna.screenScale.y);
    }

    /**
     * When pause_dialog is set, replaces the pause menu's contents with the leave confirmation: a
     * two-column image above yes and no buttons. Otherwise it does nothing.
     */
    public void refresh_pausedialog() {
        if (pause_dialog) {
            table_pause_inside.clear();

            table_pause_inside.add(TextureManager.pausedialog).size(TextureManager.pausedialog.getStartingSize().x * Towerna.screenScale.y, TextureManager.pausedialog.getStartingSize().y * Towerna.screenScale.y).pad(2f * Towerna.screenScale.y).colspan(2);
            Button button_yes = new Button(TextureManager.pauseyes);
            button_yes.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Only a networked game has a connection to close.
                    if (!singleplayer) {
                        gameClient.close();
                    }
                    // Records the loss in preferences without adding the result overlay, because
                    // the screen is replaced on the next line.
                    iWonTheGame(false, false);

                    towerna.setScreen(new MenuScreen(towerna));
                    super.clicked(event, x, y);
                }
            });
            Button button_no = new Button(TextureManager.pauseno);
            button_no.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Declining closes the menu, restores input the same way as resume, and
                    // rebuilds the normal pause menu for next time.
                    pause_dialog = false;
                    table_pause_inside.setVisible(false);
                    for (int i = 0; i < stage.getActors().size; i++) {
                        stage.getActors().get(i).setTouchable(Touchable.enabled);
                        stage.getActors().get(i).setTouchable(Touchable.childrenOnly);
                    }
                    table_pause_inside.setTouchable(Touchable.disabled);
                    refresh_pausetable();
                    super.clicked(event, x, y);
                }
            });

            table_pause_inside.row();
            table_pause_inside.add(button_yes).size(102f * Towerna.screenScale.y, 34f * Towerna.screenScale.y).pad(2f * Towerna.screenScale.y).right();
            table_pause_inside.add(button_no).size(102f * Towerna.screenScale.y, 34f * Towerna.screenScale.y).pad(2f * Towerna.screenScale.y).left();
        }
    }

    /**
     * Rebuilds the local player's stat column on the left: one row per resource with an icon and a
     * name-over-value block, separated by spacer rows. Values are read from players.get(0) each
     * time, so it must be called after any change to those stats.
     */
    public void refresh_mystats() {
        table_mystats.clear();

        Image soldiers = new Image(TextureManager.soldiers.getDrawable());
        soldiers.setSize(TextureManager.soldiers.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.soldiers.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        Image crystal = new Image(TextureManager.crystal.getDrawable());
        crystal.setSize(TextureManager.crystal.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.crystal.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        Image wizards = new Image(TextureManager.wizards.getDrawable());
        wizards.setSize(TextureManager.wizards.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.wizards.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        Image swords = new Image(TextureManager.swords.getDrawable());
        swords.setSize(TextureManager.swords.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.swords.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        Image bricks = new Image(TextureManager.bricks.getDrawable());
        bricks.setSize(TextureManager.bricks.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.bricks.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        Image miners = new Image(TextureManager.miners.getDrawable());
        miners.setSize(TextureManager.miners.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.miners.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        Image health = new Image(TextureManager.health.getDrawable());
        health.setSize(TextureManager.health.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.health.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));

        // Horizontal padding uses screenScale.x cast down to an int, so a scale of 1.9 still gives
        // 8 units.
        table_mystats.add(soldiers).size(soldiers.getWidth(), soldiers.getHeight()).padLeft(8 * (int) Towerna.screenScale.x).padRight(2 * (int) Towerna.screenScale.x);
        Table table_soldiers = new Table();
        table_soldiers.add(new Label("Soldiers", TextureManager.label_t)).left();
        table_soldiers.row();
        table_soldiers.add(new Label(players.get(0).soldiers + "", TextureManager.label_a)).left();
        table_mystats.add(table_soldiers).padTop(10 * (int) Towerna.screenScale.y).expandX().left();
        table_mystats.row();
        // An empty cell used as a vertical spacer of 5 units times the rounded scale.
        table_mystats.add().height(5 * (int) (Towerna.screenScale.y + 0.5f));
        table_mystats.row();
        table_mystats.add(swords).size(swords.getWidth(), swords.getHeight()).padLeft(8 * (int) Towerna.screenScale.x).padRight(2 * (int) Towerna.screenScale.x);
        Table table_swords = new Table();
        table_swords.add(new Label("Swords", TextureManager.label_t)).left();
        table_swords.row();
        table_swords.add(new Label(players.get(0).swords + "", TextureManager.label_a)).left();
        table_mystats.add(table_swords).padTop(10 * (int) Towerna.screenScale.y).expandX().left();
        table_mystats.row();
        table_mystats.add().height(5 * (int) (Towerna.screenScale.y + 0.5f));
        table_mystats.row();
        table_mystats.add(miners).size(miners.getWidth(), miners.getHeight()).padLeft(8 * (int) Towerna.screenScale.x).padRight(2 * (int) Towerna.screenScale.x);
        Table table_miners = new Table();
        table_miners.add(new Label("Miners", TextureManager.label_t)).left();
        table_miners.row();
        table_miners.add(new Label(players.get(0).miners + "", TextureManager.label_a)).left();
        table_mystats.add(table_miners).padTop(10 * (int) Towerna.screenScale.y).expandX().left();
        table_mystats.row();
        table_mystats.add().height(5 * (int) (Towerna.screenScale.y + 0.5f));
        table_mystats.row();
        table_mystats.add(bricks).size(bricks.getWidth(), bricks.getHeight()).padLeft(8 * (int) Towerna.screenScale.x).padRight(2 * (int) Towerna.screenScale.x);
        Table table_bricks = new Table();
        table_bricks.add(new Label("Bricks", TextureManager.label_t)).left();
        table_bricks.row();
        table_bricks.add(new Label(players.get(0).bricks + "", TextureManager.label_a)).left();
        table_mystats.add(table_bricks).padTop(10 * (int) Towerna.screenScale.y).expandX().left();
        table_mystats.row();
        table_mystats.add().height(5 * (int) (Towerna.screenScale.y + 0.5f));
        table_mystats.row();
        table_mystats.add(wizards).size(wizards.getWidth(), wizards.getHeight()).padLeft(8 * (int) Towerna.screenScale.x).padRight(2 * (int) Towerna.screenScale.x);
        Table table_wizards = new Table();
        table_wizards.add(new Label("Wizards", TextureManager.label_t)).left();
        table_wizards.row();
        table_wizards.add(new Label(players.get(0).wizards + "", TextureManager.label_a)).left();
        table_mystats.add(table_wizards).padTop(10 * (int) Towerna.screenScale.y).expandX().left();
        table_mystats.row();
        table_mystats.add().height(5 * (int) (Towerna.screenScale.y + 0.5f));
        table_mystats.row();
        table_mystats.add(crystal).size(crystal.getWidth(), crystal.getHeight()).padLeft(8 * (int) Towerna.screenScale.x).padRight(2 * (int) Towerna.screenScale.x);
        Table table_crystals = new Table();
        table_crystals.add(new Label("Crystals", TextureManager.label_t)).left();
        table_crystals.row();
        table_crystals.add(new Label(players.get(0).crystals + "", TextureManager.label_a)).left();
        table_mystats.add(table_crystals).padTop(10 * (int) Towerna.screenScale.y).expandX().left();
    }

    /**
     * Mirror of refresh_mystats for the opponent: the text block comes first and the icon second,
     * both aligned right, with values read from players.get(1).
     */
    public void refresh_otherstats() {
        table_otherstats.clear();

        // With no opponent entry the column is left empty rather than calling get(1).
        if (players.size() < 2) {
            return;
        }

        Image soldiers = new Image(TextureManager.soldiers.getDrawable());
        soldiers.setSize(TextureManager.soldiers.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.soldiers.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        Image crystal = new Image(TextureManager.crystal.getDrawable());
        crystal.setSize(TextureManager.crystal.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.crystal.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        Image wizards = new Image(TextureManager.wizards.getDrawable());
        wizards.setSize(TextureManager.wizards.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.wizards.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        Image swords = new Image(TextureManager.swords.getDrawable());
        swords.setSize(TextureManager.swords.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.swords.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        Image bricks = new Image(TextureManager.bricks.getDrawable());
        bricks.setSize(TextureManager.bricks.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.bricks.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        Image miners = new Image(TextureManager.miners.getDrawable());
        miners.setSize(TextureManager.miners.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.miners.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));
        Image health = new Image(TextureManager.health.getDrawable());
        health.setSize(TextureManager.health.getStartingSize().x * (int) (Towerna.screenScale.y + 0.5f), TextureManager.health.getStartingSize().y * (int) (Towerna.screenScale.y + 0.5f));

        Table table_soldiers = new Table();
        table_soldiers.add(new Label("Soldiers", TextureManager.label_t)).right();
        table_soldiers.row();
        table_soldiers.add(new Label(players.get(1).soldiers + "", TextureManager.label_a)).right();
        table_otherstats.add(table_soldiers).padTop(10 * (int) Towerna.screenScale.y).expandX().right();
        table_otherstats.add(soldiers).size(soldiers.getWidth(), soldiers.getHeight()).padLeft(2 * (int) Towerna.screenScale.x).padRight(8 * (int) Towerna.screenScale.x);
        table_otherstats.row();
        table_otherstats.add().height(5 * (int) (Towerna.screenScale.y + 0.5f));
        table_otherstats.row();
        Table table_swords = new Table();
        table_swords.add(new Label("Swords", TextureManager.label_t)).right();
        table_swords.row();
        table_swords.add(new Label(players.get(1).swords + "", TextureManager.label_a)).right();
        table_otherstats.add(table_swords).padTop(10 * (int) Towerna.screenScale.y).expandX().right();
        table_otherstats.add(swords).size(swords.getWidth(), swords.getHeight()).padLeft(2 * (int) Towerna.screenScale.x).padRight(8 * (int) Towerna.screenScale.x);
        table_otherstats.row();
        table_otherstats.add().height(5 * (int) (Towerna.screenScale.y + 0.5f));
        table_otherstats.row();
        Table table_miners = new Table();
        table_miners.add(new Label("Miners", TextureManager.label_t)).right();
        table_miners.row();
        table_miners.add(new Label(players.get(1).miners + "", TextureManager.label_a)).right();
        table_otherstats.add(table_miners).padTop(10 * (int) Towerna.screenScale.y).expandX().right();
        table_otherstats.add(miners).size(miners.getWidth(), miners.getHeight()).padLeft(2 * (int) Towerna.screenScale.x).padRight(8 * (int) Towerna.screenScale.x);
        table_otherstats.row();
        table_otherstats.add().height(5 * (int) (Towerna.screenScale.y + 0.5f));
        table_otherstats.row();
        Table table_bricks = new Table();
        table_bricks.add(new Label("Bricks", TextureManager.label_t)).right();
        table_bricks.row();
        table_bricks.add(new Label(players.get(1).bricks + "", TextureManager.label_a)).right();
        table_otherstats.add(table_bricks).padTop(10 * (int) Towerna.screenScale.y).expandX().right();
        table_otherstats.add(bricks).size(bricks.getWidth(), bricks.getHeight()).padLeft(2 * (int) Towerna.screenScale.x).padRight(8 * (int) Towerna.screenScale.x);
        table_otherstats.row();
        table_otherstats.add().height(5 * (int) (Towerna.screenScale.y + 0.5f));
        table_otherstats.row();
        Table table_wizards = new Table();
        table_wizards.add(new Label("Wizards", TextureManager.label_t)).right();
        table_wizards.row();
        table_wizards.add(new Label(players.get(1).wizards + "", TextureManager.label_a)).right();
        table_otherstats.add(table_wizards).padTop(10 * (int) Towerna.screenScale.y).expandX().right();
        table_otherstats.add(wizards).size(wizards.getWidth(), wizards.getHeight()).padLeft(2 * (int) Towerna.screenScale.x).padRight(8 * (int) Towerna.screenScale.x);
        table_otherstats.row();
        table_otherstats.add().height(5 * (int) (Towerna.screenScale.y + 0.5f));
        table_otherstats.row();
        Table table_crystals = new Table();
        table_crystals.add(new Label("Crystals", TextureManager.label_t)).right();
        table_crystals.row();
        table_crystals.add(new Label(players.get(1).crystals + "", TextureManager.label_a)).right();
        table_otherstats.add(table_crystals).padTop(10 * (int) Towerna.screenScale.y).expandX().right();
        table_otherstats.add(crystal).size(crystal.getWidth(), crystal.getHeight()).padLeft(2 * (int) Towerna.screenScale.x).padRight(8 * (int) Towerna.screenScale.x);
    }

    @Override
    public void resize(int width, int height) {
        // The same layout pass as show(), run for each window size change.
        reinstantiateSizesOfStuff(width, height);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Hiding disposes the batch and Stage, so this screen instance cannot be shown again
        // afterwards.
        dispose();
    }

    @Override
    public void dispose() {
        spriteBatch.dispose();
        stage.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Escape toggles the pause menu's visibility, but the menu table's touchable state, not
        // its visibility, chooses which branch runs.
        if (keycode == Input.Keys.ESCAPE) {
            table_pause_inside.setVisible(!table_pause_inside.isVisible());

            if (table_pause_inside.getTouchable() != Touchable.enabled) {
                for (int i = 0; i < stage.getActors().size; i++) {
                    stage.getActors().get(i).setTouchable(Touchable.disabled);
                }
                table_pause_inside.setTouchable(Touchable.enabled);
            } else {
                // Closing through Escape also drops any open leave confirmation and rebuilds the
                // normal menu.
                refresh_pausetable();
                pause_dialog = false;
                for (int i = 0; i < stage.getActors().size; i++) {
                    stage.getActors().get(i).setTouchable(Touchable.childrenOnly);
                }
                table_pause_inside.setTouchable(Touchable.disabled);
            }
        }
        // Returns false so the Stage also receives every key.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Returns the list itself, so callers that add players or change stats change this screen's
     * state directly.
     */
    public ArrayList<Player> getPlayers() {
        return players;
    }

    public boolean isMy_turn() {
        return my_turn;
    }

    /**
     * Starting a turn shows the skip button and rebuilds the hand. The new listeners read my_turn
     * when clicked, not when built, so setting the field after the rebuild is enough.
     */
    public void setMy_turn(boolean my_turn) {
        if (my_turn) {
            button_skip.setVisible(true);
            refreshCardsList();
        } else {
            button_skip.setVisible(false);
        }
        this.my_turn = my_turn;
    }

    /**
     * Returns the live hand list, so changes made by callers show up at the next hand rebuild.
     */
    public ArrayList<Card> getCurrent_deck() {
        return current_deck;
    }

    public ArrayList<Card> getUnderneath_deck() {
        return underneath_deck;
    }

    /**
     * Re-measures the opponent's name and resizes the red nametag at once, so the name does not
     * overflow before the next resize.
     */
    public void setNickname_other(String nickname_other) {
        glyphLayout_other.setText(TextureManager.bitmapFont, nickname_other);
        this.nickname_other = nickname_other;

        TextureManager.nametag_red.setSize(glyphLayout_other.width + 12f * Towerna.screenScale.y, TextureManager.nametag_red.getStartingSize().y * Towerna.screenScale.y);
    }

    public Stage getStage() {
        return stage;
    }

    /**
     * Records the result and shows the win or lose overlay.
     */
    public void iWonTheGame(boolean win) {
        iWonTheGame(win, true);
    }

    public void iWonTheGame(boolean win, boolean showOverlay) {
        // Only the first result is recorded, so a later call, for example a second health check,
        // changes no preferences.
        if (GAME_ENDED) return;

        if (win) {
            // Counters are read, incremented and written back, so the stored count grows by one
            // per finished game.
            int games_won = Towerna.preferences.getInteger("games_won2", 0) + 1;
            winLoseScreen = new WinLoseScreen(true, (int) seconds_played, cards_placed, stage, towerna);
            Towerna.preferences.putInteger("games_won2", games_won);
        } else {
            int games_lost = Towerna.preferences.getInteger("games_lost2", 0) + 1;
            winLoseScreen = new WinLoseScreen(false, (int) seconds_played, cards_placed, stage, towerna);
            Towerna.preferences.putInteger("games_lost2", games_lost);
        }

        // Adds this game's totals to the stored ones: 10 stored cards plus 4 placed now gives 14;
        // seconds are cut to whole numbers.
        int total_cards_placed = Towerna.preferences.getInteger("cards_placed2", 0) + cards_placed;
        Towerna.preferences.putInteger("cards_placed2", total_cards_placed);

        int total_seconds_played = Towerna.preferences.getInteger("seconds_played2", 0) + (int) seconds_played;
        Towerna.preferences.putInteger("seconds_played2", total_seconds_played);

        // Writes the updated counters out at once.
        Towerna.preferences.flush();

        // showOverlay false records the result without adding the win/lose overlay. Leaving from
        // the pause menu uses it because the screen is replaced right after.
        if (showOverlay) {
            stage.addActor(winLoseScreen);
        }

        // Set last, after the counters are saved; it stops the timers and the seconds counter in
        // render and blocks any second call.
        GAME_ENDED = true;
    }
}
