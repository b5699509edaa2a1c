package com.ant.pushpull;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;

/**
 * Runs the real GameRenderer on libGDX's headless backend. The GPU is a mocked GL20 that says
 * shaders compile and link; the screen is 1024x600 and every frame lasts 1/60 s. Frames and input
 * are driven from the test thread.
 */
public class GameTestSupport {

	public static final float FRAME = 1 / 60f;

	private static HeadlessApplication app;

	static class TestGraphics extends MockGraphics {
		@Override
		public int getWidth() {
			return GameRenderer.WIN_WIDTH_CONST;
		}

		@Override
		public int getHeight() {
			return GameRenderer.WIN_HEIGHT_CONST;
		}

		@Override
		public float getDeltaTime() {
			return FRAME;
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
			GL20 gl = mock(GL20.class);
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl)
					.glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any(IntBuffer.class));
			doAnswer(inv -> ((IntBuffer) inv.getArgument(2)).put(0, 1)).when(gl)
					.glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any(IntBuffer.class));
			MockGraphics graphics = new TestGraphics();
			graphics.setGL20(gl);
			Gdx.graphics = graphics;
			Gdx.gl = Gdx.gl20 = gl;
			Gdx.input = new TestInput();
		}
		Gdx.app.getPreferences("prefs").clear();
		Gdx.app.getPreferences("prefs").flush();
	}

	/** A started game: create and resize, as the platform does. */
	public static GameRenderer newGame(DesktopLauncher platform) {
		start();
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
}
