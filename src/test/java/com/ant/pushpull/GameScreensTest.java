package com.ant.pushpull;

import static com.ant.pushpull.GameTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.ant.pushpull.buttons.Button;
import com.ant.pushpull.scenes.Game;
import com.ant.pushpull.scenes.LevelScene;
import com.ant.pushpull.scenes.Menu;
import com.ant.pushpull.scenes.PreloaderScene;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.junit.Test;

/** The game's screens and what they offer, each run through GameRenderer and its scenes. */
public class GameScreensTest {

	private final Recorder phone = new Recorder();

	private static String text(Object scene, String label) {
		return ((Label) get(scene, label)).getText().toString();
	}

	private static void tapMiddle(GameRenderer gr, Rectangle r) {
		tap(gr, r.x + r.width / 2, r.y + r.height / 2);
	}

	/** From the Menu to the level list, as Play does once its gate has closed. */
	private static LevelScene levelList(final GameRenderer gr) {
		until(gr, 3000, () -> gr.getScene() instanceof Menu);
		gr.getScene().setScene(1);
		frames(gr, 90); // past the gate and the 1.2 s of random totals
		return (LevelScene) gr.getScene();
	}

	@Test
	public void startShowsTheLogoPlaysTheTrackLoadsFromTheTenthFrameAndOpensTheMenu() {
		final GameRenderer gr = newGame(phone);
		AssetManager assets = gr.getResources().getManager();
		assertTrue(gr.getScene() instanceof PreloaderScene);
		assertTrue(assets.isLoaded("gfx/logo.png"));
		assertTrue(tracks.get("fon_music_" + Data.numMusic + ".ogg").playing);
		frames(gr, 9);
		assertFalse(assets.contains("gfx/base.pack"));
		frames(gr, 1);
		assertTrue(assets.contains("gfx/base.pack") && assets.contains("sounds/win.ogg"));
		until(gr, 3000, () -> gr.getScene() instanceof Menu);
		assertTrue(assets.isLoaded("gfx/base.pack") && assets.isLoaded("sounds/win.ogg"));
		assertFalse(assets.isLoaded("gfx/logo.png"));
	}

	@Test
	public void playClosesTheGateAndOpensTheLevelList() {
		final GameRenderer gr = newGame(phone);
		until(gr, 3000, () -> gr.getScene() instanceof Menu);
		frames(gr, 240); // the Play button has risen and is pushed about
		Button play = get(gr.getScene(), "butPlay");
		float[] c = centre(play);
		touchDown(gr, c[0], c[1]);
		touchUp(gr, c[0], 599); // lifted off the button with no drag between: released, no click
		assertFalse(play.getState());
		tapButton(gr, "butPlay");
		frames(gr, 2);
		assertTrue(gr.getScene() instanceof Menu);
		until(gr, 600, () -> gr.getScene() instanceof LevelScene);

		// Back to the Menu and Play again: each scene left gives back what it took from the GPU.
		frames(gr, 90);
		int held = glObjects;
		key(gr, Keys.Q);
		until(gr, 600, () -> gr.getScene() instanceof Menu);
		gr.getScene().setScene(1);
		frames(gr, 90);
		assertEquals(held, glObjects);
	}

	@Test
	public void musicAndSoundButtonsFlipTheFlagsChangeTracksMuteAndAreSaved() {
		final GameRenderer gr = newGame(phone);
		until(gr, 3000, () -> gr.getScene() instanceof Menu);
		frames(gr, 240);
		assertTrue(SoundManager.isMusicOn && tracks.get("fon_music_1.ogg").playing);
		tapButton(gr, "butMusic");
		assertFalse(SoundManager.isMusicOn || tracks.get("fon_music_1.ogg").playing);
		tapButton(gr, "butMusic");
		assertTrue(SoundManager.isMusicOn && tracks.get("fon_music_2.ogg").playing);
		assertEquals(2, Data.numMusic);
		assertEquals(2, played("crunch.ogg")); // each press
		tapButton(gr, "butSound");
		assertFalse(SoundManager.isSoundOn);
		tapButton(gr, "butMusic");
		tapButton(gr, "butMusic");
		assertEquals(3, played("crunch.ogg")); // muted presses
		assertFalse(tracks.get("fon_music_2.ogg").playing);
		assertTrue(tracks.get("fon_music_0.ogg").playing); // the third track, wrapped to 0
		gr.pause();
		Preferences prefs = Gdx.app.getPreferences("prefs");
		assertTrue(prefs.getBoolean("music"));
		assertFalse(prefs.getBoolean("sound", true));
		assertEquals(0, prefs.getInteger("numMusic", -1));
	}

