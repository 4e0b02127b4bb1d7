/*
 * Draws a rope hanging from a fixed source point down to a target that moves, resizing it every
 * frame to cover the gap. Unlike the grid elements, coordinates here are used directly as pixels,
 * and only the target's y is read.
 */
package net.pritevel.antigravity.Elements;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.pritevel.antigravity.Classes.AssetLoader;

//-----------------------------------------------------------------------------------------------------------------

public class BiLeverRope {

//-----------------------------------------------------------------------------------------------------------------

    private final float wStep = 64;
    private final float width = wStep * 2;
    private final float height = wStep;

    private Vector2 gSource;

//-----------------------------------------------------------------------------------------------------------------

    public BiLeverRope(Vector2 source)
    {
        // Shifts one 64-pixel step left so that the 128-wide rope spans source.x-64 to
        // source.x+64, centred on the given point.
        gSource = new Vector2(source.x-wStep, source.y);
    }

//-----------------------------------------------------------------------------------------------------------------

    public void draw(SpriteBatch batch, Vector2 target)
    {
        // Source y 500 and target y 200 give a length of 364: the 300-pixel gap plus one 64-pixel
        // step.
        float ropeLength = gSource.y-target.y+wStep;

        // negative height draws the rope downwards from the top of the source
        batch.enableBlending();
        // The texture region read is width by ropeLength pixels, matching the drawn size one to
        // one.
        batch.draw(AssetLoader.ropeTexture, gSource.x, gSource.y+wStep, width, -ropeLength, 0, 0, (int)width, (int)ropeLength, false, false);
        batch.disableBlending();
    }
    
//-----------------------------------------------------------------------------------------------------------------

}
