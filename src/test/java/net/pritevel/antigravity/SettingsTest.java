/*
 * Checks the settings screen and saved preferences. Two checkboxes that start ticked and are
 * unticked must stay unticked after the game is closed and started again on the same preferences
 * directory. Stored level scores must come back in saving order. Each test builds its own
 * GameDriver and closes it in a finally block, so a failing assertion still shuts the game down.
 */
package net.pritevel.antigravity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Classes.GamePreferences;
import net.pritevel.antigravity.Screens.LevelsScreen;
import net.pritevel.antigravity.Screens.SettingsScreen;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static net.pritevel.antigravity.GameDriver.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest {

    /**
     * Returns to the menu, waits for the levels screen and taps the button drawn with the settings
     * texture. It then gathers the CheckBox actors on the settings screen and requires exactly
     * two, which the tests address by index.
     */
    private static List<Actor> openSettings(GameDriver driver) throws Exception {
        driver.run(() -> driver.game.setMenuScreen());
        driver.waitFor(LevelsScreen.class, 5);
        driver.tap(button(() -> AssetLoader.settingsTexture));
        driver.waitFor(SettingsScreen.class, 5);
        List<Actor> boxes = driver.all(actor -> actor instanceof CheckBox);
        assertEquals(2, boxes.size());
        return boxes;
    }

    @Test
    public void theSoundAndMusicBoxesPersistAcrossARestart() throws Exception {
        GameDriver driver = GameDriver.atStart();
        // Declared outside the try so the texture can still be checked after close.
        Texture atlasPage;
        try {
            atlasPage = driver.run(() -> AssetLoader.checkOnTexture.getTexture());
            List<Actor> boxes = openSettings(driver);
            assertTrue(((CheckBox) boxes.get(0)).isChecked());
            assertTrue(((CheckBox) boxes.get(1)).isChecked());
            // Both boxes start ticked, so one tap each unticks them.
            driver.tap(boxes.get(0));
            driver.tap(boxes.get(1));
            driver.tap(button(() -> AssetLoader.homeTexture));
            driver.waitFor(LevelsScreen.class, 5);
        } finally {
            driver.close();
        }
        // Leaving the game frees the atlas textures behind its images.
        assertEquals(0, atlasPage.getTextureObjectHandle());

        // Reuses the first driver's prefsDir, so the new game reads what the first one stored.
        GameDriver restarted = new GameDriver(driver.prefsDir);
        try {
            restarted.waitFor(net.pritevel.antigravity.Screens.StartScreen.class, 20);
            List<Actor> boxes = openSettings(restarted);
            assertFalse(((CheckBox) boxes.get(0)).isChecked());
            assertFalse(((CheckBox) boxes.get(1)).isChecked());
            // Reads the stored flags through GamePreferences as well as through the checkboxes.
            assertFalse(restarted.run(() -> new GamePreferences().isSoundEffectsEnabled()));
            assertFalse(restarted.run(() -> new GamePreferences().isMusicEnabled()));
        } finally {
            restarted.close();
        }
    }

    @Test
    public void levelScoresAppendInTheOrderTheyAreSaved() throws Exception {
        GameDriver driver = new GameDriver();
        try {
            List<Integer> scores = driver.run(() -> {
                GamePreferences preferences = new GamePreferences();
                // Saving 7, then 3, then 7 must give back [7, 3, 7], so duplicates are kept and
                // nothing is sorted.
                preferences.setSpecificLevelScore(7);
                preferences.setSpecificLevelScore(3);
                preferences.setSpecificLevelScore(7);
                return preferences.getSpecificLevelScore();
            });
            assertEquals(Arrays.asList(7, 3, 7), scores);
        } finally {
            driver.close();
        }
    }
}
