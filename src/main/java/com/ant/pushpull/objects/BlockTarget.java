/*
 * Draws one target block of a push-pull puzzle, picking textures and animation by the global style
 * in Data.numStyle, and slides it in from beyond the edge nearest its grid cell. The constructor
 * sets per-style animations and takes a car or target index from static counters shared by all
 * instances, so indexes follow creation order. The caller calls present every frame, which first
 * advances the fly-in offset and then draws; setAnim toggles between the style's two drawing
 * states, and dispose frees the bubble effect.
 */
package com.ant.pushpull.objects;

import com.ant.pushpull.AnimatedFrame;
import com.ant.pushpull.AnimatedFrame.AnimationMode;
import com.ant.pushpull.Data;
import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.Resources;
import com.ant.pushpull.interfaces.IAnimationEndListener;
import com.ant.pushpull.scenes.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class BlockTarget {
	
	private final int speedSunduk = 13;
	private final int speedSunduk2 = 7;
	private final int speedBrick = 14;
	
	private float x;
	private float y;
	private Rectangle rect;
	private boolean key;//  монетка
	private float randomStartAnim;
	
	private int idCar; //номер машины
	/**
	 * Shared across instances: each CAR block takes the current value, then it wraps to 0 once it
	 * reaches res.texMove.length.
	 */
	public static int IndexCar = 0; //счетчик
	
	private int idTarget; // номер цели
	/**
	 * Cycles 0, 1, 2 across WATER blocks, choosing which of the three target textures each block
	 * uses.
	 */
	public static int IdTarget = 0; //счетчик

	// скорости для перемещения таргета
	private float deltax;
	private float deltay;
	private float speedX;
	private float speedY;
	private float coefSpeed = 1.8f; //коэфициент скорости для анимации перемещения таргета
	
	/**
	 * Between 1 and 2, so blocks finish their fly-in at different moments.
	 */
	private float randomSpeed; // рандомная скорость

	private AnimatedFrame mAnim; // основная анимация
	private AnimatedFrame mAnimShadow; // теннюха
	private float scale;
	/**
	 * Shadow offset, applied to the right and downward.
	 */
	private float deltaShadow;
	private float scaleWater = 1.0f;
	/**
	 * Direction of the WATER pulse, +1 growing or -1 shrinking.
	 */
	private int drscaleWater = 1;
	private boolean anim = true; //нужно ли анимировать таргет
	private Resources res;
	
	/**
	 * Seconds until the next chest animation; counting only starts once randomSundukTime has set
	 * it above 0.
	 */
	private float sundukTime; // время отлегания анимации сундука
	private boolean noAnim;
	
	private ParticleEffect pEffectBubble; //пузыри
	private Blesk blesk;
	
	public BlockTarget(GameRenderer gr, float x, float y, boolean key){
		res = gr.getResources();
		this.x = x;
		this.y = y;
		this.key = key;
		// Hit rectangle is fixed at the grid position and ignores the fly-in offset.
		rect = new Rectangle(x, y, Game.widthBox, Game.widthBox);
		randomSpeed = (float)(Math.random()*1f) + 1;
		// Ratio of the current cell size to the base size; it scales every pixel offset and frame
		// size below.
		scale = Game.widthBox / Data.baseSize;
		deltaShadow = 7f*scale;
		
		switch (Data.numStyle) {
		case Data.YETI:
			mAnim = new AnimatedFrame(res.texMove);
			mAnim.setAnimation(speedBrick, AnimationMode.LOOP, 1, 0, null);
			break;
		case Data.CAR:
			idCar = IndexCar;
			IndexCar++;
			if (IndexCar == res.texMove.length) IndexCar = 0;
			break;
		case Data.BULDOSER:
			mAnim = new AnimatedFrame(res.texMove);
			mAnim.setAnimation(speedBrick, AnimationMode.LOOP, 1, 0, null);
			mAnimShadow = new AnimatedFrame(res.texMoveShadow);
			mAnimShadow.setAnimation(speedBrick, AnimationMode.LOOP, 1, 0, null);
			break;
		case Data.WATER:
			idTarget = IdTarget;
			switch (idTarget) {
			case 0:
				mAnim = new AnimatedFrame(res.texTarget);
				break;
			case 1:
				mAnim = new AnimatedFrame(res.texTarget1);
				break;
			case 2:
				mAnim = new AnimatedFrame(res.texTarget2);
				break;
			}
			IdTarget++;
			if (IdTarget == 3) IdTarget = 0;
			// Delay of 0 to 1 seconds before the looping animation starts, set in present, so
			// WATER blocks do not animate in step.
			randomStartAnim = (float)(Math.random()*1f);
			break;
		case Data.BATISKAF:
			pEffectBubble = new ParticleEffect();
			// Loads a new particle effect for each block; dispose must be called to free it.
			pEffectBubble.load(Gdx.files.internal("particle/bubbles_box.p"), Gdx.files.internal("particle"));
			pEffectBubble.scaleEffect(scale);
			randomBubbles();
			mAnim = new AnimatedFrame(res.texTarget);
			mAnim.setAnimation(speedSunduk, AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
				@Override
				public void OnEndAnimation() {
					randomSundukTime();
				}
			});
			blesk = new Blesk(res.texMove[1], 3f, 40f, 3f, 25f, false);
			break;
		}
		
	}
	
	
	/**
	 * Picks a random whole number from 10 to 64, scales it and uses it for both axes, so bubbles
	 * start on the block's diagonal.
	 */
	private void randomBubbles(){
		int randomXBubbles = (int)(Math.random()*55+10);
		randomXBubbles = (int)(randomXBubbles*scale);
		pEffectBubble.setPosition(x + randomXBubbles, y + randomXBubbles);
	}
	
	public void present(SpriteBatch batch, float delta){
		deltaxy(delta);
		// Key blocks draw the key texture in every style and skip the style switch.
		if (key){
			batch.draw(res.texKey[0], x + res.texKey[0].offsetX*scale + deltax, y + res.texKey[0].offsetY*scale + deltay, Game.widthBox, Game.widthBox);
		} else {
			switch (Data.numStyle) {
			case Data.YETI:
				batch.draw(res.texTarget[0], x + res.texTarget[0].offsetX*scale + deltax, y + res.texTarget[0].offsetY*scale + deltay, Game.widthBox, Game.widthBox);
				break;
			case Data.CAR:
				batch.draw(res.texTarget[0], x + res.texTarget[0].offsetX*scale + deltax, y + res.texTarget[0].offsetY*scale + deltay, Game.widthBox, Game.widthBox);
				break;
			case Data.BULDOSER:
				// The second texture is drawn first, shifted 8*scale right and down, so
				// texTarget[0] lands on top of it.
				batch.draw(res.texTarget[1], x + res.texTarget[1].offsetX*scale + deltax + 8*scale, y + res.texTarget[1].offsetY*scale + deltay - 8*scale, Game.widthBox, Game.widthBox);
				batch.draw(res.texTarget[0], x + res.texTarget[0].offsetX*scale + deltax, y + res.texTarget[0].offsetY*scale + deltay, Game.widthBox, Game.widthBox);
				break;
			case Data.WATER:
				// Counts down the start delay; the animation is set once, on the frame it reaches
				// 0 or below.
				if (randomStartAnim > 0) {
					randomStartAnim -= delta;
					if (randomStartAnim <= 0){
						mAnim.setAnimation(10, AnimationMode.LOOP, -1, 0, null);
					}
				}
				if (anim){
					batch.draw(mAnim.getKeyFrame(),
							x + mAnim.getOffsetX()*scale + deltax, 
							y + mAnim.getOffsetY()*scale + deltay, 
							scale*(mAnim.getFrameWidth()*0.5f), scale*(mAnim.getFrameHeight()*0.5f),  
							scale*mAnim.getFrameWidth(), scale*mAnim.getFrameHeight(), 
							1, 1, 0);
				} else {
					// With anim false the block pulses between 0.98 and 1.02 scale; at scale 1 and
					// delta 0.5 it changes by 0.01 per frame, flipping direction at each bound.
					scaleWater += drscaleWater*delta*0.02f*scale;
					if (scaleWater > 1.02f) {
						scaleWater = 1.02f;
						drscaleWater = -1;
					} else if (scaleWater < 0.98f){
						scaleWater = 0.98f;
						drscaleWater = 1;
					}
					
					batch.draw(res.texMoveShadow[0], 
							x + res.texMoveShadow[0].offsetX*scale + deltaShadow + deltax, 
							y + res.texMoveShadow[0].offsetY*scale - deltaShadow + deltay, 
							0.5f*Game.widthBox, 0.5f*Game.widthBox, 
							scale*res.texMove[0].getRegionWidth(), scale*res.texMove[0].getRegionHeight(), 
							scaleWater, scaleWater, 0);
					
					batch.draw(res.texTargetDone[idTarget], 
							x + res.texTargetDone[idTarget].offsetX*scale + deltax, 
							y + res.texTargetDone[idTarget].offsetY*scale + deltay, 
							0.5f*Game.widthBox, 0.5f*Game.widthBox, 
							scale*res.texMove[0].getRegionWidth(), scale*res.texMove[0].getRegionHeight(), 
							scaleWater, scaleWater, 0);
				}
				break;
			case Data.BATTERY:
				batch.draw(res.texTarget[0], x + res.texTarget[0].offsetX*scale + deltax, y + res.texTarget[0].offsetY*scale + deltay, Game.widthBox, Game.widthBox);
				break;
			case Data.BATISKAF:
				// Shadow is squashed to 0.8 by 0.5 around its centre.
				batch.draw(res.texBaseBlockShadow, x + deltaShadow + deltax , y - deltaShadow + deltay - 10*scale, 
						scale*(res.texBaseBlockShadow.getRegionWidth()*0.5f), scale*(res.texBaseBlockShadow.getRegionHeight()*0.5f),
						scale*(res.texBaseBlockShadow.getRegionWidth()), scale*(res.texBaseBlockShadow.getRegionHeight()),
						0.8f, 0.5f, 0);
				if (anim) {
					// noAnim makes this branch run once per switch to anim true: it restarts
					// bubbles at a new spot and resets the chest animation.
					if (!noAnim) {
						noAnim = true;
						randomBubbles();
						pEffectBubble.start();
						mAnim.setAnimation(speedSunduk, AnimationMode.LOOP, 1, 0, new IAnimationEndListener() {
							@Override
							public void OnEndAnimation() {
								randomSundukTime();
							}
						});
					}
					batch.draw(res.texTarget[0], 
							x + res.texTarget[0].offsetX*scale + deltax, 
							y + res.texTarget[0].offsetY*scale + deltay, 
							scale*(res.texTarget[0].getRegionWidth()*0.5f), scale*(res.texTarget[0].getRegionHeight()*0.5f),
							scale*res.texTarget[0].getRegionWidth(), scale*res.texTarget[0].getRegionHeight(), 
									1, 1, 0);
				} else {
					if (noAnim) noAnim = false;
					// Only counts when above 0; on passing below 0 it picks a new 2 to 5 second
					// delay and plays frames 3 to the last in PINGPONGSINCE3 mode.
					if (sundukTime > 0) {
						sundukTime -= delta;
						if (sundukTime < 0) {
							randomSundukTime();
							mAnim.setAnimation(speedSunduk2, AnimationMode.PINGPONGSINCE3, 3, res.texTarget.length - 1, null);
						}
					}
					batch.draw(mAnim.getKeyFrame(),
							x + mAnim.getOffsetX()*scale + deltax, 
							y + mAnim.getOffsetY()*scale + deltay, 
							scale*(mAnim.getFrameWidth()*0.5f), scale*(mAnim.getFrameHeight()*0.5f),  
							scale*mAnim.getFrameWidth(), scale*mAnim.getFrameHeight(), 
							1, 1, 0);
					blesk.present(batch, delta, x + deltax, y + deltay);
					pEffectBubble.draw(batch, delta);
				}
				break;
			case Data.UNDERGROUND:
				batch.draw(res.texTarget[0], x + res.texTarget[0].offsetX*scale + deltax, y + res.texTarget[0].offsetY*scale + deltay, Game.widthBox, Game.widthBox);
				break;
			}
		}
	}
	

	/**
	 * On the first call, aims the offset at a point 75 past the nearer side: for x = 100, deltax =
	 * -75 - 100 = -175 and speedX = -175 * 1.8 = -315. Each frame deltax moves toward 0 by
	 * 315*delta*randomSpeed, taking about 0.28 to 0.56 s.
	 */
	private void deltaxy(float delta){
		if (speedX == 0 && speedY == 0){
			if (x >= 512) deltax = 1024f+75f - x; else deltax = -75f - x;
			if (y >= 300) deltay = 600f+75f - y; else deltay = -75f - y;
			speedX = deltax * coefSpeed;
			speedY = deltay * coefSpeed;
		}
		if (deltax != 0 || deltay != 0){
			deltax -= speedX * delta * randomSpeed;
			deltay -= speedY * delta * randomSpeed;
			// Stops at 0 once the sign flips, so the block never overshoots its cell and the guard
			// above ends movement.
			if  ((speedX > 0 && deltax < 0) || (speedX < 0 && deltax > 0)) deltax = 0;
			if  ((speedY > 0 && deltay < 0) || (speedY < 0 && deltay > 0)) deltay = 0;
		}
	}
	

	private void randomSundukTime(){
		// Random delay of 2 to 5 seconds.
		sundukTime = (float)(Math.random()*3f) + 2f;
	}
	
	public float getX(){
		return x;
	}
	
	public float getY(){
		return y;
	}
	
	public int getIdCar(){
		return idCar;
	}
	
	public int getIdTarget(){
		return idTarget;
	}
	
	public boolean isKey(){
		return key;
	}
	
	/**
	 * true shows the style's first state (WATER animation, closed BATISKAF chest); false shows the
	 * other.
	 */
	public void setAnim(boolean anim){
		this.anim = anim;
	}
	
	/**
	 * Checks against the grid cell, not where the block is drawn mid fly-in.
	 */
	public boolean contains(float x, float y){
		return rect.contains(x, y);
	}

	public void dispose(){
		// Only BATISKAF blocks create the particle effect, so the others have nothing to free.
		if (pEffectBubble != null) {
			pEffectBubble.dispose();
		}
	}
	
}
