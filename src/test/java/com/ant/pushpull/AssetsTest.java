package com.ant.pushpull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ant.pushpull.scenes.Game;
import com.ant.pushpull.scenes.LevelScene;
import com.ant.pushpull.scenes.Menu;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.audio.OggInputStream;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Region;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/** The assets under src/main/assets hold every file, region and frame the code asks for. */
public class AssetsTest {

	private static AtlasRegion mark;
	private static final AtlasRegion[] MARKS = new AtlasRegion[1];

	@BeforeClass
	public static void startBackend() {
		GameTestSupport.start();
		SoundManager.initMusic(SoundManager.NUMBER_MUSIC_FILE);
		mark = new AtlasRegion(new Texture(1, 1, Pixmap.Format.RGBA8888), 0, 0, 1, 1);
	}

	/**
	 * Marks every region field, runs one loader, then checks each field it assigned (the others get
	 * their values back): a single
	 * region must exist, an array must be non-empty with frames at index 0..n-1. "name:n" asks for
	 * at least n frames, "name=n" for exactly n.
	 */
	private static void step(Resources res, Runnable loader, String counts) throws Exception {
		List<Field> fields = new ArrayList<Field>();
		List<Object> before = new ArrayList<Object>();
		for (Field f : Resources.class.getFields()) {
			if (f.getType() == AtlasRegion.class || f.getType() == AtlasRegion[].class) {
				fields.add(f);
				before.add(f.get(res));
				f.set(res, f.getType().isArray() ? MARKS : mark);
			}
		}
		loader.run();
		int assigned = 0;
		for (int k = 0; k < fields.size(); k++) {
			Field f = fields.get(k);
			Object v = f.get(res);
			if (v == mark || v == MARKS) {
				f.set(res, before.get(k)); // not this loader's field
				continue;
			}
			assigned++;
			assertNotNull(counts + ": missing region for " + f.getName(), v);
			if (v instanceof AtlasRegion[]) {
				AtlasRegion[] frames = (AtlasRegion[]) v;
				assertTrue(counts + ": no frames for " + f.getName(), frames.length > 0);
				for (int i = 0; frames.length > 1 && i < frames.length; i++) {
					assertEquals(f.getName() + " frame order", i, frames[i].index);
				}
			}
		}
		assertTrue(assigned > 0);
		for (String c : counts.trim().split("\\s+")) {
			if (!c.matches("\\w+[:=]\\d+")) continue; // the first word names the step
			String[] p = c.split("[:=]");
			int n = ((AtlasRegion[]) Resources.class.getField(p[0]).get(res)).length;
			if (c.contains("=")) assertEquals(counts + ": " + p[0], Integer.parseInt(p[1]), n);
			else assertTrue(counts + ": " + p[0] + " has " + n, n >= Integer.parseInt(p[1]));
		}
	}

	private static void size(AtlasRegion r, int w, int h) {
		assertEquals(r.name + " width", w, r.getRegionWidth());
		assertEquals(r.name + " height", h, r.getRegionHeight());
	}

