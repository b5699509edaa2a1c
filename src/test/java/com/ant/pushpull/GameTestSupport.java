package com.ant.pushpull;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.ant.pushpull.buttons.Button;
import com.ant.pushpull.objects.BlockMove;
import com.ant.pushpull.objects.BlockTarget;
import com.ant.pushpull.objects.Levels;
import com.ant.pushpull.objects.Player;
import com.ant.pushpull.scenes.Game;
import com.ant.pushpull.scenes.Menu;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.audio.MockMusic;
import com.badlogic.gdx.backends.headless.mock.audio.MockSound;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Rectangle;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.IntPredicate;
import java.util.function.Predicate;

/**
 * Runs the real GameRenderer on libGDX's headless backend. The GPU is a mocked GL20 that counts
 * the objects made on it and says shaders compile and link; the screen is 1024x600 and every frame
 * lasts 1/60 s. Frames and input are driven from the test thread. Music tracks keep whether they
 * play; sound effects count their plays.
 */
public class GameTestSupport {

	public static final float FRAME = 1 / 60f;

	/** Window size and frame time; a test that changes them sets them back. */
	public static int width = GameRenderer.WIN_WIDTH_CONST, height = GameRenderer.WIN_HEIGHT_CONST;
	public static float delta = FRAME;

	/** The music tracks by file name, and how often each sound effect was started. */
	public static final Map<String, Track> tracks = new HashMap<String, Track>();
	public static final Map<String, Integer> plays = new HashMap<String, Integer>();

	/** Shader programs, textures and buffers made on the GPU and not yet deleted. */
	public static int glObjects;

	private static HeadlessApplication app;

	static class TestGraphics extends MockGraphics {
		@Override
		public int getWidth() {
			return width;
		}

		@Override
		public int getHeight() {
			return height;
		}

		@Override
		public float getDeltaTime() {
			return delta;
		}
	}

	public static class Track extends MockMusic {
		public boolean playing;

		@Override
		public void play() {
			playing = true;
		}

		@Override
		public void stop() {
			playing = false;
		}

		@Override
		public void pause() {
			playing = false;
		}

		@Override
		public boolean isPlaying() {
			return playing;
		}
	}

	static class TestAudio extends MockAudio {
		@Override
		public Music newMusic(FileHandle file) {
			Track t = new Track();
			tracks.put(file.name(), t);
			return t;
		}

		@Override
		public Sound newSound(final FileHandle file) {
			return new MockSound() {
				@Override
				public long play() {
					plays.merge(file.name(), 1, Integer::sum);
					return 1;
				}

				@Override
				public long loop() {
					return play();
				}
			};
		}
	}

	public static int played(String sound) {
		return plays.getOrDefault(sound, 0);
	}

	/** The phone stand-in, noting the store, URL and ad calls the game makes. */
	public static class Recorder extends DesktopLauncher {
		public final List<String> asked = new ArrayList<String>();

		@Override
		public void buy(String sku) {
			asked.add("buy " + sku);
		}

		@Override
		public void openUrl(String url) {
			asked.add("openUrl " + url);
		}

		@Override
		public void setVisibleAdvt(boolean visible) {
			asked.add("banner " + visible);
		}
	}

	/** Keeps the input processor that the current scene sets, as a device's input does. */
	static class TestInput extends MockInput {
		private InputProcessor processor;

		@Override
		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}

