/*
 * Draws frames of one image either as a uniform grid or from a table of source rectangles, one per
 * frame. Without the table, frames run left to right, then down: with 4 columns, frame 6 is column
 * 2, row 1.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Sprite {

	private Image image;
	public int cellWidth;
	public int cellHeight;

	// four bytes per frame: x, y, width, height
	private byte[] packedFrames;

	public Sprite(Image image, byte[] packedFrames) {
		this.image = image;
		this.packedFrames = packedFrames;
		// With a frame table, the cell size is taken from frame 0.
		this.cellWidth = this.frameWidth(0);
		this.cellHeight = this.frameHeight(0);
	}

	public Sprite(Image image, int cols, int rows) {
		this.image = image;
		this.cellWidth = image.getWidth() / cols;
		this.cellHeight = image.getHeight() / rows;
	}

	public final void draw(Renderer r, int x, int y, int frame, int anchor) {
		if (this.packedFrames == null) {
			int cols = this.image.getWidth() / this.cellWidth;
			this.drawCell(r, x, y, frame % cols, frame / cols, anchor);
			return;
		}
		
		int offset = frame * 4;
		// Masking with 0xFF reads each byte as 0–255, so coordinates and sizes up to 255 fit in
		// the signed byte table.
		int sx = this.packedFrames[offset] & 0xFF;
		int sy = this.packedFrames[offset + 1] & 0xFF;
		int sw = this.packedFrames[offset + 2] & 0xFF;
		int sh = this.packedFrames[offset + 3] & 0xFF;
		r.drawRegion(this.image, sx, sy, sw, sh, 0, x, y, anchor);
	}

	public final void drawCell(Renderer r, int x, int y, int col, int row, int anchor) {
		r.drawRegion(
			this.image, col * this.cellWidth, row * this.cellHeight, this.cellWidth, this.cellHeight, 0,
			x, y, anchor
		);
	}

	public final int frameWidth(int frame) {
		if (this.packedFrames != null) {
			return this.packedFrames[frame * 4 + 2] & 0xFF;
		}
		return this.cellWidth;
	}

	public final int frameHeight(int frame) {
		if (this.packedFrames != null) {
			return this.packedFrames[frame * 4 + 3] & 0xFF;
		}
		return this.cellHeight;
	}

}
