/*
 * Loads the game's shared UI assets from one skin into public static fields so any screen can read
 * them directly. The skin is built from a texture atlas that must already be loaded into the given
 * AssetManager. It is then filled from a JSON file, and every field is taken from it by name. init
 * must run after the atlas finishes loading and before any field is read; until then every field
 * except the cloud list is null.
 */
package com.quanetro.towerna;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.quanetro.towerna.elements.CustomImage;
import com.quanetro.towerna.elements.CustomNinePatch;

import java.util.ArrayList;

public class TextureManager {

    /**
     * Owns the atlas regions, fonts and styles that every drawable, patch, font and style field
     * below points into.
     */
    public static Skin skin;

    /**
     * Background scenery images, each wrapping one named skin region.
     */
    public static CustomImage mountains;
    public static CustomImage tower;
    public static CustomImage trees;
    public static CustomImage tree0;
    public static CustomImage tree1;
    public static CustomImage ground;
    public static CustomImage upperground;
    public static CustomImage bottom;

    public static CustomImage soldiers;
    public static CustomImage swords;
    public static CustomImage wizards;

    public static CustomImage knight;
    public static CustomImage archer;
    public static CustomImage dragon;
    public static CustomImage miners;
    public static CustomImage crystal;
    public static CustomImage bricks;
    public static CustomImage health;
    public static CustomImage tower_card;
    public static CustomImage fort;

    /**
     * Plain scene2d Images rather than CustomImage; each is a single Actor, and adding an Actor to
     * a second group removes it from the first.
     */
    public static Image skypixel;
    public static Image groundpixel;

    public static Drawable pausepixel;
    public static CustomImage pausetext;
    public static CustomImage pausedialog;
    public static CustomImage logo;

    /**
     * Three fonts from the JSON; init turns on color markup for bitmapFont and bitmapFont_a only.
     */
    public static BitmapFont bitmapFont;
    public static BitmapFont bitmapFont_t;
    public static BitmapFont bitmapFont_a;

    public static Drawable card;
    public static Drawable cardtag;
    public static CustomImage cardblack;

    public static CustomImage nametag_blue;
    public static CustomImage nametag_red;

    /**
     * Built at class load rather than in init, and each init call appends four clouds, so a second
     * call would leave eight entries.
     */
    public static ArrayList<CustomImage> customImages_clouds = new ArrayList<CustomImage>();

    /**
     * Stretchable nine-patch assets wrapped in CustomNinePatch.
     */
    public static CustomNinePatch panel;
    public static CustomNinePatch statbg;
    public static CustomNinePatch alert_info;
    public static CustomNinePatch input;

    /**
     * Button styles defined by name in the JSON; these hold the skin's own objects, so changing a
     * style's fields changes every button using it.
     */
    public static Button.ButtonStyle pause;
    public static Button.ButtonStyle pauseyes;
    public static Button.ButtonStyle pauseno;
    public static Button.ButtonStyle pauseleave;
    public static Button.ButtonStyle pauseresume;

    public static Button.ButtonStyle buttonStyle_mydeck;
    public static Button.ButtonStyle buttonStyle_googleplay;
    public static Button.ButtonStyle buttonStyle_discord;
    public static Button.ButtonStyle buttonStyle_youtube;
    public static Button.ButtonStyle buttonStyle_twitter;
    public static Button.ButtonStyle buttonStyle_plus;
    public static Button.ButtonStyle buttonStyle_minus;
    public static Button.ButtonStyle buttonStyle_deckback;
    public static Button.ButtonStyle buttonStyle_play;
    public static Button.ButtonStyle buttonStyle_mp;
    public static Button.ButtonStyle buttonStyle_sp;
    public static Button.ButtonStyle buttonStyle_cancel;
    public static Button.ButtonStyle buttonStyle_confirm;
    public static Button.ButtonStyle buttonStyle_skip;

    public static TextField.TextFieldStyle textFieldStyle_input;

    /**
     * Label styles pairing each font with white; init builds them after the fonts are fetched, so
     * none holds a null font.
     */
    public static Label.LabelStyle label_a;
    public static Label.LabelStyle label_t;
    public static Label.LabelStyle label;

    public static Drawable deck_bg_0;
    public static Drawable deck_bg_1;

    public static CustomImage babylon;
    public static CustomImage wain;
    public static CustomImage platoon;
    public static CustomImage school;
    public static CustomImage rider;
    public static CustomImage recruit;
    public static CustomImage banshee;
    public static CustomImage sorcerer;
    public static CustomImage swat;
    public static CustomImage conjure_crystals;
    public static CustomImage conjure_bricks;
    public static CustomImage conjure_swords;
    public static CustomImage pixies;
    public static CustomImage attack;
    public static CustomImage base;

