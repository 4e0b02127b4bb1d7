/*
 * Places a static sensor box at a grid cell and draws a looping flag animation there. setPosition
 * must be called before create or draw, since both read pos. create turns the cell index into
 * physics coordinates with Pixel2SIf and adds the body to the world, while draw works in pixels
 * from the same cell index.
 */
package net.pritevel.antigravity.Bodies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import static net.pritevel.antigravity.Classes.AssetLoader.flagAnimation;
import static net.pritevel.antigravity.Utils.Constants.Pixel2SIf;

public class Destination {

    private Vector2 pos;
    public Body bodyA;

    /**
     * Cell size in pixels; pos holds cell indices, so pixel x is pos.x * wStep.
     */
    private final float wStep = 64f;
    private final float hStep = 64f;

    /**
     * The sensor is half a cell on each side and centred in the cell: for pos (2, 1) it spans
     * pixels 144 to 176 horizontally.
     */
    private final float width = wStep / 2;
    private final float height = hStep / 2;
    private final float width2 = wStep;
    private final float height2 = hStep;

    private String type = "destination";

    private float stateTime = 0;

    float cx, cy, cw, ch, cw2, ch2;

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

    public void create(World world) {

        cx = (Pixel2SIf(pos.x * wStep) + Pixel2SIf(pos.x * wStep + width2)) / 2;
        cy = (Pixel2SIf(pos.y * hStep) + Pixel2SIf(pos.y * hStep + height2)) / 2;
        cw = Pixel2SIf(pos.x * wStep + width) - Pixel2SIf(pos.x * wStep);
        ch = Pixel2SIf(pos.y * hStep + height) - Pixel2SIf(pos.y * hStep);
        cw2 = Pixel2SIf(pos.x * wStep + width2) - Pixel2SIf(pos.x * wStep);
        ch2 = Pixel2SIf(pos.y * hStep + height2) - Pixel2SIf(pos.y * hStep);
        if (cw < 0) cw = -cw;
        if (ch < 0) ch = -ch;

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(cw / 2, ch / 2);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 0f;
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 0f; // bounciness
        // A sensor reports contacts without pushing bodies apart; group index -1 also keeps it
        // from colliding with other fixtures in group -1.
        fixtureDef.isSensor = true;
        fixtureDef.filter.groupIndex = -1;

        BodyDef bodyDef = new BodyDef();
        bodyDef.allowSleep = false;
        bodyDef.position.set(cx, cy);

        bodyA = world.createBody(bodyDef);
        bodyA.createFixture(fixtureDef);
        bodyA.setType(BodyType.StaticBody);
        // Tagged with the literal "destination", so a value passed to setType does not change the
        // body's user data.
        bodyA.setUserData("destination");
        shape.dispose();

    }

    public void draw(SpriteBatch sb) {

        sb.enableBlending();
        // Accumulating the frame delta makes the looping animation play at real-time speed;
        // blending is switched off again after drawing.
        stateTime += Gdx.graphics.getDeltaTime();
        sb.draw(flagAnimation.getKeyFrame(stateTime, true), pos.x * wStep, pos.y * hStep, wStep, hStep);
        sb.disableBlending();

    }
}
