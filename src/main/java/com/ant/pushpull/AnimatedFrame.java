/*
 * Steps through atlas regions over time and returns the one to draw, as chosen by setAnimation:
 * looping, sweeping back and forth, sweeping back only as far as a fixed low frame, or holding the
 * first region. getKeyFrame is also the clock: each call adds Gdx delta time and may move
 * frameIndex, which the size and offset getters then read. loop counts the cycles or sweeps left,
 * -1 repeats forever, and at 0 the optional end listener is told once.
 */
package com.ant.pushpull;

import com.ant.pushpull.interfaces.IAnimationEndListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AnimatedFrame{

    public enum AnimationMode {
        LOOP,
        PINGPONG,
        FRAME,
        PINGPONGSINCE3,
    }

    private TextureAtlas.AtlasRegion[] texture;
    private float timeCount;
    private int loop;
    private float framesPerSecond, frameDuration, pingPongPhase;
    /**
     * Index of the last region, not the region count.
     */
    private int totalFrames = 1;
    /**
     * sinceFrameLimit is the lowest index PINGPONGSINCE3 sweeps down to.
     */
    private int frameIndex, direction, sinceFrameLimit;
    private AnimationMode mode;
    private IAnimationEndListener endListener;
    private boolean endSent = false;


    public AnimatedFrame (TextureAtlas.AtlasRegion[] texture){
        this.texture = texture;
        totalFrames = this.texture.length-1;
        timeCount = 0f;
        frameIndex = 0;
        sinceFrameLimit = 3;
        mode = AnimationMode.FRAME;
    }

    public void setAnimation(float framesPerSecond, AnimationMode mod, int loop, int startFrame, IAnimationEndListener sender){
        this.framesPerSecond = framesPerSecond;
        // At 10 fps a step needs more than 0.1 s of accumulated time.
        this.frameDuration = 1/this.framesPerSecond;
        this.loop = loop;
        this.direction = 1;
        this.pingPongPhase = 1f;
        this.mode = mod;
        this.endListener = sender;
        this.timeCount = 0f;
        frameIndex = startFrame;
        this.sinceFrameLimit = 3;
        endSent = false;
    }

    public void resetAnimation(){
        // With loop at 0 the clock stops, but an end call not yet sent still goes out on the next
        // getKeyFrame.
        this.loop = 0;
        this.timeCount = 0f;
        frameIndex = 0;
        this.sinceFrameLimit = 3;
    }

    public void stopAnimation(){

    }

    /**
     * A second call within one rendered frame adds the same delta time again.
     */
    public TextureRegion getKeyFrame(){
        TextureRegion frame;
        switch(mode){
            case LOOP:
                frame = getFrameLoop();
                break;
            case PINGPONG:
                frame = getFramePingPong();
                break;
            case FRAME:
                frame = getFrame(0);
                break;
            case PINGPONGSINCE3:
                frame = getFramePingPongSince();
                break;
            default:
                frame = getFrameLoop();
                break;
        }
        return frame;
    }

    public TextureRegion getFrame(int id){ return texture[id]; }

    public int getIndexFrame(){
        return frameIndex;
    }

    public int getFrameWidth(){
        return texture[frameIndex].getRegionWidth();
    }

    public int getFrameHeight(){
        return texture[frameIndex].getRegionHeight();
    }

    private TextureRegion getFrameLoop(){
        // Only a positive count or -1 lets time advance.
        if(loop>0 || loop == -1) {
            timeCount += Gdx.graphics.getDeltaTime();
            if (timeCount> frameDuration) {
                // Time beyond frameDuration is dropped, so a long frame moves at most one step.
                timeCount = 0;
                if (frameIndex<totalFrames) {
                    frameIndex++;
                }
                else {
                    // Example: with 3 regions and loop 1 the frames are 0, 1, 2; then this wrap
                    // takes loop to 0 and the block below pins index 2.
                    if(loop!=-1)loop--;
                    frameIndex = 0;
                }
            }
        }
        if(loop == 0) {
            frameIndex = totalFrames;
            if(endListener!=null && !endSent){
                endListener.OnEndAnimation();
                endSent = true;
            }
        }
        return texture[frameIndex];
    }

    private TextureRegion getFramePingPong(){
        if(loop>0 || loop == -1) {
            timeCount += Gdx.graphics.getDeltaTime();
            if (timeCount> frameDuration) {
                timeCount = 0;
                // Phase 1 climbs while frameIndex < totalFrames; phase 0 reads -frameIndex < 0 and
                // falls while frameIndex > 0. Each turn spends one unit of loop.
                if (direction*frameIndex<pingPongPhase*totalFrames) {
                    frameIndex += direction;
                }
                else {
                    if(loop!=-1)loop--;
                    direction *= -1;
                    frameIndex += direction;
                    pingPongPhase = (pingPongPhase+1)%2;
                }
            }
        }
        if(loop == 0) {
            frameIndex = 0;
            if(endListener!=null && !endSent){
                endListener.OnEndAnimation();
                endSent = true;
            }
        }
        return texture[frameIndex];
    }

    private TextureRegion getFramePingPongSince(){
        if(loop>0 || loop == -1) {
            timeCount += Gdx.graphics.getDeltaTime();
            if (timeCount> frameDuration) {
                timeCount = 0;
                if (direction*frameIndex<totalFrames && pingPongPhase == 1f) {
                    frameIndex += direction;
                }
                else if(direction*frameIndex<-sinceFrameLimit && pingPongPhase == 0f){
                    frameIndex += direction;
                }
                else {
                    if(loop!=-1)loop--;
                    pingPongPhase = (pingPongPhase+1)%2;
                    direction *= -1;
                    // On the final turn the index stays, so the animation rests where its last
                    // sweep ended.
                    if(loop!=0){
                        frameIndex += direction;
                    }
                }
            }
        }
        if(loop == 0 && endListener!=null && !endSent){
            endListener.OnEndAnimation();
            endSent = true;
        }
        return texture[frameIndex];
    }

    public float getOffsetX(){
        return texture[frameIndex].offsetX;
    }

    public float getOffsetY(){
        return texture[frameIndex].offsetY;
    }

}