    public static CustomImage W_ICON;
    public static CustomImage L_ICON;
    public static CustomImage R_ICON;

    public static CustomImage crush_crystals;
    public static CustomImage crush_bricks;
    public static CustomImage crush_swords;
    public static CustomImage alert_info_icon;
    public static CustomImage agressive_icon;
    public static CustomImage passive_icon;

    public static CustomImage icon_clock;
    public static CustomImage icon_cards;

    public static CustomImage victory;
    public static CustomImage defeat;

    /**
     * Throws a runtime error if the atlas is not loaded in the manager, or if any named region,
     * patch, font or style is missing. In that case the fields assigned so far stay set and the
     * rest stay null.
     */
    public static void init(AssetManager manager) {
        // The atlas goes in first so that skin.load can resolve the region names the JSON refers
        // to; loading the JSON into an empty skin fails once a style names a region.
        skin = new Skin(manager.get("towernaskin.atlas", TextureAtlas.class));
        skin.load(Gdx.files.internal("towernaskin.json"));

        // getDrawable wraps the atlas region with exactly this name in a Drawable.
        mountains = new CustomImage(skin.getDrawable("mountains"));
        tree0 = new CustomImage(skin.getDrawable("tree0"));
        tree1 = new CustomImage(skin.getDrawable("tree1"));
        // ground uses getPatch, so CustomImage receives a NinePatch instead of a Drawable;
        // nametag_blue and nametag_red below are built the same way.
        ground = new CustomImage(skin.getPatch("ground"));
        upperground = new CustomImage(skin.getDrawable("upperground"));
        skypixel = new Image(skin.getDrawable("skypixel"));
        groundpixel = new Image(skin.getDrawable("groundpixel"));
        bottom = new CustomImage(skin.getDrawable("bottom"));
        // The add order fixes the list indices: index 0 holds cloud1, index 1 cloud2, index 2
        // cloud0 and index 3 cloud3.
        customImages_clouds.add(new CustomImage(skin.getDrawable("cloud1")));
        customImages_clouds.add(new CustomImage(skin.getDrawable("cloud2")));
        customImages_clouds.add(new CustomImage(skin.getDrawable("cloud0")));
        customImages_clouds.add(new CustomImage(skin.getDrawable("cloud3")));
        trees = new CustomImage(skin.getDrawable("trees"));
        tower = new CustomImage(skin.getDrawable("tower"));

        // Unlike the CustomImage fields, these stay plain Drawables, which several widgets can use
        // at the same time.
        card = skin.getDrawable("card");
        cardtag = skin.getDrawable("cardtag");

        cardblack = new CustomImage(skin.getDrawable("cardblack"));

        nametag_blue = new CustomImage(skin.getPatch("nametag_blue"));
        nametag_red = new CustomImage(skin.getPatch("nametag_red"));

        // Font names come from the JSON; the font named fontt is stored as bitmapFont_t and afont
        // as bitmapFont_a.
        bitmapFont = skin.getFont("font");
        bitmapFont_t = skin.getFont("fontt");
        bitmapFont_a = skin.getFont("afont");
        // markupEnabled makes the font parse color tags such as [RED] in text. It is set on the
        // font's shared data, so every label using these two fonts parses tags, while bitmapFont_t
        // prints brackets literally.
        bitmapFont_a.getData().markupEnabled = true;
        bitmapFont.getData().markupEnabled = true;

        miners = new CustomImage(skin.getDrawable("miners"));
        bricks = new CustomImage(skin.getDrawable("bricks"));
        crystal = new CustomImage(skin.getDrawable("crystal"));

        health = new CustomImage(skin.getDrawable("health"));

        soldiers = new CustomImage(skin.getDrawable("soldiers"));
        swords = new CustomImage(skin.getDrawable("swords"));
        wizards = new CustomImage(skin.getDrawable("wizards"));

        // Each style holds the font object itself, so the markup setting above reaches labels
        // built from label_a and label.
        label_a = new Label.LabelStyle(bitmapFont_a, Color.WHITE);
        label_t = new Label.LabelStyle(bitmapFont_t, Color.WHITE);
        label = new Label.LabelStyle(bitmapFont, Color.WHITE);

        pausetext = new CustomImage(skin.getDrawable("pausetext"));
        pausedialog = new CustomImage(skin.getDrawable("pausedialog"));
        logo = new CustomImage(skin.getDrawable("logo"));

        // skin.get returns the style the skin holds, not a copy, and throws if no style of that
        // type has the name.
        pause = skin.get("pause", Button.ButtonStyle.class);
        pauseyes = skin.get("pauseyes", Button.ButtonStyle.class);
        pauseno = skin.get("pauseno", Button.ButtonStyle.class);
        pauseleave = skin.get("pauseleave", Button.ButtonStyle.class);
        pauseresume = skin.get("pauseresume", Button.ButtonStyle.class);

        pausepixel = skin.getDrawable("pausepixel");

        deck_bg_0 = skin.getDrawable("deck_bg_0");
        deck_bg_1 = skin.getDrawable("deck_bg_1");

        // Same getPatch lookup as ground, but these patches go into CustomNinePatch rather than
        // CustomImage.
        panel = new CustomNinePatch(skin.getPatch("panel"));
        statbg = new CustomNinePatch(skin.getPatch("statbg"));
        alert_info = new CustomNinePatch(skin.getPatch("alert_info"));
        input = new CustomNinePatch(skin.getPatch("input"));

        archer = new CustomImage(skin.getDrawable("archer"));
        knight = new CustomImage(skin.getDrawable("knight"));
        dragon = new CustomImage(skin.getDrawable("dragon"));
        tower_card = new CustomImage(skin.getDrawable("tower_card"));

        babylon = new CustomImage(skin.getDrawable("babylon"));
        wain = new CustomImage(skin.getDrawable("wain"));
        platoon = new CustomImage(skin.getDrawable("platoon"));
        school = new CustomImage(skin.getDrawable("school"));
        rider = new CustomImage(skin.getDrawable("rider"));
        recruit = new CustomImage(skin.getDrawable("recruit"));
        banshee = new CustomImage(skin.getDrawable("banshee"));
        sorcerer = new CustomImage(skin.getDrawable("sorcerer"));
        swat = new CustomImage(skin.getDrawable("swat"));
        conjure_crystals = new CustomImage(skin.getDrawable("conjure_crystals"));
        conjure_bricks = new CustomImage(skin.getDrawable("conjure_bricks"));
        conjure_swords = new CustomImage(skin.getDrawable("conjure_swords"));
        pixies = new CustomImage(skin.getDrawable("pixies"));
        attack = new CustomImage(skin.getDrawable("attack"));
        base = new CustomImage(skin.getDrawable("base"));
        fort = new CustomImage(skin.getDrawable("fort"));

        // The fields are upper-case but the region names are lower-case: w_icon, l_icon and
        // r_icon.
        W_ICON = new CustomImage(skin.getDrawable("w_icon"));
        L_ICON = new CustomImage(skin.getDrawable("l_icon"));
        R_ICON = new CustomImage(skin.getDrawable("r_icon"));

        alert_info_icon = new CustomImage(skin.getDrawable("alert_info_icon"));

        crush_crystals = new CustomImage(skin.getDrawable("crush_crystals"));
        crush_bricks = new CustomImage(skin.getDrawable("crush_bricks"));
        crush_swords = new CustomImage(skin.getDrawable("crush_swords"));

        // The region names keep the spelling agressive, so renaming the fields must leave these
        // strings unchanged.
        agressive_icon = new CustomImage(skin.getDrawable("agressive_icon"));
        passive_icon = new CustomImage(skin.getDrawable("passive_icon"));

        icon_clock = new CustomImage(skin.getDrawable("icon_clock"));
        icon_cards = new CustomImage(skin.getDrawable("icon_cards"));

        victory = new CustomImage(skin.getDrawable("victory"));
        defeat = new CustomImage(skin.getDrawable("defeat"));


        // Field names do not always match keys: buttonStyle_deckback reads deck_back, and below
        // buttonStyle_sp and buttonStyle_mp read playsp and playmp.
        buttonStyle_mydeck = skin.get("mydeck", Button.ButtonStyle.class);
        buttonStyle_googleplay = skin.get("googleplay", Button.ButtonStyle.class);
        buttonStyle_discord = skin.get("discord", Button.ButtonStyle.class);
        buttonStyle_youtube = skin.get("youtube", Button.ButtonStyle.class);
        buttonStyle_deckback = skin.get("deck_back", Button.ButtonStyle.class);
        buttonStyle_plus = skin.get("plus", Button.ButtonStyle.class);
        buttonStyle_minus = skin.get("minus", Button.ButtonStyle.class);
        buttonStyle_twitter = skin.get("twitter", Button.ButtonStyle.class);
        buttonStyle_play = skin.get("play", Button.ButtonStyle.class);
        // The key input is also the name of the input nine-patch; the skin stores resources by
        // type as well as name, so the two do not clash.
        textFieldStyle_input = skin.get("input", TextField.TextFieldStyle.class);

        buttonStyle_sp = skin.get("playsp", Button.ButtonStyle.class);
        buttonStyle_mp = skin.get("playmp", Button.ButtonStyle.class);
        buttonStyle_cancel = skin.get("cancel", Button.ButtonStyle.class);
        buttonStyle_confirm = skin.get("confirm", Button.ButtonStyle.class);
        buttonStyle_skip = skin.get("skip", Button.ButtonStyle.class);

    }

}
