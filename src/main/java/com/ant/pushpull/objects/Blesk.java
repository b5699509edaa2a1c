/*
 * Draws one twinkling sparkle at a random offset from an anchor the caller passes each frame. The
 * sparkle's scale grows to 1.2 × startScale and then shrinks. Once the scale drops below a floor,
 * the sparkle jumps to a new random offset and grows again. In game mode (win false), the offsets
 * and scale are multiplied by box width / Data.baseSize, and present is used. In win mode, raw
 * values are kept, and presentWin is used with a much lower floor.
 */
package com.ant.pushpull.objects;

import com.ant.pushpull.Data;
import com.ant.pushpull.scenes.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Blesk
{
    private float scale;
    private float drScale = 1;
    private float startScale = 1;
    private float randomX, randomY;
    private float startRandomX, maxRandomX, startRandomY, maxRandomY;
    private TextureAtlas.AtlasRegion tex;

    public Blesk(TextureAtlas.AtlasRegion tex, float startRandomX, float maxRandomX, float startRandomY,
                 float maxRandomY, boolean win)
    {
        if (!win)
        {
            // If the box width is half of Data.baseSize, startScale is 0.5, and every offset range
            // is halved with it.
            startScale = Game.widthBox / Data.baseSize;

            this.tex = tex;
            this.startRandomX = startRandomX * startScale;
            this.maxRandomX = maxRandomX * startScale;
            this.startRandomY = startRandomY * startScale;
            this.maxRandomY = maxRandomY * startScale;

            randomXY();

            // The start scale is randomized up to one unit above the minimum, so sparkles created
            // together pulse out of step.
            scale = 0.1f * startScale + (float) (Math.random() * 1);
        } else
        {
            startScale = 1;
            this.tex = tex;
            this.startRandomX = startRandomX;
            this.maxRandomX = maxRandomX;
            this.startRandomY = startRandomY;
            this.maxRandomY = maxRandomY;

            // Win mode starts from scale 0.01 instead of 0.1.
            randomXYWin();

        }
    }

    public void present(SpriteBatch batch, float deltaTime, float x, float y)
    {
        // The scale changes by 2 per second. With startScale 1, growing from 0.1 to 1.2 takes 0.55
        // s, and shrinking back takes the same time.
        scale += drScale * deltaTime * 2;
        // At the top, the scale is clamped and reversed. Below the floor, randomXY moves the
        // sparkle and resets drScale to 1 so it grows again.
        if (scale > 1.2f * startScale)
        {
            scale = 1.2f * startScale;
            drScale = -1;
        } else if (scale < 0.1f * startScale)
        {
            randomXY();
        }

        // The origin is half the region, so the scale pulses around the sparkle's centre.
        batch.draw(tex, x + randomX, y + randomY,
                tex.getRegionWidth() * 0.5f,
                tex.getRegionHeight() * 0.5f,
                tex.getRegionWidth(),
                tex.getRegionHeight(),
                scale, scale,
                0);
    }

    public void presentWin(SpriteBatch batch, float deltaTime, float x, float y)
    {
        scale += drScale * deltaTime * 2;
        if (scale > 1.2f * startScale)
        {
            scale = 1.2f * startScale;
            drScale = -1;
        } else if (scale < 0.01f * startScale)
        {
            randomXYWin();
        }

        batch.draw(tex, x + randomX, y + randomY,
                tex.getRegionWidth() * 0.5f,
                tex.getRegionHeight() * 0.5f,
                tex.getRegionWidth(),
                tex.getRegionHeight(),
                scale, scale,
                0);
    }

    private void randomXYWin()
    {
        scale = 0.01f;
        drScale = 1;

        // The offset is start + (int)(random*max), in [start, start + max). Only the random part
        // is truncated.
        randomX = (int) (Math.random() * maxRandomX) + startRandomX;
        randomY = (int) (Math.random() * maxRandomY) + startRandomY;
    }

    private void randomXY()
    {
        scale = 0.1f * startScale;
        drScale = 1;

        randomX = (int) (Math.random() * maxRandomX) + startRandomX;
        randomY = (int) (Math.random() * maxRandomY) + startRandomY;
    }
}
