/*
 * Draws a horizontal stand in 64-pixel grid cells: a left end piece, gSteps middle pieces and a
 * right end piece, in a row from the given cell. With steps 2 at cell (1, 3), the pieces sit at
 * cells x 1, 2, 3 and 4, all at pixel y 192.
 */
package net.pritevel.antigravity.Elements;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.pritevel.antigravity.Classes.AssetLoader;

//-----------------------------------------------------------------------------------------------------------------

public class BiLeverStand {

//-----------------------------------------------------------------------------------------------------------------

    private final float width = 64;
    private final float height = 64;

    private Vector2 gSource;
    private int gSteps;

//-----------------------------------------------------------------------------------------------------------------

    public BiLeverStand(Vector2 position, int steps)
    {
        // Copied, so later changes to the caller's vector do not move the stand.
        gSource = new Vector2(position.x, position.y);
        gSteps = steps;
    }

//-----------------------------------------------------------------------------------------------------------------

    public void draw(SpriteBatch batch)
    {
        batch.enableBlending();

        batch.draw(AssetLoader.standLtTexture, gSource.x * width, gSource.y * height, width, height);

        // With zero or negative steps, no middle pieces are drawn and the two end pieces sit side
        // by side.
        for (int i=0; i < gSteps; i++)
        {
            batch.draw(AssetLoader.standFullTexture, (gSource.x+i+1f) * width, gSource.y * height, width, height);
        }

        // Placed after all the middle pieces, at cell x + steps + 1.
        batch.draw(AssetLoader.standRtTexture, (gSource.x+gSteps+1f) * width, gSource.y * height, width, height);

        batch.disableBlending();
    }
    
//-----------------------------------------------------------------------------------------------------------------

}
