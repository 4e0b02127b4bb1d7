package net.pritevel.antigravity;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import net.pritevel.antigravity.Bodies.Box;
import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Controls.MenuButtonSprite;
import net.pritevel.antigravity.Screens.GameScreen;
import net.pritevel.antigravity.Screens.LevelInfoScreen;
import net.pritevel.antigravity.Screens.StartScreen;
import net.pritevel.antigravity.desktop.DesktopLauncher;
import net.pritevel.antigravity.desktop.DesktopPlayServices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

/**
 * Runs the real game in the desktop window on its own thread, with preferences in a folder of its
 * own, and drives it by taps at screen points as a player would.
 */
public class GameDriver {
    public final DesktopPlayServices playServices = new DesktopPlayServices();
    public final AntiGravityGame game;
    public final File prefsDir;
    private final Thread thread;
    private volatile Throwable failure;
    /** Every line the game logs once it has started. */
    public final List<String> log = new CopyOnWriteArrayList<>();

    /** Starts the game and waits for the start screen that follows the logo. */
    public static GameDriver atStart() throws Exception {
        GameDriver driver = new GameDriver();
        driver.waitFor(StartScreen.class, 20);
        return driver;
    }

    public GameDriver() throws Exception {
        this(java.nio.file.Files.createTempDirectory("antigravity-prefs").toFile());
    }

    public GameDriver(File prefsDir) throws Exception {
        this.prefsDir = prefsDir;
        playServices.signIn();
        game = new AntiGravityGame(playServices);
        final Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
        config.setPreferencesConfig(prefsDir.getAbsolutePath(), Files.FileType.Absolute);
        thread = new Thread(() -> {
            try {
                new Lwjgl3Application(game, config);
            } catch (Throwable t) {
                failure = t;
            }
        }, "game");
        thread.start();
        long end = System.currentTimeMillis() + 30000;
        while (game.getScreen() == null) {
            check();
            if (System.currentTimeMillis() > end) fail("the game did not start");
            Thread.sleep(50);
        }
        run(() -> Gdx.app.setApplicationLogger(new Lwjgl3ApplicationLogger() {
            @Override
            public void log(String tag, String message) {
                log.add(tag + ": " + message);
                super.log(tag, message);
            }
        }));
    }

    /** Fails the test if the game thread has died. */
    public void check() {
        if (failure != null) throw new AssertionError("the game crashed", failure);
        if (!thread.isAlive()) fail("the game has stopped");
    }

    /** Runs code on the game thread between two frames and returns its result. */
    public <T> T run(Callable<T> code) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        check();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(code.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (!result.isDone()) {
            check();
            if (System.currentTimeMillis() > end) fail("the game thread did not answer");
            Thread.sleep(10);
        }
        return result.get(0, TimeUnit.SECONDS);
    }

    public void run(Runnable code) throws Exception {
        run(() -> {
            code.run();
            return null;
        });
    }

    public Screen screen() throws Exception {
        return run(() -> game.getScreen());
    }

