/*
 * Holds the program's shared state as statics: the running App, the four games and every menu and
 * text screen, a layout derived from the canvas size, the art, level data and tunes loaded by
 * numeric id, and small helpers for random numbers, resource loading and index stepping.
 * loadResources has to run before setup, because setup reads tileSet's cell height and
 * defaultImage's height to place the bottom bar and decide on the bubble. setup then fixes every
 * layout field before it constructs any screen, since screens read that layout as they are built.
 * The screens are later reached through these fields and through the screens array, whose order
 * matches the game indices the tests use.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

import selletra.App;

/**
 * Base of the screens and board parts. Holds, as statics, the program's screens, the layout taken
 * from the canvas size, the art and data loaded by id, and the small helpers they share.
 */
public class Game {

    /**
     * Set by setup. NameScreen reads the player's name through it, and setup reads the version
     * text from it.
     */
    public static App app;

    // the four games in main menu order; App saves and loads them in this order
    public static PlayState[] screens;
    public static GameMode groupGame;
    public static LevelScreen levelScreen;
    public static GameScreen swapGame;
    public static KnightBoard knightGame;

    // the game chosen on the main menu, null while the main menu shows
    public static PlayState currentScreen;
    /**
     * Set outside this class; nothing here reads it.
     */
    public static int screenIndex;

    // one per game: its help page has not been shown yet
    public static boolean[] helpPending;

    public static SplashScreen startScreen;
    public static OptionsMenu mainMenu;
    public static PauseMenu pauseMenu;
    public static OptionsScreen optionsScreen;
    public static TextScreen creditsPage;
    public static TextScreen[] helpPages;
    public static HiScoreScreen hiScoreScreen;
    public static ClearScoresScreen clearScoresScreen;
    public static GameOverScreen gameOverScreen;
    public static NameScreen nameScreen;

    public static int screenTicks;
    public static int frameCounter;

    // a screen's background, painted once when it opens
    public static Image logo;
    public static Renderer screenPainter;

    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public static int contentLeft;
    public static int contentRight;
    public static int headerHeight;
    public static int areaTop;
    public static int areaLeft;
    public static int boardCenterX;
    public static int iconHeight;
    public static int barY;
    public static int softKeyY;
    public static int statusY;
    public static int rewardX;
    public static int rewardY;
    public static boolean showBubble;

    /**
     * NameScreen indexes this by frameCounter modulo its length, so the name cursor's underline
     * steps through these three colours as the counter changes.
     */
    public static int[] cursorColors = { 0xFFFFFF, 0xFFBA52, 0xDE5500 };
    public static String[] modeNames = { "Normal", "Extra", "Time" };
    public static final String PRESS_ANY_KEY = "Press any key";
    /**
     * Also opens the credits text that setup builds.
     */
    public static final String NAME = "Four Puzzles";

    // 81 bytes per level, row by row
    public static byte[] cellData;

    public static Image defaultImage;
    public static Image[] backgroundImages;
    public static Image bubbleImage;
    public static Image menuBackground;
    public static Sprite tileSet;
    public static Image separatorImage;
    public static Sprite backdrop;
    public static Sprite blockSprites;
    public static Sprite flashSprites;
    // 3 frames by 8 values
    public static Sprite tileSheet;
    public static Sprite markerSheet;
    public static Sprite cursorSprite;
    public static Sprite vanishSprite;
    public static Sprite arrowSprite;
    public static Sprite buttonSprite;
    public static Image itemFrame;
    public static Image[] itemImages;
    public static Sprite menuIconSprite;
    public static Sprite menuCursorSprite;
    public static Sprite atSprite;
    public static Image pressImage;
    public static Image footerImage;
    public static Image rewardImage1;
    public static Image rewardImage2;
    public static Image rewardImage3;

    /**
     * One generator for the whole program, shared through randomInt.
     */
    private static Random random = new Random();
    /**
     * Both tunes are assigned only in loadResources, so the two play methods depend on it having
     * run first.
     */
    private static MidiPlayer moveTune;
    private static MidiPlayer rewardTune;

    /**
     * Each resource is fetched by its number, as "/<id>.png" or "/<id>.bin" or "<id>.mid".
     * makeSprite cuts the image into a grid of columns by rows. The loop fills the four
     * backgrounds from 18 to 21 and the four item images from 37 to 40.
     */
    public static final void loadResources() {
        defaultImage = loadImage(17);
        backgroundImages = new Image[4];
        itemImages = new Image[4];
        for (int i = 0; i < 4; i++) {
            backgroundImages[i] = loadImage(18 + i);
            itemImages[i] = loadImage(37 + i);
        }
        bubbleImage = loadImage(22);
        menuBackground = loadImage(23);
        tileSet = makeSprite(24, 14, 1);
        separatorImage = loadImage(25);
        backdrop = makeSprite(26, 4, 1);
        blockSprites = makeSprite(27, 4, 1);
        flashSprites = makeSprite(29, 4, 1);
        tileSheet = makeSprite(30, 3, 8);
        markerSheet = makeSprite(31, 3, 1);
        cursorSprite = makeSprite(32, 1, 1);
        vanishSprite = makeSprite(33, 8, 1);
        arrowSprite = makeSprite(34, 3, 1);
        buttonSprite = makeSprite(35, 5, 1);
        itemFrame = loadImage(36);
        menuIconSprite = makeSprite(41, 4, 2);
        menuCursorSprite = makeSprite(42, 4, 1);
        atSprite = makeSprite(43, 1, 1);
        pressImage = loadImage(44);
        footerImage = loadImage(45);
        rewardImage1 = loadImage(46);
        rewardImage2 = loadImage(47);
        rewardImage3 = loadImage(48);
        cellData = loadBytes(49);
        moveTune = new MidiPlayer("50.mid");
        rewardTune = new MidiPlayer("51.mid");
    }

