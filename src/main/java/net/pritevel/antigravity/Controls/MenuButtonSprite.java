/*
 * Draws one level button for a level menu as a scene2d Actor: a badge backing, an inner icon
 * chosen from the score and lock state, and the level number. The constructor measures the
 * number's text once with GlyphLayout and sizes the actor to gWidth by badgeBackSize so it can
 * receive touches. Each frame, draw centres the images horizontally within that width. getWidth
 * always returns gWidth, so later setWidth calls do not change the layout.
 */
package net.pritevel.antigravity.Controls;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import net.pritevel.antigravity.Classes.AssetLoader;

//-----------------------------------------------------------------------------------------------------------------

public class MenuButtonSprite extends Actor {

//-----------------------------------------------------------------------------------------------------------------        
    
    private int level;
    /**
     * draw compares this with 2 and 0; any other value shows no icon unless score is positive.
     */
    private int locked;
    private BitmapFont font;
    private GlyphLayout glyphLayout = new GlyphLayout();
    private float textWidth;
    private float textHeight;
    private float gWidth;
    /**
     * When positive, selects earningsTexture entry score-1, so score 1 uses the first entry; it
     * must not exceed that list's size.
     */
    private int score;

    /**
     * Pixel sizes: the backing is 96 square and the icons are 48 square inside it.
     */
    private int badgeBackSize = 96;
    private int lockSize = 72;
    private int badgeSize = 48;

    private float shadowOffsetX = 2.5f;
    private float shadowOffsetY = 2.5f;
    
//-----------------------------------------------------------------------------------------------------------------

    public MenuButtonSprite(int level, int locked, BitmapFont font, float gWidth, int score)
    {
        this.level = level;
        this.locked = locked;
        this.font = font;
        this.gWidth = gWidth;
        this.score = score;

        // Laid out once here because the level number never changes, so draw reuses this layout
        // without measuring again.
        glyphLayout.setText(font, String.valueOf(level));
        textWidth = glyphLayout.width;
        textHeight = glyphLayout.height;

        setTouchable(Touchable.enabled);
        setWidth(gWidth);
        // The touch area is therefore gWidth wide and 96 tall, the same size as the backing.
        setHeight(badgeBackSize);
    }

//-----------------------------------------------------------------------------------------------------------------
    
    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);

        // The backing is centred horizontally: with gWidth 200, the x offset is (200-96)/2 = 52.
        batch.draw(AssetLoader.earningsBackTexture, getX() + (getWidth() - badgeBackSize) / 2, getY(), badgeBackSize, badgeBackSize);

        // A positive score takes priority over the lock state; each icon sits centred in the
        // backing, (96-48)/2 = 24 px in from every edge.
        if (score > 0)
        {
            batch.draw(AssetLoader.earningsTexture.get(score - 1), getX() + (getWidth() - badgeSize) / 2, getY() + (badgeBackSize - badgeSize) / 2, badgeSize, badgeSize);
        }
        else if (locked == 2)
        {
            batch.draw(AssetLoader.lockTexture, getX() + (getWidth() - badgeSize) / 2, getY() + (badgeBackSize - badgeSize) / 2, badgeSize, badgeSize);
        }
        else if (locked == 0)
        {
            batch.draw(AssetLoader.sackTexture, getX() + (getWidth() - badgeSize) / 2, getY() + (badgeBackSize - badgeSize) / 2, badgeSize, badgeSize);
        }

        // Centred, then shifted left by 96/2 - 14 = 34 px and placed 87 px up, near the top of the
        // 96-high back.
        font.draw(batch, glyphLayout, getX() + (getWidth() - textWidth) / 2 - (badgeBackSize/2-14), getY() + badgeBackSize - 9);
    }

//-----------------------------------------------------------------------------------------------------------------    

    @Override
    public float getWidth() {
        return gWidth;
    }

//-----------------------------------------------------------------------------------------------------------------    

}