    /** Waits until the given screen is showing, then lets it draw a few frames. */
    @SuppressWarnings("unchecked")
    public <T extends Screen> T waitFor(Class<T> type, float seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!type.isInstance(screen())) {
            if (System.currentTimeMillis() > end) fail("expected " + type.getSimpleName() + " but saw " + screen());
            Thread.sleep(50);
        }
        frames(3);
        return (T) screen();
    }

    public void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) run(() -> { });
    }

    public void sleep(float seconds) throws Exception {
        Thread.sleep((long) (seconds * 1000));
        check();
    }

    /** Waits up to the given time for a condition read on the game thread, and returns its last value. */
    public boolean until(Callable<Boolean> condition, float seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (!run(condition) && System.currentTimeMillis() < end) Thread.sleep(50);
        return run(condition);
    }

    /** A finger down and up at a window point (y down), each in its own frame. */
    public void tap(float x, float y) throws Exception {
        run(() -> Gdx.input.getInputProcessor().touchDown((int) x, (int) y, 0, Input.Buttons.LEFT));
        run(() -> Gdx.input.getInputProcessor().touchUp((int) x, (int) y, 0, Input.Buttons.LEFT));
        frames(2);
    }

    /** Taps the board cell at (row, col) of a level file. */
    public void tapCell(int row, int col) throws Exception {
        tap(64 * col + 32, 64 * row + 32);
    }

    /** Selects the box at one cell, taps the cell it should slide to, and lets it settle. */
    public void move(int row, int col, int toRow, int toCol, float settle) throws Exception {
        tapCell(row, col);
        tapCell(toRow, toCol);
        sleep(settle);
    }

    /** Opens a level's info screen, as the grid does, and takes its Next button to the board. */
    public GameScreen play(int level) throws Exception {
        run(() -> game.setLevelInfoScreen(level));
        waitFor(LevelInfoScreen.class, 5);
        tap(button(() -> AssetLoader.nextTexture));
        return waitFor(GameScreen.class, 5);
    }

    /**
     * Opens a board of a layout of the test's own, written as level 20 in the working folder, where
     * it stands before the shipped file: row 11 and the cells that `wall` takes (row, col) are
     * walls, the rest voids, then the records. Its checksum is not the shipped one, so the board
     * is opened as the info screen's Next would open it.
     */
    public GameScreen playLayout(BiPredicate<Integer, Integer> wall, int[]... records) throws Exception {
        File file = new File("data/level_20.bin");
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeUTF("author@levels.example");
            out.writeUTF("A layout of the tests.");
            out.writeUTF("easy");
            out.writeInt(20);
            out.writeInt(12);
            out.writeInt(20);
            for (int row = 0; row < 12; row++) {
                for (int col = 0; col < 20; col++) out.writeUTF(row == 11 || wall.test(row, col) ? "201" : "0");
            }
            for (int[] record : records) {
                out.writeInt(7);
                for (int n = 0; n < 7; n++) out.writeUTF(String.valueOf(n < record.length ? record[n] : 0));
            }
        }
        try {
            run(() -> game.setGameScreen(20));
            return waitFor(GameScreen.class, 5);
        } finally {
            file.delete();
        }
    }

    /** The boxes of one material left on the board. */
    public List<Box> boxes(String material) throws Exception {
        return run(() -> {
            List<Box> found = new ArrayList<>();
            for (Box box : GameDriver.<Array<Box>>field(game.getScreen(), "boxes")) {
                if (box.getMaterial().equals(material)) found.add(box);
            }
            return found;
        });
    }

    /** The board cell a box stands in, x the column and y the row counted up from the floor row. */
    public Vector2 cell(Box box) throws Exception {
        return run(() -> box.getGamePosition());
    }

    /** Forgets all progress and settings, as on a new install. */
    public void freshPreferences() throws Exception {
        run(() -> {
            Gdx.app.getPreferences("antigravity").clear();
            Gdx.app.getPreferences("antigravity").flush();
        });
    }

    /** The actors of the shown stage that match, in drawing order. */
    public List<Actor> all(Predicate<Actor> which) throws Exception {
        return run(() -> {
            List<Actor> found = new ArrayList<>();
            if (Gdx.input.getInputProcessor() instanceof Stage) {
                collect(((Stage) Gdx.input.getInputProcessor()).getRoot(), which, found);
            }
            return found;
        });
    }

    private static void collect(Actor actor, Predicate<Actor> which, List<Actor> found) {
        if (which.test(actor)) found.add(actor);
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) collect(child, which, found);
        }
    }

    public boolean shows(Predicate<Actor> which) throws Exception {
        return !all(which).isEmpty();
    }

    /** Taps the middle of the first actor of the shown stage that matches. */
    public void tap(Predicate<Actor> which) throws Exception {
        List<Actor> found = all(which);
        assertFalse("no such actor on " + screen(), found.isEmpty());
        tap(found.get(0));
    }

    public void tap(Actor actor) throws Exception {
        Vector2 point = run(() -> actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2))));
        tap(point.x, point.y);
    }

    public static Predicate<Actor> text(String part) {
        return actor -> actor instanceof Label && ((Label) actor).getText().toString().contains(part);
    }

    /** An image or image button drawn with the given atlas region. */
    public static Predicate<Actor> button(Callable<TextureRegion> region) {
        return actor -> {
            Drawable drawable = actor instanceof ImageButton ? ((ImageButton) actor).getStyle().imageUp
                    : actor instanceof Image ? ((Image) actor).getDrawable() : null;
            if (!(drawable instanceof TextureRegionDrawable)) return false;
            TextureRegion drawn = ((TextureRegionDrawable) drawable).getRegion();
            try {
                TextureRegion wanted = region.call();
                return drawn.getTexture() == wanted.getTexture() && drawn.getRegionX() == wanted.getRegionX()
                        && drawn.getRegionY() == wanted.getRegionY();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
    }

    /** The grid's button of one level. */
    public static Predicate<Actor> level(int number) {
        return actor -> {
            try {
                return actor instanceof MenuButtonSprite && (int) field(actor, "level") == number;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        };
    }

    /** Reads a private field of the game's own code, for what a player sees on the board. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (true) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) throw e;
            }
        }
    }

    public void close() throws Exception {
        if (thread.isAlive()) {
            Gdx.app.postRunnable(() -> Gdx.app.exit());
            thread.join(20000);
        }
    }
}
