/*
 * Holds game-wide static values and a few helpers. These cover screen and virtual sizes, the tile
 * grid and level counts, font file names and sound keys, and names for level elements. There is
 * also a pixel-to-metre scale with conversions in both directions. A CRC32 routine is paired with
 * one stored checksum per level, and a decimal rounding routine completes the set. The device size
 * fields are read from Gdx.graphics when the class is first loaded, so Gdx.graphics must already
 * be set by then.
 */
package net.pritevel.antigravity.Utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * Constants.java
 * Used to store a range of constants that are used throughout the game.
 *
 */
public class Constants
{
    // device dimensions
    public static final float DEVICE_WIDTH = Gdx.graphics.getWidth();
    /**
     * Both device values are taken once, at class load, so they do not follow later window
     * resizes.
     */
    public static final float DEVICE_HEIGHT = Gdx.graphics.getHeight();

    // virtual width and height
    public static final float VIRTUAL_WIDTH = 1280;
    /**
     * Equal to GAME_WIDTH x GAME_HEIGHT (1280 x 768), but held as floats for drawing calls.
     */
    public static final float VIRTUAL_HEIGHT = 768;

    public static final double SI_PIXEL = 0.005; //0.005 m, ~5mm
    /**
     * 10 px * 0.005 = 0.05 m of edge in SI units.
     */
    public static final float GLOBAL_EDGE = Pixel2SIf(10);
    public static final float SPEED_UNIT = 4.0f;
    public static final float WEIGHT_UNIT = 1.5f;

    public static final String GAME_START_TEXT = "AntiGravity";
    public static final String GAME_LEVELS_TEXT = "Levels";
    public static final String GAME_HELP_TEXT = "Help";
    public static final String GAME_LEADERBOARD_TEXT = "Leaderboard";
    public static final String GAME_SETTINGS_TEXT = "Settings";


    // game dimensions
    public static final int GAME_WIDTH = 1280;
    /**
     * Matches the tile grid: 20 columns * 64 = 1280 and 12 rows * 64 = 768.
     */
    public static final int GAME_HEIGHT = 768;



    // tiled map settings
    public static final int GAME_COLS = 20;
    public static final int GAME_ROWS = 12;
    public static final float GAME_TILE_WIDTH = 64.0f;
    public static final float GAME_TILE_HEIGHT = 64.0f;
    public static final int TOTAL_LEVELS = 40;
    /**
     * Integer division gives 40 / 4 = 10 pages, which assumes four levels per page; a level count
     * that is not a multiple of 4 would drop the remainder.
     */
    public static final int MENU_PAGES = TOTAL_LEVELS / 4;
    public static final int EASY_TIMER_UPPER_LIMIT = 900;
    public static final int MEDIUM_TIMER_UPPER_LIMIT = 1800;
    public static final int HARD_TIMER_UPPER_LIMIT = 3600;
    public static final int LEVEL_TIMER = 3599;
    public static final int WORLD_GRAVITY = -10;
    public static final int LEVER_COLS = 2;

    // asset file names
    public static final String labelFontName = "label.ttf";
    public static final String buttonFontName = "button.ttf";
    public static final String errorFontName = "error.ttf";
    public static final String statsFontName = "stats.ttf";
    public static final String hintFontName = "hint.ttf";
    public static final String helpFontName = "help.ttf";
    public static final String msgFontName = "msg.ttf";

    // sounds
    public static final String buttonSound = "buttonSound";
    public static final String endOfLevelSound = "endOfLevelSound";
    public static final String errorOfLevelSound = "errorOfLevelSound";
    public static final String endOfGameSound = "endOfGameSound";
    public static final String splatSound = "splatSound";
    public static final String explosionSound = "explosionSound";
    public static final String converterSound = "converterSound";
    public static final String elevatorSound = "elevatorSound";
    public static final String joySound = "joySound";

    // earnings precedent
    public static final int EARNINGS_ASSETS_NUMBER = 10;

    // menu assets
    public static final int BACK_ASSETS_NUMBER = 8;
    public static final int WALL_ASSETS_NUMBER = 43;

