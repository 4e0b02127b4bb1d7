/*
 * Places a static, slightly shrunken box at a grid cell and draws a laser bolt plus the gun sprite
 * each frame. setPosition and setDirection must come before create, which builds the body and a
 * LaserBolt with the current direction. create also resets the destination to the gun's own cell,
 * so setDestination only takes effect after create. draw advances the bolt and then paints the gun
 * over it.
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

import net.pritevel.antigravity.Elements.LaserBolt;

import static net.pritevel.antigravity.Classes.AssetLoader.laserTexture;
import static net.pritevel.antigravity.Utils.Constants.GLOBAL_EDGE;
import static net.pritevel.antigravity.Utils.Constants.Pixel2SIf;
import static net.pritevel.antigravity.Utils.Constants.SIF2Pixel;

public class LaserGun {

    private Vector2 pos, dest;
    public Body bodyA;
    private LaserBolt laserBolt;

    private final float wStep = 64f;
    private final float hStep = 64f;

    private final float width = wStep;
    private final float height = hStep;

    private float body_w, body_h;
    /**
     * The fixture is narrowed by four edges and shortened by one, while body_w and body_h keep the
     * full cell for the sprite.
     */
    private float wEdge = GLOBAL_EDGE * 4;
    private float hEdge = GLOBAL_EDGE;

    private int direction = 1;

    private String type = "lasergun";

    private float cx, cy, cw, ch, cw2, ch2;

    public void setPosition(Vector2 vec) throws IllegalArgumentException {
        if (vec == null)
            throw new IllegalArgumentException("invalid position");
        pos = vec;
    }

    public Vector2 getPosition() throws IllegalStateException {
        return pos;
    }

    public void setType(String str) throws IllegalArgumentException {
        if (str == null)
            throw new IllegalArgumentException("invalid type");
        type = str;
    }
    public String getType() throws IllegalStateException {
        return type;
    }

    /**
     * Only zero is rejected; the value is read once, when create builds the LaserBolt.
     */
    public void setDirection(int d) throws IllegalArgumentException {
        if (d == 0)
            throw new IllegalArgumentException("invalid direction");
        direction = d;
    }
    public int getDirection() throws IllegalStateException {
        return direction;
    }

    public void setDestination(Vector2 vec) throws IllegalArgumentException {
        if (vec == null)
            throw new IllegalArgumentException("invalid position");
        dest = vec;
    }

    public Vector2 getDestination() throws IllegalStateException {
        return dest;
    }

    public void create(World world) {

        // Centre of the cell in physics units; for pos (1, 2) this is the point for pixel (96,
        // 160).
        cx = (Pixel2SIf(pos.x * wStep) + Pixel2SIf(pos.x * wStep + wStep)) / 2;
        cy = (Pixel2SIf(pos.y * hStep) + Pixel2SIf(pos.y * hStep + hStep)) / 2;
        cw = Pixel2SIf(pos.x * wStep + width) - Pixel2SIf(pos.x * wStep) - wEdge;
        ch = Pixel2SIf(pos.y * hStep + height) - Pixel2SIf(pos.y * hStep) - hEdge;
        cw2 = Pixel2SIf(pos.x * wStep + width) - Pixel2SIf(pos.x * wStep);
        ch2 = Pixel2SIf(pos.y * hStep + height) - Pixel2SIf(pos.y * hStep);
        if (cw < 0) cw = -cw;
        if (ch < 0) ch = -ch;
        bodyA = setupShape(world, cx, cy, cw, ch);
        laserBolt = new LaserBolt(direction);
        dest = new Vector2(pos.x, pos.y);
        body_w = SIF2Pixel(cw2);
        body_h = SIF2Pixel(ch2);

    }

    private Body setupShape(World world, float cx, float cy, float width, float height) {

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width / 2, height / 2);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 0.0f;
        fixtureDef.friction = 0.0f;
        fixtureDef.restitution = 0f; // bounciness
        // Static with zero density; group index -1 stops contact with other fixtures in group -1.
        fixtureDef.filter.groupIndex = -1;

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(cx, cy);
        bodyDef.fixedRotation = true;
        Body baseBody = world.createBody(bodyDef);

        baseBody.createFixture(fixtureDef);
        baseBody.setType(BodyType.StaticBody);
        baseBody.setUserData(type);
        shape.dispose();

        return baseBody;

    }

    public void draw(SpriteBatch sb) {

        laserBolt.update();
        // The bolt starts in the gun's column but at the destination's row and ends at the
        // destination; updating before drawing advances it once per frame.
        laserBolt.draw(sb, new Vector2(pos.x, dest.y), new Vector2(dest.x, dest.y));
        sb.enableBlending();
        // Drawn after the bolt so the gun sprite covers the bolt's start; blending is switched off
        // again afterwards.
        sb.draw(laserTexture, pos.x * wStep, pos.y * hStep, body_w, body_h);
        sb.disableBlending();

    }
}
