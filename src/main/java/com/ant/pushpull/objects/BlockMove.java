/*
 * Represents one movable grid block: it keeps the block's position and hit box, slides it exactly
 * one Game.widthBox cell when a direction is set, and draws it each frame in the look chosen by
 * Data.numStyle. The owner calls present once per frame. present draws the selection mark, runs
 * update only while Player.anglePlayer is true, then draws either the key sprite (id -2) or the
 * style sprite. update first advances a fly-in offset from a random start point, then moves the
 * block, and when a step ends asks the Game to check the switch (key only) and the level end. The
 * Show argument drives a debounced show flag that toggles each style between its two looks and
 * plays a style sound when it turns off.
 */
package com.ant.pushpull.objects;

import com.ant.pushpull.AnimatedFrame;
import com.ant.pushpull.Data;
import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.Resources;
import com.ant.pushpull.SoundManager;
import com.ant.pushpull.interfaces.IAnimationEndListener;
import com.ant.pushpull.scenes.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

/**
 * Instances share only the static IndexCar counter; every other field belongs to a single block.
 */
public class BlockMove {

    private Game game;
    private Resources res;
    /**
     * x and y are the corner used both for the hit box and for drawing. xStart and yStart record
     * where the current one-cell step began; the set direction methods fill them in.
     */
    private float x, y, xStart, yStart;
    /**
     * Hit box for contains. It is moved to x, y at the top of present, before update runs, so it
     * always holds the position from the start of the frame.
     */
    private Rectangle rect;
    //---------------
    private AnimatedFrame mAnim, mAnimShadow, mAnimSnow, mAnimElectro;
    /**
     * Last position at which the yeti style drew its standing sprite; present compares it with x,
     * y to detect movement.
     */
    private float startX, startY;
    private final int speedBrick = 15;
    private final int speedSnowman = 15;
    /**
     * Fly-in offset added to every style sprite, but not to the select mark or the black overlay;
     * start shrinks it to zero.
     */
    private float deltaStartX, deltaStartY;
    /**
     * Initial fly-in offset, used as the per-second shrink speed; a zero X value tells start to
     * pick a new offset.
     */
    private float speedDeltaStartX, speedDeltaStartY;
    private float coefDeltaSpeed;//скорость коэфицент движения в начале
    private Color color;
    private boolean left, right, up, down, select;
    /**
     * Index into res.texMove for the car sprite.
     */
    private int idCar;
    /**
     * One of 0, 90, 180 or 270, picked at random in the constructor; it also selects the light
     * layout.
     */
    private int angleCar;
    private float alpha = 1;
    /**
     * Car light alpha, bouncing between 0 and 1 at speedAlphaLight per second while shown.
     */
    private float alphaLight;
    private float speedAlphaLight = 2;
    /**
     * showTime counts up to 0.1 s while Show is true. timeShow is the 0.1 s countdown that must
     * run out before show turns false.
     */
    private float showTime;
    private float timeShow;
    private boolean show;
    /**
     * Set once the shown animation has been installed, so the yeti and bulldozer styles swap
     * animations only when show changes, not every frame.
     */
    private boolean noAnim;
    /**
     * Yeti only: set by the end listener of the shown animation; only then can movement switch the
     * sprite to mAnimSnow.
     */
    private boolean go;
    private boolean shadow;
    /**
     * scale is the cell size divided by Data.baseSize and multiplies art offsets and sizes;
     * scaleCar grows to 1.1 while the car moves.
     */
    private float scale, scaleCar = 1;
    private float timeLight;
    private float deltaShadow;
    private float randomStartAnim;
    /**
     * Key sprite scale and angle: while hidden they move toward 0.75 and 60; while shown they move
     * back to 1 and 0.
     */
    private float scaleKey = 1;
    private float angleKey;
    private float minScaleKey = 0.75f;
    private float maxAngleKey = 60;
    /**
     * Shared round-robin counter that hands out car textures to blocks built with a negative id.
     */
    public static int IndexCar;
    /**
     * -2 marks the key block, which is drawn from res.texKey and triggers the switch check; setId
     * turns -1 into 0.
     */
    private int id;
    private boolean electro;
    private Blesk blesk;
    private float deltaLightX1, deltaLightY1, deltaLightX2, deltaLightY2, deltaLightX3, deltaLightY3, deltaLightX4, deltaLightY4;
    private int angleLight;
    private float minScaleBatiskafKey = 0.6f;
    /**
     * Yeti delay between show turning true and the shown animation starting; it is rearmed to 0.4
     * s while hidden.
     */
    private float yetiTimeBeforeShow;
    private boolean black;
    /**
     * Counts down only while shown and is never rearmed, so the snowman sound is muted only during
     * the first 0.1 s of shown time.
     */
    private float timeBeforeSoundSnowman = 0.1f;
    private float timeBeforeStartScaleWater;
    private float scaleWater = 1;
    /**
     * Cleared by setNoSound and set again on the next frame with Show true; it gates both
     * soundTarget and the car lights.
     */
    private boolean sound = true;
    /**
     * Battery spark countdown; it is zeroed while shown, so a spark fires on the first hidden
     * frame.
     */
    private float timeElectro;
    /**
     * Direction signs (+1 or -1) for the oscillating battery alpha, car light alpha and water
     * scale.
     */
    private int drAlpha = 1;
    private int drAlphaLight = 1;
    private int drscaleWater = 1;

