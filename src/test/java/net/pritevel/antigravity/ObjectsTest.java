package net.pritevel.antigravity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import net.pritevel.antigravity.Bodies.BiLever;
import net.pritevel.antigravity.Bodies.Box;
import net.pritevel.antigravity.Bodies.Elevator;
import net.pritevel.antigravity.Bodies.Mud;
import net.pritevel.antigravity.Screens.GameScreen;
import net.pritevel.antigravity.Screens.InBetweenScreen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Each kind of object at work in the level that teaches it. */
public class ObjectsTest {
    private static GameDriver driver;

    @BeforeClass
    public static void start() throws Exception {
        driver = GameDriver.atStart();
    }

    @AfterClass
    public static void stop() throws Exception {
        driver.close();
    }

    private static void solved() throws Exception {
        InBetweenScreen screen = driver.waitFor(InBetweenScreen.class, 20);
        assertEquals(1, (int) GameDriver.field(screen, "msgType"));
    }

    @Test
    public void aWoodenBoxFillsAPitForTheCrystalToCross() throws Exception {
        driver.play(5);
        Box wood = driver.boxes("wood").get(0);
        driver.move(10, 6, 10, 10, 2);
        assertEquals(new Vector2(10, 0), driver.cell(wood));
        driver.move(10, 2, 10, 14, 0);
        solved();
    }

    @Test
    public void aFallingBombBlastsTheMud() throws Exception {
        GameScreen screen = driver.play(6);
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
        assertEquals(0, GameDriver.<Array<Mud>>field(screen, "muds").size);
        driver.move(10, 1, 10, 6, 0);
        solved();
    }

    @Test
    public void glueSticksTheBoxItFallsOn() throws Exception {
        driver.play(8);
        driver.move(7, 2, 7, 3, 2);
        assertTrue(driver.boxes("glue").isEmpty());
        Box wood = driver.boxes("wood").get(0);
        assertTrue(driver.run(() -> wood.getGlued()));
        driver.move(10, 3, 10, 6, 0);
        solved();
    }

    @Test
    public void theLaserBurnsWoodOnceTheMetalBoxLeavesItsBeam() throws Exception {
        driver.play(9);
        driver.sleep(0.5f);
        assertEquals(1, driver.boxes("wood").size());
        driver.move(9, 7, 9, 6, 2);
        assertTrue(driver.boxes("wood").isEmpty());
        assertEquals(1, driver.boxes("metal").size());
        driver.move(10, 3, 10, 5, 0);
        solved();
    }

    @Test
    public void theLaserBeamLeavesTheBatchColourAsItFoundIt() throws Exception {
        GameScreen screen = driver.play(9);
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
        assertEquals(-1, (int) driver.run(() -> crystal.getGravity()));
        solved();
    }

    @Test
    public void theButtonRaisesItsElevator() throws Exception {
        GameScreen screen = driver.play(11);
        Elevator elevator = GameDriver.<Array<Elevator>>field(screen, "elevators").first();
        float bottom = driver.run(() -> elevator.bodyA.getPosition().y);
        driver.tapCell(10, 1);
        driver.tapCell(10, 2);
        driver.sleep(1.5f);
        assertTrue(driver.run(() -> elevator.bodyA.getPosition().y) > bottom);
        solved();
    }

    @Test
    public void theLeverSinksUnderTheCrystal() throws Exception {
        GameScreen screen = driver.play(12);
        BiLever lever = GameDriver.<Array<BiLever>>field(screen, "biLevers").first();
        float start = driver.run(() -> lever.bodyA.getPosition().y);
        driver.tapCell(9, 2);
        driver.tapCell(9, 4);
        driver.sleep(1.5f);
        assertTrue(driver.run(() -> lever.bodyA.getPosition().y) < start);
        solved();
    }
}