    //Crc32 code for each level definition
    private static final long CRC_LEVEL_01 = 3733563217l;
    private static final long CRC_LEVEL_02 = 1358810642l;
    private static final long CRC_LEVEL_03 = 732770057l;
    private static final long CRC_LEVEL_04 = 3526390295l;
    private static final long CRC_LEVEL_05 = 3646059332l;
    private static final long CRC_LEVEL_06 = 647979944l;
    private static final long CRC_LEVEL_07 = 346261354l;
    private static final long CRC_LEVEL_08 = 1255716827l;
    private static final long CRC_LEVEL_09 = 3047338464l;
    private static final long CRC_LEVEL_10 = 1369983106l;
    private static final long CRC_LEVEL_11 = 1393631064l;
    private static final long CRC_LEVEL_12 = 4239307818l;
    private static final long CRC_LEVEL_13 = 2749202154l;
    private static final long CRC_LEVEL_14 = 2325940336l;
    private static final long CRC_LEVEL_15 = 3161697085l;
    private static final long CRC_LEVEL_16 = 2503893023l;
    private static final long CRC_LEVEL_17 = 3276565148l;
    private static final long CRC_LEVEL_18 = 3960223170l;
    private static final long CRC_LEVEL_19 = 1039033468l;
    private static final long CRC_LEVEL_20 = 4056010068l;
    private static final long CRC_LEVEL_21 = 3680607317l;
    private static final long CRC_LEVEL_22 = 3646511221l;
    private static final long CRC_LEVEL_23 = 4163064739l;
    private static final long CRC_LEVEL_24 = 4182117505l;
    private static final long CRC_LEVEL_25 = 2953538850l;
    private static final long CRC_LEVEL_26 = 447783774l;
    private static final long CRC_LEVEL_27 = 2204665514l;
    private static final long CRC_LEVEL_28 = 1251587314l;
    private static final long CRC_LEVEL_29 = 248643616l;
    private static final long CRC_LEVEL_30 = 1639401103l;
    private static final long CRC_LEVEL_31 = 196997758l;
    private static final long CRC_LEVEL_32 = 3271904828l;
    private static final long CRC_LEVEL_33 = 3299108339l;
    private static final long CRC_LEVEL_34 = 209552740l;
    private static final long CRC_LEVEL_35 = 1521639205l;
    private static final long CRC_LEVEL_36 = 354841160l;
    private static final long CRC_LEVEL_37 = 2727189437l;
    private static final long CRC_LEVEL_38 = 4275497383l;
    private static final long CRC_LEVEL_39 = 237682093l;
    private static final long CRC_LEVEL_40 = 3873697055l;


    // box collision
    public static final short GROUP_WALL = -1;
    public static final short GROUP_BOX = -2;

    //asset names

    //Moving item
    public static final String BOX = "box";
    public static final String BOMB = "bomb";
    public static final String LASERGUN = "lasergun";
    public static final String METAL = "metal";
    public static final String MUD = "mud";
    public static final String VOID = "void";
    public static final String SPRING = "spring";
    public static final String GLUE = "glue";
    public static final String CRYSTAL = "crystal";
    public static final String UNILEVER = "unilever";
    //ELEMENTS
    public static final String DESTINATION = "destination";
    public static final String DOOR = "door";
    public static final String CONVERTER = "converter";
    public static final String LEVER = "lever";
    public static final String BOTTOM_LEVER = "bottom_lever";
    public static final String ELEVATOR = "elevator";
    public static final String BUTTON = "button";
    public static final String WALL = "wall";
    public static final String WOOD = "wood";


    //Supportive function
    public static float getLength(Vector2 pointa, Vector2 pointb) {
        // Euclidean distance, worked out in double by Math.sqrt and then narrowed to float. For
        // example, (0,0) to (3,4) gives 5.
        return (float)Math.sqrt((pointa.x - pointb.x) * (pointa.x - pointb.x) + (pointa.y - pointb.y) * (pointa.y - pointb.y));
    }

    /*
     * Convert float value in pixel to floats in SI unit (meter)
     */
    public static final float Pixel2SIf(float pixel) {
        // Multiplies by SI_PIXEL. For example, 200 px * 0.005 = 1.0 m.
        return (float) (pixel * SI_PIXEL);
    }

    /*
     * Convert float values in SI unit (meter) to pixel unit
     */
    public static final float SIF2Pixel(float si)
    {
        // 200 is the reciprocal of SI_PIXEL (1 / 0.005), so this undoes Pixel2SIf: 0.05 m gives 10
        // px. The two values must be changed together.
        return (float) (si * 200.0);
    }