		@Override
		public InputProcessor getInputProcessor() {
			return processor;
		}
	}

	/** Starts the backend once per JVM, with empty preferences. */
	public static void start() {
		if (app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			config.updatesPerSecond = -1;
			config.preferencesDirectory = ".prefs/pushpull-tests/";
			app = new HeadlessApplication(new ApplicationAdapter() {}, config);
			GL20 gl = mock(GL20.class, withSettings().stubOnly());
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			doAnswer(inv -> ++glObjects).when(gl).glCreateProgram();
			doAnswer(inv -> ++glObjects).when(gl).glGenTexture();
			doAnswer(inv -> ++glObjects).when(gl).glGenBuffer();
			doAnswer(inv -> glObjects--).when(gl).glDeleteProgram(anyInt());
			doAnswer(inv -> glObjects--).when(gl).glDeleteTexture(anyInt());
			doAnswer(inv -> glObjects--).when(gl).glDeleteBuffer(anyInt());
			doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl)
					.glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
			doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl)
					.glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
			MockGraphics graphics = new TestGraphics();
			graphics.setGL20(gl);
			Gdx.graphics = graphics;
			Gdx.gl = Gdx.gl20 = gl;
			Gdx.input = new TestInput();
			Gdx.audio = new TestAudio();
		}
		Gdx.app.getPreferences("prefs").clear();
		Gdx.app.getPreferences("prefs").flush();
		SoundManager.isMusicOn = SoundManager.isSoundOn = true;
		ManagerResources.pause = ManagerResources.resume = false;
		plays.clear();
	}

	/** A started game with empty preferences: create and resize, as the platform does. */
	public static GameRenderer newGame(DesktopLauncher platform) {
		start();
		return startAgain(platform);
	}

	/** A new start of the app on the preferences that are there. */
	public static GameRenderer startAgain(DesktopLauncher platform) {
		GameRenderer gr = new GameRenderer(platform, platform, platform);
		gr.create();
		gr.resize(GameRenderer.WIN_WIDTH_CONST, GameRenderer.WIN_HEIGHT_CONST);
		return gr;
	}

	/** Renders n frames, running the posted runnables before each. */
	public static void frames(GameRenderer gr, int n) {
		for (int i = 0; i < n; i++) {
			app.executeRunnables();
			gr.render();
		}
	}

	/** Renders frames until the condition holds; fails after max frames. */
	public static void until(GameRenderer gr, int max, BooleanSupplier condition) {
		for (int i = 0; i < max && !condition.getAsBoolean(); i++) {
			frames(gr, 1);
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not reached in " + max + " frames");
		}
	}

	public static int screenX(float worldX) {
		return ScreenManager.svX + (int) (worldX * ScreenManager.svW / GameRenderer.WIN_WIDTH_CONST);
	}

	public static int screenY(float worldY) {
		return ScreenManager.svY
				+ (int) ((GameRenderer.WIN_HEIGHT_CONST - worldY) * ScreenManager.svH / GameRenderer.WIN_HEIGHT_CONST);
	}

	/** The current scene's InputMultiplexer. */
	public static InputProcessor input(GameRenderer gr) {
		return Gdx.input.getInputProcessor();
	}

	public static void touchDown(GameRenderer gr, float x, float y) {
		input(gr).touchDown(screenX(x), screenY(y), 0, 0);
	}

	public static void touchDragged(GameRenderer gr, float x, float y) {
		input(gr).touchDragged(screenX(x), screenY(y), 0);
	}

	public static void touchUp(GameRenderer gr, float x, float y) {
		input(gr).touchUp(screenX(x), screenY(y), 0, 0);
	}

	/** Press and release at one world point. */
	public static void tap(GameRenderer gr, float x, float y) {
		touchDown(gr, x, y);
		touchUp(gr, x, y);
	}

	public static void key(GameRenderer gr, int keycode) {
		input(gr).keyDown(keycode);
		input(gr).keyUp(keycode);
	}

	/** A private field of an object, for what the program shows nowhere else. */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError(o.getClass().getSimpleName() + " has no field " + name);
	}

	/** Taps the middle of the current scene's button held in the named field. */
	public static void tapButton(GameRenderer gr, String name) {
		float[] c = centre(get(gr.getScene(), name));
		tap(gr, c[0], c[1]);
	}

	/** The middle of the part of a button's hit box that is on the screen. */
	public static float[] centre(Button b) {
		float x = 0, y = 0;
		int n = 0;
		for (int i = 0; i <= GameRenderer.WIN_WIDTH_CONST; i += 2) {
			for (int j = 0; j <= GameRenderer.WIN_HEIGHT_CONST; j += 2) {
				if (b.contains(i, j)) {
					x += i;
					y += j;
					n++;
				}
			}
		}
		if (n == 0) throw new AssertionError("button off the screen");
		return new float[] { x / n, y / n };
	}

	/**
	 * Opens level n from the level list, as its plate does. From the Menu or a Game the list is
	 * reached as Play or the exit dialog reach it once their gate has closed.
	 */
	public static Game openLevel(final GameRenderer gr, int n) {
		until(gr, 3000, () -> gr.getScene() instanceof Menu || gr.getScene() instanceof Game);
		Data.numLevel = n;
		Data.maxNumberLevel = Math.max(Data.maxNumberLevel, n);
		gr.getScene().setScene(gr.getScene() instanceof Menu ? 1 : 0);
		frames(gr, 30);
		List<Rectangle> plates = get(gr.getScene(), "rectLevelList");
		Rectangle r = plates.get(n - 1);
		tap(gr, r.x + r.width / 2, r.y + r.height / 2);
		until(gr, 600, () -> gr.getScene() instanceof Game);
		frames(gr, 120); // the gate opens and the board shows after 1.3 s
		return (Game) gr.getScene();
	}

	/** The first level of 1..100 for which the test holds; fails if there is none. */
	public static int findLevel(String what, IntPredicate test) {
		for (int n = 1; n <= 100; n++) {
			if (test.test(n)) return n;
		}
		throw new AssertionError("no level among 1-100 has " + what);
	}

	public static int[][] matrix(int n) {
		return new Levels().getLevel(n);
	}

	/** Levels as it stands after getLevel(n), for its getters. */
	public static Levels level(int n) {
		Levels l = new Levels();
		l.getLevel(n);
		return l;
	}

	public static boolean holds(int n, int... codes) {
		for (int[] row : matrix(n)) {
			for (int c : row) {
				for (int code : codes) {
					if (c == code) return true;
				}
			}
		}
		return false;
	}

	// ---- the board of the live Game: cells are {row, column} of the level matrix, row 0 on top

	public static Game game(GameRenderer gr) {
		return (Game) gr.getScene();
	}

	public static Player player(GameRenderer gr) {
		return get(gr.getScene(), "player");
	}

	public static List<BlockMove> blocks(GameRenderer gr) {
		return get(gr.getScene(), "moveList");
	}

	public static List<BlockTarget> targets(GameRenderer gr) {
		return get(gr.getScene(), "targetList");
	}

	public static BlockMove blockAt(GameRenderer gr, int row, int col) {
		for (BlockMove b : blocks(gr)) {
			if (Arrays.equals(cell(gr, b.getX(), b.getY()), new int[] { row, col })) return b;
		}
		throw new AssertionError("no block at " + row + "," + col);
	}

	/** World x and y of a cell's lower-left corner. */
	public static float[] world(GameRenderer gr, int row, int col) {
		int[][] m = get(gr.getScene(), "matrix");
		int dx = get(gr.getScene(), "deltaXMatrix"), dy = get(gr.getScene(), "deltaYMatrix");
		return new float[] { col * Game.widthBox + dx, (m.length - 1 - row) * Game.widthBox + dy };
	}

	public static int[] cell(GameRenderer gr, float x, float y) {
		int[][] m = get(gr.getScene(), "matrix");
		int dx = get(gr.getScene(), "deltaXMatrix"), dy = get(gr.getScene(), "deltaYMatrix");
		return new int[] { m.length - 1 - Math.round((y - dy) / Game.widthBox), Math.round((x - dx) / Game.widthBox) };
	}

	public static int[] playerCell(GameRenderer gr) {
		return cell(gr, player(gr).getX(), player(gr).getY());
	}

	/** The cells of the blocks as "row,col" strings, in any order. */
	public static List<String> blockCells(GameRenderer gr) {
		List<String> cells = new ArrayList<String>();
		for (BlockMove b : blocks(gr)) {
			int[] c = cell(gr, b.getX(), b.getY());
			cells.add(c[0] + "," + c[1]);
		}
		cells.sort(null);
		return cells;
	}

	public static final int[] KEYS = { Keys.UP, Keys.DOWN, Keys.LEFT, Keys.RIGHT };
	public static final int[] DR = { -1, 1, 0, 0 }, DC = { 0, 0, -1, 1 };

	/** Walks n cells, one key press per cell. */
	public static void walk(GameRenderer gr, int keycode, int n) {
		step(gr, keycode, n, false);
	}

	/** The same by swipes of 60 units from the middle of the screen. */
	public static void swipe(GameRenderer gr, int keycode, int n) {
		step(gr, keycode, n, true);
	}

	private static void step(GameRenderer gr, int keycode, int n, boolean swipe) {
		int d = 0;
		while (KEYS[d] != keycode) d++;
		for (int s = 0; s < n; s++) {
			int[] from = playerCell(gr);
			float[] to = world(gr, from[0] + DR[d], from[1] + DC[d]);
			if (swipe) {
				touchDown(gr, 512, 300);
				touchDragged(gr, 512 + 60 * DC[d], 300 - 60 * DR[d]);
			} else {
				input(gr).keyDown(keycode);
			}
			for (int i = 0; player(gr).getX() != to[0] || player(gr).getY() != to[1]; i++) {
				if (i == 60) throw new AssertionError(Keys.toString(keycode) + " refused at " + from[0] + "," + from[1]);
				frames(gr, 1);
			}
			if (swipe) {
				touchUp(gr, 512 + 60 * DC[d], 300 - 60 * DR[d]);
			} else {
				input(gr).keyUp(keycode);
			}
			frames(gr, 5);
		}
	}

	/** Holds an arrow key for half a second where a move is expected to be refused. */
	public static void bump(GameRenderer gr, int keycode) {
		input(gr).keyDown(keycode);
		frames(gr, 30);
		input(gr).keyUp(keycode);
		frames(gr, 10);
	}

	/** The cells of a board's blocks and keys at the start, as "row,col" strings. */
	public static List<String> blockCells(int[][] m) {
		List<String> cells = new ArrayList<String>();
		for (int r = 0; r < m.length; r++) {
			for (int c = 0; c < m[r].length; c++) {
				if (m[r][c] == 3 || m[r][c] == 5 || m[r][c] == 11) cells.add(r + "," + c);
			}
		}
		return cells;
	}

	/** The player's cell at the start. */
	public static int[] start(int[][] m) {
		for (int r = 0; r < m.length; r++) {
			for (int c = 0; c < m[r].length; c++) {
				if (m[r][c] == 4) return new int[] { r, c };
			}
		}
		throw new AssertionError("no player");
	}

	/**
	 * The shortest walk (directions 0-3 as in KEYS) from a cell to one the goal accepts, without
	 * pushing: over floor, targets, keyholes, stars and one-way cells entered their way; null if none.
	 */
	public static List<Integer> route(int[][] m, List<String> blocks, int[] from, Predicate<int[]> goal) {
		int[][] came = new int[m.length][m[0].length];
		for (int[] r : came) Arrays.fill(r, -1);
		ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
		queue.add(from);
		came[from[0]][from[1]] = 4;
		while (!queue.isEmpty()) {
			int[] c = queue.poll();
			if (goal.test(c)) {
				List<Integer> path = new ArrayList<Integer>();
				for (int r = c[0], k = c[1]; r != from[0] || k != from[1];) {
					int d = came[r][k];
					path.add(0, d);
					r -= DR[d];
					k -= DC[d];
				}
				return path;
			}
			for (int d = 0; d < 4; d++) {
				int r = c[0] + DR[d], k = c[1] + DC[d];
				int code = m[r][k];
				boolean free = code == 1 || code == 2 || code == 4 || code == 10 || code == 16 || code == 12 + d;
				if (free && came[r][k] == -1 && !blocks.contains(r + "," + k)) {
					came[r][k] = d;
					queue.add(new int[] { r, k });
				}
			}
		}
		return null;
	}

	/** Walks the player of the live Game along route() to a cell the goal accepts. */
	public static void walkTo(GameRenderer gr, Predicate<int[]> goal) {
		List<Integer> path = route(get(gr.getScene(), "matrix"), blockCells(gr), playerCell(gr), goal);
		if (path == null) throw new AssertionError("no walk from " + Arrays.toString(playerCell(gr)));
		for (int d : path) {
			walk(gr, KEYS[d], 1);
		}
	}

	/** Moves a block with a hint: the hint button, then a drag from the block to the cell. */
	public static void hintDrag(GameRenderer gr, BlockMove b, int row, int col) {
		float h = Game.widthBox / 2;
		float[] to = world(gr, row, col);
		tapButton(gr, "butHint");
		touchDown(gr, b.getX() + h, b.getY() + h);
		touchDragged(gr, to[0] + h, to[1] + h);
		touchUp(gr, to[0] + h, to[1] + h);
		frames(gr, 40); // the block glides into its cell in at most 0.4 s
	}

	/** Wins the level by moving a free block onto each empty target with a hint; gives the moves. */
	public static int winByHints(GameRenderer gr) {
		int moved = 0;
		for (BlockTarget t : targets(gr)) {
			if (t.isKey() || on(gr, t) != null) continue;
			for (BlockMove b : blocks(gr)) {
				if (b.getId() != -2 && !onTarget(gr, b)) {
					int[] c = cell(gr, t.getX(), t.getY());
					hintDrag(gr, b, c[0], c[1]);
					moved++;
					break;
				}
			}
		}
		return moved;
	}

	private static BlockMove on(GameRenderer gr, BlockTarget t) {
		for (BlockMove b : blocks(gr)) {
			if (b.getId() != -2 && b.getX() == t.getX() && b.getY() == t.getY()) return b;
		}
		return null;
	}

	private static boolean onTarget(GameRenderer gr, BlockMove b) {
		for (BlockTarget t : targets(gr)) {
			if (!t.isKey() && b.getX() == t.getX() && b.getY() == t.getY()) return true;
		}
		return false;
	}
}
