/*
 * Builds two dynamic boxes from corner coordinates and links them with a pulley joint so that one
 * rises as the other falls. The constructor does all the work; afterwards the bodies are exposed
 * directly, and getBalancedPosition returns where bodyA's centre was at creation.
 */
package net.pritevel.antigravity.Bodies;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.PulleyJointDef;

import static net.pritevel.antigravity.Utils.Constants.Pixel2SIf;

public class Lever {

    public Body bodyA;
    public Body bodyB;
    private ShapeRenderer renderer;

    private Vector2 balancedPos;

    public boolean isBalancingA = false;
    public boolean isBalancingB = false;

    /**
     * Each pair of points gives two opposite corners of a box; their order does not matter,
     * because widths and heights are made positive and centres are midpoints.
     */
    public Lever(World world, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {

        float w1 = x2 - x1;
        float h1 = y2 - y1;

        float cx = (x3 + x4) / 2;
        float cy = (y3 + y4) / 2;
        float w2 = x4 - x3;
        float h2 = y4 - y3;

        if (w1 < 0) w1 = -w1;
        if (h1 < 0) h1 = -h1;
        if (w2 < 0) w2 = -w2;
        if (h2 < 0) h2 = -h2;

        bodyA = setupShape(world, (x1 + x2) / 2, (y1 + y2) / 2, w1, h1);
        bodyB = setupShape(world, cx, cy, w2, h2);
        setupLever(world, bodyA, bodyB);

        // Captured right after the joint is made and before any simulation step, so it records
        // bodyA's starting centre.
        balancedPos = new Vector2(bodyA.getWorldCenter().x, bodyA.getWorldCenter().y);
        renderer = new ShapeRenderer();

    }

    public Vector2 getBalancedPosition() throws IllegalStateException {
        return balancedPos;
    }

    private Body setupShape(World world, float cx, float cy, float width, float height) {

        PolygonShape shape = new PolygonShape();
        shape.setAsBox(width / 2, height / 2);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = shape;
        fixtureDef.density = 0f;
        fixtureDef.friction = 0f;
        fixtureDef.restitution = 0f; // bounciness
        fixtureDef.filter.groupIndex = -1;

        BodyDef bodyDef = new BodyDef();
        bodyDef.allowSleep = false;
        bodyDef.position.set(cx, cy);
        // Fixed rotation keeps the boxes upright while hanging from the pulley.
        bodyDef.fixedRotation = true;

        Body baseBody = world.createBody(bodyDef);
        baseBody.createFixture(fixtureDef);
        baseBody.setType(BodyType.DynamicBody);
        baseBody.setUserData("lever");
        shape.dispose();

        return baseBody;
    }

    private void setupLever(World world, Body bodyA, Body bodyB) {

        PulleyJointDef jointDef = new PulleyJointDef();
        // Ground anchors are fixed at pixels (380, 300) and (660, 300) whatever the boxes'
        // positions; ratio 1 makes both ropes change by equal amounts.
        jointDef.initialize(bodyA, bodyB, new Vector2(Pixel2SIf(380), Pixel2SIf(300)), new Vector2(Pixel2SIf(660), Pixel2SIf(300)),
                bodyA.getWorldCenter(), bodyB.getWorldCenter(), 1.0f);
        world.createJoint(jointDef);

    }

    public void draw() {

    }
}
