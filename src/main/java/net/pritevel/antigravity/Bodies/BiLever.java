package net.pritevel.antigravity.Bodies;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PulleyJointDef;

import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Elements.BiLeverRope;
import net.pritevel.antigravity.Elements.BiLeverStand;
import net.pritevel.antigravity.Utils.Constants;

/**
 * Two dynamic platforms joined by a pulley, so one sinks as the other rises. Drawn with a rope
 * above each platform and a stand between them.
 */
public class BiLever {
    public Body bodyA;
    public Body bodyB;

    private Vector2 balancedPos;

    private int length;

    private Vector2 pos1;
    private Vector2 pos2;

    private BiLeverRope biLeverRopeOne;
    private BiLeverRope biLeverRopeTwo;
    private BiLeverStand biLeverStand;

    private float x1; // body 1 x-position in sif units
    private float y1; // body 1 y-position in sif units
    private float w1; // body 1 width in sif units
    private float h1; // body 1 height in sif units

    private float x2; // body 2 x-position in sif units
    private float y2; // body 2 y-position in sif units
    private float w2; // body 2 width in sif units
    private float h2; // body 2 height in sif units

    private float w3; // lever width in sif units
    private float h3; // lever height in sif units

    private float bodyA_x; // body A x position (draw) in pixels
    private float bodyA_y; // body A y position (draw) in pixels
    private float bodyB_x; // body B x position (draw) in pixels
    private float bodyB_y; // body B y position (draw) in pixels

    private float body_w; // body width (draw) in pixels
    private float body_h; // body height (draw) in pixels
    private float body_half_w; // half body width (draw) in sif units

    private float ropeA_x; // rope A x position (draw) in pixels
    private float ropeB_x; // rope B x position (draw) in pixels

    /**
     * Positions are in 64 px grid cells. The drawn platform is two cells wide.
     */
    private final float wStep = 64;
    private final float hStep = 64;
    private final float width = 128;
    private final float height = 64;

    /**
     * Trimmed from the physics width, so the collision box is narrower than the drawn texture.
     */
    private float edge = Constants.GLOBAL_EDGE *6;

    private String type = "lever";

    public BiLever(){}

    public Vector2 getBalancedPosition() throws IllegalStateException {
        return balancedPos;
    }

    public void setPosition1(Vector2 position1) throws IllegalArgumentException {
        if(position1 == null) throw new IllegalArgumentException("invalid position");
        pos1 = position1;
    }

    public Vector2 getPosition1() throws IllegalStateException {
        return pos1;
    }

    public void setPosition2(Vector2 position2) throws IllegalArgumentException {
        if(position2 == null) throw new IllegalArgumentException("invalid position");
        pos2 = position2;
    }

    public Vector2 getPosition2() throws IllegalStateException {
        return pos2;
    }

    public void setType (String string) throws IllegalArgumentException {
        if (string == null) throw new IllegalArgumentException("invalid type");
        this.type = string;
    }

    public String getType() throws IllegalStateException {
        return type;
    }

    public void setLength (int length) throws IllegalArgumentException {
        // Only zero is rejected; negative lengths are accepted.
        if (length == 0) throw new IllegalArgumentException("invalid type");
        this.length = length;
    }

    public int getLength() throws IllegalStateException {
        return length;
    }

    /**
     * pos1, pos2 and length must be set first. A missing position fails on pos1.x.
     */
    public void create(World world) {

        // Cell midpoint plus half a cell, which is the centre of the 128 px platform. For pos1.x =
        // 2: (128 + 192) / 2 + 32 = 192 px.
        x1 = (Constants.Pixel2SIf(pos1.x * wStep) + Constants.Pixel2SIf(pos1.x * wStep + wStep)) / 2 + Constants.Pixel2SIf(wStep / 2);
        y1 = Constants.Pixel2SIf(pos1.y * hStep);
        w1 = Constants.Pixel2SIf((pos1.x * wStep) + width) - Constants.Pixel2SIf(pos1.x * wStep) - edge;
        // Keeps the width positive if edge exceeds the converted platform width.
        if (w1 < 0) {
            w1 *= -1;
        }
        // Zero height makes the collision box a flat strip. The drawn height comes from h3.
        h1 = 0;

        x2 = (Constants.Pixel2SIf(pos2.x * wStep) + Constants.Pixel2SIf(pos2.x * wStep + wStep)) / 2 + Constants.Pixel2SIf(wStep / 2);
        y2 = Constants.Pixel2SIf(pos2.y * hStep);
        w2 = Constants.Pixel2SIf((pos2.x * wStep) + width) - Constants.Pixel2SIf(pos2.x * wStep) - edge;
        if (w2 < 0) {
            w2 *= -1;
        }
        h2 = 0;

        w3 = Constants.Pixel2SIf((pos2.x * wStep) + width) - Constants.Pixel2SIf((pos2.x * wStep));
        h3 = Constants.Pixel2SIf(height);

        bodyA = setupShape(world, x1, y1, w1, h1);
        bodyB = setupShape(world, x2, y2, w2, h2);
        setupLever(world, bodyA, bodyB);
        // Captured before any world step, so it holds bodyA's starting centre.
        balancedPos = new Vector2(bodyA.getWorldCenter().x, bodyA.getWorldCenter().y);

        // Rope tops sit length cells above each platform centre.
        Vector2 ropeLstart = new Vector2(bodyA.getWorldCenter().x, bodyA.getWorldCenter().y + Constants.Pixel2SIf(length * 64f));
        Vector2 ropeRstart = new Vector2(bodyB.getWorldCenter().x, bodyB.getWorldCenter().y + Constants.Pixel2SIf(length * 64f));

        biLeverRopeOne = new BiLeverRope(new Vector2(Constants.SIF2Pixel(ropeLstart.x), Constants.SIF2Pixel(ropeLstart.y)));
        biLeverRopeTwo = new BiLeverRope(new Vector2(Constants.SIF2Pixel(ropeRstart.x), Constants.SIF2Pixel(ropeRstart.y)));

        // Placed length cells above pos1 and spanning pos2.x - pos1.x cells; the cast truncates
        // fractions.
        biLeverStand = new BiLeverStand(new Vector2(pos1.x,pos1.y + length),(int)(pos2.x - pos1.x));

        body_w = Constants.SIF2Pixel(w3);// width of lever (in pixels)
        body_h = Constants.SIF2Pixel(h3);// height of lever (in pixels)
        body_half_w = w3 /2; // lever half width

    }

