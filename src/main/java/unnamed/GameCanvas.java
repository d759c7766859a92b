/*
 * Full-screen canvas that sends every paint to drawFrame, which subclasses override; the base
 * drawFrame draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class GameCanvas extends javax.microedition.lcdui.Canvas {

	public GameCanvas() {
		this.setFullScreenMode(true);
	}

	public final void paint(Graphics g) {
		drawFrame(g);
	}

	public void drawFrame(Graphics g) {
		return;
	}
}
