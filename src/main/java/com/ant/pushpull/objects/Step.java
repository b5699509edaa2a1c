/*
 * Draws a pair of fading step marks left behind the player. setStep places them and sets alpha to
 * 1. present draws them, side by side along an axis set by the angle, only once the player has
 * moved past, lowering alpha at 3 per second (about 0.33 s from 1 to 0).
 */
package com.ant.pushpull.objects;

import com.ant.pushpull.Data;
import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.Resources;
import com.ant.pushpull.scenes.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Step {
	
	private Resources res;	
	private float x, y;
	private int angle;
	private Player player;
	private int horizontal, vertical;
	private Color color;	
	private float alpha;	
	private float speedAlpha = 3f;
	private float scale;
	/**
	 * Index into res.texStep: 1 for the CAR style, otherwise 0.
	 */
	private int idStep;
	
	public Step(GameRenderer gameRenderer, Player player)
	{
		this.res = gameRenderer.getResources();
		this.player = player;
		
		this.scale = Game.widthBox / Data.baseSize;
		
		if (Data.numStyle == Data.CAR)
		{
			idStep = 1;
		}
	}
	
	public void present(SpriteBatch spriteBatch, float deltaTime)
	{
		// Draws only while visible and when the mark lies behind the player for its angle: below
		// it for 0, above y + 66*scale for 180, left of it for 270, right of x + 59*scale for 90.
		if ((alpha > 0.01f) && ((this.y < player.getY() && angle == 0) ||
				(this.y > player.getY() + 66f*scale && angle == 180) ||
				(this.x < player.getX() && angle == 270) ||
				(this.x > player.getX() + 59*scale && angle == 90))) {
			
			alpha -= speedAlpha*deltaTime;
			
			if (alpha < 0.01f)
			{
				alpha = 0f;
			}
			
			// The batch alpha is lowered for these two draws and set back to 1.0 afterward, so
			// later sprites draw opaque.
			this.color = spriteBatch.getColor();
			color.a = alpha;
			spriteBatch.setColor(color);
			
			spriteBatch.draw(res.texStep[this.idStep], 
					x, 
					y, 
					res.texStep[this.idStep].getRegionWidth()*.5f*scale, 
					res.texStep[this.idStep].getRegionHeight()*.5f*scale, 
					res.texStep[this.idStep].getRegionWidth()*scale, 
					res.texStep[this.idStep].getRegionHeight()*scale, 
					1, 
					1, 
					this.angle);
			
			// The second mark sits 54*scale away, along x for angles 0 and 180 and along y for 90
			// and 270.
			spriteBatch.draw(res.texStep[this.idStep], 
					x + 54*scale*horizontal, 
					y + 54*scale*vertical, 
					res.texStep[this.idStep].getRegionWidth()*.5f*scale, 
					res.texStep[this.idStep].getRegionHeight()*.5f*scale, 
					res.texStep[this.idStep].getRegionWidth()*scale, 
					res.texStep[this.idStep].getRegionHeight()*scale, 
					1, 
					1, 
					this.angle);
			
			color.a = 1.0f;
			spriteBatch.setColor(color);
		}
	}
	
	public float getAlpha()
	{
		return alpha;
	}
	
	public void setStep(float x, float y, int angle)
	{
		this.x = x;
		this.y = y;
		this.angle = angle;
		
		// Any other angle keeps the previous horizontal and vertical values.
		switch(angle)
		{
			case 0:
			{
				horizontal = 1;
				vertical = 0;
			}
			break;
			case 90:
			{
				horizontal = 0;
				vertical = 1;
			}
			break;
			case 180:
			{
				horizontal = 1;
				vertical = 0;
			}
			break;
			case 270:
			{
				horizontal = 0;
				vertical = 1;
			}
			break;
		}
		
		alpha = 1f;
	}
}
