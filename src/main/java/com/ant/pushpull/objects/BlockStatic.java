/*
 * Represents one obstacle cell on the board and draws it each frame. Ids below 5 are plain blocks
 * textured by the current style. Id 5 and above are translucent one-way plates with rotated,
 * animated arrows. A block built with a positive direction can be toggled by setGo between two
 * cells one box apart. After creation, the block flies in from the nearer screen edges. After
 * setGo, its logical position and hit rectangle jump at once, while a draw offset makes the
 * picture slide after them. present must run every frame, because it advances both slides before
 * drawing.
 */
package com.ant.pushpull.objects;

import com.ant.pushpull.AnimatedFrame;
import com.ant.pushpull.Data;
import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.Resources;
import com.ant.pushpull.interfaces.IAnimationEndListener;
import com.ant.pushpull.scenes.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

public class BlockStatic {

    private float x, y;
    private float coefScale;
    /**
     * deltax/deltay hold the remaining fly-in offset, and deltaMoveX/Y the remaining slide after
     * setGo. speedX/speedY stay zero until the first frame computes the fly-in.
     */
    private float deltaMoveX, deltaMoveY, deltax, deltay, speedX, speedY;
    private Rectangle rect;
    /**
     * randomBlock is 0..4, and only 1 picks the alternate texture, so about one block in five uses
     * it.
     */
    private int randomBlock;
    /**
     * randomId is 0 or 2. In YETI style, it picks the shadow texture at randomId and the block
     * texture at randomId + 1.
     */
    private int randomId;
    private float randomSpeed;
    private int deltaShadow;
    private float scale;
    private final int speedAnim = 15; // скорость анимации стрелок...
    private final float alphaOneway = 0.6f; // насколько прозрачно одностороннее препятствие..
    private float coefSpeed = 1.8f; // скорость поджатия блока..
    private boolean move; // движется или нет...
    /**
     * moveSide 0 means fixed and 1 to 4 is a direction. drSideMove is the sign the slide offset
     * moves by, and angleMoveWay is the rotation of the path marker.
     */
    private int moveSide, drSideMove, angleMoveWay;
    /**
     * Flipped by every setGo. True means the block sits at the shifted cell.
     */
    private boolean goOrBack;
    private Resources res;
    private AnimatedFrame mAnim; // анимация стрелок для одностороннего препятствия
    private Color color;
    /**
     * While positive, counts down with no arrows drawn, so the first arrows appear after 0.5 s. At
     * zero, the looping arrow animation is drawn.
     */
    private float timeAnim = 0.5f; // таймер обнуления анимаций...
    private boolean black;
    private int id;
    private int angleAnim;


    /**
     * move 0 makes a fixed block. Only a positive value sets the move flag.
     */
    public BlockStatic(GameRenderer gr, float x, float y, int id, int move) {

        res = gr.getResources();

        if (move > 0) this.move = true;
        moveSide = move;
        // Direction to path-marker angle: 1 → 180, 2 → 0, 3 → -90, 4 → 90. Any other value leaves
        // 0.
        switch (moveSide) {
            case 1:
                angleMoveWay = 180;
                break;
            case 2:
                angleMoveWay = 0;
                break;
            case 3:
                angleMoveWay = -90;
                break;
            case 4:
                angleMoveWay = 90;
                break;
        }

        scale = Game.widthBox / Data.baseSize;
        this.id = id;
        this.x = x;
        this.y = y;

        rect = new Rectangle(x, y, Game.widthBox, Game.widthBox);

        // randomSpeed falls in 1..2 and scales the fly-in speed.
        randomSpeed = (float) (Math.random() * 1) + 1.0f;

        // (int)(random*2) is 0 or 1, so doubling gives 0 or 2.
        randomId = (int) (Math.random() * 2) * 2;

        coefScale = Game.widthBox / Data.baseSize;

        randomBlock = (int) (Math.random() * 5);

        // The YETI shadow drops 30 or 48 base units, scaled to the box size, depending on which
        // texture pair was picked.
        if (randomId == 0) {

            deltaShadow = (int) (coefScale * 30);

        } else {

            deltaShadow = (int) (coefScale * 48);

        }


        mAnim = new AnimatedFrame(res.texOneWay);

        randomSpeed = (float) (Math.random() * 1) + 1.0f;

        // угол анимации препятствия...
        switch (id) {
            // One-way arrow angle: id 5 → 0, 6 → 180, 7 → 90, 8 → 270. Other ids keep 0.
            case 5:
                angleAnim = 0;
                break;
            case 6:
                angleAnim = 180;
                break;
            case 7:
                angleAnim = 90;
                break;
            case 8:
                angleAnim = 270;
                break;
        }

    }

