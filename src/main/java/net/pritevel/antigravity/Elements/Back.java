/*
 * Holds one background tile's grid cell and tile number, and draws the matching texture at that
 * cell. Positions are in 64-pixel grid units. setPosition must be called before draw, since draw
 * reads pos.x and pos.y and multiplies each by 64.
 */
package net.pritevel.antigravity.Elements;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.pritevel.antigravity.Classes.AssetLoader;

//-----------------------------------------------------------------------------------------------------------------

/*
    This class represents a Back object.
 */

public class Back {

//-----------------------------------------------------------------------------------------------------------------

    private final float wStep = 64;
    private final float hStep = 64;
    private final float width = wStep;
    private final float height = hStep;

    /**
     * Kept by reference, not copied, so later changes to the caller's vector move the tile.
     */
    private Vector2 pos;
    /**
     * One-based: draw reads backTexture entry tile-1, so tile 1 selects the first texture and 0 is
     * out of range.
     */
    private int tile;
    float cx, cy, cw, ch;

//-----------------------------------------------------------------------------------------------------------------

    /*
         @ param Back position
         @ throws IllegalArgumentException if position is invalid
     */
    public void setPosition(Vector2 pos)
        throws IllegalArgumentException
    {
        // Only null is rejected; any coordinates are accepted.
        if (pos ==null)
        {
            throw new IllegalArgumentException("invalid position");
        }
        this.pos = pos;
    }

//-----------------------------------------------------------------------------------------------------------------

    /*
        @ return Back position
    */   
    public Vector2 getPosition()
        throws IllegalStateException
    {
        return (pos);
    }

//-----------------------------------------------------------------------------------------------------------------
    
    public void setTile(int tile)
    {
        this.tile = tile;
    }

//-----------------------------------------------------------------------------------------------------------------

    public int getTile()
    {
        return (tile);
    }

//-----------------------------------------------------------------------------------------------------------------

    public void draw(SpriteBatch batch)
    {
        // Blending is switched on just for this draw and then off again, so the batch is left with
        // blending disabled for whatever is drawn next.
        batch.enableBlending();
        // Cell (3, 2) lands at pixel (192, 128) and fills one 64 by 64 square.
        batch.draw(AssetLoader.backTexture.get(tile-1), pos.x * wStep, pos.y * hStep, width, height);
        batch.disableBlending();
    }

//-----------------------------------------------------------------------------------------------------------------

}
