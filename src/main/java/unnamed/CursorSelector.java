/*
 * Lifts a block off a board cell, holds its value, and draws it at its cell or sliding toward a
 * target cell. select picks a block up or puts it down, and animateTo starts a slide that update
 * advances each tick. When the slide ends, update writes the value at the target and resets the
 * listener's pointer.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class CursorSelector extends Game {
	private GameScreen2 listener;
	private Board board4;
	private int startX;
	private int startY;
	private int endX;
	private int endY;
	private int savedValue;
	public boolean selected;
	private int animFrame;
	public int animDuration = 5;
	public boolean animating;
	public CursorSelector(GameScreen2 l, Board b) {
		listener = l;
		board4 = b;
	}
	public final void select(int x, int y) {
		if (selected) {
			// While holding, the value goes into whatever cell is given, without checking it.
			board4.setValue(x, y, savedValue);
            selected = false;
            return;
		}
		if (board4.hasBlock(x, y)) {
			startX = x;
			startY = y;
			savedValue = board4.getValue(x, y);
			// The cell is emptied while held, so the value lives only in savedValue.
			board4.setHole(x, y);
			selected = true;
		}
	}
	public final void update() {
		if (animating) {
			if (animFrame < animDuration) {
				++animFrame;
				return;
			}
			else {
				// Once the frames run out, placement waits until frameCounter % 3 equals 1, which
				// adds up to two ticks.
				if (frameCounter % 3 != 1) { return; }
				animating = false;
				startX = endX;
				startY = endY;
				board4.setValue(startX, startY, savedValue);
				selected = false;
				if (listener != null) { listener.resetPointer(); }
			}
		}
	}
	public final void draw(Renderer r) {
		if (!selected) { return; }
		int x = board4.cellX(startX);
		int y = board4.cellY(startY);
		if (animating) {
			// interpolate between the start and target cells
			int dx = board4.cellX(endX);
			int dy = board4.cellY(endY);
			// Multiplying before dividing keeps integer precision: start 0, target 40, frame 2 of
			// 5 gives 40*2/5 = 16.
			x = x + (dx - x) *animFrame/animDuration;
			y = y + (dy - y) *animFrame/animDuration;
		}
		r.drawTileRowOffset(tileSheet, frameCounter % 3, savedValue, x, y, 3);
        if (!animating) { r.drawTileRow(markerSheet, 2, x, y, 3); }
	}
	public final void animateTo(int x, int y) {
		animating = true;
		animFrame = 0;
		endX = x;
		endY = y;
	}
	public final void deselect() {
		selected = false;
	}
	public final void writeState(DataOutputStream dos) throws IOException {
		dos.writeInt(startX);
		dos.writeInt(startY);
		dos.writeInt(endX);
		dos.writeInt(endY);
		dos.writeInt(savedValue);
		dos.writeBoolean(selected);
		dos.writeInt(animFrame);
		dos.writeBoolean(animating);
	}
	/**
	 * Fields must be read in the same order writeState writes them.
	 */
	public final void readState(DataInputStream dis) throws IOException {
		startX = dis.readInt();
		startY = dis.readInt();
		endX = dis.readInt();
		endY = dis.readInt();
		savedValue = dis.readInt();
		selected = dis.readBoolean();
		animFrame = dis.readInt();
		animating = dis.readBoolean();			
	}
}
