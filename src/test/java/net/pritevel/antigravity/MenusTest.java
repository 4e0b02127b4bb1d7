/*
 * Drives the menus in the real game window through one GameDriver shared by the class. It checks
 * level locks on the grid, page turning in the paged level menu, help, and the leaderboard both
 * signed in and signed out. The paged menu is built by the test on a 1280x768 stretch viewport and
 * then set as the game's screen. The swipe helper sends a press, twenty drag steps, a release, and
 * a one-second wait so the pane can finish snapping. Tests that change sign-in state restore it
 * before they return.
 */
package net.pritevel.antigravity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Classes.GamePreferences;
import net.pritevel.antigravity.Controls.LevelScrollPane;
import net.pritevel.antigravity.Controls.MenuButtonSprite;
import net.pritevel.antigravity.Screens.HelpScreen;
import net.pritevel.antigravity.Screens.LeaderboardScreen;
import net.pritevel.antigravity.Screens.LevelInfoScreen;
import net.pritevel.antigravity.Screens.LevelsScreen;
import net.pritevel.antigravity.Screens.MenuScreen;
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
    /**
     * Static because the class-wide setup and teardown methods start and stop it.
     */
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
        // Preferences start empty here because the driver makes a new temporary folder for them.
        driver.run(() -> driver.game.setStartMenuScreen());
        driver.waitFor(StartMenuScreen.class, 5);
        driver.tap(text("start"));
        LevelsScreen grid = driver.waitFor(LevelsScreen.class, 5);
        // Counts every level button on the grid, whether locked or open.
        assertEquals(40, driver.all(actor -> actor instanceof MenuButtonSprite).size());
        assertEquals(0, (int) GameDriver.field(driver.all(level(1)).get(0), "locked"));
        // Level 2 reads 2, not the 0 of the open first level.
        assertEquals(2, (int) GameDriver.field(driver.all(level(2)).get(0), "locked"));

        driver.tap(level(2));
        // Tapping a locked level leaves the very same grid object showing.
        assertSame(grid, driver.screen());

        driver.tap(level(1));
        driver.waitFor(LevelInfoScreen.class, 5);
    }

    /** A finger put down on the middle of an actor and drawn sideways by dx, a frame a step. */
    private static void swipe(Actor from, int dx) throws Exception {
        // Turns the actor's centre into window coordinates with y pointing down, which are the
        // coordinates the input processor takes.
        Vector2 start = driver.run(() -> from.getStage().stageToScreenCoordinates(
                from.localToStageCoordinates(new Vector2(from.getWidth() / 2, from.getHeight() / 2))));
        driver.run(() -> Gdx.input.getInputProcessor().touchDown((int) start.x, (int) start.y, 0, Input.Buttons.LEFT));
        for (int step = 1; step <= 20; step++) {
            // dx is multiplied before dividing so the steps stay in whole pixels. For example,
            // with dx -800, step 10 lands at start.x - 400 and step 20 at start.x - 800.
            int x = (int) start.x + dx * step / 20;
            driver.run(() -> Gdx.input.getInputProcessor().touchDragged(x, (int) start.y, 0));
        }
        driver.run(() -> Gdx.input.getInputProcessor().touchUp((int) start.x + dx, (int) start.y, 0, Input.Buttons.LEFT));
        // The wait lets the pane snap to a page before the test reads its scroll.
        driver.sleep(1);
    }

    @Test
    public void thePagedLevelMenuOpensOnlyAnOpenLevelTappedAndNotOneSwipedFrom() throws Exception {
        // Stored progress of 2 leaves levels 1 and 2 open and level 3 locked.
        driver.run(() -> new GamePreferences().setLevel(2));
        // Built on the game thread, because a stage needs the GL context that lives there.
        MenuScreen menu = driver.run(() -> new MenuScreen(driver.game, new StretchViewport(1280, 768)));
        driver.run(() -> driver.game.setScreen(menu));
        driver.waitFor(MenuScreen.class, 5);
        LevelScrollPane pages = (LevelScrollPane) driver.all(actor -> actor instanceof LevelScrollPane).get(0);

        // A locked level on the first page must not open.
        driver.tap(level(3));
        assertSame(menu, driver.screen());

        // Swipes that start on open level 1 and on locked level 5 turn the page and open nothing.
        swipe(driver.all(level(1)).get(0), -800);
        assertSame(menu, driver.screen());
        // An 800-pixel drag on 1280-wide pages is 0.63 of a page, which act rounds up to scrollX
        // 1280.
        assertEquals(1280, driver.run(() -> pages.getScrollX()), 1);
        swipe(driver.all(level(5)).get(0), 800);
        assertSame(menu, driver.screen());
        // The swipe back returns the scroll to the first page at 0.
        assertEquals(0, driver.run(() -> pages.getScrollX()), 1);

        // A plain tap on an open level still opens its info screen.
        driver.tap(level(2));
        driver.waitFor(LevelInfoScreen.class, 5);
        assertTrue(driver.shows(text("Level: (2)")));
    }

    @Test
    public void helpShowsTheObjectsAndHomeLeadsBackToTheLevels() throws Exception {
        driver.run(() -> driver.game.setStartMenuScreen());
        driver.waitFor(StartMenuScreen.class, 5);
        driver.tap(text("help"));
        driver.waitFor(HelpScreen.class, 5);
        assertTrue(driver.shows(text("Egg-shaped rocks")));
        // Home on the help screen leads to the level grid.
        driver.tap(button(() -> AssetLoader.homeTexture));
        driver.waitFor(LevelsScreen.class, 5);
    }

    @Test
    public void signedInTheLeaderboardShowsTheLocalScoreAndChecksTheBestScore() throws Exception {
        driver.run(() -> new GamePreferences().setScore(1234));
        // Both the stored local score and the score sent to the services are set to 1234, so each
        // screen has a known value.
        driver.playServices.submitScore(1234);
        driver.run(() -> driver.game.setMenuScreen());
        driver.waitFor(LevelsScreen.class, 5);
        driver.tap(button(() -> AssetLoader.leaderboardTexture));
        driver.waitFor(LeaderboardScreen.class, 5);
        assertTrue(driver.shows(text("Local score: 1234")));

        driver.tap(text("check Hi scores"));
        // The desktop services write the best score to the log, and the driver captures it.
        assertTrue(driver.log.contains("PlayServices: best score 1234"));

        driver.tap(button(() -> AssetLoader.homeTexture));
        driver.waitFor(LevelsScreen.class, 5);
    }

    @Test
    public void signedOutTheLeaderboardSaysScoresAreNotAvailable() throws Exception {
        // Signed out before the leaderboard is built; finally signs back in so later tests see the
        // services signed in.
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
