/*
 * Builds the leaderboard screen: a header row with a home button, a title drawn over the label
 * texture and a help button. Below it are the locally saved score and, depending on the
 * play-services sign-in state checked once at construction, either a button that opens the online
 * score board or an error message. Four fonts are fetched from the shared asset manager by the
 * same pattern, each falling back to a default BitmapFont. render() paints the menu background
 * before the stage, and the home and help buttons switch screens and then dispose this one.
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
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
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

public class LeaderboardScreen implements Screen {

    private Stage stage;
    private AntiGravityGame mainClass;
    private SoundControl soundControl;
    /**
     * Read once in the constructor for the sound setting and the stored score.
     */
    private GamePreferences gamePreferences;

    public LeaderboardScreen(AntiGravityGame mainClass, Viewport viewport) {
        stage = new Stage(viewport);
        stage.getViewport().apply(true);
        this.mainClass = mainClass;
        BitmapFont labelFont = null;
        // Each lookup calls update() again; a font is taken only if the manager reports all
        // loading finished and that file is loaded, otherwise the default font is used.
        if (AssetLoader.gAssetManager.update()) {
            if (AssetLoader.gAssetManager.isLoaded("label.ttf")) {
                labelFont = AssetLoader.gAssetManager.get("label.ttf", BitmapFont.class);
            }
        }
        if (labelFont == null) labelFont = new BitmapFont();
        BitmapFont scoreLabelFont = null;
        if (AssetLoader.gAssetManager.update()) {
            if (AssetLoader.gAssetManager.isLoaded("msg.ttf")) {
                scoreLabelFont = AssetLoader.gAssetManager.get("msg.ttf", BitmapFont.class);
            }
        }
        if (scoreLabelFont == null) scoreLabelFont = new BitmapFont();
        BitmapFont errorLabelFont = null;
        if (AssetLoader.gAssetManager.update()) {
            if (AssetLoader.gAssetManager.isLoaded("error.ttf")) {
                errorLabelFont = AssetLoader.gAssetManager.get("error.ttf", BitmapFont.class);
            }
        }
        if (errorLabelFont == null) errorLabelFont = new BitmapFont();
        BitmapFont btnLabelFont = null;
        if (AssetLoader.gAssetManager.update()) {
            if (AssetLoader.gAssetManager.isLoaded("help.ttf")) {
                btnLabelFont = AssetLoader.gAssetManager.get("help.ttf", BitmapFont.class);
            }
        }
        if (btnLabelFont == null) btnLabelFont = new BitmapFont();
        // Input goes to this stage, replacing the previous screen's processor.
        Gdx.input.setInputProcessor(stage);
        // Catching the back key keeps the platform from handling it, for example by leaving the
        // app on Android.
        Gdx.input.setCatchBackKey(true);
        this.soundControl = new SoundControl();
        gamePreferences = new GamePreferences();
        soundControl.setIsSoundEnabled(gamePreferences.isSoundEffectsEnabled());
        // The score shown is the locally stored total and is read only once, when the screen is
        // built.
        int score = gamePreferences.getScore();
        Table table = new Table();
        table.setFillParent(true);
        // Each cell of the outer table gets 32 units of vertical padding by default.
        table.defaults().pad(32, 0, 32, 0);
        Table buttonTable = new Table();
        buttonTable.left();
        ImageButton homeBtn = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.homeTexture)));
        homeBtn.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mainClass.setMenuScreen();
                // dispose() runs after the switch, so the stage must not be used after this call.
                dispose();
                return true;
            }
        });
        buttonTable.add(homeBtn).height(128);
        Stack stack = new Stack();
        Image backGround = new Image(AssetLoader.labelTexture);
        stack.addActor(backGround);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = labelFont;
        Label titleLabel = new Label("Leaderboard", labelStyle);
        // The Stack sizes every child to its own bounds during layout, so the label ends up
        // covering the background image and its text is centred on it.
        titleLabel.setBounds(backGround.getX(), backGround.getY(), backGround.getWidth(), backGround.getHeight());
        titleLabel.setAlignment(Align.center);
        stack.addActor(titleLabel);
        // expandX with center() places the title between the home button on the left and the help
        // button on the right.
        buttonTable.add(stack).expandX().center();
        ImageButton helpBtn = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.helpTexture)));
        helpBtn.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mainClass.setHelpScreen();
                dispose();
                return true;
            }
        });
        buttonTable.add(helpBtn).height(128);
        table.add(buttonTable).expandX().fillX();
        table.row();
        Table scoreTable = new Table();
        // The score table repeats the 32-unit vertical padding so the score and the button or
        // error message are spaced apart.
        scoreTable.defaults().pad(32, 0, 32, 0);
        Label.LabelStyle scoreLabelStyle = new Label.LabelStyle();
        scoreLabelStyle.font = scoreLabelFont;
        String sentence = "Local score: " + String.valueOf(score);
        Label scoreLabel = new Label(sentence, scoreLabelStyle);
        scoreLabel.setAlignment(Align.center);
        scoreTable.add(scoreLabel);
        scoreTable.row();
        // Sign-in state is read only once; signing in while this screen is open does not add the
        // button until the screen is built again.
        if (AntiGravityGame.playServices.isSignedIn()) {
            TextureRegionDrawable tRFrameDrawable = new TextureRegionDrawable(new TextureRegion(AssetLoader.buttonBackTexture));
            // The same frame drawable is used for the up, down and checked states, so the button
            // looks the same when pressed.
            TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle(tRFrameDrawable, tRFrameDrawable, tRFrameDrawable, btnLabelFont);
            TextButton scoreLBBtn = new TextButton("check Hi scores", btnStyle);
            scoreLBBtn.addListener(new InputListener() {
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    playSFX("buttonSound");
                    // This listener does not dispose the screen, so the leaderboard screen stays
                    // active behind the score board that opens.
                    AntiGravityGame.playServices.showScore();
                    return true;
                }
            });
            scoreTable.add(scoreLBBtn);
        } else {
            Label.LabelStyle errorLabelStyle = new Label.LabelStyle();
            errorLabelStyle.font = errorLabelFont;
            // The embedded newline splits the message into two centred lines.
            Label errorLabel = new Label("Leaderboard scores are not available \n Please check Play Games Service.", errorLabelStyle);
            errorLabel.setAlignment(Align.center);
            scoreTable.add(errorLabel);
        }
        table.add(scoreTable).expandY().fillY();
        table.row();
        // The table is added to the stage only after all its rows are built.
        stage.addActor(table);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.getCamera().update();
        stage.act(delta);
        stage.getBatch().begin();
        stage.getBatch().disableBlending();
        // Blending is off only for the full-screen background, and it is turned back on before the
        // stage draws its actors on top.
        stage.getBatch().draw(AssetLoader.menuBackTexture, 0, 0, Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT);
        stage.getBatch().enableBlending();
        stage.getBatch().end();
        stage.draw();
    }

    @Override
    public void show() {
        // Resets the viewport to the fixed game size on show; resize() later applies the real
        // window size.
        stage.getViewport().update(Constants.GAME_WIDTH, Constants.GAME_HEIGHT, true);
        stage.getCamera().update();
    }

    private void playSFX(String sound) {
        soundControl.play(sound);
    }

    @Override
    public void resize(int width, int height) {
        // update(..., true) recentres the camera so the layout stays centred after the window size
        // changes.
        stage.getViewport().update(width, height, true);
        stage.getCamera().update();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        // Called from the home and help listeners after switching screens, releasing the sound
        // control and the stage.
        soundControl.dispose();
        stage.dispose();
    }
}
