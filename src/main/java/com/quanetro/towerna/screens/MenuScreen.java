/*
 * Builds and runs the main menu: a scenery backdrop drawn straight to the stage batch, with
 * scene2d tables on top for the lobby panel, the deck editor and a row of link buttons. The
 * constructor creates the widgets and button handlers. show and resize both lead into
 * reinstantiateSizesOfStuff, which resizes the viewport, rebuilds the page chosen by inDeckPage
 * plus the link row, and recomputes the size and position of each backdrop sprite. render draws
 * the backdrop back to front each frame, then lets the stage act and draw. Matchmaking state lives
 * in searching_for_game: the multiplayer and cancel handlers flip it, and refresh_mpspholder turns
 * it into either the cancel button or the two play buttons.
 */
package com.quanetro.towerna.screens;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.quanetro.towerna.Packets;
import com.quanetro.towerna.TextureManager;
import com.quanetro.towerna.Towerna;
import com.quanetro.towerna.entities.Card;
import com.quanetro.towerna.entities.Cloud;
import com.quanetro.towerna.entities.UpdateLog;

import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as both the Screen and the first InputProcessor in the multiplexer; every input callback
 * returns false, so all events fall through to the stage.
 */
public class MenuScreen implements Screen, InputProcessor
{
    private Stage stage;
    private Towerna towerna;
    /**
     * Static, so it can be reached without a MenuScreen instance; in this class its text is set
     * only once, at construction, from Towerna.people_online.
     */
    public static Label label_online;
    /**
     * Shows lobby connection status; render rewrites its text every frame from
     * Towerna.lobbyClient.isConnected().
     */
    private Label label_server;

    /**
     * True between a multiplayer request and its cancellation. refresh_mpspholder reads it to pick
     * which buttons to show, and the single-player handler ignores clicks while it is set.
     */
    private boolean searching_for_game;

    /**
     * Selects which page reinstantiateSizesOfStuff rebuilds on show or resize: the deck editor
     * when true, the main menu when false. The deck button sets it and the back button clears it.
     */
    private boolean inDeckPage;
    /**
     * centerTable holds the main menu and deckTable the deck editor; building either page clears
     * both, so only one has content at a time. socialsTable holds the link buttons and is rebuilt
     * on its own.
     */
    private Table centerTable,socialsTable,deckTable;

    private Button button_sp,button_mp,button_cancel;

    private TextField textField_name;

    /**
     * Bottom-left corners of the repeated tree0, tree1 and upperground sprites. They are
     * recomputed in reinstantiateSizesOfStuff and walked in render, which moves the one shared
     * sprite to each corner before drawing it.
     */
    private ArrayList<Vector2> tree0_positions = new ArrayList<Vector2>();
    private ArrayList<Vector2> tree1_positions = new ArrayList<Vector2>();
    private ArrayList<Vector2> upperground_positions = new ArrayList<Vector2>();
    private ArrayList<Cloud> clouds = new ArrayList<Cloud>();

    private ArrayList<UpdateLog> updateLogs = new ArrayList<UpdateLog>();

    /**
     * Container that refresh_mpspholder refills; it stays in the lobby panel while its contents
     * swap between the play buttons and the cancel button.
     */
    private Table mp_sp_holder;

