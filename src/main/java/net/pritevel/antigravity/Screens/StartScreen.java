/*
 * Shows a full-screen background on a stage built on the given viewport. The constructor makes
 * that stage the input processor and adds a touch listener to the whole stage; a touch asks the
 * game for the start-menu screen and then frees this screen's stage. Each frame clears to black,
 * draws the start texture over the virtual area, and then draws the stage on top. show and resize
 * update the viewport with the camera centred.
 */
package net.pritevel.antigravity.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pritevel.antigravity.AntiGravityGame;
import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Utils.Constants;

/**
 * Shows the start background; a tap anywhere leads to the start menu.
 */
public class StartScreen implements Screen
{
	private Stage stage;
	private AntiGravityGame mainClass;

	public StartScreen(AntiGravityGame game, Viewport viewport){
		stage = new Stage(viewport);
		// Passing true centres the camera on the viewport before anything is drawn.
		stage.getViewport().apply(true);

		mainClass = game;

		// Without this line, taps would never reach the stage listener below.
		Gdx.input.setInputProcessor(stage);
		// The stage itself takes the tap, so no actor is needed under the touch point.
		stage.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// The game switches screens before this screen frees its stage.
				mainClass.setStartMenuScreen();
				// release the memory
				StartScreen.this.dispose();
				// Returning true marks the touch as handled by this listener.
				return true;
			}
		});
	}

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
		// Actors update before the frame is drawn.
		stage.act(delta);
		// draw the background
		stage.getBatch().begin();
		// Blending is off only for the background, which covers the whole virtual area. It is
		// turned back on before end, because stage.draw below uses the same batch.
		stage.getBatch().disableBlending();
		stage.getBatch().draw(AssetLoader.startBackTexture, 0, 0, Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT);
		stage.getBatch().enableBlending();
		stage.getBatch().end();

		// Drawn after the background so that actors appear over it.
		stage.draw();
	}

	@Override
	public void resize(int width, int height)
	{
		// Keeps the camera centred after the window changes size.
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
		stage.dispose();
	}

}