    /**
     * CRC32 over the whole buffer. getValue() returns a result in 0..4294967295, the same range as
     * the CRC_LEVEL constants. A null buffer throws at buffer.length.
     */
    public static long calCrc32(byte[] buffer)
    {
        Checksum crc32 = new CRC32();
        crc32.update(buffer, 0, buffer.length);
        return crc32.getValue();
    }

    /**
     * Rounds to `digit` decimal places by scaling with 10^digit, truncating, and adjusting by one
     * away from zero when the part dropped is at least half.
     */
    public static float round(float number, int digit){
        int i = 1;
        int tmp = 10;
        // Builds 10^digit by repeated multiplication: digit 3 gives 10, then 100, then 1000. For
        // digit 1 or less the loop does not run, so the factor stays 10.
        while(i<digit){
            tmp*=10;
            ++i;
        }
        float roundFactor = tmp;

        // The fraction lost when casting to int. The cast truncates toward zero, so this fraction
        // has the same sign as number.
        float remainder = number*roundFactor - (int)(number*roundFactor);
        int floorInteger = 0;

        if(number >= 0){
            // Example: 3.14159 with digit 2 gives 314.159, the remainder 0.159 keeps 314, and the
            // result is 3.14; 2.678 gives 267.8, which rounds up to 268 and so 2.68.
            if(remainder >= 0.5f){
                floorInteger = (int)(number*roundFactor) + 1;
            }else{
                floorInteger = (int)(number*roundFactor);
            }
        }else{
            // Example: -2.567 with digit 2 gives -256.7, which truncates to -256 with remainder
            // -0.7 < -0.5, so the value steps down to -257 and the result is -2.57.
            if(remainder >= -0.5f){
                floorInteger = (int)(number*roundFactor);
            }else{
                floorInteger = (int)(number*roundFactor) - 1;
            }
        }

        // Dividing back by the float factor gives a float, so the result is only as exact as float
        // allows.
        return floorInteger / roundFactor;
    }

    /**
     * For each level, the corresponding calculated crc32 is returned
     * @param level the level number
     * @return the stored crc32, or 0 for an unknown level
     */

    public static long savedCrc32(int level){
        // The cases cover exactly levels 1 to 40, matching TOTAL_LEVELS. A new level needs both
        // its own CRC_LEVEL constant and a case here.
        switch (level){
            case 1:
                return CRC_LEVEL_01;
            case 2:
                return CRC_LEVEL_02;
            case 3:
                return CRC_LEVEL_03;
            case 4:
                return CRC_LEVEL_04;
            case 5:
                return CRC_LEVEL_05;
            case 6:
                return CRC_LEVEL_06;
            case 7:
                return CRC_LEVEL_07;
            case 8:
                return CRC_LEVEL_08;
            case 9:
                return CRC_LEVEL_09;
            case 10:
                return CRC_LEVEL_10;
            case 11:
                return CRC_LEVEL_11;
            case 12:
                return CRC_LEVEL_12;
            case 13:
                return CRC_LEVEL_13;
            case 14:
                return CRC_LEVEL_14;
            case 15:
                return CRC_LEVEL_15;
            case 16:
                return CRC_LEVEL_16;
            case 17:
                return CRC_LEVEL_17;
            case 18:
                return CRC_LEVEL_18;
            case 19:
                return CRC_LEVEL_19;
            case 20:
                return CRC_LEVEL_20;
            case 21:
                return CRC_LEVEL_21;
            case 22:
                return CRC_LEVEL_22;
            case 23:
                return CRC_LEVEL_23;
            case 24:
                return CRC_LEVEL_24;
            case 25:
                return CRC_LEVEL_25;
            case 26:
                return CRC_LEVEL_26;
            case 27:
                return CRC_LEVEL_27;
            case 28:
                return CRC_LEVEL_28;
            case 29:
                return CRC_LEVEL_29;
            case 30:
                return CRC_LEVEL_30;
            case 31:
                return CRC_LEVEL_31;
            case 32:
                return CRC_LEVEL_32;
            case 33:
                return CRC_LEVEL_33;
            case 34:
                return CRC_LEVEL_34;
            case 35:
                return CRC_LEVEL_35;
            case 36:
                return CRC_LEVEL_36;
            case 37:
                return CRC_LEVEL_37;
            case 38:
                return CRC_LEVEL_38;
            case 39:
                return CRC_LEVEL_39;
            case 40:
                return CRC_LEVEL_40;
        }

        return 0;
    }



}
