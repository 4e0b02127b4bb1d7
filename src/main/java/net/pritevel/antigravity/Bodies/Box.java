/*
 * Wraps one Box2D body for a 64-by-64 grid cell, tracks its vertical movement and draws it with a
 * sprite for its material. A caller sets the grid position and material, then calls create for a
 * dynamic body or createStatic for a fixed one. Most other methods read the body, so one of those
 * must come first. The check methods compare the body's current center and velocity with row, band
 * and position values saved on earlier calls, so they are meant to be called repeatedly. Their
 * results land in the falling and movingVertical flags. Bomb and glue boxes get falling from
 * checkFallingBombAndGlue; other materials get it from checkVerticalMovement or
 * checkVerticalMovement0.
 */
package net.pritevel.antigravity.Bodies;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.List;

import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Utils.Constants;

public class Box {
    private Vector2 pos;
    private String type;
    private String material;

    public Body box;

    private float cx, cy;       // position = center of box
    private float cw, ch;       // width, height
    /**
     * Full cell size in Box2D coordinates, without the edge inset; the sprite size is derived from
     * it.
     */
    private float cw2, ch2;
    /**
     * Amount taken off the fixture size, copied from Constants.GLOBAL_EDGE.
     */
    private float edge;
    /**
     * body_w and body_h are in drawing units, while body_half_w and body_half_h stay in Box2D
     * units.
     */
    private float body_w, body_h;
    private float body_half_w, body_half_h;

    /**
     * Grid pitch: a cell index in pos times 64 gives that cell's lower-left corner in drawing
     * coordinates.
     */
    private final float wStep = 32 * 2;
    private final float hStep = 32 * 2;
    private final float width = 32 * 2;
    private final float height = 32 * 2;

    private boolean falling = false;
    private boolean movingVertical = false;
    private boolean onLever = false;
    private boolean onElevator = false;
    private boolean glued = false;
    public boolean isMoving = false;

    /**
     * Mirrors the gravity scale last given to the body.
     */
    private int gravity = 1;
    /**
     * Row index in 64-unit rows, last seen by checkFallingBombAndGlue or reset by setGravity and
     * updateRecentRow.
     */
    private int recentRow;
    /**
     * Index of the last 16-unit band, a quarter of a row, seen by the check methods.
     */
    private int recentQuarterRow;
    /**
     * Center y times 1000, truncated, as recorded by the previous checkVerticalMovement0 call.
     */
    private int recentYPosition;

