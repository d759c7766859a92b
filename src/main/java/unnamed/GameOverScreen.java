package unnamed;

public final class GameOverScreen extends Screen {

	private String message;
	private long shownAt;

	public GameOverScreen() {
		this.showIcon = true;
	}

	public final void activate() {
		showMessage("NO MORE MOVES LEFT");
	}

	public final void showMessage(String message) {
		super.activate();
		this.message = message;
	}

	public final void init() {
		super.init();
		this.shownAt = System.currentTimeMillis();
	}

	public final void onKey(KeyState input) {
		if (System.currentTimeMillis() - this.shownAt > 700) {
			if (Game.currentScreen != Game.levelScreen &&
				activeTable().qualifiesForScore(Game.currentScreen.score)) {
				Game.nameScreen.activate();
			} else {
				Game.hiScoreScreen.openForEntry(-1);
			}
		}
	}

	public final HighScoreTable activeTable() {
		HighScoreTable table = null;
		if (Game.currentScreen == Game.groupGame) {
			table = Game.groupGame.tables[Game.groupGame.mode];
		} else if (Game.currentScreen == Game.swapGame) {
			table = Game.swapGame.table;
		} else if (Game.currentScreen == Game.knightGame) {
			table = Game.knightGame.table;
		}
		return table;
	}

	public final void render(Renderer r) {
		super.render(r);
		r.drawString(this.message, 0, Game.centerX, Game.centerY - 14, 33);
		r.resetText();
		r.appendString("Scores:\u0001");
		r.appendInt(Game.currentScreen.score);
		r.drawText(0, Game.centerX, Game.centerY + 14, 17);
		r.resetText();
		r.appendString("Time played:\u0001");
		r.appendTime(Game.currentScreen.clock.elapsedSeconds());
		r.drawText(0, Game.centerX, Game.centerY + 14 + (9 * 1) + 14, 17);
	}

	public final void paintSoftKeys(Renderer r) {
		if (System.currentTimeMillis() - this.shownAt > 700) {
			super.paintSoftKeys(r);
		}
	}
}
