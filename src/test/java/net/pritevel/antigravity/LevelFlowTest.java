/*
 * Plays whole levels in the real game window through one GameDriver. The driver is started once
 * before the class and closed after it, so every test shares the same game and preferences folder.
 * Tests that depend on saved progress clear the preferences first. Others open screens directly
 * through game calls or GameDriver.play, which goes through the info screen and not through the
 * grid. Each test follows a screen sequence with waitFor and reads labels, buttons, preferences,
 * private fields and the captured log.
 */
package net.pritevel.antigravity;

import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Screens.EndGameScreen;
import net.pritevel.antigravity.Screens.InBetweenScreen;
import net.pritevel.antigravity.Screens.LeaderboardScreen;
import net.pritevel.antigravity.Screens.LevelInfoScreen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import net.pritevel.antigravity.Bodies.Box;

import net.pritevel.antigravity.Classes.GamePreferences;
import net.pritevel.antigravity.Classes.SoundControl;
import net.pritevel.antigravity.Screens.GameScreen;
import net.pritevel.antigravity.Screens.LevelsScreen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static net.pritevel.antigravity.GameDriver.button;
import static net.pritevel.antigravity.GameDriver.level;
import static net.pritevel.antigravity.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LevelFlowTest {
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
    public void solvingLevelOneSavesItsStarsScoreAndProgress() throws Exception {
        // Cleared so that the saved level score list and the total score start from nothing.
        driver.freshPreferences();
        driver.run(() -> driver.game.setMenuScreen());
        driver.waitFor(LevelsScreen.class, 5);
        // Goes through the grid, as a player would, and not through a direct call.
        driver.tap(level(1));
        driver.waitFor(LevelInfoScreen.class, 5);
        assertTrue(driver.shows(text("Level: (1)")));
        assertTrue(driver.shows(text("Difficulty: easy")));
        assertTrue(driver.shows(text("Slide the crystal")));
        driver.tap(button(() -> AssetLoader.nextTexture));
        driver.waitFor(GameScreen.class, 5);

        // The settle time is 0 because the waitFor on the next line waits for the result screen.
        driver.move(10, 2, 10, 5, 0);
        driver.waitFor(InBetweenScreen.class, 20);
        assertTrue(driver.shows(text("Level 1 has been solved!")));
        // Well under the 90 s of an easy level's first star, so all ten are earned.
        assertEquals(Arrays.asList(10), driver.run(() -> new GamePreferences().getSpecificLevelScore()));
        // Index 9 of the earnings images is the one that should show for the score of 10 saved
        // above.
        assertTrue(driver.shows(button(() -> AssetLoader.earningsTexture.get(9))));
        assertEquals(1010, (int) driver.run(() -> new GamePreferences().getScore()));
        // The driver's log catches this line from the desktop play services.
        assertTrue(driver.log.contains("PlayServices: submitScore 1010"));

        driver.tap(button(() -> AssetLoader.nextTexture));
        driver.waitFor(LevelInfoScreen.class, 5);
        assertTrue(driver.shows(text("Level: (2)")));
        driver.tap(button(() -> AssetLoader.homeTexture));
        driver.waitFor(LevelsScreen.class, 5);
        assertEquals(10, (int) GameDriver.field(driver.all(level(1)).get(0), "score"));
        // A locked value of 0 is the one the first level has on fresh preferences, so level 2 is
        // now open.
        assertEquals(0, (int) GameDriver.field(driver.all(level(2)).get(0), "locked"));
        driver.tap(button(() -> AssetLoader.leaderboardTexture));
        driver.waitFor(LeaderboardScreen.class, 5);
        assertTrue(driver.shows(text("Local score: 1010")));
    }

    @Test
    public void aChangedLevelFileIsReportedCorruptedWithNoWayIn() throws Exception {
        byte[] level = new byte[8192];
        int length;
        try (InputStream in = getClass().getResourceAsStream("/data/level_02.bin")) {
            // length records how many bytes were read, so only those bytes are written back below.
            length = in.read(level);
        }
        // The first letter of the goal text, behind the user and the goal's length.
        level[2 + "author@levels.example".length() + 2] ^= 1;
        // A file in the working folder stands before the one on the classpath.
        File changed = new File("data/level_02.bin");
        changed.getParentFile().mkdirs();
        // Only the bytes read are written, not the rest of the 8192-byte buffer.
        Files.write(changed.toPath(), Arrays.copyOf(level, length));
        try {
            driver.run(() -> driver.game.setLevelInfoScreen(2));
            driver.waitFor(LevelInfoScreen.class, 5);
            // Flipping one bit of the goal text is enough for the info screen to reject the file.
            assertTrue(driver.shows(text("Level corrupted, please contact admin.")));
            assertFalse(driver.shows(button(() -> AssetLoader.nextTexture)));
        } finally {
            // Deleted in finally, so later tests read the shipped level 2 again.
            changed.delete();
        }
    }

    @Test
    public void aBlownUpCrystalLosesTheLevelAndNextReplaysIt() throws Exception {
        driver.play(6);
        // Waits 2 s so the first slide can finish before the next box is picked; the second move
        // needs no wait because the result screen is waited for.
        driver.move(10, 1, 10, 3, 2);
        driver.move(8, 3, 8, 4, 0);
        driver.waitFor(InBetweenScreen.class, 20);
        assertTrue(driver.shows(text("didn't complete")));
        driver.tap(button(() -> AssetLoader.nextTexture));
        driver.waitFor(LevelInfoScreen.class, 5);
        assertTrue(driver.shows(text("Level: (6)")));
        driver.tap(button(() -> AssetLoader.nextTexture));
        GameScreen replay = driver.waitFor(GameScreen.class, 5);
        // Reads the private field, which shows that Next after a loss reopened level 6 rather than
        // moving on.
        assertEquals(6, (int) GameDriver.field(replay, "currentLevel"));
    }

    @Test
    public void aCrystalThatReachesItsFlagAfterTheLossSavesNoProgress() throws Exception {
        // Cleared so the zero checks below would show any progress the loss wrongly saved.
        driver.freshPreferences();
        // The laser burns the crystal on the floor at once; the other falls into its flag after.
        driver.playLayout((row, col) -> false, new int[] {6, 0, 2, 3}, new int[] {7, 0, 10, 3},
                new int[] {6, 0, 10, 10}, new int[] {10, -1, 10, 12});
        driver.waitFor(InBetweenScreen.class, 20);
        assertTrue(driver.shows(text("didn't complete")));
        // Both stored values stay 0 after the loss, even though a crystal reached its flag later.
        assertEquals(0, (int) driver.run(() -> new GamePreferences().getLevel()));
        assertEquals(0, (int) driver.run(() -> new GamePreferences().getScore()));
    }

    @Test
    public void solvingTheLastLevelLeadsToTheEndScreenAndTheLeaderboard() throws Exception {
        driver.freshPreferences();
        // Progress is stored at level 40 before playing it.
        driver.run(() -> new GamePreferences().setLevel(40));
        driver.play(40);
        driver.move(7, 2, 7, 3, 2);
        driver.move(10, 3, 10, 6, 5);
        driver.move(6, 10, 6, 13, 2.5f);
        // The settle times let each slide and fall finish before the next tap; the last move waits
        // 0 because the result screen is waited for.
        driver.move(10, 6, 10, 16, 0);
        driver.waitFor(InBetweenScreen.class, 20);
        assertTrue(driver.shows(text("Level 40 has been solved!")));
        driver.tap(button(() -> AssetLoader.nextTexture));
        // After the last level, Next leads to the end screen instead of another level's info
        // screen, and its own Next then leads to the leaderboard.
        driver.waitFor(EndGameScreen.class, 5);
        assertTrue(driver.shows(text("Congratulations!")));
        driver.tap(button(() -> AssetLoader.nextTexture));
        driver.waitFor(LeaderboardScreen.class, 5);
    }

    @Test
    public void theHudReloadsTheBoardSwitchesMusicAndSoundForGoodAndGoesHome() throws Exception {
        driver.freshPreferences();
        // HUD buttons are tapped as board cells in row 0. For example, cell (0,3) is the window
        // point (224, 32) in 64-pixel cells.
        GameScreen screen = driver.play(1);
        driver.move(10, 2, 10, 4, 1.5f);
        // Row 10 lies one above floor row 11, so the crystal is at column 4, y 1.
        assertEquals(new Vector2(4, 1), driver.cell(driver.boxes("crystal").get(0)));
        driver.tapCell(0, 3);
        // The tap at (0,3) reloaded the board and put the crystal back at column 2.
        assertEquals(new Vector2(2, 1), driver.cell(driver.boxes("crystal").get(0)));

        // Cells (0,16) and (0,18) turn music and sound off.
        driver.tapCell(0, 16);
        driver.tapCell(0, 18);
        assertFalse(GameDriver.field(screen, "isMusicEnabled"));
        assertFalse(GameDriver.<SoundControl>field(screen, "soundControl").getIsSoundEnabled());

        // Cell (0,1) leads back to the level grid.
        driver.tapCell(0, 1);
        driver.waitFor(LevelsScreen.class, 5);
        GameScreen again = driver.play(1);
        // A new board starts with both off, so the switches were kept between boards.
        assertFalse(GameDriver.field(again, "isMusicEnabled"));
        assertFalse(GameDriver.field(again, "isSoundEnabled"));
        driver.tapCell(0, 16);
        driver.tapCell(0, 18);
        // Tapping the same two cells again turns both back on in the stored preferences.
        assertTrue(driver.run(() -> new GamePreferences().isMusicEnabled()));
        assertTrue(driver.run(() -> new GamePreferences().isSoundEffectsEnabled()));

        // Menu right after a win leaves the pending solved screen behind.
        driver.move(10, 2, 10, 5, 0);
        // An empty box list shows that the winning move has finished.
        assertTrue(driver.until(() -> GameDriver.<Array<Box>>field(again, "boxes").size == 0, 10));
        driver.tapCell(0, 1);
        driver.waitFor(LevelsScreen.class, 5);
        // Waits 2.5 s and then checks the grid is still showing, so a solved screen queued by the
        // win did not replace it.
        driver.sleep(2.5f);
        assertTrue(driver.screen() instanceof LevelsScreen);
    }

    @Test
    public void theSolvedScreenShowsWithNoSavedProgress() throws Exception {
        driver.freshPreferences();
        // Fresh preferences hold no saved score, and the solved screen must still build and show
        // its text.
        driver.run(() -> driver.game.setInBetweenScreen(1, 1));
        driver.waitFor(InBetweenScreen.class, 5);
        assertTrue(driver.shows(text("Level 1 has been solved!")));
    }

    @Test
    public void aQuickNextOnTheLevelEndScreenOutlivesItsPendingSound() throws Exception {
        driver.run(() -> driver.game.setInBetweenScreen(0, 1));
        driver.waitFor(InBetweenScreen.class, 5);
        // Next is tapped at once, before the screen's pending sound has played.
        driver.tap(button(() -> AssetLoader.nextTexture));
        driver.waitFor(LevelInfoScreen.class, 5);
        driver.sleep(1);
        // There are no asserts: the sleep and the frames run the driver's check, which fails the
        // test if the game thread crashed or stopped.
        driver.frames(3);
    }

    @Test
    public void aQuickNextOnTheEndScreenOutlivesItsPendingSound() throws Exception {
        driver.run(() -> driver.game.setEndGameScreen());
        driver.waitFor(EndGameScreen.class, 5);
        // Next is tapped right away, so any sound still pending fires after the end screen has
        // been left.
        driver.tap(button(() -> AssetLoader.nextTexture));
        driver.waitFor(LeaderboardScreen.class, 5);
        driver.sleep(1);
        driver.frames(3);
    }
}