    private Body setupShape(World world, float x, float y, float wd, float hd) {
        PolygonShape box = new PolygonShape();
        box.setAsBox(wd / 2, hd / 2);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = box;
        // Zero density gives a dynamic body no computed mass, so Box2D falls back to a mass of 1.
        fixtureDef.density = 0;
        fixtureDef.friction = 0;
        fixtureDef.restitution = 0;
        // A shared negative group stops both platforms, and anything else in group -1, from
        // colliding with each other.
        fixtureDef.filter.groupIndex = -1;

        // Create our body definition
        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(x, y);
        bodyDef.fixedRotation = true;
        bodyDef.allowSleep = false;
        bodyDef.bullet = true;
        bodyDef.linearDamping = 1;

        // Create our body in the world using our body definition
        Body body = world.createBody(bodyDef);
        // Create our fixture and attach it to the body
        body.createFixture(fixtureDef);
        // Made dynamic after the fixture exists, so the mass is computed from that fixture.
        body.setType(BodyDef.BodyType.DynamicBody);
        // Uses the type set before create; a later setType leaves existing bodies unchanged.
        body.setUserData(type);

        // Dispose of shapes
        box.dispose();

        return body;
    }

    private void setupLever(World world, Body body1, Body body2) {
        PulleyJointDef pulleyDef = new PulleyJointDef();

        // Ground anchors sit 10 px above the rope tops. With ratio 1 the two sides move by equal
        // and opposite amounts.
        Vector2 anchor1 = new Vector2(body1.getWorldCenter().x, body1.getWorldCenter().y + Constants.Pixel2SIf(length * 64f + 10));
        Vector2 anchor2 = new Vector2(body2.getWorldCenter().x, body2.getWorldCenter().y + Constants.Pixel2SIf(length * 64f + 10));

        pulleyDef.collideConnected = false;
        pulleyDef.initialize(body1, body2, anchor1, anchor2, body1.getWorldCenter(), body2.getWorldCenter(), 1.0f);
        world.createJoint(pulleyDef);
    }

    /**
     * Call once per frame before draw and drawLeverRopes, or they draw stale or zero positions.
     */
    public void getLeverDrawingValues () {
        // The left edge is the centre minus half the lever width. The body's centre y is used as
        // the texture's bottom.
        bodyA_x = Constants.SIF2Pixel(bodyA.getWorldCenter().x - body_half_w); // position of body A
        bodyA_y = Constants.SIF2Pixel(bodyA.getWorldCenter().y); // position of body A
        bodyB_x = Constants.SIF2Pixel(bodyB.getWorldCenter().x - body_half_w); // position of body B
        bodyB_y = Constants.SIF2Pixel(bodyB.getWorldCenter().y); // position of body B

        ropeA_x = Constants.SIF2Pixel(bodyA.getWorldCenter().x);
        ropeB_x = Constants.SIF2Pixel(bodyB.getWorldCenter().x);
    }

    public void draw (SpriteBatch spriteBatch) {
        spriteBatch.enableBlending();
        spriteBatch.draw(AssetLoader.biLeverTexture, bodyA_x, bodyA_y, body_w, body_h);
        spriteBatch.disableBlending();

        spriteBatch.enableBlending();
        spriteBatch.draw(AssetLoader.biLeverTexture, bodyB_x, bodyB_y, body_w, body_h);
        spriteBatch.disableBlending();
    }

    public void drawLeverRopes(SpriteBatch spritebatch) {
        biLeverRopeOne.draw(spritebatch, new Vector2(ropeA_x, bodyA_y));
        biLeverRopeTwo.draw(spritebatch, new Vector2(ropeB_x, bodyB_y));
    }

    public void drawLeverStand (SpriteBatch spriteBatch) {
        biLeverStand.draw(spriteBatch);
    }
}
