/*
 * Runs one level of a grid puzzle on a Box2D world. loadLevel reads a binary level file into cell
 * values and object records, then builds the world, its boundaries, merged wall bodies, game
 * objects and top bar. Each render draws the scene and advances physics in fixed 1/120 s steps,
 * running checker before each step so that what contact callbacks queued, such as bombs, glue
 * pairs, crystals and button presses, is handled outside the step. Touch input moves a box in two
 * taps, select then target; gVoid holds that state and checkMovingBoxes drives the box with
 * impulses.
 */
package net.pritevel.antigravity.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.Timer.Task;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.pritevel.antigravity.AntiGravityGame;
import net.pritevel.antigravity.Bodies.BiLever;
import net.pritevel.antigravity.Bodies.Box;
import net.pritevel.antigravity.Bodies.Button;
import net.pritevel.antigravity.Bodies.Converter;
import net.pritevel.antigravity.Bodies.Destination;
import net.pritevel.antigravity.Bodies.Elevator;
import net.pritevel.antigravity.Bodies.LaserGun;
import net.pritevel.antigravity.Bodies.Mud;
import net.pritevel.antigravity.Bodies.Wall;
import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Classes.Credentials;
import net.pritevel.antigravity.Classes.GamePreferences;
import net.pritevel.antigravity.Classes.MusicControl;
import net.pritevel.antigravity.Classes.SoundControl;
import net.pritevel.antigravity.Classes.TriValue;
import net.pritevel.antigravity.Elements.Back;
import net.pritevel.antigravity.Elements.Reverse;
import net.pritevel.antigravity.Elements.TopControl;
import net.pritevel.antigravity.Elements.VoidBlock;
import net.pritevel.antigravity.Utils.Constants;

/**
 * Acts both as the screen and, once loadLevel registers it, as the input processor; of the input
 * callbacks only keyDown and touchDown do anything, and the screen lifecycle callbacks only start,
 * stop or pause music.
 */
public class GameScreen implements Screen, InputProcessor {

    /**
     * True while the level can be played: set at the end of loadLevel and cleared on a win, a loss
     * or dispose. It gates the clock, grid taps, saving progress and scheduling of the next
     * screen, so only the first win or loss in a level schedules a screen change.
     */
    private boolean GameState = false;
    private AntiGravityGame mainClass;
    private SpriteBatch batch;
    private World world;

    /**
     * Header of the loaded level file; draw reads its difficulty string every frame to choose the
     * background.
     */
    private Credentials credentials;
    /**
     * These object lists are created anew by loadLevel on every load and cleared by dispose;
     * creation fills them from levelObjects and the cell grid.
     */
    private Array<Back> backs;
    private Array<Wall> walls;
    /**
     * removeMuds is filled by bombHandler and drained by checkBombs on the next checker run, where
     * each mud becomes a void.
     */
    private Array<Mud> muds, removeMuds = new Array<>();
    /**
     * removableBoxes (bomb blasts) and removableCrystals (crystals touching a destination) are
     * queues filled during contact handling or checker and emptied by checkBombs and
     * checkDestinations; unlike the lists above they are created once and reused across loads.
     */
    private Array<Box> boxes, removableBoxes = new Array<>(), removableCrystals = new Array<>();
    private Array<BiLever> biLevers;
    private Array<Converter> converters;
    private Array<Button> btns;
    private Array<LaserGun> laserGuns;
    private Array<Elevator> elevators;
    private Array<Destination> destinations;
    private Array<Reverse> reverses;

    private Array<VoidBlock> voids;

    /**
     * Filled by checkLaserGuns and emptied by checkDestroyedLaserBoxes; each hit clears it first,
     * so it holds at most one box.
     */
    private Array<Box> removableLaserBoxes = new Array<>();
    /**
     * gBombs holds the bombs of the current chain reaction; gluedBoxes holds the pair [glue box,
     * other body] set by startContactGlues and consumed by checkGlues once it has two entries.
     */
    private Array<Body> gBombs = new Array<>(), gluedBoxes = new Array<>(), sensorBoxes = new Array<>();

    /**
     * Grid columns (x) of the type 11 records; boxes in these columns get reversed gravity in
     * checkAntiGravity.
     */
    private List<Integer> reverseColumns = new ArrayList<>();

    /**
     * Set while checker destroys bodies. Destroying a body ends its contacts, so the button, bomb,
     * glue and preSolve handlers return at once while it is set, and checkButtonsState releases
     * buttons by hand instead.
     */
    private boolean IamDeleting = false;

    /**
     * Keyed 0 to rows × cols − 1 in row-major order; readLevel fills row, col and value, and
     * getCellValue searches it.
     */
    private Map<Integer, CellInfo> cells = new HashMap<>();
    /**
     * Object records keyed 0, 1, 2... in file order; creation reads them back in that same order.
     */
    private Map<Integer, LeverInfo> levelObjects = new HashMap<>();

    private Box2DDebugRenderer debugRenderer;
    private Matrix4 debugMatrix;

    /**
     * Top bar items on row 11 at x 1, 3, 5, 9, 13, 16 and 18; touchDown checks the same cells for
     * menu, reload, music and volume.
     */
    private TopControl reloadButton, menuButton, scoreText, levelText, timerText, musicButton, volumeButton;

    /**
     * Written by callback during QueryAABB in checkTouchVoid and reset to null before each query.
     */
    private Body hitBody = null;

    /**
     * Effects in flight; draw frees each one back to its pool once it is complete.
     */
    private Array<PooledEffect> effects = new Array<>();
    private ParticleEffectPool glueEffectPool, starEffectPool, bombEffectPool;
    private ParticleEffect glueEffect, starEffect, bombEffect;
    /**
     * clockTask counts currentTime; endTask is the delayed screen change after a win or a loss.
     * dispose cancels both.
     */
    private Task clockTask, endTask;

    /**
     * 1, 2 or 3 for easy, medium and hard, set by readLevel; checkEndOfLevel derives the star time
     * unit from it.
     */
    private int currentDifficulty = 0;
    private int currentScore = 0;
    private int currentLevel = 0;
    private int currentTime = 0;
    /**
     * Saved level from preferences, read once in the constructor; progress is saved only when
     * currentLevel is at least this value.
     */
    private int lastPlayedLevel = 0;
    private boolean isSoundEnabled = true;
    private boolean isMusicEnabled = true;

    /**
     * Tap point in world units, set by checkTouchVoid before the query so callback can test
     * fixtures against it.
     */
    private Vector3 testPoint = new Vector3();

    /**
     * Called by QueryAABB for each fixture whose bounds overlap the tiny query area. A fixture
     * that really contains the point has its body stored in hitBody; returning false stops the
     * query once that body is a box, so a box wins, while any other body lets the query go on and
     * may be overwritten by a later hit.
     */
    private QueryCallback callback = new QueryCallback() {
        @Override
        public boolean reportFixture(Fixture fixture) {
            if (fixture.testPoint(testPoint.x, testPoint.y)) {
                hitBody = fixture.getBody();
                for (Box box : boxes) {
                    if (hitBody == box.box) {
                        return false;
                    }
                }
                return true;
            } else {
                return true;
            }
        }
    };
    /**
     * The current selection and move, described in VoidInfo; dispose replaces it with a fresh one.
     */
    private VoidInfo gVoid = new VoidInfo();

    /**
     * Frame time not yet consumed by physics steps; doPhysicsStep adds each frame's delta and
     * subtracts one stepSize per step.
     */
    private float accumulator = 0;
    private float stepSize = 1 / 120f; // 1 seconds per 120fps

    // velocityIterations impacts the precision of friction and collision
    // position iterations impacts the precision of joints and prevents objects
    // from overlaping
    private int VELOCITY_ITERATIONS = 50;
    private int POSITION_ITERATIONS = 20;
    /**
     * Caps physics steps per render at 4, so one frame advances the world by at most 4/120 = 1/30
     * s.
     */
    private int MAX_FRAME_SKIPS = 4;

    private Viewport viewport;
    private GamePreferences gamePreferences;
    private SoundControl soundControl;
    private MusicControl musicControl;

    /**
     * Sets up a stretch viewport over the virtual resolution, reads score, audio flags and saved
     * level from preferences, creates the music control and loads the level; when loading fails it
     * pauses music, disposes and exits the app.
     */
    public GameScreen(AntiGravityGame mainGame, int currentLevel) {
        viewport = new StretchViewport(Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT);
        viewport.apply(true);
        debugMatrix = viewport.getCamera().combined.cpy();
        debugMatrix.scale(200.0f, 200.0f, 1.0f);
        mainClass = mainGame;
        this.currentLevel = currentLevel;

        gamePreferences = new GamePreferences();
        currentScore = gamePreferences.getScore();
        isSoundEnabled = gamePreferences.isSoundEffectsEnabled();
        isMusicEnabled = gamePreferences.isMusicEnabled();
        lastPlayedLevel = gamePreferences.getLevel();

        musicControl = new MusicControl();
        musicControl.setIsMusicEnabled(isMusicEnabled);

        // loadLevel returns false only when readLevel fails, which happens before the world, batch
        // and sound control are built.
        if (!loadLevel(this.currentLevel)) {
            pause();
            dispose();
            Gdx.app.exit();
        }
    }

    /**
     * Order matters: readLevel must succeed before anything is built, the world must exist before
     * the contact listener, boundaries and creation, and the object lists must be new before
     * creation fills them. touchDown's reload calls this again right after dispose, so every
     * resource dispose frees is recreated here.
     */
    private boolean loadLevel(int currentLevel) {
        credentials = new Credentials();
        if (!readLevel(currentLevel)) {
            return false;
        }

        // A new sound control on each load, since dispose frees the previous one.
        soundControl = new SoundControl();
        soundControl.setIsSoundEnabled(isSoundEnabled);

        // musicControl lives across loads but dispose disposes it, so it is initialised again on
        // each load.
        musicControl.init();

        batch = new SpriteBatch();

        // create gravity
        world = new World(new Vector2(0, Constants.WORLD_GRAVITY), true);
        // The second World argument lets idle bodies sleep. Forces are cleared after each step,
        // warm starting is off, and continuous collision keeps fast boxes from passing through the
        // thin edge and chain walls.
        world.setAutoClearForces(true);
        world.setWarmStarting(false);
        world.setContinuousPhysics(true);

        // These callbacks run inside world.step; none of them destroys a body, which is left to
        // checker before the next step.
        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                startContactButtons(contact);
                startContactConverters(contact);
                // Bombs and glue react only when the contact normal is within 5 degrees of
                // vertical; the absolute angle covers both up (90°) and down (−90°). A normal of
                // (0, 1) gives 90° and passes, while (1, 0) gives 0° and is skipped, so side
                // touches neither detonate nor glue.
                Vector2 normal = contact.getWorldManifold().getNormal();
                double angle = Math.atan2(normal.y, normal.x);
                if (Math.abs(angle) > Math.toRadians(85.0) && Math.abs(angle) < Math.toRadians(95.0)) {
                    startContactBombs(contact);
                    startContactGlues(contact);
                }
                // Buttons, converters and destinations react to contacts from any side.
                startContactDestinations(contact);
            }

