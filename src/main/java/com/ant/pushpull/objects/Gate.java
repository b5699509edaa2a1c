/*
 * Runs a full-screen gate transition. A 14 by 9 grid of tiles flies in from beyond the edges to
 * cover the view when closing, and flies back out when opening. An optional intro can come first:
 * dark tiles pop up over the middle rows, a level caption and the level number drop into place,
 * and a time or darkness badge pulses. Callers choose the mode with setBlack, setOpen, setClose
 * and levelOfTime or levelOfDarkness, then call present or presentWhithDelta every frame, and all
 * motion advances from deltaTime inside those calls. Tile texture ids live in the static
 * Data.numIdGateBlockList, so a newly built gate reuses the layout stored by the last close.
 */
package com.ant.pushpull.objects;

import com.ant.pushpull.Data;
import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.Numeric;
import com.ant.pushpull.Resources;
import com.ant.pushpull.interfaces.IAnimationEndListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;

public class Gate {
    /**
     * open lasts while the opening countdown runs; black marks the intro; blackBack marks the
     * intro being reversed; close marks tiles flying in.
     */
    private boolean open, black, blackBack, close;
    private ArrayList<GateBlock> blockList;
    private float xTextLevel, yTextLevel;
    /**
     * Fractional count of dark tiles started so far; it grows 210 per second, so all 70 have
     * started after a third of a second.
     */
    private float countBlackBlock;
    private GateBlackBlock blackBlock ;
    private ArrayList<GateBlackBlock> blackBlockList;
    private Numeric number;
    /**
     * timeBeforeLevelBack stays 0 until every dark tile is fully grown, then counts seconds upward
     * from 1; when it passes 1.5, half a second later, the intro reverses.
     */
    private float yNumLevel, xNumLevel, speedNumLevel, timeBeforeLevelBack;
    private int endyNumLevel;
    private final int speedTextLevel = 920, yhurryUpOrDark = 115;
    private int endYTextLevel, xhurryUpOrDark, dralphaDarkOrTime;
    private float deltaYTextLevel;
    private float alphaDarkOrTime ;
    private boolean levelOfTimeOrDarkness, deltaTextLevelBack, scaleHightTextLevelBack;
    private float scaleHurryUpOrDark;
    private boolean scaleHurryUpOrDarkBack,scaleHurryUpOrDarkBack2;
    private float scaleHightTextLevel;
    /**
     * Seconds left before open clears itself; once open is false and close is unset, present draws
     * nothing.
     */
    private float opentime;
    /**
     * Pause of 0.05 s after the last tile lands before the end listener is told.
     */
    private float timer;
    private GateBlock block;
    private boolean isSend;
    private Color color;
    private IAnimationEndListener endListener;
    private Resources res;
    private int randomId;
    private TextureAtlas.AtlasRegion texDarkOrTime;
    private final float deltaTimeBeforeLevelBack = 0.5f;
    /**
     * Builds the 126 tiles at 75-pixel spacing, shifted by -13 and -37, plus a dark tile over
     * every cell of rows 2 to 6, 70 in all.
     */
    public Gate(GameRenderer gr) {
        dralphaDarkOrTime = 1 ;
        blackBack = false;
        timer = 0.05f;
        scaleHightTextLevel = 1;
        alphaDarkOrTime = 0;
        xNumLevel = 60;
        opentime = 3.5f;
        endyNumLevel = -10;
        endYTextLevel = 370;
        xhurryUpOrDark = 420;
        blockList = new ArrayList<GateBlock>();
        blackBlockList = new ArrayList<GateBlackBlock>();
        res = gr.getResources();
        for (int j = 0; j < 14; j++) {
            for (int i = 0; i < 9; i++) {
                randomId = (int) (Math.random() * res.texGate.length);
                // The first gate built fills the shared list with 126 random ids, one per cell;
                // once the list holds 126, later gates read cell j*9+i back, so column 3, row 4
                // uses entry 31.
                if(Data.numIdGateBlockList.size() != 126) {
                    Data.numIdGateBlockList.add(randomId);
                }else{
                    randomId = Data.numIdGateBlockList.get(j *9+i);
                }
                block = new GateBlock(j * 75f -13, i * 75f - 37, randomId, gr);
                blockList.add(block);
                if (i > 1 && i < 7) {
                    blackBlock = new GateBlackBlock(j * 75f -13, i * 75f - 37, gr);
                    blackBlockList.add(blackBlock);
                }
            }
        }
        number = new Numeric(res.texNumber);
        // The caption starts at y 600, and presentTextLevel lowers it to endYTextLevel.
        yTextLevel = 600;
    }

