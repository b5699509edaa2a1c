/*
 * Draws an integer as digit images from an atlas array indexed by digit value. setNumber stores
 * the value, position, spacing factor and anchor. present then dispatches each frame to a left-,
 * right- or center-anchored routine. Each step between digits is delta times the width of the
 * digit region just drawn.
 */
package com.ant.pushpull;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Numeric {

	private TextureAtlas.AtlasRegion[] texture;	
	private int N = 0;
	private float posX;
	private float posY;
	private float delta;
	private int frameIndex;
	
	private TextureAtlas.AtlasRegion tempRegion;
    
	private AnchorMode anchor;
	
	public enum AnchorMode {
	    LEFT, RIGHT, CENTER
	}
	
	public Numeric(TextureAtlas.AtlasRegion[] txt) {
		this.texture = txt;
	}

	/**
	 * length is the spacing factor: each step moves by length times a region width, so 1 steps by
	 * exactly one digit width.
	 */
	public void setNumber(int inputN, float x, float y, float length, AnchorMode mode) {
		this.N = inputN;
		this.posX = x;
		this.posY = y;
		this.delta = length;
		this.anchor = mode;
	}
	
	public void setX(float x) {
		this.posX = x;
	}
	
	public void setY(float y) {
		this.posY = y;
	}
	
	public void present(SpriteBatch batch, float deltaTime) {  

		switch (anchor) {
		    case LEFT:
    	    	drawTextLeft(batch, N, posX, posY, delta);
    	        break;
    	    case RIGHT:
    	    	drawTextRight(batch, N, posX, posY, delta);
    	        break;
    	    case CENTER:
    	    	drawTextCenter(batch, N, posX, posY, delta);
    	        break;
    	    default:
    	    	drawTextLeft(batch, N, posX, posY, delta);
    	}		
	}

	private void drawTextRight(SpriteBatch  batch, int score, float x, float y, float delta) {
		
		// A negative value skips the loop and draws nothing; zero takes the else branch and draws
		// a single 0.
		if(score != 0) {
			
			// Digits come out least significant first, so x is where the last digit sits, and each
			// following digit moves one step left.
			while (score > 0) {
				frameIndex = score % 10;
				tempRegion = texture[frameIndex];
				score /= 10;
	        	batch.draw(tempRegion, tempRegion.offsetX + x, tempRegion.offsetY + y);
	        	x -= delta * tempRegion.getRegionWidth();
			}	
		
		} else {
			frameIndex = score;
			tempRegion = texture[frameIndex];
        	batch.draw(tempRegion, tempRegion.offsetX + x, tempRegion.offsetY + y);
		}
	}
	
	private void drawTextLeft(SpriteBatch  batch, int score, float x, float y, float delta) {
		
		// tempN is a long because a reversed int can exceed the int range, e.g. 1000000009
		// reverses to 9000000001.
		long tempN = 0;
		int count_0 = 0;
	       
		if(score != 0) {
		
			// Reverses the number into tempN so digits can be drawn from the left. Trailing zeros
			// vanish in the reversal, so count_0 keeps how many remain to draw; e.g. 120 gives
			// tempN 21 and count_0 1, drawn as 1, 2, then 0.
			while (score > 0) {
			
				frameIndex = score % 10;
				if(frameIndex == 0) count_0++;
				tempN = tempN * 10 + frameIndex;
				score /= 10;
			}
		
			while (tempN > 0) {  
			
				frameIndex = (int) (tempN % 10);
				// Zeros inside the number are drawn here and taken off count_0, leaving only the
				// trailing ones; e.g. 102 draws 1, 0, 2 with none left.
				if(frameIndex == 0) count_0--;
				tempRegion = texture[frameIndex];
				tempN /= 10;
				batch.draw(tempRegion, tempRegion.offsetX + x, tempRegion.offsetY + y);
				x += delta * tempRegion.getRegionWidth();
			}
		
			while (count_0 > 0) {
	        	tempRegion = texture[0];
	        	batch.draw(tempRegion, tempRegion.offsetX + x, tempRegion.offsetY + y);
	        	x += delta * tempRegion.getRegionWidth();
	        	count_0--;
			}
		} else {
			frameIndex = score;
			tempRegion = texture[frameIndex];
        	batch.draw(tempRegion, tempRegion.offsetX + x, tempRegion.offsetY + y);
		}
	       
	}
	
	private void drawTextCenter(SpriteBatch  batch, int score, float x, float y, float delta) {
		int nScore = score;
	    int countN = 0;

	    // countN is the digit count; values under 10, including 0, count as one digit.
	    if((nScore/10) != 0) {
	    	
	    	while (nScore > 0) {
				nScore /= 10;
				countN++;
			}
	    } else {
	    	countN = 1;
	    }
	    
	    // Width is estimated from digit 0's region, placing the last digit half the total width
	    // minus one digit right of x; e.g. 3 digits, width 20 and delta 1 give dX = x + 10, so the
	    // digits cover x - 30 to x + 30.
	    float dX = x + (0.50f * countN * delta * texture[0].getRegionWidth() - delta * texture[0].getRegionWidth());
	    
		if(score != 0) {
			
			while (score > 0) {
				frameIndex = score % 10;
				tempRegion = texture[frameIndex];
				score /= 10;
	        	batch.draw(tempRegion, tempRegion.offsetX + dX, tempRegion.offsetY + y);
	        	dX -= delta * tempRegion.getRegionWidth();
			}	
		
		} else {
			frameIndex = score;
			tempRegion = texture[frameIndex];
        	batch.draw(tempRegion, tempRegion.offsetX + dX, tempRegion.offsetY + y);
		}		
	}

}
