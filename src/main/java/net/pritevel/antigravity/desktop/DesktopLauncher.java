/*
 * main creates the desktop play services, signs in, and passes the services into the game before
 * opening the window. configuration() is public and static so that other code can start the game
 * with the same window settings. It sets a fixed-size window from the game constants, with vsync
 * and a 60 fps foreground cap.
 */
package net.pritevel.antigravity.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import net.pritevel.antigravity.AntiGravityGame;
import net.pritevel.antigravity.Utils.Constants;
import net.pritevel.antigravity.Utils.PlayServices;

/**
 * Desktop start: opens a 1280x768 window on the game, signed in to the play services as a phone
 * launcher is.
 */
public class DesktopLauncher {

    public static Lwjgl3ApplicationConfiguration configuration() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("AntiGravity");
        config.setWindowedMode(Constants.GAME_WIDTH, Constants.GAME_HEIGHT);
        config.setResizable(false);
        config.useVsync(true);
        config.setForegroundFPS(60);
        return config;
    }

    public static void main(String[] args) {
        PlayServices playServices = new DesktopPlayServices();
        // Signing in happens before the game is built, so the game starts with signed-in services.
        playServices.signIn();
        new Lwjgl3Application(new AntiGravityGame(playServices), configuration());
    }
}