    /**
     * Per-frame update and draw; it does nothing until setOpen or setClose. Tiles that have
     * stopped are counted so that, when closing, the listener fires once, timer seconds after the
     * last tile lands. The intro draws forward while black is set and not yet reversing. The
     * reverse branch runs while reversing or while the badge alpha is non-zero. Neither branch
     * runs while closing.
     */
    public void present(SpriteBatch batch, float deltaTime) {
        if (open || close) {
            if(open && opentime > 0){
                opentime -= deltaTime;
                // Ends the open phase 3.5 s after setOpen; after that, with close unset, this
                // whole method is skipped.
                if(opentime < 0 ){
                    open = false;
                }
            }
            int readyBlocks = 0;
            for (int i = 0; i < blockList.size(); i++) {
                blockList.get(i).present(batch, deltaTime);
                if ((close || open)&& blockList.get(i).getReady()) {
                        readyBlocks += 1;
                    }
            }
            if (!close) {
                if (black && !blackBack) {
                    presentBlack(batch, deltaTime);
                    presentTextLevel(batch, deltaTime);
                    presentlevelOfTimeOrDarkness(batch, deltaTime);
                }else if(blackBack || alphaDarkOrTime != 0) {
                    presentBlackBack(batch, deltaTime);
                    presentTextLevelBack(batch, deltaTime);
                    presentlevelOfTimeOrDarkness(batch, deltaTime);
                }
            }
            // isSend limits the listener to one call, since this test passes on every frame once
            // all tiles are ready.
            if(close  && blockList.size() == readyBlocks && !isSend){
                timer -= deltaTime;
                if (endListener != null && timer < 0) {
                    isSend = true;
                    endListener.OnEndAnimation();
                }
            }
        }
    }
    /**
     * Draws the badge only after levelOfTime or levelOfDarkness, and only once the number has
     * landed; yNumLevel equals endyNumLevel exactly because presentTextLevel snaps it. The scale
     * starts at 0 and moves at 5 per second through a chain: up to 1.2, down to 0.8, then up to 1,
     * taking 0.24, 0.08 and 0.04 s. After that the alpha pulses between 0.5 and 1 at 2 per second,
     * a quarter second each way.
     */
    private void presentlevelOfTimeOrDarkness(SpriteBatch batch, float deltaTime){
        if(levelOfTimeOrDarkness && yNumLevel == endyNumLevel && !close) {
            color = batch.getColor();
            // Alpha applies to the badge alone and is reset to 1 afterwards, so later batch draws
            // stay opaque.
            color.a = alphaDarkOrTime;
            batch.setColor(color);
            batch.draw(texDarkOrTime,
                    xhurryUpOrDark,
                    yhurryUpOrDark,
                    0.5f * texDarkOrTime.getRegionWidth(),
                    0.5f * texDarkOrTime.getRegionHeight(),
                    texDarkOrTime.getRegionWidth(),
                    texDarkOrTime.getRegionHeight(),
                    scaleHurryUpOrDark,
                    scaleHurryUpOrDark, 0);
            color.a = 1;
            batch.setColor(color);
            if(scaleHurryUpOrDark != 1.2f && !scaleHurryUpOrDarkBack2){
                scaleHurryUpOrDark += deltaTime*5;
                if(scaleHurryUpOrDark > 1.2f){
                    scaleHurryUpOrDark = 1.2f;
                    scaleHurryUpOrDarkBack2 = true;
                }
            }else if(scaleHurryUpOrDark != 0.8f && !scaleHurryUpOrDarkBack){
                scaleHurryUpOrDark -= deltaTime*5;
                if(scaleHurryUpOrDark < 0.8f){
                    scaleHurryUpOrDark = 0.8f;
                    scaleHurryUpOrDarkBack = true;
                }
            }
            else if(scaleHurryUpOrDark != 1){
                scaleHurryUpOrDark += deltaTime*5;
                if(scaleHurryUpOrDark > 1){
                    scaleHurryUpOrDark = 1f;
                }
            }
            else{
                // dralphaDarkOrTime sets the direction: 1 fades down and -1 fades up, and it flips
                // at each clamp.
                alphaDarkOrTime -= deltaTime*2 * dralphaDarkOrTime;
                if(alphaDarkOrTime < 0.5f) {
                    alphaDarkOrTime = 0.5f;
                    dralphaDarkOrTime = -1;
                }else if(alphaDarkOrTime > 1){
                    alphaDarkOrTime = 1;
                    dralphaDarkOrTime = 1;
                }
            }
        }
    }
    /**
     * Reverses the caption: while its x is above -220, the caption slides left and the number
     * slides right, both at 920 px per second, keeping the height scale the caption ended with.
     */
    private void presentTextLevelBack(SpriteBatch batch, float deltaTime){
        if(xTextLevel > -220){
            xTextLevel -= deltaTime*speedTextLevel;
            xNumLevel += deltaTime*speedTextLevel;
            number.setX(xNumLevel);
        }
        batch.draw(res.texTextLevel, xTextLevel, yTextLevel, res.texTextLevel.getRegionWidth()*0.5f, 0.5f* res.texTextLevel.getRegionHeight(), res.texTextLevel.getRegionWidth(), res.texTextLevel.getRegionHeight(), 1, scaleHightTextLevel, 0);
        number.present(batch, deltaTime);
    }
    /**
     * Caption entry runs as a chain, one branch per frame. First it falls to endYTextLevel at 920
     * px per second while the number rises. Then the height squashes to 0.7 and returns to 1 at 4
     * per second. Finally the caption hops 15 px up at 130 and back down at 170 px per second.
     * With endYTextLevel 370 the fall is 230 px, taking 0.25 s. The number starts at -240-h and
     * targets -10, covering 230+h px at (230+h)*4 per second, also 0.25 s.
     */
    private void presentTextLevel(SpriteBatch batch, float deltaTime){
        if(yTextLevel != endYTextLevel){
            yTextLevel -= deltaTime*speedTextLevel;
            yNumLevel += deltaTime*speedNumLevel;
            if(yTextLevel < endYTextLevel){
                // Snapping both values makes the exact equality tests here and in the badge method
                // hold on later frames.
                yTextLevel = endYTextLevel;
                yNumLevel = endyNumLevel;
            }
            number.setY(yNumLevel);
        }else if(scaleHightTextLevel > 0.7f && !scaleHightTextLevelBack){
            scaleHightTextLevel -= deltaTime*4;
            if(scaleHightTextLevel < 0.7f){
                scaleHightTextLevel = 0.7f;
                scaleHightTextLevelBack = true;
            }
        }else if(scaleHightTextLevelBack && scaleHightTextLevel != 1){
            scaleHightTextLevel += deltaTime*4;
            if(scaleHightTextLevel > 1){
                scaleHightTextLevel = 1f;
            }
        }else if(deltaYTextLevel != 15 && !deltaTextLevelBack){
            deltaYTextLevel += deltaTime*130;
            if(deltaYTextLevel > 15){
                deltaYTextLevel = 15f;
                deltaTextLevelBack = true;
            }
        }
        else if(deltaYTextLevel != 0 && deltaTextLevelBack){
            deltaYTextLevel -= deltaTime*170;
            if(deltaYTextLevel < 0){
                deltaYTextLevel = 0;
            }
        }

        // Origin y is 0, so the squash keeps the caption's base fixed.
        batch.draw(res.texTextLevel, xTextLevel, yTextLevel+deltaYTextLevel, 0.5f * res.texTextLevel.getRegionWidth(), 0, res.texTextLevel.getRegionWidth(), res.texTextLevel.getRegionHeight(), 1, scaleHightTextLevel, 0);
        number.present(batch, deltaTime);
    }

