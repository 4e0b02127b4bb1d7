/*
 * Exercises each kind of level object (wooden box, bomb and mud, converter, glue, laser, reversed
 * column, button and elevator, lever). Every test starts a level through one shared GameDriver,
 * acts on cells, and checks both the screen's object lists and, in most tests, that the level ends
 * solved. Every test begins with play or playLayout, because the game is launched once for the
 * whole class rather than per test. Body positions, gravity and glue flags are read inside
 * driver.run, and solved() is the common last step.
 */
package net.pritevel.antigravity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import net.pritevel.antigravity.Bodies.BiLever;
import net.pritevel.antigravity.Bodies.Box;
import net.pritevel.antigravity.Bodies.Button;
import net.pritevel.antigravity.Bodies.Elevator;
import net.pritevel.antigravity.Bodies.Mud;
import net.pritevel.antigravity.Screens.GameScreen;
import net.pritevel.antigravity.Screens.InBetweenScreen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each kind of object at work in the level that teaches it. */
public class ObjectsTest {
    /**
     * Shared by every test: created in start and closed in stop, so the tests run one after
     * another in a single game.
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

    /**
     * Ends a test whose level should be finished. It waits up to 20 for the InBetweenScreen and
     * requires its msgType field to be 1. The int cast makes assertEquals compare numbers instead
     * of boxed Objects.
     */
    private static void solved() throws Exception {
        InBetweenScreen screen = driver.waitFor(InBetweenScreen.class, 20);
        assertEquals(1, (int) GameDriver.field(screen, "msgType"));
    }

    @Test
    public void aWoodenBoxFillsAPitForTheCrystalToCross() throws Exception {
        driver.play(5);
        // Held from before the move so the same box can be located afterwards, where driver.cell
        // must report (10, 0) for it.
        Box wood = driver.boxes("wood").get(0);
        driver.move(10, 6, 10, 10, 2);
        assertEquals(new Vector2(10, 0), driver.cell(wood));
        driver.move(10, 2, 10, 14, 0);
        solved();
    }

    @Test
    public void aFallingBombBlastsTheMud() throws Exception {
        GameScreen screen = driver.play(6);
        // The screen's own Array reference is kept and its size is read again after the move. The
        // test expects one mud before the move, and none after it, with the bomb gone too.
        Array<Mud> muds = GameDriver.field(screen, "muds");
        assertEquals(1, muds.size);
        driver.move(8, 3, 8, 4, 2);
        assertEquals(0, muds.size);
        assertTrue(driver.boxes("bomb").isEmpty());
        driver.move(10, 1, 10, 6, 0);
        solved();
    }

    @Test
    public void theConverterTurnsWoodIntoABomb() throws Exception {
        GameScreen screen = driver.play(7);
        driver.move(8, 2, 8, 4, 2);
        assertTrue(driver.boxes("wood").isEmpty());
        // An empty mud list, not only an empty wood list, is what shows the wood turned into
        // something that blasts.
        assertEquals(0, GameDriver.<Array<Mud>>field(screen, "muds").size);
        driver.move(10, 1, 10, 6, 0);
        solved();
    }

    @Test
    public void glueSticksTheBoxItFallsOn() throws Exception {
        driver.play(8);
        driver.move(7, 2, 7, 3, 2);
        // The glue box itself disappears, and the wood it landed on must report getGlued as true.
        assertTrue(driver.boxes("glue").isEmpty());
        Box wood = driver.boxes("wood").get(0);
        assertTrue(driver.run(() -> wood.getGlued()));
        driver.move(10, 3, 10, 6, 0);
        solved();
    }

    @Test
    public void theLaserBurnsWoodOnceTheMetalBoxLeavesItsBeam() throws Exception {
        driver.play(9);
        // Lets the level run for sleep(0.5f) so the count below shows the wood still standing
        // while the metal box is in place.
        driver.sleep(0.5f);
        assertEquals(1, driver.boxes("wood").size());
        driver.move(9, 7, 9, 6, 2);
        // Once the metal box has moved, the wood is gone but the single metal box remains.
        assertTrue(driver.boxes("wood").isEmpty());
        assertEquals(1, driver.boxes("metal").size());
        driver.move(10, 3, 10, 5, 0);
        solved();
    }

    @Test
    public void theLaserBeamLeavesTheBatchColourAsItFoundIt() throws Exception {
        GameScreen screen = driver.play(9);
        // Draws a few frames so the beam is rendered before the colour is read. The cpy snapshot
        // keeps later frames from changing the value compared with WHITE.
        driver.frames(5);
        SpriteBatch batch = GameDriver.field(screen, "batch");
        assertEquals(Color.WHITE, driver.run(() -> batch.getColor().cpy()));
    }

    @Test
    public void aReversedColumnLiftsTheCrystalToTheFlag() throws Exception {
        driver.play(10);
        Box crystal = driver.boxes("crystal").get(0);
        driver.tapCell(10, 2);
        driver.tapCell(10, 4);
        driver.sleep(1);
        // After the two taps in column 10, the crystal's gravity must have become -1.
        assertEquals(-1, (int) driver.run(() -> crystal.getGravity()));
        solved();
    }