	@Test
	public void everyAtlasHoldsTheRegionsAndFramesTheCodeReads() throws Exception {
		final Resources res = new Resources();
		step(res, () -> {
			res.load();
			res.getManager().finishLoading();
			res.loadCompleted();
		}, "base texPopup:5 texBlack:3 texHero:7 texPlateHero:7 texStep:2");
		step(res, res::loadMenu, "menu texMusic:4 texPlay:2 texSound:4 texPush:5 texPlayer:4");
		step(res, res::loadLevelScene,
				"levelScene texLinePoint:2 texNumber=10 texLocked:2 texNoADS:2 texRandomOrSelectHero:2 texUndo:2");
		step(res, res::loadGame, "game texHint:3 texRestart:2 texUndo:2 texUndoPic:3 texWin:3 texWinStar:2 texKey:3"
				+ " texWinMenu:4 texWinRestart:2 texNumber=10 texBack:2 texOneWayPlate:2");
		step(res, res::loadTutorial, "tutorial texTutorial:2");
		assertNotNull(res.texAlpha);
		assertNotNull(res.texMask);
		assertNotNull(res.texText);

		// styleCounts[n]: what Data.numStyle n needs from its pack (BlockMove, BlockStatic,
		// BlockTarget, Player, Game's win screen); loadStyle maps n to gfx/style{k}.pack.
		String[] styleCounts = { "texBlock:4 texMove:2 texMoveGo:2 texMoveShadow:2 texWinInStyle:5",
				"texBlock:2 texPlayerLight:2", "texBlock:2 texMove:2 texMoveShadow:2 texTarget:2",
				"texTargetDone:3 texPlayer:2 texWinInStyle:2", "texBlock:2 texMove:3 texWinInStyle:2",
				"texBlock:2 texMove:2 texTarget:6 texPlayer:4 texWinInStyle:2", "texBlock:2 texMove:2 texWinInStyle:2" };
		try {
			for (int s = 0; s < 7; s++) {
				final int style = s;
				Data.numStyle = s;
				step(res, () -> res.loadStyle(style), "style" + s + " " + styleCounts[s]);
				size(res.texBlock[0], 75, 75);
				size(res.texMove[0], 75, 75);
				size(res.texTarget[0], 75, 75);
				if (s == 3 || s == 5) assertTrue(res.texUnderwater.length > 0);
				res.unloadStyle(s);
			}
		} finally {
			Data.numStyle = 0;
		}

		// sizes the layout is computed from
		size(res.texPopup[0], 544, 340);
		size(res.texPopup[1], 150, 80);
		size(res.texPopup[2], 160, 80);
		size(res.texPopup[3], 450, 80);
		size(res.texPopup[4], 72, 50);
		for (AtlasRegion r : res.texPlateHero) {
			size(r, res.texPlateHero[0].getRegionWidth(), res.texPlateHero[0].getRegionHeight());
		}
		for (AtlasRegion r : res.texGate) size(r, 75, 75);
		size(res.texMusic[0], res.texMusic[2].getRegionWidth(), res.texMusic[2].getRegionHeight());
		size(res.texSound[0], res.texSound[2].getRegionWidth(), res.texSound[2].getRegionHeight());
		assertEquals(235, res.texPlay[0].getRegionWidth());
		size(res.texWin[0], 1024, 600);
		size(res.texPlateMenu, 75, 75);
		size(res.texOneWayPlate[0], 75, 75);
	}

	private static TextureAtlasData atlas(String name) {
		return new TextureAtlasData(Gdx.files.internal("gfx/" + name + ".pack"), Gdx.files.internal("gfx"), false);
	}

	private static Region region(TextureAtlasData atlas, String name, int index) {
		for (Region r : atlas.getRegions()) {
			if (r.name.equals(name) && r.index == index) return r;
		}
		throw new AssertionError(name + index);
	}

	private static int centre(Pixmap page, Region r) {
		return page.getPixel(r.left + r.width / 2, r.top + r.height / 2);
	}

