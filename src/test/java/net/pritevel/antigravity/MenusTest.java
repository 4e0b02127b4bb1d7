package net.pritevel.antigravity;

import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Classes.GamePreferences;
import net.pritevel.antigravity.Controls.MenuButtonSprite;
import net.pritevel.antigravity.Screens.HelpScreen;
import net.pritevel.antigravity.Screens.LeaderboardScreen;
import net.pritevel.antigravity.Screens.LevelInfoScreen;
import net.pritevel.antigravity.Screens.LevelsScreen;
import net.pritevel.antigravity.Screens.StartMenuScreen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static net.pritevel.antigravity.GameDriver.button;
import static net.pritevel.antigravity.GameDriver.level;
import static net.pritevel.antigravity.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MenusTest {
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
    public void theLevelGridOpensOnlyTheFirstLevelOnFreshPreferences() throws Exception {
        driver.run(() -> driver.game.setStartMenuScreen());
        driver.waitFor(StartMenuScreen.class, 5);
        driver.tap(text("start"));
        LevelsScreen grid = driver.waitFor(LevelsScreen.class, 5);
        assertEquals(40, driver.all(actor -> actor instanceof MenuButtonSprite).size());
        assertEquals(0, (int) GameDriver.field(driver.all(level(1)).get(0), "locked"));
        assertEquals(2, (int) GameDriver.field(driver.all(level(2)).get(0), "locked"));

        driver.tap(level(2));
        assertSame(grid, driver.screen());

        driver.tap(level(1));
        driver.waitFor(LevelInfoScreen.class, 5);
    }

    @Test
    public void helpShowsTheObjectsAndHomeLeadsBackToTheLevels() throws Exception {
        driver.run(() -> driver.game.setStartMenuScreen());
        driver.waitFor(StartMenuScreen.class, 5);
        driver.tap(text("help"));
        driver.waitFor(HelpScreen.class, 5);
        assertTrue(driver.shows(text("Egg-shaped rocks")));
        driver.tap(button(() -> AssetLoader.homeTexture));
        driver.waitFor(LevelsScreen.class, 5);
    }

    @Test
    public void signedInTheLeaderboardShowsTheLocalScoreAndChecksTheBestScore() throws Exception {
        driver.run(() -> new GamePreferences().setScore(1234));
        driver.playServices.submitScore(1234);
        driver.run(() -> driver.game.setMenuScreen());
        driver.waitFor(LevelsScreen.class, 5);
        driver.tap(button(() -> AssetLoader.leaderboardTexture));
        driver.waitFor(LeaderboardScreen.class, 5);
        assertTrue(driver.shows(text("Local score: 1234")));

        driver.tap(text("check Hi scores"));
        assertTrue(driver.log.contains("PlayServices: best score 1234"));

        driver.tap(button(() -> AssetLoader.homeTexture));
        driver.waitFor(LevelsScreen.class, 5);
    }

    @Test
    public void signedOutTheLeaderboardSaysScoresAreNotAvailable() throws Exception {
        driver.playServices.signOut();
        try {
            driver.run(() -> driver.game.setLeaderboardScreen());
            driver.waitFor(LeaderboardScreen.class, 5);
            assertTrue(driver.shows(text("Leaderboard scores are not available")));
            assertFalse(driver.shows(text("check Hi scores")));
        } finally {
            driver.playServices.signIn();
        }
    }
}