	@Test
	public void backOrQClosesTheGateAndExits() {
		final GameRenderer gr = newGame(phone);
		until(gr, 3000, () -> gr.getScene() instanceof Menu);
		Application app = Gdx.app;
		Gdx.app = spy(app);
		try {
			key(gr, Keys.Q);
			verify(Gdx.app, never()).exit();
			frames(gr, 300);
			verify(Gdx.app).exit();
		} finally {
			Gdx.app = app;
		}
	}

	@Test
	public void levelListPagesShowsTotalsRefusesLockedPlatesAndOpensUnlockedOnes() {
		final GameRenderer gr = newGame(phone);
		until(gr, 3000, () -> gr.getScene() instanceof Menu);
		Data.maxNumberLevel = 12;
		Data.COUNT_LEVEL_STAR_LIST.set(0, 3);
		Data.COUNT_LEVEL_STAR_LIST.set(1, 2);
		Data.timeTotalGame = 3725;
		Data.totalMeters = 1234;
		LevelScene list = levelList(gr);
		assertEquals("1:02:05", text(list, "labelTotalTime"));
		assertEquals("5", text(list, "labelTotalStars"));
		assertEquals("1234", text(list, "labelTotalMeters"));
		List<Rectangle> plates = get(list, "rectLevelList");
		List<Rectangle> dots = get(list, "rectPointOfLineList");
		assertEquals(100, plates.size());
		assertEquals(10, dots.size());

		tapMiddle(gr, dots.get(2));
		frames(gr, 60);
		assertEquals(2, Data.numPage);
		assertTrue(plates.get(20).x > 0 && plates.get(29).x + plates.get(29).width < 1024);
		touchDown(gr, 300, 300); // a swipe to the right shows the page before
		touchDragged(gr, 500, 300);
		touchUp(gr, 500, 300);
		frames(gr, 60);
		assertEquals(1, Data.numPage);

		tapMiddle(gr, plates.get(12)); // level 13 is locked
		frames(gr, 60);
		assertEquals(1, played("close.ogg"));
		assertTrue(gr.getScene() == list);
		tapMiddle(gr, plates.get(11));
		until(gr, 600, () -> gr.getScene() instanceof Game);
		assertEquals(12, Data.numLevel);
	}

	@Test
	public void heroesArePickedAndALockedOneOffersToBuyAllHeroes() {
		final GameRenderer gr = newGame(phone);
		until(gr, 3000, () -> gr.getScene() instanceof Menu);
		Data.maxNumberStyle = 1;
		LevelScene list = levelList(gr);
		List<Rectangle> heroes = get(list, "rectPlateHeroList");
		tapMiddle(gr, heroes.get(2));
		assertEquals(1, Data.numStyle);
		assertFalse(Data.autoStyle);
		tapMiddle(gr, heroes.get(0)); // random hero: on, and the style moves on, past 1 to 0
		assertTrue(Data.autoStyle);
		assertEquals(0, Data.numStyle);
		tapMiddle(gr, heroes.get(4)); // style 3 is locked
		frames(gr, 30);
		assertEquals(1, Data.maxNumberStyle);
		tap(gr, 500, 240); // the popup's buy button
		assertEquals(Arrays.asList("buy " + BillingData.PREMIUM_SKU[1]), phone.asked);
	}

