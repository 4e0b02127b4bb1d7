/*
 * Builds and releases the game's shared fonts, textures and sounds, all held in public static
 * fields so any class can read them once load() has run. load() queues seven FreeType-generated
 * bitmap fonts on gAssetManager, which creates them only when that manager is updated or finished.
 * Every texture, atlas and sound is instead created synchronously on the spot. addFilter() is
 * called from inside load() once the stand-alone textures exist. dispose() undoes load(): it
 * unloads the font keys, disposes the manager, frees the textures, atlases and sounds, and clears
 * most region references.
 */
package net.pritevel.antigravity.Classes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;

import java.util.ArrayList;
import net.pritevel.antigravity.Utils.Constants;

/**
 * Class to manage assets, including all textures and sounds to be loaded
 */
public class AssetLoader {
    /************************************ Declaration of assets ***********************************/
    public static AssetManager gAssetManager;
    public static Texture logoTexture;
    /**
     * Indexed from zero, while the atlas region indices they are built from start at one: element
     * i holds region i + 1. The list lengths come from the counts in Constants.
     */
    public static ArrayList<TextureRegion> backTexture, earningsTexture;
    public static ArrayList<TextureRegion> wallTexture;
    public static TextureRegion greenVoidTexture, cyanVoidTexture;
    public static TextureRegion mudTexture, woodTexture, metalTexture, bombTexture, bombTriggeredTexture;
    public static TextureRegion glueTexture, crystalTexture, woodGluedTexture;
    public static TextureRegion leaderboardTexture, homeTexture, homeSmallTexture, musicOffTexture, musicOnTexture, reloadTexture, settingsTexture, soundOffTexture, soundOnTexture, facebookTexture, helpTexture;
    public static TextureRegion standLtTexture, standFullTexture, standRtTexture;
    public static TextureRegion biLeverTexture, converterBombTexture, converterBombHorizontalTexture, converterGlueTexture, converterMetalTexture, buttonTexture;
    public static TextureRegion buttonLeftTexture, buttonRightTexture, destinationTexture, elevatorTexture;
    public static Texture startBackTexture, menuBackTexture;
    public static TextureRegion nextTexture, checkOnTexture, checkOffTexture, lockTexture, sackTexture;
    public static TextureRegion earningsBackTexture, labelTexture, buttonBackTexture;
    public static TextureRegion elevatorIndexTexture;
    /**
     * Its frames are every region of the flag atlas, so they become invalid once flag_atlas is
     * disposed.
     */
    public static Animation<TextureRegion> flagAnimation;
    public static Texture ropeTexture;
    /**
     * Wraps a Texture that has no field of its own, so dispose() reaches it through getTexture().
     */
    public static TextureRegion lightningSegmentTextureRegion;
    /**
     * Created without mipmaps; addFilter() gives them linear filtering on both ends.
     */
    public static Texture gameBackgroundEasy, gameBackgroundMedium, gameBackgroundHard;
    /**
     * Each Sound is created directly with Gdx.audio.newSound and is released only by its own
     * dispose() call.
     */
    public static Sound explosionSound, joySound, splatSound, endOfLevelSound, endOfGameSound, errorOfLevelSound, elevatorSound, converterSound, buttonSound;
    public static TextureRegion scrollBarTexture, scrollKnobTexture;
    public static TextureRegion laserTexture, reverseTexture;
    // The atlases own the textures behind the regions above.
    private static TextureAtlas back_atlas, wall_atlas, img_atlas, obj_atlas, flag_atlas, earnings_atlas, button_atlas, extra_atlas, skin_atlas;