    // drops what only the splash and intro screens show
    public static final void releaseResources() {
        // These stay null until loadResources runs again.
        pressImage = null;
        footerImage = null;
    }

    /**
     * The layout is set before any screen is made: Grid and HiScoreScreen read it in their
     * static fields.
     */
    public static final void setup(App app, int width, int height) {
        Game.app = app;
        screenWidth = width;
        screenHeight = height;
        // The centre point is used by the text screens and by the name entry.
        centerX = width / 2;
        centerY = height / 2;
        // The content column is 154 pixels wide and centred. With a width of 176, contentLeft is
        // 11 and contentRight is 165.
        contentLeft = (width - 154) / 2;
        contentRight = contentLeft + 154;
        areaLeft = contentLeft;
        // The bottom bar is one tileSet cell tall and sits at the foot of the screen. That is why
        // this line needs loadResources to have run already.
        barY = height - tileSet.cellHeight;
        // The header takes whatever is left above a 149-pixel play area that ends at the bar. If
        // the height is 208 and the cell height is 16, barY is 192 and the header is 43.
        headerHeight = barY - 149;
        areaTop = headerHeight;
        boardCenterX = centerX + 1;
        iconHeight = headerHeight / 2;
        // The bubble is shown only when the header is at least as tall as defaultImage.
        showBubble = headerHeight >= defaultImage.getHeight();
        softKeyY = barY + tileSet.cellHeight / 2;
        statusY = softKeyY;
        rewardX = centerX;
        // This is the vertical middle of the 149-pixel play area. TextScreen centres its text on
        // the same point.
        rewardY = areaTop + 149 / 2;

        app.renderer.font = new Font();

        groupGame = new GameMode();
        levelScreen = new LevelScreen();
        swapGame = new GameScreen();
        knightGame = new KnightBoard();
        // Index 0 is the group game, 1 the peg levels, 2 the swap game and 3 the knight game. The
        // tests pick games by these indices.
        screens = new PlayState[] { groupGame, levelScreen, swapGame, knightGame };
        // Each game starts with its help page due. The tests clear an entry so that opening the
        // game goes straight to the pause menu.
        helpPending = new boolean[] { true, true, true, true };

        // The menus are built before the text pages, because every help page takes pauseMenu and
        // the credits page takes optionsScreen as the screen that Back returns to.
        mainMenu = new OptionsMenu();
        pauseMenu = new PauseMenu();
        optionsScreen = new OptionsScreen();
        hiScoreScreen = new HiScoreScreen();
        clearScoresScreen = new ClearScoresScreen();
        gameOverScreen = new GameOverScreen();
        nameScreen = new NameScreen();
        creditsPage = new TextScreen("Credits", NAME + "\nVersion " + app.versionText, optionsScreen);
        // The pages are in the same order as screens, so game 3's page is helpPages[3].
        helpPages = new TextScreen[] {
            new TextScreen("How to Play", "Fire removes a group\nof 2 or more blocks.\nA group of n scores\nn x n. Ends when no\ngroup is left.", pauseMenu),
            new TextScreen("How to Play", "Fire lifts a peg, a\ndirection jumps it\nover a peg into a\nhole. Leave one peg\nto solve the level.", pauseMenu),
            new TextScreen("How to Play", "Fire picks a block,\na direction swaps it\nto make a line of 3.\nA line of n scores\nn x n. 2 minutes.", pauseMenu),
            new TextScreen("How to Play", "Fire takes a cell a\nknight move away.\nEqual values in a\nrow score 10 x n x n.\nEnds with no move.", pauseMenu),
        };
        startScreen = new SplashScreen(16, new IntroScreen());
    }

    /**
     * The result is in 0..n-1. Random.nextInt throws IllegalArgumentException when n is zero or
     * negative.
     */
    public static final int randomInt(int n) {
        return random.nextInt(n);
    }

    /**
     * The leading slash makes the path absolute in the jar. An IOException is rethrown unchecked,
     * carrying only its text.
     */
    public static final Image loadImage(int id) {
        try {
            return Image.createImage("/" + id + ".png");
        } catch (IOException ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    /**
     * The stream is copied one byte at a time until read returns -1, and the whole resource is
     * returned as a single array.
     */
    public static final byte[] loadBytes(int id) {
        try {
            InputStream in = Game.class.getResourceAsStream("/" + id + ".bin");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    public static final Sprite makeSprite(int id, int cols, int rows) {
        return new Sprite(loadImage(id), cols, rows);
    }

    // Both wrap around: the index before 0 is n - 1.
    public static final int previousIndex(int i, int n) {
        // Adding n before the modulo keeps the dividend non-negative for 0 <= i < n. For example,
        // i = 0 and n = 4 give 3 % 4 = 3.
        return (i + n - 1) % n;
    }

    public static final int nextIndex(int i, int n) {
        // With n = 4, index 3 steps to 4 % 4 = 0.
        return (i + 1) % n;
    }

    // Both stay in 0..n-1.
    public static final int incrementClamped(int v, int n) {
        // With n = 4, v = 3 stays at 3. Values already at or above n - 1 are pulled down to n - 1.
        return Math.min(v + 1, n - 1);
    }

    public static final int decrementClamped(int v, int n) {
        // This one does not use n; the only bound is 0.
        return Math.max(v - 1, 0);
    }

    // the tune of a move
    public static final void playMoveTune() {
        moveTune.play();
    }

    // the tune of a reward
    public static final void playRewardTune() {
        rewardTune.play();
    }
}
