/*
 * Builds a full-cell static box in the physics world and draws the mud texture over the same cell;
 * setPosition must precede create and draw. getGamePosition reads the body's centre back and
 * returns the grid cell it lies in.
 */
package net.pritevel.antigravity.Bodies;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import static net.pritevel.antigravity.Classes.AssetLoader.mudTexture;
import static net.pritevel.antigravity.Utils.Constants.GLOBAL_EDGE;
import static net.pritevel.antigravity.Utils.Constants.Pixel2SIf;
import static net.pritevel.antigravity.Utils.Constants.SIF2Pixel;

/**
 * Static one-cell block tagged "mud".
 */
public class Mud {

    private Vector2 pos;
    public Body mud;

    private final float wStep = 64f;
    private final float hStep = 64f;

    private final float width = wStep;
    private final float height = hStep;

    private float edge = GLOBAL_EDGE;

    float cx, cy, cw, ch;

    public void setPosition(Vector2 vec) throws IllegalArgumentException {
        if (vec == null)
            throw new IllegalArgumentException("invalid position");
        pos = vec;
    }

    public Vector2 getPosition() throws IllegalStateException {
        return pos;
    }

    public Vector2 getGamePosition() throws IllegalStateException {
        // Flooring the centre pixel over the cell size recovers the cell: pos (2, 5) centres at
        // pixels (160, 352), giving 2.5 and 5.5, which floor to (2, 5).
        int x = (int) Math.floor(SIF2Pixel(mud.getWorldCenter().x) / wStep);
        int y = (int) Math.floor(SIF2Pixel(mud.getWorldCenter().y) / hStep);
        return new Vector2(x, y);
    }

    public void create(World world) {

        cx = (Pixel2SIf(pos.x * wStep) + Pixel2SIf(pos.x * wStep + wStep)) / 2;
        cy = (Pixel2SIf(pos.y * hStep) + Pixel2SIf(pos.y * hStep + hStep)) / 2;
        // The box covers the whole cell and is not trimmed by edge.
        cw = Pixel2SIf(pos.x * wStep + wStep) - Pixel2SIf(pos.x * wStep);
        ch = Pixel2SIf(pos.y * hStep + hStep) - Pixel2SIf(pos.y * hStep);
        if (cw < 0) cw = -cw;
        if (ch < 0) ch = -ch;
        PolygonShape shape = new PolygonShape();
        shape.setAsBox(cw / 2, ch / 2);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 0f;
        fixtureDef.friction = 0f;
        // No filter group is set, so the fixture keeps the default filter and collides normally;
        // density 0 suits a static body that never moves.
        fixtureDef.restitution = 0f; // bounciness

        BodyDef bodyDef = new BodyDef();
        bodyDef.allowSleep = true;
        bodyDef.position.set(cx, cy);

        mud = world.createBody(bodyDef);
        mud.createFixture(fixtureDef);
        mud.setType(BodyType.StaticBody);
        mud.setUserData("mud");
        shape.dispose();

    }

    public void draw(SpriteBatch sb) {

        sb.enableBlending();
        // Drawn in pixels straight from the cell index at one cell in size; blending is switched
        // off again afterwards.
        sb.draw(mudTexture, pos.x * wStep, pos.y * hStep, wStep, hStep);
        sb.disableBlending();

    }
}
