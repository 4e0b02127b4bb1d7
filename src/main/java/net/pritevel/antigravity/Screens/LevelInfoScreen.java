/*
 * Shows the introduction for one level, taken from the header of that level's binary file: author,
 * description, difficulty and level number. readLevelCredentials fills the shared Credentials
 * object and checks a CRC32 of the whole file against a stored value for that level; init must run
 * after it because it builds the labels from those fields. When valid, the screen shows level,
 * difficulty and a wrapped description, plus a footer with an external link button and a next
 * button that starts the game at the level number read from the file. When invalid, the error text
 * replaces the description and there is no way forward except the home and help buttons.
 */
package net.pritevel.antigravity.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.pritevel.antigravity.AntiGravityGame;
import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Classes.Credentials;
import net.pritevel.antigravity.Classes.GamePreferences;
import net.pritevel.antigravity.Classes.SoundControl;
import net.pritevel.antigravity.Utils.Constants;

public class LevelInfoScreen implements Screen {

    private Stage stage;
    private AntiGravityGame mainClass;
    private SoundControl soundControl;
    /**
     * Filled by readLevelCredentials and then read by init and by the next button's listener.
     */
    private Credentials credentials;

    public LevelInfoScreen(AntiGravityGame mainClass, int levelNumber, Viewport viewport) {
        stage = new Stage(viewport);
        stage.getViewport().apply(true);
        this.mainClass = mainClass;
        Gdx.input.setInputProcessor(stage);
        soundControl = new SoundControl();
        GamePreferences gamePreferences = new GamePreferences();
        soundControl.setIsSoundEnabled(gamePreferences.isSoundEffectsEnabled());
        credentials = new Credentials();
        // Reading must come before init, because init reads every label's text from credentials.
        boolean isValid = readLevelCredentials(levelNumber);
        if (isValid) {
            init(true);
        } else {
            init(false);
        }
    }

