/*
 * Builds the settings screen: a header with home and help buttons around a "Settings" title, above
 * two rows that pair a label with a check box for sound effects and for music. The constructor
 * reads both flags from GamePreferences and uses them as the initial check box states. Each change
 * flips the matching flag and writes it back to preferences at once. The header buttons switch
 * screens through the game object and then dispose this screen. Each frame paints a full-screen
 * background before the stage.
 */
package net.pritevel.antigravity.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pritevel.antigravity.AntiGravityGame;
import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Classes.GamePreferences;
import net.pritevel.antigravity.Utils.Constants;

public class SettingsScreen implements Screen
{
	private Stage stage;
	private AntiGravityGame mainClass;

	/**
	 * Kept as a field because the check box listeners write to it long after the constructor
	 * returns.
	 */
	private GamePreferences gamePreferences;
	/**
	 * These flags start from the stored preferences and are flipped once per change event, which
	 * keeps them equal to their check boxes.
	 */
	private boolean isSoundEnabled;
	private boolean isMusicEnabled;

	public SettingsScreen(AntiGravityGame game, Viewport viewport){
		stage = new Stage(viewport);
		stage.getViewport().apply(true);

		mainClass = game;

		// The stage becomes the input processor before any actor exists; input reaches the actors
		// once they are added at the end of the constructor.
		Gdx.input.setInputProcessor(stage);
		// catch the back key event
		Gdx.input.setCatchBackKey(true);

		gamePreferences = new GamePreferences();
		isSoundEnabled = gamePreferences.isSoundEffectsEnabled();
		isMusicEnabled = gamePreferences.isMusicEnabled();

		// The help.ttf font is used both for the row labels and for the check box text. If loading
		// has not finished, the default BitmapFont is used instead.
		BitmapFont font = null;
		// get font
		if (AssetLoader.gAssetManager.update() && AssetLoader.gAssetManager.isLoaded("help.ttf")){
			font = AssetLoader.gAssetManager.get("help.ttf", BitmapFont.class);}
		if (font == null) font = new BitmapFont();

		BitmapFont labelFont = null;
		if (AssetLoader.gAssetManager.update() && AssetLoader.gAssetManager.isLoaded("label.ttf")){
			labelFont = AssetLoader.gAssetManager.get("label.ttf", BitmapFont.class);}
		if (labelFont == null) labelFont = new BitmapFont();

		// set the custom skin for the check box
		Skin custom_skin = new Skin();
		// The skin stores the two textures as sprites so that getDrawable can return them as
		// drawables for the check box style.
		custom_skin.add("custom-check-off", new Sprite(AssetLoader.checkOffTexture));
		custom_skin.add("custom-check-on", new Sprite(AssetLoader.checkOnTexture));
		CheckBox.CheckBoxStyle checkBoxStyle = new CheckBox.CheckBoxStyle();
		checkBoxStyle.font = font;
		// The check box draws checkboxOff while unchecked and checkboxOn while checked.
		checkBoxStyle.checkboxOff = custom_skin.getDrawable("custom-check-off");
		checkBoxStyle.checkboxOn = custom_skin.getDrawable("custom-check-on");

		// label style
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = font;

		// container - fill the parent screen
		Table container = new Table();
		container.setFillParent(true);
		// Every container cell gets 32 units of padding above and below, separating the header
		// from the settings rows.
		container.defaults().pad(32f, 0f, 32f, 0f);	// set the padding

		// header
		Table header = new Table();
		header.left();

		// button - home
		ImageButton btnHome = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.homeTexture)));
		btnHome.addListener(new InputListener(){
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				mainClass.setMenuScreen();
				// release the memory
				SettingsScreen.this.dispose();
				// The switch to the menu happens on press, and returning true claims the touch.
				return true;
			}
		});
		header.add(btnHome).height(128);

		// label
		Stack stack = new Stack();
		final Image imageLabel = new Image(AssetLoader.labelTexture);
		stack.addActor(imageLabel);
		Label.LabelStyle titleLabelStyle = new Label.LabelStyle();
		titleLabelStyle.font = labelFont;
		Label titleLabel = new Label("Settings", titleLabelStyle);
		// the label position and bounds should be same as the icon
		titleLabel.setBounds(imageLabel.getX(), imageLabel.getY(), imageLabel.getWidth(), imageLabel.getHeight());
		titleLabel.setAlignment(Align.center);
		stack.addActor(titleLabel);

		header.add(stack).expandX().center();

		// button - help
		ImageButton btnHelp = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.helpTexture)));
		btnHelp.addListener(new InputListener(){
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				mainClass.setHelpScreen();
				// release the memory
				SettingsScreen.this.dispose();
				// The help screen is set before this screen is disposed, the same order as the
				// home button.
				return true;
			}
		});
		header.add(btnHelp).height(128);

		container.add(header).expandX().fillX();
		container.row();

		// body
		Table settings = new Table();
		settings.left();
		// pad gives every cell 32 units on its left and right, and space puts 32 units between
		// rows. Both calls change the same default cell, so the second keeps the first's padding.
		settings.defaults().pad(0f, 32f, 0f, 32f);
		settings.defaults().space(32f, 0f, 32f, 0f);
		// sound control
		Label soundLabel = new Label("sound fx", labelStyle);
		soundLabel.setAlignment(Align.right);
		settings.add(soundLabel);
		// With empty text, only the checkbox image shows.
		CheckBox soundCheckBox = new CheckBox("", checkBoxStyle);
		// The state is set before the listener is added because setChecked fires a ChangeEvent by
		// default. If the listener were added first, it would flip isSoundEnabled and store the
		// opposite of the saved value.
		soundCheckBox.setChecked(isSoundEnabled);
		soundCheckBox.addListener(new ChangeListener(){
			public void changed(ChangeEvent event, Actor actor) {
				// Flips the cached flag rather than reading the box, then saves it immediately.
				isSoundEnabled = !isSoundEnabled;
				gamePreferences.setSoundEffectsEnabled(isSoundEnabled);
			}
		});
		settings.add(soundCheckBox).expandX().fillX().align(Align.center);
		settings.row();
		// music control
		Label musicLabel = new Label("music", labelStyle);
		musicLabel.setAlignment(Align.right);
		settings.add(musicLabel);
		CheckBox musicCheckBox = new CheckBox("", checkBoxStyle);
		// Set before addListener for the same reason as the sound box: otherwise the stored music
		// flag would be inverted on creation.
		musicCheckBox.setChecked(isMusicEnabled);
		musicCheckBox.addListener(new ChangeListener(){
			public void changed(ChangeEvent event, Actor actor) {
				isMusicEnabled = !isMusicEnabled;
				// The music flag is saved the moment the box changes, with no confirm step.
				gamePreferences.setMusicEnabled(isMusicEnabled);
			}
		});
		// This is the last row, so no row() follows.
		settings.add(musicCheckBox).expandX().fillX();

		// The settings table takes the container's remaining height below the header.
		container.add(settings).expandY().fillY();

		// add the container to stage
		stage.addActor(container);
	}

	@Override
	public void render(float delta) {
		// clear screen
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);

		// draw the background
		stage.getBatch().begin();
		// The background is drawn opaque with blending off; blending is restored before end() so
		// stage.draw() renders actors with transparency.
		stage.getBatch().disableBlending();
		stage.getBatch().draw(AssetLoader.menuBackTexture, 0, 0, Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT);
		stage.getBatch().enableBlending();
		stage.getBatch().end();
		// draw stage
		stage.draw();
	}

	/**
	 * Applies the fixed game size to the viewport when the screen is shown; resize then applies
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
	public void resize(int width, int height)
	{
		// Recentres the camera after each window size change.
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
		// Called by the header listeners after the game has switched screens.
		stage.dispose();
	}

}
