/*
 * Runs one level of a grid block-pushing puzzle as a libGDX scene. The constructor picks the level
 * and visual style, builds the board from a level matrix, creates labels and buttons, and
 * registers itself and the buttons on an InputMultiplexer. Each frame, present() first calls
 * update(), which turns the static direction flags set by swipes or arrow keys into
 * checkUp/Down/Left/Right moves and advances the timers, the hint animation and the camera.
 * present() then draws the board, side plates, popups, tutorial and win screen in a fixed layering
 * order. Undo snapshots, hint drag-and-drop, switch targets and star pickups all work on the
 * shared moveList, staticBlockList and targetList. When the level is solved, checkEndLevel records
 * progress in Data, and the end buttons close the gate and call setScene, which builds a new Game
 * or a LevelScene.
 */
package com.ant.pushpull.scenes;

import com.ant.pushpull.AnimatedFrame;
import com.ant.pushpull.BillingData;
import com.ant.pushpull.Data;
import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.Resources;
import com.ant.pushpull.Scene;
import com.ant.pushpull.ScreenManager;
import com.ant.pushpull.SoundManager;
import com.ant.pushpull.buttons.Button;
import com.ant.pushpull.interfaces.IAnimationEndListener;
import com.ant.pushpull.interfaces.IBillingEvent;
import com.ant.pushpull.interfaces.IButton;
import com.ant.pushpull.objects.BackAnim;
import com.ant.pushpull.objects.Blesk;
import com.ant.pushpull.objects.BlockMove;
import com.ant.pushpull.objects.BlockStatic;
import com.ant.pushpull.objects.BlockTarget;
import com.ant.pushpull.objects.Gate;
import com.ant.pushpull.objects.Levels;
import com.ant.pushpull.objects.Player;
import com.ant.pushpull.objects.PlayerImage;
import com.ant.pushpull.objects.Snow;
import com.ant.pushpull.objects.Star;
import com.ant.pushpull.objects.StringText;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

/**
 * Game is added to the multiplexer before any button, and every one of its handlers returns false,
 * so each touch also reaches the buttons after Game has handled it.
 */
public class Game extends Scene implements InputProcessor {

	/**
	 * draggedForPush is the swipe length in screen units that selects a direction. speedRay is the
	 * rotation of the win rays in degrees per second. countSnow is how many Snow objects the YETI
	 * style creates.
	 */
	private final int draggedForPush = 40, speedRay = 8, countSnow = 200;
	private final int speedStar = 3;
	private IBillingEvent billingEvent;
	/**
	 * speedPopup is the popup scale rate per second: opening from 0 to 1 takes half a second, and
	 * closing runs at double the rate. speedDrop is the fall speed of the water drop on the win
	 * screen, in pixels per second.
	 */
	private final int widthPlateMenu = 75, yUndoAndHint = 275, speedPopup = 2, yButArrow = 212, speedDrop = 200;
	private final int xMenuMeters = 952, xMenuDone = 957, xNumTime = -8;
	private final int yTimeAndMeters = 466, yStarsAndDone = 241;
	private final int speedAnimElectroWin = 40;

	private final int widthTimeAndMeters = 80;
	private final int xCountHint = 897, yCountHint = 299;
	/**
	 * The real buy popup and the exit popup rest at x 0 and start 900 pixels to the left; sliding
	 * in at 3000 per second, they arrive in 0.3 s.
	 */
	private final int xStartRealBuyPopup = -900, speedXRealBuyPopup = 3000;
	private final int xRealBuyHint = 290, yRealBuyHint = 363;
	private final int xCloseRealBuyPopup = 390, yCloseRealBuyPopup = 245;
	/**
	 * The four top plates start 200 pixels above their place and slide down at 200 per second, so
	 * they settle after one second; labels are drawn only once they have settled.
	 */
	private final int speedDeltaYPlateKmMin = 200;
	/**
	 * Motion values for the tutorial hand: the upward swipe in stage tutordragged travels
	 * maxDeltaTutorial (80) pixels, starting at speed 100 and accelerating each frame.
	 */
	private final int maxDeltaTutorial = 80, startSpeedTutorial = 100, deltaXHand = 7, deltaYHand = 50;
	/**
	 * In stage tutorRelocation2 the hand travels maxDeltaTutorialX by maxDeltaTutorialY pixels,
	 * from (381, 107) to (806, 362).
	 */
	private final int xTutorial = 770, yTutorial = 230, maxDeltaTutorialX = 425, maxDeltaTutorialY = 255;
	/**
	 * Stage ids stored in the tutorial field; 0 means no tutorial. presentTutorial has no case for
	 * the value 10, which is used to end the time-level stage.
	 */
	private final int tutordragged = 1, tutorUndo = 2, tutorAllDragged = 3, tutorRelocation = 4, tutorTimeLevel = 5,
			tutorRelocation2 = 6;

	/**
	 * Seconds that must build up in the static timeADS before the constructor shows another
	 * interstitial.
	 */
	private final int minTimeADS = 70;
	/**
	 * Undo depth: ListBack drops the oldest snapshot once more than 30 are stored.
	 */
	private final int maxCountStepsBack = 30;

	/**
	 * speedSnowman is the wobble rate on the win screen. speedMeters is the fraction of
	 * speedPlayer used for the meter count-up. scaleSmallStar is the size at which the first two
	 * win stars settle.
	 */
	private final float speedSnowman = 0.05F, speedMeters = 0.5F, scaleSmallStar = 0.82F;
	/**
	 * timeBeforeScaleStar delays the win stars by 0.5 s. startTimerToEndGame is the pause between
	 * solving the level and the win screen; checkEndLevel sets it to 2 on dark levels.
	 * timeBeforeBuyPopup delays the hint buy popup.
	 */
	private float timeBeforeScaleStar = 0.5F, startTimerToEndGame = 0.5F, timeBeforeBuyPopup = 0.7F;
	private final int minVisiblePixelUp = 3;

	/**
	 * timeWhileMetersAndSeconds and timeBeforeStart both become -10 once their phase is over;
	 * other code tests that exact value to know the phase has ended.
	 */
	private float xDrop = 485, yDrop = 145, timeWhileMetersAndSeconds = 1.2F, timeCarLight = -0.5F, timeBeforeStart = 1.3F;
	private float speedTutorial = 100, scaleTutorialHand = 1, timeBeforeTutorial = 5, timeTutorialLevelTime = 3;
	private float timeTutorialNoHint = 0.6F;
	/**
	 * deltaYCamera is the target vertical camera offset. realDeltaYCamera is the offset actually
	 * applied, which update() moves toward the target or, on scrolling levels, keeps lowering.
	 */
	private float speedUnderWaterEffect = 0.3F, deltaYPlateKmMin = 200, alphaRealBuyPopup = 1, realDeltaYCamera, deltaYCamera = 0;
	private final int xPlateKmAndDone = 1044, xPlateMinAndStars = -20, yPlateKmMin = 415;
	private final int speedCamera = 2000;

	private final int xNumStars = -11;

	/**
	 * Static, so the count carries over from one Game to the next and the ad interval spans
	 * restarts and level changes.
	 */
	public static float timeADS;

	private long idSound;
	private float touchDownX, touchDownY, touchDraggedX, touchDraggedY, touchUpX, touchUpY;
	/**
	 * noomRoom is the index of the room the camera shows. numMoveBox is the block found by the
	 * last direction check. selectMoveListId is the block being dragged in hint mode. moveSwitch
	 * is the last counted number of switch blocks on key targets. stayBlock is the number of
	 * filled plain targets.
	 */
	private int speedPlayerSlow = 300, speedPlayerFast = 500, hour, min, sec, noomRoom, stopSnowman, selectMoveListId, deltaXMatrix,
			deltaYMatrix, moveSwitch, deltaYRoomMatrix, countAllStars, stayBlock = 0;
	/**
	 * Cell size in pixels for the current board. It is public static, so it is shared by every
	 * instance and readable from other classes.
	 */
	public static float widthBox;
	/**
	 * realHeightMatrix is the full row count. heightVisibleScreenMatrix is the number of rows that
	 * fit on one screen when the level is split into rooms.
	 */
	private int realHeightMatrix, heightVisibleScreenMatrix, widthMatrix, numMoveBox, box, wall, meters, deltaYDone;
	private int drScaleSnowman = 1, speedCameraMove, countActiveMoveBlock;

	/**
	 * Direction multipliers of +1 or -1 that flip when an oscillation reaches its limit.
	 */
	private int dralphaWinBattery = 1;
	private int drTutdeltaArrows = 2;
	private int drHand = 1, deltaYADS = 50, drCamera = 1;

	/**
	 * buyPopup is the hint shop invitation that gameFalse opens after ten restarts; realBuyPopup
	 * is the purchase list itself.
	 */
	private boolean buyPopup = false;
	private boolean particle = true;

	private ArrayList<Snow> snowList = new ArrayList<Snow>();
	/**
	 * One rectangle per matrix cell. It serves as the drop grid in hint mode and as the mask for
	 * the dark overlay, where a rectangle moved to (-200, -200) leaves its cell undimmed.
	 */
	private ArrayList<Rectangle> rectList = new ArrayList<Rectangle>();
	private ArrayList<BlockStatic> staticBlockList = new ArrayList<BlockStatic>();
	/**
	 * Static blocks from cases 6 to 9 and 26 to 29; they are appended to staticBlockList after the
	 * board is built, so they come last in that list.
	 */
	private ArrayList<BlockStatic> staticMoveBlockList = new ArrayList<BlockStatic>();
	private ArrayList<BlockTarget> targetList = new ArrayList<BlockTarget>();
	private ArrayList<BlockMove> moveList = new ArrayList<BlockMove>();
	/**
	 * Flat undo store of block snapshots: each step adds one entry per block in moveList, so a
	 * step spans moveList.size() entries.
	 */
	private ArrayList<BlockMove> moveListBack = new ArrayList<BlockMove>();
	/**
	 * The undo lists are parallel: one Player copy, one angle and, on levels with rooms, one
	 * camera offset per stored step.
	 */
	private ArrayList<Player> playerBackList = new ArrayList<Player>();
	private ArrayList<Integer> playerAngleBackList = new ArrayList<Integer>();
	private ArrayList<Star> starList = new ArrayList<Star>();
	private ArrayList<Integer> roomList = new ArrayList<Integer>();

	private String zeroMin, zeroSec;

	/**
	 * Static so they survive the scene swap. preNumStyle holds a style number plus one, so that 0
	 * can mean no pending style.
	 */
	public static int speedPlayer, preNumStyle;

	/**
	 * xCell and yCell are pixel cursors used while building the board; scale is widthBox divided
	 * by Data.baseSize and resizes speeds and effects.
	 */
	private float deltaScaleSnowman, xCell, yCell, realMeters, scale, deltaArrows, scaleNewLOcation;
	private float dropCenterX, dropCenterY, deltaHintDraggedX, deltaHintDraggedY;
	private float startPositionHintX, startPositionHintY, realstartPositionHintX, realstartPositionHintY, speedHintPositionX,
			speedHintPositionY;
	private float timeHintMoveblockSetPosition;
	private float randomTimeSnowman, xRealBuyPopup, timeLevel, timeDrop, timeTutorialHand, scaleStar;
	private float alphaTutorial, deltaTutorialX, deltaTutorialY, deltaTutorial, deltaAngleRay;

	private float alphaWinBattery;

	/**
	 * Static direction flags shared with the input handlers; nextLevel is read by the next Game's
	 * constructor to decide whether to advance the level.
	 */
	public static boolean up, right, left, down, nextLevel, restart;

	/**
	 * preNewLocation and preFreeHint mark popups waiting for the end screen; newLocation and
	 * freeHint mean those popups are open.
	 */
	private boolean preNewLocation, newLocation, checkContinueMove, stopTimer, startTimer, freeHintDraw;
	private boolean setNewPositionMoveBlock, hintMoveblockSetPosition, hintTouchDragged;
	private boolean back, hint, black, refresh, startHint, doubleHint, und, undo, goStatic, blackLevel;
	/**
	 * preRestartLevel, preNextLevel and preLevelScene store the end-screen choice made while a
	 * pending popup was shown, and run it when that popup closes.
	 */
	private boolean preRestartLevel, preNextLevel, startNextLevel, preLevelScene, startLevelScene, preExit, exitPopupOpen;
	private boolean endLevel, metersPlus, scaleStarBack, tutorialNomove, scaleTutorialHandBool, electro,
			preFreeHint, freeHint, star1, star2, star3, carBuldoserWinLight;

	private Button butUndo, butBack, butRestart, butHint, butNextLevel, butLevelScene, butRestartLevel;
	private Levels level;
	private int[][] matrix;
	private int numLocation;

	private Label labelStars, labelCountHint, labelMeters, labelTimeStar, labelYouGot3FreeHint;
	private Label labelDone, labelRealBuyHint5, labelRealBuyHint20, labelRealBuyHint50, labelUseHint;
	private Label labelRate, labelExit, endLevelLabelTime, endLevelLabelMeters, labelNewHero, label3FreeHint;
	private StringText stringText;
	private int butBuyPopup;

	private BackAnim animBack;
	private AnimatedFrame mAnimSnowman;

	private int tutorial, countStar, countArrowsTutorial;

	private Resources res;
	private InputMultiplexer inputMultiplexer;
	private Color color;
	private BlockStatic staticBlock;
	private BlockTarget target;
	private Player player, playerBack;
	private Star star;
	private BlockMove move, moveBack;
	private Rectangle rect;
	private Snow snow;
	private SpriteBatch batch;
	private float startCameraX, startCameraY;
	private GameRenderer gr;

	private Gate gate;
	private PlayerImage playerImage;

	private float scaleWin, scaleWinRay, scaleWinStyle, scaleWinLightCarAndBuldoser;
	private int deltaXWinLightBuldoser;
	private int deltaYWinLightBuldoser, deltaXWinLightBuldoser2, deltaYWinLightBuldoser2;
	private boolean scaleBack, scaleBack2;
	private float scalePopup;

	private ParticleEffect pEffectParticle1, pEffectParticle2, pEffectParticle3;

	private int deltaAngleCar;
	private float scaleAlphaBlack;
	private boolean realBuyPopup;

	private AnimatedFrame mAnimElectroWin;
	private Blesk blesk;
	private float timeElectro;

	private AnimatedFrame mAnimUnderWater;

	public Game(GameRenderer gameRenderer) {
		super(gameRenderer);
		gr = gameRenderer;
		res = gr.getResources();
		batch = new SpriteBatch();
		// The batch holds its own copy of the projection, so changeCameraPosition has to reset it
		// after every camera move.
		batch.setProjectionMatrix(gr.getCamera().combined);

		// ///////////INPUT PROCESSOR
		inputMultiplexer = new InputMultiplexer();
		// Buttons are appended after this call, in createButton and later in checkEndLevel, so
		// Game always sees an event first.
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Catching the back key sends it to keyDown, which treats it like the on-screen back
		// button instead of letting the app exit.
		Gdx.input.setCatchBackKey(true);

		// The start position is saved so that setScene and presentWin can return the camera after
		// room scrolling or level scrolling has moved it.
		startCameraX = gr.getCamera().position.x;
		startCameraY = gr.getCamera().position.y;

		res.loadGame();

		gate = new Gate(gr);
		animBack = new BackAnim(gr);

		// The previous Game set nextLevel before calling setScene(1). After the last level the
		// count wraps to level 1.
		if (nextLevel) {
			Data.numLevel++;
			if (Data.numLevel > Data.countAllLevel) {
				Data.numLevel = 1;
			}
		}

		gate.setBlack();
		gate.setOpen();

		// A style unlocked at the end of the last level takes priority; for example, preNumStyle 3
		// selects style 2. Otherwise, with autoStyle on, each new Game moves to the next unlocked
		// style, wrapping from maxNumberStyle back to 0.
		if (preNumStyle != 0) {
			Data.numStyle = preNumStyle - 1;
		} else if (Data.autoStyle) {
			Data.numStyle++;
			if (Data.numStyle > Data.maxNumberStyle) {
				Data.numStyle = 0;
			}
		}

		// Level 3 always uses style 0, and its relocation tutorial draws the mAnimSnowman
		// animation made here from res.texMove.
		if (Data.numLevel == 3) {
			Data.numStyle = 0;
		}
		res.loadStyle(Data.numStyle);

		if (Data.numLevel == 3) {
			mAnimSnowman = new AnimatedFrame(res.texMove);
		}
		playerImage = new PlayerImage();

		// ////////////DATA FOR STYLES
		if (Data.numStyle == Data.BULDOSER) {
			scaleWinLightCarAndBuldoser = 0.5F;
			deltaXWinLightBuldoser = 23;
			deltaYWinLightBuldoser = 154;
			deltaXWinLightBuldoser2 = 175;
			deltaYWinLightBuldoser2 = 153;
		} else if (Data.numStyle == Data.CAR) {
			deltaAngleCar = 4;
		} else if (Data.numStyle == Data.BATTERY) {
			mAnimElectroWin = new AnimatedFrame(res.texElectroWin);
			timeElectro = (float) (Math.random() * 1F) + 0.6F;
		} else if (Data.numStyle == Data.BATISKAF || Data.numStyle == Data.WATER) {
			if (Data.numStyle == Data.BATISKAF) {
				speedUnderWaterEffect = 0.3F;
			}
			mAnimUnderWater = new AnimatedFrame(res.texUnderwater);
			mAnimUnderWater.setAnimation(speedUnderWaterEffect, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
		}
		// Order matters here: buildMatrixLevel sets level, widthBox and the lists. scale needs
		// widthBox; createLabel needs level and targetList. gameFalse scales the player speeds by
		// scale and fills labelDone.
		buildMatrixLevel();
		scale = widthBox / Data.baseSize;
		createLabel();
		createButton();

		// If a game track is already playing, it is stopped and the next track starts looping,
		// wrapping after the last one, so each new Game changes the music.
		if (SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_GAME[Data.numMusic])) {
			SoundManager.MusicFile.stop(SoundManager.MUSIC_GAME[Data.numMusic], true);
			Data.numMusic++;
			if (Data.numMusic == SoundManager.NUMBER_MUSIC_FILE) {
				Data.numMusic = 0;
			}
			SoundManager.MusicFile.setLooping(SoundManager.MUSIC_GAME[Data.numMusic], true);
			SoundManager.MusicFile.play(SoundManager.MUSIC_GAME[Data.numMusic]);
		}
		gameFalse();

		// One effect per win star. Effect 1 is also reused for star pickups during play.
		pEffectParticle1 = new ParticleEffect();
		pEffectParticle1.load(Gdx.files.internal("particle/star.p"), Gdx.files.internal("particle"));
		pEffectParticle1.scaleEffect(0.8F);

		pEffectParticle2 = new ParticleEffect();
		pEffectParticle2.load(Gdx.files.internal("particle/star.p"), Gdx.files.internal("particle"));
		pEffectParticle2.scaleEffect(0.8F);

		pEffectParticle3 = new ParticleEffect();
		pEffectParticle3.load(Gdx.files.internal("particle/star.p"), Gdx.files.internal("particle"));
		pEffectParticle3.scaleEffect(0.8F);

		// The listener refreshes the hint counter label from Data.countHint for each of the three
		// consumable SKUs; dispose removes it again.
		gr.mBillingManager.setBillingListener(billingEvent = new IBillingEvent() {
			@Override
			public void consumablePurchase(String sku) {
				if (sku.equals(BillingData.CONSUMABLE_SKU[0])) {
					labelCountHint.setText(Data.countHint + "");
				} else if (sku.equals(BillingData.CONSUMABLE_SKU[1])) {
					labelCountHint.setText(Data.countHint + "");
				} else if (sku.equals(BillingData.CONSUMABLE_SKU[2])) {
					labelCountHint.setText(Data.countHint + "");
				}
			}
		});

		// //////////////////////////////////////////////////////////////////////////////////
		// for ads

		if (Data.ads && Data.numLevel > 4) {
			gr.adsResolver.loadInterstitialAd();
			gr.adsResolver.initAdvt();

			if (timeADS >= minTimeADS && Data.numLevel > 5) {
				timeADS = 0;
				gr.adsResolver.showInterstitialAd();
				gr.adsResolver.setVisibleAdvt(true);
			}
		}
	}