    /**
     * With isValid true, the description plus the share and next buttons are shown. With false,
     * the error text is shown and there is no next button.
     */
    private void init(boolean isValid) {
        BitmapFont labelFont = null;
        // A font is used only when update() reports all loading finished and the file is loaded;
        // otherwise the default BitmapFont is used.
        if (AssetLoader.gAssetManager.update()) {
            if (AssetLoader.gAssetManager.isLoaded("msg.ttf")) {
                labelFont = AssetLoader.gAssetManager.get("msg.ttf", BitmapFont.class);
            }
        }
        if (labelFont == null) labelFont = new BitmapFont();
        BitmapFont hintFont = null;
        if (AssetLoader.gAssetManager.update()) {
            if (AssetLoader.gAssetManager.isLoaded("hint.ttf")) {
                hintFont = AssetLoader.gAssetManager.get("hint.ttf", BitmapFont.class);
            }
        }
        if (hintFont == null) hintFont = new BitmapFont();
        Table table = new Table();
        stage.addActor(table);
        table.setFillParent(true);
        // Each cell of the outer table gets 32 units of vertical padding by default.
        table.defaults().pad(32, 0, 32, 0);
        Table buttonTable = new Table();
        buttonTable.left();
        ImageButton backBtn = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.homeTexture)));
        backBtn.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                mainClass.setMenuScreen();
                // Switches to the menu first and disposes this screen's stage and sounds
                // afterwards.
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
        buttonTable.add(helpBtn).height(128).expandX().right();
        table.add(buttonTable).expandX().fillX();
        table.row();
        Table labelTable = new Table();
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = labelFont;
        Label.LabelStyle goalStyle = new Label.LabelStyle();
        goalStyle.font = hintFont;
        // One fixed author value stored in the level files is shown as Admin instead.
        String user = credentials.getUser();
        if (user.equals("level.author@mail.example")) {
            user = "Admin";
        }
        // Uses the level number read from the file, not the levelNumber argument.
        String levelText = "Level: (" + credentials.getLevelNumber() + ")";
        String difficultyText = "Difficulty: " + credentials.getDifficulty();
        String goalText = credentials.getDesc();
        String error = "Level corrupted, please contact admin.";
        // name holds the error text in the invalid branch, which is where it is shown.
        String name = isValid ? ("Created by: " + user) : error;
        Label levelLabel = new Label(levelText, labelStyle);
        levelLabel.setAlignment(Align.center);
        labelTable.add(levelLabel);
        labelTable.row();
        Label difficultyLabel = new Label(difficultyText, labelStyle);
        difficultyLabel.setAlignment(Align.center);
        labelTable.add(difficultyLabel);
        labelTable.row();
        // Branch on the checksum result from readLevelCredentials.
        if (isValid) {
            Label goalLabel = new Label(goalText, goalStyle);
            goalLabel.setAlignment(Align.center);
            // Wrapping together with the 640-unit cell width keeps long descriptions on several
            // centred lines instead of one wide line.
            goalLabel.setWrap(true);
            labelTable.add(goalLabel).width(640).pad(32, 0, 0, 0);
            table.add(labelTable).expandY().fillY();
            table.row();
            Table footerTable = new Table();
            footerTable.left();
            ImageButton fbButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.facebookTexture)));
            fbButton.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Opens a fixed external page in the system browser; this screen stays active
                    // and is not disposed.
                    Gdx.net.openURI("https://social.example/game-page");
                    return true;
                }
            });
            footerTable.add(fbButton).height(128);
            ImageButton nextBtn = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.nextTexture)));
            nextBtn.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    playSFX("buttonSound");
                    // The game starts at the level number read from the file, which may differ
                    // from the number this screen was built with.
                    mainClass.setGameScreen(credentials.getLevelNumber());
                    dispose();
                    return true;
                }
            });
            // expandX with right() pushes the next button to the right edge, 32 units from it,
            // while the link button stays at the left.
            footerTable.add(nextBtn).height(128).expandX().right().pad(0, 0, 0, 32);
            table.add(footerTable).expandX().fillX();
        } else {
            Label goalLabel = new Label(name, goalStyle);
            goalLabel.setAlignment(Align.center);
            labelTable.add(goalLabel).width(640).pad(32, 0, 0, 0);
            table.add(labelTable).expandY().fillY();
        }
    }

    private boolean readLevelCredentials(int levelNumber) {
        // Builds the file name with a two-digit pad below 10, for example 7 gives
        // data/level_07.bin and 12 gives data/level_12.bin.
        String levelFileHandle = "data/level_";
        if (levelNumber < 10) {
            levelFileHandle += "0" + String.valueOf(levelNumber);
        } else {
            levelFileHandle += String.valueOf(levelNumber);
        }
        levelFileHandle += ".bin";
        FileHandle file = Gdx.files.internal(levelFileHandle);
        // The stream is closed on every path.
        try (DataInputStream dis = new DataInputStream(new BufferedInputStream(file.read()))) {
            boolean isMarkable;
            // A BufferedInputStream supports mark, so this path is normally taken; the 8192-byte
            // limit means reset() throws an IOException, and the level counts as invalid, if more
            // than that is read before the reset.
            if (dis.markSupported()) {
                dis.mark(1024 * 8);
                isMarkable = true;
            } else {
                isMarkable = false;
            }
            // The header layout is fixed: three strings written with writeUTF (a two-byte length,
            // then modified UTF-8) for user, description and difficulty, followed by a four-byte
            // int level number.
            String user = dis.readUTF();
            String desc = dis.readUTF();
            String difficulty = dis.readUTF();
            this.credentials.setUser(user);
            this.credentials.setDesc(desc);
            // Difficulty is lowercased before it is stored, so the label always shows it in lower
            // case.
            this.credentials.setDifficulty(difficulty.toLowerCase());
            this.credentials.setLevelNumber(dis.readInt());
            // Re-read the whole file and compare its checksum with the stored one
            if (isMarkable) {
                dis.reset();
                // The array is sized to the whole file, and after reset() the read starts again
                // from its first byte, so the checksum covers header and level data.
                byte[] byteArr = new byte[(int) file.length()];
                dis.read(byteArr);
                long crc = Constants.calCrc32(byteArr);
                // The expected checksum is looked up by the requested levelNumber, not by the
                // number stored in the file.
                long lvlCrc = Constants.savedCrc32(levelNumber);
                if (lvlCrc != crc) {
                    Gdx.app.log("LevelInfoScreen", "Not equal!");
                    // Credentials are already filled at this point, so the invalid screen still
                    // shows the level number and difficulty read from the file.
                    return false;
                }
            }
            return true;
        } catch (FileNotFoundException FNFE) {
            FNFE.printStackTrace();
            return false;
        } catch (IOException IOE) {
            IOE.printStackTrace();
            return false;
        }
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
        // Resets the viewport to the fixed game size when the screen is shown; resize() later
        // applies the real window size.
        stage.getViewport().update(Constants.GAME_WIDTH, Constants.GAME_HEIGHT, true);
        stage.getCamera().update();
    }

    private void playSFX(String sound) {
        soundControl.play(sound);
    }

    @Override
    public void resize(int width, int height) {
        // update(..., true) recentres the camera so the table stays centred after a size change.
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
        // Called from the button listeners right after switching screens, releasing the sound
        // control and the stage.
        soundControl.dispose();
        stage.dispose();
    }
}