    /**
     * Prepares the intro. Data.numLevel is placed below y 0, with a speed that brings it up
     * together with the caption. Every tile is set on its cell, so the gate starts covered, and
     * the caption is centred on a 1024-wide area.
     */
    public void setBlack(){
        black = true;
        yNumLevel = (-240- res.texNumber[0].getRegionHeight()) ;
        speedNumLevel = (230 + res.texNumber[0].getRegionHeight())*4;
        number.setNumber(Data.numLevel, xNumLevel, yNumLevel, 1.1f, Numeric.AnchorMode.CENTER);
        for(int i = 0; i < blockList.size(); i++) {
            blockList.get(i).setStartToOpen();
        }
        xTextLevel =(1024 - res.texTextLevel.getRegionWidth()) * 0.5f;
    }

    /**
     * Starts the open countdown. Without the intro the tiles fly out at once; with it,
     * presentBlack sends them out after the dark tiles finish.
     */
    public void setOpen(){
        open = true;
        if(!black){
            for(int i = 0; i < blockList.size(); i++) {
                blockList.get(i).setOpen();
            }
        }
    }
    /**
     * Picks a fresh random texture for each cell and stores it in the shared list for the next
     * Gate built. It then starts every tile flying in from its start point. sender is called from
     * present or presentWhithDelta once all tiles have landed.
     */
    public void setClose(IAnimationEndListener sender){
        Data.numIdGateBlockList.clear();
        for (int j = 0; j < 14; j++) {
            for (int i = 0; i < 9; i++) {
                    randomId = (int) (Math.random() * res.texGate.length);
                    Data.numIdGateBlockList.add(randomId);
                    blockList.get(j*9+i).setId(randomId);
            }
        }
        close = true;
        for(int i = 0; i < blockList.size(); i++) {
            blockList.get(i).setClose();
        }
        endListener = sender;
    }
    public boolean getClose(){
        return close;
    }
    