    /**
     * Material is left null, so setMaterial is required before create, draw or any check method.
     */
    public Box() {
        edge = Constants.GLOBAL_EDGE;
        type = "box";
        falling = false;
        movingVertical = false;
        onLever = false;
        onElevator = false;
        glued = false;
        isMoving = false;
        gravity = 1;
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

    public void setType(String t_type) throws IllegalArgumentException {
        if(t_type == null) {
            throw new IllegalArgumentException("invalid type");
        }
        type = t_type;
    }

    public String getType() throws IllegalStateException {
        return type;
    }

    public void setMaterial(String t_material) throws IllegalArgumentException {
        if(t_material == null) {
            throw new IllegalArgumentException("invalid material");
        }
        material = t_material;
    }

    public String getMaterial() throws IllegalStateException {
        return material;
    }

    public boolean isFalling() {
        return falling;
    }

    public boolean isMovingVertical() {
        return movingVertical;
    }

    public void setOnLever(boolean value) {
        onLever = value;
    }

    public boolean getOnLever() throws IllegalStateException {
        return onLever;
    }

    public void setOnElevator(boolean value) {
        onElevator = value;
    }

    public boolean getOnElevator() throws IllegalStateException {
        return onElevator;
    }

    public void setGlued(boolean value) {
        glued = value;
    }

    public boolean getGlued() throws IllegalStateException {
        return glued;
    }

    /**
     * Repeating the current value does nothing. On a change it resyncs recentRow so the switch is
     * not read later as a row drop. It then scales world gravity for this body; for example, -1
     * reverses it.
     */
    public void setGravity(int value) {
        if(gravity != value) {
            gravity = value;
            recentRow = (int) Math.floor(Constants.SIF2Pixel(box.getWorldCenter().y) / hStep);
            box.setGravityScale(value);
        }
    }

    public int getGravity() throws IllegalStateException {
        return gravity;
    }

    public Vector2 getGamePosition() throws IllegalStateException {
        // Maps the body center back to grid cells: a center at 130 drawing units on x gives
        // floor(130 / 64) = 2.
        int actX = (int) Math.floor(Constants.SIF2Pixel(box.getWorldCenter().x) / width);
        int actY = (int) Math.floor(Constants.SIF2Pixel(box.getWorldCenter().y) / height);

        return new Vector2(actX, actY);
    }

    public void create(World world) {
        // The cell spans pos*64 to pos*64+64 in drawing coordinates. cx and cy are the midpoint of
        // its converted ends, cw and ch its converted size less edge, and cw2 and ch2 its full
        // converted size.
        cx = (Constants.Pixel2SIf(pos.x * wStep) + Constants.Pixel2SIf(pos.x * wStep + width)) / 2;
        cy = (Constants.Pixel2SIf(pos.y * hStep) + Constants.Pixel2SIf(pos.y * hStep + height)) / 2;
        cw = Constants.Pixel2SIf(pos.x * wStep + width) - Constants.Pixel2SIf(pos.x * wStep) - edge;
        ch = Constants.Pixel2SIf(pos.y * hStep + height) - Constants.Pixel2SIf(pos.y * hStep) - edge;
        cw2 = Constants.Pixel2SIf(pos.x * wStep + width) - Constants.Pixel2SIf(pos.x * wStep);
        ch2 = Constants.Pixel2SIf(pos.y * hStep + height) - Constants.Pixel2SIf(pos.y * hStep);

        // Taking the absolute value keeps the extents positive whatever sign the converted
        // difference has.
        if (cw < 0) {
            cw = -cw;
        }

        if (ch < 0) {
            ch = -ch;
        }

        // The vertices are absolute while the body stays at the default origin, so the world
        // center, not the body position, marks where the box is; the rest of the class reads
        // getWorldCenter for that reason. The bottom uses ch/2 but the top uses the full ch2/2, so
        // only the bottom and the sides are inset.
        List<Vector2> tmp = new ArrayList<Vector2>();
        tmp.add( new Vector2(cx - (cw / 2), cy - (ch / 2)) );
        tmp.add( new Vector2(cx + (cw / 2), cy - (ch / 2)) );
        tmp.add( new Vector2(cx + (cw / 2), cy + (ch2 / 2)) );
        tmp.add( new Vector2(cx - (cw / 2), cy + (ch2 / 2)) );
        Vector2[] vectors = new Vector2[tmp.size()];
        for(int i = 0; i < tmp.size(); i++) vectors[i] = new Vector2( tmp.get(i).x, tmp.get(i).y);
        PolygonShape poly = new PolygonShape();
        poly.set(vectors);

        BodyDef bdef = new BodyDef();
        bdef.type = BodyDef.BodyType.DynamicBody;
        // Fixed rotation keeps the box axis-aligned, so the row and band arithmetic on the center
        // holds.
        bdef.fixedRotation = true;
        bdef.allowSleep = true;
        bdef.bullet = false;

        FixtureDef fdef = new FixtureDef();
        fdef.shape = poly;
        // Any material not listed here leaves the density at FixtureDef's default of 0.
        if(material.equals("wood")) fdef.density = 1.5f;
        else if(material.equals("metal")) fdef.density = 3.0f;
        else if(material.equals("glue")) fdef.density = 1.5f;
        else if(material.equals("crystal")) fdef.density = 3.0f;
        else if(material.equals("bomb")) fdef.density = 1.5f;
        // With zero friction and restitution, boxes slide freely and do not bounce.
        fdef.friction = 0.0f;
        fdef.restitution = 0.0f;

        box = world.createBody(bdef);
        // The type string is attached as user data so the body can be identified by it.
        box.setUserData(type);
        box.createFixture(fdef);

        // Box2D copies the shape into the fixture, so the native PolygonShape can be freed here.
        poly.dispose();

        // Seeds the trackers from the start center. A box at y = 100 gets row 1 and band 4 (row
        // times 4), and the first check then sees band 6 and records it without counting a fall.
        double yp = Constants.SIF2Pixel(box.getWorldCenter().y) / hStep;
        recentRow = (int) Math.floor(yp);
        recentQuarterRow = ( (int) Math.floor(yp) ) * 4;
        recentYPosition = (int) (box.getWorldCenter().y * 1000);

        // The sprite uses the full cell size, so it covers the whole 64-unit cell even though the
        // fixture is inset.
        body_w = Constants.SIF2Pixel(cw2);
        body_h = Constants.SIF2Pixel(ch2);

        // Half sizes stay in Box2D units because draw subtracts them from the world center before
        // converting.
        body_half_w = (cw2) / 2;
        body_half_h = (ch2) / 2;
    }

    /**
     * Unlike create, this places the body at the cell center with a centered box shape. Height is
     * not reduced by edge, so only the width is inset. Box2D gives static bodies no mass, so the
     * density has no effect.
     */
    public void createStatic(World world) {
        cx = (Constants.Pixel2SIf(pos.x * wStep) + Constants.Pixel2SIf(pos.x * wStep + width)) / 2;
        cy = (Constants.Pixel2SIf(pos.y * hStep) + Constants.Pixel2SIf(pos.y * hStep + height)) / 2;
        cw = Constants.Pixel2SIf(pos.x * wStep + width) - Constants.Pixel2SIf(pos.x * wStep) - edge;
        ch = Constants.Pixel2SIf(pos.y * hStep + height) - Constants.Pixel2SIf(pos.y * hStep);
        cw2 = Constants.Pixel2SIf(pos.x * wStep + width) - Constants.Pixel2SIf(pos.x * wStep);
        ch2 = Constants.Pixel2SIf(pos.y * hStep + height) - Constants.Pixel2SIf(pos.y * hStep);

        if(cw < 0) cw = -cw;
        if(ch < 0) ch = -ch;

        PolygonShape poly = new PolygonShape();
        poly.setAsBox( cw / 2, ch / 2);

        FixtureDef fdef = new FixtureDef();
        fdef.shape = poly;
        fdef.density = 3.0f;
        fdef.friction = 0.0f;
        fdef.restitution = 0.0f;

        BodyDef bdef = new BodyDef();
        bdef.allowSleep = true;
        bdef.position.set(cx, cy);

        box = world.createBody(bdef);
        box.createFixture(fdef);
        box.setType(BodyDef.BodyType.StaticBody);
        box.setUserData(type);
        poly.dispose();

        body_w = Constants.SIF2Pixel(cw2);
        body_h = Constants.SIF2Pixel(ch2);

        body_half_w = (cw2) / 2;
        body_half_h = (ch2) / 2;
    }

    /**
     * The sprite goes at the lower-left corner found by subtracting the half sizes from the world
     * center. Blending is switched on only around this draw, and an unknown material draws
     * nothing.
     */
    public void draw(SpriteBatch batch) {
        float x = Constants.SIF2Pixel(box.getWorldCenter().x - body_half_w);
        float y = Constants.SIF2Pixel(box.getWorldCenter().y - body_half_h);

        batch.enableBlending();
        if(!glued) {
            if(material.equals("wood")) batch.draw(AssetLoader.woodTexture, x, y, body_w, body_h);
            else if(material.equals("metal")) batch.draw(AssetLoader.metalTexture, x, y, body_w, body_h);
            else if(material.equals("glue")) batch.draw(AssetLoader.glueTexture, x, y, body_w, body_h);
            else if(material.equals("crystal")) batch.draw(AssetLoader.crystalTexture, x, y, body_w, body_h);
            else if(material.equals("bomb")) {
                // A bomb shows its triggered sprite once falling has been set.
                if(falling) {
                    batch.draw(AssetLoader.bombTriggeredTexture, x, y, body_w, body_h);
                } else {
                    batch.draw(AssetLoader.bombTexture, x, y, body_w, body_h);
                }
            }
        } else {
            // A glued box is drawn at its grid cell from pos, not at the body's current center.
            batch.draw(AssetLoader.woodGluedTexture, pos.x * wStep, pos.y * hStep, width, height);
        }
        batch.disableBlending();
    }

    /**
     * yp is the vertical velocity times 100, truncated, so vy 0.06 gives 6 (moving up) and -0.049
     * gives -4 (treated as still).
     */
    public void checkVerticalMovement0() {
        Vector2 box_pos = box.getWorldCenter();
        int yp = (int) (box.getLinearVelocity().y * 100);

        int d = 0;
        if(!material.equals("bomb") && !material.equals("glue")) {
            // row4 counts 16-unit bands. d becomes 1 only when the band number dropped, for
            // example from 6 to 5, and the new band is stored after any change.
            int row4 = (int) Math.floor(Constants.SIF2Pixel(box_pos.y) / 16);
            if( Math.abs(recentQuarterRow - row4) > 0 ) {
                d = (recentQuarterRow - row4) > 0 ? 1 : 0;
                recentQuarterRow = row4;
            }
        }

        if(yp > 5) {         // smer nahor
            movingVertical = true;
        } else if(yp < -5) {  // smer nadol
            movingVertical = false;
            // Moving down on an elevator, or with no support, counts as vertical movement only if
            // center y changed by at least 0.001 since the last call; on a lever it always counts.
            if(onElevator) {
                if( Math.abs( (int) (box_pos.y * 1000) - recentYPosition) > 0 ) movingVertical = true;
            } else if(onLever) {
                movingVertical = true;
            } else if( Math.abs( (int) (box_pos.y * 1000) - recentYPosition) > 0 ) {
                movingVertical = true;
            }

            // Falling needs both downward speed and a band drop within this same call.
            if(!material.equals("bomb") && !material.equals("glue")) {
                if(d != 0) {
                    falling = true;
                }
            }
        } else {
            movingVertical = false;
            // Near-zero speed clears falling, except for bomb and glue, whose flag is left as it
            // is.
            if(!material.equals("bomb") && !material.equals("glue")) falling = false;
        }

        // Stored on every call, so the next comparison is against this frame's position.
        recentYPosition = (int) (box_pos.y * 1000);
    }

    /**
     * Any vertical speed past ±3 (so at least 0.04 in either direction after truncation) sets
     * movingVertical, whether or not the box is on a lever or elevator.
     */
    public void checkVerticalMovement() {
        int d = 0;

        if(!material.equals("bomb") && !material.equals("glue")) {
            int row4 = (int) Math.floor(Constants.SIF2Pixel(box.getWorldCenter().y) / 16);
            if (Math.abs(recentQuarterRow - row4) > 0) {
                d = (recentQuarterRow - row4) > 0 ? 1 : 0;
                recentQuarterRow = row4;
            }
        }

        // Band tracking runs before the speed test, so d reflects the band change seen in this
        // call.
        int yp = (int) (box.getLinearVelocity().y * 100);
        if(yp > 3) {                 // smer nahor
            movingVertical = true;
        } else if(yp < -3) {          // smer nadol
            movingVertical = true;

            if(!material.equals("bomb") && !material.equals("glue")) {
                if(d != 0) {
                    falling = true;
                }
            }

        } else {
            movingVertical = false;
            if(!material.equals("bomb") && !material.equals("glue")) falling = false;
        }
    }

    /**
     * Only bomb and glue boxes are handled: falling is set when the center drops into a lower
     * 64-unit row while the box is on neither a lever nor an elevator. recentRow follows every
     * change, so going from row 3 to 4 and back to 3 still triggers. This class never clears
     * falling for these two materials.
     */
    public void checkFallingBombAndGlue() {
        if(material.equals("bomb") || material.equals("glue")) {
            int row = (int) Math.floor(Constants.SIF2Pixel(box.getWorldCenter().y) / height);
            if(Math.abs(recentRow - row) > 0) {
                if((recentRow - row) > 0) {
                    if(!onLever && !onElevator) falling = true;
                }
                recentRow = row;
            }
        }
    }

    /**
     * Resyncs recentRow, so the next checkFallingBombAndGlue compares against the current row
     * rather than an older one.
     */
    public void updateRecentRow() {
        recentRow = (int) Math.floor(Constants.SIF2Pixel(box.getWorldCenter().y) / height);
    }
}
