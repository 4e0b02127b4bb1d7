/*
 * Builds a level-select screen with a header and a grid of 40 level buttons in four rows of ten.
 * The header holds leaderboard and settings buttons around a "Levels" title. The constructor reads
 * the reached level, the per-level scores and the sound flag from GamePreferences once, so the
 * grid shows progress only as it was when the screen was built. Each header button, and each level
 * button that can open, asks the game to switch screens and then disposes this screen, so the
 * instance must not be used afterwards. render paints a full-screen background under the stage
 * every frame.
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
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.List;

import net.pritevel.antigravity.AntiGravityGame;
import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Classes.GamePreferences;
import net.pritevel.antigravity.Classes.SoundControl;
import net.pritevel.antigravity.Controls.MenuButtonSprite;
import net.pritevel.antigravity.Utils.Constants;

public class LevelsScreen implements Screen
{
	/**
	 * Owns every actor on this screen and receives input; dispose releases it.
	 */
	private Stage stage;
	private AntiGravityGame mainClass;
	private SoundControl soundControl;

    // grid size
    private final int GRID_COLUMN = 4;
    /**
     * The outer loop runs GRID_COLUMN times and builds one body row per pass, each holding
     * GRID_ROW buttons. That gives 4 rows of 10 buttons, for levels 1 to 40.
     */
    private final int GRID_ROW = 10;

	public LevelsScreen(AntiGravityGame game, Viewport viewport){
		stage = new Stage(viewport);
		stage.getViewport().apply(true);

		mainClass = game;

		// init the sound effect
		soundControl = new SoundControl();

		// get data from gamePreferences
		GamePreferences gamePreferences = new GamePreferences();
		// Index i holds the score of level i + 1.
		List<Integer> levelScore = gamePreferences.getSpecificLevelScore();
		soundControl.setIsSoundEnabled(gamePreferences.isSoundEffectsEnabled());

		// update() advances loading and returns true only once every queued asset is done, so the
		// font is taken only after loading has finished; otherwise libGDX's default BitmapFont is
		// used.
		BitmapFont font = null;
		// get font
		if (AssetLoader.gAssetManager.update() && AssetLoader.gAssetManager.isLoaded("button.ttf")){
					font = AssetLoader.gAssetManager.get("button.ttf", BitmapFont.class);}
		if (font == null) font = new BitmapFont();

		BitmapFont labelFont = null;
		if (AssetLoader.gAssetManager.update() && AssetLoader.gAssetManager.isLoaded("label.ttf")){
			labelFont = AssetLoader.gAssetManager.get("label.ttf", BitmapFont.class);}
		if (labelFont == null) labelFont = new BitmapFont();

		//setup input
		Gdx.input.setInputProcessor(stage);

		// container - fill the parent screen
		Table container = new Table();
		stage.addActor(container);
		container.setFillParent(true);
		// Every container cell gets 32 units of top padding, which spaces the header from the top
		// edge and the body from the header.
		container.defaults().pad(32f, 0f, 0f, 0f);

		// header
		Table header = new Table();
		header.left();

		// button - leaderboard
		ImageButton btnLeaderboard = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.leaderboardTexture)));
		btnLeaderboard.addListener(new InputListener(){
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				mainClass.setLeaderboardScreen();
				// release the memory
				LevelsScreen.this.dispose();
				// The screen switch happens on press, not release; returning true claims the rest
				// of the touch.
				return true;
			}
		});
		header.add(btnLeaderboard).height(128);

		// label
		Stack stack = new Stack();
		final Image imageLabel = new Image(AssetLoader.labelTexture);
		stack.addActor(imageLabel);
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = labelFont;
		Label titleLabel = new Label("Levels", labelStyle);
		// the label position and bounds should be same as the icon
		titleLabel.setBounds(imageLabel.getX(), imageLabel.getY(), imageLabel.getWidth(), imageLabel.getHeight());
		titleLabel.setAlignment(Align.center);
		stack.addActor(titleLabel);

		header.add(stack).expandX().center();

		// button - settings
		ImageButton btnSettings = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.settingsTexture)));
		btnSettings.addListener(new InputListener(){
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				mainClass.setSettingsScreen();
				// release the memory
				LevelsScreen.this.dispose();
				return true;
			}
		});
		header.add(btnSettings).height(128);

		container.add(header).expandX().fillX();
		container.row();

		// body
		int level = gamePreferences.getLevel() - 1;
		// level is the stored level minus one, and offset is the 1-based number of the next
		// button. offset keeps counting across rows, so the rows run 1–10, 11–20 and so on.
		int offset = 1;
		Table body = new Table();
		body.defaults().pad(16f, 0f, 16f, 0f);
		for (int j = 0 ; j < GRID_COLUMN ; j++){
			Table grid = new Table();
			for (int i = 0 ; i < GRID_ROW; i++){
				HorizontalGroup horizontalGroup = new HorizontalGroup();
				// set button state
				int state = 0;
				// With a stored level of 3 (level 2), buttons 1 and 2 get state 1, button 3 gets
				// state 0 and buttons 4 to 40 get state 2. The first test keeps button 1 at state
				// 0 when level is 0 or below; for level -1 the general rule would give it state 2.
				if (level <= 0 && offset == 1)
					state = 0;
				else{
					if (offset <= level)
						state = 1;
					else if (offset > level + 1)
						state = 2;
					else
						state = 0;
				}

				int score = 0;
				// A list shorter than offset leaves the score at 0, so levels without a stored
				// score show 0.
				if (levelScore.size() >= offset)
					score = levelScore.get(offset - 1);
				// These are copied into finals so each listener keeps its own button's number and
				// state rather than the loop variable.
				final int sequentialNumber = offset;
				final int lockState = state;
				MenuButtonSprite menuButtonSprite = new MenuButtonSprite(sequentialNumber, lockState, font, 640.0f /  6.0f, score);
				// touch listener
				menuButtonSprite.addListener(new InputListener(){
					// Every button, state 2 included, plays the click on press. Returning true is
					// what makes scene2d deliver touchUp to this listener.
					public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
						playSFX("buttonSound");
						return true;
					}
					public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
						// State 2 buttons click but never open a level, nor does a release off the button.
						if (lockState == 2 || event.getListenerActor().hit(x, y, true) == null)
							return;

						mainClass.setLevelInfoScreen(sequentialNumber);
						// release the memory
						LevelsScreen.this.dispose();
					}
				});

				horizontalGroup.addActor(menuButtonSprite);
				// There is no row() call inside this loop, so all ten buttons of one grid share a
				// single row.
				grid.add(horizontalGroup);
				offset++;
			}
			body.add(grid);
			// Each grid table goes on its own row of the body.
			body.row();
		}
		// add body to stage
		container.add(body).expandY().fillY();

		// catch the back key event
		Gdx.input.setCatchBackKey(true);
	}

	/**
	 * Plays the sound through soundControl, which was given the saved sound-effects flag in the
	 * constructor.
	 */
	private void playSFX(String key){
		soundControl.play(key);
	}

	/**
	 * Sizes the viewport to the fixed game dimensions and recentres the camera each time the
	 * screen becomes active; resize later applies the real window size.
	 */
	@Override
	public void show()
	{
		// update viewport
		stage.getViewport().update(Constants.GAME_WIDTH, Constants.GAME_HEIGHT, true);
		stage.getCamera().update();
	}

	@Override
	public void render(float delta)
	{
		// clear screen
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.getCamera().update();
		stage.act(delta);
		// draw the background
		stage.getBatch().begin();
		// The background is drawn with blending off, as an opaque fill under the actors. Blending
		// is switched back on before end() because the batch keeps that state into stage.draw(),
		// where the actors need it.
		stage.getBatch().disableBlending();
		stage.getBatch().draw(AssetLoader.menuBackTexture, 0, 0, Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT);
		stage.getBatch().enableBlending();
		stage.getBatch().end();

		stage.draw();
	}

	@Override
	public void resize(int width, int height)
	{
		// Passing true recentres the camera on the virtual world after each size change.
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
		// Called from the touch listeners right after the game has switched screens; releases both
		// the sounds and the stage that this screen owns.
		soundControl.dispose();
		stage.dispose();
	}

}
