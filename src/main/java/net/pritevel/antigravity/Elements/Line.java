/*
 * Draws a straight textured segment of a given thickness starting at pt1, with its length taken
 * from the distance between pt1 and pt2. The batch's colour and blend function are saved before
 * drawing and restored afterwards.
 */
package net.pritevel.antigravity.Elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Utils.Constants;

//-----------------------------------------------------------------------------------------------------------------

public class Line {

//-----------------------------------------------------------------------------------------------------------------

    Line()
    {
    }

//-----------------------------------------------------------------------------------------------------------------

    public void Draw(SpriteBatch batch, Vector2 pt1, Vector2 pt2, float width, Color colour)
    {
        // A copy, so the caller's colour can be put back after setColor replaces it.
        Color c = batch.getColor().cpy();

        batch.setColor(colour);
        
        // Saved so that the blend function set below can be undone at the end.
        int s = batch.getBlendSrcFunc();
        int d = batch.getBlendDstFunc();

        batch.enableBlending();
        
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        
        // Origin (0, width/2) anchors pt1 at the middle of the segment's left end, so the
        // thickness spreads equally above and below it.
        batch.draw(AssetLoader.lightningSegmentTextureRegion,
                    pt1.x, pt1.y,
                    0, width / 2, Constants.getLength(pt1, pt2), width, 1, 1, 0);

        batch.setColor(c);

        // Leaves blending disabled on return, whatever its state was before.
        batch.disableBlending();
        
        batch.setBlendFunction(s, d);
    }

//-----------------------------------------------------------------------------------------------------------------
    
}
