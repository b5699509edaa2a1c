/*
 * One snowflake that drifts down while slowly fading and respawns at the top with new random size,
 * opacity and speed. present draws it shifted by a camera offset, and presentWin draws it only
 * inside a central band.
 */
package com.ant.pushpull.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Snow {
    private float x,y, alpha;
    private float scale;
    private int speedY;
    private TextureAtlas.AtlasRegion tex;
    private Color color;
    public Snow(TextureAtlas.AtlasRegion tex){
        this.tex = tex;
        random();
        // random sets y to 600; overriding it with 0 to 599 spreads the first flakes over the
        // whole height.
        y = (int)(Math.random()*600);
    }
    public void present(SpriteBatch batch, float deltaTime, float deltaYCamera){
        // Falls 5 to 24 px per second and loses 0.01 alpha per second, so starting from 0.5 the
        // fading alone needs 40 s; at speed 24 the flake drops from 600 past -15 in about 26 s
        // first.
        y -= speedY * deltaTime;
        alpha -= 0.01f*deltaTime;
        if(alpha < 0.1f ||y < -15){
            random();
        }
        // Alpha applies to this flake alone and is reset to 1 after drawing.
        color = batch.getColor();
        color.a = alpha;
        batch.setColor(color);
        batch.draw(tex,
                x,
                y+deltaYCamera,
                tex.getRegionWidth()*0.5f,
                tex.getRegionHeight()*0.5f,
                tex.getRegionWidth(),
                tex.getRegionHeight(),
                scale,
                scale,
                0);
        color.a = 1;
        batch.setColor(color);
    }
    private void random(){
        x = (int)(Math.random()*1024);
        y = 600;
        scale = (float)Math.random()*0.5f+0.5f;
        alpha = (float)Math.random()*0.5f+0.5f;
        speedY = (int)(Math.random()*20)+5;
    }

    public void presentWin(SpriteBatch batch, float deltaTime){
        y -= speedY * deltaTime;
        alpha -= 0.01f*deltaTime;
        if(alpha < 0.1f ||y < -15){
            random();
        }

        // Every flake still moves and respawns, but only those with x between 350 and 674 are
        // drawn.
        if(x > 350 && x < 1024-350) {
            color = batch.getColor();
            color.a = alpha;
            batch.setColor(color);
            batch.draw(tex,
                    x,
                    y,
                    tex.getRegionWidth() * 0.5f,
                    tex.getRegionHeight() * 0.5f,
                    tex.getRegionWidth(),
                    tex.getRegionHeight(),
                    scale,
                    scale,
                    0);
            color.a = 1;
            batch.setColor(color);
        }
    }
}
