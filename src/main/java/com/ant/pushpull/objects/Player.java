/*
 * Models the player's piece on a cell grid: it turns toward a target angle, slides exactly one
 * cell per move, and is drawn each frame in one of several visual styles chosen by Data.numStyle.
 * A move starts when setUp/setDown/setLeft/setRight raise a direction flag and record the start
 * coordinate. present() then calls update() every frame, which runs the entry fly-in, turns
 * realAnglePlayer toward mustAngle, and only once aligned advances the position. When the cell is
 * reached, the position snaps and stop() lets Game run its checks. The direction flags, mustAngle
 * and anglePlayer are public static, so every instance and any outside code share and may change
 * them.
 */
package com.ant.pushpull.objects;

import com.ant.pushpull.AnimatedFrame;
import com.ant.pushpull.Data;
import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.Resources;
import com.ant.pushpull.SoundManager;
import com.ant.pushpull.scenes.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class Player {
    private Resources res;
    private float x;
    private float y;
    /**
     * Ratio of the cell size to Data.baseSize, set once in the constructor; every pixel offset and
     * art size below is multiplied by it so the art keeps its proportions at any cell size.
     */
    private float scale;
    private float deltaShadow;
    /**
     * True only for styles that ran createStep (CAR, BULDOSER, BATTERY, UNDERGROUND); the step
     * methods check it so that stepList, which stays null otherwise, is never touched.
     */
    private boolean steps;

    /**
     * Coordinate where the current move began; the move ends exactly one Game.widthBox away from
     * it.
     */
    private float xStart;
    private float yStart;
    private Rectangle rect;
    private Game game;

    /**
     * Current drawn angle; it is an int, so each compound += of a float is truncated, e.g. 0 plus
     * 0.016 * 600 = 9.6 gives 9.
     */
    private int realAnglePlayer;
    /**
     * Target angle; setlightSmokeStep only knows 0, 90, 180 and 270, so any other value leaves the
     * light, smoke and bubble offsets unchanged.
     */
    public static int mustAngle;
    private final int speedAngleMan = 600;

    private boolean soundAngle;
    /**
     * Set true here once realAnglePlayer reaches mustAngle; while it is false, present clears
     * stopSoundPush so the next push sound can play again.
     */
    public static boolean anglePlayer;
    private boolean stopSoundPush;

    /**
     * Index of the first of the next countStep marks in stepList; nextStep cycles it 0 → 10 → 20 →
     * 0.
     */
    private int numStep;
    private ArrayList<Step> stepList;
    private Step step;

    /**
     * Latches that make each move lay its marks only once; they are cleared when the move reaches
     * its cell.
     */
    private boolean stepUp;
    private boolean stepDown;
    private boolean stepLeft;
    private boolean stepRight;

    /**
     * Direction of the move in progress; set by the setX methods and cleared in update when the
     * cell is reached.
     */
    public static boolean up;
    public static boolean down;
    public static boolean left;
    public static boolean right;

    //свечение от фонаря
    private final int speedLight = 350;
    /**
     * YETI uses all three animations; BATTERY and UNDERGROUND use only mAnimHero; the other styles
     * draw texture regions instead.
     */
    private AnimatedFrame mAnimHero;
    private AnimatedFrame mAnimHeroGo;
    private AnimatedFrame mAnimHeroPush;
    private boolean black;
    private float deltaLightWaterX;
    private float deltaLightWaterY;
    private float deltaBubbleX;
    private float deltaBubbleY;
    private float deltaSmokeX;
    private float deltaSmokeY;

    private float angleLight;

    /**
     * Offset added to every drawn position during the entry animation; start() shrinks it to zero.
     */
    private float deltaStartX;//дельта для анимации в начале перемещения
    private float deltaStartY;
    /**
     * The initial fly-in offset, kept unchanged: setPosition treats zero as "not yet started", and
     * start() uses it as the per-second speed.
     */
    private float speedDeltaStartX;
    private float speedDeltaStartY;

    private float deltaXMatrix;//дельта для матрицы
    private float deltaYMatrix;
    /**
     * Number of step marks laid per move.
     */
    private final int countStep = 10;

    private Levels level;

    private float timeBeforeStopGo;
    private float timeBeforeStopPush;
    private float timeBeforeTryaska;

    /**
     * Drives the walking animation; it falls 0.1 s after the last frame in which it was raised.
     */
    private boolean go;
    /**
     * Set from outside through push(boolean); update clears it 0.1 s after all controls are
     * released and no move runs.
     */
    private boolean push;
    private ParticleEffect pEffectSmoke;
    private ParticleEffect pEffectBubble;
    private final int speedTryaska = 30;
    private float timeNoLightBatiskaf1;
    private float timeNoLightBatiskaf2;
    private boolean lightHerzBatiskaf1;
    private boolean lightHerzBatiskaf2;
    /**
     * Radius in cells of the lit window in presentBlack: 3 cells on each side plus the player's
     * cell give a 7 × 7 window.
     */
    private final int cuntVisibleCell = 3;
    /**
     * Size of the step-mark pool, built once by createStep and reused in a ring.
     */
    private final int stepListSize = 40;
    private final float scaleBlack = 1.0f;
    /**
     * Overwritten in the constructor with a random value in [1, 2), so the entry speed differs
     * between instances.
     */
    private float coefDeltaSpeed = 1.4f;
    private float alphaBatiskafLightLeft = 1;
    private float alphaBatiskafLightRight = 1;
    private Color color;
    private float deltaBatiskafLight1;
    /**
     * Starts at 0.3 while the first lamp's delay starts at 0, so the two lamps flicker out of
     * step.
     */
    private float deltaBatiskafLight2 = 0.3f;
    private float scaleWater = 1;
    private float deltaTryaskaBubble;
    private int drdeltaTryaska = 1;
    /**
     * Select the axis the body shakes on: 1 on x or y enables the shake along that axis, and 0
     * freezes it.
     */
    private int coefX = 1;
    private int coefY = 1;
    private float deltaTryaska;
    /**
     * Lamp wait times are (int)(random * 15) + 10, i.e. whole seconds from 10 to 24.
     */
    private int maxRandomLightBatiskaf = 15;
    private int minRandomLightBatiskaf = 10;
    private float randomTimeLightBatiskaf1;
    private float randomTimeLightBatiskaf2;
    private int drscaleWater = 1;
    private int dpeeddeltaTryaskaBubble = 30;



    /**
     * Builds only the resources the current style draws with: animations, step marks, smoke or
     * bubble particles.
     */
    public Player(GameRenderer gr, float x, float y, Game game) {
        res = gr.getResources();
        this.x = x;
        this.y = y;
        this.game = game;
        // Example: if widthBox equals Data.baseSize, scale is 1 and art is drawn at its native
        // pixel size.
        scale = Game.widthBox / Data.baseSize;
        deltaShadow = 7 * scale;

        // The level is used here only for getCountAddedRoom, which decides whether vertical moves
        // scroll the camera.
        level = new Levels();
        level.getLevel(Data.numLevel);

        switch (Data.numStyle) {
            case Data.YETI:
                mAnimHero = new AnimatedFrame(res.texPlayer);
                mAnimHero.setAnimation(12, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
                mAnimHeroGo = new AnimatedFrame(res.texPlayerGo);
                mAnimHeroGo.setAnimation(30, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
                mAnimHeroPush = new AnimatedFrame(res.texPlayerPush);
                mAnimHeroPush.setAnimation(30, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
                break;
            case Data.CAR:
                createSmoke();
                createStep(gr);
                break;
            case Data.BULDOSER:
                createStep(gr);
                createSmoke();
                break;
            case Data.WATER:
                createBubble();
                deltaLightWaterY = -6 * scale;
                break;
            case Data.BATTERY:
                mAnimHero = new AnimatedFrame(res.texPlayer);
                mAnimHero.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
                createStep(gr);
                break;
            case Data.BATISKAF:
                createBubble();
                // The first wait is truncated to whole seconds, the second is a float in [10, 25);
                // after the first expiry lightBatiskaf refills both with whole seconds.
                randomTimeLightBatiskaf1 = (int) (Math.random() * maxRandomLightBatiskaf) + minRandomLightBatiskaf;
                randomTimeLightBatiskaf2 = (float) (Math.random() * maxRandomLightBatiskaf) + minRandomLightBatiskaf;
                break;
            case Data.UNDERGROUND:
                mAnimHero = new AnimatedFrame(res.texPlayer);
                mAnimHero.setAnimation(25, AnimatedFrame.AnimationMode.LOOP, -1, 0, null);
                createStep(gr);
                break;
        }

        // Hit box of one cell; present moves it to x, y every frame.
        rect = new Rectangle(x, y, Game.widthBox, Game.widthBox);
        coefDeltaSpeed = (float) (Math.random() * 1.0) + 1.0f;
    }


    /**
     * Order matters: the fly-in runs first, then the turn, and position only changes in frames
     * where the piece is already aligned; the input-release, go and shake blocks run on every
     * call.
     */
    private void update(float deltaTime) {
        start(deltaTime);

        //анимация поворота
        if (realAnglePlayer != mustAngle) {
            // Wrap-around turn, e.g. from 0 to 270: the angle counts down 0, -9, … and on reaching
            // -90 it jumps to 270, so the piece turns 90° instead of 270°.
            if (realAnglePlayer - mustAngle <= -270) {
                realAnglePlayer -= deltaTime * speedAngleMan;
                if (realAnglePlayer <= -90)
                    realAnglePlayer = 270;
            } else if (realAnglePlayer - mustAngle >= 270) {
                realAnglePlayer += deltaTime * speedAngleMan;
                if (realAnglePlayer >= 360)
                    realAnglePlayer = 0;
            } else if (realAnglePlayer > mustAngle) {
                realAnglePlayer -= deltaTime * speedAngleMan;
                if (realAnglePlayer <= mustAngle)
                    realAnglePlayer = mustAngle;
            } else if (realAnglePlayer < mustAngle) {
                realAnglePlayer += deltaTime * speedAngleMan;
                if (realAnglePlayer >= mustAngle)
                    realAnglePlayer = mustAngle;
            }

            // On arrival, the light, smoke and bubble offsets and the shake axis are reset for the
            // new facing.
            if (realAnglePlayer == mustAngle) {
                anglePlayer = true;
                setlightSmokeStep(mustAngle);
            } else {
                // The turn sound plays once per turn; soundAngle is cleared in the aligned branch
                // below.
                if (!soundAngle) {
                    sound();
                    soundAngle = true;
                }
            }
        } else {
            if (!anglePlayer)
                anglePlayer = true;
            if (soundAngle)
                soundAngle = false;

            // Moves only while y is still short of the target cell; an overshoot in the last frame
            // is snapped back, e.g. yStart 100 with widthBox 50 ends at exactly 150.
            if (up && y < yStart + Game.widthBox) {
                y += Game.speedPlayer * deltaTime;
                stepUp();
                if (y >= yStart + Game.widthBox) {
                    stepUp = false;
                    up = false;
                    y = yStart + Game.widthBox;
                    // Only vertical moves can scroll the camera, and only on levels with added
                    // rooms.
                    checkCameraUp();
                    // Called after the flag is cleared and the position snapped, so Game's checks
                    // see the finished cell.
                    stop();
                }
            } else if (down && y > yStart - Game.widthBox) {
                y -= Game.speedPlayer * deltaTime;
                stepDown();
                if (y <= yStart - Game.widthBox) {
                    stepDown = false;
                    down = false;
                    y = yStart - Game.widthBox;
                    checkCameraDown();
                    stop();
                }
            } else if (right && x < xStart + Game.widthBox) {
                x += Game.speedPlayer * deltaTime;
                stepRight();
                if (x >= xStart + Game.widthBox) {
                    stepRight = false;
                    right = false;
                    x = xStart + Game.widthBox;
                    stop();
                }
            } else if (left && x > xStart - Game.widthBox) {
                x -= Game.speedPlayer * deltaTime;
                stepLeft();
                if (x <= xStart - Game.widthBox) {
                    stepLeft = false;
                    left = false;
                    x = xStart - Game.widthBox;
                    stop();
                }
            }
        }

        //отпускание кнопок управления
        if (!Game.left && !Game.right && !Game.up && !Game.down)
            if (!(up || down || left || right))
                if (push) {
                    // Counts only while no Game control is held, no move runs and push is set; the
                    // timer keeps its value across interruptions and is zeroed only when it fires.
                    timeBeforeStopPush += deltaTime;

                    if (timeBeforeStopPush > 0.1f) {
                        push = false;
                        go = false;
                        timeBeforeStopPush = 0;
                        stopSoundPush = false;
                    }
                }

        //блок GO
        if ((up || down || left || right) && !go) {
            go = true;
        } else if (go) {
            // While a move runs, go is already true, so this branch still counts; the styles that
            // raise go again in present keep it true during moves, and it drops 0.1 s after
            // movement ends.
            timeBeforeStopGo += deltaTime;
            if (timeBeforeStopGo > 0.1f) {
                go = false;
                timeBeforeStopGo = 0;
            }
        }


        //блок трясущийся камни из-под плеера
        if (Data.numStyle == Data.BULDOSER || Data.numStyle == Data.CAR) {
            // While idle and aligned, the shake axis is chosen after a 0.1 s delay: x for 0 and
            // 180, y for 90 and 270; any move or turn zeroes both and restarts the delay.
            if (!go && realAnglePlayer == mustAngle) {
                if (timeBeforeTryaska > 0) {
                    timeBeforeTryaska -= deltaTime;
                } else {
                    if (mustAngle == 0 || mustAngle == 180) {
                        coefX = 1;
                        coefY = 0;
                    } else {
                        coefX = 0;
                        coefY = 1;
                    }
                }
            } else {
                coefX = 0;
                coefY = 0;
                timeBeforeTryaska = 0.1f;
            }
        }
    }


    /**
     * Camera scrolling happens only on levels that have added rooms.
     */
    private void checkCameraDown() {
        if (level.getCountAddedRoom() > 0)
            game.setCameraY(false, y);
    }

    private void checkCameraUp() {
        if (level.getCountAddedRoom() > 0)
            game.setCameraY(true, y);
    }

    /**
     * Must run every frame: it advances the state through update(), syncs the hit box, then draws
     * the style-specific layers in back-to-front order.
     */
    public void present(SpriteBatch batch, float deltaTime) {
        update(deltaTime);
        rect.setPosition(x, y);

        switch (Data.numStyle) {
            case Data.YETI:
                if (up || down || left || right)
                    go = true;

                if (!anglePlayer)
                    stopSoundPush = false;

                // The shadow is the cell-sized image shifted right and down by deltaShadow.
                batch.draw(res.texShadowYeti,
                        x + deltaStartX + deltaShadow,
                        y + deltaStartY -
                                deltaShadow,
                        Game.widthBox, Game.widthBox);
                // Push wins over walking, which wins over idle; the rotation origin is the frame
                // centre, so the piece turns in place.
                if (push && anglePlayer) {
                    soundPush();
                    batch.draw(mAnimHeroPush.getKeyFrame(),
                            x + deltaStartX, y + deltaStartY,
                            mAnimHeroPush.getFrameWidth() * 0.5f * scale,
                            mAnimHeroPush.getFrameHeight() * 0.5f * scale,
                            mAnimHeroPush.getFrameWidth() * scale,
                            mAnimHeroPush.getFrameHeight() * scale,
                            1, 1, realAnglePlayer);
                } else if (go)
                    batch.draw(mAnimHeroGo.getKeyFrame(),
                            x + deltaStartX, y + deltaStartY,
                            mAnimHeroGo.getFrameWidth() * 0.5f * scale,
                            mAnimHeroGo.getFrameHeight() * 0.5f * scale,
                            mAnimHeroGo.getFrameWidth() * scale,
                            mAnimHeroGo.getFrameHeight() * scale,
                            1, 1, realAnglePlayer);
                else
                    batch.draw(mAnimHero.getKeyFrame(),
                            x + deltaStartX, y + deltaStartY,
                            mAnimHero.getFrameWidth() * 0.5f * scale,
                            mAnimHero.getFrameHeight() * 0.5f * scale,
                            mAnimHero.getFrameWidth() * scale,
                            mAnimHero.getFrameHeight() * scale,
                            1, 1, realAnglePlayer);
                break;
            case Data.CAR:
                presentStep(batch, deltaTime);

                if (up || down || left || right)
                    go = true;

                if (!anglePlayer)
                    stopSoundPush = false;

                if (push && anglePlayer)
                    soundPush();

                tryaska(deltaTime);

                batch.draw(res.texBaseBlockShadow,
                        x + deltaStartX + deltaShadow + (deltaTryaska * scale), y + deltaStartY - deltaShadow + (deltaTryaska * scale),
                        Game.widthBox, Game.widthBox);


                // The light spins at 1.5 × 350 = 525° per second in the negative direction; the
                // modulo keeps it within (-360, 0].
                angleLight = (angleLight - deltaTime * speedLight * 1.5f) % 360;
                // The shake is added only on the axis enabled by coefX or coefY, and the rotation
                // origin is the cell centre.
                batch.draw(res.texPlayer[0], x + res.texPlayer[0].offsetX * scale + deltaStartX + (deltaTryaska * scale * coefX), y + deltaStartY + res.texPlayer[0].offsetY * scale + (deltaTryaska * scale * coefY),
                        0.5f * Game.widthBox, 0.5f * Game.widthBox,
                        res.texPlayer[0].getRegionWidth() * scale,
                        res.texPlayer[0].getRegionHeight() * scale,
                        1, 1, realAnglePlayer);

                // The light is drawn after the body so it lies on top, rotated about its own
                // centre by angleLight.
                batch.draw(res.texPlayerLight[0], x + res.texPlayerLight[0].offsetX * scale + deltaStartX + (deltaTryaska * scale * coefX), y + deltaStartY + res.texPlayerLight[0].offsetY * scale + (deltaTryaska * scale * coefY),
                        res.texPlayerLight[0].getRegionWidth() * 0.5f * scale,
                        res.texPlayerLight[0].getRegionHeight() * 0.5f * scale,
                        res.texPlayerLight[0].getRegionWidth() * scale,
                        res.texPlayerLight[0].getRegionHeight() * scale,
                        1, 1, angleLight);
                // Smoke is drawn last so it covers the body.
                presentSmoke(batch, deltaTime);
                break;
            case Data.BULDOSER:
                if (up || down || left || right)
                    go = true;

                if (!anglePlayer)
                    stopSoundPush = false;

                if (push && anglePlayer)
                    soundPush();

                // For BULDOSER the marks are drawn under the shadow and body.
                presentStep(batch, deltaTime);
                tryaska(deltaTime);

                batch.draw(res.texBaseBlockShadow,
                        x + deltaStartX + deltaShadow + (deltaTryaska * scale), y + deltaStartY - deltaShadow + (deltaTryaska * scale),
                        Game.widthBox, Game.widthBox);

                batch.draw(res.texPlayer[0], x + res.texPlayer[0].offsetX * scale + deltaStartX + (deltaTryaska * scale * coefX), y + deltaStartY + res.texPlayer[0].offsetY * scale + (deltaTryaska * scale * coefY),
                        0.5f * Game.widthBox, 0.5f * Game.widthBox,
                        res.texPlayer[0].getRegionWidth() * scale,
                        res.texPlayer[0].getRegionHeight() * scale,
                        1, 1, realAnglePlayer);
                presentSmoke(batch, deltaTime);
                break;
            case Data.WATER:
                presentBubble(batch, deltaTime);

                // WATER draws texPlayer[1], shifted by deltaShadow, as a shadow layer, then the
                // body with a pulsing scale, then the light at the per-facing deltaLightWater
                // offset.
                batch.draw(res.texPlayer[1], x + res.texPlayer[1].offsetX * scale + deltaShadow + deltaStartX, y + deltaStartY + res.texPlayer[1].offsetY * scale - deltaShadow,
                        0.5f * Game.widthBox, 0.5f * Game.widthBox,
                        res.texPlayer[1].getRegionWidth() * scale,
                        res.texPlayer[1].getRegionHeight() * scale,
                        1, 1, realAnglePlayer);

                angleLight = (angleLight - deltaTime * speedLight) % 360;
                scaleWater(deltaTime);
                batch.draw(res.texPlayer[0], x + res.texPlayer[0].offsetX * scale + deltaStartX, y + deltaStartY + res.texPlayer[0].offsetY * scale,
                        0.5f * Game.widthBox, 0.5f * Game.widthBox,
                        res.texPlayer[0].getRegionWidth() * scale,
                        res.texPlayer[0].getRegionHeight() * scale,
                        scaleWater, scaleWater, realAnglePlayer);

                batch.draw(res.texPlayerLight[0], x + res.texPlayerLight[0].offsetX * scale + deltaLightWaterX + deltaStartX, y + deltaStartY + res.texPlayerLight[0].offsetY * scale + deltaLightWaterY,
                        res.texPlayerLight[0].getRegionWidth() * 0.5f * scale,
                        res.texPlayerLight[0].getRegionHeight() * 0.5f * scale,
                        res.texPlayerLight[0].getRegionWidth() * scale,
                        res.texPlayerLight[0].getRegionHeight() * scale,
                        1, 1, angleLight);
                break;
            case Data.BATTERY:
                presentStep(batch, deltaTime);

                batch.draw(res.texBaseBlockShadow,
                        x + deltaStartX + deltaShadow,
                        y + deltaStartY - deltaShadow,
                        Game.widthBox, Game.widthBox);

                batch.draw(mAnimHero.getKeyFrame(),
                        x + mAnimHero.getOffsetX() * scale + deltaStartX, y + mAnimHero.getOffsetY() * scale + deltaStartY,
                        mAnimHero.getFrameWidth() * 0.5f * scale,
                        mAnimHero.getFrameHeight() * 0.5f * scale,
                        mAnimHero.getFrameWidth() * scale,
                        mAnimHero.getFrameHeight() * scale,
                        1, 1, realAnglePlayer);
                break;
            case Data.BATISKAF:
                presentBubble(batch, deltaTime);
                scaleWater(deltaTime);

                // BATISKAF uses twice the shadow shift and the same pulsing scale as the body.
                batch.draw(res.texPlayer[1], x + deltaShadow * 2 + res.texPlayer[1].offsetX * scale + deltaStartX, y + deltaStartY + res.texPlayer[1].offsetY * scale - deltaShadow * 2,
                        0.5f * Game.widthBox, 0.5f * Game.widthBox,
                        res.texPlayer[1].getRegionWidth() * scale,
                        res.texPlayer[1].getRegionHeight() * scale,
                        scaleWater, scaleWater, realAnglePlayer);

                // Centres a region wider than 75 art pixels on the cell, e.g. a 95-pixel-wide
                // region shifts left by 10 * scale; the rotation origin is half the region width.
                batch.draw(res.texPlayer[0], x - (res.texPlayer[0].getRegionWidth() - 75) * 0.5f * scale + deltaStartX, y + deltaStartY,
                        0.5f * (res.texPlayer[0].getRegionWidth() * scale), 0.5f * Game.widthBox,
                        res.texPlayer[0].getRegionWidth() * scale,
                        res.texPlayer[0].getRegionHeight() * scale,
                        scaleWater, scaleWater, realAnglePlayer);

                // The lamps are drawn last so their alpha changes show over the hull.
                lightBatiskaf(batch, deltaTime);
                break;
            case Data.UNDERGROUND:
                if (up || down || left || right)
                    go = true;

                if (!anglePlayer)
                    stopSoundPush = false;

                if (push && anglePlayer)
                    soundPush();

                presentStep(batch, deltaTime);
                tryaska(deltaTime);

                batch.draw(res.texBaseBlockShadow,
                        x + deltaStartX + deltaShadow + (deltaTryaska * scale), y + deltaStartY - deltaShadow + (deltaTryaska * scale),
                        Game.widthBox, Game.widthBox);

                // The frame is sized from texPlayer[0], and the shake drives the scale:
                // deltaTryaska in ±0.6 gives 0.994 to 1.006.
                batch.draw(mAnimHero.getKeyFrame(),
                        x - (res.texPlayer[0].getRegionWidth() - 75) * 0.5f * scale + deltaStartX, y + deltaStartY,
                        0.5f * (res.texPlayer[0].getRegionWidth() * scale), 0.5f * Game.widthBox,
                        res.texPlayer[0].getRegionWidth() * scale,
                        res.texPlayer[0].getRegionHeight() * scale,
                        1 + deltaTryaska * 0.01f, 1 + deltaTryaska * 0.01f, realAnglePlayer);
                break;
        }

        // The overlay uses x, y without the fly-in offset, so it covers the logical cell.
        if (black) {
            batch.draw(res.texBlack[0], x, y, Game.widthBox, Game.widthBox);
        }
    }

    /**
     * Pulses between 0.98 and 1.02 at 0.02 * scale per second; with scale 1, each sweep takes 2 s.
     */
    private void scaleWater(float deltaTime) {
        scaleWater += drscaleWater * deltaTime * 0.02f * scale;

        if (scaleWater > 1 + 0.02f) {
            scaleWater = 1 + 0.02f;
            drscaleWater = -1;
        } else if (scaleWater < 1 - 0.02f) {
            scaleWater = 1 - 0.02f;
            drscaleWater = 1;
        }
    }

    /**
     * Each lamp counts down its random wait, then plays a short flicker by switching its alpha
     * between 0.5 and 1, and finally alternates its delay between 0 and 0.3.
     */
    private void lightBatiskaf(SpriteBatch batch, float deltaTime) {
        randomTimeLightBatiskaf1 -= deltaTime;
        randomTimeLightBatiskaf2 -= deltaTime;

        if (randomTimeLightBatiskaf1 < 0) {
            randomTimeLightBatiskaf1 = (int) (Math.random() * maxRandomLightBatiskaf) + minRandomLightBatiskaf;
            lightHerzBatiskaf1 = true;
        }
        if (randomTimeLightBatiskaf2 < 0) {
            randomTimeLightBatiskaf2 = (int) (Math.random() * maxRandomLightBatiskaf) + minRandomLightBatiskaf;
            lightHerzBatiskaf2 = true;
        }

        //первая лампочка батисфы
        if (lightHerzBatiskaf1) {
            timeNoLightBatiskaf1 += deltaTime;
            // With a delay of 0 the lamp is dim from 0 to 0.15 s, bright until 0.5 s, dim until 1
            // s, then done; a delay of 0.3 shifts every window 0.3 s later.
            if ((timeNoLightBatiskaf1 > 0.15f + deltaBatiskafLight1 && timeNoLightBatiskaf1 < 0.5f + deltaBatiskafLight1) ||
                    (timeNoLightBatiskaf1 > 1 + deltaBatiskafLight1)) {
                alphaBatiskafLightLeft = 1;
                if (timeNoLightBatiskaf1 > 1 + deltaBatiskafLight1) {
                    lightHerzBatiskaf1 = false;
                    timeNoLightBatiskaf1 = 0;
                    if (deltaBatiskafLight1 == 0) {
                        deltaBatiskafLight1 = 0.3f;
                    } else {
                        deltaBatiskafLight1 = 0;
                    }
                }
            } else {
                alphaBatiskafLightLeft = 0.5f;
            }
        }

        //вторая лампочка батисфы
        if (lightHerzBatiskaf2) {
            timeNoLightBatiskaf2 += deltaTime;
            // With the initial delay of 0.3 the lamp is dim until 0.4 s, bright until 1.0 s, dim
            // until 1.3 s, then done.
            if ((timeNoLightBatiskaf2 > 0.1f + deltaBatiskafLight2 && timeNoLightBatiskaf2 < 0.7f + deltaBatiskafLight2) ||
                    (timeNoLightBatiskaf2 > 1 + deltaBatiskafLight2)) {
                alphaBatiskafLightRight = 1;
                if (timeNoLightBatiskaf2 > 1 + deltaBatiskafLight2) {
                    lightHerzBatiskaf2 = false;
                    timeNoLightBatiskaf2 = 0;
                    if (deltaBatiskafLight2 == 0) {
                        deltaBatiskafLight2 = 0.3f;
                    } else {
                        deltaBatiskafLight2 = 0;
                    }
                }
            } else {
                alphaBatiskafLightRight = 0.5f;
            }
        }

        // The alpha is set before each lamp is drawn and put back to 1 afterwards, so later draws
        // in the batch are opaque.
        color = batch.getColor();
        color.a = alphaBatiskafLightLeft;
        batch.setColor(color);

        batch.draw(res.texPlayer[2], x - (res.texPlayer[0].getRegionWidth() - 75) * 0.5f * scale + deltaStartX, y + deltaStartY,
                res.texPlayer[2].getRegionWidth() * scale * 0.5f, Game.widthBox * 0.5f,
                res.texPlayer[2].getRegionWidth() * scale,
                res.texPlayer[2].getRegionHeight() * scale,
                1, 1, realAnglePlayer);

        color.a = 1;
        batch.setColor(color);

        color = batch.getColor();
        color.a = alphaBatiskafLightRight;
        batch.setColor(color);

        batch.draw(res.texPlayer[3], x - (res.texPlayer[0].getRegionWidth() - 75) * 0.5f * scale + deltaStartX, y + deltaStartY,
                res.texPlayer[3].getRegionWidth() * scale * 0.5f, Game.widthBox * 0.5f,
                res.texPlayer[3].getRegionWidth() * scale,
                res.texPlayer[3].getRegionHeight() * scale,
                1, 1, realAnglePlayer);
        color.a = 1;
        batch.setColor(color);
    }


    /**
     * Oscillates at 30 units per second; on passing ±0.5 it snaps to ±0.6 and reverses, so one
     * sweep takes about 0.04 s.
     */
    private void tryaska(float deltaTime) {
        deltaTryaska += speedTryaska * deltaTime * drdeltaTryaska;

        if (deltaTryaska > 0.5f) {
            drdeltaTryaska = -1;
            deltaTryaska = 0.6f;
        } else if (deltaTryaska < -0.5f) {
            drdeltaTryaska = 1;
            deltaTryaska = -0.6f;
        }
    }


    /**
     * The smoke follows the drawn position, including the fly-in offset, at the per-facing smoke
     * offset.
     */
    private void presentSmoke(SpriteBatch batch, float deltaTime) {
        pEffectSmoke.setPosition(x + deltaSmokeX + deltaStartX, y + deltaStartY + deltaSmokeY);
        pEffectSmoke.draw(batch, deltaTime);
    }

    /**
     * The bubbles sway diagonally within ±5 * scale; the first half-sweep runs at 30 units per
     * second, and after the first bounce it runs at 100.
     */
    private void presentBubble(SpriteBatch batch, float deltaTime) {
        deltaTryaskaBubble += dpeeddeltaTryaskaBubble * deltaTime;

        if (deltaTryaskaBubble > 5 * scale) {
            dpeeddeltaTryaskaBubble = -100;
            deltaTryaskaBubble = 5 * scale;
        } else if (deltaTryaskaBubble < -5f * scale) {
            dpeeddeltaTryaskaBubble = 100;
            deltaTryaskaBubble = -5f * scale;
        }

        pEffectBubble.setPosition(x + deltaBubbleX + deltaStartX + deltaTryaskaBubble, y + deltaStartY + deltaBubbleY + deltaTryaskaBubble);
        pEffectBubble.draw(batch, deltaTime);
    }

    /**
     * Draws the whole pool every frame; only the style branches that built stepList in the
     * constructor call this.
     */
    private void presentStep(SpriteBatch batch, float deltaTime) {
        for (int i = 0; i < stepListSize; i++)
            stepList.get(i).present(batch, deltaTime);
    }

    /**
     * The start y is recorded so update can stop the move exactly one cell away; each call also
     * plays the style's move sound and adds to Game's meter count.
     */
    public void setUp() {
        up = true;
        yStart = y;
        sound();
        game.plusPlayerMeters();
    }

    public void setDown() {
        down = true;
        yStart = y;
        sound();
        game.plusPlayerMeters();
    }

    public void setLeft() {
        left = true;
        xStart = x;
        sound();
        game.plusPlayerMeters();
    }

    public void setRight() {
        right = true;
        xStart = x;
        sound();
        game.plusPlayerMeters();
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Returns the int angle widened to float.
     */
    public float realAnglePlayer() {
        return realAnglePlayer;
    }

    /**
     * Sets the angle at once, with no turning animation, and updates the facing-dependent offsets.
     */
    public void setAngle(int angle) {
        realAnglePlayer = angle;
        mustAngle = realAnglePlayer;
        setlightSmokeStep(angle);
    }

    /**
     * Offsets are given in art pixels and scaled in setDeltaLightSmokeStep.
     */
    private void setlightSmokeStep(int angle) {
        switch (angle) {
            case 0:
                setDeltaLightSmokeStep(0, -6, 55, 9, 36, -5, 1, 0);
                break;
            case 90:
                setDeltaLightSmokeStep(6, 0, 64, 57, 75, 36, 0, 1);
                break;
            case 180:
                setDeltaLightSmokeStep(0, 7, 19, 61, 36, 65, 1, 0);
                break;
            case 270:
                setDeltaLightSmokeStep(-6, 0, 10, 18, 0, 36, 0, 1);
                break;
        }
    }

    private void setDeltaLightSmokeStep(float deltaLightWaterX, float deltaLightWaterY, float deltaSmokeX, float deltaSmokeY, float deltaBubbleX, float deltaBubbleY, int coefX, int coefY) {
        this.deltaLightWaterX = deltaLightWaterX * scale;
        this.deltaLightWaterY = deltaLightWaterY * scale;
        this.deltaSmokeX = deltaSmokeX * scale;
        this.deltaSmokeY = deltaSmokeY * scale;
        this.deltaBubbleX = deltaBubbleX * scale;
        this.deltaBubbleY = deltaBubbleY * scale;
        this.coefX = coefX;
        this.coefY = coefY;
    }

    /**
     * On the first call only (speedDeltaStartX still 0), picks a random start off the 1024 × 600
     * area: x in 1024..1123 or -75..-174, y in 600..699 or -75..-174.
     */
    public void setPosition(float x, float y) {
        this.x = deltaXMatrix + x;
        this.y = deltaYMatrix + y;

        if (speedDeltaStartX == 0) {
            if ((int) (Math.random() * 2) == 0)
                deltaStartX = (int) (Math.random() * 100) + 1024;
            else
                deltaStartX = -((int) (Math.random() * 100) + 75f);
            if ((int) (Math.random() * 2) == 0)
                deltaStartY = (int) (Math.random() * 100) + 600;
            else
                deltaStartY = -((int) (Math.random() * 100) + 75f);

            // Makes the offset relative to the target, e.g. target x 200 with a chosen 1050 gives
            // deltaStartX 850.
            deltaStartX -= x;
            deltaStartY -= y;
            speedDeltaStartX = deltaStartX;
            speedDeltaStartY = deltaStartY;
        }
    }

    /**
     * Fills the ring of 40 marks that stepUp and the other step methods reuse.
     */
    private void createStep(GameRenderer gr) {
        steps = true;
        stepList = new ArrayList<Step>();
        for (int i = 0; i < stepListSize; i++) {
            step = new Step(gr, this);
            stepList.add(step);
        }
    }

    /**
     * Loads the effect description from the internal "particle" folder, with its images from the
     * same folder, then scales it to the cell size.
     */
    private void createSmoke() {
        pEffectSmoke = new ParticleEffect();
        pEffectSmoke.load(Gdx.files.internal("particle/smoke.p"), Gdx.files.internal("particle"));
        pEffectSmoke.scaleEffect(scale);
    }

    private void createBubble() {
        pEffectBubble = new ParticleEffect();
        pEffectBubble.load(Gdx.files.internal("particle/bubbles.p"), Gdx.files.internal("particle"));
        pEffectBubble.scaleEffect(scale * 0.8f);
    }

    /**
     * Only the particle effects are released here; whichever of them the style did not create is
     * null and is skipped.
     */
    public void dispose() {
        if (pEffectSmoke != null) {
            pEffectSmoke.dispose();
        }
        if (pEffectBubble != null) {
            pEffectBubble.dispose();
        }
    }


    /**
     * Uses the hit box as of the last present call.
     */
    public boolean contains(float x, float y) {
        return rect.contains(x, y);
    }


    //функия анимации при появлении на экране
    private void start(float deltaTime) {
        // Each frame removes speed * deltaTime * coefDeltaSpeed, so the offset reaches zero in
        // 1/coefDeltaSpeed seconds, e.g. 850 with a coefficient of 1.25 at 0.016 s per frame drops
        // 17 per frame, about 0.8 s in all.
        if (!(deltaStartX == 0 && deltaStartY == 0)) {
            deltaStartX -= speedDeltaStartX * deltaTime * coefDeltaSpeed;
            deltaStartY -= speedDeltaStartY * deltaTime * coefDeltaSpeed;

            // Clamps to zero as soon as the sign flips, so the piece never overshoots its cell.
            if (deltaStartX > 0 && speedDeltaStartX < 0)
                deltaStartX = 0;
            else if (deltaStartX < 0 && speedDeltaStartX > 0)
                deltaStartX = 0;

            if (deltaStartY > 0 && speedDeltaStartY < 0)
                deltaStartY = 0;
            else if (deltaStartY < 0 && speedDeltaStartY > 0)
                deltaStartY = 0;
        }
    }

    public void push(boolean push) {
        this.push = push;
    }

    /**
     * Plays at most once until stopSoundPush is cleared by the push timeout or while turning;
     * BATTERY, WATER and BATISKAF have no push sound.
     */
    private void soundPush() {
        if (!stopSoundPush) {
            stopSoundPush = true;
            switch (Data.numStyle) {
                case Data.YETI:
                    SoundManager.SoundFile.play(SoundManager.SOUND_YETI_PUSH);
                    break;
                case Data.CAR:
                    SoundManager.SoundFile.play(SoundManager.SOUND_TRACTOR_BUL);
                    break;
                case Data.BULDOSER:
                    SoundManager.SoundFile.play(SoundManager.SOUND_TRACTOR_BUL);
                    break;
                case Data.UNDERGROUND:
                    SoundManager.SoundFile.play(SoundManager.SOUND_TRACTOR);
                    break;
            }
        }
    }

    public void setBlack(boolean b) {
        black = b;
    }

    /**
     * Darkens the 1024 × 600 view, shifted by the camera, outside a 7 × 7 cell window around x, y;
     * e.g. with widthBox 50 and x 400, the left strip is 250 wide and the right strip starts at
     * 600.
     */
    public void presentBlack(final SpriteBatch batch, float deltaTime, float realDeltaYCamera) {
        if (x - Game.widthBox * cuntVisibleCell > 0)
            batch.draw(res.texBlack[1], 0, realDeltaYCamera, x - Game.widthBox * cuntVisibleCell, 600);
        if (x + Game.widthBox * (cuntVisibleCell + 1) < 1024)
            batch.draw(res.texBlack[1], x + Game.widthBox * (cuntVisibleCell + 1), realDeltaYCamera,
                    1024 - x - Game.widthBox * (cuntVisibleCell + 1), 600);

        // The strips below and above the window span only the window's columns, since the side
        // strips already cover the rest.
        if (y - Game.widthBox * cuntVisibleCell > realDeltaYCamera)
            batch.draw(res.texBlack[1],
                    x - Game.widthBox * cuntVisibleCell, realDeltaYCamera,
                    Game.widthBox * (1 + cuntVisibleCell * 2), y - Game.widthBox * cuntVisibleCell - realDeltaYCamera);
        if (y + Game.widthBox * (cuntVisibleCell + 1) < 600 + realDeltaYCamera)
            batch.draw(res.texBlack[1],
                    x - Game.widthBox * cuntVisibleCell, y + Game.widthBox * (cuntVisibleCell + 1),
                    Game.widthBox * (1 + cuntVisibleCell * 2), 600 - y - Game.widthBox * (cuntVisibleCell + 1) + realDeltaYCamera);

        // Draws the window image over the lit 7 × 7 area.
        batch.draw(res.texBlack[2],
                x - cuntVisibleCell * Game.widthBox, y - cuntVisibleCell * Game.widthBox, //float x, float y,
                res.texBlack[2].getRegionWidth() * 0.5f, res.texBlack[2].getRegionHeight() * 0.5f,//float originX, float originY,
                Game.widthBox * (1 + cuntVisibleCell * 2), Game.widthBox * (1 + cuntVisibleCell * 2), //float width, float height,
                1, 1, //float scaleX, float scaleY,
                0);//float rotation);
    }

    /**
     * Runs only once a move has snapped to its cell.
     */
    private void stop() {
        game.checkContinueMove();
        game.checkStar();
    }

    /**
     * Trace: 0 → 10; 10 → 20; 20 → 30, and since (30 + 10) % 40 is 0, it becomes 0.
     */
    private void nextStep() {
        numStep += countStep;
        if ((numStep + countStep) % stepListSize == 0)
            numStep = 0;
    }


    /**
     * Lays 10 marks 7.5 * scale apart from the position in the first frame of the move, shifted
     * down by one mark height.
     */
    private void stepUp() {
        if (!stepUp && steps) {
            stepUp = true;
            for (int i = 0; i < countStep; i++)
                stepList.get(numStep + i).setStep(x, y + i * 7.5f * scale - res.texStep[0].getRegionHeight() * scale, 0);
            nextStep();
        }
    }

    private void stepDown() {
        if (!stepDown && steps) {
            stepDown = true;
            for (int i = 0; i < countStep; i++)
                stepList.get(numStep + i).setStep(x, y + i * 7.5f * scale, 180);
            nextStep();
        }
    }

    private void stepLeft() {
        if (!stepLeft && steps) {
            stepLeft = true;
            for (int i = 0; i < countStep; i++)
                stepList.get(numStep + i).setStep(x + i * 7.5f * scale, y + 6.25f * scale, 90);
            nextStep();
        }
    }

    private void stepRight() {
        if (!stepRight && steps) {
            stepRight = true;
            for (int i = 0; i < countStep; i++)
                stepList.get(numStep + i).setStep(x + i * 7.5f * scale - res.texStep[0].getRegionHeight() * scale * 2, y + 6.25f * scale, 270);
            nextStep();
        }
    }

    /**
     * Only YETI and BATTERY have a move and turn sound; every other style stays silent here.
     */
    private void sound() {
        switch (Data.numStyle){
            case Data.YETI:
                SoundManager.SoundFile.play(SoundManager.SOUND_YETI);
                break;
            case Data.BATTERY:
                SoundManager.SoundFile.play(SoundManager.SOUND_ROBO);
        }
    }
}
