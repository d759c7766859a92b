/*
 * Runs the game as a MIDlet: it owns the canvas, a loop thread, the switch between screens, and
 * the save record. The canvas subclass built in the constructor feeds keys into a KeyState and a
 * cheat-sequence matcher. Each loop pass requests a paint, and that paint calls tick, which
 * switches to a pending nextScreen or passes input to the current screen and then renders it.
 * After stop, the loop exits, saves state to a record store and destroys the MIDlet.
 */
package selletra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import unnamed.Game;
import unnamed.GameCanvas;
import unnamed.KeyState;
import unnamed.MidiPlayer;
import unnamed.Renderer;
import unnamed.Screen;

public class App extends MIDlet implements Runnable {

	public GameCanvas canvas;
	public Renderer renderer;
	private KeyState input;
	private boolean running;
	/**
	 * Target frame period. run sleeps for whatever the update left over: with a 30 ms update it
	 * sleeps 70 ms, and with a 120 ms update it does not sleep.
	 */
	public int frameDelay = 100; // ms

	public Screen screen;
	public Screen nextScreen;
	public Screen previousScreen;

	/**
	 * Always eight chars, because writeState and readState move exactly playerName.length chars,
	 * so a different length changes the record layout.
	 */
	public char[] playerName = new char[]{'P', 'L', 'A', 'Y', 'E', 'R', ' ', ' '};

	private String recordName = "lb";
	/**
	 * The last dot-separated part of MIDlet-Version, for example 7 from "1.0.7"; a saved record
	 * that starts with any other number is ignored on load.
	 */
	private int versionNumber;
	public String versionText;
	/**
	 * Set by run just before repaint and cleared in drawFrame, so paints the system asks for on
	 * its own return early and never advance the game.
	 */
	private boolean redrawRequested;
	public boolean cheatActive;

	private long elapsed;
	private long lastFrameTime;
	private long updateTime;

	/**
	 * Typing these seven keys in order toggles cheatActive, which shows the debug overlay.
	 */
	private static final int[] cheatCode = new int[]{
		Canvas.KEY_STAR,
		Canvas.KEY_NUM3,
		Canvas.KEY_NUM3,
		Canvas.KEY_NUM2,
		Canvas.KEY_NUM8,
		Canvas.KEY_NUM4,
		Canvas.KEY_POUND,
	};

	/**
	 * Index in cheatCode of the next key expected.
	 */
	private int cheatIndex;

