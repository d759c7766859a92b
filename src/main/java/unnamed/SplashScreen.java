/*
 * Shows one image for a fixed span of ticks, then goes to the next screen, or sooner on any key.
 * Since screenTicks restarts on entry, ticks 0–4 and 27–31 are black, the image shows from 5, the
 * press prompt from 7, and tick 32 moves on.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SplashScreen extends Screen {

	private int imageId;
	private Screen nextScreen;
	private Image image2;

	public SplashScreen(int imageId, Screen nextScreen) {
		this.imageId = imageId;
		this.nextScreen = nextScreen;
	}

	public final void init() {
		// Loaded on entry and dropped in onHide, so the image is held only while shown.
		this.image2 = Game.loadImage(this.imageId);
	}

	public final void onHide() {
		this.image2 = null;
	}

	public final void onKey(KeyState input) {
		this.nextScreen.activate();
	}

	public final void onIdle() {
		if (Game.screenTicks >= 32) {
			this.nextScreen.activate();
		}
	}

	public final void render(Renderer r) {
		r.clearScreen(0x0);

		if (Game.screenTicks < 5 || Game.screenTicks >= 27) {
			return;
		}

		r.drawImageAnchored(this.image2, Game.centerX, Game.centerY - 8,
			3);

		if (Game.screenTicks >= 7) {
			r.drawImageAnchored(Game.pressImage, Game.centerX, Game.screenHeight - 3,
				33);
		}
	}

}
