/*
 * Game class that owns one shared StretchViewport and switches between screens. create loads
 * assets through AssetLoader, then shows the splash screen. Each setter builds a fresh screen and
 * hands it to libGDX Game.setScreen, which hides the previous screen and shows the new one.
 * dispose releases the loaded assets before Game's own disposal runs.
 */
package net.pritevel.antigravity;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Screens.EndGameScreen;
import net.pritevel.antigravity.Screens.GameScreen;
import net.pritevel.antigravity.Screens.HelpScreen;
import net.pritevel.antigravity.Screens.InBetweenScreen;
import net.pritevel.antigravity.Screens.LeaderboardScreen;
import net.pritevel.antigravity.Screens.LevelInfoScreen;
import net.pritevel.antigravity.Screens.LevelsScreen;
import net.pritevel.antigravity.Screens.SettingsScreen;
import net.pritevel.antigravity.Screens.SplashScreen;
import net.pritevel.antigravity.Screens.StartMenuScreen;
import net.pritevel.antigravity.Screens.StartScreen;
import net.pritevel.antigravity.Utils.Constants;
import net.pritevel.antigravity.Utils.PlayServices;

public class AntiGravityGame extends Game implements ApplicationListener {
	private final Viewport viewport;
	/**
	 * Static, so it is shared across instances and replaced whenever a game is constructed.
	 */
	public static PlayServices playServices;

	/**
	 * Each screen field holds only the latest instance and is overwritten with a new object on
	 * every call of its setter.
	 */
	private SplashScreen splashScreen;
	private StartScreen startScreen;
	private StartMenuScreen startMenuScreen;
	private LevelsScreen levelsScreen;
    private GameScreen gameScreen;
    private SettingsScreen settingsScreen;
	private EndGameScreen endGameScreen;
    private HelpScreen helpScreen;
    private LeaderboardScreen leaderboardScreen;
	private InBetweenScreen inBetweenScreen;
	private LevelInfoScreen levelInfoScreen;

	public AntiGravityGame(PlayServices service) {
		// Stretches the virtual size to fill the window, so the aspect ratio is not kept.
		viewport = new StretchViewport(Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT);
		playServices = service;
	}

	@Override
	public void create () {
		setSplashScreen();
	}

	public void setSplashScreen() {
		// Loading happens before the splash screen is created so its textures exist; calling this
		// method again runs the load again.
		AssetLoader.load();
		splashScreen = new SplashScreen(this, viewport);
		setScreen(splashScreen);
	}

	public void setStartScreen() {
		startScreen = new StartScreen(this, viewport);
		setScreen(startScreen);
	}

	public void setStartMenuScreen() {
		startMenuScreen = new StartMenuScreen(this, viewport);
		setScreen(startMenuScreen);
	}

	public void setMenuScreen() {
		levelsScreen = new LevelsScreen(this, viewport);
		setScreen(levelsScreen);
	}

	public void setSettingsScreen() {
		settingsScreen = new SettingsScreen(this, viewport);
		setScreen(settingsScreen);
	}

	public void setHelpScreen() {
		helpScreen = new HelpScreen(this, viewport);
		setScreen(helpScreen);
	}

	public void setLeaderboardScreen() {
		leaderboardScreen = new LeaderboardScreen(this, viewport);
		setScreen(leaderboardScreen);
	}

	public void setInBetweenScreen(int msgType, int level) {
		// msgType and level are passed through unchanged; their meaning is decided by
		// InBetweenScreen.
		inBetweenScreen = new InBetweenScreen(this, msgType, level, viewport);
		setScreen(inBetweenScreen);
	}

	public void setLevelInfoScreen(int level) {
		levelInfoScreen = new LevelInfoScreen(this, level, viewport);
		setScreen(levelInfoScreen);
	}

	public void setEndGameScreen() {
		endGameScreen = new EndGameScreen(this, viewport);
		setScreen(endGameScreen);
	}

	public void setGameScreen(int level) {
		// GameScreen is the only screen built without the shared viewport.
		gameScreen = new GameScreen(this, level);
		setScreen(gameScreen);
	}

	@Override
	public void dispose () {
        // dispose off all graphics
        AssetLoader.dispose();
		// Assets are freed first, then Game.dispose hides the current screen.
		super.dispose();
	}

	@Override
	public void render () {
		// Game.render forwards each frame, with the frame delta time, to the current screen.
		super.render();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}
}
