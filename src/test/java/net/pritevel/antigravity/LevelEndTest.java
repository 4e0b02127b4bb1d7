package net.pritevel.antigravity;

import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Screens.EndGameScreen;
import net.pritevel.antigravity.Screens.InBetweenScreen;
import net.pritevel.antigravity.Screens.LeaderboardScreen;
import net.pritevel.antigravity.Screens.LevelInfoScreen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static net.pritevel.antigravity.GameDriver.button;

public class LevelEndTest {
    private static GameDriver driver;

    @BeforeClass
    public static void start() throws Exception {
        driver = GameDriver.atStart();
    }

    @AfterClass
    public static void stop() throws Exception {
        driver.close();
    }

    @Test
    public void aQuickNextOnTheLevelEndScreenOutlivesItsPendingSound() throws Exception {
        driver.run(() -> driver.game.setInBetweenScreen(0, 1));
        driver.waitFor(InBetweenScreen.class, 5);
        driver.tap(button(() -> AssetLoader.nextTexture));
        driver.waitFor(LevelInfoScreen.class, 5);
        driver.sleep(1);
        driver.frames(3);
    }

    @Test
    public void aQuickNextOnTheEndScreenOutlivesItsPendingSound() throws Exception {
        driver.run(() -> driver.game.setEndGameScreen());
        driver.waitFor(EndGameScreen.class, 5);
        driver.tap(button(() -> AssetLoader.nextTexture));
        driver.waitFor(LeaderboardScreen.class, 5);
        driver.sleep(1);
        driver.frames(3);
    }
}
