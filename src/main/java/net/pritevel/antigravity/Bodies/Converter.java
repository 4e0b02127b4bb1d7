/*
 * Builds a static Box2D sensor inside one 64-by-64 grid cell, with the same geometry as Button,
 * and draws a converter sprite chosen by boxType. The position must be set before create. boxType
 * matters only in draw, and useHorizontalSprite only when boxType is 5.
 */
package net.pritevel.antigravity.Bodies;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Utils.Constants;

public class Converter {
    private Vector2 pos;
    private String type;                        // type of block - "converter"
    /**
     * Non-zero code stored by setBoxType; until it is set it stays 0, which draws nothing.
     */
    private int boxType;

    public Body bodyA;
    /**
     * When set, the horizontal bomb sprite is used; it is public and false until changed
     * elsewhere.
     */
    public boolean useHorizontalSprite;

    float cx, cy;                       // position = center of box
    float cw, ch;
    float cw2, ch2;

    private final float wStep = 32 * 2;
    private final float hStep = 32 * 2;
    private final float width = 32;
    private final float height = 32;
    private final float width2 = 64;
    private final float height2 = 64;


    public Converter() {
        type = "converter";
        useHorizontalSprite = false;
    }

    public void setPosition(Vector2 position) throws IllegalArgumentException {
        if(position == null) {
            throw new IllegalArgumentException("invalid position");
        }
        pos = position;
    }

    public Vector2 getPosition() throws IllegalStateException {
        return pos;
    }

    public void setType(String value) throws IllegalArgumentException {
        if(value == null) {
            throw new IllegalArgumentException("invalid type");
        }
        type = value;
    }

    public String getType() throws IllegalStateException {
        return type;
    }

    /**
     * Zero is rejected; any other value is stored.
     */
    public void setBoxType(int value) throws IllegalArgumentException {
        if(value == 0) {
            throw new IllegalArgumentException("invalid type");
        }
        boxType = value;
    }

    public int getBoxType() throws IllegalStateException {
        return boxType;
    }

    public void create(World world) {
        // Same geometry as Button: centered in the 64-unit cell with a 32-unit sensor square.
        // Unlike Button, the sizes are not sign-corrected.
        cx = (Constants.Pixel2SIf(pos.x * wStep) + Constants.Pixel2SIf(pos.x * wStep + width2)) / 2;
        cy = (Constants.Pixel2SIf(pos.y * hStep) + Constants.Pixel2SIf(pos.y * hStep + height2)) / 2;
        cw = Constants.Pixel2SIf(pos.x * wStep + width) - Constants.Pixel2SIf(pos.x * wStep);
        ch = Constants.Pixel2SIf(pos.y * hStep + height) - Constants.Pixel2SIf(pos.y * hStep);
        cw2 = Constants.Pixel2SIf(pos.x * wStep + width2) - Constants.Pixel2SIf(pos.x * wStep);
        ch2 = Constants.Pixel2SIf(pos.y * hStep + height2) - Constants.Pixel2SIf(pos.y * hStep);

        PolygonShape pg = new PolygonShape();
        pg.setAsBox(cw / 2, ch / 2);

        FixtureDef fdef = new FixtureDef();
        fdef.shape = pg;
        fdef.density = 0.0f;
        fdef.friction = 0.0f;
        fdef.restitution = 0.0f;
        // A sensor with negative group index -1 reports overlaps but never collides with fixtures
        // in that group.
        fdef.isSensor = true;
        fdef.filter.groupIndex = -1;

        BodyDef bdef = new BodyDef();
        bdef.allowSleep = false;
        bdef.position.set(cx, cy);

        bodyA = world.createBody(bdef);
        bodyA.createFixture(fdef);
        bodyA.setType(BodyDef.BodyType.StaticBody);
        // The user data is always the literal "converter", so setType does not change how the body
        // is identified.
        bodyA.setUserData("converter");

        pg.dispose();
    }

    public void draw(SpriteBatch batch) {
        batch.enableBlending();

        // Only codes 3, 5 and 6 have sprites; any other boxType leaves the cell empty, though
        // blending is still toggled.
        if(boxType == 3) {
            batch.draw(AssetLoader.converterMetalTexture, pos.x * wStep, pos.y * hStep, width2, height2);
        } else if(boxType == 5) {
            if(useHorizontalSprite) batch.draw(AssetLoader.converterBombHorizontalTexture, pos.x * wStep, pos.y * hStep, width2, height2);
            else batch.draw(AssetLoader.converterBombTexture, pos.x * wStep, pos.y * hStep, width2, height2);
        } else if(boxType == 6) {
            batch.draw(AssetLoader.converterGlueTexture, pos.x * wStep, pos.y * hStep, width2, height2);
        }

        batch.disableBlending();
    }
}