    public void present(SpriteBatch batch, float deltaTime) {

        // обработка значения перемещения промежуточного блока, для его плавного появления...
        if (moveSide != 0) // промежуточный
            if (deltaMoveY != 0 || deltaMoveX != 0)
                move(deltaTime);


        // Runs before any draw so every texture below uses this frame's fly-in offset.
        deltaxy(deltaTime);


        if (id >= 5) // одностороннее препятствие.

        {

            // затеняем.
            color = batch.getColor();
            // Plate and shadow are drawn at 0.6 alpha. The alpha is set back to 1 before the
            // arrows so they stay opaque.
            color.a = alphaOneway;
            batch.setColor(color);

            // The shadow plate sits +5, -5 scaled units from the block and rotates about half a
            // box.
            batch.draw(res.texOneWayPlate[1],
                    x + 5 * scale + deltax + deltaMoveX, y - 5 * scale + deltay + deltaMoveY,
                    0.5f * Game.widthBox,
                    0.5f * Game.widthBox,
                    res.texOneWayPlate[1].getRegionWidth() * scale,
                    res.texOneWayPlate[1].getRegionHeight() * scale,
                    1f, 1f, angleAnim);

            // обяъем блока, полосы.
            batch.draw(res.texOneWayPlate[0],
                    x + deltax + deltaMoveX,
                    y + deltay + deltaMoveY,
                    0.5f * Game.widthBox,
                    0.5f * Game.widthBox,
                    res.texOneWayPlate[0].getRegionWidth() * scale,
                    res.texOneWayPlate[0].getRegionHeight() * scale,
                    1f, 1f, angleAnim);

            color.a = 1f;
            batch.setColor(color);

            // анимируем стрелки, если не расжимаем пружину
            if (timeAnim == 0) {

                batch.draw(mAnim.getKeyFrame(),
                        x + deltax + deltaMoveX,
                        y + deltay + deltaMoveY,
                        scale * mAnim.getFrameWidth() * 0.5f, scale * mAnim.getFrameHeight() * 0.5f,
                        scale * mAnim.getFrameWidth(), scale * mAnim.getFrameHeight(),
                        1f, 1f, angleAnim);

            } else { // анимация сжатии пружины.

                // When the countdown crosses zero, the arrows restart in LOOP mode. The end
                // listener puts timeAnim back to 0.5, which returns present to this branch.
                timeAnim -= deltaTime;
                if (timeAnim < 0) {

                    timeAnim = 0;

                    mAnim.setAnimation(speedAnim, AnimatedFrame.AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
                        @Override
                        public void OnEndAnimation() {

                            timeAnim = 0.5f;

                        }
                    });
                }
            }
        } else {

            // Except in YETI style, a generic shadow is drawn 5 scaled units right and down. YETI
            // draws its own shadow below.
            if (Data.numStyle != Data.YETI)
                batch.draw(res.texBaseBlockShadow,
                        x + deltax + deltaMoveX + 5 * coefScale,
                        y + deltay + deltaMoveY - 5 * coefScale,
                        Game.widthBox, Game.widthBox);


            // Styles other than YETI and WATER choose between two block textures. WATER always
            // uses texBlock[0].
            if (Data.numStyle != Data.YETI && Data.numStyle != Data.WATER) {

                if (randomBlock == 1) {

                    batch.draw(res.texBlock[1],
                            x + res.texBlock[1].offsetX + deltax + deltaMoveX,
                            y + res.texBlock[1].offsetY + deltay + deltaMoveY,
                            Game.widthBox, Game.widthBox);

                } else {

                    batch.draw(res.texBlock[0],
                            x + res.texBlock[0].offsetX + deltax + deltaMoveX,
                            y + res.texBlock[0].offsetY + deltay + deltaMoveY,
                            Game.widthBox, Game.widthBox);

                }

            } else {

                // YETI draws the chosen shadow lowered by deltaShadow, then the matching block
                // over it.
                if (Data.numStyle == Data.YETI) // тени у блоков
                {
                    // тень блока.
                    batch.draw(res.texBlock[randomId],
                            x + deltax + res.texBlock[randomId].offsetX + deltaMoveX,
                            res.texBlock[randomId].offsetY + deltay + y - deltaShadow + deltaMoveY,
                            coefScale * res.texBlock[randomId].getRegionWidth() * 0.5f,
                            coefScale * res.texBlock[randomId].getRegionHeight() * 0.5f,
                            coefScale * res.texBlock[randomId].getRegionWidth(),
                            coefScale * res.texBlock[randomId].getRegionHeight(),
                            1, 1, 0);

                    // блок поверх тени.
                    batch.draw(res.texBlock[randomId + 1],
                            x + deltax + deltaMoveX,
                            y + deltay + deltaMoveY,
                            coefScale * res.texBlock[randomId + 1].getRegionWidth() * 0.5f,
                            coefScale * res.texBlock[randomId + 1].getRegionHeight() * 0.5f,
                            coefScale * res.texBlock[randomId + 1].getRegionWidth(),
                            coefScale * res.texBlock[randomId + 1].getRegionHeight(),
                            1, 1, 0);

                } else {

                    batch.draw(res.texBlock[0],
                            x + res.texBlock[0].offsetX + deltax + deltaMoveX,
                            y + res.texBlock[0].offsetY + deltay + deltaMoveY,
                            Game.widthBox, Game.widthBox);
                }
            }
        }

