/*
 * Holds a grid cell and a tile number and draws that tile's wall texture over the cell; no physics
 * body is created here.
 */
package net.pritevel.antigravity.Bodies;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import static net.pritevel.antigravity.Classes.AssetLoader.wallTexture;

public class Wall {

    private Vector2 pos;
    public Body wall;
    private int tile;

    private final float wStep = 64f;
    private final float hStep = 64f;

    private final float width = wStep;
    private final float height = hStep;

    float cx, cy, cw, ch;

    public void setPosition(Vector2 vec) throws IllegalArgumentException {
        if (vec == null)
            throw new IllegalArgumentException("invalid position");
        pos = vec;
    }

    public Vector2 getPosition() throws IllegalStateException {
        return pos;
    }

    public void setTile(int t) {
        tile = t;
    }

    public int getTile() {
        return tile;
    }

    public void draw(SpriteBatch sb) {

        sb.enableBlending();
        // Tile numbers start at 1: tile 1 draws wallTexture element 0, so setTile must be given at
        // least 1 before draw.
        sb.draw(wallTexture.get(tile - 1), pos.x * wStep, pos.y * hStep, wStep, hStep);
        sb.disableBlending();

    }
}
