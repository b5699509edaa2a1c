/*
 * A dark square that grows from scale 0 to 1 around its centre and, after setBack, shrinks back to
 * 0, advancing one step on each present call.
 */
package com.ant.pushpull.objects;

import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.Resources;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GateBlackBlock {
    private Resources res;
    private float x, y, speedScale;
    private float scale;
    private boolean back;
    private boolean start = true;
    public GateBlackBlock(float x, float y, GameRenderer gr){
        res = gr.getResources();
        this.x = x;
        this.y = y;
        // Growth in scale per second, from 2 to 4, so a tile appears in 0.25 to 0.5 s and, at 0.8
        // of that rate, vanishes in 0.31 to 0.63 s.
        speedScale = (float) (Math.random() * 2) + 2;
    }
    public void present(SpriteBatch batch, float deltaTime){
        if(back){
            scale -= deltaTime * speedScale*0.8f;
            if(scale < 0){
                scale = 0;
                back = false;
            }
        }else if(start){
            scale += deltaTime * speedScale;
            if(scale > 1){
                scale = 1;
                start = false;
            }
        }
        // At scale 0 nothing is drawn, so a shrunk tile leaves no trace.
        if(scale > 0) {
            batch.draw(
                    res.texBlack[0],
                    x,
                    y,
                    res.texBlack[0].getRegionWidth() * 0.5f,
                    res.texBlack[0].getRegionHeight() * 0.5f,
                    res.texBlack[0].getRegionWidth(),
                    res.texBlack[0].getRegionHeight(),
                    scale,
                    scale,
                    0);
        }
    }
    /**
     * The exact comparison works because present clamps scale to exactly 0 and exactly 1.
     */
    public boolean getReady(float Scale){
        return scale == Scale;
    }
    public void setBack(){
        back = true;
    }
}