	/**
	 * Dark levels stretch `black` over the board with linear filtering, so the page stays opaque
	 * black one texel around each of them. Hero k (location_hero[k], style{k}.pack) has a colour of
	 * its own, not the targets' green nor the keyholes' purple, and the game draws it in that colour.
	 */
	@Test
	public void theDarknessIsSolidAndEachHeroHasItsOwnColour() {
		TextureAtlasData base = atlas("base");
		Pixmap page = new Pixmap(Gdx.files.internal("gfx/base.png"));
		for (int i = 0; i < 3; i++) {
			Region r = region(base, "black", i);
			for (int x = Math.max(0, r.left - 1); x <= Math.min(page.getWidth() - 1, r.left + r.width); x++) {
				for (int y = Math.max(0, r.top - 1); y <= Math.min(page.getHeight() - 1, r.top + r.height); y++) {
					boolean edge = x < r.left || y < r.top || x == r.left + r.width || y == r.top + r.height;
					if (edge) assertEquals("black " + i + " at " + x + "," + y, 0x000000ff, page.getPixel(x, y));
				}
			}
		}
		Set<Integer> colours = new HashSet<Integer>();
		Pixmap game = new Pixmap(Gdx.files.internal("gfx/game.png"));
		colours.add(centre(game, region(atlas("game"), "key", 0)));
		game.dispose();
		for (int k = 0; k < 7; k++) {
			TextureAtlasData style = atlas("style" + k);
			Pixmap stylePage = new Pixmap(Gdx.files.internal("gfx/style" + k + ".png"));
			int hero = centre(page, region(base, "location_hero", k));
			assertTrue("hero " + k, colours.add(hero) && hero != centre(stylePage, region(style, "must_stay", 0)));
			assertEquals("hero " + k + " in the game", hero, centre(stylePage, region(style, "player", 0)));
			stylePage.dispose();
		}
		page.dispose();
	}

	@Test
	public void soundsAndMusicAreOggVorbis() throws Exception {
		Resources res = new Resources();
		res.load();
		res.getManager().finishLoading();
		res.loadCompleted();
		List<String> files = new ArrayList<String>();
		for (String name : res.getManager().getAssetNames()) {
			if (name.endsWith(".ogg")) files.add(name);
		}
		files.add("sounds/fon_music_" + Data.numMusic + ".ogg");
		assertEquals(21 + 3, files.size());
		for (String name : files) {
			OggInputStream ogg = new OggInputStream(Gdx.files.internal(name).read());
			assertTrue(name, ogg.getChannels() > 0 && ogg.getSampleRate() > 0);
			assertTrue(name, ogg.read(new byte[4096]) > 0);
			ogg.close();
		}
	}

	@Test
	public void starBurstsEndWhileSmokeAndBubblesGoOn() {
		String[] names = { "star", "smoke", "bubbles", "bubbles_box" };
		boolean[] completes = { true, false, false, true };
		for (int i = 0; i < names.length; i++) {
			ParticleEffect effect = new ParticleEffect();
			effect.load(Gdx.files.internal("particle/" + names[i] + ".p"), Gdx.files.internal("particle"));
			effect.start();
			for (int t = 0; t < 300; t++) effect.update(GameTestSupport.FRAME);
			assertEquals(names[i], completes[i], effect.isComplete());
			effect.dispose();
		}
	}

	/** Preloader, Menu, Play, LevelScene, level 1, then Game once per style through Restart. */
	@Test
	public void everyScreenFindsItsAssets() {
		final GameRenderer gr = GameTestSupport.newGame(new DesktopLauncher());
		assertNotNull(gr.getFont(0)); // fonts/comic.ttf
		GameTestSupport.until(gr, 3000, () -> gr.getScene() instanceof Menu);
		GameTestSupport.frames(gr, 240);
		GameTestSupport.tap(gr, 512, 200); // Play: x 510..515 is under the button wherever it is pushed
		GameTestSupport.until(gr, 1500, () -> gr.getScene() instanceof LevelScene);
		GameTestSupport.frames(gr, 240);
		Data.maxNumberStyle = 6;
		Data.autoStyle = true; // each new Game takes the next style
		Data.numStyle = 6;
		GameTestSupport.tap(gr, 140, 370); // level 1, the first plate
		GameTestSupport.until(gr, 1500, () -> gr.getScene() instanceof Game);
		for (int style = 0; style < 7; style++) {
			final Object game = gr.getScene();
			assertEquals(style, Data.numStyle);
			GameTestSupport.frames(gr, 240); // past the gate and the 1.3 s before the board shows
			if (style == 6) break;
			GameTestSupport.tap(gr, 1010, 585); // Restart, at the top right
			GameTestSupport.until(gr, 600, () -> gr.getScene() != game);
		}
		assertTrue(gr.getScene() instanceof Game);
	}
}