	@Override
	public void update(float deltaTime) {
		// The ad clock stops at 70 s and waits there until the next Game shows an interstitial and
		// resets it.
		if (timeADS < minTimeADS && Data.ads) {
			timeADS += deltaTime;
		}
		// Level time runs from the first move until the level ends or a popup or restart stops it.
		if (!endLevel && startTimer && !stopTimer) {
			Data.timeTotalGame += deltaTime;
			timeLevel += deltaTime;
		} else if (endLevel && startTimerToEndGame > 0) {
			startTimerToEndGame -= deltaTime;
			right = false;
			left = false;
			up = false;
			down = false;

		}

		// The shown meters catch up with the real count at speedPlayer × 0.5 per second, for
		// example 250 per second at speed 500, and are clamped to meters.
		if (metersPlus) {
			realMeters += speedPlayer * deltaTime * speedMeters;
			if (realMeters > meters) {
				realMeters = meters;
				metersPlus = false;
			}
			if (labelMeters.getPrefWidth() > widthTimeAndMeters) {
				labelMeters.setFontScale(widthTimeAndMeters / labelMeters.getPrefWidth());
			}
			labelMeters.setText(((int) realMeters) + "");
		}

		// Player's static flags are all false once a step has finished; if a direction is still
		// held, another step is requested, so holding a swipe keeps the player moving.
		if (!Player.up && !Player.down && !Player.left && !Player.right && (up || down || left || right)) {
			checkContinueMove = true;
		}

		// The flag is raised by checkMoveSwitch or at build time and is consumed once here; every
		// static block that reports getMove() gets setGo().
		if (goStatic) {
			goStatic = false;
			for (int i = 0; i < staticBlockList.size(); i++) {
				if (staticBlockList.get(i).getMove()) {
					staticBlockList.get(i).setGo();
				}
			}
		}

		// The next step waits until the block last pushed has landed too: it can land a frame
		// after the player, and the checks compare exact cell positions.
		if (checkContinueMove && !moveList.get(numMoveBox).getMove()) {
			// Up stays allowed during the early tutorials, while tutorialNomove blocks the other
			// three directions.
			checkContinueMove = false;
			if (up) {
				checkUp();
			} else if (down && !tutorialNomove) {
				checkDown();
			} else if (left && !tutorialNomove) {
				checkLeft();
			} else if (right && !tutorialNomove) {
				checkRight();
			}
		}

		// Runs every frame, because targets stop animating only while a matching block sits on
		// them.
		checkAnimTarget();

		// animate the hinted block towards its start position
		if (hintMoveblockSetPosition) {
			// The speed is three times the remaining distance, so the block moves in a straight
			// line and reaches its cell in about a third of a second.
			moveList.get(selectMoveListId).setPosition(
					moveList.get(selectMoveListId).getX() - speedHintPositionX * deltaTime,
					moveList.get(selectMoveListId).getY() - speedHintPositionY * deltaTime);
			// stop when the position is reached or passed, or after a timeout
			timeHintMoveblockSetPosition += deltaTime;
			hintTouchDragged = true;
			// Passing the start position on either axis ends the slide, and the 0.4 s limit ends
			// it even when both speeds are zero and the block is already in place.
			if ((moveList.get(selectMoveListId).getX() < startPositionHintX && speedHintPositionX > 0)
					|| (moveList.get(selectMoveListId).getX() > startPositionHintX && speedHintPositionX < 0)
					|| (moveList.get(selectMoveListId).getY() < startPositionHintY && speedHintPositionY > 0)
					|| (moveList.get(selectMoveListId).getY() > startPositionHintY && speedHintPositionY < 0)
					|| (timeHintMoveblockSetPosition > 0.4F)) {
				// The block is snapped to the exact cell, because the switch and goal checks
				// compare exact coordinates.
				moveList.get(selectMoveListId).setPosition(startPositionHintX, startPositionHintY);
				hintMoveblockSetPosition = false;
				timeHintMoveblockSetPosition = 0;
				hintTouchDragged = false;
				hint = false;
				checkMoveSwitch();
				checkEndLevel();
			}
		}

		// Runs while the camera has not reached its target offset, or every frame on scrolling
		// levels.
		if (realDeltaYCamera != deltaYCamera || speedCameraMove > 0) {
			// On levels with rooms, the offset moves toward deltaYCamera at 2000 pixels per second
			// in direction drCamera, and is clamped so it never passes the target.
			if (level.getCountAddedRoom() > 0) {
				realDeltaYCamera += drCamera * speedCamera * deltaTime;
				if (realDeltaYCamera * drCamera > deltaYCamera * drCamera) {
					realDeltaYCamera = deltaYCamera;
				}
			} else if (speedCameraMove > 0 && !endLevel && startTimer && !stopTimer && !restart && !hint && !hintTouchDragged
					&& !realBuyPopup) {
				realDeltaYCamera -= speedCameraMove * deltaTime;
				// The level restarts when the camera has scrolled past the board; for example,
				// widthBox 60 with 20 rows gives a limit of -1080.
				if (realDeltaYCamera < -widthBox * (realHeightMatrix - 2)) {
					restart();
				}
			}
			// Labels are drawn in world coordinates, so they are moved with the camera to stay
			// fixed on screen.
			labelCountHint.setPosition(xCountHint, yCountHint + realDeltaYCamera);
			labelMeters.setPosition(xMenuMeters, yTimeAndMeters + realDeltaYCamera);
			labelTimeStar.setPosition(xNumTime, yTimeAndMeters + realDeltaYCamera);
			labelDone.setPosition(xMenuDone, yStarsAndDone + realDeltaYCamera);
			labelStars.setPosition(xNumStars, yStarsAndDone + realDeltaYCamera);
			labelRealBuyHint5.setPosition(xRealBuyHint, yRealBuyHint + realDeltaYCamera);
			labelRealBuyHint20.setPosition(xRealBuyHint, yRealBuyHint + realDeltaYCamera - 80);
			labelRealBuyHint50.setPosition(xRealBuyHint, yRealBuyHint + realDeltaYCamera - 160);

			changeCameraPosition(startCameraX, startCameraY + realDeltaYCamera);
		}
	}

