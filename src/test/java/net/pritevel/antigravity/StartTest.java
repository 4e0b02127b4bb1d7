/*
 * Follows the launch sequence. The splash screen's first actor must be an image of the logo
 * texture. Then the start screen appears, and a tap at (200, 600) opens the start menu, which must
 * show the title, start and help texts.
 */
package net.pritevel.antigravity;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Screens.SplashScreen;
import net.pritevel.antigravity.Screens.StartMenuScreen;
import net.pritevel.antigravity.Screens.StartScreen;

import org.junit.Test;

import static net.pritevel.antigravity.GameDriver.text;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest {

    @Test
    public void theLogoLeadsToTheStartScreenWhoseTapOpensTheStartMenu() throws Exception {
        GameDriver driver = new GameDriver();
        try {
            SplashScreen splash = driver.waitFor(SplashScreen.class, 5);
            Stage splashStage = GameDriver.field(splash, "stage");
            // The logo is taken as the first actor on the splash stage. assertSame then requires
            // the very texture object AssetLoader holds, not an equal one.
            Image logo = driver.run(() -> (Image) splashStage.getActors().first());
            assertSame(AssetLoader.logoTexture,
                    ((TextureRegionDrawable) logo.getDrawable()).getRegion().getTexture());

            // Allows up to 20 for the splash to hand over before tapping.
            driver.waitFor(StartScreen.class, 20);
            driver.tap(200, 600);
            driver.waitFor(StartMenuScreen.class, 5);
            assertTrue(driver.shows(text("AntiGravity")));
            assertTrue(driver.shows(text("start")));
            assertTrue(driver.shows(text("help")));
        } finally {
            driver.close();
        }
    }
}
