/*
 * Builds the screen shown between levels. It is a scene2d stage with home and help buttons in a
 * top row, a centred message, an optional earning image and a next button. The constructor uses
 * mType to pick the message and the level the next button opens (levelCounter), reading saved
 * progress and per-level scores from GamePreferences when a level was solved. show() schedules a
 * delayed sound for that message type, and render() draws the menu background and then the stage.
 * Each button hands control to the game object and then disposes this screen's stage and sound
 * control.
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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.List;

import net.pritevel.antigravity.AntiGravityGame;
import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Classes.GamePreferences;
import net.pritevel.antigravity.Classes.SoundControl;
import net.pritevel.antigravity.Utils.Constants;

public class InBetweenScreen implements Screen {

    private Stage stage;
    private AntiGravityGame mainClass;
    private SoundControl soundControl;
    /**
     * Kept past the constructor only so show() can pick the sound; a value other than 0 or 1
     * leaves msgText unset and levelCounter at 0, and plays no sound.
     */
    private int msgType;
    private String msgText;
    /**
     * Level the next button opens; a value above Constants.TOTAL_LEVELS sends the player to the
     * end screen instead.
     */
    private int levelCounter;

    /**
     * mType 0 replays the failed level. mType 1 continues from the saved progress level
     * and may show an earning image.
     */
    public InBetweenScreen(AntiGravityGame mainClass, int mType, int level, Viewport viewport) {
        this.stage = new Stage(viewport);
        // apply(true) centres the camera on the viewport, so the table laid out below is placed in
        // the visible area.
        stage.getViewport().apply(true);
        this.mainClass = mainClass;
        // Routes touches to this stage, replacing whatever processor the previous screen set, so
        // these buttons receive input.
        Gdx.input.setInputProcessor(stage);
        this.soundControl = new SoundControl();
        GamePreferences gPrefs = new GamePreferences();
        soundControl.setIsSoundEnabled(gPrefs.isSoundEffectsEnabled());
        this.msgType = mType;
        // Stays 0 unless the solved branch finds a stored score; 0 keeps the earning image hidden.
        int score = 0;
        if (mType == 0) {
            msgText = "Unfortunately you didn't complete \nlevel  " + String.valueOf(level) + ". Please redo the level.";
            levelCounter = level;
        } else if (mType == 1) {
            msgText = "Level " + String.valueOf(level) + " has been solved!";
            // Resumes from saved progress rather than from the solved level; a stored 0 is treated
            // as level 1.
            levelCounter = gPrefs.getLevel();
            if(levelCounter == 0){
                levelCounter = 1;
            }
            // Caps progress at one past the solved level, for example solved 3 with saved progress
            // 7 gives levelCounter 4, and this path shows no score; with saved progress 4 the else
            // branch runs and reads index 2, the score of level 3.
            if (levelCounter > level + 1) {
                levelCounter = level + 1;
            } else {
                List<Integer> scoreList = gPrefs.getSpecificLevelScore();
                // The score of level levelCounter - 1 sits at index levelCounter - 2, so the list
                // needs at least levelCounter - 1 entries. For example, levelCounter 5 needs 4
                // entries and reads index 3; levelCounter 1 has no level before it.
                if (levelCounter > 1 && scoreList.size() >= levelCounter - 1) {
                    score = scoreList.get(levelCounter - 2);
                }
            }
        }
        BitmapFont labelFont = null;
        // update() returns true only when every queued asset has finished loading, so until then
        // the label falls back to the default BitmapFont.
        if (AssetLoader.gAssetManager.update()) {
            if (AssetLoader.gAssetManager.isLoaded("msg.ttf")) {
                labelFont = AssetLoader.gAssetManager.get("msg.ttf", BitmapFont.class);
            }
        }
        if (labelFont == null) labelFont = new BitmapFont();
        Table table = new Table();
        stage.addActor(table);
        table.setFillParent(true);
        // Every cell of the outer table gets 32 units of padding above and below unless it
        // overrides this.
        table.defaults().pad(32, 0, 32, 0);
        Table buttonTable = new Table();
        buttonTable.left();
        ImageButton backBtn = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.homeTexture)));
        backBtn.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mainClass.setMenuScreen();
                // The stage is disposed after the game has switched screens, so this listener must
                // not touch the stage afterwards.
                dispose();
                return true;
            }
        });
        buttonTable.add(backBtn).height(128);
        ImageButton helpBtn = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.helpTexture)));
        helpBtn.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mainClass.setHelpScreen();
                dispose();
                return true;
            }
        });
        // expandX with right() pushes the help button to the right edge while the home button
        // stays at the left.
        buttonTable.add(helpBtn).height(128).expandX().right();
        table.add(buttonTable).expandX().fillX();
        table.row();
        Table labelTable = new Table();
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = labelFont;
        Label levelLabel = new Label(msgText, labelStyle);
        levelLabel.setAlignment(Align.center);
        labelTable.add(levelLabel);
        if(score > 0) {
            labelTable.row();
            // earningsTexture is indexed from zero, so score 1 picks the first entry; a score
            // larger than the list size would fail here.
            Image earningImage = new Image(AssetLoader.earningsTexture.get(score - 1));
            labelTable.add(earningImage);
        }
        table.add(labelTable).expandY().fillY();
        table.row();
        ImageButton nextBtn = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.nextTexture)));
        nextBtn.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                playSFX("buttonSound");
                // A levelCounter past TOTAL_LEVELS means no level is left, so the end screen is
                // shown instead of a level intro.
                if (levelCounter <= Constants.TOTAL_LEVELS) {
                    mainClass.setLevelInfoScreen(levelCounter);
                } else {
                    mainClass.setEndGameScreen();
                }
                dispose();
                return true;
            }
        });
        table.add(nextBtn).height(128).expandX().right().pad(0, 0, 32, 32);
    }

    @Override
    public void show() {
        // Resets the viewport to the fixed game size each time the screen is shown; resize() later
        // replaces it with the real window size.
        stage.getViewport().update(Constants.GAME_WIDTH, Constants.GAME_HEIGHT, true);
        stage.getCamera().update();
        // The sound plays 0.5 s after show().
        // The stage's own action, so the sound is dropped with the stage if the screen is left first.
        stage.addAction(Actions.delay(0.5f, Actions.run(new Runnable() {
            @Override
            public void run() {
                if (msgType == 0) {
                    playSFX("errorOfLevelSound");
                } else if (msgType == 1) {
                    playSFX("endOfLevelSound");
                }
            }
        })));
    }

    @Override
    public void render(float delta) {
        // Clears to opaque black before anything is drawn, so nothing from the previous frame
        // remains.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.getCamera().update();
        // act() advances the delayed sound action from show() as well as any actor actions.
        stage.act(delta);
        stage.getBatch().begin();
        // With blending off the background overwrites the cleared frame whatever its alpha;
        // blending is turned back on before the stage draws its actors on top.
        stage.getBatch().disableBlending();
        stage.getBatch().draw(AssetLoader.menuBackTexture, 0, 0, Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT);
        stage.getBatch().enableBlending();
        stage.getBatch().end();
        stage.draw();
    }

    private void playSFX(String sound) {
        soundControl.play(sound);
    }

    @Override
    public void resize(int width, int height) {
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
        // Releases the sound control as well as the stage; the buttons call this right after
        // switching screens.
        soundControl.dispose();
        stage.dispose();
    }
}
