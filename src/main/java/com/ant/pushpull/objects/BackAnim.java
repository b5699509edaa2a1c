/*
 * Draws a full-screen flicker overlay: six background strips, a random set of black bars and a
 * pair of arrows that jitter sideways. setBack arms the effect, stores the end listener and
 * chooses how many re-randomizations it lasts. present must then be called every frame. While
 * armed, it draws the overlay and re-randomizes the bars and the arrow offset whenever the
 * accumulated time passes 0.01 s. When the step count reaches its limit, it disarms and calls the
 * listener.
 */
package com.ant.pushpull.objects;

import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.Resources;
import com.ant.pushpull.interfaces.IAnimationEndListener;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class BackAnim
{
    private boolean anim;
    private float timeBack;
    private ArrayList<Integer> yList;
    private ArrayList<Integer> heightList;
    private Resources res;
    private IAnimationEndListener endListener;

    private int maxCountRandom = 20;
    private final float deltaTimeBack = 0.01f;
    private int countRandom;
    private int randomCountBlack;
    private int deltaXArrow;

    private int x1, x2, y;

    public BackAnim(GameRenderer gr)
    {
        yList = new ArrayList<Integer>();
        heightList = new ArrayList<Integer>();
        res = gr.getResources();

        // The first arrow's right edge meets x = 512 and the second starts at 512, so the pair
        // sits side by side at x = 512, vertically centred on y = 300.
        x1 = 512 - res.texUndoPic[2].getRegionWidth();
        x2 = 512;
        y = (int) (300 - res.texUndoPic[2].getRegionHeight() * 0.5f);
    }

    public void present(SpriteBatch batch, float deltaTime, float realDeltaYCamera)
    {
        if (anim)
        {
            // Six strips 100 px high cover heights 0 to 600, shifted by the camera offset.
            for (int i = 0; i < 6; i++)
            {
                batch.draw(res.texUndoPic[0], 0, i * 100 + realDeltaYCamera, 1024, 100);
            }

            for (int j = 0; j < randomCountBlack; j++)
            {
                batch.draw(res.texUndoPic[1], 0, yList.get(j) + realDeltaYCamera, 1024,
                        heightList.get(j));
            }

            // стрелка Назад стрелка вперед
            batch.draw(res.texUndoPic[2], x1 + deltaXArrow, y + realDeltaYCamera);
            batch.draw(res.texUndoPic[2], x2 + deltaXArrow, y + realDeltaYCamera);

            // таймер
            timeBack += deltaTime;

            // Frames longer than 0.01 s each trigger one step, so at 60 fps (about 0.0167 s per
            // frame) 20 steps take about a third of a second.
            if (timeBack > deltaTimeBack)
            {
                timeBack = 0;
                countRandom++;
                random();
            }

            // anim is cleared before the callback, so present stops drawing and the listener is
            // called only once per setBack.
            if (countRandom >= maxCountRandom)
            {
                if (anim)
                {
                    anim = false;
                    if (endListener != null) {
                        endListener.OnEndAnimation();
                    }
                }
            }
        }
    }

    /**
     * Randomizes right away so the first frame already has bars. A restart runs 20 steps, anything
     * else runs 10.
     */
    public void setBack(boolean restart, IAnimationEndListener sender)
    {
        endListener=sender;
        random();
        anim = true;
        timeBack = 0;
        countRandom = 0;
        if (restart)
            maxCountRandom = 20;
        else
            maxCountRandom = 10;
    }

    // метод рандомизации
    private void random()
    {
        // (int)(3 + random*4) yields 3 to 6 bars, and the arrow shift falls in -5..4 px.
        randomCountBlack = (int) (3 + Math.random() * 4);
        deltaXArrow= (int)(Math.random()*10) - 5;

        // Both lists are refilled so their size matches randomCountBlack, which present uses as
        // its loop bound.
        yList.clear();
        heightList.clear();
        for (int i = 0; i < randomCountBlack; i++)
        {
            // Each bar gets a y of 0..599 and a height of 10..69.
            int y = (int) (Math.random() * 600);
            int height = (int) (10 + Math.random() * 60);
            yList.add(y);
            heightList.add(height);
        }
    }
}
