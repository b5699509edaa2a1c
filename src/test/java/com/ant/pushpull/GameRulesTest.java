package com.ant.pushpull;

import static com.ant.pushpull.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ant.pushpull.objects.BlockMove;
import com.ant.pushpull.objects.BlockStatic;
import com.ant.pushpull.objects.BlockTarget;
import com.ant.pushpull.scenes.Game;
import com.ant.pushpull.scenes.Menu;
import com.badlogic.gdx.Input.Keys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The rules the screens rest on, each group played on the real Game. */
public class GameRulesTest {

	private final Recorder phone = new Recorder();

	private static String at(GameRenderer gr) {
		return Arrays.toString(playerCell(gr));
	}

	/** Level 4: the block at 2,2 goes left against the wall, the one at 3,5 goes under it. */
	@Test
	public void aPushIsBlockedByAWallOrByASecondBlock() {
		GameRenderer gr = newGame(phone);
		openLevel(gr, 4);
		walk(gr, Keys.UP, 1);
		walk(gr, Keys.LEFT, 1);
		assertEquals("[2,1, 3,5]", blockCells(gr).toString());
		bump(gr, Keys.LEFT); // the wall at 2,0
		assertEquals("[2, 2]", at(gr));
		assertEquals("[2,1, 3,5]", blockCells(gr).toString());

		walk(gr, Keys.DOWN, 1);
		walk(gr, Keys.RIGHT, 2);
		walk(gr, Keys.DOWN, 1);
		walk(gr, Keys.RIGHT, 2);
		walk(gr, Keys.UP, 1);
		walk(gr, Keys.LEFT, 4);
		walk(gr, Keys.DOWN, 1);
		walk(gr, Keys.LEFT, 1);
		assertEquals("[2,1, 3,1]", blockCells(gr).toString());
		bump(gr, Keys.UP); // the block at 3,1 has the other one behind it
		assertEquals("[4, 1]", at(gr));
		assertEquals("[2,1, 3,1]", blockCells(gr).toString());
	}

	/** Level 1: a held key pushes the block up cell by cell until the wall; it never lets the player in. */
	@Test
	public void aHeldDirectionPushesTheBlockCellByCell() {
		GameRenderer gr = newGame(phone);
		openLevel(gr, 1);
		input(gr).keyDown(Keys.UP);
		for (int i = 0; i < 180; i++) {
			frames(gr, 1);
			assertFalse(blockCells(gr).contains(playerCell(gr)[0] + "," + playerCell(gr)[1]));
		}
		input(gr).keyUp(Keys.UP);
		assertEquals("[2, 9]", at(gr));
		assertEquals("[1,9, 3,3]", blockCells(gr).toString());
	}

	/** A one-way cell {row, col, direction} that a walk from the start reaches, with a free cell beyond. */
	private static int[] oneWay(int[][] m) {
		List<String> blocks = blockCells(m);
		for (int r = 1; r < m.length - 1; r++) {
			for (int c = 1; c < m[0].length - 1; c++) {
				final int d = m[r][c] - 12, row = r, col = c;
				if (d < 0 || d > 3) continue;
				int xr = r + DR[d], xc = c + DC[d], beyond = m[xr][xc];
				if ((beyond == 1 || beyond == 2 || beyond == 16) && !blocks.contains(xr + "," + xc)
						&& route(m, blocks, start(m), p -> p[0] == row && p[1] == col) != null) {
					return new int[] { r, c, d };
				}
			}
		}
		return null;
	}

	@Test
	public void aOneWayBlockIsEnteredOnlyInItsDirection() {
		int n = findLevel("a one-way block on a walk", l -> oneWay(matrix(l)) != null);
		GameRenderer gr = newGame(phone);
		openLevel(gr, n);
		final int[] o = oneWay(matrix(n));
		walkTo(gr, p -> p[0] == o[0] && p[1] == o[1]); // the walk enters it its way
		walk(gr, KEYS[o[2]], 1); // and leaves it
		String beyond = at(gr);
		bump(gr, KEYS[o[2] ^ 1]); // back in, against its way
		assertEquals(beyond, at(gr));
	}

	/** The key goes into its keyhole and out again by hints, which move any block. */
	@Test
	public void aKeyInAKeyholeSlidesTheSlidingWallsAndTakingItOutSlidesThemBack() {
		int n = findLevel("a key, a keyhole and a sliding wall", l -> holds(l, 10) && holds(l, 11)
				&& holds(l, 6, 7, 8, 9, 26, 27, 28, 29));
		GameRenderer gr = newGame(phone);
		Data.countHint = 10;
		openLevel(gr, n);
		List<BlockStatic> walls = new ArrayList<BlockStatic>(), all = get(gr.getScene(), "staticBlockList");
		for (BlockStatic b : all) {
			if (b.getMove()) walls.add(b);
		}
		String closed = wallCells(gr, walls);
		BlockMove key = null;
		for (BlockMove b : blocks(gr)) {
			if (b.getId() == -2) key = b;
		}
		int[] home = cell(gr, key.getX(), key.getY());
		for (BlockTarget t : targets(gr)) {
			if (t.isKey()) {
				int[] hole = cell(gr, t.getX(), t.getY());
				hintDrag(gr, key, hole[0], hole[1]);
				assertEquals(Arrays.toString(hole), Arrays.toString(cell(gr, key.getX(), key.getY())));
				break;
			}
		}
		String open = wallCells(gr, walls);
		assertNotEquals(closed, open);
		hintDrag(gr, key, home[0], home[1]);
		assertEquals(closed, wallCells(gr, walls));
	}

