/*
 * One gate tile that flies in a straight line between a random start point past one edge and its
 * fixed grid cell. setClose sends it from the start point to the cell and setOpen from the cell
 * back to the start point. present or presentWhithDelta advance it each frame, and getReady
 * reports true once it has stopped.
 */
package com.ant.pushpull.objects;

import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.Resources;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GateBlock {
    private float x, y, xStart, yStart, xEnd, yEnd, speedX , speedY;
    private final float minSpeed = 1.5f ;
    private boolean open,close;
    private float randomSpeed;
    private Resources res;
    private int id;
    public GateBlock(float x, float y, int id, GameRenderer gr){
        res = gr.getResources();
        this.id = id;
        xEnd = x;
        yEnd = y;
        // Picks the edge, below y 0, above y 600, left of x 0 or right of x 1024, with a random
        // position along it.
        int randomStartPosition = (int)(Math.random() * 4);
        switch(randomStartPosition){
            case 0://start down
                xStart = (int) (Math.random() * 1024)-13;
                yStart = -112;
                break;
            case 1://start up
                xStart = (int) (Math.random() * 1024)-13;
                yStart = 637;
                break;
            case 2://start left
                xStart = -88;
                yStart = (int) (Math.random() * 600)-37;
                break;
            case 3://start right
                xStart = 1112;
                yStart = (int) (Math.random() * 600)-37;
                break;
        }
        // Velocity is the whole start-to-cell vector, so scaled by randomSpeed (1.5 to 2.5) a trip
        // lasts 1/randomSpeed, 0.4 to 0.67 s. For example, cell x -13 reached from the left edge
        // at -88 gives speedX 75.
        speedX = x -xStart;
        speedY = y - yStart;
        randomSpeed = (float) (Math.random() * 1) + minSpeed;
    }

    public void present(SpriteBatch batch, float deltaTime){
        if(open){
            x -= deltaTime * speedX * randomSpeed;
            y -= deltaTime * speedY * randomSpeed;
            // Clamps each axis using the sign of its velocity; an axis with zero velocity never
            // moves and already equals its target.
            if((speedX > 0 && x < xStart) || (speedX < 0 && x > xStart)){
                x = xStart;
            }
            if((speedY > 0 && y < yStart) || (speedY < 0 && y > yStart)){
                y = yStart;
            }
            // Stops only when both axes sit exactly on the target, which the clamps guarantee.
            if(x == xStart && y == yStart){
                open = false;
            }
        }else if(close){
            x += deltaTime * speedX * randomSpeed;
            y += deltaTime * speedY * randomSpeed;
            if((speedX > 0 && x > xEnd) || (speedX < 0 && x < xEnd)){
                x = xEnd;
            }
            if((speedY > 0 && y > yEnd) || (speedY < 0 && y < yEnd)){
                y = yEnd;
            }
            if(x == xEnd && y == yEnd){
                close = false;
            }
        }
        batch.draw(
                res.texGate[id],
                x + res.texGate[id].offsetX,
                y + res.texGate[id].offsetY);
    }
    /**
     * Jumps to the cell before flying out, so an opening trip always has full length.
     */
    public void setOpen(){
        open = true;
        x = xEnd;
        y = yEnd;
    }
    public void setId(int id){
        this.id = id;
    }
    /**
     * Places the tile on its cell without moving it, so the gate shows closed.
     */
    public void setStartToOpen(){
        x = xEnd;
        y = yEnd;
    }
    /**
     * Jumps to the start point, so every closing trip has full length.
     */
    public void setClose(){
        close = true;
        x = xStart;
        y = yStart;
    }
    public boolean getReady(){
        return !open && !close;
    }
    /**
     * Same motion as present; only the drawn y adds summDelta.
     */
    public void presentWhithDelta(SpriteBatch batch, float deltaTime, float summDelta){
        if(open){
            x -= deltaTime * speedX * randomSpeed;
            y -= deltaTime * speedY * randomSpeed;
            if((speedX > 0 && x < xStart) || (speedX < 0 && x > xStart)){
                x = xStart;
            }
            if((speedY > 0 && y < yStart) || (speedY < 0 && y > yStart)){
                y = yStart;
            }
            if(x == xStart && y == yStart){
                open = false;
            }
        }else if(close){
            x += deltaTime * speedX * randomSpeed;
            y += deltaTime * speedY * randomSpeed;
            if((speedX > 0 && x > xEnd) || (speedX < 0 && x < xEnd)){
                x = xEnd;
            }
            if((speedY > 0 && y > yEnd) || (speedY < 0 && y < yEnd)){
                y = yEnd;
            }
            if(x == xEnd && y == yEnd){
                close = false;
            }
        }
        batch.draw(res.texGate[id], x + res.texGate[id].offsetX, y + res.texGate[id].offsetY +summDelta );
    }
}
