/*
 * Draws a vertical column of elevator index tiles running downward from a starting grid cell, each
 * tile two 64-pixel cells wide and one cell tall.
 */
package net.pritevel.antigravity.Elements;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.pritevel.antigravity.Classes.AssetLoader;

//-----------------------------------------------------------------------------------------------------------------

public class ElevatorIndex {

//-----------------------------------------------------------------------------------------------------------------

    private final float wStep = 64;
    private final float width = wStep * 2;
    private final float height = wStep;

    private Vector2 gSource;
    private int gLength;

//-----------------------------------------------------------------------------------------------------------------

    public ElevatorIndex(Vector2 position, int length)
    {
        gSource = new Vector2(position.x, position.y);
        // One tile more than the length, so the column covers the start cell and length cells
        // below it; length 3 draws cells y, y-1, y-2 and y-3.
        gLength = length + 1;
    }

//-----------------------------------------------------------------------------------------------------------------

    public void draw(SpriteBatch batch)
    {
        batch.enableBlending();
        for (int i=0; i < gLength; i++)
        {
            // i counts downward, giving pixel y = (y - i) * 64, while x stays at the start cell.
            batch.draw(AssetLoader.elevatorIndexTexture, gSource.x*wStep, (gSource.y-i)*wStep, wStep*2, wStep);
        }
        batch.disableBlending();
    }

//-----------------------------------------------------------------------------------------------------------------

}
