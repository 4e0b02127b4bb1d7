/*
 * Draws one item of a screen's top bar, either a 64-unit square icon or a line of text, picked by
 * a type string. The position is a grid cell that draw multiplies by 64, and draw reads both
 * position and type without checks, so setPosition and setType must run before the first draw. The
 * int passed to draw is read per type: for volume and music, 1 means on; for score and level it is
 * the number shown; for timer it is seconds, formatted as mm:ss by getTimerString. Text items use
 * "stats.ttf" from the shared asset manager and are skipped on any frame where it is not ready.
 */
package net.pritevel.antigravity.Elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Utils.Constants;

public class TopControl {
    /**
     * Cell size that turns the grid position into world coordinates, e.g. pos (3, 11) is drawn at
     * (192, 704).
     */
    private final float wStep = 64f;
    private final float hStep = 64f;

    /**
     * Drawn icon size equals the cell size, so icons in adjacent cells touch without gaps or
     * overlap.
     */
    private final float width = 64f;
    private final float height = 64f;

    /**
     * Selects the branch in draw; a value matching none of the branches draws nothing.
     */
    private String type;

    /**
     * In cell units, not world units.
     */
    private Vector2 pos;

    /**
     * @param pos
     * @throws IllegalArgumentException
     */
    public void setPosition(Vector2 pos) throws IllegalArgumentException {
        // The vector is stored by reference, so later changes the caller makes to it move this
        // control.
        if (pos == null)
            throw (new IllegalArgumentException ("invalid position"));

        this.pos = pos;
    }

    /**
     * @throws IllegalStateException
     * @return position Vector2
     */
    public Vector2 getPosition() throws IllegalStateException { return pos; }

    /**
     * @param type
     * @throws IllegalArgumentException
     */
    public void setType(String type) throws IllegalArgumentException {
        if (type == null)
            throw (new IllegalArgumentException ("invalid type"));

        this.type = type;
    }

    /**
     * @throws IllegalStateException
     * @return type String
     */
    public String getType() throws IllegalStateException { return type; }

    /**
     * @param spriteBatch
     * @param value
     */
    public void draw(SpriteBatch spriteBatch, int value) {
        // Blending lets the transparent parts of icons and glyphs show what is behind; it is
        // switched off again at the end, so the batch is left with blending disabled whatever type
        // was drawn.
        spriteBatch.enableBlending();

        // Throws NullPointerException if setType was never called.
        if (type.equals("menu")) {
            spriteBatch.draw (AssetLoader.homeSmallTexture, pos.x * wStep, pos.y * hStep, width, height);
        }
        else if (type.equals("reload")) {
            spriteBatch.draw (AssetLoader.reloadTexture, pos.x * wStep, pos.y * hStep, width, height);
        }
        else if (type.equals("volume")) {
            // Only exactly 1 shows the "on" texture; 0, 2 or any other value shows "off".
            if (value == 1)
                spriteBatch.draw (AssetLoader.soundOnTexture, pos.x * wStep, pos.y * hStep, width, height);
            else
                spriteBatch.draw (AssetLoader.soundOffTexture, pos.x * wStep, pos.y * hStep, width, height);
        }
        else if (type.equals("music")) {
            if (value == 1)
                spriteBatch.draw (AssetLoader.musicOnTexture, pos.x * wStep, pos.y * hStep, width, height);
            else
                spriteBatch.draw (AssetLoader.musicOffTexture, pos.x * wStep, pos.y * hStep, width, height);
        }
        else if (type.equals("score")) {
            // AssetManager.update advances loading and returns true only when the whole queue is
            // finished, so text appears only after all queued assets are loaded, not just this
            // font.
            if (AssetLoader.gAssetManager.update() && AssetLoader.gAssetManager.isLoaded("stats.ttf")) {
                BitmapFont scoreFont = AssetLoader.gAssetManager.get("stats.ttf", BitmapFont.class);

                // The layout measures the text so its height can be used for vertical centring
                // below.
                GlyphLayout glyphLayout = new GlyphLayout();
                glyphLayout.setText(scoreFont, "SCORE: " + String.valueOf(value));
                // x follows the grid column, but y ignores pos.y: the text is centred in a 64-unit
                // band at the top of the virtual screen, e.g. a glyph height of 24 gives
                // VIRTUAL_HEIGHT - 20.
                scoreFont.draw(spriteBatch, glyphLayout, pos.x * wStep, Constants.VIRTUAL_HEIGHT - ((wStep - glyphLayout.height)/2));
             }
        }
        else if (type.equals("level")) {
            if (AssetLoader.gAssetManager.update() && AssetLoader.gAssetManager.isLoaded("stats.ttf")) {
                BitmapFont levelFont = AssetLoader.gAssetManager.get("stats.ttf", BitmapFont.class);

                GlyphLayout glyphLayout = new GlyphLayout();
                glyphLayout.setText(levelFont, "LEVEL: " + String.valueOf(value));
                levelFont.draw(spriteBatch, glyphLayout, pos.x * wStep, Constants.VIRTUAL_HEIGHT - ((wStep - glyphLayout.height)/2));
            }
        }
        else if (type.equals("timer")) {
            if (AssetLoader.gAssetManager.update() && AssetLoader.gAssetManager.isLoaded("stats.ttf")) {
                BitmapFont timerFont = AssetLoader.gAssetManager.get("stats.ttf", BitmapFont.class);

                GlyphLayout glyphLayout = new GlyphLayout();
                glyphLayout.setText(timerFont, getTimerString(value));
                timerFont.draw(spriteBatch, glyphLayout, pos.x * wStep, Constants.VIRTUAL_HEIGHT - ((wStep - glyphLayout.height)/2));
            }
        }

        spriteBatch.disableBlending();
    }

    /**
     * Formats seconds as mm:ss
     * @param timer
     */
    private CharSequence getTimerString(int timer) {
        // Worked values: 7 gives "00:07", 45 gives "00:45", 120 gives "02:00", 754 gives "12:34";
        // minutes are padded to at least two digits, so 6000 gives "100:00".
        String timerString;

        if (timer < 60) {
            if (timer < 10)
                timerString = "00:0" + String.valueOf(timer);
            else
                timerString = "00:" + String.valueOf(timer);
        }
        else if (timer % 60 == 0) {
            timer = timer / 60;

            if (timer < 10)
                timerString = "0" + String.valueOf(timer) + ":00";
            else
                timerString = String.valueOf(timer) + ":00";
        }
        else {
            int minutes = timer / 60;
            // The remainder after whole minutes, the same as timer % 60, e.g. 125 gives minutes 2
            // and seconds 5.
            int seconds = timer - (minutes * 60);

            timerString = minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes);
            timerString += ":";
            timerString += seconds < 10 ? "0" + String.valueOf(seconds) : String.valueOf(seconds);
        }

        return timerString;
    }
}
