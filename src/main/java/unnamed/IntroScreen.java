/*
 * Splash screen showing two images and a footer, which hands over to the main menu on any key or
 * after 36 ticks. Drawing stops at tick 34, so the last two ticks are blank.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class IntroScreen extends Screen {
    private Image topImage;
    private Image bottomImage;

    public final void init() {
        super.init();
        topImage = loadImage(15);
        bottomImage = loadImage(5);
    }

    /**
     * Drops the image references, including the shared footerImage.
     */
    public final void onHide() {
        topImage = null;
        bottomImage = null;
        footerImage = null;
    }

    public final void onIdle() {
        if (screenTicks >= 16 + 16 + 4) {
            mainMenu.activate();
        }
    }

    public final void onKey(KeyState key) {
        mainMenu.activate();
    }

    public final void render(Renderer g) {
        g.clearScreen(0);

        if (screenTicks < 16 + 16 + 2) {
            g.drawImageAnchored(topImage, centerX, centerY - 20, 3);
            g.drawImageAnchored(bottomImage, centerX, screenHeight - 17, 33);
            // The footer appears at tick 2, disappears at tick 3, and stays from tick 4 on.
            if (screenTicks == 2 || screenTicks >= 4) {
                g.drawImageAnchored(footerImage, centerX, screenHeight - 3, 33);
            }
        }
    }
}
