package com.ant.pushpull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ScreenManager {
	public static int WinW, WinH; // rendered window width and height
	public final static int WIN_WIDTH_MAX = 1024; // window width max
	public final static int WIN_HEIGHT_MAX = 768; // window height max
	/**
	 * Zero pins maxScale at 0: Math.abs(...) is never below 0, so resize always takes SCREEN_SCALE
	 * and the view keeps exactly the 1024:600 ratio.
	 */
	public final static float SCREEN_SCALE = 0.0f;

	public static float PADDING_Y = 84, PADDING_X = 0;

	public final static int PADDING_Y_CONST = 84;
	public static float maxScale = SCREEN_SCALE;

	public static int svX, svY, svW, svH; // Size of the view screen
	public static int cmX, cmY, cmW, cmH; // Size camera screen

	/**
	 * The width and height arguments are not read; the sizes come from Gdx.graphics. Run this
	 * before any getScreen or getMaxScreen conversion, since those divide by svW, svH, cmW and
	 * cmH.
	 */
	public static void resize(int width, int height) {
		WinW = Gdx.graphics.getWidth();
		WinH = Gdx.graphics.getHeight();
		// эталонные пропорции игрового поля 1024x600
		final float ratio = 1.7066667f; // 1024:600
		final float ratioMax = (float) WIN_WIDTH_MAX / WIN_HEIGHT_MAX; // for
																		// camera

		final float ratioCurrent = (float) WinW / WinH;
		// This needs an exact float match. Any other ratio takes one of the branches below.
		if (ratio == ratioCurrent) {
			svW = WinW;
			svH = WinH;
			svX = 0;
			svY = 0;

			cmW = WinW;
			cmH = (int) (WinW / ratioMax);
			cmX = 0;
			cmY = (WinH - cmH) / 2;
		}
		// If the window's ratio is wider than the view
		else if (WinW > WinH * ratio) {
			maxScale = +Math.abs(ratio - ratioCurrent) < SCREEN_SCALE ? +Math.abs(ratio
					- ratioCurrent) : SCREEN_SCALE;
			// Scale	viewport to match the height of the window
			svW = (int) (WinH * (ratio + maxScale));
			svH = WinH;
			svX = (WinW - svW) / 2;
			svY = 0;

			cmW = svW;
			// 1.28 is 768/600, so the camera area keeps the 1024:768 shape. For 1920x1080 this
			// gives svW 1843, svX 38, cmH 1382 and cmY -151.
			cmH = (int) (svH * 1.28f);
			cmX = (WinW - cmW) / 2;
			cmY = (WinH - cmH) / 2;
		}
		// if the window higher than the view
		else if (WinW < WinH * ratio) {

			if (WinH > WinW / ratioMax) {
				maxScale = +Math.abs(ratioMax - ratioCurrent)< SCREEN_SCALE ? +Math.abs(ratioMax
						- ratioCurrent) : SCREEN_SCALE;
			}
			// Scale viewport to match the width of the window
			svW = WinW;
			// For 800x600, svH = 800 / 1.7066667 = 468 and svY = 66.
			svH = (int) (WinW / (ratio - maxScale));
			svX = 0;
			svY = (WinH - svH) / 2;

			cmW = WinW;
			cmH = (int) (WinW / (ratioMax- maxScale));
			cmX = 0;
			cmY = (WinH - cmH) / 2;

		}
		if (cmH > WinH) {
			// Integer division happens before the cast. For cmH 1382 on a 1080 window, 151 * 768 /
			// 1382 = 83, which is the overflow per side in 768-unit camera space.
			PADDING_Y = (float) ((((cmH - WinH) / 2) * WIN_HEIGHT_MAX) / cmH);
		} else {
			PADDING_Y = 0;
		}
		if (WinW > cmW) {
			PADDING_X = (float) ((WinW - cmW) / 2);
		} else {
			PADDING_X = 0;
		}

		Gdx.gl.glViewport(svX, svY, svW, svH);

	}

	public static void setViewport() {
		Gdx.gl.glViewport(svX, svY, svW, svH);
	}

	// Convert the screen coordinates of the touch on the coordinates of the
	// game.
	public static int getScreenX(int touthX) {
		return ((touthX - svX) * WIN_WIDTH_MAX) / svW;
	}

	// Convert the screen coordinates of the touch on the coordinates of the
	// game.
	public static int getScreenY(int touthY) {
		// Touch y grows downward while game y grows upward over 600 units, so the result is
		// flipped: svY maps to 600 and svY + svH maps to 0.
		return 600 - ((touthY - svY) * 600) / svH;
	}

	// Convert the screen coordinates of the touch on the coordinates of the
	// game.
	public static int getMaxScreenX(int touthX) {
		return ((touthX - cmX) * WIN_WIDTH_MAX) / cmW;
	}

	// Convert the screen coordinates of the touch on the coordinates of the
	// game.
	public static int getMaxScreenY(int touthY) {
		return WIN_HEIGHT_MAX - ((touthY - cmY) * WIN_HEIGHT_MAX) / cmH;
	}

	

	/**
	 * Pair this with endMaxBg, which restores the 1024x600 projection and the view viewport.
	 */
	public static void beginMaxBg(OrthographicCamera camera, SpriteBatch batch) {
		camera.setToOrtho(false, WIN_WIDTH_MAX, WIN_HEIGHT_MAX);
		batch.setProjectionMatrix(camera.combined);
		Gdx.gl.glViewport(cmX, cmY, cmW, cmH);
	}

	public static void endMaxBg(OrthographicCamera camera, SpriteBatch batch) {
		camera.setToOrtho(false, WIN_WIDTH_MAX, 600);
		batch.setProjectionMatrix(camera.combined);
		Gdx.gl.glViewport(svX, svY, svW, svH);
	}

}
