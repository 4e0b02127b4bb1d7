/*
 * Builds and runs the game's opening menu: a title label over an image, plus start and help
 * buttons, laid out in scene2d tables on a Stage that also receives all input. The constructor
 * does all the setup. It takes fonts from AssetLoader's manager when they are ready and otherwise
 * falls back to default BitmapFonts. It also wires each button's touch-down to play a click, ask
 * the game object to switch screens, and then dispose this screen's stage and sound control. Each
 * frame, render clears to black, draws the menu background opaque, and then draws the stage on top
 * of it.
 */
package net.pritevel.antigravity.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pritevel.antigravity.AntiGravityGame;
import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Classes.GamePreferences;
import net.pritevel.antigravity.Classes.SoundControl;
import net.pritevel.antigravity.Utils.Constants;

/**
 * Represents the start menu for the game
 */
public class StartMenuScreen implements Screen {
    /**
     * Owns every actor built in the constructor and is released in dispose().
     */
    private Stage stage;
    private AntiGravityGame mainClass;
    private SoundControl soundControl;

    public StartMenuScreen(AntiGravityGame antiGravityGame, Viewport v){
        // initialize variables
        this.stage = new Stage(v);
        this.stage.getViewport().apply(true);
        this.mainClass = antiGravityGame;

        // Input is redirected as soon as the screen is constructed, not in show(), so creating the
        // screen takes over input right away.
        Gdx.input.setInputProcessor(this.stage);
        // The Android back key is delivered to the app instead of being handled by the system.
        Gdx.input.setCatchBackKey(true);

        soundControl = new SoundControl();
        // The sound setting is read from preferences only once, so a later change does not reach
        // this instance.
        soundControl.setIsSoundEnabled(new GamePreferences().isSoundEffectsEnabled());

        // set fonts for buttons and label
        BitmapFont fontLabel = null;
        // update() also advances loading and returns true only when every queued asset is done, so
        // the loaded font is used only after all loading finishes; otherwise a default
        // BitmapFont is made.
        if(AssetLoader.gAssetManager.update() &&
                AssetLoader.gAssetManager.isLoaded(Constants.labelFontName)){
            fontLabel = AssetLoader.gAssetManager.get(Constants.labelFontName, BitmapFont.class);
        }
        // The fallback guarantees a non-null font for the LabelStyle below.
        if (fontLabel == null) fontLabel = new BitmapFont();

        BitmapFont fontButton = null;
        if(AssetLoader.gAssetManager.update() &&
                AssetLoader.gAssetManager.isLoaded(Constants.helpFontName)){
            fontButton = AssetLoader.gAssetManager.get(Constants.helpFontName, BitmapFont.class);
        }
        // The fallback guarantees a non-null font for the TextButtonStyle below.
        if (fontButton == null) fontButton = new BitmapFont();


        // initialize main table
        Table tableMain = new Table();
        tableMain.setFillParent(true);
        // Puts 32 units of space above and below each row of the main table.
        tableMain.defaults().pad(32, 0, 32, 0);

        // add label using a nested stack
        Table tableLabel = new Table();
        tableLabel.left();
        Stack labelStack = new Stack();
        Image labelImage = new Image(AssetLoader.labelTexture);
        labelStack.addActor(labelImage);
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = fontLabel;

        final Label label = new Label(Constants.GAME_START_TEXT, style);
        // Gives the label the image's size, so that Align.center puts the text over the middle of
        // the image.
        label.setBounds(labelImage.getX(), labelImage.getY(), labelImage.getWidth(), labelImage.getHeight());
        label.setAlignment(Align.center);
        labelStack.addActor(label);
        tableLabel.add(labelStack).expandX().center();
        // fillX stretches the label row across the whole table, and the stack is centred inside
        // it.
        tableMain.add(tableLabel).expandX().fillX();
        tableMain.row();

        // initialize buttons
        Table tableButtons = new Table();
        tableButtons.defaults().pad(0, 0, 32, 0);

        TextureRegionDrawable backTexture;
        TextButton.TextButtonStyle buttonStyle;

        backTexture = new TextureRegionDrawable(new TextureRegion(AssetLoader.buttonBackTexture));
        // The same drawable serves as the up, down and checked state, so a pressed button looks
        // the same as an idle one.
        buttonStyle = new TextButton.TextButtonStyle(backTexture, backTexture, backTexture, fontButton);

        // start button
        final TextButton startButton = new TextButton("start", buttonStyle);
        startButton.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The sound must play before dispose(), because dispose() releases soundControl.
                playSFX(Constants.buttonSound);
                mainClass.setMenuScreen();
                dispose();
                // Returning true claims the touch, so this listener handles it.
                return true;
            }
        });
        tableButtons.add(startButton);
        tableButtons.row();

        // help button
        final TextButton buttonHelp = new TextButton("help", buttonStyle);
        buttonHelp.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Same order as the start button: click sound, screen switch, then release of this
                // screen's resources.
                playSFX(Constants.buttonSound);
                mainClass.setHelpScreen();
                dispose();
                return true;
            }
        });
        tableButtons.add(buttonHelp);

        // add tableButtons to the main Table
        tableMain.add(tableButtons).expandY().center();

        // add main table to the stage
        stage.addActor(tableMain);
    }

    @Override
    public void render(float delta){
        // clear the screen
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.getCamera().update();
        stage.act(delta);

        // render the background of the menu
        stage.getBatch().begin();
        // The full-screen background is opaque, so blending is switched off for it. It is turned
        // back on before stage.draw(), because actors may rely on transparency.
        stage.getBatch().disableBlending();

        // Covers world coordinates 0..VIRTUAL_WIDTH by 0..VIRTUAL_HEIGHT (1280 by 768).
        stage.getBatch().draw(AssetLoader.menuBackTexture, 0, 0, Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT);

        stage.getBatch().enableBlending();

        stage.getBatch().end();

        stage.draw();
    }

    @Override
    public void show(){
        // Uses the fixed 1280x768 game size rather than the real window size; resize() applies the
        // real dimensions.
        stage.getViewport().update(Constants.GAME_WIDTH, Constants.GAME_HEIGHT, true);
        stage.getCamera().update();
    }

    @Override
    public void resize(int width, int height){
        // updates the viewport
        stage.getViewport().update(width, height, true);
        stage.getCamera().update();
    }

    @Override
    public void hide(){

    }

    @Override
    public void pause(){

    }

    @Override
    public void resume(){

    }

    @Override
    public void dispose(){
        // Releases the sound control first and then the stage, with all its actors and batch.
        soundControl.dispose();
        stage.dispose();

    }

    /**
     * Play sound.
     * @param sound the sound to play.
     */
    private void playSFX(String sound) {
        soundControl.play(sound);
    }
}