    /**
     * Shrinks every dark tile toward 0; setBack is reapplied each frame, which holds finished
     * tiles at 0. When all 70 report scale 0 the intro flags clear, and after that only a non-zero
     * badge alpha keeps this branch running.
     */
    private void presentBlackBack(SpriteBatch batch, float deltaTime){
        int readyBlackBlocks = 0;
        for(int i = 0; i < blackBlockList.size(); i++){
            blackBlockList.get(i).present(batch, deltaTime);
            blackBlockList.get(i).setBack();
            if(blackBlockList.get(i).getReady(0)){
                readyBlackBlocks++;
            }
        }
        if(blackBlockList.size() == readyBlackBlocks){
            blackBack = false;
            black = false;
        }
    }
    /**
     * Grows the dark tiles in index order as countBlackBlock passes each index. Once all are at
     * scale exactly 1 the delay counter starts; when it ends, blackBack is set and every tile
     * flies out. blackBack switches present to the reverse branch, so this happens once.
     */
    private void presentBlack(SpriteBatch batch, float deltaTime){
        int readyBlackBlocks = 0;
        for(int i = 0; i < blackBlockList.size(); i++){
            // Reveals black tiles progressively, 210 a second: 3.5 more each frame at 60 fps.
            if(i < countBlackBlock) {
                blackBlockList.get(i).present(batch, deltaTime);
                if (blackBlockList.get(i).getReady(1)) {
                    readyBlackBlocks++;
                }
            }
        }
        countBlackBlock += deltaTime*210;
        if(blackBlockList.size() == readyBlackBlocks && timeBeforeLevelBack == 0 ){
            timeBeforeLevelBack = 1;
        } else if(timeBeforeLevelBack > 0){
            timeBeforeLevelBack += deltaTime;
            if(timeBeforeLevelBack > 1.5f) {
                timeBeforeLevelBack += deltaTime;
                blackBack = true;
                for (int i = 0; i < blockList.size(); i++) {
                    blockList.get(i).setOpen();
                }
            }
        }
    }
    public void levelOfTime(){
        texDarkOrTime = res.texHurryUp;
        levelOfTimeOrDark();
    }
    public void levelOfDarkness(){
        texDarkOrTime = res.texDarkness;
        levelOfTimeOrDark();
    }
    /**
     * Moves the caption's stop up to y 410 and the number's up to 30, both 40 px above the
     * defaults, centres the badge horizontally and makes it fully visible.
     */
    private void levelOfTimeOrDark(){
        alphaDarkOrTime = 1;
        levelOfTimeOrDarkness = true;
        xhurryUpOrDark = (int)(( 1024 - texDarkOrTime.getRegionWidth()) *0.5f);
        endyNumLevel = 30;
        endYTextLevel = 410;
    }
    /**
     * Same animation as present, with three differences: tiles are drawn offset vertically by
     * summDelta, they are counted before the open countdown advances, and the intro branches also
     * run while closing, although the badge still stops once close is set.
     */
    public void presentWhithDelta(SpriteBatch batch, float deltaTime, float summDelta) {
        if (open || close) {
            int readyBlocks = 0;
            for (int i = 0; i < blockList.size(); i++) {
                blockList.get(i).presentWhithDelta(batch, deltaTime, summDelta);
                if (close && blockList.get(i).getReady()) {
                    readyBlocks += 1;
                }else if(open && blockList.get(i).getReady()){
                    readyBlocks += 1;
                }
            }

            if(open && opentime > 0){
                opentime -= deltaTime;
                if(opentime < 0 ){
                    open = false;
                }
            }

            if(black && !blackBack) {
                presentBlack(batch, deltaTime);
                presentTextLevel(batch, deltaTime);
                presentlevelOfTimeOrDarkness(batch, deltaTime);
            }else if(blackBack || alphaDarkOrTime != 0) {
                presentBlackBack(batch, deltaTime);
                presentTextLevelBack(batch, deltaTime);
                presentlevelOfTimeOrDarkness(batch, deltaTime);
            }
            if(close  && blockList.size() == readyBlocks ){
                timer -= deltaTime;
                if (endListener != null && !isSend  && timer < 0) {
                    isSend = true;
                    endListener.OnEndAnimation();
                }
            }
        }
    }
}