    /**
     * Creates textures immediately, so it needs a live graphics context. Every field is replaced
     * with a new object on each call.
     */
    public static void load(){

        // The font keys queued below belong to this instance, and dispose() unloads them from it
        // by the same key strings.
        gAssetManager = new AssetManager();

        /* bitmap font */
        InternalFileHandleResolver resolver = new InternalFileHandleResolver();
        // The FreeType BitmapFont loader depends on a FreeTypeFontGenerator asset, so the
        // generator loader must be registered as well. Both resolve paths as internal files.
        gAssetManager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
        // Only BitmapFont keys ending in .ttf use the FreeType loader. Each key below must keep
        // that suffix even though it names no real file; any other BitmapFont key would go to the
        // default loader.
        gAssetManager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));

        // The real font file comes from fontFileName, and the key passed to load() only tells the
        // fonts apart. That is how one file serves several fonts: the bold italic file is used at
        // sizes 22, 35, 30 and 40 with four different colours.
        FreetypeFontLoader.FreeTypeFontLoaderParameter setting = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        setting.fontFileName = "font/Comfortaa-Regular.ttf";
        // Mipmaps must be generated because the minFilter set below is a mipmap filter, which
        // needs smaller levels to sample from.
        setting.fontParameters.genMipMaps = true;
        setting.fontParameters.size = 40;
        setting.fontParameters.color = Color.valueOf("#434343");
        setting.fontParameters.kerning = true;
        setting.fontParameters.hinting = FreeTypeFontGenerator.Hinting.AutoSlight;
        setting.fontParameters.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        setting.fontParameters.magFilter = Texture.TextureFilter.Linear;
        // Queues the font only. gAssetManager.get("label.ttf", BitmapFont.class) succeeds only
        // after the manager has finished loading it.
        gAssetManager.load("label.ttf", BitmapFont.class, setting);

        FreetypeFontLoader.FreeTypeFontLoaderParameter setting2 = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        setting2.fontFileName = "font/Karla-BoldItalic.ttf";
        setting2.fontParameters.genMipMaps = true;
        setting2.fontParameters.size = 22;
        setting2.fontParameters.color = Color.valueOf("#434343");
        setting2.fontParameters.kerning = true;
        setting2.fontParameters.hinting = FreeTypeFontGenerator.Hinting.AutoSlight;
        setting2.fontParameters.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        setting2.fontParameters.magFilter = Texture.TextureFilter.Linear;
        gAssetManager.load("button.ttf", BitmapFont.class, setting2);

        FreetypeFontLoader.FreeTypeFontLoaderParameter setting3 = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        setting3.fontFileName = "font/Karla-Bold.ttf";
        setting3.fontParameters.genMipMaps = true;
        setting3.fontParameters.size = 45;
        setting3.fontParameters.color = Color.valueOf("#434343");
        setting3.fontParameters.kerning = true;
        setting3.fontParameters.hinting = FreeTypeFontGenerator.Hinting.AutoSlight;
        setting3.fontParameters.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        setting3.fontParameters.magFilter = Texture.TextureFilter.Linear;
        gAssetManager.load("msg.ttf", BitmapFont.class, setting3);

        FreetypeFontLoader.FreeTypeFontLoaderParameter setting5 = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        setting5.fontFileName = "font/Karla-BoldItalic.ttf";
        setting5.fontParameters.genMipMaps = true;
        setting5.fontParameters.size = 35;
        setting5.fontParameters.color = Color.valueOf("#77532e");
        setting5.fontParameters.kerning = true;
        setting5.fontParameters.hinting = FreeTypeFontGenerator.Hinting.AutoSlight;
        setting5.fontParameters.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        setting5.fontParameters.magFilter = Texture.TextureFilter.Linear;
        gAssetManager.load("hint.ttf", BitmapFont.class, setting5);

        FreetypeFontLoader.FreeTypeFontLoaderParameter setting6 = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        setting6.fontFileName = "font/Karla-BoldItalic.ttf";
        setting6.fontParameters.genMipMaps = true;
        setting6.fontParameters.size = 30;
        setting6.fontParameters.color = Color.valueOf("#e6e6e6");
        setting6.fontParameters.kerning = true;
        setting6.fontParameters.hinting = FreeTypeFontGenerator.Hinting.AutoSlight;
        setting6.fontParameters.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        setting6.fontParameters.magFilter = Texture.TextureFilter.Linear;
        gAssetManager.load("stats.ttf", BitmapFont.class, setting6);

        FreetypeFontLoader.FreeTypeFontLoaderParameter setting7 = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        setting7.fontFileName = "font/Karla-Regular.ttf";
        setting7.fontParameters.genMipMaps = true;
        setting7.fontParameters.size = 40;
        setting7.fontParameters.color = Color.valueOf("#434343");
        setting7.fontParameters.kerning = true;
        setting7.fontParameters.hinting = FreeTypeFontGenerator.Hinting.AutoSlight;
        setting7.fontParameters.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        setting7.fontParameters.magFilter = Texture.TextureFilter.Linear;
        gAssetManager.load("help.ttf", BitmapFont.class, setting7);

        FreetypeFontLoader.FreeTypeFontLoaderParameter setting8 = new FreetypeFontLoader.FreeTypeFontLoaderParameter();
        setting8.fontFileName = "font/Karla-BoldItalic.ttf";
        setting8.fontParameters.genMipMaps = true;
        setting8.fontParameters.size = 40;
        setting8.fontParameters.color = Color.FIREBRICK;
        setting8.fontParameters.kerning = true;
        setting8.fontParameters.hinting = FreeTypeFontGenerator.Hinting.AutoSlight;
        setting8.fontParameters.minFilter = Texture.TextureFilter.MipMapLinearLinear;
        setting8.fontParameters.magFilter = Texture.TextureFilter.Linear;
        // Takes a library Color constant instead of a hex string; every other setting matches the
        // fonts above.
        gAssetManager.load("error.ttf", BitmapFont.class, setting8);

        // Loaded directly rather than through gAssetManager, like every non-font asset below, so
        // it is usable as soon as this line returns.
        logoTexture = new Texture(Gdx.files.internal("image/cs_logo.png"));

        //******************* GAME ASSETS
        back_atlas = new TextureAtlas(Gdx.files.internal("image/back_assets.atlas"));
        backTexture = new ArrayList<TextureRegion>();
        for(int i = 0; i < Constants.BACK_ASSETS_NUMBER; i++){
            // findRegion(name, index) needs both the name and the index to match, and it returns
            // null when none does. A count in Constants larger than the atlas holds therefore
            // leaves null entries at the end of the list.
            backTexture.add(back_atlas.findRegion("back", i + 1));
        }
        wall_atlas = new TextureAtlas(Gdx.files.internal("image/wall_assets.atlas"));
        wallTexture = new ArrayList<TextureRegion>();
        for(int i = 0; i < Constants.WALL_ASSETS_NUMBER; i++){
            wallTexture.add(wall_atlas.findRegion("wall", i + 1));
        }
        img_atlas = new TextureAtlas(Gdx.files.internal("image/img_assets.atlas"));
        // Each field is tied to a fixed one-based region index, so the numbering in the atlas file
        // has to stay in step with these assignments.
        greenVoidTexture = img_atlas.findRegion("img", 1);
        cyanVoidTexture = img_atlas.findRegion("img", 2);
        standLtTexture = img_atlas.findRegion("img", 3);
        standFullTexture = img_atlas.findRegion("img", 4);
        standRtTexture = img_atlas.findRegion("img", 5);
        obj_atlas = new TextureAtlas(Gdx.files.internal("image/object_assets.atlas"));
        // Indices 1 through 21 each feed exactly one field. Reordering the atlas regions would
        // silently swap which image each object shows.
        mudTexture = obj_atlas.findRegion("obj", 1);
        woodTexture = obj_atlas.findRegion("obj", 2);
        metalTexture = obj_atlas.findRegion("obj", 3);
        bombTexture = obj_atlas.findRegion("obj", 4);
        glueTexture = obj_atlas.findRegion("obj", 5);
        crystalTexture = obj_atlas.findRegion("obj", 6);
        destinationTexture = obj_atlas.findRegion("obj", 7);
        biLeverTexture = obj_atlas.findRegion("obj", 8);
        elevatorTexture = obj_atlas.findRegion("obj", 9);
        laserTexture = obj_atlas.findRegion("obj", 10);
        reverseTexture = obj_atlas.findRegion("obj", 11);
        buttonTexture = obj_atlas.findRegion("obj", 12);
        converterBombTexture = obj_atlas.findRegion("obj", 13);
        converterGlueTexture = obj_atlas.findRegion("obj", 14);
        converterMetalTexture = obj_atlas.findRegion("obj", 15);
        bombTriggeredTexture = obj_atlas.findRegion("obj", 16);
        woodGluedTexture = obj_atlas.findRegion("obj", 17);
        buttonLeftTexture = obj_atlas.findRegion("obj", 18);
        buttonRightTexture = obj_atlas.findRegion("obj", 19);
        elevatorIndexTexture = obj_atlas.findRegion("obj", 20);
        converterBombHorizontalTexture = obj_atlas.findRegion("obj", 21);
        flag_atlas = new TextureAtlas(Gdx.files.internal("image/flag_assets.atlas"));
        // Each frame lasts 1/8 s, so the animation shows 8 frames per second. getRegions()
        // supplies the frames in the order the atlas lists them; for example, 16 regions span 2 s.
        flagAnimation = new Animation<TextureRegion>(1.0f/8.0f, flag_atlas.getRegions());
        ropeTexture = new Texture(Gdx.files.internal("image/rope.png"));
        // Kept only in a local variable; dispose() later frees it through the region's
        // getTexture().
        Texture lightningSegmentTexture = new Texture(Gdx.files.internal("image/lightning_segment.png"));
        lightningSegmentTextureRegion = new TextureRegion(lightningSegmentTexture);
        gameBackgroundEasy = new Texture(Gdx.files.internal("backgrounds/game_back_a.png"));
        gameBackgroundMedium = new Texture(Gdx.files.internal("backgrounds/game_back_b.png"));
        gameBackgroundHard = new Texture(Gdx.files.internal("backgrounds/game_back_c.png"));

        //******************* MENU ASSETS
        startBackTexture = new Texture(Gdx.files.internal("backgrounds/start_back.png"), true);
        menuBackTexture = new Texture(Gdx.files.internal("backgrounds/menu_back.png"), true);
        //******************* EARNINGS ASSETS
        earnings_atlas = new TextureAtlas(Gdx.files.internal("image/earnings_assets.atlas"));
        earningsTexture = new ArrayList<TextureRegion>();
        for(int i = 0; i < Constants.EARNINGS_ASSETS_NUMBER; i++){
            earningsTexture.add(earnings_atlas.findRegion("earnings", i + 1));
        }
        //****************** BUTTON ASSETS
        button_atlas = new TextureAtlas(Gdx.files.internal("image/button_assets.atlas"));
        // These regions are looked up by name only. A name the atlas lacks leaves its field null
        // without any error here.
        leaderboardTexture = button_atlas.findRegion("leaderboard_button");
        helpTexture = button_atlas.findRegion("help_button");
        homeTexture = button_atlas.findRegion("home_button");
        homeSmallTexture = button_atlas.findRegion("home_button_small");
        musicOffTexture = button_atlas.findRegion("music_off_button");
        musicOnTexture = button_atlas.findRegion("music_on_button");
        reloadTexture = button_atlas.findRegion("reload_button");
        settingsTexture = button_atlas.findRegion("settings_button");
        soundOffTexture = button_atlas.findRegion("speaker_off_button");
        soundOnTexture = button_atlas.findRegion("speaker_on_button");
        facebookTexture = button_atlas.findRegion("facebook_button");

        //****************** EXTRA ASSETS
        extra_atlas = new TextureAtlas(Gdx.files.internal("image/extra_assets.atlas"));
        checkOffTexture = extra_atlas.findRegion("check-off");
        checkOnTexture = extra_atlas.findRegion("check-on");
        nextTexture = extra_atlas.findRegion("next_button");
        earningsBackTexture = extra_atlas.findRegion("earnings_back");
        lockTexture = extra_atlas.findRegion("lock");
        sackTexture = extra_atlas.findRegion("sack");
        labelTexture = extra_atlas.findRegion("label");
        buttonBackTexture = extra_atlas.findRegion("button_back");

        //******************* MUSIC AND SOUND
        explosionSound = Gdx.audio.newSound(Gdx.files.internal("sound/bomb_exploding_sound.ogg"));
        joySound = Gdx.audio.newSound(Gdx.files.internal("sound/crystal_enter_sound.ogg"));
        splatSound = Gdx.audio.newSound(Gdx.files.internal("sound/glue_splat_sound.ogg"));
        endOfLevelSound = Gdx.audio.newSound(Gdx.files.internal("sound/end_level_sound.ogg"));
        endOfGameSound = Gdx.audio.newSound(Gdx.files.internal("sound/end_game_sound.ogg"));
        errorOfLevelSound = Gdx.audio.newSound(Gdx.files.internal("sound/error_level_sound.ogg"));
        elevatorSound = Gdx.audio.newSound(Gdx.files.internal("sound/elevator_operate_sound.ogg"));
        converterSound = Gdx.audio.newSound(Gdx.files.internal("sound/converter_operate_sound.ogg"));
        buttonSound = Gdx.audio.newSound(Gdx.files.internal("sound/button_click_sound.ogg"));

        // Must come after every texture it touches has been created above. Called any earlier, it
        // would dereference null fields.
        addFilter();

        //******************** SCROLLBAR
        skin_atlas = new TextureAtlas(Gdx.files.internal("ui/skin-composer-ui.atlas"));
        // Names must match the regions in the skin atlas exactly; a mismatch leaves the field
        // null.
        scrollBarTexture = skin_atlas.findRegion("scrollpane");
        scrollKnobTexture = skin_atlas.findRegion("scrollpane-knob");
    }

    /**
     * switch on texture filter
     */
    private static void addFilter(){
        // Linear filtering on both ends smooths scaling for textures that have no mipmaps.
        logoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        ropeTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        gameBackgroundEasy.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        gameBackgroundMedium.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        gameBackgroundHard.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // Only the minification filter can use the mipmap levels made by the constructor flag.
        // Magnification has no mipmap mode, so it stays Linear.
        startBackTexture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
        menuBackTexture.setFilter(Texture.TextureFilter.MipMapLinearNearest, Texture.TextureFilter.Linear);
    }

    /**
     * Releases what load() created; load() must have run first, or gAssetManager is null. Fonts
     * are unloaded one key at a time, then the manager itself is disposed. Region fields are
     * cleared to null after their atlases are disposed. dispose() is called on the atlases and on
     * the Texture and Sound fields listed here.
     */
    public static void dispose(){
        // Each key is unloaded, finishLoading() drains any pending task, and isLoaded is checked
        // again. unload lowers the key's reference count, so a key still loaded afterwards, such
        // as one loaded twice, raises the exception instead of being left behind.
        if (gAssetManager.isLoaded("label.ttf")) {
            gAssetManager.unload("label.ttf");
            gAssetManager.finishLoading();
            if(gAssetManager.isLoaded("label.ttf")) {
                throw new RuntimeException("broken");
            }
        }
        if (gAssetManager.isLoaded("button.ttf")) {
            gAssetManager.unload("button.ttf");
            gAssetManager.finishLoading();
            if(gAssetManager.isLoaded("button.ttf")) {
                throw new RuntimeException("broken");
            }
        }
        if (gAssetManager.isLoaded("stats.ttf")) {
            gAssetManager.unload("stats.ttf");
            gAssetManager.finishLoading();
            if(gAssetManager.isLoaded("stats.ttf")) {
                throw new RuntimeException("broken");
            }
        }
        if (gAssetManager.isLoaded("msg.ttf")) {
            gAssetManager.unload("msg.ttf");
            gAssetManager.finishLoading();
            if(gAssetManager.isLoaded("msg.ttf")) {
                throw new RuntimeException("broken");
            }
        }
        if (gAssetManager.isLoaded("hint.ttf")) {
            gAssetManager.unload("hint.ttf");
            gAssetManager.finishLoading();
            if(gAssetManager.isLoaded("hint.ttf")) {
                throw new RuntimeException("broken");
            }
        }
        if (gAssetManager.isLoaded("help.ttf")) {
            gAssetManager.unload("help.ttf");
            gAssetManager.finishLoading();
            if(gAssetManager.isLoaded("help.ttf")) {
                throw new RuntimeException("broken");
            }
        }
        if (gAssetManager.isLoaded("error.ttf")) {
            gAssetManager.unload("error.ttf");
            gAssetManager.finishLoading();
            if(gAssetManager.isLoaded("error.ttf")) {
                throw new RuntimeException("broken");
            }
        }
        // Disposing the manager releases whatever it still holds and stops its loading executor.
        // It must not be used again until load() creates a new one.
        gAssetManager.dispose();

        // Stand-alone textures and the atlases own GPU memory and are freed explicitly. Atlas
        // regions are only dereferenced.
        logoTexture.dispose();
        ropeTexture.dispose();
        // The lightning texture has no field of its own, so it is freed through its region.
        lightningSegmentTextureRegion.getTexture().dispose();
        // Disposing an atlas frees its page textures, leaving every region cut from it pointing at
        // a freed texture.
        back_atlas.dispose();
        wall_atlas.dispose();
        img_atlas.dispose();
        obj_atlas.dispose();
        flag_atlas.dispose();
        earnings_atlas.dispose();
        button_atlas.dispose();
        extra_atlas.dispose();
        skin_atlas.dispose();
        backTexture = null;
        wallTexture = null;
        greenVoidTexture = null;
        cyanVoidTexture = null;
        mudTexture = null;
        woodTexture = null;
        metalTexture = null;
        glueTexture = null;
        crystalTexture = null;
        bombTexture = null;
        bombTriggeredTexture = null;
        woodGluedTexture = null;
        biLeverTexture = null;
        elevatorTexture = null;
        buttonTexture = null;
        buttonLeftTexture = null;
        buttonRightTexture = null;
        converterMetalTexture = null;
        converterBombTexture = null;
        converterGlueTexture = null;
        destinationTexture = null;
        laserTexture = null;
        reverseTexture = null;
        startBackTexture.dispose();
        menuBackTexture.dispose();
        nextTexture = null;
        checkOffTexture = null;
        checkOnTexture = null;
        lockTexture = null;
        sackTexture = null;
        labelTexture = null;
        buttonBackTexture = null;
        earningsBackTexture = null;
        // These textures and the sounds are not atlas-backed, so each needs its own dispose()
        // call. Their fields keep the disposed objects rather than being set to null.
        gameBackgroundEasy.dispose();
        gameBackgroundMedium.dispose();
        gameBackgroundHard.dispose();
        explosionSound.dispose();
        joySound.dispose();
        splatSound.dispose();
        endOfLevelSound.dispose();
        endOfGameSound.dispose();
        errorOfLevelSound.dispose();
        elevatorSound.dispose();
        converterSound.dispose();
        buttonSound.dispose();
        // Its frames came from flag_atlas, already disposed above, so only the reference is
        // dropped.
        flagAnimation = null;
        scrollBarTexture = null;
        scrollKnobTexture = null;
    }
}
