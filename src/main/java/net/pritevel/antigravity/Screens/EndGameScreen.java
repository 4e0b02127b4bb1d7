/*
 * Shows the closing "game completed" screen using a scene2d stage on the shared viewport. The
 * constructor takes over input, reads the sound preference into a SoundControl and lays out a root
 * table with three rows: home and help buttons at the top, a centred message, and a next button at
 * the bottom right. Each button asks the main class to switch screens and then disposes this
 * screen's stage and sound control. show schedules the end-of-game sound as a stage action half a
 * second later, which runs only while render keeps calling stage.act.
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
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pritevel.antigravity.AntiGravityGame;
import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Classes.GamePreferences;
import net.pritevel.antigravity.Classes.SoundControl;
import net.pritevel.antigravity.Utils.Constants;

public class EndGameScreen implements Screen {
    private Stage stage;
    private SoundControl soundControl;
    /**
     * The default true is replaced by the stored preference in the constructor.
     */
    private boolean isSoundEnabled = true;
    private AntiGravityGame mainClass;
    private String msgText;

    /**
     * Constructor
     * @param mainClass
     */
    public EndGameScreen(AntiGravityGame mainClass, Viewport gameViewport) {
        this.stage = new Stage(gameViewport);
        // apply(true) centres the camera on the viewport so world (0,0) is the bottom-left corner.
        stage.getViewport().apply(true);

        this.mainClass = mainClass;
        // Input goes to this stage as soon as the screen is constructed, before show is called.
        Gdx.input.setInputProcessor(stage);

        soundControl = new SoundControl();

        GamePreferences preferences = new GamePreferences();

        isSoundEnabled = preferences.isSoundEffectsEnabled();
        soundControl.setIsSoundEnabled(isSoundEnabled);

        msgText = "Congratulations! \nYou have completed AntiGravity Puzzle Game.";

        BitmapFont msgFont = null;

        // The message font is used only when all queued assets are loaded and "msg.ttf" is
        // present; otherwise the default BitmapFont is used, so the label never gets a null font.
        if (AssetLoader.gAssetManager.update() && AssetLoader.gAssetManager.isLoaded("msg.ttf"))
            msgFont = AssetLoader.gAssetManager.get("msg.ttf", BitmapFont.class);
        if (msgFont == null) msgFont = new BitmapFont();

        // Table container
        Table table = new Table();

        // Add a table to the stage
        stage.addActor(table);
        table.setFillParent(true);

        // Every cell of the root table gets 32 units above and below.
        table.defaults().pad(32, 0, 32, 0);

        // Table container
        Table buttonTable = new Table();
        // Home stays at the left edge; help is pushed to the right edge by its own
        // expandX().right().
        buttonTable.left();

        // Home Button
        ImageButton homeButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.homeTexture)));
        homeButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The screen is switched first and this screen disposed afterwards; returning true
                // claims the touch so no other listener gets it. Home and help play no button
                // sound, unlike next.
                mainClass.setMenuScreen();
                dispose();
                return true;
            }
        });

        buttonTable.add(homeButton).height(128f);

        // Help Button
        ImageButton helpButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.helpTexture)));
        helpButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mainClass.setHelpScreen();
                dispose();
                return true;
            }
        });

        buttonTable.add(helpButton).height(128f).expandX().right();

        table.add(buttonTable).expandX().fillX();
        table.row();

        // Table container
        Table labelTable = new Table();

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = msgFont;

        Label msgLabel = new Label(msgText, style);
        msgLabel.setAlignment(Align.center);

        labelTable.add(msgLabel);

        // expandY gives the message row all leftover height, which pushes the next button down to
        // the bottom of the screen.
        table.add(labelTable).expandY().fillY();
        table.row();

        // Next Button
        ImageButton nextButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.nextTexture)));
        nextButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The sound is started before dispose releases the sound control.
                playSFX("buttonSound");

                mainClass.setLeaderboardScreen();
                dispose();
                return true;
            }
        });

        // Keeps the next button 32 units from the right and bottom edges.
        table.add(nextButton).height(128f).expandX().right().pad(0, 0, 32, 32);
    }

    /**
     * The screen is now shown
     */
    @Override
    public void show() {
        // Resets the viewport to the game's fixed size; a later resize call replaces it with the
        // real window size.
        stage.getViewport().update(Constants.GAME_WIDTH, Constants.GAME_HEIGHT, true);
        stage.getCamera().update();

        // The closing sound starts half a second after the screen is shown.
        // The stage's own action, so the sound is dropped with the stage if the screen is left first.
        stage.addAction(Actions.delay(.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                playSFX("endOfGameSound");
            }
        })));
    }

    /**
     * Update objects
     * @param delta
     */
    @Override
    public void render(float delta) {
        // Each frame the screen is cleared to black, actions are advanced, the background is drawn
        // and the stage is drawn over it.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear (GL20.GL_COLOR_BUFFER_BIT);

        stage.getCamera().update();
        stage.act(delta);

        // The opaque background is drawn in its own begin/end with blending off. Blending is
        // turned back on before stage.draw, which uses the same batch and needs it for transparent
        // widgets.
        stage.getBatch().begin();
            stage.getBatch().disableBlending();
            stage.getBatch().draw(AssetLoader.menuBackTexture, 0, 0, Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT);
            stage.getBatch().enableBlending();
        stage.getBatch().end();

        stage.draw();
    }

    /**
     * Play sound effect
     * @param sound
     */
    private void playSFX(String sound) { soundControl.play(sound); }

    /**
     * Resize the screen
     * @param width
     * @param height
     */
    @Override
    public void resize(int width, int height) {
        // true recentres the camera so the layout stays anchored at the bottom-left corner after a
        // resize.
        stage.getViewport().update(width, height, true);
        stage.getCamera().update();
    }

    /**
     * The screen is now paused
     */
    @Override
    public void pause() { }

    /**
     * The screen is now resumed
     */
    @Override
    public void resume() { }

    /**
     * The screen has been hidden
     */
    @Override
    public void hide() { }

    /**
     * dispose objects
     */
    @Override
    public void dispose() {
        // Releases the sound control and the stage, together with the stage's actors and any
        // pending delayed sound action.
        soundControl.dispose();
        stage.dispose();
    }
}