    /**
     * Builds a block at a cell corner, sizes its hit box to one cell, and prepares only the
     * animations and random timings that the current style uses.
     */
    public BlockMove(GameRenderer gr, float x, float y, Game game, int id) {
        this.res = gr.getResources();
        this.x = x;
        this.y = y;
        this.game = game;
        this.id = id;
        rect = new Rectangle(x, y, Game.widthBox, Game.widthBox);
        // For example, a 96-pixel cell with a base size of 128 gives a scale of 0.75.
        scale = Game.widthBox / Data.baseSize;
        // This factor lies in [1, 2), so the fly-in lasts 1/coefDeltaSpeed seconds, between 0.5
        // and 1 s.
        coefDeltaSpeed = (float) (Math.random() * 1) + 1.0f;
        deltaShadow = 7 * scale;
        switch (Data.numStyle) {
            case Data.YETI:
                mAnim = new AnimatedFrame(res.texMove);
                mAnim.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                mAnimSnow = new AnimatedFrame(res.texMoveGo);
                mAnimSnow.setAnimation(7, AnimatedFrame.AnimationMode.PINGPONG, -1, 0, null);
                mAnimShadow = new AnimatedFrame(res.texMoveShadow);
                mAnimShadow.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                // Recording the spawn position makes the yeti first draw its standing sprite.
                startX = x;
                startY = y;
                break;
            case Data.CAR:
                // Gives each car its own blink rate in [2, 4) alpha per second, so cars do not
                // flash in step.
                speedAlphaLight += (float) (Math.random() * 2);
                // Negative ids take car textures in turn: with three textures, successive blocks
                // get 0, 1, 2, 0. The counter wraps when it reaches res.texMove.length.
                if (id < 0) {
                    idCar = IndexCar;
                    IndexCar++;
                    if (IndexCar == res.texMove.length) IndexCar = 0;
                }
                angleCar = ((int) (Math.random() * 4)) * 90;
                // The four light positions relative to the block depend on orientation. At 0 or
                // 180 the lights sit above and below the block (y 76 and -34). At 90 or 270 they
                // sit left and right (x -34 and 75).
                if (angleCar == 0 || angleCar == 180) {
                    deltaLightX1 = -1 * scale;
                    deltaLightY1 = 76 * scale;
                    deltaLightX2 = 40 * scale;
                    deltaLightY2 = 76 * scale;
                    deltaLightX3 = 43 * scale;
                    deltaLightY3 = -34 * scale;
                    deltaLightX4 = -1 * scale;
                    deltaLightY4 = -34 * scale;
                    angleLight = 0;
                } else {
                    deltaLightX1 = -34 * scale;
                    deltaLightY1 = 43 * scale;
                    deltaLightX2 = -34 * scale;
                    deltaLightY2 = 0 * scale;
                    deltaLightX3 = 75 * scale;
                    deltaLightY3 = 43 * scale;
                    deltaLightX4 = 75 * scale;
                    deltaLightY4 = 0 * scale;
                    angleLight = 90;
                }
                break;
            case Data.BULDOSER:
                mAnim = new AnimatedFrame(res.texMove);
                mAnimShadow = new AnimatedFrame(res.texMoveShadow);
                mAnim.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                mAnimShadow.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                break;
            case Data.WATER:
                // Random delay of up to 1 s before the water scale starts pulsing, so blocks do
                // not pulse together.
                timeBeforeStartScaleWater = (float) (Math.random() * 1);
                break;
            case Data.BATTERY:
                // Random delay of up to 1 s before the battery glow starts fading.
                randomStartAnim = (float) (Math.random() * 1);
                mAnimElectro = new AnimatedFrame(res.texElectro);
                break;
            case Data.UNDERGROUND:
                blesk = new Blesk(res.texMove[1], 3, 40, 3, 40, false);
                break;
        }
    }

