/*
 * A vertical scroll indicator: arrows show when the selection can still move up or down, and a
 * slider thumb sized value/total of the track moves through count positions as selected changes.
 */
package unnamed;

public final class ListView extends Game {

	public int x;
	public int y;
	public int width = 7;
	public int height;

	private int total;
	public int value;
	public int selected;
	public int count;

	public final void scrollUp() {
		this.selected = Game.decrementClamped(this.selected, this.count);
	}

	public final void scrollDown() {
		this.selected = Game.incrementClamped(this.selected, this.count);
	}

	public final void render(Renderer r) {
		if (this.selected != 0) {
			r.drawTileRow(Game.arrowSprite, 1, this.x + (this.width / 2), this.y,
				17);
		}

		// center slider bar
		int actualHeight = this.height - 12;
		// With height 60, value 5 and total 20: the track is 48, the thumb 12 and count 16, so
		// selected 15 puts the thumb at 15*36/15 = 36.
		int trackHeight = (actualHeight * this.value) / this.total;
		int trackY = (this.selected * (actualHeight - trackHeight)) /
			(this.count - 1);
		r.drawFramedBox(
			this.x + 2,
			this.y + 6 + trackY,
			3, trackHeight,
			0xFFBA52, 0xFFBA52, 0
		);
		r.drawFramedBox(
			this.x + 3,
			this.y + 6,
			1, this.height - 12,
			0xDE5500, 0xDE5500, 0
		);

		if (this.selected != this.count - 1) {
			r.drawTileRow(Game.arrowSprite, 2, this.x + (this.width / 2), this.y + this.height,
				33);
		}
	}

	public final void setTotal(int value) {
		this.total = value;
		// One position for each start offset that keeps value items within total.
		this.count = this.total - this.value + 1;
	}

}