        // отображаем путь блока, если его надо переместить.
        if (move)

            batch.draw(res.texMoveWay,
                    x + deltax + deltaMoveX,
                    y + deltay + deltaMoveY,
                    0.5f * (res.texMoveWay.getRegionWidth() * scale),
                    0.5f * (res.texMoveWay.getRegionHeight() * scale),
                    res.texMoveWay.getRegionWidth() * scale,
                    res.texMoveWay.getRegionHeight() * scale,
                    1, 1, angleMoveWay);


        // отображаем тени от других блоков.
        if (black)
            batch.draw(res.texBlack[0],
                    x + deltaMoveX,
                    y + deltaMoveY,
                    Game.widthBox, Game.widthBox);
    }


    // плавно вводим блок на место из-за края экрана...
    private void deltaxy(float deltaTime) {


        // Speeds are zero only before the first frame, so the start offset is computed once,
        // toward the nearer horizontal and vertical edge.
        if (speedX == 0 && speedY == 0) {

            // смещение к ближайшему краю экрана, откуда блок прилетает...
            if (x >= 512) {
                // For example, a block at x = 600 gets deltax = 499 and starts at 1099, past the
                // 1024 width. A block at x = 100 gets -175.
                deltax = 1099 - x;
            } else {

                deltax = -75 - x;
            }

            if (y >= 300) {

                deltay = 675 - y;

            } else {

                deltay = -75 - y;

            }

            // скорость пропорциональна смещению.
            speedX = deltax * coefSpeed;
            // Speed is proportional to the offset, so every block covers its distance in 1 / (1.8
            // × randomSpeed) s, that is 0.28 to 0.56 s.
            speedY = deltay * coefSpeed;
        }

        if (deltax != 0 || deltay != 0) {


            deltax -= speedX * deltaTime * randomSpeed;
            deltay -= speedY * deltaTime * randomSpeed;

            // Once an offset passes zero against its speed's sign, it is clamped, so the block
            // stops exactly in place.
            if (speedX > 0 && deltax < 0 || (speedX < 0 && deltax > 0)) {

                deltax = 0;
            }

            if (speedY > 0 && deltay < 0 || (speedY < 0 && deltay > 0)) {

                deltay = 0;

            }

        }
    }

    public int getId() {

        return id;
    }

    public float getX() {

        return x;
    }

    public float getY() {

        return y;
    }

    /**
     * rect follows the logical position, so after setGo hits land on the new cell even while the
     * picture is still sliding.
     */
    public boolean contains(float x, float y) {

        return rect.contains(x, y);

    }

    /**
     * When set, present darkens the cell with texBlack[0] on top.
     */
    public void setBlack(boolean b) {

        black = b;
    }


    // переместить препятствие назад, вперед
    public void setGo() {

        // Each call moves to the other cell, so calls alternate forward and back.
        goOrBack = !goOrBack;

        xPlusDeltaMove();

    }

    /**
     * Shifts the logical cell one box and sets the draw offset to the opposite amount, so the
     * picture first stays put. For example, moveSide 1 going forward gives y += W, deltaMoveY = -W
     * and drSideMove = 1.
     */
    private void xPlusDeltaMove() {

        switch (moveSide) {

            case 1:
                if (goOrBack) {

                    y += Game.widthBox;
                    deltaMoveY = -Game.widthBox;
                    drSideMove = 1;

                } else {

                    y -= Game.widthBox;
                    deltaMoveY = Game.widthBox;
                    drSideMove = -1;
                }
                break;
            case 2:
                if (goOrBack) {

                    y -= Game.widthBox;
                    deltaMoveY = Game.widthBox;
                    drSideMove = -1;

                } else {

                    y += Game.widthBox;
                    deltaMoveY = -Game.widthBox;
                    drSideMove = 1;
                }
                break;
            case 3:
                if (goOrBack) {

                    x -= Game.widthBox;
                    deltaMoveX = Game.widthBox;
                    drSideMove = -1;

                } else {

                    x += Game.widthBox;
                    deltaMoveX = -Game.widthBox;
                    drSideMove = 1;
                }
                break;
            case 4:
                if (goOrBack) {

                    x += Game.widthBox;
                    deltaMoveX = -Game.widthBox;
                    drSideMove = 1;

                } else {

                    x -= Game.widthBox;
                    deltaMoveX = Game.widthBox;
                    drSideMove = -1;
                }
                break;
        }

        // The path marker turns 180° on each toggle, alternating between two angles, for example
        // 180 and 360.
        if (goOrBack) {

            angleMoveWay += 180;

        } else {

            angleMoveWay -= 180;

        }

        // Keeps contains() in step with the new cell.
        rect.setPosition(x, y);
    }


    /**
     * Directions 1 and 2 slide vertically, and 3 and 4 slide horizontally.
     */
    private void move(float deltaTime) {

        if (moveSide < 3)
            deltaMoveY = go(deltaMoveY, deltaTime);
        else
            deltaMoveX = go(deltaMoveX, deltaTime);
    }

    private float go(float deltaMove, float deltaTime) {

        if (deltaMove != 0) {

            // The offset moves toward zero at Game.speedPlayer px/s and is zeroed once it would
            // cross, so a slide of one box W takes W / speedPlayer seconds.
            deltaMove += Game.speedPlayer * deltaTime * drSideMove;

            if ((deltaMove > 0 && drSideMove > 0) || (deltaMove < 0 && drSideMove < 0))

                deltaMove = 0;

        }

        return deltaMove;
    }

    /**
     * True only when the constructor got a positive move value.
     */
    public boolean getMove() {

        return move;
    }

}
