/*
 * Shows a centred logo, then after a fixed delay finishes asset loading and hands over to the
 * start screen. show schedules a one-shot Timer task three seconds ahead. The task calls the asset
 * manager's update until it reports everything loaded, asks the game for the start screen, and
 * then disposes this screen's stage.
 */
package net.pritevel.antigravity.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pritevel.antigravity.AntiGravityGame;
import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Utils.Constants;

public class SplashScreen implements Screen
{
	private Stage stage;
	private AntiGravityGame mainClass;

	public SplashScreen(AntiGravityGame game, Viewport viewport){
		stage = new Stage(viewport);
		stage.getViewport().apply(true);

		mainClass = game;

		// add actor - logo
		Image image = new Image(AssetLoader.logoTexture);
		// Centres the logo: for a 200-wide image in a 640-wide world, x = 320 − 100 = 220, and y
		// is found the same way from the heights.
		image.setPosition(Constants.VIRTUAL_WIDTH / 2.0f - image.getWidth() / 2.0f, Constants.VIRTUAL_HEIGHT / 2.0f - image.getHeight() / 2.0f);
		stage.addActor(image);
	}

	@Override
	public void show()
	{
		// update viewport
		stage.getViewport().update(Constants.GAME_WIDTH, Constants.GAME_HEIGHT, true);
		stage.getCamera().update();

		// deferred task
		float loadingDelay = 3.0f;
		// A new task is scheduled on every show call, and each one runs once after loadingDelay
		// seconds.
		Timer.schedule(new Timer.Task()
		{
			@Override
			public void run()
			{
				// loading the data
				// you need to call this method every frame until it returns
				// 		true
				do {
				    // The loop logs once per update() step and ends only when update() returns
				    // true, so the task returns only after all queued assets are loaded.
				    Gdx.app.log("SplashScreen", "loading...");
				}
				while(!AssetLoader.gAssetManager.update());
				// finish loading
				mainClass.setStartScreen();
				// release the memory
				SplashScreen.this.dispose();
			}
		}, loadingDelay);
	}

	@Override
	public void render(float delta)
	{
		// clear screen
		Gdx.gl.glClearColor(255, 255, 255, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.getCamera().update();
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height)
	{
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
		// Called from the task once the start screen is set.
		stage.dispose();
	}

}