            @Override
            public void endContact(Contact contact) {
                // Only buttons care when a contact ends: a box leaving a button releases it.
                endContactButtons(contact);
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
                // Runs for every touching contact before the solver, letting preSolveObjects
                // disable side contacts for this step.
                preSolveObjects(contact);
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {
                // nothing to do
            }
        });

        backs = new Array<>();
        walls = new Array<>();
        muds = new Array<>();
        boxes = new Array<>();
        biLevers = new Array<>();
        converters = new Array<>();
        btns = new Array<>();
        laserGuns = new Array<>();
        elevators = new Array<>();
        destinations = new Array<>();
        reverses = new Array<>();
        voids = new Array<>();

        debugRenderer = new Box2DDebugRenderer(true, true, true, true, true, true);

        // Registers this screen for touch and key input, which touchDown and keyDown handle.
        Gdx.input.setInputProcessor(this);

        // Catching the BACK button
        Gdx.input.setCatchBackKey(true);

        // top
        createBoundaries(0);

        // left wall
        createBoundaries(1);

        // right wall
        createBoundaries(2);
        // bottom
        createBoundaries(3);
        // Needs the world, the new lists, and the cells and levelObjects that readLevel filled.
        creation();
        // Set only once everything exists, so grid taps and the clock count from a fully built
        // level.
        GameState = true;
        return true;
    }

    /**
     * Reads the file in order: three UTF strings (user, desc, difficulty), three ints (level
     * number, rows, cols), GAME_ROWS rows of 20 UTF cell values, then object records until the
     * stream is empty. Returns false on a header mismatch, an unknown difficulty or an I/O error.
     * cells and levelObjects are emptied first, so nothing from a previous level remains.
     */
    private boolean readLevel(int currentLevel) {

        // Every cell starts as row 0, col 0 and value "0"; the read loop below overwrites them in
        // the same key order.
        cells.clear();
        int cellNumber = 0;
        for (int ndx = 0; ndx < Constants.GAME_ROWS; ndx++) {
            for (int mdx = 0; mdx < Constants.GAME_COLS; mdx++) {
                /* Add each cell to our array */
                cells.put(cellNumber, new CellInfo());
                cellNumber++;
            }
        }

        levelObjects.clear();

        String levelNumber;
        // Pads to two digits: level 7 opens data/level_07.bin and level 12 opens
        // data/level_12.bin.
        if (currentLevel < 10) {
            levelNumber = "0" + String.valueOf(currentLevel);
        } else {
            levelNumber = String.valueOf(currentLevel);
        }

        // Creating file handle
        FileHandle fh = Gdx.files.internal("data/level_" + levelNumber + ".bin");

        // creating a DataInputStream instance using (FileHandle)fh; it is closed on every path
        try (DataInputStream dis = new DataInputStream(fh.read())) {

            // string user
            credentials.setUser(dis.readUTF());
            // string desc
            credentials.setDesc(dis.readUTF());
            // string difficulty
            credentials.setDifficulty(dis.readUTF().toLowerCase());
            // int levelNumber
            credentials.setLevelNumber(dis.readInt());
            // int rows
            credentials.setRows(dis.readInt());
            // int cols
            credentials.setCols(dis.readInt());

            // The file's user string must equal a fixed value or the level is refused.
            if (!credentials.getUser().equals("author@levels.example")) {
                System.out.println("unauthorized level! - incorrect user.");
                return false;
            }
            // The number stored in the file must match the level requested, so a file put in
            // another level's slot is refused.
            if (credentials.getLevelNumber() != currentLevel) {
                System.out.println("unauthorized level! - incorrect level number.");
                return false;
            }
            // Difficulty was lower-cased when read, so "Easy" or "EASY" are accepted; any other
            // word refuses the level.
            if (credentials.getDifficulty().equals("easy")) {
                currentDifficulty = 1;
            } else if (credentials.getDifficulty().equals("medium")) {
                currentDifficulty = 2;
            } else if (credentials.getDifficulty().equals("hard")) {
                currentDifficulty = 3;
            } else {
                System.out.println("unauthorized level! - incorrect difficulty.");
                return false;
            }

            int row = 0;
            int col = 0;
            int number = 0;
            /* Run till end of the matrix */
            while (row < Constants.GAME_ROWS) {
                // Reads 20 values per row, wrapping col after 19, so cell key n holds row n / 20
                // and column n % 20; key 45, for example, is row 2, column 5.
                cells.get(number).row = row;
                cells.get(number).col = col;
                cells.get(number).value = dis.readUTF();

                /* Repeat till we get to end */
                if (col < 19) {
                    col++;
                } else {
                    col = 0;
                    row++;
                }
                number++;
            }

            int objectNumber = 0;
            // The remaining records are keyed 0, 1, 2... in file order, and creation() reads them
            // back by those keys. Each needs at least seven strings (type, length, row_1, col_1,
            // row_2, col_2, btn_id); extra strings are ignored. A non-numeric field throws
            // NumberFormatException, which the catches here do not handle.
            while (dis.available() > 0) {
                int count = dis.readInt();
                List<String> fields = new ArrayList<>();
                for (int n = 0; n < count; n++) {
                    fields.add(dis.readUTF());
                }

                LeverInfo lever = new LeverInfo();
                lever.type = fields.get(0);
                lever.length = Integer.parseInt(fields.get(1));
                lever.row_1 = Integer.parseInt(fields.get(2));
                lever.col_1 = Integer.parseInt(fields.get(3));
                lever.row_2 = Integer.parseInt(fields.get(4));
                lever.col_2 = Integer.parseInt(fields.get(5));
                lever.btn_id = Integer.parseInt(fields.get(6));

                levelObjects.put(objectNumber, lever);
                objectNumber++;
            }
            return true;

        } catch (FileNotFoundException fnf) {
            // printing stacktrace
            fnf.printStackTrace();
        } catch (IOException i) {
            // printing stacktrace
            i.printStackTrace();
        }
        // Reached only after an I/O error, whose stack trace has been printed.
        return false;
    }

    /**
     * Adds one static edge along the outside of the 20 × 11 cell play area: side 0 top
     * (0,11)-(20,11), 1 left (0,11)-(0,0), 2 right (20,11)-(20,0), 3 bottom (0,0)-(20,0).
     * Coordinates are cells, turned into pixels by ×64 and then into world units.
     */
    private void createBoundaries(int side) {
        EdgeShape edgeShape = new EdgeShape();
        float x1 = 20, x2, y1 = 11, y2;
        switch (side) {
            case 1: // left wall
                x1 = 0;
                x2 = 0;
                y2 = 0;
                break;
            case 2: // right wall
                x2 = 20;
                y2 = 0;
                break;
            case 3: // bottom
                x1 = 0;
                y1 = 0;
                x2 = 20;
                y2 = 0;
                break;
            default: // top
                x1 = 0;
                x2 = 20;
                y2 = 11;
                break;
        }

        edgeShape.set(Constants.Pixel2SIf(x1 * 64.0f), Constants.Pixel2SIf(y1 * 64.0f),
                Constants.Pixel2SIf(x2 * 64.0f), Constants.Pixel2SIf(y2 * 64.0f));

        //Create the fixture
        FixtureDef edgeDef = new FixtureDef();
        BodyDef edgeBodyDef = new BodyDef();
        edgeBodyDef.type = BodyType.StaticBody;
        Body edgeBody = world.createBody(edgeBodyDef);
        edgeDef.shape = edgeShape;
        edgeDef.density = 0.0f;
        edgeDef.friction = 0.0f;
        edgeDef.restitution = 0.0f;
        // Negative group index -1 is shared with the wall loops, so boundaries and walls never
        // collide with each other; other fixtures follow their own filters.
        edgeDef.filter.groupIndex = -1;
        edgeBody.createFixture(edgeDef);
        // The fixture keeps its own copy of the shape, so the native shape can be freed here.
        edgeShape.dispose();
    }

    /**
     * Turns the parsed level into objects in two passes: first each object record in key order,
     * then the cell grid for backgrounds, walls and voids. Rows flip to y = 11 − row, so row 3,
     * column 2 sits at (2, 8). It then merges wall runs into chain bodies, picks converter
     * sprites, places the top bar, loads the three particle pools and starts the clock.
     */
    private void creation() {

        for (int index = 0; index < levelObjects.size(); index++) {
            LeverInfo info = levelObjects.get(index);

            // A type above 300 is reduced by 300, so 302 builds the same wood box as 2.
            int type = Integer.parseInt(info.type);
            if (type > 300) {
                type = type - 300;
            }
            // Types: 1 mud, 2 to 6 boxes (wood, metal, bomb, glue, crystal), 7 destination, 8
            // BiLever, 9 elevator, 10 laser gun, 11 reverse-gravity column, 13 converter, any
            // negative value a button; other values build nothing. length is reused as lever or
            // elevator length, gun or button direction, or converter box type.
            if (type == 1) {
                Mud mud = new Mud();
                mud.setPosition(new Vector2(info.col_1, 11 - info.row_1));
                mud.create(world);
                muds.add(mud);
            } else if (type == 2) {
                Box box = new Box();
                box.setPosition(new Vector2(info.col_1, 11 - info.row_1));
                box.setType("box");
                box.setMaterial("wood");
                box.create(world);
                boxes.add(box);
            } else if (type == 3) {
                Box box = new Box();
                box.setPosition(new Vector2(info.col_1, 11 - info.row_1));
                box.setType("box");
                box.setMaterial("metal");
                box.create(world);
                boxes.add(box);
            } else if (type == 4) {
                Box box = new Box();
                box.setPosition(new Vector2(info.col_1, 11 - info.row_1));
                box.setType("box");
                box.setMaterial("bomb");
                box.create(world);
                boxes.add(box);
            } else if (type == 5) {
                Box box = new Box();
                box.setPosition(new Vector2(info.col_1, 11 - info.row_1));
                box.setType("box");
                box.setMaterial("glue");
                box.create(world);
                boxes.add(box);
            } else if (type == 6) {
                Box box = new Box();
                box.setPosition(new Vector2(info.col_1, 11 - info.row_1));
                box.setType("box");
                box.setMaterial("crystal");
                box.create(world);
                boxes.add(box);
            } else if (type == 7) {
                Destination destination = new Destination();
                destination.setPosition(new Vector2(info.col_1, 11 - info.row_1));
                destination.create(world);
                destinations.add(destination);
            } else if (type == 8) {
                BiLever biLever = new BiLever();
                biLever.setPosition1(new Vector2(info.col_1, 11 - info.row_1));
                biLever.setPosition2(new Vector2(info.col_2, 11 - info.row_2));
                biLever.setLength(info.length);
                biLever.create(world);
                biLevers.add(biLever);
            } else if (type == 9) {
                Elevator elevator = new Elevator();
                elevator.setPosition(new Vector2(info.col_1, 11 - info.row_1));
                elevator.setLength(info.length);
                elevator.setBtn(info.btn_id);
                elevator.create(world);
                elevators.add(elevator);
            } else if (type == 10) {
                LaserGun laserGun = new LaserGun();
                laserGun.setPosition(new Vector2(info.col_1, 11 - info.row_1));
                laserGun.setDirection(info.length);
                laserGun.create(world);
                laserGuns.add(laserGun);
            } else if (type == 11) {
                Reverse reverse = new Reverse();
                reverse.setPosition(new Vector2(info.col_1, 11 - info.row_1));
                // Reverse has no body; it is only drawn, and its column joins reverseColumns.
                reverses.add(reverse);
                reverseColumns.add(info.col_1);
            } else if (type < 0) { // those will be negative
                // A button's id is its negative type; an elevator is linked to it when the
                // elevator record's btn_id equals that id, which is what startContactButtons
                // compares.
                Button button = new Button();
                button.setId(type);
                button.setPosition(new Vector2(info.col_1, 11 - info.row_1));
                button.setDirection(info.length);
                button.create(world);
                btns.add(button);
            } else if (type == 13) {
                Converter converter = new Converter();
                converter.setPosition(new Vector2(info.col_1, 11 - info.row_1));
                converter.setBoxType(info.length);
                converter.create(world);
                converters.add(converter);
            }
        }

        // Corner points of the current run of wall cells in one row, flushed into one chain body
        // whenever the run ends.
        List<Vector2> newList = new ArrayList<>();
        for (int row = 0; row < Constants.GAME_ROWS; row++) {
            for (int col = 0; col < Constants.GAME_COLS; col++) {
                boolean blockFound = false;
                // Values 100 to 199 are background tiles (value − 100) and 200 to 299 wall tiles
                // (value − 200); anything else is empty space. Background and empty cells become
                // void blocks unless a mud object sits there, so voids mark the cells boxes can be
                // sent to.
                int gamePosition = getCellValue(row, col);
                if (gamePosition >= 100 && gamePosition < 200) {
                    int decreased = gamePosition - 100;
                    Back back = new Back();
                    back.setPosition(new Vector2(col, 11 - row));
                    back.setTile(decreased);
                    backs.add(back);

                    for (Mud mud : muds) {
                        if (mud.getPosition().x == col && mud.getPosition().y == (11 - row)) {
                            blockFound = true;
                            break;
                        }
                    }
                    if (!blockFound) {
                        VoidBlock vb = new VoidBlock();
                        vb.setPosition(new Vector2(col, 11 - row));
                        vb.setState("black");
                        vb.setType("void");
                        voids.add(vb);
                    }
                } else if (gamePosition >= 200 && gamePosition < 300) {
                    int decreased = gamePosition - 200;
                    Wall wall = new Wall();
                    wall.setPosition(new Vector2(col, 11 - row));
                    wall.setTile(decreased);

                    // Ends the current run when the cell to the left is a void or mud, which is a
                    // gap in the row.
                    if (checkPreviousBlock(row, col) && newList.size() > 0) {
                        // create its body
                        List<Vector2> tmpList = sortMyList(newList);
                        wallBody(tmpList);
                        newList.clear();
                    }
                    // checkPreviousWall runs before this wall joins walls, so it is false only for
                    // the first wall of a row; the run collected on the previous row is flushed
                    // then, keeping each chain to a single row.
                    if (!checkPreviousWall(row) && newList.size() > 0) {
                        // create its body
                        List<Vector2> tmpList = sortMyList(newList);
                        wallBody(tmpList);
                        newList.clear();
                    }

                    // The four corners of this cell in cell units: lower-left, lower-right,
                    // upper-right, upper-left. Corners shared with the wall on the left are
                    // already in the list and are skipped; contains relies on Vector2 comparing
                    // coordinates.
                    Vector2 v1 = new Vector2(col, 11 - row);
                    Vector2 v2 = new Vector2(col + 1, 11 - row);
                    Vector2 v3 = new Vector2(col + 1, 11 - (row - 1));
                    Vector2 v4 = new Vector2(col, 11 - (row - 1));
                    if (!newList.contains(v1)) {
                        newList.add(v1);
                    }
                    if (!newList.contains(v2)) {
                        newList.add(v2);
                    }
                    if (!newList.contains(v3)) {
                        newList.add(v3);
                    }
                    if (!newList.contains(v4)) {
                        newList.add(v4);
                    }

                    walls.add(wall);
                } else {

                    for (Mud mud : muds) {
                        if (mud.getPosition().x == col && mud.getPosition().y == (11 - row)) {
                            blockFound = true;
                            break;
                        }
                    }
                    if (!blockFound) {
                        VoidBlock vb = new VoidBlock();
                        vb.setPosition(new Vector2(col, 11 - row));
                        vb.setState("black");
                        vb.setType("void");
                        voids.add(vb);
                    }
                }
            }
        }
        // A converter with no wall in the cell below it (y − 1) uses its horizontal sprite.
        for (Converter converter : converters) {
            int decreasedX = (int) converter.getPosition().x;
            int decreasedY = (int) converter.getPosition().y - 1;

            boolean wallFound = false;
            for (Wall wall : walls) {
                int wallX = (int) wall.getPosition().x;
                int wallY = (int) wall.getPosition().y;
                if (wallX == decreasedX && wallY == decreasedY) {
                    wallFound = true;
                    break;
                }
            }
            if (!wallFound) {
                converter.useHorizontalSprite = true;
            }
        }
        // The last run is still open after the grid loop and is flushed here.
        if (newList.size() > 0) {
            // create the body of the rest of the list
            List<Vector2> tmpList = sortMyList(newList);
            wallBody(tmpList);
            newList.clear();
        }

        menuButton = new TopControl();
        menuButton.setPosition(new Vector2(1, 11));
        menuButton.setType("menu");

        reloadButton = new TopControl();
        reloadButton.setPosition(new Vector2(3, 11));
        reloadButton.setType("reload");

        scoreText = new TopControl();
        scoreText.setPosition(new Vector2(5, 11));
        scoreText.setType("score");

        levelText = new TopControl();
        levelText.setPosition(new Vector2(9, 11));
        levelText.setType("level");

        timerText = new TopControl();
        timerText.setPosition(new Vector2(13, 11));
        timerText.setType("timer");

        musicButton = new TopControl();
        musicButton.setPosition(new Vector2(16, 11));
        musicButton.setType("music");

        volumeButton = new TopControl();
        volumeButton.setPosition(new Vector2(18, 11));
        volumeButton.setType("volume");

        // Pool capacity starts at 1 and at most two freed effects are kept; obtain makes a new
        // copy of the loaded effect when none is free.
        bombEffect = new ParticleEffect();
        bombEffect.load(Gdx.files.internal("particle/fire.p"), Gdx.files.internal("particle"));
        bombEffectPool = new ParticleEffectPool(bombEffect, 1, 2);

        starEffect = new ParticleEffect();
        starEffect.load(Gdx.files.internal("particle/star.p"), Gdx.files.internal("particle"));
        starEffectPool = new ParticleEffectPool(starEffect, 1, 2);

        glueEffect = new ParticleEffect();
        glueEffect.load(Gdx.files.internal("particle/glue.p"), Gdx.files.internal("particle"));
        glueEffectPool = new ParticleEffectPool(glueEffect, 1, 2);

        // Scheduled on every load and cancelled by dispose(), so a reload keeps one clock and its
        // currentTime. It fires first after 1 s and then every second, counts only while
        // GameState is true, and stops at 3600 (one hour).
        clockTask = Timer.schedule(new Task() {
            @Override
            public void run() {
                if (currentTime <= Constants.LEVEL_TIMER && GameState) {
                    currentTime++;
                }
            }
        }, 1, 1, Constants.LEVEL_TIMER);
    }

    /**
     * True when the cell left of column positionX in grid row positionY (y = 11 − row) holds a
     * void or mud.
     */
    private boolean checkPreviousBlock(int positionY, int positionX) {
        for (VoidBlock voidBlock : voids) {
            if (voidBlock.getPosition().y == (11 - positionY) && voidBlock.getPosition().x == (positionX - 1)) {
                return true;
            }
        }
        for (Mud mud : muds) {
            if (mud.getPosition().y == (11 - positionY) && mud.getPosition().x == (positionX - 1)) {
                return true;
            }
        }
        return false;
    }
    /**
     * True when any wall already built lies at this row's y.
     */
    private boolean checkPreviousWall(int positionY) {
        boolean status = false;
            for (Wall wall : walls) {
                if (wall.getPosition().y == (11 - positionY)) {
                    status = true;
                    break;
                }
            }
        return status;
    }


    /**
     * Reduces the corner points of a wall run to its outline and orders them for wallBody. Points
     * are grouped by y from 0 to 11; once a group holds two points, adding (x, y) drops (x − 1,
     * y), so only the two ends of each edge survive. Walls at columns 2 to 4 on y 6 leave y 7 with
     * [(2,7),(5,7)] and y 6 with [(2,6),(5,6)]; groups are sorted by x and returned from the
     * highest y down, giving (2,7),(5,7),(2,6),(5,6). Points with y outside 0 to 11 are dropped.
     */
    private List<Vector2> sortMyList(List<Vector2> tmpList) {
        List<Vector2> returnedList = new ArrayList<>();
        List<Vector2> r0 = new ArrayList<>();
        List<Vector2> r1 = new ArrayList<>();
        List<Vector2> r2 = new ArrayList<>();
        List<Vector2> r3 = new ArrayList<>();
        List<Vector2> r4 = new ArrayList<>();
        List<Vector2> r5 = new ArrayList<>();
        List<Vector2> r6 = new ArrayList<>();
        List<Vector2> r7 = new ArrayList<>();
        List<Vector2> r8 = new ArrayList<>();
        List<Vector2> r9 = new ArrayList<>();
        List<Vector2> r10 = new ArrayList<>();
        List<Vector2> r11 = new ArrayList<>();

        for (Vector2 v : tmpList) {
            if (v.y == 0) {
                if (r0.size() < 2) {
                    r0.add(v);
                } else {
                    if (r0.contains(new Vector2(v.x - 1, v.y))) {
                        r0.remove(new Vector2(v.x - 1, v.y));
                    }
                    r0.add(v);
                }
            } else if (v.y == 1) {
                if (r1.size() < 2) {
                    r1.add(v);
                } else {
                    if (r1.contains(new Vector2(v.x - 1, v.y))) {
                        r1.remove(new Vector2(v.x - 1, v.y));
                    }
                    r1.add(v);
                }
            } else if (v.y == 2) {
                if (r2.size() < 2) {
                    r2.add(v);
                } else {
                    if (r2.contains(new Vector2(v.x - 1, v.y))) {
                        r2.remove(new Vector2(v.x - 1, v.y));
                    }
                    r2.add(v);
                }
            } else if (v.y == 3) {
                if (r3.size() < 2) {
                    r3.add(v);
                } else {
                    if (r3.contains(new Vector2(v.x - 1, v.y))) {
                        r3.remove(new Vector2(v.x - 1, v.y));
                    }
                    r3.add(v);
                }
            } else if (v.y == 4) {
                if (r4.size() < 2) {
                    r4.add(v);
                } else {
                    if (r4.contains(new Vector2(v.x - 1, v.y))) {
                        r4.remove(new Vector2(v.x - 1, v.y));
                    }
                    r4.add(v);
                }
            } else if (v.y == 5) {
                if (r5.size() < 2) {
                    r5.add(v);
                } else {
                    if (r5.contains(new Vector2(v.x - 1, v.y))) {
                        r5.remove(new Vector2(v.x - 1, v.y));
                    }
                    r5.add(v);
                }
            } else if (v.y == 6) {
                if (r6.size() < 2) {
                    r6.add(v);
                } else {
                    if (r6.contains(new Vector2(v.x - 1, v.y))) {
                        r6.remove(new Vector2(v.x - 1, v.y));
                    }
                    r6.add(v);
                }
            } else if (v.y == 7) {
                if (r7.size() < 2) {
                    r7.add(v);
                } else {
                    if (r7.contains(new Vector2(v.x - 1, v.y))) {
                        r7.remove(new Vector2(v.x - 1, v.y));
                    }
                    r7.add(v);
                }
            } else if (v.y == 8) {
                if (r8.size() < 2) {
                    r8.add(v);
                } else {
                    if (r8.contains(new Vector2(v.x - 1, v.y))) {
                        r8.remove(new Vector2(v.x - 1, v.y));
                    }
                    r8.add(v);
                }
            } else if (v.y == 9) {
                if (r9.size() < 2) {
                    r9.add(v);
                } else {
                    if (r9.contains(new Vector2(v.x - 1, v.y))) {
                        r9.remove(new Vector2(v.x - 1, v.y));
                    }
                    r9.add(v);
                }
            } else if (v.y == 10) {
                if (r10.size() < 2) {
                    r10.add(v);
                } else {
                    if (r10.contains(new Vector2(v.x - 1, v.y))) {
                        r10.remove(new Vector2(v.x - 1, v.y));
                    }
                    r10.add(v);
                }
            } else if (v.y == 11) {
                if (r11.size() < 2) {
                    r11.add(v);
                } else {
                    if (r11.contains(new Vector2(v.x - 1, v.y))) {
                        r11.remove(new Vector2(v.x - 1, v.y));
                    }
                    r11.add(v);
                }
            }
        }
        List<Vector2> returned0 = sortSmallList(r0);
        List<Vector2> returned1 = sortSmallList(r1);
        List<Vector2> returned2 = sortSmallList(r2);
        List<Vector2> returned3 = sortSmallList(r3);
        List<Vector2> returned4 = sortSmallList(r4);
        List<Vector2> returned5 = sortSmallList(r5);
        List<Vector2> returned6 = sortSmallList(r6);
        List<Vector2> returned7 = sortSmallList(r7);
        List<Vector2> returned8 = sortSmallList(r8);
        List<Vector2> returned9 = sortSmallList(r9);
        List<Vector2> returned10 = sortSmallList(r10);
        List<Vector2> returned11 = sortSmallList(r11);

        // Highest y first, so the upper edge comes before the lower one.
        if (returned11.size() > 0) {
            returnedList.addAll(returned11);
        }
        if (returned10.size() > 0) {
            returnedList.addAll(returned10);
        }
        if (returned9.size() > 0) {
            returnedList.addAll(returned9);
        }
        if (returned8.size() > 0) {
            returnedList.addAll(returned8);
        }
        if (returned7.size() > 0) {
            returnedList.addAll(returned7);
        }
        if (returned6.size() > 0) {
            returnedList.addAll(returned6);
        }
        if (returned5.size() > 0) {
            returnedList.addAll(returned5);
        }
        if (returned4.size() > 0) {
            returnedList.addAll(returned4);
        }
        if (returned3.size() > 0) {
            returnedList.addAll(returned3);
        }
        if (returned2.size() > 0) {
            returnedList.addAll(returned2);
        }
        if (returned1.size() > 0) {
            returnedList.addAll(returned1);
        }
        if (returned0.size() > 0) {
            returnedList.addAll(returned0);
        }

        return returnedList;
    }

    /**
     * Selection sort by x: each pass takes the point with the smallest x (the last one on a tie),
     * adds it to result and removes it from smallList, which ends up empty. The (20, 0) starting
     * point relies on no corner x exceeding 20.
     */
    private List<Vector2> sortSmallList(List<Vector2> smallList) {
        List<Vector2> result = new ArrayList<>();
        while (!smallList.isEmpty()) {
            Vector2 tmpV2 = new Vector2(20, 0);
            for (Vector2 aSmallList : smallList) {
                if (aSmallList.x <= tmpV2.x) {
                    tmpV2 = aSmallList;
                }
            }
            result.add(tmpV2);
            smallList.remove(smallList.indexOf(tmpV2));
        }
        return result;
    }

    /**
     * Builds one static chain loop around a wall run. The sorted list runs top-left, top-right,
     * bottom-left, bottom-right, so for four points the last two are swapped to walk the rectangle
     * in order; the loop closes back to its first point by itself. Cell units are scaled by 64 and
     * SI_PIXEL into world units.
     */
    private void wallBody(List<Vector2> wall) {
        ChainShape loopShape = new ChainShape();

        if (wall.size() == 4) { //[(0,8), (1,8), (1,7), (0,7)]
            Collections.swap(wall, wall.size() - 2, wall.size() - 1);
        }

        Vector2[] newVector2 = new Vector2[wall.size()];
        for (int counter = 0; counter < wall.size(); counter++) {
            newVector2[counter] = new Vector2((float) (wall.get(counter).x * 64.0f * Constants.SI_PIXEL), (float) (wall.get(counter).y * 64.0f * Constants.SI_PIXEL));
        }

        loopShape.createLoop(newVector2);

        FixtureDef loopFixtureDef = new FixtureDef();
        BodyDef loopBodyDef = new BodyDef();
        loopBodyDef.type = BodyType.StaticBody;

        Body loopBody = world.createBody(loopBodyDef);
        loopFixtureDef.shape = loopShape;
        loopFixtureDef.density = 0;
        loopFixtureDef.friction = 0.0f;
        loopFixtureDef.restitution = 0.0f;
        // Same negative group as the boundaries; the "wall" user data is what preSolveObjects
        // matches.
        loopFixtureDef.filter.groupIndex = -1;
        loopBody.createFixture(loopFixtureDef);
        loopBody.setUserData("wall");
        loopShape.dispose();

    }

    /**
     * Linear search over all cells that parses the stored string; returns 0 when no cell matches,
     * which creation treats as empty space. A non-numeric value throws NumberFormatException.
     */
    private int getCellValue(int row, int col) {
        for (int index = 0; index < cells.size(); index++) {
            if (cells.get(index).row == row && cells.get(index).col == col) {
                return Integer.parseInt(cells.get(index).value);
            }
        }
        return 0;
    }

    /**
     * Draws first and steps after, so each frame shows the state from before its own physics
     * steps.
     */
    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        viewport.getCamera().update();
        batch.setProjectionMatrix(viewport.getCamera().combined);

        draw(delta);
        doPhysicsStep(delta);
        world.clearForces();
    }

    /**
     * Opaque layers are drawn with blending off; it is switched on only for the particles and off
     * again before end.
     */
    private void draw(float delta) {

        batch.begin();
        batch.disableBlending();
        // readLevel accepts only these three words, so one background is always drawn.
        if (credentials.getDifficulty().equals("easy")) {
            batch.draw(AssetLoader.gameBackgroundEasy, 0, 0, Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT);
        } else if (credentials.getDifficulty().equals("medium")) {
            batch.draw(AssetLoader.gameBackgroundMedium, 0, 0, Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT);
        } else if (credentials.getDifficulty().equals("hard")) {
            batch.draw(AssetLoader.gameBackgroundHard, 0, 0, Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT);
        }

        // The second argument is a state flag for the buttons (1 when enabled) and the shown
        // number for the texts.
        menuButton.draw(batch, 0);
        reloadButton.draw(batch, 0);

        if (isSoundEnabled) {
            volumeButton.draw(batch, 1);
        } else {
            volumeButton.draw(batch, 0);
        }
        if (isMusicEnabled) {
            musicButton.draw(batch, 1);
        } else {
            musicButton.draw(batch, 0);
        }
        scoreText.draw(batch, currentScore);
        levelText.draw(batch, currentLevel);
        timerText.draw(batch, currentTime);

        drawObjects(batch);

        // draw the particle
        batch.enableBlending();
        // Walks backwards so removeIndex does not shift an effect that has not yet been drawn.
        for (int i = effects.size - 1; i >= 0; i--) {
            PooledEffect effect = effects.get(i);
            effect.draw(batch, delta);
            if (effect.isComplete()) {
                // Returns the effect to its pool before it leaves the list; dispose frees any
                // still in flight.
                effect.free();
                effects.removeIndex(i);
            }
        }

        batch.disableBlending();
        batch.end();
    }

    /**
     * Paint order sets the layering: background tiles below 6, reverse columns, lever ropes and
     * stands, walls, elevator index, guns, mud, boxes, elevators, converters, destinations,
     * buttons, lever bodies, background tiles 6 and up, and void blocks last, above everything
     * else.
     */
    private void drawObjects(SpriteBatch batch) {
        for (Back back : backs) {
            if (back.getTile() < 6) {
                back.draw(batch);
            }
        }

        for (Reverse obj : reverses) {
            obj.draw(batch);
        }

        for (BiLever biLever : biLevers) {
            biLever.getLeverDrawingValues();
            biLever.drawLeverRopes(batch);
            biLever.drawLeverStand(batch);
        }

        for (Wall wall : walls) {
            wall.draw(batch);
        }

        /* Draw elevator index */
        for (Elevator elevator : elevators) {
            elevator.drawElevatorIndex(batch);
        }

        for (LaserGun laserGun : laserGuns) {
            laserGun.draw(batch);
        }

        for (Mud mud : muds) {
            mud.draw(batch);
        }

        for (Box box : boxes) {
            box.draw(batch);
        }

        for (Elevator elevator : elevators) {
            elevator.draw(batch);
        }

        for (Converter converter : converters) {
            converter.draw(batch);
        }

        for (Destination destination : destinations) {
            destination.draw(batch);
        }

        /* Draw buttons */
        for (Button btn : btns) {
            btn.draw(batch);
        }

        for (BiLever biLever : biLevers) {
            biLever.draw(batch);
        }

        for (Back back : backs) {
            if (back.getTile() >= 6) {
                back.draw(batch);
            }
        }

        /* Draw void blocks */
        for (VoidBlock vb : voids) {
            vb.draw(batch);
        }
    }

    /**
     * Game rules run once per physics step, before world.step. Horizontal moves come first, then
     * vertical state, levers, elevators, falling bombs and glue, lasers, and the queues: bomb
     * blasts, glue pairs, laser hits, gravity columns and finally crystals, so checkEndOfLevel
     * counts crystals after every removal of that step. Bodies are destroyed only here, never in a
     * contact callback, because Box2D locks the world during a step.
     */
    private void checker() {

        checkMovingBoxes();

        for (Box box : boxes) {
            box.checkVerticalMovement();
            // A box not moving vertically is first taken off any lever; checkLevers sets the flag
            // again for boxes it finds on one.
            if (!box.isMovingVertical()) {
                box.setOnLever(false);
            }
        }

        checkLevers();

        // elevator being used or not?
        checkElevators();

        for (Box box : boxes) {
            box.checkFallingBombAndGlue();
        }

        // check if laser gun is on
        checkLaserGuns();

        // did a bomb block explode?
        checkBombs();

        // did two objects get glued together?
        checkGlues();

        // check the removed laser boxes
        checkDestroyedLaserBoxes();

        /*
         * check if any of the boxes are in a reversed gravity column
         */
        checkAntiGravity();

        checkDestinations();

    }

    /**
     * Crystals queued by startContactDestinations during the last step are removed, each with a
     * star effect at its centre in pixels.
     */
    private void checkDestinations() {
        if (removableCrystals.size > 0) {
            IamDeleting = true;
            for (Box removable : removableCrystals) {
                float x = Constants.SIF2Pixel(removable.box.getWorldCenter().x);
                float y = Constants.SIF2Pixel(removable.box.getWorldCenter().y);
                joy(x, y);
                removeThisBody(removable.box);
                boxes.removeValue(removable, true);
            }

            // If a move was under way and no box is still moving, the selection is ended, since
            // its box may be the one just removed.
            if (!gVoid.isArrived) {
                if (!checkOtherMovingBoxes()) {
                    gVoid.isArrived = true;
                    cleanVoidInfo();
                }
            }

            removableCrystals.clear();
            IamDeleting = false;

            // Runs only after at least one crystal was removed.
            checkEndOfLevel();
        }
    }

    /**
     * The level is won when no crystal box remains. Score and progress are saved only when this
     * level is at or past the last saved level and not already lost, so replaying earlier levels
     * changes nothing.
     */
    private void checkEndOfLevel() {

        int totalCrystals = 0;
        for (Box box : boxes) {
            if (box.getMaterial().equals("crystal")) {
                totalCrystals++;
            }
        }
        if (totalCrystals == 0) {
            // A level already lost (GameState false) saves nothing for a crystal that arrives later.
            if (lastPlayedLevel <= currentLevel && GameState) {
                /* increase score and increase level number */
                int levelStars;

                // Seconds of play per star lost: 90 on easy, 180 on medium, 360 on hard.
                int worth = 0;
                if (currentDifficulty == 1) {
                    worth = 90;
                } else if (currentDifficulty == 2) {
                    worth = 180;
                } else if (currentDifficulty == 3) {
                    worth = 360;
                }
                // currentTime / worth is integer division, so floor changes nothing. Medium at 400
                // s: 400 / 180 = 2, giving 8 stars; easy at 950 s gives 10 − 10 = 0, raised to 1.
                // readLevel guarantees difficulty 1 to 3, so worth is never 0 here.
                levelStars = 10 - (int) Math.floor(currentTime / worth);
                if (levelStars < 1) {
                    levelStars = 1;
                }

                // Unlocks the next level, stores this level's stars and saves the score read at
                // construction plus 1000 plus the stars.
                gamePreferences.setLevel(currentLevel + 1);
                gamePreferences.setSpecificLevelScore(levelStars);
                int newScore = currentScore + 1000 + levelStars;
                gamePreferences.setScore(newScore);

                // The score is submitted only when the play services report a signed-in user.
                if (AntiGravityGame.playServices.isSignedIn()) {
                    AntiGravityGame.playServices.submitScore(newScore);
                }
            }

            // setInBetweenScreen gets 1 after 2 s here, while the loss paths pass 0 after 1 s;
            // either task then disposes this screen.
            if (GameState) {
                endTask = Timer.schedule(new Task() {
                    @Override
                    public void run() {
                        mainClass.setInBetweenScreen(1, currentLevel);
                        dispose();
                    }
                }, 2);
            }
            // Cleared even when already false, so no later win or loss in this level schedules
            // another task.
            GameState = false;
        }
    }

    /**
     * For each box, looks up its column in reverseColumns: a match sets gravity -1 unless the box
     * is moving horizontally, and a column not in the list sets it back to 1. With no reverse
     * columns the inner loop never runs and gravity is left as it is. For columns [4, 7], a box in
     * column 7 passes index 0 unchanged and gets -1 at index 1; a box in column 5 gets 1.
     */
    private void checkAntiGravity() {
        for (Box o : boxes) {
            int col = (int) o.getGamePosition().x;
            for (int ndx = 0; ndx < reverseColumns.size(); ndx++) {
                if (reverseColumns.get(ndx) == col) {
                    if (!o.isMoving) {
                        o.setGravity(-1);
                    }
                    break;
                }
                if (!reverseColumns.contains(col)) {
                    o.setGravity(1);
                }
            }
        }
    }

    /**
     * Runs once two bodies are queued: index 0 is the glue box and index 1 what it hit. The glue
     * box is removed; if the other body is a box, it is replaced by a static glued copy in the
     * lower of the two cells, so glue at (4,6) landing on a box at (4,5) leaves a glued box at
     * (4,5). If the other body is not a box, only a splash shows at the glue's saved centre.
     */
    private void checkGlues() {

        if (gluedBoxes.size > 1) {
            IamDeleting = true;
            Body body1 = gluedBoxes.get(0);
            Body body2 = gluedBoxes.get(1);
            // The glue box is destroyed below, so its centre is kept for the splash first.
            Vector2 center1 = body1.getWorldCenter().cpy();
            Vector2 bodyPosition1 = null;
            for (Box o : boxes) {
                if (o.box == body1) {
                    bodyPosition1 = o.getGamePosition();
                    // Contact ends are ignored during removal, so a button under the glue is
                    // released here.
                    checkButtonsState(o);
                    removeThisBody(o.box);
                    boxes.removeValue(o, true);
                    break;
                }
            }

            boolean found = false;
            for (Box o : boxes) {
                if (o.box == body2) {
                    found = true;
                    Box newBox = new Box();
                    Vector2 bodyPosition2 = o.getGamePosition();
                    if (bodyPosition1 != null) {
                        // Lower y is the lower cell; when the glue box was not found among boxes,
                        // the other box's own cell is used.
                        if (bodyPosition1.y < bodyPosition2.y) {
                            newBox.setPosition(bodyPosition1);
                        } else {
                            newBox.setPosition(bodyPosition2);
                        }
                    } else {
                        newBox.setPosition(bodyPosition2);
                    }

                    newBox.setType(o.getType());
                    newBox.setMaterial(o.getMaterial());
                    newBox.setGlued(true);
                    // A static glued box can no longer be selected (checkTouchVoid skips glued
                    // boxes), burned (lasers skip static bodies) or counted on a lever (glued
                    // boxes stop the lever check).
                    newBox.createStatic(world);

                    // Read before removal; a glued crystal sends the level down the loss path
                    // after 1 s.
                    boolean isCrystal = o.getMaterial().equals("crystal");
                    removeThisBody(o.box);
                    boxes.removeValue(o, true);

                    if (!gVoid.isArrived) {
                        if (!checkOtherMovingBoxes()) {
                            gVoid.isArrived = true;
                            cleanVoidInfo();
                        }
                    }

                    boxes.add(newBox);

                    Body boxBody = newBox.box;
                    float x = Constants.SIF2Pixel(boxBody.getWorldCenter().x);
                    float y = Constants.SIF2Pixel(boxBody.getWorldCenter().y);
                    splash(x, y);

                    if (isCrystal) {
                        if (GameState) {
                            endTask = Timer.schedule(new Task() {
                                @Override
                                public void run() {
                                    mainClass.setInBetweenScreen(0, currentLevel);
                                    dispose();
                                }
                            }, 1);
                        }
                        GameState = false;
                    }
                    break;
                }
            }
            if (!found) {
                float x = Constants.SIF2Pixel(center1.x);
                float y = Constants.SIF2Pixel(center1.y);
                splash(x, y);
            }

            gluedBoxes.clear();
            IamDeleting = false;
        }
    }

    /*
     * this method only checks the bomb blocks!
     */
    private void checkBombs() {
        // Empties the queues bombHandler filled: each box in the blast is removed, releasing any
        // pressed button in its cell, and each mud becomes a void so its cell turns into open
        // space. A crystal caught in the blast schedules the loss path after 1 s.
        boolean pendingCrystals = false;
        if (removableBoxes.size > 0) {
            IamDeleting = true;
            for (Box o : removableBoxes) {
                if (o.getMaterial().equals("crystal")) {
                    pendingCrystals = true;
                }
                checkButtonsState(o);
                removeThisBody(o.box);
                boxes.removeValue(o, true);
            }

            // Ends the current selection if its move was under way and no box is still moving.
            if (!gVoid.isArrived) {
                if (!checkOtherMovingBoxes()) {
                    gVoid.isArrived = true;
                    cleanVoidInfo();
                }
            }
            removableBoxes.clear();
            IamDeleting = false;
        }
        // New void blocks get state "black" and type "void", the same as creation gives them.
        if (removeMuds.size > 0) {
            IamDeleting = true;
            for (Mud o : removeMuds) {
                VoidBlock vb = new VoidBlock();
                vb.setPosition(new Vector2(o.getPosition().x, o.getPosition().y));
                vb.setState("black");
                vb.setType("void");
                voids.add(vb);

                removeThisBody(o.mud);
                muds.removeValue(o, true);
            }
            removeMuds.clear();
            IamDeleting = false;
        }
        if (pendingCrystals) {
            if (GameState) {
                endTask = Timer.schedule(new Task() {
                    @Override
                    public void run() {
                        mainClass.setInBetweenScreen(0, currentLevel);
                        dispose();
                    }
                }, 1);
            }
            GameState = false;
        }
    }

    /**
     * For each gun, casts a horizontal ray from its centre, 8 px lower, to the left edge (x 0) or,
     * for direction 1, to the right edge at GAME_WIDTH. The nearest hit box is burned if it is
     * neither metal nor static and its centre lies within 24 px of the beam height: a bomb sets
     * off bombHandler at once and any other box is queued for checkDestroyedLaserBoxes.
     */
    private void checkLaserGuns() {
        // check if laser gun is on
        for (int index = 0; index < laserGuns.size; index++) {
            final LaserGun laserGun = laserGuns.get(index);
            float posX = 0;
            if (laserGun.getDirection() == 1) {
                posX = Constants.Pixel2SIf(Constants.GAME_WIDTH);
            }
            float adjustedLaserGunPosition = Constants.Pixel2SIf(8);
            float posY = laserGun.bodyA.getWorldCenter().y - adjustedLaserGunPosition;
            Vector2 p1 = new Vector2(laserGun.bodyA.getWorldCenter().x, posY);
            Vector2 p2 = new Vector2(posX, posY);
            final List<LaserRayClass> allHits = new ArrayList<>();

            RayCastCallback callback = new RayCastCallback() {
                @Override
                // return -1 : ignore the fixture
                // return 0: terminate the ray cast
                // return fraction: clip the ray to this point
                // return 1: don't clip the ray and continue
                public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
                    // Sensors return -1 so the beam passes through them.
                    if (fixture.isSensor()) {
                        return -1;
                    }

                    Body body = fixture.getBody();

                    // Bodies without user data, such as the boundary edges, still stop the beam
                    // but are not kept as hits.
                    if (body.getUserData() != null) {
                        LaserRayClass laserRayClass = new LaserRayClass();
                        laserRayClass.fraction = fraction;
                        laserRayClass.body = body;
                        allHits.add(laserRayClass);
                    }
                    // The hit point goes from world units to pixels and then to cell units. Each
                    // report returns its fraction, clipping the ray, so any later report is nearer
                    // and the last one set is the visible beam end.
                    Vector2 position = new Vector2(
                            Constants.SIF2Pixel(point.x) / 64.0f,
                            Constants.SIF2Pixel(point.y) / 64.0f);
                    laserGun.setDestination(position);

                    return fraction;
                }
            };

            world.rayCast(callback, p1, p2);

            // Sorted by fraction, so allHits.get(0) is the nearest hit with user data.
            Collections.sort(allHits, new Comparator<LaserRayClass>() {
                @Override
                public int compare(LaserRayClass o1, LaserRayClass o2) {
                    return Float.compare(o1.fraction, o2.fraction);
                }
            });
            final float LASER_GUN_ALIGNMENT = 24;
            if (allHits.size() > 0) {
                for (Box o : boxes) {
                    if (o.box == allHits.get(0).body) {
                        if (!o.getMaterial().equals("metal")
                                && !o.box.getType().equals(BodyType.StaticBody)) {
                            float tmpAdjusted = Constants.Pixel2SIf(LASER_GUN_ALIGNMENT);
                            // Keeps only a box roughly level with the beam: its centre must be
                            // within ±24 px of the beam's y.
                            if (o.box.getWorldCenter().y >= (posY - tmpAdjusted)) {
                                if (o.box.getWorldCenter().y <= (posY + tmpAdjusted)) {
                                    float x = Constants.SIF2Pixel(o.box.getWorldCenter().x);
                                    float y = Constants.SIF2Pixel(o.box.getWorldCenter().y);
                                    explosion(x, y);
                                    if (o.getMaterial().equals("bomb")) {
                                        // world coordinate to game coordinate
                                        int cellX = (int) Math.floor(x / 64.0f);
                                        // Pixels to cells by floor(px / 64); x 300 gives cell 4.
                                        int cellY = (int) Math.floor(y / 64.0f);
                                        bombHandler(cellX, cellY, o.box);
                                    } else {
                                        removableLaserBoxes.clear();
                                        removableLaserBoxes.add(o);
                                    }
                                }
                            }
                        }
                        // Only the nearest body is considered, whether it burns or not.
                        break;
                    }
                }
                allHits.clear();
            }
        }
    }

    private void checkDestroyedLaserBoxes() {
        boolean pendingCrystals = false;
        if (removableLaserBoxes.size > 0) {
            IamDeleting = true;
            for (Box o : removableLaserBoxes) {
                if (o.getMaterial().equals("crystal")) {
                    pendingCrystals = true;
                }
                checkButtonsState(o);
                removeThisBody(o.box);
                boxes.removeValue(o, true);
            }

            if (!gVoid.isArrived) {
                if (!checkOtherMovingBoxes()) {
                    gVoid.isArrived = true;
                    cleanVoidInfo();
                }
            }
            removableLaserBoxes.clear();
            IamDeleting = false;
        }
        if (pendingCrystals) {
            if (GameState) {
                endTask = Timer.schedule(new Task() {
                    @Override
                    public void run() {
                        mainClass.setInBetweenScreen(0, currentLevel);
                        dispose();
                    }
                }, 1);
            }
            GameState = false;
        }
    }

    /**
     * An elevator counts as running when the speed of its first joint, taken as a prismatic joint,
     * is above 0.7 (speed × 10 > 7). The elevator sound is played if any elevator runs and stopped
     * otherwise, on every step; checkOnElevator also marks the boxes standing on each elevator.
     */
    private void checkElevators() {
        boolean isWorking = false;
        for (Elevator elevator : elevators) {
            // if there is a joint then
            if (elevator.bodyA.getJointList().size > 0) {
                PrismaticJoint jt = (PrismaticJoint) elevator.bodyA.getJointList().get(0).joint;
                float jtSpeed = Math.abs(jt.getJointSpeed());
                if (jtSpeed * 10 > 7) {
                    isWorking = true;
                }
            }
            // mark the boxes standing on the elevator
            checkOnElevator(elevator);
        }
        if (isWorking) {
            playSFX("elevatorSound");
        } else {
            stopSFX("elevatorSound");
        }
    }

    /**
     * Climbs from the row above the elevator (y + 1) up to row 10 in each of its two columns,
     * stopping at the first cell with no box, and returns the summed mass. For an elevator at y 2
     * on columns 6 and 7 it checks (6,3), (6,4)... then (7,3), (7,4)...
     */
    private float checkOnElevator(Elevator elevator) {
        TriValue tv = elevator.getGamePosition();
        int col1 = tv.x1;
        int col2 = tv.x2;
        int index = tv.y + 1;
        float weights = 0;

        //check the first column
        for (int ndx = index; ndx < 11; ndx++) {
            float tmp = checkBoxOnElevator(col1, ndx);
            if (tmp <= 0) {
                break;
            }
            weights += tmp;
        }
        //check the second column
        for (int ndx = index; ndx < 11; ndx++) {
            float tmp = checkBoxOnElevator(col2, ndx);
            if (tmp <= 0) {
                break;
            }
            weights += tmp;
        }
        return weights;
    }

    /**
     * Adds the mass of the box at (col, row); a box not moving vertically also gets its recent row
     * updated and is marked as on an elevator, and the search stops there. An empty cell returns
     * 0, which ends the caller's climb.
     */
    private float checkBoxOnElevator(int col, int row) {
        float weight = 0;
        Vector2 boxPosition;
        for (Box box : boxes) {
            boxPosition = box.getGamePosition();
            int column1 = (int) boxPosition.x;
            int row1 = (int) boxPosition.y;
            if (column1 == col && row1 == row) {
                weight += box.box.getMass();
                if (!box.isMovingVertical()) {
                    box.updateRecentRow();
                    box.setOnElevator(true);
                    break;
                }
            }
        }
        return weight;
    }

    /**
     * Called before a box is destroyed. IamDeleting keeps endContactButtons from running during
     * removal, so a pressed button in the same cell as the box is released here and elevators
     * linked to it are sent down.
     */
    private void checkButtonsState(Box o) {
        Vector2 position;
        for (Button btn : btns) {
            if (btn.isPressed) {
                position = btn.getPosition();
                Vector2 boxPosition = o.getGamePosition();

                if (boxPosition.x == position.x && boxPosition.y == position.y) {
                    btn.isPressed = false;
                    btn.hitDirection = 0;

                    /*
                     * Check number of elevator(s) connected to this button and
					 * let them all down
					 */
                    for (Elevator elevator : elevators) {

                        if (elevator.isOperated) {
                            if (elevator.getBtn() == btn.getId()) {
                                elevator.isOperated = false;
                                elevator.elevatorJt.setMotorSpeed(elevator.downVelocity);
                            }
                        }

                    }

                }
            }
        }

    }

    /**
     * Weights of both ends are scaled by 100 and truncated, so 1.234 and 1.238 both give 123 and
     * count as equal. A negative sum, which a glued box's -100 gives unless other boxes outweigh
     * it, leaves the lever alone; equal weights push both ends toward the balanced height.
     */
    private void checkLevers() {
        for (BiLever lever : biLevers) {
            int weights1 = (int) (getAllWeightsOverLever(lever.bodyA) * 100);
            int weights2 = (int) (getAllWeightsOverLever(lever.bodyB) * 100);

            if (weights1 < 0 || weights2 < 0) { // a glued box is on the lever
                continue;
            }
            // now compare them
            if (weights1 - weights2 == 0) {
                balanceLever(lever, lever.bodyA);
                balanceLever(lever, lever.bodyB);
            }
        }
    }

    /**
     * Probes two columns, 16 px left and right of the lever body's centre, starting 8 px above it
     * and climbing one cell while each probe hits a box, summing their masses. The local stepSize
     * here is that cell height in world units, not the physics step field.
     */
    private float getAllWeightsOverLever(Body body) {
        float weights;
        float testPointX;
        final float LEVER_WIDTH = 16;
        final float stepSize = Constants.Pixel2SIf(64.0f);
        final float BOX_GROUND_POINT = 8;

        testPointX = body.getWorldCenter().x - Constants.Pixel2SIf(LEVER_WIDTH);

        float testPointY = body.getWorldCenter().y + Constants.Pixel2SIf(BOX_GROUND_POINT);

		/* climb to higher level */
        weights = 0;
        float tmp;
        do {
            tmp = testWeightPoint(new Vector2(testPointX, testPointY));
            testPointY += stepSize;
            weights += tmp;
		} while (tmp > 0);

        testPointX = body.getWorldCenter().x + Constants.Pixel2SIf(LEVER_WIDTH);

        testPointY = body.getWorldCenter().y + Constants.Pixel2SIf(BOX_GROUND_POINT);
        do {
            tmp = testWeightPoint(new Vector2(testPointX, testPointY));
            testPointY += stepSize;
            weights += tmp;
        } while (tmp > 0);

        return weights;
    }

    /**
     * Returns the mass of the first box whose first fixture contains the point and marks that box
     * as on a lever; a glued box returns -100 instead, which also ends the climb since it is not
     * above 0. Returns 0 when no box is there.
     */
    private float testWeightPoint(Vector2 testPoint) {

        for (Box o : boxes) {
            if (o.box.getFixtureList().get(0).testPoint(testPoint)) {
                o.setOnLever(true);
                if (o.getGlued()) {
                    return -100; // glued boxes block the lever
                }
                return o.box.getMassData().mass;
            }
        }
        return 0;
    }

    /**
     * Sets the end's vertical velocity to +0.5 when below the balanced height, -0.5 when above and
     * 0 when level, compared in hundredths. The impulse mass × (target − current vy) gives exactly
     * the target speed: a 2 kg end moving at -0.3 while below receives 2 × (0.5 + 0.3) = 1.6.
     */
    private void balanceLever(BiLever lever, Body body) {
        Vector2 bodyPosition1 = new Vector2(body.getWorldCenter().x, body.getWorldCenter().y);
        Vector2 bodyPosition2 = new Vector2(body.getWorldCenter().x, lever.getBalancedPosition().y);
        /*
         * scaled by 100 to compare at a finer precision
		 */
        int position1 = (int) (bodyPosition1.sub(bodyPosition2).y * 100);

        float velocity;
        if (position1 < 0) {
            velocity = 0.5f;
        } else if (position1 > 0) {
            velocity = -0.5f;
        } else {
            velocity = 0;
        }
        float m = body.getMass() * (velocity - body.getLinearVelocity().y);
        body.applyLinearImpulse(new Vector2(0, m), body.getWorldCenter(), true);
    }

    /**
     * Handles a grid tap only while no move is in progress (isArrived). The first tap must hit an
     * idle, unglued box; the void under it becomes the start, and getRightList plus getLeftList
     * give the reachable voids. A later tap on one of those voids in the box's row sets vEnd and
     * starts the move.
     */
    private void checkTouchVoid(int screenX, int screenY) {
        if (gVoid != null) {
            if (gVoid.isArrived) {

                // Screen pixels to virtual pixels, then to world units for the fixture test; the
                // query box is only ±0.0001 around the point.
                Vector3 clickCoordinates = viewport.getCamera().unproject(new Vector3(screenX, screenY, 0f));
                testPoint = new Vector3(Constants.Pixel2SIf(clickCoordinates.x), Constants.Pixel2SIf(clickCoordinates.y), 0);
                hitBody = null;
                world.QueryAABB(callback, testPoint.x - 0.0001f, testPoint.y - 0.0001f, testPoint.x + 0.0001f,
                        testPoint.y + 0.0001f);

                // convert to grid cells
                int cellX = (int) Math.floor(clickCoordinates.x / 64.0f);
                int cellY = (int) Math.floor(clickCoordinates.y / 64.0f);

                // check if the touched box has a void at the touched grid position
                boolean foundBox = false;
                int voidX = 0, voidY = 0;
                VoidBlock tappedVoid = new VoidBlock();

                // Boxes stand in void cells, so the tapped cell under a tapped box is found among
                // the voids.
                for (Box box : boxes) {
                    if (hitBody == box.box) {
                        if (!box.isMoving && !box.getGlued() && !box.isMovingVertical()) {
                            // search for matching void between box and row you get
                            for (VoidBlock voidBlock : voids) {
                                if (voidBlock.getPosition().x == cellX && voidBlock.getPosition().y == cellY) {
                                    foundBox = true;
                                    voidX = cellX;
                                    voidY = cellY;
                                    tappedVoid = voidBlock;
                                    break;
                                }
                            }
                            if (foundBox) {
                                break;
                            }
                        }
                    }
                }
                if (foundBox) {

                    // A box with a non-glued box directly on top of it cannot be selected.
                    if (checkAboveBoxPosition(cellX, cellY)) {
                        return;
                    }
                    /* touching the already selected void again deselects it */
                    if (tappedVoid.getState().equals("green")) {
                        if (gVoid.voidBlock == tappedVoid) {
                            cleanVoidInfo();
                        }
                        return;
                    }
                    // Selecting another box clears the previous selection first.
                    if (gVoid.boxBody != null) {
                        // clean current void info
                        cleanVoidInfo();
                    }
                    tappedVoid.setState("green");
                    gVoid.voidBlock = tappedVoid;
                    gVoid.boxBody = hitBody;
                    gVoid.vStart = new Vector2(voidX, voidY);
                    gVoid.vlist = getRightList(voidX, voidY);
                    gVoid.vlist.addAll(getLeftList(voidX, voidY));
                    // A box with nowhere to go is deselected at once.
                    if (gVoid.vlist.size() == 0) {
                        gVoid.isArrived = true;
                        cleanVoidInfo();
                        return;
                    }
                    // Reachable voids turn "cyan" and the start "green"; changeVoidInfo and
                    // cleanVoidInfo set them back to "black".
                    for (Vector2 v2 : gVoid.vlist) {
                        for (VoidBlock voidBlock : voids) {
                            if (voidBlock.getPosition().x == v2.x && voidBlock.getPosition().y == v2.y) {
                                voidBlock.setState("cyan");
                                break;
                            }
                        }
                    }
                } else {
                    if (gVoid.boxBody != null) {
                        // find gBox
                        for (Box o : boxes) {
                            // The selected box must not already be moving.
                            if (o.box == gVoid.boxBody && !o.isMoving) {
                                boolean foundEnd = false;
                                // The target must be a void with no box and no elevator in it.
                                for (VoidBlock endVoid : voids) {
                                    if (endVoid.getPosition().x == cellX) {
                                        if (endVoid.getPosition().y == cellY) {
                                            // check if the void above step void is free
                                            if (noMovableBox(cellX, cellY)) {
                                                foundEnd = true;
                                                voidY = cellY;
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (foundEnd) {
                                    // check if grid void in the list
                                    if (endPointsInTheList(cellX, voidY) > -1) {
                                        // check if the clicked point is in the row of the box
                                        int boxY = (int) Math.floor(Constants.SIF2Pixel(o.box.getWorldCenter().y) / 64.0f);
                                        // A target in another row cancels the selection.
                                        if (boxY == voidY) {
                                            // isArrived false blocks further grid taps until
                                            // checkMovingBoxes finishes the move.
                                            gVoid.vEnd = new Vector2(cellX, voidY);
                                            gVoid.isMoving = true;
                                            gVoid.isArrived = false;
                                        } else {
                                            gVoid.isArrived = true;
                                            cleanVoidInfo();
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * False when a box, or either column of an elevator, occupies (cellX, cellY).
     */
    private boolean noMovableBox(int cellX, float cellY) {
        for (Box box : boxes) {
            Vector2 tmp = box.getGamePosition();
            if (tmp.x == cellX && tmp.y == cellY) {
                return false;
            }
        }
        for (Elevator elevator : elevators) {
            TriValue tmp = elevator.getGamePosition();
            if (tmp.x1 == cellX || tmp.x2 == cellX) {
                if (tmp.y == cellY) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Collects the voids to the right of the cell (cellX, cellY) that the box can reach. It stops
     * before a box, wall, mud, laser gun or an elevator's left column, and at the first cell that
     * is not a void. Each void is added before its support is checked, so the path ends on the
     * first void that has a void below it and nothing holding it up. Voids at x 4 and 5, with a
     * void under 5, give [4, 5].
     */
    private List<Vector2> getRightList(int cellX, int cellY) {
        List<Vector2> newList = new ArrayList<>();
        for (int index = cellX + 1; index < Constants.GAME_COLS; index++) {

            for (Box box : boxes) {
                Vector2 tmp = box.getGamePosition();
                if (tmp.x == index && tmp.y == cellY) {
                    return newList;
                }
            }
            for (Wall wall : walls) {
                if (wall.getPosition().x == index && wall.getPosition().y == cellY) {
                    return newList;
                }
            }
            for (Mud mud : muds) {
                if (mud.getPosition().x == index && mud.getPosition().y == cellY) {
                    return newList;
                }
            }
            for (LaserGun laserGun : laserGuns) {
                if (laserGun.getPosition().x == index && laserGun.getPosition().y == cellY) {
                    return newList;
                }
            }
            // Only an elevator's left column (x1) blocks here, the side met first when walking
            // right.
            for (Elevator elevator : elevators) {
                TriValue tmp = elevator.getGamePosition();
                if (tmp.x1 == index && tmp.y == cellY) {
                    return newList;
                }
            }
            boolean foundVoid = false;
            for (VoidBlock vb : voids) {
                if (vb.getPosition().x == index && vb.getPosition().y == cellY) {
                    foundVoid = true;
                    newList.add(new Vector2(index, cellY));
                    break;
                }
            }
            if (foundVoid) {
                // is the void supported from below?
                boolean foundMovable = false;
                for (Box box : boxes) {
                    Vector2 tmp = box.getGamePosition();
                    if (tmp.x == index && tmp.y == (cellY - 1)) {
                        foundMovable = true;
                        if (box.isFalling() || box.isMovingVertical()) {
                            foundMovable = false;
                        }
                        break;
                    }
                }
                if (!foundMovable) {
                    for (LaserGun laserGun : laserGuns) {
                        if (laserGun.getPosition().x == index && laserGun.getPosition().y == (cellY - 1)) {
                            foundMovable = true;
                            break;
                        }
                    }
                }
                if (!foundMovable) {
                    for (Elevator elevator : elevators) {
                        TriValue tmp = elevator.getGamePosition();
                        if (tmp.x1 == index || tmp.x2 == index) {
                            if (tmp.y == (cellY - 1)) {
                                foundMovable = true;
                                break;
                            }
                        }
                    }
                }
                // Only a void below ends the path; a wall, mud, a box that is neither falling nor
                // moving vertically, a gun or an elevator below lets it go on.
                if (!foundMovable) {
                    for (VoidBlock voidBlock : voids) {
                        if (voidBlock.getPosition().x == index && voidBlock.getPosition().y == (cellY - 1)) {
                            return newList;
                        }
                    }
                }
            } else {
                break;
            }
        }
        return newList;
    }

    /**
     * Mirror of getRightList, walking left from cellX − 1 down to column 0 with the same stops and
     * support rule.
     */
    private List<Vector2> getLeftList(int cellX, int cellY) {
        List<Vector2> newList = new ArrayList<>();
        for (int index = cellX - 1; index >= 0; index--) {
            for (Box box : boxes) {
                Vector2 tmp = box.getGamePosition();
                if (tmp.x == index && tmp.y == cellY) {
                    return newList;
                }
            }
            for (Wall wall : walls) {
                if (wall.getPosition().x == index && wall.getPosition().y == cellY) {
                    return newList;
                }
            }
            for (Mud mud : muds) {
                if (mud.getPosition().x == index && mud.getPosition().y == cellY) {
                    return newList;
                }
            }
            for (LaserGun laserGun : laserGuns) {
                if (laserGun.getPosition().x == index && laserGun.getPosition().y == cellY) {
                    return newList;
                }
            }
            for (Elevator elevator : elevators) {
                TriValue tmp = elevator.getGamePosition();
                // Walking left, an elevator's right column (x2) is the side met first.
                if (tmp.x2 == index && tmp.y == cellY) {
                    return newList;
                }
            }
            boolean foundVoid = false;
            for (VoidBlock vb : voids) {
                if (vb.getPosition().x == index && vb.getPosition().y == cellY) {
                    foundVoid = true;
                    newList.add(new Vector2(index, cellY));
                    break;
                }
            }
            if (foundVoid) {
                // is the void supported from below?
                boolean foundMovable = false;
                for (Box box : boxes) {
                    Vector2 tmp = box.getGamePosition();
                    if (tmp.x == index && tmp.y == (cellY - 1)) {
                        foundMovable = true;
                        if (box.isFalling() || box.isMovingVertical()) {
                            foundMovable = false;
                        }
                        break;
                    }
                }
                if (!foundMovable) {
                    for (LaserGun laserGun : laserGuns) {
                        if (laserGun.getPosition().x == index && laserGun.getPosition().y == (cellY - 1)) {
                            foundMovable = true;
                            break;
                        }
                    }
                }
                if (!foundMovable) {
                    for (Elevator elevator : elevators) {
                        TriValue tmp = elevator.getGamePosition();
                        if (tmp.x1 == index || tmp.x2 == index) {
                            if (tmp.y == (cellY - 1)) {
                                foundMovable = true;
                                break;
                            }
                        }
                    }
                }
                // As on the right side, the path ends on this void when the cell below it is an
                // unsupported void.
                if (!foundMovable) {
                    for (VoidBlock voidBlock : voids) {
                        if (voidBlock.getPosition().x == index && voidBlock.getPosition().y == (cellY - 1)) {
                            return newList;
                        }
                    }
                }
            } else {
                break;
            }
        }
        return newList;
    }

    /**
     * Returns 1 when (cellX, cellY) is in the reachable list and -1 otherwise.
     */
    private int endPointsInTheList(int cellX, int cellY) {
        for (int ndx = 0; ndx < gVoid.vlist.size(); ndx++) {
            Vector2 tmp = gVoid.vlist.get(ndx);
            if (tmp.x == cellX && tmp.y == cellY) {
                return 1;
            }
        }
        return -1;
    }

    private boolean checkOtherMovingBoxes() {
        for (Box o : boxes) {
            if (o.isMoving) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs every step while gVoid.isMoving. The first step, with recentDistance 0, sets speed 4
     * toward the target; later steps leave the speed alone until the remaining gap is smaller than
     * the last step's travel, then scale it down. A gap under 0.0001 gives speed 0 and ends the
     * move, freeing the box and clearing the selection.
     */
    private void checkMovingBoxes() {
        if (gVoid.isMoving) {
            // clean current void info
            changeVoidInfo();
            /* get direction */
            int sign = 1;
            if (gVoid.vEnd.x - gVoid.vStart.x > 0) {
                gVoid.direction = Direction.Right;
                sign = 1;
            } else if (gVoid.vEnd.x - gVoid.vStart.x < 0) {
                gVoid.direction = Direction.Left;
                sign = -1;
            }
            for (Box o : boxes) {
                if (o.box == gVoid.boxBody) {
                    o.isMoving = true;
                    break;
                }
            }

            // cellX is the x cell of the moving box. If the next cell toward the target now holds a
            // box or the near edge of an elevator, the target is pulled back to the cell the box
            // is in.
            int cellX = (int) Math.floor(Constants.SIF2Pixel(gVoid.boxBody.getWorldCenter().x) / 64.0f);
            int cellY = (int) gVoid.vEnd.y;
            if (gVoid.direction == Direction.Right) {
                if (cellX < gVoid.vEnd.x - 1) {
                    if (!isAvailableTile(gVoid.direction, cellX, cellY)) {
                        // keep the last one elevator or box
                        gVoid.vEnd = new Vector2(cellX, cellY);
                    }
                }
            } else if (gVoid.direction == Direction.Left) {
                if (cellX > gVoid.vEnd.x + 1) {
                    if (!isAvailableTile(gVoid.direction, cellX, cellY)) {
                        // keep the last one elevator or box
                        gVoid.vEnd = new Vector2(cellX, cellY);
                    }
                }
            }

            // calculate the rest of the distance
            Vector2 bodyOldPosition = new Vector2(gVoid.boxBody.getWorldCenter().x,
                    gVoid.boxBody.getMass() * world.getGravity().y);
            // Both vectors share the same y (mass × gravity), so distance is just the horizontal
            // gap to the target cell's centre; cell 5 gives 5 × 64 + 32 = 352 px.
            float mx = Constants.Pixel2SIf(gVoid.vEnd.x * 64.0f + 32.0f);
            float my = gVoid.boxBody.getMass() * world.getGravity().y;
            float distance = new Vector2(mx, my).dst(bodyOldPosition);

            float velocity2 = 4.0f;
            // save the distance
            boolean isImpulseNeeded = false;
            // recent is how far the box closed in since the last step. With 0.10 left last step
            // and 0.04 now, recent is 0.06 and 0.04 < 0.06, so the speed becomes 4 × 0.04 / 0.06 ≈
            // 2.67.
            float recent = gVoid.recentDistance - distance;
            // Snapping a tiny gap to 0 lets the scaled speed reach exactly 0, which ends the move
            // below.
            if (distance < 0.0001f) {
                distance = 0;
            }
            if (distance < recent) {
                velocity2 = 4.0f * (distance / recent);
                isImpulseNeeded = true;
            }
            if (gVoid.recentDistance == 0) {
                isImpulseNeeded = true;
            }

            velocity2 *= sign;
            gVoid.recentDistance = distance;

            if (isImpulseNeeded) {
                // Impulse = mass × (target vx − current vx), which sets the horizontal speed to
                // the target in one step.
                float velocity = velocity2 - gVoid.boxBody.getLinearVelocity().x;
                float m = gVoid.boxBody.getMass() * velocity;
                gVoid.boxBody.applyLinearImpulse(new Vector2(m, 0.0f), gVoid.boxBody.getWorldCenter(), true);
            }
            if (velocity2 == 0) {
                // clean current void info
                gVoid.isMoving = false;
                gVoid.isArrived = true;
                gVoid.recentDistance = 0;
                for (Box o : boxes) {
                    if (o.box == gVoid.boxBody) {
                        o.isMoving = false;
                        o.setOnElevator(false);
                        break;
                    }
                }
                if (gVoid.isArrived) {
                    cleanVoidInfo();
                }
            }
        }
    }

    /**
     * Looks at the next cell in the direction of travel: false if a box is there or, on the same
     * row, the elevator column facing the box (x1 going right, x2 going left).
     */
    private boolean isAvailableTile(Direction direction, int cellX, int cellY) {
        if (direction == Direction.Right) {
            cellX++;
        } else if (direction == Direction.Left) {
            cellX--;
        }

        for (Box o : boxes) {
            Vector2 tmp = o.getGamePosition();
            if (tmp.y == cellY) {
                if (tmp.x == cellX) {
                    return false;
                }
            }
        }
        for (Elevator elevator : elevators) {
            TriValue tmp = elevator.getGamePosition();
            if (tmp.y == cellY) {
                if (direction == Direction.Right) {
                    if (tmp.x1 == cellX) {
                        return false;
                    }
                } else if (direction == Direction.Left) {
                    if (tmp.x2 == cellX) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Resets the start and reachable voids to "black" but keeps the selection data, so the
     * highlight goes once a move starts.
     */
    private void changeVoidInfo() {
        gVoid.voidBlock.setState("black");
        for (Vector2 v2 : gVoid.vlist) {
            for (VoidBlock vb : voids) {
                if (vb.getPosition().x == v2.x && vb.getPosition().y == v2.y) {
                    vb.setState("black");
                    break;
                }
            }
        }
    }

    /**
     * Resets colours and the whole selection. It reads voidBlock and vlist, so it needs a
     * selection to have been made; every call is guarded by a selected box, a shown highlight or a
     * move in progress.
     */
    private void cleanVoidInfo() {
        gVoid.voidBlock.setState("black");
        gVoid.boxBody = null;
        gVoid.isMoving = false;
        gVoid.recentDistance = 0;
        gVoid.vStart = new Vector2();
        gVoid.vEnd = new Vector2();
        for (Vector2 v2 : gVoid.vlist) {
            for (VoidBlock vb : voids) {
                if (vb.getPosition().x == v2.x && vb.getPosition().y == v2.y) {
                    vb.setState("black");
                    break;
                }
            }
        }
        gVoid.vlist.clear();
    }

    /**
     * A box body starting to touch a button body presses it, with the direction taken from the
     * box's x speed (-1 moving left, otherwise 1). Each elevator linked to that button id and not
     * already running gets its motor set to upVelocity. Both fixture orders are handled.
     */
    private void startContactButtons(Contact contact) {
        if (!IamDeleting) {
            Object fixtureA;
            Object fixtureB;

            Fixture A = contact.getFixtureA();
            Fixture B = contact.getFixtureB();
            Body body1A = A.getBody();
            Body body1B = B.getBody();

            fixtureA = A.getBody().getUserData();
            fixtureB = B.getBody().getUserData();
            boolean touched = false;
            int hitDirection = 0;
            if (fixtureA != null) {
                if (fixtureB != null) {
                    if (String.valueOf(fixtureA).equals("button")) {
                        if (String.valueOf(fixtureB).equals("box")) {
                            for (Box o : boxes) {
                                if (o.box == body1B) {
                                    if (o.box.getLinearVelocity().x < 0) {
                                        hitDirection = -1;
                                    } else {
                                        hitDirection = 1;
                                    }
                                    touched = true;
                                    // Makes body1B the button in this order too, so the button
                                    // lookup below works for both orders.
                                    body1B = body1A;
                                    break;
                                }
                            }
                        }
                    } else if (String.valueOf(fixtureA).equals("box")) {
                        if (String.valueOf(fixtureB).equals("button")) {
                            for (Box o : boxes) {
                                if (o.box == body1A) {
                                    if (o.box.getLinearVelocity().x < 0) {
                                        hitDirection = -1;
                                    } else {
                                        hitDirection = 1;
                                    }
                                    touched = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (touched) {
                        // get the correlation
                        int id = -1;
                        touched = false;
                        for (Button btn : btns) {
                            if (btn.bodyA == body1B) {
                                id = btn.getId();
                                btn.isPressed = true;
                                btn.hitDirection = hitDirection;

                                touched = true;
                                break;
                            }
                        }
                        if (touched) {
                            // get id
                            for (Elevator elevator : elevators) {
                                if (!elevator.isOperated) {
                                    if (elevator.getBtn() == id) {
                                        elevator.isOperated = true;
                                        elevator.elevatorJt.setMotorSpeed(elevator.upVelocity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirror of startContactButtons: a box leaving a button releases it and sends its running
     * linked elevators down.
     */
    private void endContactButtons(Contact contact) {
        if (!IamDeleting) {
            Object fixtureA;
            Object fixtureB;

            Fixture A = contact.getFixtureA();
            Fixture B = contact.getFixtureB();
            Body body1A = A.getBody();
            Body body1B = B.getBody();

            fixtureA = A.getBody().getUserData();
            fixtureB = B.getBody().getUserData();
            boolean touched = false;
            if (fixtureA != null) {
                if (fixtureB != null) {
                    if (String.valueOf(fixtureA).equals("button")) {
                        if (String.valueOf(fixtureB).equals("box")) {
                            for (Box o : boxes) {
                                if (o.box == body1B) {
                                    touched = true;
                                    body1B = body1A;
                                    break;
                                }
                            }
                        }
                    } else if (String.valueOf(fixtureA).equals("box")) {
                        if (String.valueOf(fixtureB).equals("button")) {
                            for (Box o : boxes) {
                                if (o.box == body1A) {
                                    touched = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (touched) {
                        // get the correlation
                        int id = -1;
                        touched = false;
                        for (Button btn : btns) {
                            if (btn.bodyA == body1B) {
                                id = btn.getId();
                                btn.isPressed = false;
                                btn.hitDirection = 0;
                                touched = true;
                                break;
                            }
                        }
                        if (touched) {
                            // get id
                            for (Elevator elevator : elevators) {
                                if (elevator.isOperated) {
                                    if (elevator.getBtn() == id) {
                                        elevator.isOperated = false;
                                        elevator.elevatorJt.setMotorSpeed(elevator.downVelocity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only a crystal box touching a destination is queued, once, so crystals that arrive in the
     * same step are all taken.
     */
    private void startContactDestinations(Contact contact) {
        Object fixtureA;
        Object fixtureB;

        Fixture A = contact.getFixtureA();
        Fixture B = contact.getFixtureB();
        Body bodyA = A.getBody();
        Body bodyB = B.getBody();
        fixtureA = A.getBody().getUserData();
        fixtureB = B.getBody().getUserData();

        if (fixtureA == null) {
            return;
        } else if (fixtureB == null) {
            return;
        }

        if (String.valueOf(fixtureA).equals("box") && String.valueOf(fixtureB).equals("destination")) {
            for (Box o : boxes) {
                if (o.box == bodyA) {
                    if (o.getMaterial().equals("crystal") && !removableCrystals.contains(o, true)) {
                        removableCrystals.add(o);
                    }
                    break;
                }
            }

        } else if (String.valueOf(fixtureA).equals("destination") && String.valueOf(fixtureB).equals("box")) {
            for (Box o : boxes) {
                if (o.box == bodyB) {
                    if (o.getMaterial().equals("crystal") && !removableCrystals.contains(o, true)) {
                        removableCrystals.add(o);
                    }
                    break;
                }
            }
        }
    }

    /**
     * A wood box touching a converter takes the converter's box type: 3 makes it metal, with
     * density 3 and mass data reset so its mass changes; 5 makes it bomb; 6 makes it glue; any
     * other type leaves it wood. The sound plays for any matching converter. Only wood converts,
     * so a box changed to metal, bomb or glue is not changed again.
     */
    private void startContactConverters(Contact contact) {
        Object fixtureA;
        Object fixtureB;

        Fixture A = contact.getFixtureA();
        Fixture B = contact.getFixtureB();
        Body bodyA = A.getBody();
        Body bodyB = B.getBody();
        fixtureA = A.getBody().getUserData();
        fixtureB = B.getBody().getUserData();

        if (fixtureA == null) {
            return;
        } else if (fixtureB == null) {
            return;
        }

        if (String.valueOf(fixtureA).equals("box") && String.valueOf(fixtureB).equals("converter")) {
            for (Box o : boxes) {
                if (o.box == bodyA) {
                    if (o.getMaterial().equals("wood")) {
                        /* Search converter list(s) then change its material */
                        for (Converter converter : converters) {
                            if (converter.bodyA == bodyB) {
                                if (converter.getBoxType() == 3) {
                                    o.setMaterial("metal");
                                    o.box.getFixtureList().first().setDensity(3.0f);
                                    o.box.resetMassData();
                                    o.updateRecentRow();
                                } else if (converter.getBoxType() == 5) {
                                    o.setMaterial("bomb");
                                    o.updateRecentRow();
                                } else if (converter.getBoxType() == 6) {
                                    o.setMaterial("glue");
                                    o.updateRecentRow();
                                }
                                playSFX("converterSound");
                                break;
                            }
                        }
                    }
                    break;
                }
            }

        } else if (String.valueOf(fixtureA).equals("converter") && String.valueOf(fixtureB).equals("box")) {
            for (Box o : boxes) {
                if (o.box == bodyB) {
                    if (o.getMaterial().equals("wood")) {
                        /* Search converter list(s) then change its material */
                        for (Converter converter : converters) {
                            if (converter.bodyA == bodyA) {
                                if (converter.getBoxType() == 3) {
                                    o.setMaterial("metal");
                                    o.box.getFixtureList().first().setDensity(3.0f);
                                    o.box.resetMassData();
                                    o.updateRecentRow();
                                } else if (converter.getBoxType() == 5) {
                                    o.setMaterial("bomb");
                                    o.updateRecentRow();
                                } else if (converter.getBoxType() == 6) {
                                    o.setMaterial("glue");
                                    o.updateRecentRow();
                                }
                                playSFX("converterSound");
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Called only for near-vertical contacts and skips converters. Against a non-box, a box
     * explodes when it is a falling bomb. Between two boxes, the bomb (A checked first) explodes
     * if it is falling itself, or if it rests and the other box is falling and above it; two
     * resting boxes do nothing. String.valueOf turns missing user data into "null", which matches
     * no name.
     */
    private void startContactBombs(Contact contact) {
        if (!IamDeleting) {
            Body body1 = null;

            Fixture A = contact.getFixtureA();
            Fixture B = contact.getFixtureB();
            Body A1 = A.getBody();
            Body B1 = B.getBody();
            Object fixtureA = A.getBody().getUserData();
            Object fixtureB = B.getBody().getUserData();

            if (String.valueOf(fixtureA).equals("converter")) {
                return;
            } else if (String.valueOf(fixtureB).equals("converter")) {
                return;
            }

            boolean ret = false;
            if (String.valueOf(fixtureA).equals("box") && !String.valueOf(fixtureB).equals("box")) {
                for (Box o : boxes) {
                    if (o.box == A1) {
                        body1 = A1;
                        if (o.getMaterial().equals("bomb")) {
                            if (o.isFalling()) {
                                ret = true;
                            }
                        }
                        break;
                    }
                }
            } else if (!String.valueOf(fixtureA).equals("box") && String.valueOf(fixtureB).equals("box")) {
                for (Box o : boxes) {
                    if (o.box == B1) {
                        body1 = B1;
                        if (o.getMaterial().equals("bomb")) {
                            if (o.isFalling()) {
                                ret = true;
                            }
                        }
                        break;
                    }
                }
            } else if (String.valueOf(fixtureA).equals("box") && String.valueOf(fixtureB).equals("box")) {
                for (Box o : boxes) {
                    if (o.box == A1) {
                        body1 = A1;
                        if (o.getMaterial().equals("bomb")) {
                            ret = true;
                            break;
                        }
                    }
                }
                if (!ret) {
                    for (Box o : boxes) {
                        if (o.box == B1) {
                            body1 = B1;
                            if (o.getMaterial().equals("bomb")) {
                                ret = true;
                                break;
                            }
                        }
                    }
                }
                if (ret) {
                    boolean isAFalling = getBoxFallingState(A1);
                    boolean isBFalling = getBoxFallingState(B1);
                    if (body1 == A1) {
                        if (!isAFalling) {
                            if (isBFalling) {
                                if (B1.getWorldCenter().y > body1.getWorldCenter().y) {
                                    ret = true;
                                } else {
                                    ret = false;
                                }
                            } else {
                                ret = false;
                            }
                        }
                    } else {
                        if (!isBFalling) {
                            if (isAFalling) {
                                if (A1.getWorldCenter().y > body1.getWorldCenter().y) {
                                    ret = true;
                                } else {
                                    ret = false;
                                }
                            } else {
                                ret = false;
                            }
                        }
                    }
                }
            }
            if (ret) {
                float x = Constants.SIF2Pixel(body1.getWorldCenter().x);
                int cellX = (int) Math.floor(x / 64.0f);
                float y = Constants.SIF2Pixel(body1.getWorldCenter().y);
                int cellY = (int) Math.floor(y / 64.0f);
                explosion(x, y);
                bombHandler(cellX, cellY, body1);
            }
        }
    }

    /**
     * Falling state of the box with this body, or false for any body that is not a box.
     */
    private boolean getBoxFallingState(Body bodyA) {
        for (Box box : boxes) {
            if (box.box == bodyA) {
                return box.isFalling();
            }
        }
        return false;
    }

    /**
     * explosion, joy and splash each take an effect from their pool, restart it at the pixel
     * position, add it to effects for draw and play their sound.
     */
    private void explosion(float x, float y) {
        PooledEffect bombEffect = bombEffectPool.obtain();
        bombEffect.reset();
        bombEffect.setPosition(x, y);
        effects.add(bombEffect);
        playSFX("explosionSound");
    }

    private void joy(float x, float y) {
        PooledEffect starEffect = starEffectPool.obtain();
        starEffect.reset();
        starEffect.setPosition(x, y);
        effects.add(starEffect);
        playSFX("joySound");
    }

    private void splash(float x, float y) {
        PooledEffect glueEffect = glueEffectPool.obtain();
        glueEffect.reset();
        glueEffect.setPosition(x, y);
        effects.add(glueEffect);
        playSFX("splatSound");
    }

    /**
     * Queues a glue pair [glue box, other body] on a near-vertical contact. Against a non-box the
     * glue box must be falling. Between two boxes the glue (A checked first) must be falling, or
     * the other box must be falling from above it.
     */
    private void startContactGlues(Contact contact) {
        if (!IamDeleting) {
            Body body1 = null;
            Body body2 = null;

            Fixture A = contact.getFixtureA();
            Fixture B = contact.getFixtureB();
            Body A1 = A.getBody();
            Body B1 = B.getBody();
            Object fixtureA = A.getBody().getUserData();
            Object fixtureB = B.getBody().getUserData();

            if (String.valueOf(fixtureA).equals("converter")) {
                return;
            } else if (String.valueOf(fixtureB).equals("converter")) {
                return;
            }

            boolean ret = false;
            if (String.valueOf(fixtureA).equals("box") && !String.valueOf(fixtureB).equals("box")) {
                for (Box o : boxes) {
                    if (o.box == A1) {
                        body1 = A1;
                        body2 = B1;
                        if (o.getMaterial().equals("glue")) {
                            if (o.isFalling()) {
                                ret = true;
                            }
                        }
                        break;
                    }
                }
            } else if (!String.valueOf(fixtureA).equals("box") && String.valueOf(fixtureB).equals("box")) {
                for (Box o : boxes) {
                    if (o.box == B1) {
                        body1 = B1;
                        body2 = A1;
                        if (o.getMaterial().equals("glue")) {
                            if (o.isFalling()) {
                                ret = true;
                            }
                        }
                        break;
                    }
                }
            } else if (String.valueOf(fixtureA).equals("box") && String.valueOf(fixtureB).equals("box")) {
                boolean found = false;
                for (Box o : boxes) {
                    if (o.box == A1) {
                        body1 = A1;
                        body2 = B1;
                        if (o.getMaterial().equals("glue")) {
                            ret = true;
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    for (Box o : boxes) {
                        if (o.box == B1) {
                            body2 = A1;
                            body1 = B1;
                            if (o.getMaterial().equals("glue")) {
                                ret = true;
                                break;
                            }
                        }
                    }
                }
                if (ret) {
                    // check that one of the two glued blocks is falling.
                    boolean isBody1Falling = getBoxFallingState(body1);
                    boolean isBody2Falling = getBoxFallingState(body2);

                    // && binds tighter than ||, so this reads: body1 falling, or body2 falling and
                    // above body1.
                    if (isBody1Falling || isBody2Falling && body2.getWorldCenter().y > body1.getWorldCenter().y) {
                        ret = true;
                    } else {
                        ret = false;
                    }
                }

            }
            if (ret) {
                // Cleared first, so only the last qualifying contact before the next checker run
                // is kept.
                gluedBoxes.clear();
                gluedBoxes.add(body1);
                gluedBoxes.add(body2);
            }
        }
    }

    /**
     * For a box touching another box, an elevator, a wall, mud, a lever or a laser gun, the
     * contact is disabled for this step unless its normal is within 5 degrees of vertical. Side
     * contacts therefore give no collision response, and only floor and ceiling contacts push
     * back.
     */
    private void preSolveObjects(Contact contact) {
        if (!IamDeleting) {
            Object fixtureA;
            Object fixtureB;

            Fixture A = contact.getFixtureA();
            Fixture B = contact.getFixtureB();

            fixtureA = A.getBody().getUserData();
            fixtureB = B.getBody().getUserData();

            // the object a box is touching, if any
            String other = null;
            if (String.valueOf(fixtureA).equals("box")) {
                other = String.valueOf(fixtureB);
            } else if (String.valueOf(fixtureB).equals("box")) {
                other = String.valueOf(fixtureA);
            }
            if (other != null && (other.equals("box") || other.equals("elevator") || other.equals("wall")
                    || other.equals("mud") || other.equals("lever") || other.equals("lasergun"))) {
                // keep only contacts whose normal is close to vertical
                Vector2 normal = contact.getWorldManifold().getNormal();
                double angle = Math.atan2(normal.y, normal.x);
                if (!(Math.abs(angle) > Math.toRadians(85.0)) || !(Math.abs(angle) < Math.toRadians(95.0))) {
                    contact.setEnabled(false);
                }
            }
        }
    }

    /**
     * Finds every bomb chained through adjacent cells, then queues each box and mud in the 3x3
     * area around each of them for checkBombs. Walls are not touched.
     */
    private void bombHandler(int cellX, int cellY, Body bombBody) {
        // Both queues are emptied and refilled from this blast.
        removableBoxes.clear();
        removeMuds.clear();
        gBombs.clear();
        gBombs.add(bombBody);

        // check for the others bombs
        checkOtherBombs(cellX, cellY, bombBody);

        // result grows as each bomb adds its cells, and bombEffect skips cells already there, so
        // bombs at x 4 and 5 on one row give 9 + 3 = 12 cells, not 18.
        Array<CellInfo> result = new Array<>();

        for (Body b : gBombs) {
            Array<CellInfo> bombHandled = bombEffect(b, result);
            result.addAll(bombHandled);
        }

        if (result.size > 0) {
            for (CellInfo box : result) {
                for (Box box1 : boxes) {
                    Vector2 tmpBox = box1.getGamePosition();
                    // x is compared with col and y with row, matching the layout bombEffect uses.
                    if (tmpBox.x == box.col && tmpBox.y == box.row) {
                        removableBoxes.add(box1);
                    }
                }
                for (Mud mud : muds) {
                    Vector2 tmpMud = mud.getGamePosition();
                    if (tmpMud.x == box.col && tmpMud.y == box.row) {
                        removeMuds.add(mud);
                    }
                }
            }
        }

    }

    /**
     * Visits the nine cells of the 3x3 block around (cellX, cellY), offsets (-1,-1) through (1,1).
     * Each bomb found that is not yet in gBombs is added and searched in turn, so touching bombs
     * go off together; the contains check keeps the recursion from looping.
     */
    private void checkOtherBombs(int cellX, int cellY, Body sBody) {

        // offsetX runs -1, 0, 1 and then wraps while offsetY steps up, so the nine passes cover
        // the block row by row from (-1,-1) to (1,1).
        int offsetX = -1, offsetY = -1;

        for (int index = 0; index < 9; index++) {

            // loop through all boxes and find if we get a match
            for (Box o : boxes) {
                if (o.getMaterial().equals("bomb")) {
                    if (o.box != sBody) {
                        Vector2 tmpBox = o.getGamePosition();
                        if (tmpBox.x == (cellX + offsetX) && tmpBox.y == (cellY + offsetY)) {
                            // check if game position is inside of gbombs list
                            if (!gBombs.contains(o.box, true)) {
                                gBombs.add(o.box);
                                checkOtherBombs(cellX + offsetX, cellY + offsetY, o.box);
                            }
                            // At most one bomb per cell is taken.
                            break;
                        }
                    }
                }
            }
            if (offsetX < 1) {
                offsetX++;
            } else {
                offsetX = -1;
                offsetY++;
            }
        }
    }

    /**
     * Lists the 3x3 cells around the body's centre cell, skipping any already in marked. Here row
     * holds the y cell and col the x cell, so a bomb at x 4, y 6 yields x 3..5 and y 5..7.
     */
    private Array<CellInfo> bombEffect(Body body, Array<CellInfo> marked) {

        int offsetX = -1;
        int offsetY = -1;

        Array<CellInfo> result = new Array<>();

        int cellX = (int) Math.floor(Constants.SIF2Pixel(body.getWorldCenter().x) / 64.0f);
        int cellY = (int) Math.floor(Constants.SIF2Pixel(body.getWorldCenter().y) / 64.0f);

        for (int index = 0; index < 9; index++) {
            CellInfo cellInfo = new CellInfo();
            cellInfo.row = cellY + offsetY;
            cellInfo.col = cellX + offsetX;
            if (!arContains(marked, cellInfo)) {
                result.add(cellInfo);
            }

            if (offsetX < 1) {
                offsetX++;
            } else {
                offsetX = -1;
                offsetY++;
            }
        }
        return result;
    }

    private boolean arContains(Array<CellInfo> pastBombs, CellInfo marked) {

        for (CellInfo o : pastBombs) {
            if (o.row == marked.row) {
                if (o.col == marked.col) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when a void block lies at the cell.
     */
    private boolean checkVoid(int cellX, int cellY) {
        for (VoidBlock voidBlock : voids) {
            if (voidBlock.getPosition().x == cellX && voidBlock.getPosition().y == cellY) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a box that is not glued sits in the cell directly above (cellY + 1).
     */
    private boolean checkAboveBoxPosition(int cellX, int cellY) {
        for (Box box : boxes) {
            if (!box.getGlued()) {
                Vector2 tmp = box.getGamePosition();
                if (tmp.x == cellX) {
                    if (tmp.y == (cellY + 1)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Null bodies are ignored; a NullPointerException from destroyBody is logged under the
     * "beginContact" tag and not rethrown.
     */
    private void removeThisBody(Body body) {
        if (body != null) {
            try {
                world.destroyBody(body);
            } catch (NullPointerException e) {
                Gdx.app.log("beginContact", "removeThisBody: " + e.getMessage());
            }
        }
    }

    /**
     * Fixed-step loop: frame time is capped at 0.25 s and added to accumulator, and each 1/120 s
     * step runs checker and then world.step. At 60 fps (delta 1/60) two steps run; a 0.05 s frame
     * runs four steps (1/30 s) and keeps about 0.0167 s for later frames, since at most
     * MAX_FRAME_SKIPS steps run per call.
     */
    private void doPhysicsStep(float deltaTime) {
        // the maximum time allowed to be rendered
        float frameTime = Math.min(deltaTime, 0.25f);
        accumulator += frameTime;
        int skippedFrames = 0;
        while (accumulator >= stepSize && skippedFrames < MAX_FRAME_SKIPS) {
            checker();
            world.step(stepSize, VELOCITY_ITERATIONS, POSITION_ITERATIONS);
            accumulator -= stepSize;
            skippedFrames++;
        }
    }

    private void playSFX(String sound) {
        soundControl.play(sound);
    }

    private void stopSFX(String sound) {
        soundControl.stop(sound);
    }

    private void playMusic() {
        musicControl.playMusic();
    }

    private void stopMusic() {
        musicControl.stopMusic();
    }

    private void pauseMusic() {
        musicControl.pauseMusic();
    }

    @Override
    public boolean keyDown(int keycode) {
        // The back key leaves to the menu; returning false reports the event as not handled.
        if (keycode == Input.Keys.BACK) {
            returnToMenu();
        }
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Taps are mapped from screen to virtual pixels and then to 64 px cells. Row 11 is the top
     * bar: (1,11) menu, (3,11) reload, (16,11) music and (18,11) volume; the audio toggles update
     * the screen flag, the control and the saved preference together.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        Vector3 clickCoordinates = viewport.getCamera().unproject(new Vector3(screenX, screenY, 0f));

        // convert to grid cells
        int cellX = (int) Math.floor(clickCoordinates.x / 64.0f);
        int cellY = (int) Math.floor(clickCoordinates.y / 64.0f);

        if (cellX == 1 && cellY == 11) {
            returnToMenu();
        } else if (cellX == 3 && cellY == 11) {
            // Reload tears everything down and rebuilds the same level; currentTime is not reset,
            // and creation schedules a new clock.
            dispose();
            loadLevel(currentLevel);
        } else if (cellX == 16 && cellY == 11) {
            isMusicEnabled = !isMusicEnabled;
            gamePreferences.setMusicEnabled(isMusicEnabled);
            musicControl.setIsMusicEnabled(isMusicEnabled);
        } else if (cellX == 18 && cellY == 11) {
            isSoundEnabled = !isSoundEnabled;
            soundControl.setIsSoundEnabled(isSoundEnabled);
            gamePreferences.setSoundEffectsEnabled(isSoundEnabled);
        }

        // Grid taps reach checkTouchVoid only while the level is playable and below the top bar.
        if (GameState && cellY < 11) {
            checkTouchVoid(screenX, screenY);
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * true recentres the camera on the virtual area.
     */
    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, true);
    }

    /**
     * Music follows the screen lifecycle: show and resume play it, hide stops it and pause pauses
     * it.
     */
    @Override
    public void show() {
        playMusic();
    }

    @Override
    public void hide() {
        stopMusic();
    }

    @Override
    public void pause() {
        pauseMusic();
    }

    @Override
    public void resume() {
        playMusic();
    }

    /**
     * Frees everything loadLevel created; it runs on reload, on leaving to the menu and from the
     * end timer. Effects still in flight go back to their pools before the three prototype effects
     * are disposed. world.dispose frees all bodies, and the object lists are cleared after it. Any
     * exception is printed and skips the remaining steps.
     */
    @Override
    public void dispose() {
        try {
            // The clock, and a screen change still pending when the level is left or reloaded,
            // are dropped.
            clockTask.cancel();
            if (endTask != null) endTask.cancel();
            batch.dispose();
            GameState = false;
            world.dispose();
            backs.clear();
            reverses.clear();
            walls.clear();
            muds.clear();
            boxes.clear();
            biLevers.clear();
            converters.clear();
            btns.clear();
            laserGuns.clear();
            elevators.clear();
            destinations.clear();
            voids.clear();

            removableBoxes.clear();
            removableLaserBoxes.clear();
            removeMuds.clear();
            removableCrystals.clear();
            IamDeleting = false;
            gBombs.clear();
            gluedBoxes.clear();
            sensorBoxes.clear();

            reverseColumns.clear();

            /* reset the void */
            gVoid = new VoidInfo();
            cells.clear();
            levelObjects.clear();

            debugRenderer.dispose();
            accumulator = 0f;
            hitBody = null;
            /* Disposing the effect list */
            for (int ndx = effects.size - 1; ndx >= 0; ndx--) {
                PooledEffect pe = effects.get(ndx);
                pe.free();
            }
            effects.clear();
            bombEffect.dispose();
            starEffect.dispose();
            glueEffect.dispose();
            /* Disposing the sounds */
            soundControl.stopAll();
            soundControl.dispose();

            musicControl.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dispose runs before the menu screen is set.
     */
    private void returnToMenu() {
        dispose();
        mainClass.setMenuScreen();
    }

    /**
     * A grid cell as read from the level file, with value as its numeric string. bombEffect reuses
     * it with row as the y cell and col as the x cell.
     */
    private class CellInfo {
        int row, col;
        String value = "0";
    }

    /**
     * One object record from the file, its first seven fields in order; type stays a string until
     * creation parses it, and btn_id links an elevator to a button.
     */
    private class LeverInfo {
        int length, row_1, col_1, row_2, col_2, btn_id;
        String type;
    }

    /**
     * One ray hit: fraction is the position along the ray, 0 at the gun and 1 at the far edge.
     */
    private class LaserRayClass {
        private float fraction;
        private Body body;
    }

    /**
     * Horizontal direction of the current move, chosen from the sign of vEnd.x − vStart.x in
     * checkMovingBoxes.
     */
    private enum Direction {
        Right, Left, Stop
    }

    /**
     * State of the current two-tap move: boxBody is the selected box's body, voidBlock the tapped
     * void, vlist the reachable voids, and vStart and vEnd the start and target cells. isArrived
     * true means no move is in progress and a new selection may start.
     */
    private class VoidInfo {
        Body boxBody;
        VoidBlock voidBlock;
        Vector2 vEnd;
        Vector2 vStart;
        /**
         * Horizontal distance to the target at the previous step; 0 marks the first step of a
         * move.
         */
        float recentDistance;
        Direction direction;
        List<Vector2> vlist;
        boolean isMoving = false, isArrived = true;
    }

}
