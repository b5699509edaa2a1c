/*
 * Animates a collectible star: it slides to (x, y) from an offset point and stays at scale zero
 * until setScaleStar starts the collect effect. After that it cycles between a stretched still
 * sprite and a looping animation. present drives it each frame, calling deltaxy and stepping phase
 * (-1 idle, 0 shadow pop, 1 wait, 2 stretch then animation). The animation's end listener returns
 * it to phase 1 and restarts the mask.
 */
package com.ant.pushpull.objects;

import com.ant.pushpull.AnimatedFrame;
import com.ant.pushpull.Data;
import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.Mask;
import com.ant.pushpull.Resources;
import com.ant.pushpull.interfaces.IAnimationEndListener;
import com.ant.pushpull.scenes.Game;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Star 
{
	private Resources res;
	private Mask mMask;
	private AnimatedFrame mAnim;
	private float x, y, deltax, deltay;
	private float timeMask = .5f;
	private float deltaScaleStar;
	private float coefSpeed = 1.8f;
	private float speedX, speedY, randomSpeed;
	private final int speedAnim = 50;
	private final float maxdeltaScaleStar = 0.3f;
	/**
	 * scale (Game.widthBox / Data.baseSize) multiplies every texture size and offset;
	 * scaleShadowStar scales both the shadow and the still star.
	 */
	private float scaleShadowStar, scale;
	private boolean anim = true;
	/**
	 * drScale is the +1/-1 direction in which scaleShadowStar moves.
	 */
	private int drScale = 1, phase = -1;
	
	public Star(GameRenderer gr, float X, float Y)
	{
		res = gr.getResources();
		
		x = X;
		y = Y;
		
		randomSpeed = (float)(Math.random()*1) + 1;
		
		this.scale = Game.widthBox / Data.baseSize;
		
		mMask = new Mask(gr, res.texMask, res.texText, 3f);
		mAnim = new AnimatedFrame(res.texStar);		
	}
	
	public void present(SpriteBatch spriteBatch, float deltaTime, 
			float realDeltaYCamera)
	{		
		if (anim)
		{
			deltaxy(deltaTime);			
			
			switch (phase)
			{
			case 0:
			{
				// At 5 per second this takes about 0.26 s to go from 0 to the 1.3 cap, then 0.06 s
				// to come back to 1.0; the break inside leaves the switch.
				scaleShadowStar += 5*deltaTime*drScale;
				
				if (scaleShadowStar > 1.3f && drScale == 1)
				{
					scaleShadowStar = 1.3f;
					drScale = -1;
					break;
				}
				if (scaleShadowStar < 1.0f && drScale == -1)
				{
					scaleShadowStar = 1.0f;
					phase = 1;
				}
			}
			break;
			case 1:
			{
				timeMask -= deltaTime;
				if (timeMask < 0)
				{					
					phase = 2;
					deltaScaleStar = 0f;
				}
			}
			break;
			case 2:
			{									
				// deltaScaleStar is set to the cap exactly, so this float test holds; at 2 per
				// second the stretch takes 0.15 s.
				if (deltaScaleStar != maxdeltaScaleStar)
				{
					deltaScaleStar += 2*deltaTime;
			
					if (deltaScaleStar > maxdeltaScaleStar)
					{
						deltaScaleStar = maxdeltaScaleStar;
					
						// Starts once, on the frame the cap is reached; the listener then waits 2
						// or 3 s ((int) of a value in [2, 4)) in phase 1.
						mAnim.setAnimation(speedAnim, 
								AnimatedFrame.AnimationMode.LOOP, 4, 0, 
							new IAnimationEndListener() {
							@Override
							public void OnEndAnimation() 
							{
								timeMask = (int)(Math.random()*2+2);
								deltaScaleStar = 0f;
								phase = 1;
								mMask.start();
							}
						});					
					}					
					break;
				} else {
					if (timeMask < 0)
					{
						timeMask = (int)(Math.random()*2+3);
					}
				}
			}
				
			break;
			}
			
			// Animated branch: the shadow pulses in x only, between 0.5 and 1.0, drawn 8*scale
			// right of and below the star.
			if (phase == 2 && deltaScaleStar == maxdeltaScaleStar)
			{
				scaleShadowStar += drScale*deltaTime*4;
				if (scaleShadowStar > 1.0f && drScale == 1)
				{
					scaleShadowStar = 1.0f;
					drScale = -1;
				} else {
					if (scaleShadowStar < 0.5f && drScale == -1)
					{
						scaleShadowStar = 0.5f;
						drScale = 1;
					}
				}
				
				spriteBatch.draw(res.texStarShadow, 
						x + res.texStarShadow.offsetX*scale + deltax + 8*scale,
						deltay + y + res.texStarShadow.offsetY*scale - 8*scale,
						res.texStarShadow.getRegionWidth()*0.5f*scale,
						res.texStarShadow.getRegionHeight()*0.5f*scale,
						res.texStarShadow.getRegionWidth()*scale,
						res.texStarShadow.getRegionHeight()*scale,
						scaleShadowStar,
						1.0f,
						0f);
				
				spriteBatch.draw(mAnim.getKeyFrame(), 
						x + mAnim.getOffsetX()*scale + deltax,
						deltay + y + mAnim.getOffsetY()*scale,
						mAnim.getFrameWidth()*0.5f*scale,
						mAnim.getFrameHeight()*0.5f*scale,
						mAnim.getFrameWidth()*scale,
						mAnim.getFrameHeight()*scale,
						1.0f,
						1.0f,
						0f);
			} else {
				// Phases 1 and 2 pin the shadow at 1.0, so the still star scales to (1 -
				// deltaScaleStar, 1 + deltaScaleStar), e.g. (0.7, 1.3) at full stretch.
				if ((phase != -1 && phase != 0) && scaleShadowStar != 1.0f)
				{
					scaleShadowStar = 1.0f;
					drScale = -1;
				}
				
				spriteBatch.draw(res.texStarShadow, 
						x + res.texStarShadow.offsetX*scale + deltax + 8*scale,
						deltay + y + res.texStarShadow.offsetY*scale - 8*scale,
						res.texStarShadow.getRegionWidth()*0.5f*scale,
						res.texStarShadow.getRegionHeight()*0.5f*scale,
						res.texStarShadow.getRegionWidth()*scale,
						res.texStarShadow.getRegionHeight()*scale,
						scaleShadowStar,
						scaleShadowStar,
						0f);
				
				spriteBatch.draw(res.texStar[0], 
						x + res.texStar[0].offsetX*scale + deltax,
						deltay + y + res.texStar[0].offsetY*scale,
						0.5f*(res.texStar[0].getRegionWidth()*scale),
						0.5f*(res.texStar[0].getRegionHeight()*scale),
						res.texStar[0].getRegionWidth()*scale,
						res.texStar[0].getRegionHeight()*scale,
						scaleShadowStar - deltaScaleStar,
						scaleShadowStar + deltaScaleStar,
						0f);
			}
			
			// Exactly 1.0 holds throughout phases 1 and 2 outside the animation, so the mask shows
			// then, its y shifted by realDeltaYCamera.
			if (scaleShadowStar == 1f)
			{
				mMask.present(spriteBatch, deltaTime, x + deltax, y + deltay - realDeltaYCamera);
			}
		}
	}
	
	/** Расстояние (для анмации "всасывания") звезды */
	private void deltaxy(float deltaTime)
	{	
		// First call only. For example, x = 600 gives deltax = 499 and speedX = 898.2; the slide
		// lasts 1 / (1.8 * randomSpeed) s, about 0.28 to 0.56 s, since randomSpeed is in [1, 2).
		if (speedX == 0 && speedY == 0)		
		{
			if (x >= 512f)
				deltax = 1099f - x;
			else deltax = -75f - x;
			
			if (y >= 300f)
				deltay = 675f - y;
			else deltay = -75f - y;
		
			speedX = deltax*coefSpeed;
			speedY = deltay*coefSpeed;
		}
		
		if (deltax != 0 || deltay != 0)
		{
			deltax -= speedX*deltaTime*randomSpeed;
			deltay -= speedY*deltaTime*randomSpeed;
			
			// Overshooting zero snaps the offset to 0, so the star stops exactly at (x, y).
			if ((speedX > 0 && deltax < 0) || (speedX < 0 && deltax > 0))
			{
				deltax = 0f;
			}
			
			if ((speedY > 0 && deltay < 0) || (speedY < 0 && deltay > 0))
			{
				deltay = 0f;
			}
		}
	}
	
	/** Возвращает координату X звезды  */
	public float getX()
	{
		return x;
	}
	
	/** Возвращает координату Y звезды  */
	public float getY()
	{
		return y;
	}
	
	/** Устанавливает, будет ли выводиться звезда на экран или нет  */
	public void setAnim(boolean anims)
	{
		this.anim = anims;
	}
	
	/** Возвращает флаг, выведена ли звезда на экран или нет  */
	public boolean getAnim()
	{
		return anim;
	}
	
	/** Получение звезды и запуск анимации получения  */
	public void setScaleStar()
	{
		// Only sets the phase; present runs the effect.
		phase = 0;
	}

	public void dispose()
	{
		mMask.dispose();
	}
}