    /**
     * Advances the fly-in, then moves along the first set direction, checked in the order up,
     * down, right, left. A step ends exactly one cell from its start point.
     */
    private void update(float delta) {
        start(delta);
        if (up) {
            // The move is applied only while short of the target, and the clamp below then snaps
            // any overshoot. For example, with yStart 100 and a 64 cell, y 160 plus a 10 step
            // gives 170, which is snapped to 164.
            if (y < Game.widthBox + yStart)
                y += Game.speedPlayer * delta;
            if (y >= Game.widthBox + yStart) {
                up = false;
                y = Game.widthBox + yStart;
                // Only the key block reports to the switch check; every finished step asks the
                // Game whether the level has ended.
                if (id == -2) game.checkMoveSwitch();
                game.checkEndLevel();
            }
        } else if (down) {
            if (y > yStart - Game.widthBox)
                y -= Game.speedPlayer * delta;
            if (y <= yStart - Game.widthBox) {
                down = false;
                y = yStart - Game.widthBox;
                if (id == -2) game.checkMoveSwitch();
                game.checkEndLevel();
            }
        } else if (right) {
            if (x < Game.widthBox + xStart)
                x += Game.speedPlayer * delta;
            if (x >= Game.widthBox + xStart) {
                right = false;
                x = Game.widthBox + xStart;
                if (id == -2) game.checkMoveSwitch();
                game.checkEndLevel();
            }
        } else if (left) {
            if (x > xStart - Game.widthBox)
                x -= Game.speedPlayer * delta;
            if (x <= xStart - Game.widthBox) {
                left = false;
                x = xStart - Game.widthBox;
                if (id == -2) game.checkMoveSwitch();
                game.checkEndLevel();
            }
        }
    }

