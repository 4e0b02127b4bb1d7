/*
 * Builds a two-cell-wide moving platform: a dynamic box tied by a motorised prismatic joint to a
 * kinematic base, so it can only slide vertically between its start height and length cells above
 * it. setPosition and setLength must be set before create, which reads both for the body, the
 * joint's upper limit and the ElevatorIndex at the top of the travel. After create,
 * getGamePosition converts the body's current centre back to grid cells and draw places the sprite
 * from it, so both follow the platform as it moves.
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
import com.badlogic.gdx.physics.box2d.joints.PrismaticJoint;
import com.badlogic.gdx.physics.box2d.joints.PrismaticJointDef;

import java.util.ArrayList;
import java.util.List;

import net.pritevel.antigravity.Classes.TriValue;
import net.pritevel.antigravity.Elements.ElevatorIndex;

import static net.pritevel.antigravity.Classes.AssetLoader.elevatorTexture;
import static net.pritevel.antigravity.Utils.Constants.GLOBAL_EDGE;
import static net.pritevel.antigravity.Utils.Constants.Pixel2SIf;
import static net.pritevel.antigravity.Utils.Constants.SIF2Pixel;

public class Elevator {

    private Vector2 pos;
    public Body bodyA;
    public PrismaticJoint elevatorJt;
    private ElevatorIndex elevatorIndex;

    private final float wStep = 64f;
    private final float hStep = 64f;

    private final float width = wStep * 2;
    private final float height = hStep;

    private int length = 0;
    private int btn = 0;

    private float body_w, body_h, body_half_w, body_half_h;
    private float edge = GLOBAL_EDGE;

    private String type = "elevator";

    float cx, cy, cw, ch;
    private float cw2, ch2;

    public boolean isOperated = false;

    /**
     * maxMotorForce is copied into the joint during create, so changing it afterwards does not
     * affect the joint.
     */
    public float upVelocity = 0.80f;
    public float downVelocity = -0.80f;
    public float maxMotorForce = 25f;
    private float density = 3f;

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
     * Only zero is rejected; the value is how many cells the platform can rise.
     */
    public void setLength(int n) throws IllegalArgumentException {
        if (n == 0)
            throw new IllegalArgumentException("invalid type");
        length = n;
    }
    public int getLength() throws IllegalStateException {
        return length;
    }

    public void setBtn(int n) throws IllegalArgumentException {
        if (n == 0)
            throw new IllegalArgumentException("invalid type");
        btn = n;
    }
    public int getBtn() throws IllegalStateException {
        return btn;
    }

    // Calculate grid position of the elevator
    public TriValue getGamePosition() throws IllegalStateException {

        TriValue v = new TriValue();
        // The body centre sits a quarter of the width (32 px) right of the first cell's centre, so
        // subtracting it recovers that cell. For pos.x 3 the centre is at 256 px; minus 32 gives
        // 224, and 224 / 64 floors to 3, so x1 is 3 and x2 is 4.
        int x1 = (int) Math.floor(SIF2Pixel(bodyA.getWorldCenter().x - Pixel2SIf(width / 4)) / wStep);
        int y = (int) Math.floor(SIF2Pixel(bodyA.getWorldCenter().y) / hStep);
        v.x1 = x1;
        v.x2 = x1 + 1;
        v.y = y;
        return v;

    }

    public void create(World world) {

        // The first cell's centre plus a quarter of the two-cell width lands on the midpoint of
        // both cells; cw is then trimmed by edge, while cw2 keeps the full size for drawing.
        cx = (Pixel2SIf(pos.x * wStep) + Pixel2SIf(pos.x * wStep + wStep)) / 2 + Pixel2SIf(width / 4);
        cy = (Pixel2SIf(pos.y * hStep) + Pixel2SIf(pos.y * hStep + hStep)) / 2;
        cw = Pixel2SIf(pos.x * wStep + width) - Pixel2SIf(pos.x * wStep) - edge;
        ch = Pixel2SIf(pos.y * hStep + height) - Pixel2SIf(pos.y * hStep);
        cw2 = Pixel2SIf(pos.x * wStep + width) - Pixel2SIf(pos.x * wStep);
        ch2 = Pixel2SIf(pos.y * hStep + height) - Pixel2SIf(pos.y * hStep);
        if (cw < 0) cw = -cw;
        if (ch < 0) ch = -ch;

            bodyA = setupShape(world, cx, cy, cw, ch);
            elevatorJt = setupJoint(world, bodyA);

            // The index sits length cells above the start cell, matching the top of the joint's
            // travel.
            elevatorIndex = new ElevatorIndex(new Vector2(pos.x, pos.y + length), length);

            // For drawing
            body_w = SIF2Pixel(cw2);
            body_h = SIF2Pixel(ch2);
            // Half sizes stay in physics units because draw subtracts them from the world centre
            // before converting to pixels.
            body_half_w = cw2 / 2;
            body_half_h = ch2 / 2;

    }

    private Body setupShape(World world, float cx, float cy, float width, float height) {

        List<Vector2> vertices = new ArrayList<Vector2>();
        float hw = width / 2;
        float hh = height / 2;
        // Vertices are given in world coordinates while the body keeps the BodyDef default
        // position, so the fixture carries the location and getWorldCenter, not getPosition,
        // yields the box centre.
        vertices.add(new Vector2(cx - hw, cy - hh));
        vertices.add(new Vector2(cx + hw, cy - hh));
        vertices.add(new Vector2(cx + hw, cy + hh));
        vertices.add(new Vector2(cx - hw, cy + hh));

        Vector2[] vec = new Vector2[vertices.size()];
        for (int i = 0; i < vertices.size(); i++)
            vec[i] = new Vector2(vertices.get(i).x, vertices.get(i).y);

        PolygonShape shape = new PolygonShape();
        shape.setRadius(0.0f);
        shape.set(vec);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = density;
        fixtureDef.friction = 0.0f;
        fixtureDef.restitution = 0f; // bounciness
        // Group index -1 keeps it from colliding with other fixtures in group -1; fixed rotation
        // keeps it level when pushed.
        fixtureDef.filter.groupIndex = -1;

        BodyDef bodyDef = new BodyDef();
        bodyDef.allowSleep = true;
        bodyDef.fixedRotation = true;

        Body baseBody = world.createBody(bodyDef);
        baseBody.createFixture(fixtureDef);
        baseBody.setType(BodyType.DynamicBody);
        baseBody.setUserData(type);
        shape.dispose();

        return baseBody;
    }

    private PrismaticJoint setupJoint(World world, Body body) {

        // The kinematic base is placed at the platform body's origin and acts as the joint's fixed
        // anchor; the (0, 1) axis allows only vertical sliding.
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.KinematicBody;
        bodyDef.position.set(body.getPosition().x, body.getPosition().y);
        bodyDef.fixedRotation = true;
        Body baseBody = world.createBody(bodyDef);

        PrismaticJointDef jointDef = new PrismaticJointDef();
        jointDef.initialize(baseBody, body, body.getPosition(), new Vector2(0, 1));
        jointDef.lowerTranslation = 0;
        // The travel limit is length cells in physics units; with motor speed 0 and limited force
        // the motor holds the platform still until its speed is changed.
        jointDef.upperTranslation = Pixel2SIf(length * hStep);
        jointDef.enableLimit = true;
        jointDef.enableMotor = true;
        jointDef.maxMotorForce = maxMotorForce;
        jointDef.motorSpeed = 0f;
        return (PrismaticJoint) world.createJoint(jointDef);

    }

    public void draw(SpriteBatch sb) {

        // The sprite is drawn at the full two-cell size from the moving body centre, so it covers
        // the trimmed fixture.
        float px = SIF2Pixel(bodyA.getWorldCenter().x - body_half_w);
        float py = SIF2Pixel(bodyA.getWorldCenter().y - body_half_h);
        sb.enableBlending();
        sb.draw(elevatorTexture, px, py, body_w, body_h);
        sb.disableBlending();

    }

    public void drawElevatorIndex(SpriteBatch sb) {

        elevatorIndex.draw(sb);

    }
}
