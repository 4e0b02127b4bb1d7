/*
 * Builds a static Box2D sensor inside one 64-by-64 grid cell and draws a button sprite chosen by
 * hitDirection. A caller sets the position, and optionally the type, direction and id, before
 * create builds the body. draw reads only pos and the public hitDirection field, which other code
 * sets. Being a sensor, the body reports overlaps without pushing other bodies away.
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

public class Button {
    private Vector2 pos;
    private String type;            // "button"
    /**
     * Any non-zero value, 1 by default.
     */
    private int direction;

    public Body bodyA;
    /**
     * Any non-zero value, 1 by default.
     */
    private int id;

    float cx, cy;                       // position = center of box
    float cw, ch;
    float cw2, ch2;

    private final float wStep = 32 * 2;
    private final float hStep = 32 * 2;
    /**
     * Sensor size before conversion, half the cell.
     */
    private final float width = 32;
    private final float height = 32;
    /**
     * Cell and sprite size.
     */
    private final float width2 = 64;
    private final float height2 = 64;

    public boolean isPressed = false;
    public int hitDirection = 0;            // 0 nothing, 1 button touches to right, -1 button touches to left


    public Button() {
        type = "button";
        direction = 1;
        id = 1;
        isPressed = false;
        hitDirection = 0;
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
     * Zero is rejected; any other value, including a negative one, is stored.
     */
    public void setDirection(int value) throws IllegalArgumentException {
        if(value == 0) {
            throw new IllegalArgumentException("invalid direction");
        }
        direction = value;
    }

    public int getDirection() throws IllegalStateException {
        return direction;
    }

    /**
     * Zero is rejected; any other value is stored.
     */
    public void setId(int value) throws IllegalArgumentException {
        if(value == 0) {
            throw new IllegalArgumentException("invalid direction");
        }
        id = value;
    }

    public int getId() throws IllegalStateException {
        return id;
    }

    public void create(World world) {
        // The center comes from the full 64-unit cell but the size from 32 units, so the sensor is
        // a half-size square in the middle of the cell. For example, pos (2,3) gives a cell from
        // 128 to 192 on x and a sensor from 144 to 176, before conversion.
        cx = (Constants.Pixel2SIf(pos.x * wStep) + Constants.Pixel2SIf(pos.x * wStep + width2)) / 2;
        cy = (Constants.Pixel2SIf(pos.y * hStep) + Constants.Pixel2SIf(pos.y * hStep + height2)) / 2;
        cw = Constants.Pixel2SIf(pos.x * wStep + width) - Constants.Pixel2SIf(pos.x * wStep);
        ch = Constants.Pixel2SIf(pos.y * hStep + height) - Constants.Pixel2SIf(pos.y * hStep);
        cw2 = Constants.Pixel2SIf(pos.x * wStep + width2) - Constants.Pixel2SIf(pos.x * wStep);
        ch2 = Constants.Pixel2SIf(pos.y * hStep + height2) - Constants.Pixel2SIf(pos.y * hStep);

        if (cw < 0) {
            cw = -cw;
        }

        if (ch < 0) {
            ch = -ch;
        }

        PolygonShape pg = new PolygonShape();
        pg.setAsBox(cw / 2, ch / 2);

        FixtureDef fdef = new FixtureDef();
        fdef.shape = pg;
        fdef.density = 0.0f;
        fdef.friction = 0.0f;
        fdef.restitution = 0.0f;
        // As a sensor it reports contacts but produces no collision response.
        fdef.isSensor = true;
        // Box2D never lets fixtures that share the negative group index -1 collide with each
        // other.
        fdef.filter.groupIndex = -1;

        BodyDef bdef = new BodyDef();
        bdef.allowSleep = false;
        bdef.position.set(cx, cy);

        bodyA = world.createBody(bdef);
        bodyA.createFixture(fdef);
        bodyA.setType(BodyDef.BodyType.StaticBody);
        // The type string, "button" unless setType changed it, becomes user data for identifying
        // the body.
        bodyA.setUserData(type);

        pg.dispose();
    }

    /**
     * The sprite fills the whole 64-unit cell. A hitDirection of -1 or 1 picks the left or right
     * sprite, and any other value picks the plain one.
     */
    public void draw(SpriteBatch batch) {
        batch.enableBlending();
        if(hitDirection == -1) {
            batch.draw(AssetLoader.buttonLeftTexture, pos.x * wStep, pos.y * hStep, width2, height2);
        } else if(hitDirection == 1) {
            batch.draw(AssetLoader.buttonRightTexture, pos.x * wStep, pos.y * hStep, width2, height2);
        } else {
            batch.draw(AssetLoader.buttonTexture, pos.x * wStep, pos.y * hStep, width2, height2);
        }
        batch.disableBlending();
    }
}