    /**
     * Draws one frame and, while Player.anglePlayer is true, also moves the block. Show is the
     * per-frame target state that each style reacts to.
     */
    public void present(SpriteBatch batch, float delta, boolean Show) {
        // The selection mark is drawn first, so it sits under the block, and it ignores the fly-in
        // offset.
        if (select)
            batch.draw(res.texSelect, x, y, Game.widthBox, Game.widthBox);
        rect.setPosition(x, y);
        // Movement and the fly-in advance only while the player flag is true, so the fly-in offset
        // stays at zero until then.
        if (Player.anglePlayer) {
            update(delta);
        }
        // The key block eases its scale at 1 per second and its angle at Game.speedPlayer degrees
        // per second, toward 1 and 0 when shown or 0.75 and 60 when hidden.
        if (id == -2) {
            if (Show) {
                if (scaleKey != 1) {
                    scaleKey += 1 * delta;
                    if (scaleKey > 1) scaleKey = 1;
                }
                if (angleKey != 0) {
                    angleKey -= Game.speedPlayer * delta * 1;
                    if (angleKey < 0) angleKey = 0;
                }
            } else if (!Show) {
                if (scaleKey != minScaleKey) {
                    scaleKey -= 1 * delta;
                    if (scaleKey < minScaleKey) scaleKey = minScaleKey;
                }
                if (angleKey != maxAngleKey) {
                    angleKey += Game.speedPlayer * delta * 1;
                    if (angleKey > maxAngleKey) angleKey = maxAngleKey;
                }
            }
            // The key shadow is dropped once the key tilts past 40 degrees.
            if (angleKey < 40) {
                batch.draw(res.texKey[2], x + res.texKey[2].offsetX * scale + deltaStartX + deltaShadow, y + res.texKey[2].offsetY * scale + deltaStartY - deltaShadow, res.texKey[2].getRegionWidth() * 0.5f * scale, res.texKey[2].getRegionHeight() * 0.5f * scale, res.texKey[2].getRegionWidth() * scale, res.texKey[2].getRegionHeight() * scale, scaleKey, scaleKey, angleKey);
            }
            batch.draw(res.texKey[1], x + res.texKey[1].offsetX * scale + deltaStartX, y + res.texKey[1].offsetY * scale + deltaStartY, res.texKey[1].getRegionWidth() * 0.5f * scale, res.texKey[1].getRegionHeight() * 0.5f * scale, res.texKey[1].getRegionWidth() * scale, res.texKey[1].getRegionHeight() * scale, scaleKey, scaleKey, angleKey);
        } else {
            if (!Show) {
                if (timeShow >= 0) {//тут задержка перед поворотом лампы из выключеного состояния
                    timeShow -= delta;
                    // When the countdown drops below zero, show turns false and the style sound
                    // plays. timeShow then stays negative, so this happens once per hide. Because
                    // timeShow starts at 0, a block whose first frame is hidden triggers it
                    // immediately.
                    if (timeShow < 0) {
                        show = false;
                        soundTarget();
                    }
                }
                if (!show) {
                    if (showTime != 0) showTime = 0;
                    // timeLight climbs to 0.44 s, and the lights are drawn only in the windows
                    // 0.11–0.22 and 0.33–0.44, giving two short blinks; only the car style draws
                    // anything there.
                    if (timeLight < 0.44f) timeLight += delta;
                    if (timeLight > 0.11f && timeLight < 0.22f || timeLight > 0.33f && timeLight < 0.44f)
                        prsenentLight(batch, delta);
                }
            } else {
                // Showing takes effect at once, re-enables sound and rearms the 0.1 s hide delay.
                // After 0.1 s of showing, timeLight is reset so the next hide blinks again.
                if (!sound) sound = true;
                if (!show) show = true;
                if (timeShow != 0.1f) timeShow = 0.1f;
                if (showTime < 0.1f) {
                    showTime += delta;
                    if (showTime > 0.1f) if (timeLight != 0) timeLight = 0;
                }
            }
            switch (Data.numStyle) {
                case Data.YETI://yeti
                    // While shown, the yeti waits out yetiTimeBeforeShow and then installs the
                    // shown ping-pong animation once, guarded by noAnim.
                    if (show) {
                        if (!shadow) shadow = true;
                        if (yetiTimeBeforeShow > 0) {
                            yetiTimeBeforeShow -= delta;
                            if (yetiTimeBeforeShow < 0) yetiTimeBeforeShow = 0;
                        }
                        if (timeBeforeSoundSnowman > 0) {
                            timeBeforeSoundSnowman -= delta;
                        }
                        if (!noAnim && yetiTimeBeforeShow == 0) {
                            go = false;
                            noAnim = true;
                            mAnim.resetAnimation();
                            mAnimShadow.resetAnimation();
                            if (timeBeforeSoundSnowman < 0) SoundManager.SoundFile.play(SoundManager.SOUND_SNOWMAN);
                            // When this animation ends, go is set and the current position is
                            // recorded, so only later movement switches the sprite to mAnimSnow.
                            mAnim.setAnimation(12, AnimatedFrame.AnimationMode.PINGPONG, 2, res.texMove.length - 1, new IAnimationEndListener() {
                                @Override
                                public void OnEndAnimation() {
                                    go = true;
                                    startX = x;
                                    startY = y;
                                }
                            });
                            mAnimShadow.setAnimation(15, AnimatedFrame.AnimationMode.PINGPONG, 2, res.texMoveShadow.length - 1, null);
                        }
                    } else {
                        // While hidden, the yeti rearms its 0.4 s delay, drops the extra shadow
                        // and reverts to the idle loop once.
                        if (yetiTimeBeforeShow != 0.4f) yetiTimeBeforeShow = 0.4f;
                        if (shadow) shadow = false;
                        if (noAnim) {
                            noAnim = false;
                            mAnim.resetAnimation();
                            mAnim.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                            mAnimShadow.resetAnimation();
                            mAnimShadow.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                        }
                    }
                    // The standing sprite is drawn unless the block has moved since startX, startY
                    // while go and noAnim are both set. The moving branch records the new
                    // position, so a block that stops shows the standing sprite again on the next
                    // frame.
                    if (startX == x && startY == y || !go || !noAnim) {
                        batch.draw(mAnimShadow.getKeyFrame(), x + deltaStartX + (4 * scale), y + deltaStartY - 33 * scale, mAnimShadow.getFrameWidth() * 0.5f * scale, mAnimShadow.getFrameHeight() * 0.5f * scale, mAnimShadow.getFrameWidth() * scale, mAnimShadow.getFrameHeight() * scale, 1, 1, 0);
                        batch.draw(mAnim.getKeyFrame(), x + mAnim.getOffsetX() * scale + deltaStartX, y + deltaStartY + mAnim.getOffsetY() * scale, mAnim.getFrameWidth() * 0.5f * scale, mAnim.getFrameHeight() * 0.5f * scale, mAnim.getFrameWidth() * scale, mAnim.getFrameHeight() * scale, 1, 1, 0);
                    } else {
                        startX = x;
                        startY = y;
                        batch.draw(mAnimShadow.getKeyFrame(), x + deltaStartX + (4 * scale), y + deltaStartY - (33 * scale), mAnimShadow.getFrameWidth() * 0.5f * scale, mAnimShadow.getFrameHeight() * 0.5f * scale, mAnimShadow.getFrameWidth() * scale, mAnimShadow.getFrameHeight() * scale, 1, 1, 0);
                        // The moving yeti sprite is rotated by Player.mustAngle.
                        batch.draw(mAnimSnow.getKeyFrame(), x + deltaStartX, y + deltaStartY, mAnimSnow.getFrameWidth() * 0.5f * scale, mAnimSnow.getFrameHeight() * 0.5f * scale, mAnimSnow.getFrameWidth() * scale, mAnimSnow.getFrameHeight() * scale, 1, 1, Player.mustAngle);
                    }
                    if (shadow) {
                        batch.draw(res.texMoveShadow2[0], x + deltaStartX, y + deltaStartY, res.texMoveShadow2[0].getRegionWidth() * 0.5f * scale, res.texMoveShadow2[0].getRegionHeight() * 0.5f * scale, res.texMoveShadow2[0].getRegionWidth() * scale, res.texMoveShadow2[0].getRegionHeight() * scale, 1, 1, 0);
                    }
                    break;
                case Data.CAR://car
                    // Cars grow to 1.1 while a step is in progress and shrink back to 1.0
                    // afterwards, at 1 per second.
                    if (up || down || left || right) {
                        if (scaleCar != 1.1f) {
                            scaleCar += delta;
                            if (scaleCar > 1.1f) scaleCar = 1.1f;
                        }
                    } else {
                        if (scaleCar != 1.0f) {
                            scaleCar -= delta;
                            if (scaleCar < 1.0f) scaleCar = 1.0f;
                        }
                    }
                    batch.draw(res.texBaseBlockShadow, x + deltaStartX + deltaShadow, y + deltaStartY - deltaShadow, Game.widthBox, Game.widthBox);
                    batch.draw(res.texMove[idCar], x + res.texMove[idCar].offsetX + deltaStartX, y + res.texMove[idCar].offsetY + deltaStartY, res.texMove[idCar].getRegionWidth() * 0.5f * scale, res.texMove[idCar].getRegionHeight() * 0.5f * scale, res.texMove[idCar].getRegionWidth() * scale, res.texMove[idCar].getRegionHeight() * scale, scaleCar, scaleCar, angleCar);
                    // Alpha bounces between 0 and 1. For example, at speed 3 and a delta of 0.1,
                    // it changes by 0.3 per frame until a bound flips the direction.
                    if (show) {
                        alphaLight += speedAlphaLight * delta * drAlphaLight;
                        if (alphaLight > 1) {
                            alphaLight = 1;
                            drAlphaLight = -1;
                        } else if (alphaLight < 0) {
                            alphaLight = 0;
                            drAlphaLight = 1;
                        }
                        if (alphaLight > 0.01f) {
                            // The batch colour alpha is lowered only for the lights and then set
                            // back to 1, so later draws stay opaque.
                            color = batch.getColor();
                            color.a = alphaLight;
                            batch.setColor(color);
                            prsenentLight(batch, delta);
                            color.a = 1;
                            batch.setColor(color);
                        }
                    }
                    break;
                case Data.BULDOSER://casket
                    // The bulldozer swaps between the idle loop and the shown ping-pong only when
                    // show changes; its sprites are drawn the same way in both states.
                    if (show) {
                        if (!noAnim) {
                            noAnim = true;
                            mAnim.resetAnimation();
                            mAnim.setAnimation(10, AnimatedFrame.AnimationMode.PINGPONG, 2, res.texMove.length - 1, null);
                            mAnimShadow.setAnimation(10, AnimatedFrame.AnimationMode.PINGPONG, 2, res.texMoveShadow.length - 1, null);
                        }
                    } else {
                        if (noAnim) {
                            noAnim = false;
                            mAnim.resetAnimation();
                            mAnimShadow.resetAnimation();
                            mAnim.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                            mAnimShadow.setAnimation(15, AnimatedFrame.AnimationMode.LOOP, 1, 0, null);
                        }
                    }
                    batch.draw(mAnimShadow.getKeyFrame(), x + mAnimShadow.getOffsetX() * scale + deltaStartX + deltaShadow, y + deltaStartY + (mAnimShadow.getOffsetY() * scale) - deltaShadow, mAnimShadow.getFrameWidth() * 0.5f * scale, mAnimShadow.getFrameHeight() * 0.5f * scale, mAnimShadow.getFrameWidth() * scale, mAnimShadow.getFrameHeight() * scale, 1, 1, 0);
                    batch.draw(mAnim.getKeyFrame(), x + mAnim.getOffsetX() * scale + deltaStartX, y + deltaStartY + (mAnim.getOffsetY() * scale), mAnim.getFrameWidth() * 0.5f * scale, mAnim.getFrameHeight() * 0.5f * scale, mAnim.getFrameWidth() * scale, mAnim.getFrameHeight() * scale, 1, 1, 0);
                    break;
                case Data.WATER://water
                    // Water is drawn only while shown.
                    if (show) {
                        // After the random delay, the scale moves at 0.02·scale per second between
                        // 0.98 and 1.02; at a scale of 1, a full swing takes 2 s.
                        if (timeBeforeStartScaleWater < 0) scaleWater += drscaleWater * delta * 0.02f * scale;
                        else timeBeforeStartScaleWater -= delta;
                        if (scaleWater > 1.02f) {
                            scaleWater = 1.02f;
                            drscaleWater = -1;
                        } else if (scaleWater < 0.98f) {
                            scaleWater = 0.98f;
                            drscaleWater = 1;
                        }
                        batch.draw(res.texMoveShadow[0], x + res.texMoveShadow[0].offsetX * scale + deltaStartX + deltaShadow, y + deltaStartY - deltaShadow + res.texMoveShadow[0].offsetY * scale, Game.widthBox * 0.5f, Game.widthBox * 0.5f, res.texMoveShadow[0].getRegionWidth() * scale, res.texMoveShadow[0].getRegionHeight() * scale, scaleWater, scaleWater, 0);
                        batch.draw(res.texMove[0], x + res.texMove[0].offsetX * scale + deltaStartX, y + deltaStartY + res.texMove[0].offsetY * scale, Game.widthBox * 0.5f, Game.widthBox * 0.5f, res.texMove[0].getRegionWidth() * scale, res.texMove[0].getRegionHeight() * scale, scaleWater, scaleWater, 0);
                    }
                    break;
                case Data.BATTERY://electro
                    // The battery body is always drawn. Shown adds a glow that fades between 1 and
                    // 0.5; hidden adds the off sprite and periodic sparks.
                    batch.draw(res.texBaseBlockShadow, x + deltaStartX + deltaShadow, y + deltaStartY - deltaShadow, Game.widthBox, Game.widthBox);
                    batch.draw(res.texMove[0], x + res.texMove[0].offsetX * scale + deltaStartX, y + res.texMove[0].offsetY * scale + deltaStartY, Game.widthBox, Game.widthBox);
                    if (show) {
                        if (randomStartAnim > 0)
                            randomStartAnim -= delta;
                        else {
                            // drAlpha starts at 1, so alpha first falls from 1 to 0.5 in 0.25 s at
                            // 2 per second, then rises again.
                            alpha -= drAlpha * delta * 2;
                            if (alpha < 0.5f) {
                                alpha = 0.5f;
                                drAlpha = -1;
                            } else if (alpha > 1) {
                                alpha = 1;
                                drAlpha = 1;
                            }
                        }
                        color = batch.getColor();
                        color.a = alpha;
                        batch.setColor(color);
                        batch.draw(res.texMove[1], x + res.texMove[1].offsetX * scale + deltaStartX, y + res.texMove[1].offsetY * scale + deltaStartY, res.texMove[1].getRegionWidth() * 0.5f * scale, res.texMove[1].getRegionHeight() * 0.5f * scale, res.texMove[1].getRegionWidth() * scale, res.texMove[1].getRegionHeight() * scale, 1, 1, 0);
                        color.a = 1;
                        batch.setColor(color);
                        if (timeElectro != 0) timeElectro = 0;
                    } else {
                        if (alpha != 1) {
                            alpha = 1;
                            drAlpha = 1;
                        }
                        batch.draw(res.texMove[2], x + res.texMove[2].offsetX * scale + deltaStartX, y + res.texMove[2].offsetY * scale + deltaStartY, res.texMove[2].getRegionWidth() * 0.5f * scale, res.texMove[2].getRegionHeight() * 0.5f * scale, res.texMove[2].getRegionWidth() * scale, res.texMove[2].getRegionHeight() * scale, 1, 1, 0);
                        // Sparks repeat every 4 to 6 s while hidden. The end listener clears
                        // electro, which stops the spark drawing.
                        timeElectro -= delta;
                        if (timeElectro < 0) {
                            timeElectro = 4 + (float) (Math.random() * 2);
                            electro = true;
                            mAnimElectro.setAnimation(20, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
                                @Override
                                public void OnEndAnimation() {
                                    electro = false;
                                }
                            });
                        }
                        if (electro)
                            batch.draw(mAnimElectro.getKeyFrame(), x + mAnimElectro.getOffsetX() * scale + deltaStartX - (9 * scale), y + deltaStartY + (mAnimElectro.getOffsetY() * scale) + (6.5f * scale), mAnimElectro.getFrameWidth() * 0.5f * scale, mAnimElectro.getFrameHeight() * 0.5f * scale, mAnimElectro.getFrameWidth() * scale, mAnimElectro.getFrameHeight() * scale, 1, 1, 0);
                    }
                    break;
                // The batiskaf reacts to Show directly rather than to the debounced show, easing
                // its scale toward 1 or 0.6 at 2 per second.
                case Data.BATISKAF://batiskaf
                    if (Show) {
                        if (scaleKey != 1) {
                            scaleKey += 2 * delta;
                            if (scaleKey > 1) scaleKey = 1;
                        }
                    } else if (!Show) {
                        if (scaleKey != minScaleBatiskafKey) {
                            scaleKey -= 2 * delta;
                            if (scaleKey < minScaleBatiskafKey) scaleKey = minScaleBatiskafKey;
                        }
                    }
                    batch.draw(res.texMoveShadow[0], x + res.texMoveShadow[0].offsetX + deltaStartX + (deltaShadow * 1.5f), y + res.texMoveShadow[0].offsetY + deltaStartY - (deltaShadow * 1.5f), res.texMoveShadow[0].getRegionWidth() * 0.5f * scale, res.texMoveShadow[0].getRegionHeight() * 0.5f * scale, res.texMoveShadow[0].getRegionWidth() * scale, res.texMoveShadow[0].getRegionHeight() * scale, scaleKey, scaleKey, 0);
                    batch.draw(res.texMove[0], x + res.texMove[0].offsetX * scale + deltaStartX, y + res.texMove[0].offsetY * scale + deltaStartY, res.texMove[0].getRegionWidth() * 0.5f * scale, res.texMove[0].getRegionHeight() * 0.5f * scale, res.texMove[0].getRegionWidth() * scale, res.texMove[0].getRegionHeight() * scale, scaleKey, scaleKey, 0);
                    break;
                // The underground block draws its Blesk effect only while hidden.
                case Data.UNDERGROUND://bomb
                    batch.draw(res.texBaseBlockShadow, x + deltaStartX + deltaShadow, y + deltaStartY - deltaShadow, Game.widthBox, Game.widthBox);
                    batch.draw(res.texMove[0], x + deltaStartX, y + deltaStartY, Game.widthBox, Game.widthBox);
                    if (!show)
                        blesk.present(batch, delta, x + deltaStartX, y + deltaStartY);
                    break;
            }
        }
        // The dark overlay is drawn last, on top of everything, and ignores the fly-in offset.
        if (black)
            batch.draw(res.texBlack[0], x, y, Game.widthBox, Game.widthBox);
    }

    /**
     * Each set direction method records the start coordinate on its axis; update then moves the
     * block one cell from there and clears the flag on arrival.
     */
    public void setUp() {
        up = true;
        yStart = y;
    }

    public void setDown() {
        down = true;
        yStart = y;
    }

    public void setLeft() {
        left = true;
        xStart = x;
    }

    public void setRight() {
        right = true;
        xStart = x;
    }

    /**
     * True while the block is still moving one cell.
     */
    public boolean getMove() {
        return up || down || left || right;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getId() {
        return id;
    }

    /**
     * Turns -1 into 0. A key block (-2) is pinned to car texture 0.
     */
    public void setId(int id) {
        this.id = id;
        if (this.id == -1) this.id = 0;
        if (this.id == -2) idCar = 0;
    }

    public void select(boolean s) {
        select = s;
    }

    public boolean getSelect() {
        return select;
    }

    /**
     * Tests against the hit box as of the last present call.
     */
    public boolean contains(float tx, float ty) {
        return rect.contains(tx, ty);
    }

    /**
     * Changes only the drawing position; the hit box catches up on the next present, and the step
     * start points are left unchanged.
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Fly-in: on the first call it picks a random start point and stores the offset from the
     * block. Each call then shrinks the offset by its initial size × dt × coefDeltaSpeed until it
     * reaches zero.
     */
    private void start(float dt) {
        if (speedDeltaStartX == 0) {
            // X starts at 1024 plus up to 100, or at -75 minus up to 100, with equal chance; Y
            // uses 600 instead of 1024. For example, x 200 with a start of 1074 gives an offset of
            // 874.
            deltaStartX = (int) (Math.random() * 2);
            if (deltaStartX == 0)
                deltaStartX = 1024 + (int) (Math.random() * 100);
            else
                deltaStartX = -75 - (int) (Math.random() * 100);
            deltaStartY = (int) (Math.random() * 2);
            if (deltaStartY == 0)
                deltaStartY = 600 + (int) (Math.random() * 100);
            else
                deltaStartY = -75 - (int) (Math.random() * 100);
            deltaStartX -= x;
            deltaStartY -= y;
            speedDeltaStartX = deltaStartX;
            speedDeltaStartY = deltaStartY;
            startX = x;
            startY = y;
        }
        if (deltaStartX != 0 || deltaStartY != 0) {
            // Continuing the example, with coef 1.5 and dt 1/60, about 21.85 is removed per frame,
            // reaching zero after roughly 40 frames.
            deltaStartX -= speedDeltaStartX * dt * coefDeltaSpeed;
            deltaStartY -= speedDeltaStartY * dt * coefDeltaSpeed;
            // Snaps each axis to zero once it passes zero, so the block never overshoots its cell.
            if ((deltaStartX > 0 && speedDeltaStartX < 0) || (deltaStartX < 0 && speedDeltaStartX > 0)) deltaStartX = 0;
            if ((deltaStartY > 0 && speedDeltaStartY < 0) || (deltaStartY < 0 && speedDeltaStartY > 0)) deltaStartY = 0;
        }
    }

    /**
     * Draws the four car lights at the positions chosen in the constructor; the first pair is
     * turned 180 degrees from the second. Nothing is drawn for other styles or while sound is off.
     */
    private void prsenentLight(SpriteBatch batch, float delta) {
        if (Data.numStyle == Data.CAR && sound) {
            batch.draw(res.texPlayerLight[1], x + deltaStartX + deltaLightX1, y + deltaStartY + deltaLightY1, res.texPlayerLight[1].getRegionWidth() * 0.5f * scale, res.texPlayerLight[1].getRegionHeight() * 0.5f * scale, res.texPlayerLight[1].getRegionWidth() * scale, res.texPlayerLight[1].getRegionHeight() * scale, 1, 1, angleLight + 180);
            batch.draw(res.texPlayerLight[1], x + deltaStartX + deltaLightX2, y + deltaStartY + deltaLightY2, res.texPlayerLight[1].getRegionWidth() * 0.5f * scale, res.texPlayerLight[1].getRegionHeight() * 0.5f * scale, res.texPlayerLight[1].getRegionWidth() * scale, res.texPlayerLight[1].getRegionHeight() * scale, 1, 1, angleLight + 180);
            batch.draw(res.texPlayerLight[1], x + deltaStartX + deltaLightX3, y + deltaStartY + deltaLightY3, res.texPlayerLight[1].getRegionWidth() * 0.5f * scale, res.texPlayerLight[1].getRegionHeight() * 0.5f * scale, res.texPlayerLight[1].getRegionWidth() * scale, res.texPlayerLight[1].getRegionHeight() * scale, 1, 1, angleLight);
            batch.draw(res.texPlayerLight[1], x + deltaStartX + deltaLightX4, y + deltaStartY + deltaLightY4, res.texPlayerLight[1].getRegionWidth() * 0.5f * scale, res.texPlayerLight[1].getRegionHeight() * 0.5f * scale, res.texPlayerLight[1].getRegionWidth() * scale, res.texPlayerLight[1].getRegionHeight() * scale, 1, 1, angleLight);
        }
    }

    /**
     * Plays the style's hide sound, unless setNoSound has silenced the block; water picks one of
     * two sounds with equal chance.
     */
    private void soundTarget() {
        if (sound)
            switch (Data.numStyle) {
                case Data.YETI:
                    SoundManager.SoundFile.play(SoundManager.SOUND_SNOWMAN);
                    break;
                case Data.CAR:
                    SoundManager.SoundFile.play(SoundManager.SOUND_CAR);
                    break;
                case Data.BULDOSER:
                    SoundManager.SoundFile.play(SoundManager.SOUND_BRICK);
                    break;
                case Data.WATER:
                    int randomWater = (int) (Math.random() * 2);
                    if (randomWater == 0) SoundManager.SoundFile.play(SoundManager.SOUND_WATER);
                    else SoundManager.SoundFile.play(SoundManager.SOUND_WATER2);
                    break;
                case Data.BATTERY:
                    SoundManager.SoundFile.play(SoundManager.SOUND_ELECTRIC);
                    break;
                case Data.BATISKAF:
                    SoundManager.SoundFile.play(SoundManager.SOUND_SUNDUK);
                    break;
                case Data.UNDERGROUND:
                    SoundManager.SoundFile.play(SoundManager.SOUND_MAGIC);
                    break;
            }
    }

    /**
     * Toggles the dark overlay drawn over the cell at the end of present.
     */
    public void setBlack(boolean b) {
        this.black = b;
    }

    /**
     * Silences both the hide sound and the car lights until the next frame on which present
     * receives Show true.
     */
    public void setNoSound() {
        sound = false;
    }
}
