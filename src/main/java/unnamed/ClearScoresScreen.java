/*
 * Asks for confirmation before wiping the high-score table. App.tick sends the left soft key to
 * onCancel, so "Yes" clears the table and returns, while "No" only returns.
 */
package unnamed;

public final class ClearScoresScreen extends Screen {

	public ClearScoresScreen() {
		this.leftLabel = "Yes";
		this.rightLabel = "No";
	}

	public final void onCancel() {
		Game.hiScoreScreen.clearTable();
		Game.hiScoreScreen.activate();
	}

	public final void onSelect() {
		Game.hiScoreScreen.activate();
	}

	public final void render(Renderer r) {
		super.render(r);
		r.drawString("CLEAR HISCORES", 0, Game.centerX, Game.centerY - 10, 33);
		r.drawString("Are you sure?", 0, Game.centerX, Game.centerY + 10, 17);
	}

}