	private static String wallCells(GameRenderer gr, List<BlockStatic> walls) {
		StringBuilder s = new StringBuilder();
		for (BlockStatic w : walls) {
			s.append(Arrays.toString(cell(gr, w.getX(), w.getY())));
		}
		return s.toString();
	}

	/** Level 1: three pushes up, a walk, then undo by undo back to the start; walks are not undone. */
	@Test
	public void undoRestoresThePlayerAndTheBlocksPushByPush() {
		GameRenderer gr = newGame(phone);
		openLevel(gr, 1);
		walk(gr, Keys.UP, 3);
		walk(gr, Keys.RIGHT, 1);
		String[][] before = { { "[4, 9]", "[3,3, 3,9]" }, { "[5, 9]", "[3,3, 4,9]" }, { "[6, 9]", "[3,3, 5,9]" },
				{ "[6, 9]", "[3,3, 5,9]" } };
		for (String[] state : before) {
			tapButton(gr, "butUndo");
			frames(gr, 10);
			assertEquals(state[0], at(gr));
			assertEquals(state[1], blockCells(gr).toString());
		}
	}

	/** Level 4 and its clock, run at 0.1 s a frame. */
	@Test
	public void aTimedLevelRestartsWhenItsTimeRunsOut() {
		GameRenderer gr = newGame(phone);
		final Game game = openLevel(gr, 4);
		int seconds = level(4).getMaxTime();
		assertTrue(seconds > 0);
		frames(gr, 600); // the clock waits for the first move
		assertTrue(gr.getScene() == game);
		walk(gr, Keys.UP, 1);
		delta = 0.1f;
		try {
			frames(gr, (seconds - 1) * 10);
			assertFalse(Game.restart);
			frames(gr, 10);
			assertTrue(Game.restart);
			until(gr, 60, () -> gr.getScene() != game);
		} finally {
			delta = FRAME;
		}
		assertTrue(gr.getScene() instanceof Game);
		assertEquals(4, Data.numLevel);
		assertEquals(1, Data.refreshLevel);
	}

	/**
	 * Level 1 won three times on routes with 1, 0 and 2 stars. 28 stars are held elsewhere and one
	 * hero is open, so the second hero needs 30.
	 */
	@Test
	public void aWinUnlocksTheNextLevelKeepsTheBestStarsAndEvery15StarsOpenAHero() {
		final GameRenderer gr = newGame(phone);
		until(gr, 3000, () -> gr.getScene() instanceof Menu);
		Data.maxNumberLevel = 12;
		for (int i = 1; i < 10; i++) Data.COUNT_LEVEL_STAR_LIST.set(i, 3);
		Data.COUNT_LEVEL_STAR_LIST.set(10, 1);
		Data.maxNumberStyle = 1;
		openLevel(gr, 1);
		String[] routes = { "UUU DDD LLLLL UU LL U RRR", "UUU D LLLLLLL U RRR", "UUU DDD LLLLL UU LLL UU D R RRR" };
		int[] best = { 1, 1, 2 };
		Game game = null;
		for (int k = 0; k < 3; k++) {
			final Game won = game = game(gr);
			for (String run : routes[k].split(" ")) {
				walk(gr, KEYS["UDLR".indexOf(run.charAt(0))], run.length());
			}
			assertTrue((boolean) get(won, "endLevel"));
			assertEquals(13, Data.maxNumberLevel);
			assertEquals(best[k], (int) Data.COUNT_LEVEL_STAR_LIST.get(0));
			assertEquals(k < 2 ? 1 : 2, Data.maxNumberStyle); // 29 stars, then 30
			frames(gr, 240);
			tapButton(gr, k < 2 ? "butRestartLevel" : "butNextLevel");
			if (k < 2) {
				until(gr, 600, () -> gr.getScene() != won);
				frames(gr, 120); // the board shows after 1.3 s
			}
		}
		final Game last = game;
		frames(gr, 60);
		assertTrue(gr.getScene() == last); // the new hero's popup first
		tap(gr, 665, 210);
		until(gr, 600, () -> gr.getScene() != last);
		assertEquals(2, Data.numLevel);
		assertEquals(2, Data.numStyle); // the next Game has the new hero
	}