    @Test
    public void theButtonRaisesItsElevator() throws Exception {
        GameScreen screen = driver.play(11);
        Elevator elevator = GameDriver.<Array<Elevator>>field(screen, "elevators").first();
        // Starting height of the elevator's body, the reference for the rise check after the taps.
        float bottom = driver.run(() -> elevator.bodyA.getPosition().y);
        driver.tapCell(10, 1);
        driver.tapCell(10, 2);
        driver.sleep(1.5f);
        assertTrue(driver.run(() -> elevator.bodyA.getPosition().y) > bottom);
        solved();
    }

    @Test
    public void twoCrystalsLiftedIntoTheirFlagsTogetherBothCount() throws Exception {
        // The predicate matches no cell, and the int arrays are passed to playLayout as they
        // stand. A single move must finish the level, so both crystals have to count.
        driver.playLayout((row, col) -> false, new int[] {2, 0, 10, 1}, new int[] {-1, 1, 10, 2},
                new int[] {9, 2, 10, 5, 0, 0, -1}, new int[] {6, 0, 9, 5}, new int[] {6, 0, 9, 6},
                new int[] {7, 0, 7, 5}, new int[] {7, 0, 7, 6});
        driver.move(10, 1, 10, 2, 0);
        solved();
    }

    @Test
    public void glueThatSplashesOnAButtonLetsItsElevatorDown() throws Exception {
        // Only row 8, column 2 matches the predicate in this layout.
        GameScreen screen = driver.playLayout((row, col) -> row == 8 && col == 2, new int[] {5, 0, 7, 2},
                new int[] {-1, 1, 10, 3}, new int[] {9, 2, 10, 6, 0, 0, -1});
        Button button = GameDriver.<Array<Button>>field(screen, "btns").first();
        Elevator elevator = GameDriver.<Array<Elevator>>field(screen, "elevators").first();
        float bottom = driver.run(() -> elevator.bodyA.getPosition().y);
        driver.move(7, 2, 7, 3, 2);
        assertTrue(driver.boxes("glue").isEmpty());
        // After the glue lands, the button must read unpressed. The elevator then has up to 5 to
        // return within 0.01 of its starting height.
        assertFalse(driver.run(() -> button.isPressed));
        assertTrue(driver.until(() -> elevator.bodyA.getPosition().y < bottom + 0.01f, 5));
    }

    @Test
    public void theLeverSinksUnderTheCrystal() throws Exception {
        GameScreen screen = driver.play(12);
        BiLever lever = GameDriver.<Array<BiLever>>field(screen, "biLevers").first();
        // Lever height before the taps. After sleep(1.5f) it must be lower.
        float start = driver.run(() -> lever.bodyA.getPosition().y);
        driver.tapCell(9, 2);
        driver.tapCell(9, 4);
        driver.sleep(1.5f);
        assertTrue(driver.run(() -> lever.bodyA.getPosition().y) < start);
        solved();
    }

    @Test
    public void aLeverBalancesAgainWhileAGluedBoxHoldsAnEarlierLever() throws Exception {
        // Lever 1 carries a wood box on each arm, and the glue falling at load sticks the one on
        // arm A. Lever 2 sinks under the wood on its arm A, which then slides off onto column 12.
        GameScreen screen = driver.playLayout((row, col) -> row == 10 && (col == 0 || col == 3 || col > 5 && col < 10 || col > 14),
                new int[] {8, 1, 9, 1, 9, 4}, new int[] {8, 1, 9, 10, 9, 13},
                new int[] {2, 0, 9, 1}, new int[] {2, 0, 9, 4}, new int[] {5, 0, 7, 1}, new int[] {2, 0, 9, 10});
        // Index 1 is the second lever in the screen's list, the one whose balance this test
        // follows.
        BiLever second = GameDriver.<Array<BiLever>>field(screen, "biLevers").get(1);
        // Captured before the arm sinks: the height it must come back to at the end.
        float balanced = driver.run(() -> second.getBalancedPosition().y);
        // Arm A settles one cell down, on the floor.
        assertTrue(driver.until(() -> second.bodyA.getPosition().y < balanced - 0.31f, 10));
        assertTrue(driver.boxes("glue").isEmpty());
        List<Box> woods = driver.boxes("wood");
        // Any glued wood box passes. Which arm it sits on is not checked here.
        assertTrue(driver.run(() -> woods.stream().anyMatch(Box::getGlued)));

        // The wood bobs on the sunk arm, so it is tapped until it is taken.
        Object move = GameDriver.field(screen, "gVoid");
        // Taps at most 20 times and stops as soon as gVoid's boxBody field is set. The next tap,
        // on column 12, then places the taken wood there.
        for (int i = 0; i < 20 && GameDriver.field(move, "boxBody") == null; i++) driver.tapCell(10, 10);
        driver.tapCell(10, 12);
        // Freed of the wood, the second lever must return within 0.02 of its balanced height
        // within 5.
        assertTrue(driver.until(() -> Math.abs(second.bodyA.getPosition().y - balanced) < 0.02f, 5));
    }
}