	public App() {
		this.canvas = new GameCanvas() {
			public final void hideNotify() {
				App.this.pause();
			}

			public final void showNotify() {
				App.this.resume();
			}

			public final void keyPressed(int code) {
				// small positive codes are handled as negative ones
				if (code < 32 &&
					code > 0) {
					code = -code;
				}
				if (code == App.cheatCode[App.this.cheatIndex]) {
					App.this.cheatIndex++;
					if (App.this.cheatIndex == App.cheatCode.length) {
						App.this.cheatIndex = 0;
						App.this.cheatActive = !App.this.cheatActive;
					}
				} else {
					// A wrong key resets the match and is not itself tested as the first key, so
					// it must be pressed again to start the code.
					App.this.cheatIndex = 0;
				}
				// Every key reaches KeyState whether or not it matched, so cheat keys still act on
				// the current screen.
				App.this.input.setKey(code);
			}

			public final void keyReleased(int code) {
				App.this.input.release(code);
			}

			public final void drawFrame(Graphics g) {
				if (!App.this.redrawRequested) {
					return;
				}
				App.this.redrawRequested = false;

				try {
					App.this.renderer.graphics = g;

					// The game updates inside paint; run's serviceRepaints waits for it, so
					// updateTime covers both update and drawing.
					App.this.tick();

					// debug overlay: memory in use, frame interval and update time
					if (App.this.cheatActive) {
						App.this.renderer.font.shadow = true;
						// The overlay shows heap bytes in use, ms between frames and ms spent on
						// the last frame.
						App.this.renderer.drawInt(
							(int) (Runtime.getRuntime().totalMemory() -
							Runtime.getRuntime().freeMemory()),
							1, 0, 1, 0
						);
						App.this.renderer.drawInt(
							(int) App.this.elapsed,
							1, 0, 11, 0
						);
						App.this.renderer.drawInt(
							(int) App.this.updateTime,
							1, 0, 21, 0
						);
						App.this.renderer.font.shadow = false;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		};

		versionText = getAppProperty("MIDlet-Version");
		// Parses the text after the last dot, so "1.0.12" gives 12.
		this.versionNumber = Integer.parseInt(
			this.versionText.substring(
				this.versionText.lastIndexOf('.') + 1
			)
		);

		this.input = new KeyState();

		Game.loadResources();
		this.renderer = new Renderer(this.canvas);

		Game.setup(this, this.canvas.getWidth(), this.canvas.getHeight());
		// readState fills Game.helpPending and Game.screens, so their lengths at this point fix the
		// saved record layout.
		loadRecords();

		Game.startScreen.activate();
	}

	public final void startApp() throws MIDletStateChangeException {
		Display d = Display.getDisplay(this);
		d.setCurrent(this.canvas);
		startLoop();
	}

	public final void pauseApp() {
		pause();
	}

	public final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		stop();
	}

	public final void startLoop() {
		// The guard keeps a repeated startApp, for example after a pause, from starting a second
		// loop thread.
		if (this.running) {
			return;
		}

		this.running = true;
		resume();

		Thread gameLoop = new Thread(this);
		gameLoop.start();
	}

	public final void stop() {
		// Only clears the flag; the loop finishes its current frame, then run saves and calls
		// notifyDestroyed on the loop thread.
		this.running = false;
	}

	private boolean paused;

	public final void run() {
		try {
			while (this.running) {

				long frameStart = System.currentTimeMillis();
				// On the first frame lastFrameTime is 0, so elapsed holds the whole clock value.
				this.elapsed = frameStart - this.lastFrameTime;
				this.lastFrameTime = frameStart;

				// While the canvas is hidden the loop keeps running but no tick happens, so the
				// game stays frozen.
				if (!this.paused) {
					this.redrawRequested = true;
					this.canvas.repaint();
					this.canvas.serviceRepaints();
				}

				this.updateTime = System.currentTimeMillis() - frameStart;
				if (this.frameDelay - this.updateTime > 0) {
					Thread.sleep(this.frameDelay - this.updateTime);
				}
			}

			this.screen.onHide();
			Game.screenPainter = null;
			Game.logo = null;
			saveRecords();
			notifyDestroyed();

		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	private void tick() {
		// A switch uses a whole tick: the old screen gets onHide, screenTicks restarts at 0, and
		// init runs; no input is handled and input.tick is not called that tick.
		if (this.nextScreen != null) {
			if (this.screen != null) {
				this.screen.onHide();
			}
			this.previousScreen = this.screen;
			this.screen = this.nextScreen;
			this.nextScreen = null;
			Game.screenTicks = 0;
			this.screen.init();

		} else if (this.screen != null) {
			if (this.input.isNewPress()) {
				// onKey always runs first, then at most one specific handler in the order left,
				// right, up, down, select, left soft key, right soft key.
				this.screen.onKey(this.input);
				if (this.input.leftPressed) {
					this.screen.onLeft();
				} else if (this.input.rightPressed) {
					this.screen.onRight();
				} else if (this.input.upPressed) {
					this.screen.onUp();
				} else if (this.input.downPressed) {
					this.screen.onDown();
				} else if (this.input.selectPressed) {
					this.screen.onFire();
				} else if (this.input.softLeftPressed) {
					this.screen.onCancel();
				} else if (this.input.softRightPressed) {
					this.screen.onSelect();
				}
			}
			this.input.tick();
			this.screen.onIdle();
		}

		if (this.screen != null) {
			this.screen.render(this.renderer);
		}

		Game.frameCounter++;
		// Incremented after render, so a new screen's first render sees screenTicks as 0.
		Game.screenTicks++;
	}

	/**
	 * Layout is the music flag, one boolean per Game.helpPending entry, eight chars of name, then each
	 * screen's data in array order. readState must mirror it exactly.
	 */
	public final void writeState(DataOutputStream out) throws IOException {
		out.writeBoolean(MidiPlayer.musicEnabled);

		int i = 0;
		for (i = 0; i < Game.helpPending.length; i++) {
			out.writeBoolean(Game.helpPending[i]);
		}

		for (i = 0; i < this.playerName.length; i++) {
			out.writeChar(this.playerName[i]);
		}

		for (i = 0; i < Game.screens.length; i++) {
			Game.screens[i].save(out);
		}
	}

	public final void readState(DataInputStream in) throws IOException {
		MidiPlayer.musicEnabled = in.readBoolean();

		int i = 0;
		for (i = 0; i < Game.helpPending.length; i++) {
			Game.helpPending[i] = in.readBoolean();
		}

		for (i = 0; i < this.playerName.length; i++) {
			this.playerName[i] = in.readChar();
		}

		// Each screen's load must read exactly what its save wrote, or every later screen reads
		// shifted data.
		for (i = 0; i < Game.screens.length; i++) {
			Game.screens[i].load(in);
		}
	}

	public final void pause() {
		this.paused = true;
	}

	public final void resume() {
		this.paused = false;
	}

	/**
	 * The store is deleted and recreated, so the data is always the first record of a new store,
	 * which has id 1, the record loadRecords reads.
	 */
	public final void saveRecords() {
		byte[] changed = null;

		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bout);

			out.writeInt(this.versionNumber);
			writeState(out);

			changed = bout.toByteArray();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		try {
			// Errors are ignored here, for example when no store exists yet on the first save.
			RecordStore.deleteRecordStore(recordName);

		} catch (Exception ex) {
		}

		RecordStore rs = null;

		try {
			rs = RecordStore.openRecordStore(recordName, true);

			if (changed != null) {
				rs.addRecord(changed, 0, changed.length);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Closing is separate so it still runs after a failed write.
		try {
			if (rs != null) {
				rs.closeRecordStore();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void loadRecords() {
		DataInputStream in = null;
		RecordStore rs = null;

		try {
			try {
				// A missing store is not an error: state keeps the defaults set by Game.setup.
				rs = RecordStore.openRecordStore(recordName, false);
			} catch (RecordStoreNotFoundException ex) {
			}

			if (rs != null) {
				byte[] data = rs.getRecord(1);
				if (data != null) {
					in = new DataInputStream(new ByteArrayInputStream(data));
				}
				// A record from another version leaves the defaults untouched because readState is
				// skipped.
				if (in != null && in.readInt() == this.versionNumber) {
					readState(in);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			if (rs != null) {
				rs.closeRecordStore();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