	@Test
	public void noAdsPopupAsksTheStoreAndBackReturnsToTheMenu() {
		final GameRenderer gr = newGame(phone);
		levelList(gr);
		tapButton(gr, "butNoADS");
		frames(gr, 30);
		tap(gr, 500, 300); // the popup's buy button
		assertEquals(Arrays.asList("buy " + BillingData.PREMIUM_SKU[0]), phone.asked);
		frames(gr, 30); // the popup fades
		tapButton(gr, "butBack");
		until(gr, 600, () -> gr.getScene() instanceof Menu);

		// once the store reports No-Ads paid, a level past 5 shows no banner
		gr.mBillingManager.premiumPurchase(BillingData.PREMIUM_SKU[0]);
		openLevel(gr, 6);
		assertFalse(phone.asked.contains("banner true"));
	}

	/** Level 1: three swipes up push the block onto its target, then keys take a star and the other block home. */
	@Test
	public void playWalksPushesCollectsAStarAndTheWinUnlocksSavesAndOffersTheNextLevel() {
		final GameRenderer gr = newGame(phone);
		Game game = openLevel(gr, 1);
		swipe(gr, Keys.UP, 3);
		assertEquals("[2,9, 3,3]", blockCells(gr).toString());
		walk(gr, Keys.DOWN, 3);
		walk(gr, Keys.LEFT, 5); // the star at 6,4
		walk(gr, Keys.UP, 2);
		walk(gr, Keys.LEFT, 2);
		walk(gr, Keys.UP, 1);
		walk(gr, Keys.RIGHT, 3); // the last block onto the target at 3,6
		assertEquals(2, Data.maxNumberLevel);
		assertEquals(1, (int) Data.COUNT_LEVEL_STAR_LIST.get(0));
		assertEquals(19, (int) Data.COUNT_LEVEL_METERS_LIST.get(0));
		assertTrue(Data.COUNT_LEVEL_TIME_LIST.get(0) > 0);
		List<Object> buttons = Arrays.asList(((InputMultiplexer) input(gr)).getProcessors().toArray());
		for (String b : new String[] { "butNextLevel", "butLevelScene", "butRestartLevel" }) {
			assertTrue(b, buttons.contains(get(game, b)));
		}
		frames(gr, 240);
		tapButton(gr, "butNextLevel");
		until(gr, 600, () -> gr.getScene() != game);
		assertEquals(2, Data.numLevel);
		Preferences prefs = Gdx.app.getPreferences("prefs");
		assertEquals(1, prefs.getInteger("COUNT_LEVEL_STAR_LIST0"));
		assertEquals(19, prefs.getInteger("COUNT_LEVEL_METERS_LIST0"));
		assertEquals(2, prefs.getInteger("maxNumberLevel"));
	}

	/** Level 2, whose tutorial asks for an undo after the first push. */
	@Test
	public void undoTakesBackAPushAndRestartReloadsTheLevel() {
		final GameRenderer gr = newGame(phone);
		Game game = openLevel(gr, 2);
		walk(gr, Keys.UP, 1);
		assertEquals("[3,3, 4,9]", blockCells(gr).toString());
		tapButton(gr, "butUndo");
		frames(gr, 60);
		assertEquals("[3,3, 5,9]", blockCells(gr).toString());
		assertEquals("[6, 9]", Arrays.toString(playerCell(gr)));
		tapButton(gr, "butRestart");
		until(gr, 600, () -> gr.getScene() != game);
		assertTrue(gr.getScene() instanceof Game);
		assertEquals(2, Data.numLevel);

		// In each style a Game gives back on leaving what it took from the GPU, and so does a push
		// taken back. The second restart runs at 250 frames a second: the gate still opens.
		for (int style = 0; style < 7; style++) {
			restart(gr, style);
			int held = glObjects;
			walk(gr, Keys.UP, 1);
			tapButton(gr, "butUndo");
			frames(gr, 60);
			delta = 1 / 250f;
			try {
				restart(gr, style);
				Object gate = get(gr.getScene(), "gate");
				until(gr, 1500, () -> !(boolean) get(gate, "black"));
			} finally {
				delta = FRAME;
			}
			assertEquals("style " + style, held, glObjects);
		}
	}