	/** Level 4: its block at 2,2 is dropped on a wall, on the other block, on its own cell, then moved. */
	@Test
	public void aHintDropOnAWallOrABlockIsRefusedAndAHintIsSpentOnlyWhenTheBlockChangesCell() {
		GameRenderer gr = newGame(phone);
		Data.countHint = 5;
		openLevel(gr, 4);
		BlockMove block = blockAt(gr, 2, 2);
		int[][] drops = { { 2, 4 }, { 3, 5 }, { 2, 2 } };
		for (int[] drop : drops) {
			hintDrag(gr, block, drop[0], drop[1]);
			assertEquals("[2,2, 3,5]", blockCells(gr).toString());
			assertEquals(5, Data.countHint);
		}
		hintDrag(gr, block, 1, 2);
		assertEquals("[1,2, 3,5]", blockCells(gr).toString());
		assertEquals(4, Data.countHint);
	}

	/** Two rounds, so that a value kept from before or a load default cannot pass for a loaded one. */
	@Test
	public void dataSavesAndLoadsEveryValue() {
		start();
		Data data = new Data();
		for (int round = 0; round < 2; round++) {
			boolean b = round == 0;
			int k = round + 1;
			Data.numPage = 3 * k;
			Data.numLevel = 27 * k;
			Data.numStyle = 2 * k;
			Data.maxNumberStyle = 3 * k;
			Data.countHint = 42 * k;
			Data.numMusic = k;
			Data.refreshLevel = 7 * k;
			Data.maxNumberLevel = 28 * k;
			for (int i = 0; i < Data.countAllLevel; i++) {
				Data.COUNT_LEVEL_STAR_LIST.set(i, (i + k) % 4);
				Data.COUNT_LEVEL_METERS_LIST.set(i, i * 10 + k);
				Data.COUNT_LEVEL_TIME_LIST.set(i, i * 3 + k);
			}
			Data.totalMeters = 123.5f * k;
			Data.timeTotalGame = 456.25f * k;
			Data.autoStyle = b;
			Data.freeHint = b;
			Data.rate = b;
			Data.ads = !b;
			SoundManager.isMusicOn = b;
			SoundManager.isSoundOn = !b;
			data.saveData();

			Data.rate = !b;
			new Data();
			assertEquals(3 * k, Data.numPage);
			assertEquals(27 * k, Data.numLevel);
			assertEquals(2 * k, Data.numStyle);
			assertEquals(3 * k, Data.maxNumberStyle);
			assertEquals(42 * k, Data.countHint);
			assertEquals(k, Data.numMusic);
			assertEquals(7 * k, Data.refreshLevel);
			assertEquals(28 * k, Data.maxNumberLevel);
			for (int i = 0; i < Data.countAllLevel; i++) {
				assertEquals((i + k) % 4, (int) Data.COUNT_LEVEL_STAR_LIST.get(i));
				assertEquals(i * 10 + k, (int) Data.COUNT_LEVEL_METERS_LIST.get(i));
				assertEquals(i * 3 + k, (int) Data.COUNT_LEVEL_TIME_LIST.get(i));
			}
			assertEquals(123.5f * k, Data.totalMeters, 0);
			assertEquals(456.25f * k, Data.timeTotalGame, 0);
			assertEquals(b, Data.autoStyle);
			assertEquals(b, Data.freeHint);
			assertEquals(b, Data.rate);
			assertEquals(!b, Data.ads);
			assertEquals(b, Data.music);
			assertEquals(!b, Data.sound);
		}
	}

	/**
	 * A 1920x1080 window shows the 1024x600 world centred between side bars, an 800x600 one between
	 * bars above and below; touches map back onto the world and reach the Menu's sound button.
	 */
	@Test
	public void touchesMapToWorldCoordinatesThroughScreenManagerAndGameRenderer() {
		final GameRenderer gr = newGame(phone);
		until(gr, 3000, () -> gr.getScene() instanceof Menu);
		frames(gr, 240);
		try {
			width = 1920;
			height = 1080;
			gr.resize(width, height);
			int w = (int) (1080 * 1024 / 600f), x0 = (1920 - w) / 2; // 1843 wide from x 38
			assertEquals(0, GameRenderer.getScreenX(x0));
			assertEquals(1024, GameRenderer.getScreenX(x0 + w));
			assertEquals(512, GameRenderer.getScreenX(960));
			assertEquals(600, GameRenderer.getScreenY(0));
			assertEquals(300, GameRenderer.getScreenY(540));
			assertEquals(0, GameRenderer.getScreenY(1080));

			width = 800;
			height = 600;
			gr.resize(width, height);
			int h = (int) (800 * 600 / 1024f), y0 = (600 - h) / 2; // 468 high from y 66
			assertEquals(600, GameRenderer.getScreenY(y0));
			assertEquals(0, GameRenderer.getScreenY(y0 + h));
			assertEquals(512, GameRenderer.getScreenX(400));
			assertEquals(0, GameRenderer.getScreenX(0));

			float[] sound = centre(get(gr.getScene(), "butSound"));
			int sx = (int) (sound[0] * 800 / 1024), sy = y0 + (int) ((600 - sound[1]) * h / 600);
			input(gr).touchDown(sx, sy, 0, 0);
			input(gr).touchUp(sx, sy, 0, 0);
			assertFalse(SoundManager.isSoundOn);
		} finally {
			width = GameRenderer.WIN_WIDTH_CONST;
			height = GameRenderer.WIN_HEIGHT_CONST;
			gr.resize(width, height);
		}
	}
}
