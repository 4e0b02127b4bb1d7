/*
 * Draws a pulsing laser beam as a Line between two points given in grid units. update steps alpha
 * once per call, and draw converts the points to pixels and tints the beam by that alpha. update
 * must therefore be called each frame for the pulse to move. direction only chooses which end the
 * segment starts from.
 */
package net.pritevel.antigravity.Elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

//-----------------------------------------------------------------------------------------------------------------

public class LaserBolt {

//-----------------------------------------------------------------------------------------------------------------

    private final float wStep = 64;
    private final float hStep = 64;
    private final float width = wStep;
    private final float height = hStep;

    /**
     * -1 while fading down and 1 while brightening; any other value freezes alpha.
     */
    private int alphaState = -1;
    private int direction = 1;

    private Line MainLine = new Line();

    private Color tint = new Color(Color.WHITE);
    private float alpha = 1.0f;
    /**
     * An extra factor on alpha; it stays 1.0 in this class.
     */
    private float alphaMultiplier = 1.0f;
    /**
     * Step per update: one pass from 1.0 down to 0.8 takes about 20 updates.
     */
    private float fadeOutRate = 0.01f;  

//-----------------------------------------------------------------------------------------------------------------

    public LaserBolt(int direction)
    {
        this.direction = direction;
    }

//-----------------------------------------------------------------------------------------------------------------

    // pulses alpha between 0.8 and 1.0
    public void update()
    {
        if (alphaState == -1)
        {
            alpha-=fadeOutRate;
            // Float steps of 0.01 can stop slightly past 0.8 or 1.0 before the direction flips, so
            // alpha stays only roughly within that range.
            if (alpha <= 0.8)
            {
                alphaState=1;
            }
        }
        else if (alphaState == 1)
        {
            alpha+=fadeOutRate;
            if (alpha >= 1.0f)
            {
                alphaState=-1;
            }
        }
    }

//-----------------------------------------------------------------------------------------------------------------
    
    public void draw(SpriteBatch batch, Vector2 source, Vector2 target)
    {
        // The source point is the middle of its cell's bottom edge, so (2, 3) becomes (160, 192);
        // the target is its cell's bottom-left corner, (x*64, y*64).
        Vector2 pt1 = new Vector2(source.x * wStep + wStep / 2, source.y * hStep);
        Vector2 pt2 = new Vector2(target.x * wStep, target.y * hStep);

        if (direction == 1)
        {
            // A fresh Color is built each draw with all four components scaled by alpha, so tint
            // itself never changes.
            MainLine.Draw(batch, pt1, pt2, 8.0f, new Color(tint).mul(alpha*alphaMultiplier));
        }
        else
        {
            // Reversed order: here the segment starts at the target.
            MainLine.Draw(batch, pt2, pt1, 8.0f, new Color(tint).mul(alpha*alphaMultiplier));
        }
    }

//-----------------------------------------------------------------------------------------------------------------

}
