/*
 * Draws a 64-unit square void tile at its grid cell times 64, with the texture chosen by the state
 * string "green" or "cyan"; any other state draws nothing. setPosition and setState must be called
 * before draw, which reads both without checks. The type is stored for callers and is not read by
 * draw.
 */
package net.pritevel.antigravity.Elements;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.pritevel.antigravity.Classes.AssetLoader;

public class VoidBlock {
    /**
     * Cell size that maps the grid position to world coordinates, e.g. cell (2, 5) is drawn at
     * (128, 320).
     */
    private final float wStep = 64f;
    private final float hStep = 64f;

    private final float width  = 64f;
    private final float height = 64f;

    private String type;
    /**
     * Chooses the texture in draw; throws NullPointerException there if never set.
     */
    private String state;

    private Vector2 pos;

    /**
     * @param pos
     * @throws IllegalArgumentException
     */
    public void setPosition (Vector2 pos) throws IllegalArgumentException {
        if (pos == null)
            throw (new IllegalArgumentException ("invalid position"));

        this.pos = pos;
    }

    /**
     * @throws IllegalStateException
     * @return position Vector2
     */
    public Vector2 getPosition () throws IllegalStateException { return pos; }

    /**
     * @param  state
     * @throws       IllegalArgumentException
     */
    public void setState (String state) throws IllegalArgumentException {
        if (state == null)
            throw (new IllegalArgumentException ("invalid state"));

        this.state = state;
    }

    /**
     * @throws IllegalStateException
     * @return state String
     */
    public String getState() throws IllegalStateException { return state; }

    /**
     * @param  type
     * @throws       IllegalArgumentException
     */
    public void setType (String type) throws IllegalArgumentException {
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
     */
    public void draw (SpriteBatch spriteBatch) {
        // Blending is switched on only around each draw and off afterwards, so the batch ends with
        // blending disabled after a drawn tile; an unknown state leaves the batch's blending as it
        // was.
        if (state.equals("green")) {
            spriteBatch.enableBlending();
            spriteBatch.draw(AssetLoader.greenVoidTexture, pos.x * wStep, pos.y * hStep, width, height);
            spriteBatch.disableBlending();
        }
        else if (state.equals("cyan")) {
            spriteBatch.enableBlending();
            spriteBatch.draw(AssetLoader.cyanVoidTexture, pos.x * wStep, pos.y * hStep, width, height);
            spriteBatch.disableBlending();
        }
    }
}
