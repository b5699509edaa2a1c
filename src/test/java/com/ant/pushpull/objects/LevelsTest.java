/*
 * Loads levels 1 to 100 through one Levels object and reads each level's settings from its getters
 * after each getLevel call, so the getters must describe the level loaded last. The first test
 * checks each grid's cell codes, zero border, piece counts and uniqueness, then its layout against
 * those settings. The second test checks that loading a level with no settings set clears whatever
 * the level before it set.
 */
package com.ant.pushpull.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * Checks the rules every level of Levels must keep; whether a level can be won is checked by a
 * solver outside the project.
 */
public class LevelsTest {

	@Test
	public void allLevelsKeepTheRules() {
		Levels levels = new Levels();
		Set<String> seen = new HashSet<String>();
		for (int n = 1; n <= 100; n++) {
			int[][] m = levels.getLevel(n);
			String at = "level " + n;
			int h = m.length, w = m[0].length, rooms = levels.getCountAddedRoom(), speed = levels.getSpeedCameraMove();
			// Thirty slots, because the range check above stops the test on any code outside 0 to
			// 29 before that code is counted.
			int[] count = new int[30];
			int playerRow = -1;
			for (int r = 0; r < h; r++) {
				assertEquals(at + " row " + r, w, m[r].length);
				for (int c = 0; c < w; c++) {
					int v = m[r][c];
					assertTrue(at + " code " + v, (v >= 0 && v <= 16) || (v >= 26 && v <= 29));
					if (r == 0 || c == 0 || r == h - 1 || c == w - 1) {
						assertEquals(at + " ring at " + r + "," + c, 0, v);
					}
					count[v]++;
					if (v == 4) {
						playerRow = r;
					}
				}
			}
			assertEquals(at + " players", 1, count[4]);
			assertTrue(at + " targets", count[2] >= 1 && count[3] >= count[2]);
			assertEquals(at + " keys", count[10], count[11]);
			assertEquals(at + " stars", 3, count[16] + count[26] + count[27] + count[28] + count[29]);
			// The key is the grid's printed contents, so two levels with equal grids fail even
			// when their arrays differ.
			assertTrue(at + " distinct", seen.add(Arrays.deepToString(m)));

			// timed levels are not dark; scrolling levels have no rooms and start in the top rows
			assertFalse(at + " timed and dark", levels.getMaxTime() > 0 && levels.getBlack());
			assertTrue(at + " flags", levels.getMaxTime() >= 0 && speed >= 0 && rooms >= 0);
			// hv is the row count per room. For example, rooms = 1 and h = 15 give hv = (15 + 1 -
			// 2) / 2 = 7, and the rooms check below needs 7 * 2 - 1 + 2 = 15. With no rooms, hv is
			// h - 2.
			int hv = (h + rooms - 2) / (rooms + 1);
			if (speed > 0) {
				assertEquals(at + " scrolling with rooms", 0, rooms);
				// For example, w = 12 gives 874 / 10 = 87, which the cap lowers to 75, so the
				// player's row may be at most 595 / 75 = 7.
				int wb = Math.min(75, (int) (874F / (w - 2)));
				assertTrue(at + " scrolling start row", playerRow >= 1 && playerRow <= 595 / wb);
			} else {
				assertEquals(at + " rooms height", h, hv * (rooms + 1) - rooms + 2);
				// The player must stand within the last hv rows above the bottom border row.
				assertTrue(at + " player in bottom room", playerRow >= h - 1 - hv && playerRow <= h - 2);
				// the board fills the screen height
				assertTrue(at + " width-limited", 600 / hv <= 874F / (w - 2));
			}
		}
		// Spot checks of fixed data: the size and two cells of level 3, and a time limit on level
		// 4.
		int[][] m = levels.getLevel(3);
		assertTrue(m.length == 9 && m[0].length == 12 && m[5][4] == 3 && m[2][9] == 2);
		levels.getLevel(4);
		assertTrue(levels.getMaxTime() > 0);
	}

	@Test
	public void getLevelResetsTheValues() {
		Levels levels = new Levels();
		int plain = 0;
		for (int n = 1; n <= 100; n++) {
			levels.getLevel(n);
			boolean flagged = levels.getMaxTime() > 0 || levels.getBlack() || levels.getSpeedCameraMove() > 0
					|| levels.getCountAddedRoom() > 0;
			if (!flagged) {
				plain = n;
			}
		}
		for (int n = 1; n <= 100; n++) {
			levels.getLevel(n);
			// plain is the last level with no setting set. Loading it right after every other
			// level shows that no setting carries over.
			levels.getLevel(plain);
			assertEquals(0, levels.getMaxTime());
			assertFalse(levels.getBlack());
			assertEquals(0, levels.getSpeedCameraMove());
			assertEquals(0, levels.getCountAddedRoom());
		}
		// Expects level 0 to give the same array object as level 1, and repeated loads of one
		// level to give the same object rather than a copy.
		assertTrue(levels.getLevel(0) == levels.getLevel(1) && levels.getLevel(5) == levels.getLevel(5));
	}
}