    public MenuScreen(Towerna towerna)
    {
        this.towerna = towerna;
        stage = new Stage();

        inDeckPage = false;

        label_server = new Label("Trying to connect to lobby", TextureManager.label);
        label_server.setColor(Color.BLACK);

        label_online = new Label("* " + Towerna.people_online + " Players online *",TextureManager.label);
        label_online.setColor(Color.LIME);

        centerTable = new Table();
        socialsTable = new Table();
        deckTable = new Table();

        // Starts with the saved nickname and caps input at 24 characters.
        textField_name = new TextField(Towerna.nickname, TextureManager.textFieldStyle_input);
        textField_name.setMaxLength(24);
        // Rejects a ':' anywhere, since the multiplayer handler sends the name after a ':'
        // separator in the lobby packet, and rejects a space typed into an empty field.
        textField_name.setTextFieldFilter(new TextField.TextFieldFilter() {
            @Override
            public boolean acceptChar(TextField textField, char c) {
                // The space check applies only while the field is empty, so it blocks a leading
                // space as the first character typed; typing " a" yields "a".
                if (textField.getText().isEmpty() && c == ' ') return false;
                return !(c == ':');
            }
        });

        // Actors added later draw above and are hit first, so socialsTable sits on top of the two
        // page tables.
        stage.addActor(centerTable);
        stage.addActor(deckTable);
        stage.addActor(socialsTable);

        // Five independent clouds. Each gets the screen size through resize in
        // reinstantiateSizesOfStuff and is advanced with the frame delta in render.
        clouds.add(new Cloud());
        clouds.add(new Cloud());
        clouds.add(new Cloud());
        clouds.add(new Cloud());
        clouds.add(new Cloud());

        mp_sp_holder = new Table();

        button_sp = new Button(TextureManager.buttonStyle_sp);
        // Starts a local game by replacing this screen with a new GameScreen; clicks are ignored
        // while a multiplayer search is running.
        button_sp.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                if(!searching_for_game)
                    towerna.setScreen(new GameScreen(towerna));

                super.clicked(event, x, y);
            }
        });

        button_mp = new Button(TextureManager.buttonStyle_mp);
        button_mp.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Strips any ':' already in the text, so the name cannot add fields to the
                // ':'-separated packet built below.
                textField_name.setText(textField_name.getText().replace(":" , ""));

                // An empty or whitespace-only name is replaced by "Guest_" plus a random number
                // from 0 to 99998, so the request below carries a non-blank name.
                if(textField_name.getText().replaceAll("\\s+", "").isEmpty())
                {
                    textField_name.setText("Guest_" + new Random().nextInt(99999));
                }

                if(!textField_name.getText().replaceAll("\\s+", "").isEmpty())
                {
                    String string="";

                    // Joins each card's amountInDeck with ':' between entries and none after the
                    // last; amounts 2, 0 and 3 give "2:0:3".
                    for(int i=0;i<Towerna.cards.size();i++)
                    {
                        string += Towerna.cards.get(i).amountInDeck;

                        if(i != Towerna.cards.size()-1)
                            string += ":";
                    }

                    textField_name.setColor(Color.RED);

                    // Stores the name in Towerna.nickname for this session and in preferences,
                    // flushed at once so it survives a restart.
                    Towerna.nickname = textField_name.getText();

                    Towerna.preferences.putString("nickname", textField_name.getText());
                    Towerna.preferences.flush();

                        // Asks the lobby for a match with WANT_A_GAME, a ':' and the name.
                        Towerna.lobbyClient.send(Packets.WANT_A_GAME + ":" + textField_name.getText());

                    // Set before the refresh so the holder swaps the play buttons for the cancel
                    // button.
                    searching_for_game = true;
                    refresh_mpspholder();
                }

                super.clicked(event, x, y);
            }
        });

        button_cancel = new Button(TextureManager.buttonStyle_cancel);
        // Withdraws the match request and restores the play buttons; the cancel packet carries no
        // name.
        button_cancel.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Towerna.lobbyClient.send(Packets.CANCEL_GAME);

                searching_for_game=false;
                refresh_mpspholder();

                super.clicked(event, x, y);
            }
        });

        // This screen is listed first, but its handlers all return false, so every event reaches
        // the stage's buttons and text field.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));

        // Entries are shown in list order in the main menu's update panel, title above body; each
        // '\n' in the body starts a new line of the label.
        updateLogs.add(new UpdateLog("Bug fixed","- Enemy resources\nnot showing\n- Player losing turns\nrandomly\n- Timer didnt appear\nafter first game"));
        updateLogs.add(new UpdateLog("Release","Game released! \nFollow my twitter\nfor more content\nand join our discord !"));
    }

    @Override
    public void show() {
        // Builds all layouts and positions for the current window size, since they are computed
        // from it rather than in the constructor.
        reinstantiateSizesOfStuff(Gdx.graphics.getWidth(),Gdx.graphics.getHeight());
    }

    @Override
    public void render(float delta) {

        // Polled every frame, so the status text follows the connection as it drops or recovers.
        if(Towerna.lobbyClient.isConnected())
        {
            label_server.setText("Connected to european server");
        }else
        {
            label_server.setText("Connection failed!");
        }

        // Backdrop sprites are drawn in their own batch pass before the stage, so every widget
        // appears on top; within the pass, draw order runs from back to front.
        stage.getBatch().begin();

        TextureManager.skypixel.draw(stage.getBatch(),1);
        TextureManager.groundpixel.draw(stage.getBatch(),1);

        TextureManager.mountains.draw(stage.getBatch(), 1);

        // One sprite per layer is reused for every tile: it is moved to each stored position and
        // drawn, so it ends the frame at the last position.
        for(int i=0;i<tree1_positions.size();i++)
        {
            TextureManager.tree1.setPosition(tree1_positions.get(i).x,tree1_positions.get(i).y);
            TextureManager.tree1.draw(stage.getBatch(),1);
        }

        for(int i=0;i<tree0_positions.size();i++)
        {
            TextureManager.tree0.setPosition(tree0_positions.get(i).x,tree0_positions.get(i).y);
            TextureManager.tree0.draw(stage.getBatch(),1);
        }

        for(int i=0;i<upperground_positions.size();i++)
        {
            TextureManager.upperground.setPosition(upperground_positions.get(i).x,upperground_positions.get(i).y);
            TextureManager.upperground.draw(stage.getBatch(),1);
        }

        TextureManager.ground.draw(stage.getBatch(),1);

        TextureManager.bottom.draw(stage.getBatch(),1);

        // Clouds are drawn after the ground layers, so they overlap the scenery but stay under the
        // side trees and all widgets.
        for(int i=0;i<clouds.size();i++)
        {
            clouds.get(i).render(delta,stage.getBatch());
        }

        // Scale is reset to 1 each frame because the mirrored draw below leaves it at -1. The
        // unflipped copy sits at x 0, a quarter of the ground's height above the ground's bottom.
        TextureManager.trees.setScaleX(1);
        TextureManager.trees.setPosition(0,TextureManager.ground.getY() + TextureManager.ground.getHeight()/4);
        TextureManager.trees.draw(stage.getBatch(),1);
        // The second copy is flipped horizontally and anchored at the right edge,
        // Towerna.screenSize.x, to mirror the first.
        TextureManager.trees.setScaleX(-1);
        TextureManager.trees.setPosition(Towerna.screenSize.x,TextureManager.ground.getY() + TextureManager.ground.getHeight()/4);
        TextureManager.trees.draw(stage.getBatch(),1);

        stage.getBatch().end();

        // Actions such as hover scaling and link-button moves advance here, then the widgets draw
        // over the backdrop.
        stage.act();
        stage.draw();
    }

    /**
     * Builds the deck editor page into deckTable after emptying both page tables. The page has the
     * logo, a panel with an info banner, five column headers and a scrolling list with one row per
     * card in Towerna.cards, then a back button. Each row's plus and minus buttons change that
     * card's amountInDeck in place, so any other code reading Towerna.cards sees the edits; this
     * method writes nothing to preferences. Sizes multiply layout values by Towerna.screenScale.y,
     * so the page must be rebuilt when that scale changes.
     */
    public void refresh_mydeck()
    {
        deckTable.clear();
        centerTable.clear();

        Table panel_table = new Table();

        // The panel nine-patch is a shared TextureManager object, so scaling it here also affects
        // the panels built by refresh_menu_tables, which sets the same scale again before use.
        TextureManager.panel.setScale(Towerna.screenScale.y,Towerna.screenScale.y);
        panel_table.setBackground(new NinePatchDrawable(TextureManager.panel));

        deckTable.add(TextureManager.logo).size(TextureManager.logo.getStartingSize().x*Towerna.screenScale.y, TextureManager.logo.getStartingSize().y*Towerna.screenScale.y).pad(Towerna.screenScale.y*10);
        deckTable.row();


        Table table_info = new Table();
        TextureManager.alert_info.setScale(Towerna.screenScale.y,Towerna.screenScale.y);
        table_info.setBackground(new NinePatchDrawable(TextureManager.alert_info));

        // The banner spans all five columns so the header row below can use one column per
        // heading.
        panel_table.add(table_info).width(437*Towerna.screenScale.y).height(37*Towerna.screenScale.y).padTop(-11*Towerna.screenScale.y).colspan(5);
        Label label_info = new Label("Deck must contain at least 20 Cards\n“Cards amount” means how many cards will be in deck (more means bigger chance of\ngetting that card)",TextureManager.label);
        label_info.setColor(Color.BLACK);
        // Alpha is set after the colour because setColor replaced all four components, leaving the
        // text black at 65% opacity.
        label_info.getColor().a = 0.65f;

        table_info.add(TextureManager.alert_info_icon).size(TextureManager.alert_info_icon.getStartingSize().x*Towerna.screenScale.y, TextureManager.alert_info_icon.getStartingSize().y*Towerna.screenScale.y).expand().left().padLeft(8*Towerna.screenScale.y);
        table_info.add(label_info).padBottom(-13*Towerna.screenScale.y).padRight(8*Towerna.screenScale.y);
        panel_table.row();

        // The five headers set up the panel's five columns, one for each part of a card row: icon,
        // title, gain, cost and amount controls.
        Label label_card_type = new Label("Type",TextureManager.label);
        label_card_type.setColor(Color.BLACK);
        panel_table.add(label_card_type).padTop(18*Towerna.screenScale.y).left().padLeft(10*Towerna.screenScale.y);

        Label label_card_name = new Label("Card name",TextureManager.label);
        label_card_name.setColor(Color.BLACK);
        panel_table.add(label_card_name).padTop(18*Towerna.screenScale.y).left().padLeft(10*Towerna.screenScale.y);

        Label label_Effect = new Label("Effect",TextureManager.label);
        label_Effect.setColor(Color.BLACK);
        panel_table.add(label_Effect).padTop(18*Towerna.screenScale.y).left().padLeft(10*Towerna.screenScale.y);

        Label label_cost = new Label("Cost",TextureManager.label);
        label_cost.setColor(Color.BLACK);
        panel_table.add(label_cost).padTop(18*Towerna.screenScale.y).left().padLeft(10*Towerna.screenScale.y);

        Label label_amount = new Label("Cards amount",TextureManager.label);
        label_amount.setColor(Color.BLACK);
        panel_table.add(label_amount).padTop(18*Towerna.screenScale.y).right().padRight(14*Towerna.screenScale.y);

        Table decks_table = new Table();

        for(int i=0;i<Towerna.cards.size();i++)
        {
            final Table table = new Table();

            final Card card = Towerna.cards.get(i);

            // Rows alternate backgrounds by index: i = 0 gives (0+1) % 2 = 1, so deck_bg_1; i = 1
            // gives deck_bg_0, and so on.
            if((i+1) % 2 ==0)
                table.setBackground(TextureManager.deck_bg_0);
            else
                table.setBackground(TextureManager.deck_bg_1);

            // Enemy cards get the aggressive icon, all others the passive one.
            if(card.isEnemy())
                table.add(new Image(TextureManager.agressive_icon.getDrawable())).size(18*Towerna.screenScale.y).padLeft(13*Towerna.screenScale.y).padRight(15*Towerna.screenScale.y);
            else
                table.add(new Image(TextureManager.passive_icon.getDrawable())).size(18*Towerna.screenScale.y).padLeft(13*Towerna.screenScale.y).padRight(15*Towerna.screenScale.y);

            Label label =new Label(card.getTitle(),TextureManager.label);
            label.setColor(Color.BLACK);
            label.setAlignment(Align.center);
            table.add(label).width(125*Towerna.screenScale.y).padRight(2*Towerna.screenScale.y).padTop(13*Towerna.screenScale.y);

            Table t_1 = new Table();
            t_1.add(new Image(card.getResourceGetting().image.getDrawable())).size(card.getResourceGetting().image.getStartingSize().x*Towerna.screenScale.y, card.getResourceGetting().image.getStartingSize().y*Towerna.screenScale.y);
            // A '+' is prefixed only to positive amounts: 3 shows "+3", 0 shows "0", and -2 keeps
            // its own sign as "-2".
            Label label_0 = new Label((card.getResourceGettingAmount() > 0 ? "+" : "") + card.getResourceGettingAmount(),TextureManager.label_t);
            label_0.setColor(Color.GREEN);
            t_1.add(label_0).padLeft(2*Towerna.screenScale.y).padTop(10*Towerna.screenScale.y);

            table.add(t_1).width(46*Towerna.screenScale.y).padRight(28*Towerna.screenScale.y).expandY();


            Table t_2 = new Table();
            t_2.add(new Image(card.getResourceNeeded().image.getDrawable())).size(card.getResourceNeeded().image.getStartingSize().x*Towerna.screenScale.y, card.getResourceNeeded().image.getStartingSize().y*Towerna.screenScale.y);
            // The cost always shows a leading '-', so an amount of 4 reads "-4".
            Label label_1 = new Label("-" + card.getResourceNeededAmount(),TextureManager.label_t);
            label_1.setColor(Color.RED);
            t_2.add(label_1).padLeft(2*Towerna.screenScale.y).padTop(10*Towerna.screenScale.y);

            table.add(t_2).width(46*Towerna.screenScale.y).expandY();


            // card and label_3 are final so the two click handlers can capture them; each row's
            // handlers change only that row's card and label.
            final Table t_3 = new Table();
            final Label label_3 = new Label(card.amountInDeck+"",TextureManager.label);

            Button button_more = new Button(TextureManager.buttonStyle_plus);
            button_more.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // Caps a card at 5 copies; a click at 5 returns before the count or the label
                    // changes.
                    if(card.amountInDeck >= 5)
                        return;

                    card.amountInDeck++;
                    label_3.setText(card.amountInDeck+"");

                    super.clicked(event, x, y);
                }
            });

            Button button_less = new Button(TextureManager.buttonStyle_minus);
            button_less.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    // Floors the count at 0, so a card can be left out of the deck but never goes
                    // negative.
                    if(card.amountInDeck <= 0)
                        return;

                    card.amountInDeck--;
                    label_3.setText(card.amountInDeck+"");

                    super.clicked(event, x, y);
                }
            });

            label_3.setColor(Color.BLACK);
            label_3.setAlignment(Align.center);

            t_3.add(button_less).size(21*Towerna.screenScale.y,22*Towerna.screenScale.y);
            t_3.add(label_3).width(30*Towerna.screenScale.y).padTop(13*Towerna.screenScale.y);
            t_3.add(button_more).size(21*Towerna.screenScale.y,22*Towerna.screenScale.y);

            table.add(t_3).expandX().right().padRight(12*Towerna.screenScale.y).expandY();

            decks_table.add(table).size(439*Towerna.screenScale.y,26*Towerna.screenScale.y);
            decks_table.row();
        }

        ScrollPane scrollPane = new ScrollPane(decks_table);
        // Scrolls vertically only, since the rows have a fixed width that fits the panel.
        scrollPane.setScrollingDisabled(true,false);

        panel_table.row();
        panel_table.add(scrollPane).expand().colspan(5).height(135*Towerna.screenScale.y).padBottom(-10*Towerna.screenScale.y);

        deckTable.add(panel_table).size(443*Towerna.screenScale.y,200*Towerna.screenScale.y);
        deckTable.row();

        Button button_back = new Button(TextureManager.buttonStyle_deckback);
        // Returns to the main menu. inDeckPage is cleared so a later resize rebuilds the menu
        // instead of this page.
        button_back.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                deckTable.clear();
                centerTable.clear();

                inDeckPage = false;

                refresh_menu_tables();

                super.clicked(event, x, y);
            }
        });

        deckTable.add(button_back).size(443*Towerna.screenScale.y,35*Towerna.screenScale.y).pad(5*Towerna.screenScale.y);
    }

    /**
     * Refills the play-button holder from searching_for_game. While searching it holds only the
     * cancel button, 59 scaled units high, which equals the 30 plus 29 of the two play buttons it
     * replaces, so the lobby panel keeps its layout.
     */
    public void refresh_mpspholder()
    {
        mp_sp_holder.clear();

        if(searching_for_game) {
            mp_sp_holder.add(button_cancel).size(163 * Towerna.screenScale.y, 59 * Towerna.screenScale.y);
        }else
        {
            mp_sp_holder.add(button_mp).size(163*Towerna.screenScale.y,30*Towerna.screenScale.y);
            mp_sp_holder.row();
            mp_sp_holder.add(button_sp).size(163*Towerna.screenScale.y,29*Towerna.screenScale.y);
        }
    }

    /**
     * Builds the main menu into centerTable after emptying both page tables. Row one has a store
     * link button, or an empty cell of the same size on Android, and the logo. Row two has the
     * update-log panel, the lobby panel (name field, connection status, play buttons, online
     * count) and the statistics panel with the deck-editor button. Statistics are read from
     * preferences while building, so the numbers shown change only when this method runs again.
     */
    public void refresh_menu_tables()
    {
        deckTable.clear();
        centerTable.clear();


        Button button_googleplay = new Button(TextureManager.buttonStyle_googleplay);
        button_googleplay.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.quanetro.towerna");
                super.clicked(event, x, y);
            }
        });
        // Transform must be on for scale actions to render. The origin is the button's scaled
        // centre, 52.5 by 15.5 units at scale 1, so it shrinks toward its middle.
        button_googleplay.setTransform(true);
        button_googleplay.setOrigin(105*Towerna.screenScale.y/2,31*Towerna.screenScale.y/2);
        // A second listener used only for hover: entering scales the button to 90% over 0.15
        // seconds, and leaving scales it back.
        button_googleplay.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                super.clicked(event, x, y);
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
            {
                button_googleplay.addAction(Actions.scaleTo(0.9f, 0.9f, 0.15f));
                super.enter(event, x, y, pointer, fromActor);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
            {
                button_googleplay.addAction(Actions.scaleTo(1f, 1f, 0.15f));
                super.exit(event, x, y, pointer, toActor);
            }
        });

        // On Android the store button is replaced by an empty cell of the same size, which keeps
        // the logo in the same column and position.
        if(Gdx.app.getType() != Application.ApplicationType.Android)
            centerTable.add(button_googleplay).size(105*Towerna.screenScale.y, 31*Towerna.screenScale.y).padBottom(-5*Towerna.screenScale.y);
        else
            centerTable.add().size(105*Towerna.screenScale.y, 31*Towerna.screenScale.y).padBottom(-5*Towerna.screenScale.y);

        centerTable.add(TextureManager.logo).size(TextureManager.logo.getStartingSize().x*Towerna.screenScale.y, TextureManager.logo.getStartingSize().y*Towerna.screenScale.y).pad(5*Towerna.screenScale.y);
        centerTable.row();

        Table table_update_logs = new Table();

        TextureManager.panel.setScale(Towerna.screenScale.y,Towerna.screenScale.y);
        table_update_logs.setBackground(new NinePatchDrawable(TextureManager.panel));

        centerTable.add(table_update_logs).size(135*Towerna.screenScale.y,140*Towerna.screenScale.y).pad(5*Towerna.screenScale.y);

        Table table_update_logs_table = new Table();

        // An empty leading cell with scaled top padding pushes the first entry down inside the
        // panel.
        table_update_logs_table.add().padTop(20*Towerna.screenScale.y);

        // Each log adds its title label, styled with label_a, followed by its body text in black.
        for(int i=0;i<updateLogs.size();i++)
        {
            Label label_0 = new Label(updateLogs.get(i).title, TextureManager.label_a);
            table_update_logs_table.add(label_0);
            table_update_logs_table.row();

            Label label_1 = new Label(updateLogs.get(i).text, TextureManager.label);
            label_1.setColor(Color.BLACK);

            table_update_logs_table.add(label_0).expandX().left().padTop(-14*Towerna.screenScale.y);
            table_update_logs_table.row();
            table_update_logs_table.add(label_1).padTop(14*Towerna.screenScale.y).expandX().left().padLeft(4*Towerna.screenScale.y);
            table_update_logs_table.row();
        }

        ScrollPane scroll_pane_0 = new ScrollPane(table_update_logs_table);
        scroll_pane_0.setScrollingDisabled(true,false);

        // Negative padding pulls the scroll pane into the panel's border area, and the fixed
        // height bounds the visible part so longer logs scroll.
        table_update_logs.add(scroll_pane_0).expand().left().top().padLeft(-4*Towerna.screenScale.y).padTop(-12*Towerna.screenScale.y).height(133*Towerna.screenScale.y);

        Table panel_table_0 = new Table();

        TextureManager.panel.setScale(Towerna.screenScale.y,Towerna.screenScale.y);
        panel_table_0.setBackground(new NinePatchDrawable(TextureManager.panel));

        centerTable.add(panel_table_0).size(185*Towerna.screenScale.y,140*Towerna.screenScale.y).pad(5*Towerna.screenScale.y);

        TextureManager.input.setScale(Towerna.screenScale.y,Towerna.screenScale.y);
        // Edits the field's style object in place: a scaled input nine-patch as background, and a
        // red colour for the "Username" hint shown while the field is empty.
        textField_name.getStyle().background = new NinePatchDrawable(TextureManager.input);
        textField_name.getStyle().background.setTopHeight(20*Towerna.screenScale.y);
        textField_name.getStyle().messageFontColor = Color.RED;
        textField_name.setMessageText("Username");

        panel_table_0.add(textField_name).size(Towerna.screenScale.y*163,24*Towerna.screenScale.y);
        panel_table_0.row();
        panel_table_0.add(label_server).pad(Towerna.screenScale.y*5).padTop(18*Towerna.screenScale.y);
        panel_table_0.row();

        // Filled before the holder is added, so the panel shows the buttons that match the current
        // search state.
        refresh_mpspholder();

        panel_table_0.add(mp_sp_holder);
        panel_table_0.row();
        panel_table_0.add(label_online).padBottom(-9*Towerna.screenScale.y).expand().bottom();

        Table panel_table_statistics = new Table();

        Table stats_table = new Table();

        TextureManager.panel.setScale(Towerna.screenScale.y,Towerna.screenScale.y);
        panel_table_statistics.setBackground(new NinePatchDrawable(TextureManager.panel));

        centerTable.add(panel_table_statistics).size(135*Towerna.screenScale.y,140*Towerna.screenScale.y).pad(5*Towerna.screenScale.y);

        stats_table.add(new Label("Statistics",TextureManager.label_a)).pad(5*Towerna.screenScale.y).colspan(3);
        stats_table.row();

        Table table_wins = new Table();
        // Wins and losses come from preferences with 0 as the default, so a fresh install shows
        // zeros; rounds is their sum, so 7 wins and 4 losses show 11.
        Label label_wins = new Label(Towerna.preferences.getInteger("games_won2",0) + "",TextureManager.label);
        label_wins.setColor(Color.BLACK);
        table_wins.add(TextureManager.W_ICON).size(TextureManager.W_ICON.getStartingSize().x*Towerna.screenScale.y,TextureManager.W_ICON.getStartingSize().y*Towerna.screenScale.y);
        table_wins.add(label_wins).padLeft(Towerna.screenScale.y*2).padTop(Towerna.screenScale.y*14);
        stats_table.add(table_wins);

        Table table_loses = new Table();
        Label label_loses = new Label(Towerna.preferences.getInteger("games_lost2",0) + "",TextureManager.label);
        label_loses.setColor(Color.BLACK);
        table_loses.add(TextureManager.L_ICON).size(TextureManager.L_ICON.getStartingSize().x*Towerna.screenScale.y,TextureManager.L_ICON.getStartingSize().y*Towerna.screenScale.y);
        table_loses.add(label_loses).padLeft(Towerna.screenScale.y*2).padTop(Towerna.screenScale.y*14);
        stats_table.add(table_loses);

        Table table_rounds = new Table();
        Label label_rounds = new Label((Towerna.preferences.getInteger("games_lost2",0) + Towerna.preferences.getInteger("games_won2",0)) + "",TextureManager.label);
        label_rounds.setColor(Color.BLACK);
        table_rounds.add(TextureManager.R_ICON).size(TextureManager.R_ICON.getStartingSize().x*Towerna.screenScale.y,TextureManager.R_ICON.getStartingSize().y*Towerna.screenScale.y);
        table_rounds.add(label_rounds).padLeft(2*Towerna.screenScale.y).padTop(Towerna.screenScale.y*14);
        stats_table.add(table_rounds);

        stats_table.row();

        Label label_cards_placed = new Label("Cards placed: " + Towerna.preferences.getInteger("cards_placed2",0),TextureManager.label);
        label_cards_placed.setColor(Color.BLACK);
        stats_table.add(label_cards_placed).padTop(Towerna.screenScale.y*14).colspan(3).expandX();

        stats_table.row();

        stats_table.row();

        // Seconds played are split into hours, minutes and seconds by repeated subtraction: 3725
        // seconds gives 62 minutes and 5 seconds, then 1 hour and 2 minutes.
        int time_played = Towerna.preferences.getInteger("seconds_played2",0);


        int minutes=0;
        int hours=0;

        while (time_played >= 60)
        {
            time_played-=60;
            minutes++;
        }

        while (minutes >= 60)
        {
            minutes-=60;
            hours++;
        }

        String time_string = "";

        // Each part below 10 gets a leading zero, so 1 hour, 2 minutes and 5 seconds prints as
        // "01:02:05"; hours above 99 print in full, as in "100:00:00".
        if(hours > 9)
            time_string += hours;
        else
            time_string += "0" + hours;
        time_string+=":";
        if(minutes > 9)
            time_string += minutes;
        else
            time_string += "0" + minutes;
        time_string+=":";
        if(time_played > 9)
            time_string += time_played;
        else
            time_string += "0" + time_played;


        Label label_time_played = new Label("Time played: " + time_string,TextureManager.label);
        label_time_played.setColor(Color.BLACK);
        stats_table.add(label_time_played).padTop(Towerna.screenScale.y*14).colspan(3).expand().top();

        panel_table_statistics.add(stats_table).padTop(-10*Towerna.screenScale.y);
        panel_table_statistics.row();

        Button button_decks = new Button(TextureManager.buttonStyle_mydeck);
        // Switches to the deck editor. inDeckPage is set first so a resize while editing rebuilds
        // that page.
        button_decks.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {

                inDeckPage = true;
                refresh_mydeck();

                super.clicked(event, x, y);
            }
        });

        panel_table_statistics.add(button_decks).size(113*Towerna.screenScale.y,35*Towerna.screenScale.y).colspan(3).padBottom(-2*Towerna.screenScale.y).expand().bottom();
    }

    /**
     * Rebuilds the three external-link buttons in socialsTable, placed at the top right of the
     * screen. Each opens its page with Gdx.net.openURI, and one shared hover listener shifts
     * whichever button is hovered.
     */
    public void refresh_socials_table()
    {
        socialsTable.clear();

        Button button_discord = new Button(TextureManager.buttonStyle_discord);
        button_discord.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://discord.gg/EXAMPLE");
                super.clicked(event, x, y);
            }
        });
        button_discord.setTransform(true);

        Button button_tweeter = new Button(TextureManager.buttonStyle_twitter);
        button_tweeter.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://twitter.com/example_dev");
                super.clicked(event, x, y);
            }
        });
        button_tweeter.setTransform(true);

        Button button_youtube = new Button(TextureManager.buttonStyle_youtube);
        button_youtube.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.net.openURI("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
                super.clicked(event, x, y);
            }
        });
        button_youtube.setTransform(true);

        // One listener instance serves all three buttons and acts on event.getTarget(). It moves
        // the hovered button down by 5 scaled units over 0.15 seconds on enter and back up by the
        // same amount on exit, so each enter and exit pair cancels out.
        ClickListener clickListener = new ClickListener()
        {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor)
            {
                event.getTarget().addAction(Actions.moveBy(0f,-5f*Towerna.screenScale.y,0.15f));
                super.enter(event, x, y, pointer, fromActor);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor)
            {
                event.getTarget().addAction(Actions.moveBy(0f,5f*Towerna.screenScale.y,0.15f));
                super.exit(event, x, y, pointer, toActor);
            }
        };

        button_discord.addListener(clickListener);
        button_tweeter.addListener(clickListener);
        button_youtube.addListener(clickListener);


        // The first button expands horizontally and aligns right, which pushes the row to the
        // right edge; the last adds right padding to keep clear of the edge.
        socialsTable.add(button_discord).size(32*Towerna.screenScale.y, 33*Towerna.screenScale.y).expandY().top().expandX().pad(2*Towerna.screenScale.y).padTop(5*Towerna.screenScale.y).right();
        socialsTable.add(button_tweeter).size(32*Towerna.screenScale.y, 33*Towerna.screenScale.y).expandY().top().pad(2*Towerna.screenScale.y).padTop(5*Towerna.screenScale.y);
        socialsTable.add(button_youtube).size(32*Towerna.screenScale.y, 33*Towerna.screenScale.y).expandY().top().pad(2*Towerna.screenScale.y).padTop(5*Towerna.screenScale.y).padRight(5*Towerna.screenScale.y);
    }


    /**
     * Sets the viewport so one world unit equals one screen pixel with the camera centred,
     * rebuilds the current page and the link row, then sizes and positions the backdrop sprites
     * and scales card art and fonts. All sizes scale layout values by Towerna.screenScale.y, which
     * this class reads but never sets, so that value must be current before this runs.
     */
    public void reinstantiateSizesOfStuff(int width, int height)
    {
        stage.getViewport().setScreenSize(width,height);
        stage.getViewport().setWorldSize(width,height);
        stage.getViewport().update(width,height,true);
        stage.getViewport().apply();

        // The page tables fill the whole screen so their centred contents land in the middle of
        // the window.
        deckTable.setSize(width,height);
        centerTable.setSize(width,height);

        if(inDeckPage)
            refresh_mydeck();
        else
            refresh_menu_tables();

        socialsTable.setSize(width,height);
        refresh_socials_table();

        //images

        TextureManager.ground.setSize(width,TextureManager.tree1.getStartingSize().y*Towerna.screenScale.y);
        // The ground strip spans the full width with tree1's scaled height, placed so its top edge
        // sits at height/2 in integer division; a height of 601 gives 300.
        TextureManager.ground.setPosition(0,height/2 - TextureManager.ground.getHeight());

        TextureManager.mountains.setSize(TextureManager.mountains.getStartingSize().x*Towerna.screenScale.y,TextureManager.mountains.getStartingSize().y*Towerna.screenScale.y);
        // The mountains are centred horizontally and rest on top of the ground.
        TextureManager.mountains.setPosition(width/2 - TextureManager.mountains.getWidth()/2,TextureManager.ground.getY() + TextureManager.ground.getHeight());

        TextureManager.tree0.setSize(TextureManager.tree0.getStartingSize().x*Towerna.screenScale.y,TextureManager.tree0.getStartingSize().y*Towerna.screenScale.y);
        TextureManager.tree1.setSize(TextureManager.tree1.getStartingSize().x*Towerna.screenScale.y,TextureManager.tree1.getStartingSize().y*Towerna.screenScale.y);

        tree0_positions.clear();
        // The count is width divided by sprite width as floats, and the loop runs while i is below
        // it, so a partial tile rounds up. A width of 800 with 300-wide tiles gives 2.67 and three
        // tiles at x 0, 300 and 600, the last one overhanging the right edge.
        for(int i=0;i<width/TextureManager.tree0.getWidth();i++)
        {
            tree0_positions.add(new Vector2(i*TextureManager.tree0.getWidth(),TextureManager.ground.getY() + TextureManager.ground.getHeight()));
        }

        tree1_positions.clear();
        for(int i=0;i<width/TextureManager.tree1.getWidth();i++)
        {
            tree1_positions.add(new Vector2(i*TextureManager.tree1.getWidth(),TextureManager.ground.getY() + TextureManager.ground.getHeight()));
        }

        TextureManager.upperground.setSize(TextureManager.upperground.getStartingSize().x*Towerna.screenScale.y,TextureManager.upperground.getStartingSize().y*Towerna.screenScale.y);

        upperground_positions.clear();
        for(int i=0;i<width/TextureManager.upperground.getWidth();i++)
        {
            upperground_positions.add(new Vector2(i*TextureManager.upperground.getWidth(),TextureManager.ground.getY() + TextureManager.ground.getHeight()));
        }

        TextureManager.skypixel.setSize(width,TextureManager.ground.getY() - height);
        TextureManager.skypixel.setPosition(0,height);

        // Fills the area from the screen bottom up to the ground strip's lower edge.
        TextureManager.groundpixel.setSize(width,TextureManager.ground.getY());
        TextureManager.groundpixel.setPosition(0,0);

        TextureManager.bottom.setSize(TextureManager.bottom.getStartingSize().x*Towerna.screenScale.y,TextureManager.bottom.getStartingSize().y*Towerna.screenScale.y);
        // Centred horizontally, directly below the ground strip.
        TextureManager.bottom.setPosition(width/2 - TextureManager.bottom.getWidth()/2,TextureManager.ground.getY() - TextureManager.bottom.getHeight());

        // The cloud images are resized before each Cloud receives the new screen size.
        for(int i=0;i<TextureManager.customImages_clouds.size();i++)
        {
            TextureManager.customImages_clouds.get(i).setSize(TextureManager.customImages_clouds.get(i).getStartingSize().x*Towerna.screenScale.y,TextureManager.customImages_clouds.get(i).getStartingSize().y*Towerna.screenScale.y);
        }

        for(int i=0;i<clouds.size();i++)
        {
            clouds.get(i).resize(width,height);
        }

        TextureManager.trees.setSize(TextureManager.trees.getStartingSize().x*Towerna.screenScale.y,TextureManager.trees.getStartingSize().y*Towerna.screenScale.y);

        TextureManager.tower.setSize(TextureManager.tower.getStartingSize().x*Towerna.screenScale.y,TextureManager.tower.getStartingSize().y*Towerna.screenScale.y);
        TextureManager.cardblack.setSize(TextureManager.cardblack.getStartingSize().x*Towerna.screenScale.y,TextureManager.cardblack.getStartingSize().y*Towerna.screenScale.y);
        // Card art scales by the whole number nearest screenScale.y, using (int)(scale + 0.5f): a
        // scale of 1.4 gives 1 and 1.6 gives 2. The backdrop above uses the exact scale.
        TextureManager.archer.setSize(TextureManager.archer.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.archer.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.attack.setSize(TextureManager.attack.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.attack.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.babylon.setSize(TextureManager.babylon.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.babylon.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.banshee.setSize(TextureManager.banshee.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.banshee.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.base.setSize(TextureManager.base.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.base.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.conjure_bricks.setSize(TextureManager.conjure_bricks.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.conjure_bricks.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.conjure_crystals.setSize(TextureManager.conjure_crystals.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.conjure_crystals.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.conjure_swords.setSize(TextureManager.conjure_swords.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.conjure_swords.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.crush_bricks.setSize(TextureManager.crush_bricks.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.crush_bricks.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.crush_crystals.setSize(TextureManager.crush_crystals.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.crush_crystals.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.crush_swords.setSize(TextureManager.crush_swords.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.crush_swords.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));

        TextureManager.dragon.setSize(TextureManager.dragon.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.dragon.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.fort.setSize(TextureManager.fort.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.fort.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.knight.setSize(TextureManager.knight.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.knight.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.pixies.setSize(TextureManager.pixies.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.pixies.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.platoon.setSize(TextureManager.platoon.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.platoon.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.recruit.setSize(TextureManager.recruit.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.recruit.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.rider.setSize(TextureManager.rider.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.rider.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.school.setSize(TextureManager.school.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.school.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.sorcerer.setSize(TextureManager.sorcerer.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.sorcerer.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.swat.setSize(TextureManager.swat.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.swat.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.tower_card.setSize(TextureManager.tower_card.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.tower_card.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
        TextureManager.wain.setSize(TextureManager.wain.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f),TextureManager.wain.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));

        // The font scale is a property of the shared font data, so it applies to every label drawn
        // with these fonts.
        TextureManager.bitmapFont.getData().setScale(Towerna.screenScale.y);
        TextureManager.bitmapFont_a.getData().setScale(Towerna.screenScale.y);
        TextureManager.bitmapFont_t.getData().setScale(Towerna.screenScale.y);
        TextureManager.health.setSize(TextureManager.health.getStartingSize().x*(int)(Towerna.screenScale.y+0.5f), TextureManager.health.getStartingSize().y*(int)(Towerna.screenScale.y+0.5f));
    }

    @Override
    public void resize(int width, int height) {
        // Runs the same rebuild as show, for the new size.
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
        // Leaving the menu disposes the stage through dispose.
        dispose();
    }

    @Override
    public void dispose() {
        // Releases the stage, including the batch that render draws the backdrop with.
        stage.dispose();
    }

    /**
     * All of these handlers return false, so this screen consumes no input and the multiplexer
     * passes each event on to the stage.
     */
    @Override
    public boolean keyDown(int keycode) {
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
}
