/*
 * Builds a scrollable help page on a scene2d stage over the shared viewport. The constructor takes
 * over input, keeps the system back key from reaching the OS, and loads two fonts, falling back to
 * the default BitmapFont if either is not ready. The root table has a top row with a home button,
 * a "Help" title drawn over a label image, and an external-page button. The second row is a
 * vertically scrolling list of rows, each pairing an icon with a wrapping description. The home
 * button switches to the menu and disposes this screen; the external button opens a URI and leaves
 * the screen open. render draws a full-screen background and then the stage.
 */
package net.pritevel.antigravity.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import net.pritevel.antigravity.AntiGravityGame;
import net.pritevel.antigravity.Classes.AssetLoader;
import net.pritevel.antigravity.Utils.Constants;

public class HelpScreen implements Screen {
    private Stage stage;
    private AntiGravityGame mainClass;

    /**
     * Constructor
     * @param mainClass
     */
    public HelpScreen(AntiGravityGame mainClass, Viewport gameViewport) {
        this.stage = new Stage(gameViewport);
        // apply(true) centres the camera so world coordinates start at the bottom-left corner.
        stage.getViewport().apply(true);

        this.mainClass = mainClass;
        Gdx.input.setInputProcessor(stage);
        // The back key is caught globally, so the flag stays set after this screen is left.
        Gdx.input.setCatchBackKey(true);

        BitmapFont helpFont = null;

        // Each font is checked on its own; every update call may advance loading a step, and a
        // font is used only once all queued assets are loaded.
        if (AssetLoader.gAssetManager.update() && AssetLoader.gAssetManager.isLoaded("help.ttf"))
            helpFont = AssetLoader.gAssetManager.get("help.ttf", BitmapFont.class);
        if (helpFont == null) helpFont = new BitmapFont();

        BitmapFont labelFont = null;

        if (AssetLoader.gAssetManager.update() && AssetLoader.gAssetManager.isLoaded("label.ttf"))
            labelFont = AssetLoader.gAssetManager.get("label.ttf", BitmapFont.class);
        if (labelFont == null) labelFont = new BitmapFont();

        // Table container
        Table table = new Table();
        // The root table fills the whole stage, so its expand and fill settings share out the full
        // virtual screen.
        table.setFillParent(true);

        // Every root-table cell gets 32 units above and below.
        table.defaults().pad(32, 0, 32, 0);

        // Table container
        Table buttonTable = new Table();
        buttonTable.left();

        // Home Button
        ImageButton homeButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.homeTexture)));
        homeButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The menu screen is set first and this stage is disposed afterwards; returning
                // true claims the touch.
                mainClass.setMenuScreen();
                dispose();
                return true;
            }
        });

        buttonTable.add(homeButton).height(128f);

        // Stack gives each child its own full size and draws them in insertion order, so the title
        // appears on top of the label image.
        Stack stack = new Stack();

        Image labelImage = new Image (AssetLoader.labelTexture);
        stack.addActor(labelImage);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = labelFont;

        Label titleLabel = new Label("Help", labelStyle);
        titleLabel.setBounds(labelImage.getX(), labelImage.getY(), labelImage.getWidth(), labelImage.getHeight());
        // Centre alignment places the text in the middle of the area the Stack assigns to the
        // label.
        titleLabel.setAlignment(Align.center);

        stack.addActor(titleLabel);

        // expandX takes the spare width of the top row, so the title stays centred between the two
        // side buttons.
        buttonTable.add(stack).expandX().center();

        // Facebook Button
        ImageButton facebookButton = new ImageButton(new TextureRegionDrawable(new TextureRegion(AssetLoader.facebookTexture)));
        facebookButton.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Opens the page through the platform's URI handler; the listener does not dispose
                // the screen, so it is still shown when the user comes back.
                Gdx.net.openURI ("https://www.social.example/sample-page");
                return true;
            }
        });

        buttonTable.add(facebookButton).height(128f);

        table.add(buttonTable).expandX().fillX();
        table.row();

        Label.LabelStyle labelStyle2 = new Label.LabelStyle();
        labelStyle2.font = helpFont;

        // Table container
        Table labelsTable = new Table();
        // Rows sit at the left of the scroll area, with 32 units of padding at its top and bottom.
        labelsTable.left();
        labelsTable.pad(32, 0, 32, 0);

        // Every cell of the list gets 32 units on all sides, separating the icon from its text and
        // each row from the next.
        labelsTable.defaults().pad(32, 32, 32, 32);

        // Each row pairs a fixed-size icon with a label given expandX().fillX(), so the label
        // takes the remaining width and wraps inside it.
        labelsTable.add(new Image(AssetLoader.mudTexture)).size(64f, 64f);
        labelsTable.add(getLabel("Egg-shaped rocks: destroyed by pumpkin only.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add(new Image(AssetLoader.woodTexture)).size(64f, 64f);
        labelsTable.add(getLabel("Wooden barrel: weights 0.5 kg & destroyed by pumpkin and laser beam.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add(new Image(AssetLoader.metalTexture)).size(64f, 64f);
        labelsTable.add(getLabel("Metal barrel: weights 1.0 kg & destroyed by pumpkin only.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add(new Image(AssetLoader.bombTexture)).size(64f, 64f);
        labelsTable.add(getLabel("Inactivated pumpkin: weights 0.5 kg & activated when falling or another object falls on it. And destroys 9 squares around it.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add(new Image(AssetLoader.glueTexture)).size(64f, 64f);
        labelsTable.add(getLabel("Magic glue formula: weights 0.5 kg & converts any movable object to fixed destroyable block.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add(new Image(AssetLoader.crystalTexture)).size(64f, 64f);
        labelsTable.add(getLabel("The Sack: weights 1.0 kg & should be delivered to the destination flag to complete the level.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add(new Image(AssetLoader.destinationTexture)).size(64f, 64f);
        labelsTable.add(getLabel("The destination.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        // Lever and elevator pictures are two cells wide, so they are sized 128 by 64 instead of
        // 64 by 64.
        labelsTable.add(new Image(AssetLoader.biLeverTexture)).size(128f, 64f);
        labelsTable.add(getLabel("Lever platform.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add(new Image(AssetLoader.elevatorTexture)).size(128f, 64f);
        labelsTable.add(getLabel("Elevator: controlled by a button.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add(new Image(AssetLoader.laserTexture)).size(64f, 64f);
        labelsTable.add(getLabel("Lamp: beams laser to the right or to the left.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add(new Image(AssetLoader.reverseTexture)).size(64f, 64f);
        labelsTable.add(getLabel("Moves objects up against gravity.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add(new Image(AssetLoader.buttonTexture)).size(64f, 64f);
        labelsTable.add(getLabel("Button: controls one elevator or more.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add(new Image(AssetLoader.converterBombTexture)).size(64f, 64f);
        labelsTable.add(getLabel("Pumpkin converter flag: converts any wooden barrel to pumpkin.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add(new Image(AssetLoader.converterMetalTexture)).size(64f, 64f);
        labelsTable.add(getLabel("Metal converter flag: converts any wooden barrel to metal barrel.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add(new Image(AssetLoader.woodGluedTexture)).size(64f, 64f);
        labelsTable.add(getLabel("Fixed destroyable block.", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add(new Image(AssetLoader.facebookTexture)).size(64f, 64f);
        labelsTable.add(getLabel("To share your thoughts about the game or\ngetting more help or hints, please visit\nAntiGravity Facebook page by\ntapping on the top right button or\ngo directly to https://www.social.example/sample-page", labelStyle2)).expandX().fillX();
        labelsTable.row();

        // An empty 64 by 64 cell stands in for an icon so the text stays in the same column as the
        // rows above.
        labelsTable.add().size(64f, 64f);
        labelsTable.add(getLabel("Levels Creators:\n- creator@mail.example", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add().size(64f, 64f);
        labelsTable.add(getLabel("CC0 Public Domain music & sound effects:\n- Beethoven - L'Adieu au Piano (Alex Example).\n- CRYIN' IN MY BEER (Jordan Sample).\n- Cyberpunk Moonlight Sonata (Taylor Demo).\n- Emerald Tower (Morgan Test).\n- Northern Isles (Casey Placeholder).\n- Snowfall (Morgan Test).\n- Today, Tomorrow, and The Sun Rising (Riley Mock).", labelStyle2)).expandX().fillX();
        labelsTable.row();

        labelsTable.add().size(64f, 64f);
        // The last row needs no row() call because nothing follows it.
        labelsTable.add(getLabel("For any issue please contact us at:\n- support@mail.example\n- creator@mail.example\n- creator@studio.example", labelStyle2)).expandX().fillX();

        // Scroll pane style
        ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();

        // Custom scroll bar, the knob and the background
        scrollPaneStyle.vScroll = new TextureRegionDrawable(AssetLoader.scrollBarTexture);
        scrollPaneStyle.vScrollKnob = new TextureRegionDrawable(AssetLoader.scrollKnobTexture);

        // Scroll pane
        ScrollPane scrollPane = new ScrollPane(labelsTable, scrollPaneStyle);
        // Arguments are (disableX, disableY): horizontal scrolling is off, so wrapped labels are
        // laid out to the pane width, and vertical scrolling stays on.
        scrollPane.setScrollingDisabled(true, false);
        // Horizontal bar at the bottom is false, vertical bar on the right is true.
        scrollPane.setScrollBarPositions(false, true);
        // The scroll bar stays visible at all times instead of fading out when idle.
        scrollPane.setFadeScrollBars(false);

        // A fixed width of 1088 units; expandY and fillY give the pane all the height left below
        // the top row.
        table.add(scrollPane).width(1088f).expandY().fillY();

        // Add the table to screen
        stage.addActor(table);
    }

    /**
     * @param text
     * @param style
     * @return left aligned wrapping label
     */
    private Label getLabel(String text, Label.LabelStyle style) {
        // With wrapping on, the label's preferred width does not follow its text length, so the
        // width set by the table cell decides where lines break.
        Label label = new Label(text, style);
        label.setAlignment(Align.left);
        label.setWrap(true);

        return label;
    }

    /**
     * Update objects
     * @param delta
     */
    @Override
    public void render(float delta) {
        // Each frame the screen is cleared to black, actions are advanced, the opaque background
        // is drawn and the stage is drawn on top.
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear (GL20.GL_COLOR_BUFFER_BIT);

        stage.getCamera().update();
        stage.act(delta);

        // The background is drawn with blending off because it is opaque; blending is turned back
        // on before stage.draw, which shares this batch and needs it for transparent widgets.
        stage.getBatch().begin();
            stage.getBatch().disableBlending();
            stage.getBatch().draw(AssetLoader.menuBackTexture, 0, 0, Constants.VIRTUAL_WIDTH, Constants.VIRTUAL_HEIGHT);
            stage.getBatch().enableBlending();
        stage.getBatch().end();

        stage.draw();
    }

    /**
     * The screen is now shown
     */
    @Override
    public void show() {
        // Resets the viewport to the game's fixed size when shown; a later resize call replaces it
        // with the real window size.
        stage.getViewport().update(Constants.GAME_WIDTH, Constants.GAME_HEIGHT, true);
        stage.getCamera().update();
    }

    /**
     * Resize the screen
     * @param width
     * @param height
     */
    @Override
    public void resize(int width, int height) {
        // true recentres the camera so the layout stays anchored at the bottom-left corner after a
        // resize.
        stage.getViewport().update(width, height, true);
        stage.getCamera().update();
    }

    /**
     * The screen has been hidden
     */
    @Override
    public void hide() { }

    /**
     * The screen is now paused
     */
    @Override
    public void pause() { }

    /**
     * The screen is now resumed
     */
    @Override
    public void resume() { }

    /**
     * dispose objects
     */
    @Override
    public void dispose() {
        // Disposes the stage; touch listeners call this immediately after switching screens, so
        // the stage must not be used again afterwards.
        stage.dispose();
    }
}
