/*
 * Holds the grid cell of a reverse marker and draws its texture there as a 64 by 64 square.
 * setPosition must run before draw, which reads pos and multiplies each coordinate by 64.
 */
package net.pritevel.antigravity.Elements;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.pritevel.antigravity.Classes.AssetLoader;

//-----------------------------------------------------------------------------------------------------------------

/*
    This class represents a Reverse object.
 */

public class Reverse {

//-----------------------------------------------------------------------------------------------------------------

    private final float wStep = 64;
    private final float hStep = 64;
    private final float width = wStep;
    private final float height = hStep;

    /**
     * Kept by reference, so changes to the caller's vector move the marker.
     */
    private Vector2 pos;
    float cx, cy, cw, ch;

//-----------------------------------------------------------------------------------------------------------------

    /*
         @ param Reverse position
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
        @ return Reverse position
    */   
    public Vector2 getPosition()
        throws IllegalStateException
    {
        return (pos);
    }

//-----------------------------------------------------------------------------------------------------------------

    public void draw(SpriteBatch batch)
    {
        // Blending is on only around this draw and is left off afterwards.
        batch.enableBlending();
        // Cell (4, 1) lands at pixel (256, 64).
        batch.draw(AssetLoader.reverseTexture, pos.x * wStep, pos.y * hStep, width, height);
        batch.disableBlending();
    }

//-----------------------------------------------------------------------------------------------------------------

}