	@Override
	public void present(float deltaTime) {
		// State is advanced before drawing, so each frame shows the result of this frame's moves.
		update(deltaTime);
		batch.begin();

		// bg
		for (int i = 0; i < 26; i++) {
			for (int j = 0; j < 15; j++) {
				batch.draw(res.texBgCell, i * 40 - 10, j * 40 + realDeltaYCamera);
			}
		}

		// Most styles tile 75-pixel background squares; BATTERY stretches one image over the
		// screen, and CAR draws no background here.
		if (Data.numStyle != Data.BATTERY && Data.numStyle != Data.CAR) {
			for (int i = 0; i < 14; i++) {
				for (int j = 0; j < 8; j++) {
					batch.draw(res.texBg, i * 75, j * 75 + realDeltaYCamera);
				}
			}
		} else if (Data.numStyle == Data.BATTERY) {
			batch.draw(res.texBg, 0, realDeltaYCamera, 1024, 600);
		}

		// WATER draws its animated overlay at half alpha below the board; the alpha is restored
		// after each tile so later draws are not faded.
		if (Data.numStyle == Data.WATER) {
			for (int i = 0; i < 7; i++) {
				for (int j = 0; j < 4; j++) {
					color = batch.getColor();
					color.a = 0.5F;
					batch.setColor(color);
					batch.draw(mAnimUnderWater.getKeyFrame(), i * 150, j * 150 + realDeltaYCamera);
					color.a = 1;
					batch.setColor(color);
				}
			}
		}

		// The board stays hidden for the first 1.3 s, while the gate opens.
		if (timeBeforeStart <= 0) {
			for (int i = 0; i < targetList.size(); i++) {
				targetList.get(i).present(batch, deltaTime);
			}
			for (int i = 0; i < staticBlockList.size(); i++) {
				staticBlockList.get(i).present(batch, deltaTime);
			}

			// In the CAR style the player is drawn under the blocks; in every other style it is
			// drawn above them.
			if (Data.numStyle == Data.CAR) {
				player.present(batch, deltaTime);
			}
			// On dark levels in hint mode this pass is skipped, so the blocks are drawn only in
			// the later pass, above the darkness.
			if (!hint || (hint && !blackLevel)) {
				for (int i = 0; i < moveList.size(); i++) {
					moveList.get(i).present(batch, deltaTime, checkAnimMoveBlock(moveList.get(i)));
				}
			}

			// Once all three stars are collected, none of them is drawn.
			if (countStar != 3) {
				for (int i = 0; i < starList.size(); i++) {
					starList.get(i).present(batch, deltaTime, realDeltaYCamera);
				}
			}

			if (!pEffectParticle1.isComplete()) {
				pEffectParticle1.draw(batch, deltaTime);
			}
			if (Data.numStyle != Data.CAR) {
				player.present(batch, deltaTime);
			}

			if (Data.numStyle == Data.YETI) {
				for (int i = 0; i < snowList.size(); i++) {
					snowList.get(i).present(batch, deltaTime, realDeltaYCamera);
				}
			}

			// On dark levels the player draws the darkness layer, which takes the camera offset.
			if (blackLevel) {
				player.presentBlack(batch, deltaTime, realDeltaYCamera);
			}

			// In hint mode the blocks are drawn again here, so they sit above the player and the
			// darkness.
			if (hint) {
				for (int i = 0; i < moveList.size(); i++) {
					moveList.get(i).present(batch, deltaTime, checkAnimMoveBlock(moveList.get(i)));
				}
			}

			if (Data.numStyle == Data.BATISKAF) {
				for (int i = 0; i < 7; i++) {
					for (int j = 0; j < 4; j++) {
						color = batch.getColor();
						color.a = 0.2F;
						batch.setColor(color);
						batch.draw(mAnimUnderWater.getKeyFrame(), i * 150, j * 150 + realDeltaYCamera);
						color.a = 1;
						batch.setColor(color);
					}
				}
			}

			// The black mask darkens every cell whose rectangle is still on the board, together
			// with strips left, right and below the board, leaving only the blocks that
			// changeRectList uncovered.
			if (black) {
				for (int i = 0; i < rectList.size(); i++) {
					if (rectList.get(i).getX() > -100) {
						batch.draw(res.texBlack[0], rectList.get(i).getX(), rectList.get(i).getY(), widthBox, widthBox);
					}
				}
				batch.draw(res.texBlack[0], 0, realDeltaYCamera, deltaXMatrix, 600 - realDeltaYCamera);
				batch.draw(res.texBlack[0], deltaXMatrix + widthMatrix * widthBox, realDeltaYCamera, 1024 - deltaXMatrix
						+ widthMatrix * widthBox, 600 - realDeltaYCamera);
				if (realDeltaYCamera < deltaYMatrix) {
					batch.draw(res.texBlack[0], deltaXMatrix, realDeltaYCamera, widthMatrix * widthBox, Math.abs(realDeltaYCamera)
							+ deltaYMatrix);
				}
			}

			// Plate menu
			for (int i = 0; i < 8; i++) {
				batch.draw(res.texPlateMenu, 0, res.texPlateMenu.getRegionHeight() * i + realDeltaYCamera);
				batch.draw(res.texPlateMenu, 1024 - res.texPlateMenu.getRegionWidth(),
						res.texPlateMenu.getRegionHeight() * i + realDeltaYCamera, res.texPlateMenu.getRegionWidth() * 0.5F,
						res.texPlateMenu.getRegionHeight() * 0.5F, res.texPlateMenu.getRegionWidth(),
						res.texPlateMenu.getRegionHeight(), -1, -1, 0);
			}

			batch.draw(res.texPlateDone, xPlateKmAndDone - res.texPlateDone.getRegionWidth() + 16, yStarsAndDone + deltaYPlateKmMin
					+ realDeltaYCamera + deltaYDone - 51);
			batch.draw(res.texPlateStars, xPlateMinAndStars - 16, yStarsAndDone + deltaYPlateKmMin + realDeltaYCamera - 51);
			batch.draw(res.texPlateKm, xPlateKmAndDone - res.texPlateKm.getRegionWidth(), yPlateKmMin + deltaYPlateKmMin
					+ realDeltaYCamera);
			batch.draw(res.texPlateMin, xPlateMinAndStars, yPlateKmMin + deltaYPlateKmMin + realDeltaYCamera);

			// The hint button exists only from level 3 on; on earlier levels butHint is null, so
			// this guard is required.
			if (Data.numLevel > 2) {
				butHint.presentWhithDelta(batch, deltaTime, gr.getCamera(), realDeltaYCamera);
				if (Data.countHint > 0) {
					labelCountHint.draw(batch, 1);
				} else {
					// With no hints left, an icon is drawn instead of the counter.
					batch.draw(res.texHint[2], 986, 313 + realDeltaYCamera);
				}
			}
			butRestart.presentWhithDelta(batch, deltaTime, gr.getCamera(), realDeltaYCamera);
			butUndo.presentWhithDelta(batch, deltaTime, gr.getCamera(), realDeltaYCamera);
			butBack.presentWhithDelta(batch, deltaTime, gr.getCamera(), realDeltaYCamera);

			// Until the plates have slid to 0, the time, meter, star and done labels are not
			// drawn, and presentTime does not run.
			if (deltaYPlateKmMin == 0) {
				presentTime(deltaTime);
				labelMeters.draw(batch, 1);
				labelStars.draw(batch, 1);
				labelDone.draw(batch, 1);
			} else {
				deltaYPlateKmMin -= speedDeltaYPlateKmMin * deltaTime;
				if (deltaYPlateKmMin < 0) {
					deltaYPlateKmMin = 0;
				}
			}

			if (back) {
				animBack.present(batch, deltaTime, realDeltaYCamera);
			}

			// The win screen waits for the end delay.
			if (endLevel && startTimerToEndGame < 0) {
				presentWin(deltaTime);
			}

			// Draw order sets the layering: new-hero, free-hint, buy, purchase and exit popups,
			// then the tutorial; the gate is drawn last, over everything.
			presentNewLocation(deltaTime);
			presentFreeHint(deltaTime);
			presentBuyPopup(deltaTime, realDeltaYCamera);
			presentRealBuyPopup(deltaTime, realDeltaYCamera);
			presentTutorial(deltaTime);
			presentExit(deltaTime, realDeltaYCamera);
			// 1.1 s after the board appears, the stars run their scale-in once, and the -10
			// sentinel stops further countdown.
			if (timeBeforeStart != -10) {
				timeBeforeStart -= deltaTime;

				if (timeBeforeStart < -1.1F) {
					timeBeforeStart = -10;
					for (int i = 0; i < starList.size(); i++) {
						starList.get(i).setScaleStar();
					}
				}
			}
		} else {
			timeBeforeStart -= deltaTime;

			// The ad banner is shown once the board appears, from level 6 on, while ads are on.
			if (Data.ads && timeBeforeStart < 0 && Data.numLevel > 5) {
				gr.adsResolver.setVisibleAdvt(true);
			}
		}
		gate.presentWhithDelta(batch, deltaTime, realDeltaYCamera);
		batch.end();
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Touches are converted to the 1024 by 600 screen space that the hit boxes below use.
		touchDownX = GameRenderer.getScreenX(x);
		touchDownY = GameRenderer.getScreenY(y);

		// Open popups are checked in priority order, and only the first open one takes the touch.
		if (buyPopup) {
			// Left button area (310 to 460 by 180 to 260) dismisses the invitation; the right area
			// (545 to 705) opens the purchase list.
			if (touchDownX > 310 && touchDownX < 310 + 150 && touchDownY > 180 && touchDownY < 180 + 80) {
				buyPopup = false;
			} else if (touchDownX > 545 && touchDownX < 545 + 160 && touchDownY > 180 && touchDownY < 180 + 80) {
				buyPopup = false;
				realBuyPopup = true;
			}
		} else if (realBuyPopup) {
			// Rows within the 430-pixel-wide list: y 345 to 425 selects item 1, 260 to 345 item 2,
			// 180 to 260 item 3. The pressed label shrinks to 0.9.
			if (touchDownX > xRealBuyHint && touchDownX < xRealBuyHint + 430) {
				if (touchDownY > 345 && touchDownY < 425) {
					butBuyPopup = 1;
					labelRealBuyHint5.setFontScale(0.9F);
				} else if (touchDownY > 260 && touchDownY < 345) {
					butBuyPopup = 2;
					labelRealBuyHint20.setFontScale(0.9F);
				} else if (touchDownY > 180 && touchDownY < 260) {
					butBuyPopup = 3;
					labelRealBuyHint50.setFontScale(0.9F);
				}
			}
		} else if (freeHint) {
			// The left button closes the popup and runs the end-screen action that was queued.
			if (touchDownX > 290 && touchDownX < 290 + 170 && touchDownY > 170 && touchDownY < 170 + 90) {
				freeHint();
			} else if (touchDownX > 545 && touchDownX < 545 + 160 && touchDownY > 180 && touchDownY < 180 + 80) {
				freeHint = false;
				// Setting Data.rate also stops checkEndLevel from offering the reward popup again;
				// the store page opens through actionResolver.
				Data.rate = true;
				gr.actionResolver.openUrl("https://play.google.com/store/apps/details?id=com.ant.pushpull");
			}
		} else if (hint) {
			hintTouchDown();
		}
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		touchDraggedX = GameRenderer.getScreenX(x);
		touchDraggedY = GameRenderer.getScreenY(y);

		// Swipes are ignored while any popup, the hint mode, an undo press or the win screen is
		// active.
		if (!endLevel && !undo && !hint && !buyPopup && !newLocation && !freeHint && !realBuyPopup && !preExit) {

			// A recorded touch-down x of 0 is treated as no touch, so no direction is set.
			if (touchDownX != 0) {
				// For example, a touch at x 500 dragged to 455 gives 45, which is over 40, so the
				// move is left.
				if ((touchDownX - touchDraggedX) > draggedForPush) {
					left = true;
					up = false;
					down = false;
					right = false;
					// The origin moves to the current point, so a continued drag must cover
					// another 40 units before the direction can change again.
					touchDownX = touchDraggedX;
					touchDownY = touchDraggedY;
				}
				if ((touchDraggedX - touchDownX) > draggedForPush) {
					right = true;
					left = false;
					up = false;
					down = false;
					touchDownX = touchDraggedX;
					touchDownY = touchDraggedY;
				}
				// Screen y grows upward after getScreenY, so dragging up gives a positive
				// difference.
				if ((touchDraggedY - touchDownY) > draggedForPush) {
					up = true;
					left = false;
					down = false;
					right = false;
					touchDownX = touchDraggedX;
					touchDownY = touchDraggedY;
				}
				if ((touchDownY - touchDraggedY) > draggedForPush) {
					down = true;
					left = false;
					up = false;
					right = false;
					touchDownX = touchDraggedX;
					touchDownY = touchDraggedY;
				}
				// The first direction starts the level timer; timed and scrolling levels play
				// the timer sound then.
				if (!startTimer && (up || down || left || right)) {
					startTimer = true;
					if (level.getMaxTime() > 0 || speedCameraMove > 0) {
						SoundManager.SoundFile.play(SoundManager.SOUND_TIMER);
					}
				}
			}
		} else if (realBuyPopup) {
			// While the finger moves on the purchase list, only the row under it stays
			// highlighted; leaving the list sets butBuyPopup to 0, so the release buys nothing.
			if (touchDraggedX > xRealBuyHint && touchDraggedX < xRealBuyHint + 430) {
				if (touchDraggedY > 345 && touchDraggedY < 425) {
					butBuyPopup = 1;
					labelRealBuyHint5.setFontScale(0.9F);
					labelRealBuyHint20.setFontScale(1);
					labelRealBuyHint50.setFontScale(1);
				} else if (touchDraggedY > 260 && touchDraggedY < 345) {
					butBuyPopup = 2;
					labelRealBuyHint20.setFontScale(0.9F);
					labelRealBuyHint5.setFontScale(1);
					labelRealBuyHint50.setFontScale(1);
				} else if (touchDraggedY > 180 && touchDraggedY < 260) {
					butBuyPopup = 3;
					labelRealBuyHint50.setFontScale(0.9F);
					labelRealBuyHint5.setFontScale(1);
					labelRealBuyHint20.setFontScale(1);
				} else {
					butBuyPopup = 0;
					labelRealBuyHint5.setFontScale(1);
					labelRealBuyHint20.setFontScale(1);
					labelRealBuyHint50.setFontScale(1);
				}
			} else {
				butBuyPopup = 0;
				labelRealBuyHint5.setFontScale(1);
				labelRealBuyHint20.setFontScale(1);
				labelRealBuyHint50.setFontScale(1);
			}
		} else if (hint) {
			hintTouchDragged();
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		touchUpX = GameRenderer.getScreenX(x);
		touchUpY = GameRenderer.getScreenY(y);

		// Lifting the finger stops the repeated steps that update() would otherwise keep starting.
		up = false;
		down = false;
		left = false;
		right = false;

		// The exit popup buttons are tested with the touch-down point, not the release point.
		if (preExit) {
			if (touchDownX > 310 && touchDownX < 310 + 150 && touchDownY > 180 && touchDownY < 180 + 80) {
				// Clearing exitPopupOpen starts the fade-out in presentExit, which clears preExit
				// when done and gives input back.
				exitPopupOpen = false;
				stopTimer = false;
			} else if (touchDownX > 545 && touchDownX < 545 + 160 && touchDownY > 180 && touchDownY < 180 + 80) {
				exitPopupOpen = false;
				stopTimer = false;
				// The right button closes the gate and then switches to the level list.
				gate.setClose(new IAnimationEndListener() {

					@Override
					public void OnEndAnimation() {
						setScene(0);
					}
				});
			}
		} else if (realBuyPopup) {
			// The close cross area sits at 720 to 775 by 435 to 480.
			if (touchUpX > 720 && touchUpX < 775 && touchUpY > 435 && touchUpY < 480) {
				realBuyPopup = false;
			} else if (touchUpX > xRealBuyHint && touchUpX < xRealBuyHint + 430 && butBuyPopup > 0) {
				if (touchUpY > 345 && touchUpY < 425) {
					gr.billingResolver.buy(BillingData.CONSUMABLE_SKU[0]);
					realBuyPopup = false;
				} else if (touchUpY > 260 && touchUpY < 345) {
					gr.billingResolver.buy(BillingData.CONSUMABLE_SKU[1]);
					realBuyPopup = false;
				} else if (touchUpY > 180 && touchUpY < 260) {
					gr.billingResolver.buy(BillingData.CONSUMABLE_SKU[2]);
					realBuyPopup = false;
				}
			}
			// Whatever happened, the selection and the pressed label scales are reset after the
			// release.
			butBuyPopup = 0;
			labelRealBuyHint5.setFontScale(1);
			labelRealBuyHint20.setFontScale(1);
			labelRealBuyHint50.setFontScale(1);
		} else if (newLocation) {
			// Only the confirm button area at 590 to 740 by 170 to 250 closes the new-hero popup.
			if (touchUpY < 250 && touchUpY > 170 && touchUpX > 590 && touchUpX < 740) {
				newLocation();
			}
		} else if (hint) {
			hintTouchUp();
		}
		return false;
	}

	/**
	 * Closes the new-hero popup and runs the end action queued when it opened. The gate check
	 * keeps a close already in progress from being started again.
	 */
	private void newLocation() {
		newLocation = false;
		if (preNextLevel && !gate.getClose()) {
			nextLevel = true;
			gate.setClose(new IAnimationEndListener() {

				@Override
				public void OnEndAnimation() {
					setScene(1);
				}
			});
		} else if (preLevelScene && !gate.getClose()) {
			gate.setClose(new IAnimationEndListener() {

				@Override
				public void OnEndAnimation() {
					setScene(0);
				}
			});
		}
	}

	/**
	 * Turns the player up and decides the step. A wall ahead only turns the player. A free cell
	 * moves the player at fast speed. A block ahead moves with the player at slow speed if the
	 * cell beyond it is free of walls and other blocks; otherwise nothing moves. checkDown,
	 * checkLeft and checkRight follow the same steps for their directions.
	 */
	public void checkUp() {
		Player.mustAngle = 0;

		// If the player is not already facing the new angle, anglePlayer is cleared.
		if (Player.mustAngle != player.realAnglePlayer()) {
			Player.anglePlayer = false;
		}

		wall = 0;
		box = 0;

		// Static blocks with id 5 do not stop upward moves; the one-way ids are 6 for down, 7 for
		// left and 8 for right.
		for (int i = 0; i < staticBlockList.size(); i++) {
			if (staticBlockList.get(i).getX() == player.getX() && staticBlockList.get(i).getY() == (player.getY() + widthBox)
					&& staticBlockList.get(i).getId() != 5) {
				wall++;
				break;
			}
		}

		if (wall == 0) {
			// Positions are compared exactly, so blocks and the player must sit on whole cells
			// before this check; update() waits for that.
			for (int i = 0; i < moveList.size(); i++) {
				if (moveList.get(i).getX() == player.getX() && moveList.get(i).getY() == (player.getY() + widthBox)) {
					numMoveBox = i;
					box++;
					break;
				}
			}

			if (box == 0) {
				speedPlayer = speedPlayerFast;
				player.setUp();
				player.push(false);
			} else {
				// The pushed block is blocked by a wall one cell above it, using the same id 5
				// exception as for the player.
				for (int i = 0; i < staticBlockList.size(); i++) {
					if (staticBlockList.get(i).getX() == moveList.get(numMoveBox).getX()
							&& staticBlockList.get(i).getY() == (moveList.get(numMoveBox).getY() + widthBox)
							&& staticBlockList.get(i).getId() != 5) {
						wall++;
						break;
					}
				}

				// The block is also blocked by another block one cell above it; it cannot match
				// itself, because widthBox is never zero.
				for (int i = 0; i < moveList.size(); i++) {
					if (moveList.get(numMoveBox).getX() == moveList.get(i).getX()
							&& moveList.get(numMoveBox).getY() == (moveList.get(i).getY() - widthBox)) {
						wall++;
						break;
					}
				}
				if (wall == 0) {
					// The undo snapshot is taken before anything moves, so undo returns to the
					// position before the push.
					ListBack();
					speedPlayer = speedPlayerSlow;
					moveList.get(numMoveBox).setUp();
					player.setUp();
					player.push(true);
				} else {
					// A blocked push only calls push(true); neither the player nor the block
					// moves.
					player.push(true);
				}
			}
		} else {
			player.push(true);
		}
	}

	/**
	 * Mirror of checkUp for angle 180; id 6 statics let the player and the pushed block through.
	 */
	public void checkDown() {
		Player.mustAngle = 180;

		if (Player.mustAngle != player.realAnglePlayer()) {
			Player.anglePlayer = false;
		}

		wall = 0;
		box = 0;

		for (int i = 0; i < staticBlockList.size(); i++) {
			if (staticBlockList.get(i).getX() == player.getX() && staticBlockList.get(i).getY() == (player.getY() - widthBox)
					&& staticBlockList.get(i).getId() != 6) {
				wall++;
				break;
			}
		}

		if (wall == 0) {
			for (int i = 0; i < moveList.size(); i++) {
				if (moveList.get(i).getX() == player.getX() && moveList.get(i).getY() == (player.getY() - widthBox)) {
					numMoveBox = i;
					box++;
					break;
				}
			}
			if (box == 0) {
				speedPlayer = speedPlayerFast;
				player.setDown();
				player.push(false);
			} else {
				for (int i = 0; i < staticBlockList.size(); i++) {
					if (staticBlockList.get(i).getX() == moveList.get(numMoveBox).getX()
							&& staticBlockList.get(i).getY() == (moveList.get(numMoveBox).getY() - widthBox)
							&& staticBlockList.get(i).getId() != 6) {
						wall++;
						break;
					}
				}

				for (int i = 0; i < moveList.size(); i++) {
					if (moveList.get(numMoveBox).getX() == moveList.get(i).getX()
							&& moveList.get(numMoveBox).getY() == (moveList.get(i).getY() + widthBox)) {
						wall++;
						break;
					}
				}
				if (wall == 0) {
					ListBack();
					speedPlayer = speedPlayerSlow;
					moveList.get(numMoveBox).setDown();
					player.setDown();
					player.push(true);
				} else {
					player.push(true);
				}
			}
		} else {
			player.push(true);
		}
	}

	/**
	 * Mirror of checkUp along x for angle 90; id 7 statics let the player and the pushed block
	 * through.
	 */
	public void checkLeft() {
		Player.mustAngle = 90;

		if (Player.mustAngle != player.realAnglePlayer()) {
			Player.anglePlayer = false;
		}

		wall = 0;
		box = 0;

		for (int i = 0; i < staticBlockList.size(); i++) {
			if (staticBlockList.get(i).getY() == player.getY() && staticBlockList.get(i).getX() == (player.getX() - widthBox)
					&& staticBlockList.get(i).getId() != 7) {
				wall++;
				break;
			}
		}

		if (wall == 0) {
			for (int i = 0; i < moveList.size(); i++) {
				if (moveList.get(i).getY() == player.getY() && moveList.get(i).getX() == (player.getX() - widthBox)) {
					numMoveBox = i;
					box++;
					break;
				}
			}
			if (box == 0) {
				speedPlayer = speedPlayerFast;
				player.setLeft();
				player.push(false);
			} else {
				for (int i = 0; i < staticBlockList.size(); i++) {
					if (staticBlockList.get(i).getY() == moveList.get(numMoveBox).getY()
							&& staticBlockList.get(i).getX() == (moveList.get(numMoveBox).getX() - widthBox)
							&& staticBlockList.get(i).getId() != 7) {
						wall++;
						break;
					}
				}

				for (int i = 0; i < moveList.size(); i++) {
					if (moveList.get(numMoveBox).getY() == moveList.get(i).getY()
							&& moveList.get(numMoveBox).getX() == (moveList.get(i).getX() + widthBox)) {
						wall++;
						break;
					}
				}
				if (wall == 0) {
					ListBack();
					speedPlayer = speedPlayerSlow;
					moveList.get(numMoveBox).setLeft();
					player.setLeft();
					player.push(true);
				} else {
					player.push(true);
				}
			}
		} else {
			player.push(true);
		}
	}

	/**
	 * Mirror of checkUp along x for angle 270; id 8 statics let the player and the pushed block
	 * through.
	 */
	public void checkRight() {
		Player.mustAngle = 270;

		if (Player.mustAngle != player.realAnglePlayer()) {
			Player.anglePlayer = false;
		}

		wall = 0;
		box = 0;

		for (int i = 0; i < staticBlockList.size(); i++) {
			if (staticBlockList.get(i).getY() == player.getY() && staticBlockList.get(i).getX() == (player.getX() + widthBox)
					&& staticBlockList.get(i).getId() != 8) {
				wall++;
				break;
			}
		}

		if (wall == 0) {
			for (int i = 0; i < moveList.size(); i++) {
				if (moveList.get(i).getY() == player.getY() && moveList.get(i).getX() == (player.getX() + widthBox)) {
					numMoveBox = i;
					box++;
					break;
				}
			}

			if (box == 0) {
				speedPlayer = speedPlayerFast;
				player.setRight();
				player.push(false);
			} else {

				for (int i = 0; i < staticBlockList.size(); i++) {
					if (staticBlockList.get(i).getY() == moveList.get(numMoveBox).getY()
							&& staticBlockList.get(i).getX() == (moveList.get(numMoveBox).getX() + widthBox)
							&& staticBlockList.get(i).getId() != 8) {
						wall++;
						break;
					}
				}

				for (int i = 0; i < moveList.size(); i++) {
					if (moveList.get(numMoveBox).getY() == moveList.get(i).getY()
							&& moveList.get(numMoveBox).getX() == (moveList.get(i).getX() - widthBox)) {
						wall++;
						break;
					}
				}

				if (wall == 0) {
					ListBack();
					speedPlayer = speedPlayerSlow;
					moveList.get(numMoveBox).setRight();
					player.setRight();
					player.push(true);
				} else {
					player.push(true);
				}
			}
		} else {
			player.push(true);
		}
	}

	/**
	 * Stores one undo step: player position, room camera target (rooms only), facing angle, and a
	 * copy of every block with its id, in moveList order.
	 */
	private void ListBack() {
		playerBack = new Player(gr, player.getX(), player.getY(), this);
		playerBackList.add(playerBack);
		if (level.getCountAddedRoom() > 0) {
			roomList.add((int) deltaYCamera);
		}
		playerAngleBackList.add(Player.mustAngle);
		for (int i = 0; i < moveList.size(); i++) {
			moveBack = new BlockMove(gr, moveList.get(i).getX(), moveList.get(i).getY(), this, moveList.get(i).getId());
			moveListBack.add(moveBack);
		}
		// Over 30 steps, the oldest step is dropped; its block entries are the first
		// moveList.size() in the flat list, for example 4 entries with 4 blocks.
		if (playerBackList.size() > maxCountStepsBack) {
			playerBackList.remove(0).dispose();
			if (level.getCountAddedRoom() > 0) {
				roomList.remove(0);
			}
			playerAngleBackList.remove(0);
			for (int i = 0; i < moveList.size(); i++) {
				moveListBack.remove(0);
			}
		}
	}

	/**
	 * Restores the newest undo step and removes it. An empty history leaves the player in place,
	 * but the block loop still runs, so the Undo button requires moveListBack to be non-empty.
	 */
	private void back() {
		if (playerBackList.size() > 0) {
			player.setPosition(playerBackList.get(playerBackList.size() - 1).getX(),
					playerBackList.get(playerBackList.size() - 1).getY());
			player.setAngle(playerAngleBackList.get(playerAngleBackList.size() - 1));

			playerBackList.remove(playerBackList.size() - 1).dispose();
			playerAngleBackList.remove(playerAngleBackList.size() - 1);
			if (level.getCountAddedRoom() > 0) {
				// The saved target is restored, and noomRoom is derived from it; for example, 1050
				// / 525 gives room 2. drCamera points update() toward it.
				deltaYCamera = roomList.get(roomList.size() - 1);
				noomRoom = (int) (deltaYCamera / deltaYRoomMatrix);
				if (deltaYCamera > realDeltaYCamera) {
					drCamera = 1;
				} else {
					drCamera = -1;
				}

				roomList.remove(roomList.size() - 1);
			}
		}

		// One saved entry is taken from the end of the list per block, and the id is restored too,
		// so switch-block state goes back with the position.
		for (int i = 0; i < moveList.size(); i++) {

			moveList.get(i).setPosition(moveListBack.get(moveListBack.size() - 1).getX(),
					moveListBack.get(moveListBack.size() - 1).getY());
			moveList.get(i).setId(moveListBack.get(moveListBack.size() - 1).getId());
			moveListBack.remove(moveListBack.size() - 1);
		}
	}

	/********************************************************************************************/
	private void buildMatrixLevel() {
		// Sets up the level mode, cell size, board offsets and every board object from the matrix,
		// plus the tutorial stage, hint grid and style extras.
		level = new Levels();
		matrix = level.getLevel(Data.numLevel);

		// Timed levels and dark levels are exclusive, and the gate shows which mode is active.
		if (level.getMaxTime() > 0) {
			gate.levelOfTime();
		} else if (level.getBlack()) {
			blackLevel = true;
			gate.levelOfDarkness();
		}
		speedCameraMove = level.getSpeedCameraMove();

		widthMatrix = matrix[0].length;
		realHeightMatrix = matrix.length;
		// For example, 18 rows with 1 added room gives (18 + 1 - 2) / 2 = 8 rows per screen.
		heightVisibleScreenMatrix = (realHeightMatrix + level.getCountAddedRoom() - 2) / (level.getCountAddedRoom() + 1);

		// Fixed-camera levels pick the largest cell that fits both the rows per screen into 600
		// and the inner columns into 874.
		if (speedCameraMove == 0) {
			// For example, 8 visible rows and 12 columns: 600 / 8 = 75 (integer division) against
			// 874 / 10 = 87.4, so widthBox is 75.
			if (600 / heightVisibleScreenMatrix < (874F / (widthMatrix - 2))) {
				widthBox = 600 / heightVisibleScreenMatrix;
			} else {
				widthBox = (int) (874F / (widthMatrix - 2));
			}

			// Centers the full board on y 300; for example, 10 rows of 75 gives 300 - 375 = -75,
			// leaving the bottom border row below the screen.
			deltaYMatrix = (int) (300 - realHeightMatrix * widthBox * 0.5F);

			// From level 6 on with ads, a band at the bottom is kept free for the banner: 50 minus
			// half of ScreenManager.svY.
			if (Data.ads && Data.numLevel > 5) {
				deltaYADS = 50;
				deltaYADS = (int) (deltaYADS - ScreenManager.svY * 0.5F);
			} else {
				deltaYADS = 0;
			}

			// Raises the board until its first row above the border clears the banner band.
			while (deltaYMatrix + widthBox < deltaYADS) {
				deltaYMatrix++;
			}

			// Shrinks the cells until the visible rows plus the band fit in 600 pixels.
			while ((widthBox * heightVisibleScreenMatrix + deltaYADS) > 600) {
				widthBox--;
			}

			// Shrinking can drop the first row back into the band, so the board is raised again,
			// but only while its top stays at least 3 pixels below the screen top.
			while ((widthBox * heightVisibleScreenMatrix + deltaYMatrix + widthBox) < (600 - minVisiblePixelUp)
					&& (deltaYMatrix + widthBox < deltaYADS)) {
				deltaYMatrix++;
			}
		} else {
			// Scrolling levels use width-fit cells of at most Data.baseSize and place the board so
			// that it hangs down from the top of the screen.
			gate.levelOfTime();
			widthBox = (int) (874F / (widthMatrix - 2));
			if (widthBox > Data.baseSize) {
				widthBox = Data.baseSize;
			}

			// For example, 30 rows of 50 gives 600 - 1450 - 5 = -855, so the camera must scroll
			// down to reach the lower rows.
			deltaYMatrix = (int) (600 - widthBox * (realHeightMatrix - 1) - 5);
		}

		// One room is the visible height less one row, so neighboring rooms share a row;
		// setCameraY shifts the camera by this amount.
		deltaYRoomMatrix = (int) ((heightVisibleScreenMatrix - 1) * widthBox);
		// Centers the board on x 512; for example, 12 columns of 75 gives 512 - 450 = 62.
		deltaXMatrix = (int) (512 - widthMatrix * widthBox * 0.5F);

		player = new Player(gr, 0, 0, this);

		// i counts rows from the bottom while the matrix is stored top row first, hence the
		// reversed row index. xCell and yCell act as cell cursors equal to j * widthBox and i
		// * widthBox.
		for (int i = 0; i < realHeightMatrix; i++) {
			for (int j = 0; j < widthMatrix; j++) {
				// Codes used: 0 wall, 2 target, 3 block, 4 player start, 5 block on a target, 10
				// key target, 11 switch block (id -2), 12 to 15 one-way statics with ids 5 to 8,
				// 16 star, 6 to 9 and 26 to 29 the extra statics, the latter four with a star.
				switch (matrix[realHeightMatrix - 1 - i][j]) {
				case 0:
					staticBlock = new BlockStatic(gr, xCell + deltaXMatrix, yCell + deltaYMatrix, 0, 0);
					staticBlockList.add(staticBlock);
					break;
				case 3:
					move = new BlockMove(gr, j * widthBox + deltaXMatrix, i * widthBox + deltaYMatrix, this, -1);
					moveList.add(move);
					break;
				case 4:
					player.setPosition(j * widthBox + deltaXMatrix, i * widthBox + deltaYMatrix);
					// The player faces up on fixed-camera levels and down on scrolling levels.
					if (speedCameraMove == 0) {
						player.setAngle(0);
					} else {
						player.setAngle(180);
					}
					break;
				case 2:
					target = new BlockTarget(gr, j * widthBox + deltaXMatrix, i * widthBox + deltaYMatrix, false);
					targetList.add(target);
					break;

				// for move block in hole
				case 6:
					staticBlock = new BlockStatic(gr, xCell + deltaXMatrix, yCell + deltaYMatrix, 0, 1);
					staticMoveBlockList.add(staticBlock);
					break;
				case 7:
					staticBlock = new BlockStatic(gr, xCell + deltaXMatrix, yCell + deltaYMatrix, 0, 2);
					staticMoveBlockList.add(staticBlock);
					break;
				case 8:
					staticBlock = new BlockStatic(gr, xCell + deltaXMatrix, yCell + deltaYMatrix, 0, 3);
					staticMoveBlockList.add(staticBlock);
					break;
				case 9:
					staticBlock = new BlockStatic(gr, xCell + deltaXMatrix, yCell + deltaYMatrix, 0, 4);
					staticMoveBlockList.add(staticBlock);
					break;

				// hole
				case 12:
					staticBlock = new BlockStatic(gr, xCell + deltaXMatrix, yCell + deltaYMatrix, 5, 0);
					staticBlockList.add(staticBlock);
					break;
				case 13:
					staticBlock = new BlockStatic(gr, xCell + deltaXMatrix, yCell + deltaYMatrix, 6, 0);
					staticBlockList.add(staticBlock);
					break;
				case 14:
					staticBlock = new BlockStatic(gr, xCell + deltaXMatrix, yCell + deltaYMatrix, 7, 0);
					staticBlockList.add(staticBlock);
					break;
				case 15:
					staticBlock = new BlockStatic(gr, xCell + deltaXMatrix, yCell + deltaYMatrix, 8, 0);
					staticBlockList.add(staticBlock);
					break;

				// move target
				case 11:
					move = new BlockMove(gr, j * widthBox + deltaXMatrix, i * widthBox + deltaYMatrix, this, -2);
					moveList.add(move);
					// Switch blocks are counted, because the goal count is targetList.size() minus
					// this number.
					countActiveMoveBlock++;
					break;
				case 5:
					target = new BlockTarget(gr, j * widthBox + deltaXMatrix, i * widthBox + deltaYMatrix, false);
					targetList.add(target);
					move = new BlockMove(gr, j * widthBox + deltaXMatrix, i * widthBox + deltaYMatrix, this, -1);
					moveList.add(move);
					break;
				case 10:
					target = new BlockTarget(gr, j * widthBox + deltaXMatrix, i * widthBox + deltaYMatrix, true);
					targetList.add(target);
					break;
				case 16:
					// At most three stars are made, however many star cells the matrix holds.
					if (starList.size() != 3) {
						star = new Star(gr, j * widthBox + deltaXMatrix, i * widthBox + deltaYMatrix);
						starList.add(star);
					}
					break;

				// hole + star
				case 26:
					staticBlock = new BlockStatic(gr, xCell + deltaXMatrix, yCell + deltaYMatrix, 0, 1);
					staticMoveBlockList.add(staticBlock);
					if (starList.size() != 3) {
						star = new Star(gr, j * widthBox + deltaXMatrix, i * widthBox + deltaYMatrix);
						starList.add(star);
					}
					break;
				case 27:
					staticBlock = new BlockStatic(gr, xCell + deltaXMatrix, yCell + deltaYMatrix, 0, 2);
					staticMoveBlockList.add(staticBlock);
					if (starList.size() != 3) {
						star = new Star(gr, j * widthBox + deltaXMatrix, i * widthBox + deltaYMatrix);
						starList.add(star);
					}
					break;
				case 28:
					staticBlock = new BlockStatic(gr, xCell + deltaXMatrix, yCell + deltaYMatrix, 0, 3);
					staticMoveBlockList.add(staticBlock);
					if (starList.size() != 3) {
						star = new Star(gr, j * widthBox + deltaXMatrix, i * widthBox + deltaYMatrix);
						starList.add(star);
					}
					break;
				case 29:
					staticBlock = new BlockStatic(gr, xCell + deltaXMatrix, yCell + deltaYMatrix, 0, 4);
					staticMoveBlockList.add(staticBlock);
					if (starList.size() != 3) {
						star = new Star(gr, j * widthBox + deltaXMatrix, i * widthBox + deltaYMatrix);
						starList.add(star);
					}
					break;
				}
				// The cursors advance one cell per column and reset at each row end, so xCell and
				// yCell equal j × widthBox and i × widthBox.
				xCell += widthBox;
			}
			xCell = 0;
			yCell += widthBox;
		}

		// The extra statics join staticBlockList only after the loop, so wall checks see them, but
		// after all other statics.
		if (staticMoveBlockList.size() > 0) {
			for (int i = 0; i < staticMoveBlockList.size(); i++) {
				staticBlockList.add(staticMoveBlockList.get(i));
			}
		}

		// Levels 1 and 2 start with the swipe tutorial, level 3 with the hint tutorial and level 4
		// with the time tutorial. 1 to 3 restrict moves to up at first.
		if (Data.numLevel <= 4) {
			if (Data.numLevel == 4) {
				tutorial = tutorTimeLevel;
			} else if (Data.numLevel == 3) {
				tutorial = tutorRelocation;
				tutorialNomove = true;
			} else {
				tutorialNomove = true;
				tutorial = tutordragged;
			}
			res.loadTutorial();
		}
		// rect for hint
		for (int i = 0; i < realHeightMatrix; i++) {
			for (int j = 0; j < widthMatrix; j++) {
				rect = new Rectangle(deltaXMatrix + widthBox * j, deltaYMatrix + widthBox * i, widthBox, widthBox);
				rectList.add(rect);
			}
		}

		// check style
		switch (Data.numStyle) {
		case Data.YETI:
			for (int i = 0; i < countSnow; i++) {
				snow = new Snow(res.texSnow);
				snowList.add(snow);
			}
			break;
		case Data.BATISKAF:
			blesk = new Blesk(res.texWinInStyle[1], 330, 235, 180, 55, true);
			break;
		case Data.UNDERGROUND:
			blesk = new Blesk(res.texWinInStyle[1], 365, 235, 270, 55, true);
			break;
		}

		// initial state of the switch targets
		moveSwitch = getCountSwitchTargetPlusMoved();
		// An odd count of switch blocks already on key targets toggles the static blocks once on
		// the first update.
		if ((moveSwitch % 2) == 1) {
			goStatic = true;
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// save data
		data.saveData();
		// The tutorial textures were loaded only when a stage was set, so they are unloaded only
		// in that case.
		res.unloadGame();
		if (tutorial > 0) {
			res.unloadTutorial();
		}

		// This scene's listener is cleared so later purchase callbacks do not touch its labels; a
		// new Game, built before this dispose, keeps its own.
		gr.mBillingManager.removeBillingListener(billingEvent);

		// dispose runs in the gate's callback while the batch still draws this frame, so the
		// batch and the particle effects are freed before the next one.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				batch.dispose();
				pEffectParticle1.dispose();
				pEffectParticle2.dispose();
				pEffectParticle3.dispose();
				player.dispose();
				for (int i = 0; i < playerBackList.size(); i++) {
					playerBackList.get(i).dispose();
				}
				for (int i = 0; i < targetList.size(); i++) {
					targetList.get(i).dispose();
				}
				for (int i = 0; i < starList.size(); i++) {
					starList.get(i).dispose();
				}
			}
		});
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public void restoreCompleted() {
	}