	private static void restart(GameRenderer gr, int style) {
		Game.preNumStyle = style + 1;
		Game game = game(gr);
		tapButton(gr, "butRestart");
		until(gr, 1500, () -> gr.getScene() != game);
		frames(gr, 120);
	}

	/**
	 * Level 3 moves a block for free; with no hints the popup asks the store; a paid purchase shows
	 * in the live Game, after LevelScene and after a Game; ten restarts bring the "use hints?" popup.
	 */
	@Test
	public void hintsMoveBlocksAndAreBoughtAndThePurchaseReachesTheLiveGame() {
		final GameRenderer gr = newGame(phone);
		Data.countHint = 0;
		Game game = openLevel(gr, 3);
		hintDrag(gr, blockAt(gr, 5, 4), 2, 9); // the tutorial's relocation of the block at 5,4
		assertEquals("[2,9, 5,7]", blockCells(gr).toString());
		assertEquals(0, Data.countHint);
		for (int row = 0; row < 3; row++) {
			tapButton(gr, "butHint"); // no hints: the buy popup
			frames(gr, 30);
			tap(gr, 500, 385 - 80 * row);
			frames(gr, 30);
		}
		assertEquals(Arrays.asList("buy " + BillingData.CONSUMABLE_SKU[0], "buy " + BillingData.CONSUMABLE_SKU[1], "buy "
				+ BillingData.CONSUMABLE_SKU[2]), phone.asked);
		gr.mBillingManager.consumablePurchase(BillingData.CONSUMABLE_SKU[1]);
		assertEquals("20", text(game, "labelCountHint"));
		hintDrag(gr, blockAt(gr, 5, 7), 5, 9);
		assertEquals("[2,9, 5,9]", blockCells(gr).toString());
		assertEquals(20, Data.countHint); // free on level 3

		frames(gr, 240); // won: on to level 4
		tapButton(gr, "butNextLevel");
		until(gr, 600, () -> gr.getScene() != game);
		Data.refreshLevel = 9;
		final Game level4 = game(gr);
		tapButton(gr, "butRestart");
		until(gr, 600, () -> gr.getScene() != level4);
		assertEquals(0, Data.refreshLevel);
		frames(gr, 60);
		tap(gr, 620, 220); // "use hints?": yes
		frames(gr, 30);
		tap(gr, 500, 385);
		assertEquals("buy " + BillingData.CONSUMABLE_SKU[0], phone.asked.get(3));
		gr.mBillingManager.consumablePurchase(BillingData.CONSUMABLE_SKU[2]);
		assertEquals("70", text(gr.getScene(), "labelCountHint"));
	}

	/**
	 * Scrolling, rooms and dark levels, wherever they are among 1-100. The Game draws through its
	 * camera offset realDeltaYCamera (GameRenderer resets the shared camera every frame).
	 */
	@Test
	public void theCameraDriftsOnScrollingLevelsStepsOnRoomLevelsAndDarkLevelsGoDark() {
		int scrolling = findLevel("a scrolling board", n -> level(n).getSpeedCameraMove() > 0);
		GameRenderer gr = newGame(phone);
		openLevel(gr, scrolling);
		frames(gr, 60);
		assertEquals(0, (float) get(gr.getScene(), "realDeltaYCamera"), 0);
		bump(gr, Keys.DOWN); // the first move starts the clock
		frames(gr, 60);
		assertTrue((float) get(gr.getScene(), "realDeltaYCamera") < 0);

		final int rooms = findLevel("rooms and a walk into the second one", n -> level(n).getCountAddedRoom() > 0
				&& route(matrix(n), blockCells(matrix(n)), start(matrix(n)), secondRoom(n)) != null);
		openLevel(gr, rooms);
		walkTo(gr, secondRoom(rooms));
		frames(gr, 30);
		assertEquals((int) get(gr.getScene(), "deltaYRoomMatrix"), (float) get(gr.getScene(), "realDeltaYCamera"), 0);

		int dark = findLevel("a dark board", n -> level(n).getBlack() && level(n).getMaxTime() == 0);
		openLevel(gr, dark);
		assertTrue((boolean) get(gr.getScene(), "blackLevel")); // Game draws the dark around the player
	}

