/*
 * Builds a paged level-select menu: a header with leaderboard and settings buttons around a
 * "Levels" title, above a LevelScrollPane whose pages hold up to four level buttons each. The
 * constructor reads button states and scores once from GamePreferences. After layout, it moves the
 * pane to the page that holds the next playable level. Touching a header button, or releasing on a
 * level button that can open, switches screens through the game object and then disposes this
 * screen's stage. render paints a full-screen background under the stage each frame.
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
import net.pritevel.antigravity.Controls.LevelScrollPane;
import net.pritevel.antigravity.Controls.MenuButtonSprite;
import net.pritevel.antigravity.Utils.Constants;

public class MenuScreen implements Screen
{
	private Stage stage;
	private AntiGravityGame mainClass;
	private SoundControl soundControl;

	/**
	 * Holds one page per Constants.MENU_PAGES; the constructor fills it and sets its starting
	 * page.
	 */
	private LevelScrollPane scroll;

	public MenuScreen(AntiGravityGame game, Viewport viewport){
		stage = new Stage(viewport);
		stage.getViewport().apply(true);

		mainClass = game;

		// init the sound effect
		soundControl = new SoundControl();

		// get data from gamePreferences
		GamePreferences gamePreferences = new GamePreferences();
		// Index i holds the score of level i + 1; levels past the end of the list show 0.
		List<Integer> levelScore = gamePreferences.getSpecificLevelScore();
		soundControl.setIsSoundEnabled(gamePreferences.isSoundEffectsEnabled());

		// Uses the loaded font only when update() reports that all loading is finished; otherwise
		// it falls back to libGDX's default BitmapFont.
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
				MenuScreen.this.dispose();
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
		// The title text sits at the top of the image area rather than at its centre.
		titleLabel.setAlignment(Align.top);
		stack.addActor(titleLabel);

		header.add(stack).expandX().center();

		// button - settings
		ImageButton btnSettings = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.settingsTexture)));
		btnSettings.addListener(new InputListener(){
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				mainClass.setSettingsScreen();
				// release the memory
				MenuScreen.this.dispose();
				return true;
			}
		});
		header.add(btnSettings).height(128);

		container.add(header).expandX().fillX();
		container.row();

		// body
		scroll = new LevelScrollPane();
		scroll.setFlingTime(0.1f);
		scroll.setPageSpacing(0);	// no interval

		int level = gamePreferences.getLevel() - 1;
		// level is the stored level minus one; offset is the 1-based number of the next button and
		// keeps counting across pages.
		int offset = 1;
		for (int j = 0 ; j < Constants.MENU_PAGES ; j++){
			Table tab = new Table();
			tab.defaults().pad(16f, 0f, 16f, 0f);
			// The loop stops at TOTAL_LEVELS, so the last pages may hold fewer than four buttons,
			// or none.
			for (int i = 0 ; i < 4 && offset <= Constants.TOTAL_LEVELS; i++){
				HorizontalGroup horizontalGroup = new HorizontalGroup();
				// set button state
				int state = 0;
				// With a stored level of 7 (level 6), buttons 1 to 6 get state 1, button 7 gets
				// state 0 and the rest get state 2. When level is 0 or below, only button 1
				// escapes state 2.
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
				if (levelScore.size() >= offset)
					score = levelScore.get(offset - 1);
				// These finals give each listener its own button's number and state instead of the
				// changing loop variable.
				final int sequentialNumber = offset;
				final int lockState = state;
				MenuButtonSprite menuButtonSprite = new MenuButtonSprite(sequentialNumber, lockState, font, 640.0f / 2.0f, score);
				// touch listener
				menuButtonSprite.addListener(new InputListener(){
					// Returning true is required for scene2d to send touchUp to this listener; the
					// click sound plays even for state 2 buttons.
					public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
						playSFX("buttonSound");
						return true;
					}
					// A release on the button opens its level info; state 2 buttons stay locked, and
					// a release elsewhere, or a swipe that the pane takes over (sent as a release far
					// outside), opens nothing.
					public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
						if (lockState == 2 || event.getListenerActor().hit(x, y, true) == null)
							return;

						mainClass.setLevelInfoScreen(sequentialNumber);
						// release the memory
						MenuScreen.this.dispose();
					}
				});

				horizontalGroup.addActor(menuButtonSprite);
				// A page's buttons share one row, and expandY gives that row the page's spare
				// height.
				tab.add(horizontalGroup).expandY();
				offset++;
			}
			// Each table becomes one page, in the order the loop builds them.
			scroll.addPage(tab);
		}
		// add body to stage
		container.add(scroll).expandY().fillY();
		// Lays the pane out so its pages are sized before scrollToPage is called. For the page
		// jump, a stored level of 7 gives level 6, and 6 / 4 + 1 = 2. Page 2 holds buttons 5 to 8,
		// which includes button 7, the state 0 one. Levels of 0 or below go to page 1.
		scroll.layout();
		// scroll to the specific page
		if (level <= 0)
			scroll.scrollToPage(1);
		else
		    scroll.scrollToPage(level / 4 + 1);

		// catch the back key event
		Gdx.input.setCatchBackKey(true);
	}

	/**
	 * Plays the sound through soundControl, which carries the saved sound-effects flag.
	 */
	private void playSFX(String key){
		soundControl.play(key);
	}

	/**
	 * Sets the viewport to the fixed game size each time the screen is shown; resize then applies
	 * the real window size.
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
		// The background is an opaque fill, drawn without blending. Blending must be re-enabled
		// before end() because the batch carries that state into stage.draw().
		stage.getBatch().disableBlending();
		stage.getBatch().draw(AssetLoader.menuBackTexture, 0, 0, Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT);
		stage.getBatch().enableBlending();
		stage.getBatch().end();

		stage.draw();
	}

	@Override
	public void resize(int width, int height)
	{
		// Recentres the camera on the virtual world after every window size change.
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
		// Called by the listeners after the screen switch; releases the stage and all its actors.
		stage.dispose();
	}
}