	@Override
	public void pluginMessage(String tag, String str) {
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public Scene setScene(int type) {
		// The camera is reset first, because the next scene is built with it, and this style's
		// textures are released.
		changeCameraPosition(startCameraX, startCameraY);
		res.unloadStyle(Data.numStyle);
		Scene scene = null;
		switch (type) {
		case 0:
			// The banner was shown from level 6 on, so it is hidden before the level list.
			if (Data.numLevel > 5) {
				gr.adsResolver.setVisibleAdvt(false);
			}
			nextLevel = false;
			scene = new LevelScene(gr);
			break;
		case 1:
			scene = new Game(gr);
			break;
		}
		if (scene != null) {
			gr.setScene(scene);
		}
		// Returns null and changes nothing for any type other than 0 or 1.
		return scene;
	}

	@Override
	public boolean keyDown(int keycode) {
		// for Android
		if (keycode == Input.Keys.BACK || keycode == Input.Keys.Q) {
			if (preExit) {
				exitPopupOpen = false;
				stopTimer = false;

			} else if (preNewLocation) {
				preNewLocation = false;
				newLocation = true;
			} else if (newLocation) {
				newLocation();
			} else if (preFreeHint) {
				preFreeHint = false;
				freeHint = true;
			} else if (freeHint) {
				freeHint();
			} else if (realBuyPopup) {
				realBuyPopup = false;
			} else if (!gate.getClose()) {
				stopTimer = true;
				preExit = true;
				exitPopupOpen = true;
			}
		}

		else if (keycode == Input.Keys.UP) {
			up = true;
			down = false;
			left = false;
			right = false;
			if (!startTimer) {
				startTimer = true;
			}
		} else if (keycode == Input.Keys.DOWN) {
			down = true;
			up = false;
			left = false;
			right = false;
			if (!startTimer) {
				startTimer = true;
			}
		} else if (keycode == Input.Keys.LEFT) {
			left = true;
			up = false;
			down = false;
			right = false;
			if (!startTimer) {
				startTimer = true;
			}
		} else if (keycode == Input.Keys.RIGHT) {
			right = true;
			up = false;
			down = false;
			left = false;
			if (!startTimer) {
				startTimer = true;
			}
		}
		return false;
	}

	/**
	 * Closes the free-hint popup and runs whichever end action the player chose while it was
	 * pending; unlike newLocation, this also handles restart.
	 */
	private void freeHint() {

		freeHint = false;
		if (preNextLevel && !gate.getClose()) {
			nextLevel = true;
			gate.setClose(new IAnimationEndListener() {

				@Override
				public void OnEndAnimation() {
					setScene(1);
				}
			});
		} else if (preLevelScene && !gate.getClose()) {
			gate.setClose(new IAnimationEndListener() {

				@Override
				public void OnEndAnimation() {
					setScene(0);
				}
			});
		} else if (preRestartLevel) {
			restart();
		}
	}

	@Override
	public boolean keyUp(int keycode) {
		// Releasing any key clears all directions, so update() stops repeating steps.
		up = false;
		down = false;
		left = false;
		right = false;
		return false;
	}

	/**
	 * Each button follows the same pattern: onTouchDown sets a press flag, onTouchUp acts only if
	 * that flag is still set and then clears it, and offState clears it.
	 */
	private void createButton() {
		// Undo
		butUndo = new Button(res.texBack[0], res.texBack[1], -1, -1, 0, yUndoAndHint, 0, 0, 0, 0, new IButton() {

			@Override
			public void onTouchUp() {
				// Undo works only while nothing modal is open and at least one step is stored.
				if (undo && moveListBack.size() > 0 && !endLevel && !buyPopup && !newLocation && !freeHint && !realBuyPopup && !preExit) {
					back();
					checkMoveSwitch();
					labelDoneSetText();

					for (int i = 0; i < moveList.size(); i++) {
						moveList.get(i).setNoSound();
					}

					// The sound, back animation and tutorial step run only when no back animation
					// is already playing; the flag is cleared when it ends.
					if (!back) {
						if (tutorial == tutorUndo) {
							// In the level 2 undo tutorial, pressing undo moves on to the
							// four-arrow stage and frees all directions.
							countArrowsTutorial = 1;
							tutorial = tutorAllDragged;
							tutorialNomove = false;
						}

						SoundManager.SoundFile.play(SoundManager.SOUND_BACK);
						animBack.setBack(false, new IAnimationEndListener() {

							@Override
							public void OnEndAnimation() {
								back = false;
							}
						});
					}
					back = true;
				}
				undo = false;
			}

			@Override
			public void onTouchDown() {
				undo = true;
			}

			@Override
			public void onTouchMoved() {
			}

			@Override
			public void offState() {
				undo = false;
			}
		});
		inputMultiplexer.addProcessor(butUndo);

		// button Esc

		butBack = new Button(res.texUndo[0], res.texUndo[1], -1, -1, 0, 600 - res.texUndo[0].getRegionHeight(), 0, 0, 0, 0, new IButton() {

			@Override
			public void onTouchUp() {
				// Closes the topmost popup first; with nothing open, it pauses the timer and opens
				// the exit popup.
				if (und) {
					if (preExit) {
						exitPopupOpen = false;
						stopTimer = false;

					} else if (preNewLocation) {
						preNewLocation = false;
						newLocation = true;
					} else if (newLocation) {
						newLocation();
					} else if (preFreeHint) {
						preFreeHint = false;
						freeHint = true;
					} else if (freeHint) {
						freeHint();
					} else if (realBuyPopup) {
						realBuyPopup = false;
					} else if (!gate.getClose()) {
						stopTimer = true;
						preExit = true;
						exitPopupOpen = true;
					}
				}
				und = false;
			}

			@Override
			public void onTouchDown() {
				und = true;
			}

			@Override
			public void onTouchMoved() {
			}

			@Override
			public void offState() {
				und = false;
			}
		});
		inputMultiplexer.addProcessor(butBack);

		// restart
		butRestart = new Button(res.texRestart[0], res.texRestart[1], -1, -1, 1024 - res.texRestart[0].getRegionWidth(), 600
				- res.texRestart[0].getRegionHeight(), 0, 0, 0, 0, new IButton() {

			@Override
			public void onTouchUp() {
				// Restart is refused during any popup, the win screen, a back animation or another
				// restart.
				if (refresh && !endLevel && !buyPopup && !newLocation && !freeHint && !realBuyPopup && !back && !restart && !preExit) {
					restart();
				}
				refresh = false;
			}

			@Override
			public void onTouchDown() {
				refresh = true;
			}

			@Override
			public void onTouchMoved() {
			}

			@Override
			public void offState() {
				refresh = false;
			}
		});
		inputMultiplexer.addProcessor(butRestart);

		// lightbulb hint
		if (Data.numLevel > 2) {
			butHint = new Button(res.texHint[0], res.texHint[1], -1, -1, 1024 - res.texHint[0].getRegionWidth(), yUndoAndHint, 0, 0,
					0, 0, new IButton() {

						@Override
						public void onTouchUp() {
							// Entering hint mode does not spend a hint; hintTouchUp spends one
							// only when a block is placed in a new cell.
							if (!hintMoveblockSetPosition && startHint && !endLevel && !buyPopup && !newLocation && !freeHint
									&& !doubleHint && (tutorial != tutorRelocation) && !preExit) {
								if (Data.countHint > 0) {
									hint = true;
									black = true;
									alphaRealBuyPopup = 1;
									for (int i = 0; i < moveList.size(); i++) {
										moveList.get(i).select(true);
									}
									changeRectList();
								} else {
									// With no hints left, the button opens the purchase list
									// instead.
									realBuyPopup = true;
								}
							} else if (doubleHint) {
								doubleHint = false;
							} else if (tutorial == tutorRelocation) {
								tutorial = tutorRelocation2;
								hint = true;
								black = true;
								for (int i = 0; i < moveList.size(); i++) {
									moveList.get(i).select(true);
								}
								changeRectList();
							}
							startHint = false;
						}

						@Override
						public void onTouchDown() {
							startHint = true;
						}

						@Override
						public void onTouchMoved() {
						}

						@Override
						public void offState() {
							startHint = false;
						}
					});
			inputMultiplexer.addProcessor(butHint);
		}

		// end level continue
		butNextLevel = new Button(res.texWinMenu[2], res.texWinMenu[3], -1, -1, 1019 - res.texWinMenu[2].getRegionWidth(), 10, 0, 0,
				0, 0, new IButton() {

					@Override
					public void onTouchUp() {
						// End buttons work only after the odometer has finished.
						if (timeWhileMetersAndSeconds == -10 && !preExit) {
							// If a popup is pending, it opens first, and the choice is stored so
							// that closing the popup runs it.
							if (preNewLocation) {
								preNewLocation = false;
								newLocation = true;
								preNextLevel = true;
							} else if (preFreeHint) {
								preFreeHint = false;
								freeHint = true;
								preNextLevel = true;
							} else if (startNextLevel && !buyPopup && !newLocation && !freeHint && !gate.getClose()) {
								nextLevel = true;
								gate.setClose(new IAnimationEndListener() {

									@Override
									public void OnEndAnimation() {
										setScene(1);
									}
								});
							}
						}
						startNextLevel = false;
					}

					@Override
					public void onTouchDown() {
						startNextLevel = true;
					}

					@Override
					public void onTouchMoved() {
					}

					@Override
					public void offState() {
						startNextLevel = false;
					}
				});

		// end level to levelscene
		butLevelScene = new Button(res.texWinMenu[0], res.texWinMenu[1], -1, -1, 25, 10, 0, 0, 0, 0, new IButton() {

			@Override
			public void onTouchUp() {
				if (timeWhileMetersAndSeconds == -10 && !preExit) {
					if (preNewLocation) {
						preNewLocation = false;
						newLocation = true;
						preLevelScene = true;
					} else if (preFreeHint) {
						preFreeHint = false;
						freeHint = true;
						preLevelScene = true;
					} else if (startLevelScene && !buyPopup && !newLocation && !freeHint && !gate.getClose()) {
						stopTimer = true;
						gate.setClose(new IAnimationEndListener() {

							@Override
							public void OnEndAnimation() {
								setScene(0);
							}
						});
					}
				}
				startLevelScene = false;
			}

			@Override
			public void onTouchDown() {
				startLevelScene = true;
			}

			@Override
			public void onTouchMoved() {
			}

			@Override
			public void offState() {
				startLevelScene = false;
			}
		});

		// end level restart
		butRestartLevel = new Button(res.texWinRestart[0], res.texWinRestart[1], -1, -1, 1019 - res.texWinMenu[2].getRegionWidth(),
				145, 0, 0, 0, 0, new IButton() {

					@Override
					public void onTouchUp() {
						if (timeWhileMetersAndSeconds == -10 && !preExit) {
							if (preNewLocation) {
								preNewLocation = false;
								newLocation = true;
								preRestartLevel = true;
							} else if (preFreeHint) {
								preFreeHint = false;
								freeHint = true;
								preRestartLevel = true;
							} else if (refresh && !buyPopup && !newLocation && !freeHint) {
								restart();
							}
						}
						refresh = false;
					}

					@Override
					public void onTouchDown() {
						refresh = true;
					}

					@Override
					public void onTouchMoved() {
					}

					@Override
					public void offState() {
						refresh = false;
					}
				});
	}

	/**
	 * Moves the mask rectangle of each cell under a selected block off the board, so the black
	 * overlay leaves those cells lit.
	 */
	private void changeRectList() {
		for (int i = 0; i < rectList.size(); i++) {
			for (int j = 0; j < moveList.size(); j++) {
				if (moveList.get(j).getSelect() && moveList.get(j).getX() == rectList.get(i).getX()
						&& moveList.get(j).getY() == rectList.get(i).getY()) {
					rectList.get(i).setPosition(-200, -200);
					break;
				}
			}
		}
	}

	/**
	 * Shown after a 0.7 s delay, the invitation scales up in half a second and closes twice as
	 * fast; it is drawn only above scale 0.2.
	 */
	private void presentBuyPopup(float deltaTime, float cameraDeltaY) {
		if (!freeHint && !preExit) {
			if (buyPopup) {
				if (timeBeforeBuyPopup > 0) {
					timeBeforeBuyPopup -= deltaTime;
				}
				if (scalePopup != 1 && timeBeforeBuyPopup < 0) {
					scalePopup += speedPopup * deltaTime;
				}
				if (scalePopup > 1) {
					scalePopup = 1;
				}
			} else {
				if (scalePopup != 0) {
					scalePopup -= speedPopup * deltaTime * 2;
					if (scalePopup < 0) {
						scalePopup = 0;
					}
				}
			}

			if (scalePopup > 0.2F) {
				color = batch.getColor();
				color.a = scalePopup;
				batch.setColor(color);
				batch.draw(res.texBlack[0], 0, cameraDeltaY, 1024, 600);
				color.a = 1F;
				batch.setColor(color);
				presentPopupAndButton(deltaTime, scalePopup, 0, 0, 0);
				if (scalePopup > 0.9F) {
					labelUseHint.draw(batch, scalePopup);
				}
			}
		}
	}

	/**
	 * The purchase list slides in and the dimming fades in at 3 per second. On close, everything
	 * fades at 4 per second, then x returns to the start, so the next opening slides in again.
	 */
	private void presentRealBuyPopup(float deltaTime, float cameraDeltaY) {
		if (!freeHint && !buyPopup) {
			if (!preExit) {
				if (realBuyPopup) {
					if (xRealBuyPopup != 0) {
						xRealBuyPopup += speedXRealBuyPopup * deltaTime;
					}
					if (xRealBuyPopup > 0) {
						xRealBuyPopup = 0;
					}
					if (scaleAlphaBlack != 1) {
						scaleAlphaBlack += 3 * deltaTime;
						if (scaleAlphaBlack > 1) {
							scaleAlphaBlack = 1;
						}
					}
				} else {
					if (alphaRealBuyPopup != 0 && xRealBuyPopup <= 0 && xRealBuyPopup != xStartRealBuyPopup) {
						alphaRealBuyPopup -= 4 * deltaTime;
						scaleAlphaBlack = alphaRealBuyPopup;
						if (alphaRealBuyPopup < 0) {
							xRealBuyPopup = xStartRealBuyPopup;
							alphaRealBuyPopup = 1;
						}
					}
				}
				if (scaleAlphaBlack > 0) {
					color = batch.getColor();
					color.a = scaleAlphaBlack;
					batch.setColor(color);
					batch.draw(res.texBlack[0], 0, cameraDeltaY, 1024, 600);
					color.a = 1F;
					batch.setColor(color);
				}

				if (xRealBuyPopup != xStartRealBuyPopup) {
					color = batch.getColor();
					color.a = alphaRealBuyPopup;
					batch.setColor(color);
					presentPopupAndButton(deltaTime, 1F, xRealBuyPopup, xCloseRealBuyPopup, yCloseRealBuyPopup);
					color.a = 1F;
					batch.setColor(color);
				}

				// Prices and labels appear only once the list rests at x 0.
				if (xRealBuyPopup == 0) {
					labelRealBuyHint5.draw(batch, alphaRealBuyPopup);
					labelRealBuyHint20.draw(batch, alphaRealBuyPopup);
					labelRealBuyHint50.draw(batch, alphaRealBuyPopup);
				}
			}
		}
	}

	/**
	 * Uses the same slide, alpha and dim values as the purchase list. preExit is cleared only
	 * after the fade-out, so input stays blocked until then.
	 */
	private void presentExit(float deltaTime, float cameraDeltaY) {
		if (preExit) {
			if (exitPopupOpen) {
				if (xRealBuyPopup != 0) {
					xRealBuyPopup += speedXRealBuyPopup * deltaTime;
					if (xRealBuyPopup > 0) {
						xRealBuyPopup = 0;
						labelExit.setY(320 + cameraDeltaY);
					}
				}
				if (scaleAlphaBlack != 1) {
					scaleAlphaBlack += 3 * deltaTime;
					if (scaleAlphaBlack > 1) {
						scaleAlphaBlack = 1;
					}
				}
			} else {
				if (alphaRealBuyPopup != 0 && xRealBuyPopup <= 0 && xRealBuyPopup != xStartRealBuyPopup) {
					alphaRealBuyPopup -= 4 * deltaTime;
					scaleAlphaBlack = alphaRealBuyPopup;
					if (alphaRealBuyPopup < 0) {
						xRealBuyPopup = xStartRealBuyPopup;
						alphaRealBuyPopup = 1;
						preExit = false;
					}
				}
			}
			if (scaleAlphaBlack > 0) {
				color = batch.getColor();
				color.a = scaleAlphaBlack;
				batch.setColor(color);
				batch.draw(res.texBlack[0], 0, cameraDeltaY, 1024, 600);
				color.a = 1F;
				batch.setColor(color);
			}

			if (xRealBuyPopup != xStartRealBuyPopup) {
				color = batch.getColor();
				color.a = alphaRealBuyPopup;
				batch.setColor(color);
				presentPopupAndButton(deltaTime, 1F, xRealBuyPopup, 0, 0);
				color.a = 1F;
				batch.setColor(color);
			}

			if (xRealBuyPopup == 0) {
				labelExit.draw(batch, alphaRealBuyPopup);
			}
		}
	}

	/**
	 * A non-zero close position draws the purchase layout: three rows 80 pixels apart and a close
	 * button. Zero draws the two-button layout. The xRealBuyPopup parameter hides the field of the
	 * same name here.
	 */
	private void presentPopupAndButton(float deltaTime, float scalePopup, float xRealBuyPopup, int xCloseRealBuyPopup,
			int yCloseRealBuyPopup) {
		
		batch.draw(res.texPopup[0], (1024 - res.texPopup[0].getRegionWidth()) * 0.5F + xRealBuyPopup, (600 - res.texPopup[0]
				.getRegionHeight()) * 0.5F    + realDeltaYCamera, res.texPopup[0].getRegionWidth() * 0.5F,
				res.texPopup[0].getRegionHeight() * 0.5F, res.texPopup[0].getRegionWidth(), res.texPopup[0].getRegionHeight(),
				scalePopup, scalePopup, 0);

		if (xCloseRealBuyPopup != 0) {
			for (int i = 0; i < 3; i++) {
				batch.draw(res.texPopup[3], (1024 - res.texPopup[0].getRegionWidth()) * 0.5F + 30 + xRealBuyPopup,
						(600 - res.texPopup[0].getRegionHeight()) * 0.5F + 218 - i * 80 + realDeltaYCamera,
						res.texPopup[3].getRegionWidth() * 0.5F, res.texPopup[3].getRegionHeight() * 0.5F,
						res.texPopup[3].getRegionWidth(), res.texPopup[3].getRegionHeight(),
						coefScaleBuy(i,butBuyPopup) * scalePopup, coefScaleBuy(i, butBuyPopup) * scalePopup, 0);
			}
			batch.draw(res.texPopup[4], (1024 - res.texPopup[0].getRegionWidth()) * 0.5F + 464 + xRealBuyPopup,
					(600 - res.texPopup[0].getRegionHeight()) * 0.5F + 302 + realDeltaYCamera,
					res.texPopup[4].getRegionWidth() * 0.5F, res.texPopup[4].getRegionHeight() * 0.5F,
					res.texPopup[4].getRegionWidth(), res.texPopup[4].getRegionHeight(), scalePopup, scalePopup, 0);
		} else {			
			batch.draw(res.texPopup[1], (1024 - res.texPopup[0].getRegionWidth()) * 0.5F + 70 + xRealBuyPopup,
					(600 - res.texPopup[0].getRegionHeight()) * 0.5F + 50 + realDeltaYCamera,
					res.texPopup[1].getRegionWidth() * 0.5F, res.texPopup[1].getRegionHeight() * 0.5F,
					res.texPopup[1].getRegionWidth(), res.texPopup[1].getRegionHeight(), scalePopup, scalePopup, 0);
			batch.draw(res.texPopup[2], (1024 - res.texPopup[0].getRegionWidth()) * 0.5F + 305 + xRealBuyPopup,
					(600 - res.texPopup[0].getRegionHeight()) * 0.5F + 50 + realDeltaYCamera,
					res.texPopup[2].getRegionWidth() * 0.5F, res.texPopup[2].getRegionHeight() * 0.5F,
					res.texPopup[2].getRegionWidth(), res.texPopup[2].getRegionHeight(), scalePopup, scalePopup, 0);
		}
	}

	/**
	 * The pressed row draws at 0.9; for example, row index 1 is pressed when butBuyPopup is 2.
	 */
	private float coefScaleBuy(int i, int j) {
		return ((i + 1) == j) ? 0.9F : 1F;
	}

	/**
	 * The free-hint popup is drawn without the camera offset. It opens only from the end screen,
	 * after presentWin has reset the camera to 0.
	 */
	private void presentFreeHint(float deltaTime) {
		if (!buyPopup) {
			if (freeHint) {
				if (scalePopup != 1) {
					scalePopup += speedPopup * deltaTime;
					if (scalePopup > 1) {
						scalePopup = 1;
					}
				}
			} else {
				if (scalePopup != 0) {
					scalePopup -= speedPopup * deltaTime * 2;
					if (scalePopup < 0) {
						scalePopup = 0;
					}
				}
			}

			if (scalePopup > 0.2F) {
				color = batch.getColor();
				color.a = scalePopup;
				batch.setColor(color);
				batch.draw(res.texBlack[0], 0, 0, 1024, 600);
				color.a = 1F;
				batch.setColor(color);
				batch.draw(res.texPopup[0], (1024 - res.texPopup[0].getRegionWidth()) * 0.5F, (600 - res.texPopup[0]
						.getRegionHeight()) * 0.5F, res.texPopup[0].getRegionWidth() * 0.5F,
						res.texPopup[0].getRegionHeight() * 0.5F, res.texPopup[0].getRegionWidth(),
						res.texPopup[0].getRegionHeight(), scalePopup, scalePopup, 0);
				batch.draw(res.texPopup[1], (1024 - res.texPopup[0].getRegionWidth()) * 0.5F + 70,
						(600 - res.texPopup[0].getRegionHeight()) * 0.5F + 45, res.texPopup[1].getRegionWidth() * 0.5F,
						res.texPopup[1].getRegionHeight() * 0.5F, res.texPopup[1].getRegionWidth(),
						res.texPopup[1].getRegionHeight(), scalePopup, scalePopup, 0);
				batch.draw(res.texPopup[2], (1024 - res.texPopup[0].getRegionWidth()) * 0.5F + 305,
						(600 - res.texPopup[0].getRegionHeight()) * 0.5F + 45, res.texPopup[2].getRegionWidth() * 0.5F,
						res.texPopup[2].getRegionHeight() * 0.5F, res.texPopup[2].getRegionWidth(),
						res.texPopup[2].getRegionHeight(), scalePopup, scalePopup, 0);
				if (scalePopup > 0.9F) {
					// The three-free-hints text is shown only when checkEndLevel granted them in
					// this Game.
					if (freeHintDraw) {
						label3FreeHint.draw(batch, scalePopup);
						labelYouGot3FreeHint.draw(batch, scalePopup);
					}
					labelRate.draw(batch, scalePopup);
				}
			}
		}
	}

	/**
	 * Always turns off the cell mask. It then sets the dark look on every static block, block and
	 * the player; when darkening, the first selected block is left lit.
	 */
	private void black(boolean black) {
		this.black = false;
		for (int i = 0; i < staticBlockList.size(); i++) {
			staticBlockList.get(i).setBlack(black);
		}
		for (int i = 0; i < moveList.size(); i++) {
			moveList.get(i).setBlack(black);
		}
		if (black) {
			for (int i = 0; i < moveList.size(); i++) {
				if (moveList.get(i).getSelect()) {
					moveList.get(i).setBlack(false);
					break;
				}
			}
		}
		player.setBlack(black);
	}

	/**
	 * The new-hero popup opens at 3 per second, closes at 4 per second and jumps to 0 below 0.2;
	 * the hero shown is the one for the newly unlocked style.
	 */
	private void presentNewLocation(float deltaTime) {
		if (newLocation && scaleNewLOcation != 1) {
			scaleNewLOcation += 3 * deltaTime;
			if (scaleNewLOcation > 1) {
				scaleNewLOcation = 1;
			}
		} else if (!newLocation && scaleNewLOcation != 0) {
			scaleNewLOcation -= 4 * deltaTime;
			if (scaleNewLOcation < 0.2F) {
				scaleNewLOcation = 0;
			}
		}
		if (scaleNewLOcation > 0.2F) {
			batch.draw(res.texPopup[0], (1024 - res.texPopup[0].getRegionWidth()) * 0.5F,
					(600 - res.texPopup[0].getRegionHeight()) * 0.5F, res.texPopup[0].getRegionWidth() * 0.5F,
					res.texPopup[0].getRegionHeight() * 0.5F, res.texPopup[0].getRegionWidth(),
					res.texPopup[0].getRegionHeight(), scaleNewLOcation * 1.1F, scaleNewLOcation, 0);

			batch.draw(res.texPopup[2], (1024 - res.texPopup[2].getRegionWidth()) * 0.5F + 150,
					(600 - res.texPopup[2].getRegionHeight()) * 0.5F - 90, res.texPopup[2].getRegionWidth() * 0.5F,
					res.texPopup[2].getRegionHeight() * 0.5F, res.texPopup[2].getRegionWidth(),
					res.texPopup[2].getRegionHeight(), scaleNewLOcation, scaleNewLOcation, 0);

			batch.draw(res.texPlateHero[playerImage.getPlayerImage(numLocation)], 433
					- res.texPlateHero[playerImage.getPlayerImage(numLocation)].getRegionWidth() * 0.5F, 232,
					res.texPlateHero[playerImage.getPlayerImage(numLocation)].getRegionWidth() * 0.5F,
					res.texPlateHero[playerImage.getPlayerImage(numLocation)].getRegionHeight() * 0.5F,
					res.texPlateHero[playerImage.getPlayerImage(numLocation)].getRegionWidth(),
					res.texPlateHero[playerImage.getPlayerImage(numLocation)].getRegionHeight(), scaleNewLOcation * 1.4F,
					scaleNewLOcation * 1.7F, 0);

			batch.draw(res.texHero[playerImage.getPlayerImage(numLocation)],
					433 - res.texHero[playerImage.getPlayerImage(numLocation)].getRegionWidth() * 0.5F, 232,
					res.texHero[playerImage.getPlayerImage(numLocation)].getRegionWidth() * 0.5F,
					res.texHero[playerImage.getPlayerImage(numLocation)].getRegionHeight() * 0.5F,
					res.texHero[playerImage.getPlayerImage(numLocation)].getRegionWidth(),
					res.texHero[playerImage.getPlayerImage(numLocation)].getRegionHeight(), scaleNewLOcation, scaleNewLOcation, 0);
			if (scaleNewLOcation > 0.9F) {
				labelNewHero.draw(batch, scaleNewLOcation);
			}
		}
	}

	/**
	 * Returns false, meaning no animation, only for a block resting on a matching target: a plain
	 * block on a plain target or a switch block on a key target. Any other pairing returns true.
	 */
	private boolean checkAnimMoveBlock(BlockMove moveBlock) {
		boolean hold = false;

		for (int i = 0; i < targetList.size(); i++) {
			if (targetList.get(i).getX() == moveBlock.getX() && targetList.get(i).getY() == moveBlock.getY()) {
				hold = true;
				if (!targetList.get(i).isKey() && moveBlock.getId() == -2) {
					hold = false;
				} else if (targetList.get(i).isKey() && moveBlock.getId() != -2) {
					hold = false;
				}
				break;
			}
		}
		return !hold;
	}

	private void hintTouchDown() {
		for (int i = 0; i < moveList.size(); i++) {
			moveList.get(i).select(false);
		}
		hint = false;
		for (int i = 0; i < moveList.size(); i++) {
			// Touches are screen coordinates and blocks use world coordinates, so the camera
			// offset is added before the hit test.
			if (moveList.get(i).contains(touchDownX, touchDownY + realDeltaYCamera)) {
				moveList.get(i).select(true);

				selectMoveListId = i;

				// Keeping the grab offset stops the block from jumping under the finger.
				deltaHintDraggedX = touchDownX - moveList.get(i).getX();
				deltaHintDraggedY = touchDownY - moveList.get(i).getY() + realDeltaYCamera;

				// startPositionHintX/Y becomes the slide target; the realstart copy stays fixed so
				// hintTouchUp can tell whether the block changed cells.
				startPositionHintX = moveList.get(i).getX();
				startPositionHintY = moveList.get(i).getY();

				realstartPositionHintX = moveList.get(i).getX();
				realstartPositionHintY = moveList.get(i).getY();

				// An undo snapshot is taken, so a relocation can be undone like a push.
				ListBack();

				hint = true;
				refreshRectList();
				break;
			}
		}

		black(false);
		// A touch in the left 76 pixels marks doubleHint, which makes the next release of the hint
		// button only clear that flag.
		if (touchDownX < 76) {
			doubleHint = true;
		}
		// If the touch missed every block, hint mode ends with nothing selected.
		if (!hint) {
			for (int i = 0; i < moveList.size(); i++) {
				moveList.get(i).select(false);
			}
		}
	}

	private void hintTouchDragged() {
		if (!hintTouchDragged) {
			hintTouchDragged = true;
		}
		// The block follows the finger in world coordinates, keeping the grab offset.
		moveList.get(selectMoveListId).setPosition(touchDraggedX - deltaHintDraggedX,
				touchDraggedY - deltaHintDraggedY + realDeltaYCamera);
	}

	private void hintTouchUp() {
		refreshRectList();
		black(false);
		setNewPositionMoveBlock = true;

		// The drop is judged by the block's center, so it lands in the cell under most of the
		// block.
		dropCenterX = moveList.get(selectMoveListId).getX() + widthBox * 0.5f;
		dropCenterY = moveList.get(selectMoveListId).getY() + widthBox * 0.5f;

		// A center over a static block, another block, a plain target (for a switch block), the
		// player or outside the board columns sends the block back to its start.
		if (setNewPositionMoveBlock) {
			for (int i = 0; i < staticBlockList.size(); i++) {
				if (staticBlockList.get(i).contains(dropCenterX, dropCenterY)) {
					setNewPositionMoveBlock = false;
					hintMoveblockSetSpeedSetPosition();
					break;
				}
			}
		}

		if (setNewPositionMoveBlock) {
			for (int i = 0; i < moveList.size(); i++) {
				if (moveList.get(i).contains(dropCenterX, dropCenterY) && i != selectMoveListId) {
					setNewPositionMoveBlock = false;
					hintMoveblockSetSpeedSetPosition();
					break;
				}
			}
		}

		// not put move block on non active target
		if (setNewPositionMoveBlock) {
			for (int i = 0; i < targetList.size(); i++) {
				if (targetList.get(i).contains(dropCenterX, dropCenterY) && !targetList.get(i).isKey()
						&& moveList.get(selectMoveListId).getId() == -2) {
					setNewPositionMoveBlock = false;
					hintMoveblockSetSpeedSetPosition();
					break;
				}
			}
		}

		if (setNewPositionMoveBlock) {
			if (player.contains(dropCenterX, dropCenterY)) {
				setNewPositionMoveBlock = false;
				hintMoveblockSetSpeedSetPosition();
			}
		}

		if (setNewPositionMoveBlock && (dropCenterX < deltaXMatrix || dropCenterX > deltaXMatrix + widthBox * widthMatrix)) {
			setNewPositionMoveBlock = false;
			hintMoveblockSetSpeedSetPosition();
		}

		// set new position moveBlock
		if (setNewPositionMoveBlock) {
			// Otherwise the block snaps to the cell containing its center.
			for (int i = 0; i < rectList.size(); i++) {
				if (rectList.get(i).contains(dropCenterX, dropCenterY)) {

					startPositionHintX = rectList.get(i).getX();
					startPositionHintY = rectList.get(i).getY();

					// A hint is spent only when the cell changed, and never on level 3; at zero
					// the counter shows "+".
					if (realstartPositionHintX != startPositionHintX || realstartPositionHintY != startPositionHintY) {
						if (Data.countHint > 0 && Data.numLevel != 3) {
							Data.countHint--;
						}

						labelCountHint.setText((Data.countHint) + "");
						if (Data.countHint == 0) {
							labelCountHint.setText("+");
						}
					}

					hintMoveblockSetSpeedSetPosition();
					break;
				}
			}
		}

		// Hint mode ends at once; update() keeps hintTouchDragged set while the block slides.
		hintTouchDragged = false;
		hint = false;
		setNewPositionMoveBlock = false;
		for (int i = 0; i < moveList.size(); i++) {
			moveList.get(i).select(false);
		}
	}

	/**
	 * For example, a block at x 300 going to 225 gets speed 225, covering 75 pixels in a third of
	 * a second.
	 */
	private void hintMoveblockSetSpeedSetPosition() {
		hintMoveblockSetPosition = true;
		speedHintPositionX = (moveList.get(selectMoveListId).getX() - startPositionHintX) * 3;
		speedHintPositionY = (moveList.get(selectMoveListId).getY() - startPositionHintY) * 3;
	}

	/**
	 * Puts every mask rectangle back on its cell, in the order that buildMatrixLevel created them.
	 */
	private void refreshRectList() {
		int intRect = 0;
		for (int i = 0; i < realHeightMatrix; i++) {
			for (int j = 0; j < widthMatrix; j++) {
				rectList.get(intRect).setPosition(deltaXMatrix + widthBox * j, deltaYMatrix + widthBox * i);
				intRect++;
			}
		}
	}

	/**
	 * Wins when all plain targets are filled; for example, 5 targets and 1 switch block need 4.
	 * endLevel and restart stop it from running twice.
	 */
	public void checkEndLevel() {
		stayBlock = 0;
		labelDoneSetText();
		if (stayBlock == (targetList.size() - countActiveMoveBlock) && !endLevel && !restart) {
			pEffectParticle1.scaleEffect(1);
			endLevel = true;
			stopTimer = true;
			SoundManager.SoundFile.play(SoundManager.SOUND_WIN);
			if (Data.numLevel > 5) {
				gr.adsResolver.setVisibleAdvt(false);
			}
			// Restart is removed from input, so the end screen's own restart button takes over.
			inputMultiplexer.removeProcessor(butRestart);

			// for Reward
			if ((Data.numLevel == 7 || (Data.numLevel > 7 && ((Data.numLevel - 5) % 7 == 0))) && !Data.rate) {
				preFreeHint = true;
				if (!Data.freeHint) {
					freeHintDraw = true;
					Data.countHint += 3;
					Data.freeHint = true;
				}
			}

			// Dark levels wait 2 s before the win screen.
			if (blackLevel) {
				startTimerToEndGame = 2;
			}
			blackLevel = false;
			// The first clear of a level, marked by -1 stars, unlocks one more level up to the
			// total.
			if (Data.COUNT_LEVEL_STAR_LIST.get(Data.numLevel - 1) == -1 && Data.maxNumberLevel < Data.countAllLevel) {
				Data.maxNumberLevel++;
			}
			inputMultiplexer.addProcessor(butLevelScene);
			inputMultiplexer.addProcessor(butNextLevel);
			inputMultiplexer.addProcessor(butRestartLevel);

			if (countStar > Data.COUNT_LEVEL_STAR_LIST.get(Data.numLevel - 1)) {
				Data.COUNT_LEVEL_STAR_LIST.set(Data.numLevel - 1, countStar);
			}

			// Sums the stars of unlocked levels, skipping levels marked -1.
			for (int i = 0; i < Data.COUNT_LEVEL_STAR_LIST.size() && i < (Data.maxNumberLevel); i++) {
				if (Data.COUNT_LEVEL_STAR_LIST.get(i) > 0) {
					countAllStars += Data.COUNT_LEVEL_STAR_LIST.get(i);
				}
			}

			// A new style unlocks at (maxNumberStyle + 1) × coountStarsForNewStyle stars; for
			// example, 20 stars when that is 10 and one extra style is open. The next Game starts
			// in it through preNumStyle.
			if (countAllStars >= (Data.maxNumberStyle + 1) * Data.coountStarsForNewStyle && Data.maxNumberStyle != Data.maxNumCountStyle) {
				Data.maxNumberStyle++;
				preNewLocation = true;
				numLocation = Data.maxNumberStyle;
				preNumStyle = Data.maxNumberStyle + 1;
			}

			// The time and its meters are saved together, on the first clear or on a faster one.
			if (Data.COUNT_LEVEL_TIME_LIST.get(Data.numLevel - 1) == -1 || timeLevel < Data.COUNT_LEVEL_TIME_LIST.get(Data.numLevel - 1)) {
				Data.COUNT_LEVEL_TIME_LIST.set(Data.numLevel - 1, (int) timeLevel);
				Data.COUNT_LEVEL_METERS_LIST.set(Data.numLevel - 1, meters);
			}
			inputMultiplexer.removeProcessor(butUndo);
		}
	}

	/**
	 * Also stores the filled count in stayBlock, which checkEndLevel and the tutorials read.
	 */
	private void labelDoneSetText() {
		stayBlock = getCountTargetPlusMoved();
		labelDone.setText((stayBlock) + "/" + (targetList.size() - countActiveMoveBlock));
		if (labelDone.getPrefWidth() > 52) {
			labelDone.setFontScale(52 / labelDone.getPrefWidth());
		}
	}

	/**
	 * Any change in the count of id -2 blocks on switch targets toggles the static blocks through
	 * goStatic on the next update(), with the gear sound.
	 */
	public void checkMoveSwitch() {
		if (moveSwitch != getCountSwitchTargetPlusMoved()) {
			goStatic = true;
			SoundManager.SoundFile.play(SoundManager.SOUND_GEAR);
		}

		// The count is stored after the comparison, so the next call compares against this one.
		moveSwitch = getCountSwitchTargetPlusMoved();
	}

	/**
	 * Counts switch blocks (id -2) sitting exactly on key targets.
	 */
	private int getCountSwitchTargetPlusMoved() {
		int countTargetPlusMoved = 0;

		for (int i = 0; i < moveList.size(); i++) {
			if (moveList.get(i).getId() == -2) {
				for (int j = 0; j < targetList.size(); j++) {
					if (targetList.get(j).getX() == moveList.get(i).getX() && targetList.get(j).getY() == moveList.get(i).getY()
							&& targetList.get(j).isKey()) {
						countTargetPlusMoved++;
					}
				}
			}
		}
		return countTargetPlusMoved;
	}

	/**
	 * Counts plain blocks sitting exactly on plain targets.
	 */
	private int getCountTargetPlusMoved() {
		int countTargetPlusMoved = 0;
		for (int i = 0; i < targetList.size(); i++) {
			if (!targetList.get(i).isKey()) {
				for (int j = 0; j < moveList.size(); j++) {
					if (moveList.get(j).getId() != -2 && (targetList.get(i).getX() == moveList.get(j).getX())
							&& (targetList.get(i).getY() == moveList.get(j).getY())) {
						countTargetPlusMoved++;
					}
				}
			}
		}
		return countTargetPlusMoved;
	}

	private void checkAnimTarget() {
		for (int i = 0; i < targetList.size(); i++) {
			targetList.get(i).setAnim(true);
		}

		for (int i = 0; i < targetList.size(); i++) {
			for (int j = 0; j < moveList.size(); j++) {
				if ((targetList.get(i).getX() == moveList.get(j).getX()) && (targetList.get(i).getY() == moveList.get(j).getY())
						&& !targetList.get(i).isKey() && moveList.get(j).getId() != -2) {
					targetList.get(i).setAnim(false);
				}
			}
		}
	}

	/**
	 * Resets the static flags left by the previous Game. The player speeds are scaled once here;
	 * for example, scale 0.75 gives 375 fast and 225 slow.
	 */
	private void gameFalse() {
		left = false;
		up = false;
		right = false;
		down = false;
		nextLevel = false;
		restart = false;
		preNumStyle = 0;

		Player.up = false;
		Player.down = false;
		Player.left = false;
		Player.right = false;
		Player.anglePlayer = false;
		// speedPlayer starts at the unscaled slow value; each direction check sets the scaled
		// speed before a step.
		speedPlayer = speedPlayerSlow;
		speedPlayerFast = (int) (speedPlayerFast * scale);
		speedPlayerSlow = (int) (speedPlayerSlow * scale);
		xRealBuyPopup = xStartRealBuyPopup;

		for (int i = 0; i < moveList.size(); i++) {
			moveList.get(i).setNoSound();

		}

		// After ten restarts on levels above 3, this Game opens the hint invitation and the count
		// starts again.
		if (Data.refreshLevel >= 10) {
			Data.refreshLevel = 0;
			buyPopup = true;
		}

		LevelScene.levelScene = false;
		labelDoneSetText();
	}

	/**
	 * Public entry that raises the same flag update() uses to start the next held step.
	 */
	public void checkContinueMove() {
		checkContinueMove = true;
	}

	private void presentWin(float deltaTime) {
		// The win screen is drawn at offset 0, so the camera and room state are reset once.
		if (realDeltaYCamera != 0) {
			deltaYCamera = 0;
			noomRoom = 0;
			realDeltaYCamera = 0;
			changeCameraPosition(startCameraX, startCameraY);
		}
		// The style picture bounces to 1.2 and back to 1, then the panel does the same and plays
		// the odometer sound, then the rays grow.
		if (scaleWinStyle < 1.2F && !scaleBack) {
			// At 5 per second the picture reaches 1.2 in about 0.24 s, then returns to 1 at 3 per
			// second.
			scaleWinStyle += 5 * deltaTime;
			if (scaleWinStyle > 1.2F) {
				scaleWinStyle = 1.2F;
				scaleBack = true;
			}
		} else {
			if (scaleWinStyle != 1) {
				scaleWinStyle -= 3 * deltaTime;
				if (scaleWinStyle < 1) {
					scaleWinStyle = 1F;
				}
			}
		}

		if (scaleWinStyle == 1F && scaleWin != 1) {
			if (scaleWin < 1.2F && !scaleBack2) {
				scaleWin += 5 * deltaTime;
				if (scaleWin > 1.2F) {
					scaleWin = 1.2F;
					scaleBack2 = true;
				}
			} else {
				if (scaleWin != 1) {
					scaleWin -= 3 * deltaTime;
					if (scaleWin < 1) {
						scaleWin = 1F;
						// The odometer sound starts when the panel settles; the count-up stops it.
						SoundManager.SoundFile.play(SoundManager.SOUND_ODOMETR);
					}
				}
			}
		}

		if (scaleWin == 1F && scaleWinRay != 1) {
			scaleWinRay += 3 * deltaTime;
			if (scaleWinRay > 1) {
				scaleWinRay = 1;
			}
		}

		batch.draw(res.texWin[0], 0, 0, 1024, 600);
		// 18 rays at 20 degrees apart fill the full circle, and the whole set turns at 8 degrees
		// per second.
		deltaAngleRay = (deltaAngleRay + speedRay * deltaTime) % 360;
		for (int i = 0; i < 18; i++) {
			batch.draw(res.texWin[1], 512, 190, 0, res.texWin[1].getRegionHeight() * 0.5F, res.texWin[1].getRegionWidth(),
					res.texWin[1].getRegionHeight(), scaleWin, scaleWin, deltaAngleRay + 20 * i);
		}

		batch.draw(res.texWin[2], 0, 0, 1024, res.texWin[2].getRegionHeight());

		batch.draw(res.texWinStar[0], (1024 - res.texWinStar[0].getRegionWidth()) * 0.5F, 585 - res.texWinStar[0].getRegionHeight(),
				res.texWinStar[0].getRegionWidth() * 0.5F, res.texWinStar[0].getRegionHeight() * 0.5F,
				res.texWinStar[0].getRegionWidth(), res.texWinStar[0].getRegionHeight(), scaleWin, scaleWin, 0);
		if (scaleWin == 1F) {
			if (particle) {
				pEffectParticle1.draw(batch, deltaTime);
				pEffectParticle2.draw(batch, deltaTime);
				pEffectParticle3.draw(batch, deltaTime);
			}

			if (timeBeforeScaleStar >= 0) {
				timeBeforeScaleStar -= deltaTime;
			}
			// Only the earned stars are drawn, after the 0.5 s delay.
			if (timeBeforeScaleStar < 0) {
				for (int i = 1; i < countStar + 1; i++) {
					batch.draw(res.texWinStar[1], res.texWinStar[1].offsetX + 349 + deltaXStar(i), res.texWinStar[1].offsetY + 484,
							res.texWinStar[1].getRegionWidth() * 0.5F, res.texWinStar[1].getRegionHeight() * 0.5F,
							res.texWinStar[1].getRegionWidth(), res.texWinStar[1].getRegionHeight(), scaleStar(i, deltaTime),
							scaleStar(i, deltaTime), 0);
				}
			}

			// For 1.2 s both labels show random numbers below 100000, then the real values; -10
			// marks the end and enables the end buttons.
			if (timeWhileMetersAndSeconds > 0) {
				timeWhileMetersAndSeconds -= deltaTime;
				int randomTotalmeters = (int) (Math.random() * 100000);
				endLevelLabelMeters.setText(randomTotalmeters + "");
				endLevelLabelTime.setText(randomTotalmeters + "");
			} else if (timeWhileMetersAndSeconds != -10) {
				timeWhileMetersAndSeconds = -10;
				SoundManager.SoundFile.stop(SoundManager.SOUND_ODOMETR);
				endLevelLabelMeters.setText(((int) realMeters) + "");

				// For example, 3725.4 s gives 1 hour, 2 minutes and 5 seconds, shown as "1:02:05".
				hour = (int) (timeLevel / 3600);
				min = (int) ((timeLevel - (3600 * hour)) / 60);
				sec = (int) (timeLevel - (3600 * hour) - (60 * min));
				if (min > 9) {
					zeroMin = "";
				} else {
					zeroMin = "0";
				}
				if (sec > 9) {
					zeroSec = "";
				} else {
					zeroSec = "0";
				}
				endLevelLabelTime.setText(hour + ":" + zeroMin + min + ":" + zeroSec + sec);
				// Both values are shrunk to fit 120 pixels.
				if (endLevelLabelMeters.getPrefWidth() > 120) {
					endLevelLabelMeters.setFontScale(120 / endLevelLabelMeters.getPrefWidth());
				}
				if (endLevelLabelTime.getPrefWidth() > 120) {
					endLevelLabelTime.setFontScale(120 / endLevelLabelTime.getPrefWidth());
				}
			}
			endLevelLabelMeters.draw(batch, 1);
			endLevelLabelTime.draw(batch, 1);
		}
		if (Data.numStyle == Data.YETI) {
			batch.draw(res.texWinInStyle[2], (1024 - res.texWinInStyle[2].getRegionWidth()) * 0.5F, 0,
					res.texWinInStyle[2].getRegionWidth() * 0.5F, 0, res.texWinInStyle[2].getRegionWidth(),
					res.texWinInStyle[2].getRegionHeight(), scaleWinStyle, scaleWinStyle, 0);

			batch.draw(res.texWinInStyle[4], (1024 - res.texWinInStyle[1].getRegionWidth()) * 0.5F, 0, 135, 320,
					res.texWinInStyle[4].getRegionWidth(), res.texWinInStyle[4].getRegionHeight(), scaleWinStyle, scaleWinStyle,
					-deltaScaleSnowman * 200);
			deltaScaleYetiAndWater(deltaTime);
		}

		batch.draw(res.texWinInStyle[0], (1024 - res.texWinInStyle[0].getRegionWidth()) * 0.5F, res.texWinInStyle[0].offsetY,
				res.texWinInStyle[0].getRegionWidth() * 0.5F, 0, res.texWinInStyle[0].getRegionWidth(),
				res.texWinInStyle[0].getRegionHeight(), scaleWinStyle - deltaScaleSnowman, scaleWinStyle + deltaScaleSnowman, 0);

		if (Data.numStyle == Data.YETI) {
			batch.draw(res.texWinInStyle[1], (1024 - res.texWinInStyle[1].getRegionWidth()) * 0.5F, 0,
					res.texWinInStyle[1].getRegionWidth() * 0.5F, 0, res.texWinInStyle[1].getRegionWidth(),
					res.texWinInStyle[1].getRegionHeight(), scaleWinStyle, scaleWinStyle, 0);
			batch.draw(res.texWinInStyle[3], (1024 - res.texWinInStyle[1].getRegionWidth()) * 0.5F, deltaScaleSnowman * 250, 235,
					305, res.texWinInStyle[3].getRegionWidth(), res.texWinInStyle[3].getRegionHeight(), scaleWinStyle,
					scaleWinStyle, deltaScaleSnowman * 200);

			for (int i = 0; i < snowList.size(); i++) {
				snowList.get(i).presentWin(batch, deltaTime);
			}
		} else if (Data.numStyle == Data.BATTERY) {

			// A new flash starts every 0.7 to 2.2 s, with the sound, and the callback clears it
			// after one loop.
			timeElectro -= deltaTime;
			if (timeElectro < 0) {
				timeElectro = (float) (Math.random() * 1.5F) + 0.7F;

				electro = true;
				SoundManager.SoundFile.play(SoundManager.SOUND_ELECTRIC);

				mAnimElectroWin.setAnimation(speedAnimElectroWin, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {

					@Override
					public void OnEndAnimation() {
						electro = false;
					}
				});
			}
			if (electro) {
				batch.draw(mAnimElectroWin.getKeyFrame(), mAnimElectroWin.getOffsetX() + 373, mAnimElectroWin.getOffsetY() + 337);
			}
			// The glow pulses between alpha 0.2 and 1.0, changing at 2 per second.
			alphaWinBattery += dralphaWinBattery * deltaTime * 2;
			if (alphaWinBattery > 0.8F) {
				alphaWinBattery = 0.8F;
				dralphaWinBattery = -1;
			} else if (alphaWinBattery < 0) {
				alphaWinBattery = 0;
				dralphaWinBattery = 1;
			}

			color = batch.getColor();
			color.a = alphaWinBattery + 0.2F;
			batch.setColor(color);
			batch.draw(res.texWinInStyle[1], (1024 - res.texWinInStyle[1].getRegionWidth()) * 0.5F, 242,
					res.texWinInStyle[1].getRegionWidth() * 0.5F, 0, res.texWinInStyle[1].getRegionWidth(),
					res.texWinInStyle[1].getRegionHeight(), scaleWinStyle, scaleWinStyle, 0);
			color.a = 1;
			batch.setColor(color);
		} else if (Data.numStyle == Data.WATER && scaleWinStyle == 1F) {
			// A drop falls from y 145 at 200 per second, then restarts at a random x between 485
			// and 585 after a random 0 to 2 s.
			timeDrop -= deltaTime;
			if (timeDrop < 0) {
				yDrop -= speedDrop * deltaTime;
			}
			if (yDrop < 50) {
				xDrop = (int) (Math.random() * 100 + 485);
				yDrop = 145;
				timeDrop = (float) (Math.random() * 2);
			}
			if (yDrop != 145) {
				batch.draw(res.texWinInStyle[1], xDrop, yDrop, res.texWinInStyle[1].getRegionWidth() * 0.5F,
						res.texWinInStyle[1].getRegionHeight() * 0.5F, res.texWinInStyle[1].getRegionWidth(),
						res.texWinInStyle[1].getRegionHeight(), 1, 1, 0);
			}

			deltaScaleYetiAndWater(deltaTime);
		} else if (Data.numStyle == Data.CAR || Data.numStyle == Data.BULDOSER) {
			timeLightCarAndBuldozer(deltaTime);
			if (carBuldoserWinLight) {
				batch.draw(res.texWin[1], deltaXWinLightBuldoser + 552, deltaYWinLightBuldoser + 186, 0,
						res.texWin[1].getRegionHeight() * 0.5F, res.texWin[1].getRegionWidth(), res.texWin[1].getRegionHeight(), 1,
						1 - scaleWinLightCarAndBuldoser, deltaAngleCar + 198);

				batch.draw(res.texWin[1], deltaXWinLightBuldoser2 + 340, deltaYWinLightBuldoser2 + 187, 0,
						res.texWin[1].getRegionHeight() * 0.5F, res.texWin[1].getRegionWidth(), res.texWin[1].getRegionHeight(), 1,
						1 - scaleWinLightCarAndBuldoser, 198);
			}
		}

		if (Data.numStyle == Data.BATISKAF || Data.numStyle == Data.UNDERGROUND) {
			blesk.presentWin(batch, deltaTime, 0, 0);
		}

		butLevelScene.present(batch, deltaTime, gr.getCamera());
		butNextLevel.present(batch, deltaTime, gr.getCamera());
		butRestartLevel.present(batch, deltaTime, gr.getCamera());
	}

	/**
	 * Each cycle lights the lamps twice, from 2.0 to 2.2 s and from 2.5 to 2.7 s; the clock resets
	 * when the second flash ends.
	 */
	private void timeLightCarAndBuldozer(float deltaTime) {
		timeCarLight += deltaTime;
		if ((timeCarLight > 2 && timeCarLight < 2.2F) || (timeCarLight > 2.5 && timeCarLight < 2.7F)) {
			carBuldoserWinLight = true;
		} else if (carBuldoserWinLight) {
			carBuldoserWinLight = false;
			if (timeCarLight > 2.7F) {
				timeCarLight = 0;
			}
		}
	}

	/**
	 * Places the stars: with three, star 1 sits at 0, star 3 at 110 and star 2 at 220; with two,
	 * they sit at 0 and 110.
	 */
	private float deltaXStar(int i) {
		float deltaX = 0;
		if (countStar != 2) {
			switch (i) {
			case 2:
				deltaX = 220;
				break;
			case 3:
				deltaX = 110;
				break;
			}
		} else {
			switch (i) {
			case 2:
				deltaX = 110;
				break;
			}
		}
		return deltaX;
	}

	/**
	 * The wobble swings between -0.01 and +0.01 at 0.05 per second. stopSnowman reaches 2 after
	 * one and a half swings, then the wobble eases back to 0 and waits 2 to 3.5 s.
	 */
	private void deltaScaleYetiAndWater(float deltaTime) {

		if (scaleWin == 1F) {
			randomTimeSnowman -= deltaTime;
			if (randomTimeSnowman < 0) {
				randomTimeSnowman = (float) (2 + (Math.random() * 1.5F));
				stopSnowman = 0;
			}
			if (stopSnowman != 2) {
				deltaScaleSnowman += drScaleSnowman * deltaTime * speedSnowman;
				if (deltaScaleSnowman > 0.01F) {
					drScaleSnowman = -1;
					deltaScaleSnowman = 0.01F;
					if (stopSnowman == 1) {
						stopSnowman++;
					}
				} else if (deltaScaleSnowman < -0.01F) {
					drScaleSnowman = 1;
					deltaScaleSnowman = -0.01F;
					stopSnowman++;
				}
			} else if (deltaScaleSnowman != 0) {
				deltaScaleSnowman -= deltaTime * speedSnowman;
				if (deltaScaleSnowman < 0) {
					deltaScaleSnowman = 0F;
					drScaleSnowman = 1;
				}
			}
		}
	}

	/**
	 * Stars animate one at a time through the shared scaleStar value. When a star settles, it
	 * records its flag, resets scaleStar to 0 and starts its particle effect. Stars not yet
	 * reached get scale 0.
	 */
	private float scaleStar(int numStar, float deltaTime) {
		float scaleSt = 1;

		switch (numStar) {
		case 1:
			if (scaleStar != scaleSmallStar && !star1) {
				scaleStar(deltaTime, numStar);
				if (scaleStar == scaleSmallStar) {
					star1 = true;
					scaleStar = 0;
					pEffectParticle1.reset();
					pEffectParticle1.setPosition(res.texWinStar[1].offsetX + 400 + deltaXStar(numStar), res.texWinStar[1].offsetY
							+ 539);
					pEffectParticle1.start();
				} else {
					scaleSt = scaleStar;
				}
			} else if (star1) {
				scaleSt = scaleSmallStar;
			} else {
				scaleSt = scaleStar;
			}
			break;
		case 2:
			if (scaleStar != scaleSmallStar && star1 && !star2) {
				scaleStar(deltaTime, numStar);
				if (scaleStar == scaleSmallStar) {
					star2 = true;
					scaleStar = 0;
					pEffectParticle2.reset();
					pEffectParticle2.setPosition(res.texWinStar[1].offsetX + 425 + deltaXStar(numStar), res.texWinStar[1].offsetY
							+ 539);
					pEffectParticle2.start();
					// With exactly two stars, the second is drawn at scale 1 once it has settled.
					if (countStar != 2) {
						scaleSt = scaleSmallStar;
					}
				} else {
					scaleSt = scaleStar;
				}
			} else if (star2) {
				if (countStar != 2) {
					scaleSt = scaleSmallStar;
				}
			} else if (!star1) {
				scaleSt = 0;
			} else {
				scaleSt = scaleStar;
			}
			break;
		case 3:
			// The third star settles at 1, the local default, instead of the small size.
			if (scaleStar != scaleSt && star2 && !star3) {
				scaleStar(deltaTime, numStar);

				if (scaleStar == scaleSt) {
					star3 = true;
					scaleStar = 0;
					pEffectParticle3.reset();
					pEffectParticle3.setPosition(res.texWinStar[1].offsetX + 415 + deltaXStar(numStar), res.texWinStar[1].offsetY
							+ 539);
					pEffectParticle3.start();
				} else {
					scaleSt = scaleStar;
				}
			} else if (!star3 && !star2) {
				scaleSt = 0;
			} else if (!star3) {
				scaleSt = scaleStar;
			}
			break;
		default:
			scaleSt = scaleStar;
			break;
		}
		return scaleSt;
	}

	/**
	 * Small stars overshoot to 1.32 and settle at 0.82; the third overshoots to 1.5 and settles at
	 * 1, both at 3 per second. The star sound plays at the peak with pitch 0.9, 1.2 or 1.5 for
	 * stars 1-3.
	 */
	private void scaleStar(float deltaTime, int numStar) {
		float peakScaleStar = 1.5F;
		float peakScaleSmallStar = scaleSmallStar + 0.5F;
		float fasterForBigStar = 3;
		float fasterForSmallStar = 3;
		float soundPitch = 0.6F + numStar * 0.3F;

		if (numStar == 3) {
			if (scaleStar != 1) {
				if (!scaleStarBack) {
					scaleStar += fasterForBigStar * deltaTime;
					if (scaleStar > peakScaleStar) {
						scaleStar = peakScaleStar;
						scaleStarBack = true;
						// The pitch is set on this play instance only, through its id.
						idSound = SoundManager.SoundFile.play(SoundManager.SOUND_STAR);
						SoundManager.SoundFile.setPitch(SoundManager.SOUND_STAR, idSound, soundPitch);
					}
				} else {
					scaleStar -= fasterForBigStar * deltaTime;
					if (scaleStar < 1) {
						scaleStar = 1F;
						scaleStarBack = false;
					}
				}
			}
		} else {
			if (scaleStar != scaleSmallStar) {
				if (!scaleStarBack) {
					scaleStar += fasterForSmallStar * deltaTime;
					if (scaleStar > peakScaleSmallStar) {
						scaleStar = peakScaleSmallStar;
						scaleStarBack = true;
						idSound = SoundManager.SoundFile.play(SoundManager.SOUND_STAR);
						SoundManager.SoundFile.setPitch(SoundManager.SOUND_STAR, idSound, soundPitch);
					}
				} else {
					scaleStar -= fasterForSmallStar * deltaTime;
					if (scaleStar < scaleSmallStar) {
						scaleStar = scaleSmallStar;
						scaleStarBack = false;
					}
				}
			}
		}
	}

	/**
	 * Builds every label. Numeric labels use the orange style and are shrunk to fit the plates: 80
	 * pixels wide, or 52 for the done count.
	 */
	private void createLabel() {
		
		BitmapFont font = gr.getFont(0);
		final Color green2 = new Color(0.2F, 0.94117647F, 0.1F, 1F);
		Color colorFont = new Color(0, 0, 0, 1);
		final Color orange = new Color(1F, 0.64313725F, 0, 1F);

		/** style font */
		Label.LabelStyle labelStyle = new Label.LabelStyle(font, colorFont);
		Label.LabelStyle labelStyle2 = new Label.LabelStyle(font, orange);
		Label.LabelStyle labelStyle3 = new Label.LabelStyle(font, new Color(0, 1, 0, 1F));
		Label.LabelStyle labelStyle4 = new Label.LabelStyle(font, green2);

		/** labels und timer, level und star */
		if (level.getMaxTime() == 0) {
			labelTimeStar = new Label("" + (int) (timeLevel), labelStyle2);
		} else {
			labelTimeStar = new Label("" + (int) (level.getMaxTime() - timeLevel), labelStyle2);
		}
		if (labelTimeStar.getPrefWidth() > (widthTimeAndMeters)) {
			labelTimeStar.setFontScale((widthTimeAndMeters) / labelTimeStar.getPrefWidth());
		}
		labelTimeStar.setWidth(widthTimeAndMeters);
		labelTimeStar.setWrap(true);
		labelTimeStar.setAlignment(Align.top, Align.center);
		labelTimeStar.setPosition(xNumTime, yTimeAndMeters);

		labelMeters = new Label("" + ((int) realMeters), labelStyle2);
		if (labelMeters.getPrefWidth() > (widthTimeAndMeters)) {
			labelMeters.setFontScale((widthTimeAndMeters) / labelMeters.getPrefWidth());
		}
		labelMeters.setWidth(widthTimeAndMeters);
		labelMeters.setWrap(true);
		labelMeters.setAlignment(Align.top, Align.center);
		labelMeters.setPosition(xMenuMeters, yTimeAndMeters);

		labelStars = new Label("0/3", labelStyle2);
		if (labelStars.getPrefWidth() > (widthTimeAndMeters)) {
			labelStars.setFontScale((widthTimeAndMeters) / labelStars.getPrefWidth());
		}
		labelStars.setWidth(widthTimeAndMeters);
		labelStars.setWrap(true);
		labelStars.setAlignment(Align.top, Align.center);
		labelStars.setPosition(xNumStars, yStarsAndDone);

		// On levels 1 and 2 the done label sits 140 pixels higher, matching the done plate drawn
		// with deltaYDone.
		if (Data.numLevel < 3) {
			deltaYDone = 140;
		} else {
			deltaYDone = 0;
		}
		labelDone = new Label("0" + "/" + (targetList.size() - countActiveMoveBlock), labelStyle2);
		if (labelDone.getPrefWidth() > 52) {
			labelDone.setFontScale(52 / labelDone.getPrefWidth());
		}
		labelDone.setWidth(widthTimeAndMeters);
		labelDone.setWrap(true);
		labelDone.setAlignment(Align.top, Align.center);
		labelDone.setPosition(xMenuDone, yStarsAndDone + deltaYDone);

		// ///////////////////////////////////
		// endlevel
		endLevelLabelMeters = new Label("", labelStyle2);
		endLevelLabelMeters.setWidth(120);
		endLevelLabelMeters.setWrap(true);
		endLevelLabelMeters.setAlignment(Align.top, Align.center);
		endLevelLabelMeters.setPosition(240, 540);

		endLevelLabelTime = new Label("0:00:00", labelStyle2);
		if (endLevelLabelTime.getPrefWidth() > 120) {
			endLevelLabelTime.setFontScale(120 / endLevelLabelTime.getPrefWidth());
		}
		endLevelLabelTime.setWidth(120);
		endLevelLabelTime.setWrap(true);
		endLevelLabelTime.setAlignment(Align.top, Align.center);
		endLevelLabelTime.setPosition(663, 499);

		// ///////////////////////////////////
		// labelHint
		if (Data.countHint == 0) {
			labelCountHint = new Label("", labelStyle);
		} else {
			labelCountHint = new Label("" + Data.countHint, labelStyle);
		}
		labelCountHint.setWidth(200);
		labelCountHint.setWrap(true);
		labelCountHint.setAlignment(Align.top, Align.center);
		labelCountHint.setPosition(xCountHint, yCountHint);
		labelCountHint.setFontScale(0.7F);
		// ///////////////////////////////////
		// for real buyPopup
		stringText = new StringText();

		labelRealBuyHint5 = new Label(Data.countPlusHint1 + stringText.getTextHintsFor() + Data.countPlusHintSumm1, labelStyle2);
		labelRealBuyHint5.setWidth(440);
		labelRealBuyHint5.setWrap(true);
		labelRealBuyHint5.setAlignment(Align.top, Align.center);
		labelRealBuyHint5.setPosition(xRealBuyHint, yRealBuyHint);

		labelRealBuyHint20 = new Label(Data.countPlusHint2 + stringText.getTextHintsFor() + Data.countPlusHintSumm2, labelStyle2);
		labelRealBuyHint20.setWidth(440);
		labelRealBuyHint20.setWrap(true);
		labelRealBuyHint20.setAlignment(Align.top, Align.center);
		labelRealBuyHint20.setPosition(xRealBuyHint, yRealBuyHint - 80);

		labelRealBuyHint50 = new Label(Data.countPlusHint3 + stringText.getTextHintsFor() + Data.countPlusHintSumm3, labelStyle2);
		labelRealBuyHint50.setWidth(440);
		labelRealBuyHint50.setWrap(true);
		labelRealBuyHint50.setAlignment(Align.top, Align.center);
		labelRealBuyHint50.setPosition(xRealBuyHint, yRealBuyHint - 160);

		// ///////////////////////////////////
		// for new location popup
		labelNewHero = new Label(stringText.getTextNewHero(), labelStyle2);
		float widthLabel = 440;

		// The new-hero text fills 440 pixels, but its scale is capped at 1.5; for example, a
		// 200-pixel text would need 2.2, so it gets 1.5.
		if (widthLabel / labelNewHero.getPrefWidth() > 1.5F) {
			labelNewHero.setFontScale(1.5F);
		} else {
			labelNewHero.setFontScale(widthLabel / labelNewHero.getPrefWidth());
		}
		labelNewHero.setWidth(widthLabel);
		labelNewHero.setWrap(true);
		labelNewHero.setAlignment(Align.center, Align.center);
		labelNewHero.setPosition(xRealBuyHint - 2, yRealBuyHint + 12);

		// ///////////////////////////////////
		// for use hint
		labelUseHint = new Label(stringText.getTextUseHint(), labelStyle2);
		labelUseHint.setWidth(370);
		labelUseHint.setWrap(true);
		labelUseHint.setAlignment(Align.center, Align.center);
		labelUseHint.setPosition(xRealBuyHint + 35, yRealBuyHint - 43);

		// ///////////////////////////////////
		// for exit popup
		labelExit = new Label(stringText.getTextExit(), labelStyle2);
		labelExit.setWidth(440);
		labelExit.setWrap(true);
		labelExit.setAlignment(Align.center, Align.center);
		labelExit.setPosition(xRealBuyHint - 2, xRealBuyHint + 30);

		// ///////////////////////////////////
		// for free hint
		if (!Data.freeHint) {
			label3FreeHint = new Label(stringText.getText3FreeHint(), labelStyle3);
			label3FreeHint.setFontScale(1.5F);
			if (label3FreeHint.getPrefWidth() > 440) {
				// Measured at scale 1.5, so 660 divided by that width equals 440 divided by the
				// width at scale 1, which fits the text into 440 pixels.
				label3FreeHint.setFontScale(660 / label3FreeHint.getPrefWidth());
			} else {
				label3FreeHint.setFontScale(1.5F);
			}
			label3FreeHint.setWidth(440);
			label3FreeHint.setWrap(true);
			label3FreeHint.setAlignment(Align.center, Align.center);
			label3FreeHint.setPosition(xRealBuyHint, yRealBuyHint + 17);

			labelYouGot3FreeHint = new Label(stringText.getTextGot3FreeHint(), labelStyle2);
			labelYouGot3FreeHint.setFontScale(0.8F);
			labelYouGot3FreeHint.setWidth(440);
			labelYouGot3FreeHint.setWrap(true);
			labelYouGot3FreeHint.setAlignment(Align.center, Align.center);
			labelYouGot3FreeHint.setPosition(xRealBuyHint, yRealBuyHint - 28);
		}

		labelRate = new Label(stringText.getTextRate(), labelStyle4);
		labelRate.setFontScale(1.2F);
		labelRate.setWidth(440);
		labelRate.setWrap(true);
		labelRate.setAlignment(Align.center, Align.center);
		// Without the free-hint lines, the rate text moves 50 pixels up into their place.
		if (!Data.freeHint) {
			labelRate.setPosition(xRealBuyHint, yRealBuyHint - 93);
		} else {
			labelRate.setPosition(xRealBuyHint, yRealBuyHint - 43);
		}
	}

	/**
	 * Runs only after the plates have settled. A timed level restarts when its seconds left drop
	 * below 0.
	 */
	private void presentTime(float deltaTime) {
		if (level.getMaxTime() == 0) {
			labelTimeStar.setText("" + (int) (timeLevel));
		} else {
			labelTimeStar.setText("" + (int) (level.getMaxTime() - timeLevel));
			if ((level.getMaxTime() - timeLevel < 0) && !restart) {
				restart();
			}
		}
		if (labelTimeStar.getPrefWidth() > widthTimeAndMeters) {
			labelTimeStar.setFontScale(widthTimeAndMeters / labelTimeStar.getPrefWidth());
		}
		labelTimeStar.draw(batch, 1);
	}

	private void presentTutorial(float deltaTime) {
		if (tutorial > 0 && !endLevel) {
			switch (tutorial) {
			case tutordragged:

				// Darkens everything except the column from the player upward, where the swipe is
				// shown.
				batch.draw(res.texBlack[0], 0, 0, 1024, player.getY());
				batch.draw(res.texBlack[0], 0, player.getY(), player.getX(), 600 - player.getY());
				batch.draw(res.texBlack[0], player.getX() + widthBox, player.getY(), 1024 - widthBox - player.getX(), 600
						- player.getY());

				tutorialHandUp(deltaTime);

				presentHandTutorial(alphaTutorial, scaleTutorialHand, xTutorial, yTutorial + deltaTutorial - deltaYHand);

				if (scaleTutorialHand == 0.8F) {
					presentTutorialArrows(alphaTutorial, true);
				}

				// Level 1 moves on to the four-arrow stage after the first block is placed.
				if (stayBlock == 1 && Data.numLevel != 2) {
					tutorial = tutorAllDragged;
					deltaTutorial = 0;
					tutorialNomove = false;

					deltaTutorial = maxDeltaTutorial + 10;
					scaleTutorialHand = 1;
					alphaTutorial = 0;
					speedTutorial = startSpeedTutorial;
				} else if (Data.numLevel == 2 && up && tutorial != tutorUndo) {
					// level 2 switches to the undo tutorial once the player moves up
					tutorial = tutorUndo;
					deltaTutorial = 0;
					deltaTutorial = maxDeltaTutorial + 10;
					scaleTutorialHand = 1;
					alphaTutorial = 0;
					speedTutorial = startSpeedTutorial;
				}
				break;
			case tutorUndo:
				// Leaves only the undo button area on the left plate lit.
				batch.draw(res.texBlack[0], 70, 0, 1024, 600);
				batch.draw(res.texBlack[0], 0, 0, 70, 282);
				batch.draw(res.texBlack[0], 0, 415, 70, 185);

				if (!scaleTutorialHandBool) {
					scaleTutorialHand -= deltaTime;
					if (scaleTutorialHand < 0.8F) {
						scaleTutorialHandBool = true;
					}
				} else {
					scaleTutorialHand += deltaTime;
					if (scaleTutorialHand > 1F) {
						scaleTutorialHandBool = false;
					}
				}
				presentHandTutorial(1, scaleTutorialHand, 40, 260);
				break;
			case tutorAllDragged:
				// Shows the four-arrow animation three times at most.
				if (((stayBlock < 2) || (timeBeforeTutorial == 0)) && (countArrowsTutorial < 3)) {
					batch.draw(res.texBlack[0], xTutorial - 170, 130, 365, 365);
					if (scaleTutorialHand != 0.8F && deltaTutorial != 160) {
						scaleTutorialHand -= deltaTime;
						alphaTutorial += 4 * deltaTime;

						if (scaleTutorialHand < 0.8F || alphaTutorial > 1) {
							scaleTutorialHand = 0.8F;
							alphaTutorial = 1;
						}
					} else if (scaleTutorialHand == 0.8F && deltaTutorial != 160) {
						speedTutorial *= 1.015F;
						deltaTutorial += speedTutorial * deltaTime;
						if (deltaTutorial > 160) {
							deltaTutorial = 160;
						}
					} else if (alphaTutorial != 0 && deltaTutorial == 160) {
						alphaTutorial -= 4 * deltaTime;
						scaleTutorialHand += deltaTime;

						if (scaleTutorialHand > 1 || alphaTutorial < 0) {
							scaleTutorialHand = 1;
							alphaTutorial = 0;
							deltaTutorial = maxDeltaTutorial + 10;
							speedTutorial = startSpeedTutorial;
							countArrowsTutorial++;
						}
					}

					presentHandTutorial(1, scaleTutorialHand, xTutorial, yTutorial);
					presentTutorialArrows(alphaTutorial, false);
				}
				break;
			case tutorRelocation:
				// Leaves only the hint button area on the right plate lit.
				batch.draw(res.texBlack[0], 0, 0, 956, 600);
				batch.draw(res.texBlack[0], 956, 0, 68, 275);
				batch.draw(res.texBlack[0], 956, 425, 68, 175);

				if (!scaleTutorialHandBool) {
					scaleTutorialHand -= deltaTime;
					if (scaleTutorialHand < 0.8F) {
						scaleTutorialHandBool = true;
					}
				} else {
					scaleTutorialHand += deltaTime;
					if (scaleTutorialHand > 1F) {
						scaleTutorialHandBool = false;
					}
				}
				if (drHand != -1) {
					drHand = -1;
				}
				presentHandTutorial(1, scaleTutorialHand, 895, 245);
				break;

			case tutorTimeLevel:
				// Starts after the plates settle; it ends after 3 s or on a right move by setting
				// stage 10, which draws nothing.
				if (deltaYPlateKmMin == 0) {
					timeTutorialLevelTime -= deltaTime;
					if (timeTutorialLevelTime < 0 || right) {
						tutorial = 10;
					}

					batch.draw(res.texBlack[0], 90, 0, 1024, 600);
					batch.draw(res.texBlack[0], 0, 0, 90, 430);
					batch.draw(res.texBlack[0], 0, 530, 90, 70);

					// The arrows move out to 55 pixels at double speed and back at single speed.
					deltaArrows += speedTutorial * deltaTime * drTutdeltaArrows;
					if (deltaArrows > 55) {
						deltaArrows = 55;
						drTutdeltaArrows = -1;
					} else if (deltaArrows < 0) {
						deltaArrows = 0;
						drTutdeltaArrows = 2;
					}

					batch.draw(res.texTutorial[1], 20, 300 + deltaArrows, res.texTutorial[1].getRegionWidth() * 0.5F,
							res.texTutorial[1].getRegionHeight() * 0.5F, res.texTutorial[1].getRegionWidth(),
							res.texTutorial[1].getRegionHeight(), 1, 1, 0);

					batch.draw(res.texTutorial[1], 20, 580 - deltaArrows, res.texTutorial[1].getRegionWidth() * 0.5F,
							res.texTutorial[1].getRegionHeight() * 0.5F, res.texTutorial[1].getRegionWidth(),
							res.texTutorial[1].getRegionHeight(), 1, 1, 180);

					batch.draw(res.texTutorial[1], 150 - deltaArrows, 450, res.texTutorial[1].getRegionWidth() * 0.5F,
							res.texTutorial[1].getRegionHeight() * 0.5F, res.texTutorial[1].getRegionWidth(),
							res.texTutorial[1].getRegionHeight(), 1, 1, 90);
				}
				break;

			case tutorRelocation2:
				// The hand shrinks, then carries a block to (806, 362), then grows back and
				// repeats; the snowman animation plays once at the end point.
				if (scaleTutorialHand != 0.8F && deltaTutorialX != maxDeltaTutorialX) {
					scaleTutorialHand -= 0.5F * deltaTime;

					if (scaleTutorialHand < 0.8F) {
						scaleTutorialHand = 0.8F;
					}
				} else if (deltaTutorialX != maxDeltaTutorialX) {
					deltaTutorialX += maxDeltaTutorialX * deltaTime;
					deltaTutorialY += maxDeltaTutorialY * deltaTime;

					if (deltaTutorialX > maxDeltaTutorialX) {
						deltaTutorialX = maxDeltaTutorialX;
						deltaTutorialY = maxDeltaTutorialY;
						mAnimSnowman.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
					}
				} else if (scaleTutorialHand != 1) {
					scaleTutorialHand += 0.5F * deltaTime;
					if (scaleTutorialHand > 1F) {
						scaleTutorialHand = 1;
						timeTutorialHand = 0;
						deltaTutorialX = 0;
						deltaTutorialY = 0;
					}
				}
				if (drHand != 1) {
					drHand = 1;
				}
				if (!hintTouchDragged) {
					presentHandTutorial(1, scaleTutorialHand, xTutorial - 389 + deltaTutorialX, 107 + deltaTutorialY);
				}

				// Placing the block moves on to the four-arrow stage with all directions free.
				if (stayBlock == 1) {
					tutorialNomove = false;
					tutorial = tutorAllDragged;
					deltaTutorial = 0;
					tutorialNomove = false;

					deltaTutorial = maxDeltaTutorial + 10;
					scaleTutorialHand = 1;
					alphaTutorial = 0;
					speedTutorial = startSpeedTutorial;
					countArrowsTutorial = 1;
				} else if (!hint) {
					timeTutorialNoHint -= deltaTime;
					if (timeTutorialNoHint < 0 && !restart) {
						timeTutorialNoHint = 0.6F;
						restart();
					}
				}
				break;
			}
		}
	}

	/**
	 * Restart plays the back animation and then builds a new Game for the same level, because
	 * nextLevel is false. Restarts on levels above 3 count toward the buy popup.
	 */
	private void restart() {
		if (Data.numLevel > 3) {
			Data.refreshLevel++;
		}
		restart = true;
		nextLevel = false;
		back = true;
		endLevel = false;
		stopTimer = true;
		SoundManager.SoundFile.play(SoundManager.SOUND_BACK);
		animBack.setBack(true, new IAnimationEndListener() {

			@Override
			public void OnEndAnimation() {
				setScene(1);
			}
		});
	}

	/**
	 * Draws the up arrow, and unless up only is asked, the down, left and right arrows too, each
	 * pushed out by deltaTutorial.
	 */
	private void presentTutorialArrows(float alphaXY, boolean up) {
		color = batch.getColor();
		color.a = alphaXY;
		batch.setColor(color);
		batch.draw(res.texTutorial[1], xTutorial - 7, yTutorial + deltaTutorial + deltaYHand,
				res.texTutorial[1].getRegionWidth() * 0.5F, res.texTutorial[1].getRegionHeight() * 0.5F,
				res.texTutorial[1].getRegionWidth(), res.texTutorial[1].getRegionHeight(), 1, 1, 0);
		if (!up) {
			batch.draw(res.texTutorial[1], xTutorial - 7, yTutorial - deltaTutorial + 30 + deltaXHand,
					res.texTutorial[1].getRegionWidth() * 0.5F, res.texTutorial[1].getRegionHeight() * 0.5F,
					res.texTutorial[1].getRegionWidth(), res.texTutorial[1].getRegionHeight(), 1, 1, 180);
			batch.draw(res.texTutorial[1], xTutorial - deltaTutorial - 7, yTutorial + deltaYHand,
					res.texTutorial[1].getRegionWidth() * 0.5F, res.texTutorial[1].getRegionHeight() * 0.5F,
					res.texTutorial[1].getRegionWidth(), res.texTutorial[1].getRegionHeight(), 1, 1, 90);
			batch.draw(res.texTutorial[1], xTutorial + deltaTutorial - 7, yTutorial + deltaYHand,
					res.texTutorial[1].getRegionWidth() * 0.5F, res.texTutorial[1].getRegionHeight() * 0.5F,
					res.texTutorial[1].getRegionWidth(), res.texTutorial[1].getRegionHeight(), 1, 1, 270);
		}

		color.a = 1;
		batch.setColor(color);
	}

	private void presentHandTutorial(float alphaXY, float scaleXY, float xTut, float yTut) {
		color = batch.getColor();
		color.a = alphaXY;
		batch.setColor(color);
		
		// In the relocation demo, a block moves with the hand; at x 806, the end of the path, the
		// snowman animation is drawn instead.
		if (tutorial == tutorRelocation2) {
			if (xTut != 806) {
				batch.draw(res.texMove[0], xTut - 39, 66 + yTut, widthBox, widthBox);
			} else {
				batch.draw(mAnimSnowman.getKeyFrame(), mAnimSnowman.getOffsetX() * scale + xTut - 39,
						mAnimSnowman.getOffsetY() * scale + yTut + 66, mAnimSnowman.getFrameWidth() * 0.5F * scale,
						mAnimSnowman.getFrameHeight() * 0.5F * scale, mAnimSnowman.getFrameWidth() * scale,
						mAnimSnowman.getFrameHeight() * scale, 1, 1, 0);
			}
		}

		// A negative drHand mirrors the hand horizontally.
		batch.draw(res.texTutorial[0], 10 + xTut, yTut - 10, res.texTutorial[0].getRegionWidth() * 0.5F,
				res.texTutorial[0].getRegionHeight() * 0.5F, res.texTutorial[0].getRegionWidth(),
				res.texTutorial[0].getRegionHeight(), scaleXY * drHand, scaleXY, 0);

		color.a = 1;
		batch.setColor(color);
	}

	/**
	 * Steps through one phase per call: fade in, shrink to 0.8, slide up 80 pixels while speeding
	 * up 1.5% per frame, hold 0.6 s, fade out, wait 0.3 s, then start over.
	 */
	private void tutorialHandUp(float deltaTime) {
		if (alphaTutorial != 1 && deltaTutorial != maxDeltaTutorial) {
			alphaTutorial += 4 * deltaTime;
			if (alphaTutorial > 1) {
				alphaTutorial = 1;
			}
		} else if (scaleTutorialHand != 0.8F && deltaTutorial != maxDeltaTutorial) {
			scaleTutorialHand -= deltaTime;
			if (scaleTutorialHand < 0.8F) {
				scaleTutorialHand = 0.8F;
			}
		} else if (deltaTutorial != maxDeltaTutorial) {
			speedTutorial *= 1.015F;
			deltaTutorial += speedTutorial * deltaTime;
			if (deltaTutorial > maxDeltaTutorial) {
				deltaTutorial = maxDeltaTutorial;
			}
		} else if (timeTutorialHand != 0.6F && alphaTutorial != 0) {
			timeTutorialHand += deltaTime;
			if (timeTutorialHand > 0.6F) {
				timeTutorialHand = 0.6F;
			}
		} else if (alphaTutorial != 0) {
			alphaTutorial -= 4 * deltaTime;
			if (alphaTutorial < 0) {
				alphaTutorial = 0;
				scaleTutorialHand = 1;
			}
		} else if (timeTutorialHand != 0.9F) {
			timeTutorialHand += deltaTime;
			if (timeTutorialHand > 0.9F) {
				timeTutorialHand = 0;
				deltaTutorial = 0;
				speedTutorial = startSpeedTutorial;
			}
		}
	}

	/**
	 * Adds one meter to the level and to the saved total, and starts the label count-up in
	 * update().
	 */
	public void plusPlayerMeters() {
		meters++;
		Data.totalMeters++;

		metersPlus = true;
	}

	private void changeCameraPosition(float newX, float newY) {
		// After moving the camera, the batch projection is refreshed, or drawing would still use
		// the old view.
		gr.getCamera().position.set(newX, newY, 0);
		gr.getCamera().update();
		batch.setProjectionMatrix(gr.getCamera().combined);
	}

	/**
	 * Switches rooms when the given y lands on one of the two rows at a room border. For example,
	 * with widthBox 75, deltaYMatrix -75 and a room height of 525, moving up from room 0 triggers
	 * at y 525 or 600.
	 */
	public void setCameraY(boolean up, float y) {
		if (up) {
			if (noomRoom < level.getCountAddedRoom()
					&& (y == deltaYRoomMatrix * (noomRoom + 1) + widthBox + deltaYMatrix || y == (deltaYRoomMatrix * (noomRoom + 1)
							+ widthBox * 2 + deltaYMatrix))) {
				deltaYCamera += deltaYRoomMatrix;
				drCamera = 1;
				noomRoom++;
			}
		} else {
			// Moving down from room 1 with the same sizes triggers at y 525 or 450, and the camera
			// target drops by one room.
			if (noomRoom > 0
					&& (y == deltaYRoomMatrix * noomRoom + widthBox + deltaYMatrix || y == deltaYRoomMatrix * noomRoom
							+ deltaYMatrix)) {
				deltaYCamera -= deltaYRoomMatrix;
				drCamera = -1;
				noomRoom--;
			}
		}
	}

	/**
	 * Collects a star only when the player sits on its exact cell. The pitch rises with each star
	 * (0.9, 1.2, 1.5) and the particle burst is placed relative to the star's cell.
	 */
	public void checkStar() {
		for (int i = 0; i < starList.size(); i++) {
			if (starList.get(i).getAnim()) {
				if (starList.get(i).getX() == player.getX() && starList.get(i).getY() == player.getY()) {
					starList.get(i).setAnim(false);
					countStar++;
					idSound = SoundManager.SoundFile.play(SoundManager.SOUND_STAR);
					SoundManager.SoundFile.setPitch(SoundManager.SOUND_STAR, idSound, 0.6F + countStar * 0.3F);

					pEffectParticle1.scaleEffect(scale);
					pEffectParticle1.reset();
					pEffectParticle1.setPosition(starList.get(i).getX() + 40 * scale, starList.get(i).getY() + 30 * scale);
					pEffectParticle1.start();
					labelStars.setText((countStar) + "/3");
					
					if (labelStars.getPrefWidth() > (widthTimeAndMeters)) {
						labelStars.setFontScale((widthTimeAndMeters) / labelStars.getPrefWidth());
					}
					break;
				}
			}
		}
	}
}