	/** Cells above the first room's top row (rows counted from the bottom, as Game does). */
	private static Predicate<int[]> secondRoom(int n) {
		int h = matrix(n).length, added = level(n).getCountAddedRoom();
		int visible = (h + added - 2) / (added + 1);
		return c -> h - 1 - c[0] > visible;
	}

	/**
	 * A reward level's first win gives 3 hints and its popup's Rate opens the store page; the exit
	 * dialog stays or leads to the level list.
	 */
	@Test
	public void exitDialogAndRewardPopup() {
		final GameRenderer gr = newGame(phone);
		Data.rate = false;
		int reward = findLevel("a reward level without rooms or scrolling", n -> (n == 7 || n > 7 && (n - 5) % 7 == 0)
				&& level(n).getCountAddedRoom() == 0 && level(n).getSpeedCameraMove() == 0);
		Game game = openLevel(gr, reward);
		Data.countHint = 100;
		int moved = winByHints(gr);
		assertEquals(100 - moved + 3, Data.countHint);
		assertTrue(Data.freeHint);
		frames(gr, 300); // 2 s more on a dark level
		tapButton(gr, "butNextLevel"); // opens the reward popup first
		frames(gr, 60);
		assertTrue(gr.getScene() == game);
		tap(gr, 620, 220); // Rate
		assertEquals("openUrl https://play.google.com/store/apps/details?id=com.ant.pushpull", phone.asked.get(phone.asked
				.size() - 1));
		assertTrue(Data.rate);
		frames(gr, 60);
		tapButton(gr, "butNextLevel");
		until(gr, 600, () -> gr.getScene() != game);
		assertEquals(reward + 1, Data.numLevel);

		frames(gr, 120);
		key(gr, Keys.Q); // the exit dialog: stay
		frames(gr, 30);
		tap(gr, 380, 220);
		frames(gr, 60);
		assertTrue(gr.getScene() instanceof Game);
		key(gr, Keys.Q); // and leave
		frames(gr, 30);
		tap(gr, 620, 220);
		until(gr, 600, () -> gr.getScene() instanceof LevelScene);
	}

	@Test
	public void pauseSavesAndResumeRestoresTheAssetsBehindTheWaitLabel() {
		final GameRenderer gr = newGame(phone);
		openLevel(gr, 1);
		Data.countHint = 7;
		gr.pause();
		assertEquals(7, Gdx.app.getPreferences("prefs").getInteger("countHint"));
		Texture.invalidateAllTextures(Gdx.app); // the GL context is lost in the background
		gr.resume();
		frames(gr, 1);
		assertTrue(ManagerResources.resume);
		Object restorer = get(gr, "mManagerResources");
		assertTrue(text(restorer, "textWait").startsWith(Language.GR_WAIT));
		until(gr, 600, () -> !ManagerResources.resume);
		gr.globalMessage("true");
		walk(gr, Keys.UP, 1); // the Game goes on
	}

	@Test
	public void progressPersistsAcrossStarts() {
		GameRenderer gr = newGame(phone);
		until(gr, 3000, () -> gr.getScene() instanceof Menu);
		Data.maxNumberLevel = 3;
		Data.COUNT_LEVEL_STAR_LIST.set(0, 3);
		Data.COUNT_LEVEL_STAR_LIST.set(1, 1);
		Data.countHint = 4;
		gr.pause(); // the app goes to the background and is closed there
		final GameRenderer again = startAgain(phone);
		LevelScene list = levelList(again);
		assertEquals("4", text(list, "labelTotalStars"));
		assertEquals(4, Data.countHint);
		List<Rectangle> plates = get(list, "rectLevelList");
		tapMiddle(again, plates.get(3)); // level 4 stays locked
		frames(again, 30);
		assertTrue(again.getScene() == list);
		tapMiddle(again, plates.get(2));
		until(again, 600, () -> again.getScene() instanceof Game);
		assertEquals(3, Data.numLevel);
	}
}
