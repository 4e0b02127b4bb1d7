/*
 * Lays pages out in one left-aligned row of a table that is the pane's only child, with vertical
 * scrolling turned off. Before each layout every cell is set to the pane's own width, so one page
 * fills the view, and each cell gets a gap of pageSpacing on its right. Page positions, both in
 * scrollToPage and in the snapping in act, step by a pitch of width plus spacing. addPage uses the
 * spacing current at that moment, and setPageSpacing updates the cells already added.
 */
package net.pritevel.antigravity.Controls;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

//-----------------------------------------------------------------------------------------------------------------

/**
 * Horizontal scroll pane of pages laid side by side, each as wide as the pane. When a drag or
 * fling ends, the pane settles on the nearest page.
 */
public class LevelScrollPane extends ScrollPane {

//-----------------------------------------------------------------------------------------------------------------

    private Table content;
    private float pageSpacing;

//-----------------------------------------------------------------------------------------------------------------

    public LevelScrollPane()
    {
        // The table cannot be made before the super call, so the pane starts with no actor and is
        // given the table just after.
        super(null);
        content = new Table();
        // Keeps the row against the left edge, so page 1 begins at scrollX 0.
        content.left();
        setActor(content);
        // Horizontal scrolling stays on and vertical scrolling is turned off.
        setScrollingDisabled(false, true);
    }

//-----------------------------------------------------------------------------------------------------------------

    public void addPage(Actor page)
    {
        content.add(page).expandY().fillY().spaceRight(pageSpacing);
    }

//-----------------------------------------------------------------------------------------------------------------

    public void setPageSpacing(float pageSpacing)
    {
        // Stored for pages added later; the loop below updates the cells that already exist.
        this.pageSpacing = pageSpacing;
        for (Cell cell : content.getCells())
        {
            cell.spaceRight(pageSpacing);
        }
        // Marks the table for a new layout so the changed gaps take effect on the next layout
        // pass.
        content.invalidate();
    }

//-----------------------------------------------------------------------------------------------------------------

    /**
     * Pages count from 1.
     */
    public void scrollToPage(int page)
    {
        // With a pane 1280 wide and no spacing, page 2 scrolls to 1280 and page 1 to 0.
        setScrollX((page - 1) * (getWidth() + pageSpacing));
    }

//-----------------------------------------------------------------------------------------------------------------

    @Override
    public void layout()
    {
        // Every page takes the pane's own width before the pane lays out its content.
        for (Cell cell : content.getCells())
        {
            cell.width(getWidth());
        }
        content.invalidate();
        // The widths must be set before the base layout, because that layout measures the table
        // with the cell sizes it has at that moment.
        super.layout();
    }

//-----------------------------------------------------------------------------------------------------------------

    @Override
    public void act(float delta)
    {
        super.act(delta);
        float pageWidth = getWidth() + pageSpacing;
        // Snaps only once the finger is up and any fling has ended; the pitch test skips snapping
        // while the pane has no width and no spacing.
        if (!isPanning() && !isFlinging() && pageWidth > 0)
        {
            // Rounds to the nearest page: with a pitch of 1280, scrollX 700 gives 0.55 and snaps
            // to 1280, while 600 gives 0.47 and snaps to 0.
            setScrollX(Math.round(getScrollX() / pageWidth) * pageWidth);
        }
    }

//-----------------------------------------------------------------------------------------------------------------

}
