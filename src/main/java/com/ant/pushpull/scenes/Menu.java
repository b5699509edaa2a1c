/*
 * Runs the main menu scene. The constructor loads menu assets, picks two different player sprites,
 * builds the play, music and sound buttons and starts the menu track; each frame present calls
 * update before drawing. update plays a fixed intro in which logo pieces slide in from both sides
 * and bounce while the buttons drop or rise into place. Once every button has settled, it loops
 * two players taking turns shoving the play button back and forth. Input goes through a
 * multiplexer where this scene comes first but passes touches on to the buttons; the play button
 * and the back key both close the gate, whose end callback calls setScene.
 */
package com.ant.pushpull.scenes;

import com.ant.pushpull.Data;
import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.Resources;
import com.ant.pushpull.Scene;
import com.ant.pushpull.SoundManager;
import com.ant.pushpull.buttons.Button;
import com.ant.pushpull.buttons.RadioButton;
import com.ant.pushpull.interfaces.IAnimationEndListener;
import com.ant.pushpull.interfaces.IButton;
import com.ant.pushpull.objects.Gate;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Menu extends Scene implements InputProcessor {

	/**
	 * Upper scale the play button grows to while player sprite 0 pushes it; see scaleButtonPlay.
	 */
	private final float maxScaleButtonPlay = 1.1f;
	private final float speedScaleX = 3.5f;
	
	/**
	 * Final x that both logo slides are clamped to; update compares xPush against it exactly, so
	 * the clamp must assign this value.
	 */
	private final int maxXPush = 917;
	private final int xMusic = 30;
	private final int yMusic = 5;
	private final int xSound = 1014;
	private final int speedManHi = 700;
	private final int speedManLow = 225;
	private final int speedAngleMan = 540;
	private final int deltaXMan = 115;
	private final int yMan = 185;
	private final int speedButton = 1000;
	private final int speedPush = 1700;

	/**
	 * Whose turn it is: true runs player 1's cycle in update, false player 2's; each cycle flips
	 * it when its player is back at rest.
	 */
	private boolean man = true;
	/**
	 * Set when the active player reaches offset 230, switching from the forward push to the
	 * turn-and-return steps.
	 */
	private boolean manBack;
	private boolean play;
	/**
	 * Stays false until all three buttons finish their squash, keeping both players still until
	 * then.
	 */
	private boolean buttonReady = false;

	/**
	 * Direction multipliers for the pulses, flipped to -1 at a limit; drScaleX is shared by the
	 * arrow pulse and the logo bounce and is reset to 1 when xPush arrives.
	 */
	private int drScaleX = 1;
	private int  drMusic = 1;
	private int drSound = 1;
	private int drPlay = 1;

	/**
	 * Each player's first approach runs at 2 × 225 = 450 px/s, dropping to 1 once it reaches the
	 * button and staying 1 afterwards.
	 */
	private int coefSpeedStart1 = 2;
	private int coefSpeedStart2 = 2;
	private int xPlayStart = 395;

	/**
	 * Players' offsets from their start x begin off to the side; after the first cycle they return
	 * to 0, not to these values.
	 */
	private float xMan1 = -310f;
	private float xMan2 = -360f;
	private float angleMan1;
	private float angleMan2;

	/**
	 * Angles each player turns back to at the end of its cycle; its next cycle starts by turning
	 * from there to 0.
	 */
	private float restAngleMan1 = 90;
	private float restAngleMan2 = -90;

	private float scaleButtonPlay = 1f;

	/**
	 * Spreads the logo slide pieces outward during the bounce, 100 px per unit of scalePushX
	 * growth, so 50 px at the 1.5 peak, then zeroed.
	 */
	private float deltaEndPush;
	/**
	 * Drop of the centre logo piece, falling at 330 px/s, so 215 px take about 0.65 s.
	 */
	private float deltaYPush3 = 215f;
	private float yPush = 385f;
	
	private float scalePushX = 1.0f;
	private float scalePushY = 1.0f;
	private float scalePushArrowX = 1.0f;
	private float scalePushArrowY = 1.0f;
	/**
	 * Start just under 1 so the != 1 guards let each squash run; each squash ends by assigning
	 * exactly 1.
	 */
	private float scaleYMusic = 0.99f;
	private float scaleYSound = 0.99f;
	private float scaleYPlay = 0.99f;
	private float speedScaleButton = 2;

	private Resources res;
	private int randomPlayer1;
	private int randomPlayer2;
	/**
	 * Random start offsets for the buttons, counted down to 0 in setPositionButtonSoundAndMusic.
	 */
	private float deltaYButMusic;
	private float deltaYButSound;
	private float deltaYButPlay;
	private float xStartPlayer1;
	private float xStartPlayer2;
	private float xPush;
	private float xPushArrow;
	/**
	 * X corrections set only when a player uses sprite 0, otherwise 0.
	 */
	private float deltaScaleCar1;
	private float deltaScaleCar2;
	private Button butPlay;
	private RadioButton butMusic;
	private RadioButton butSound;

	private GameRenderer gr;
	private SpriteBatch batch;
	private Gate gate;

	private InputMultiplexer inputMultiplexer;

	/**
	 * Resources must load before the texture widths below are read, and this scene enters the
	 * multiplexer before createButton adds the buttons.
	 */
	public Menu(GameRenderer gameRenderer) {
		super(gameRenderer);
		gr = gameRenderer;
		res = gr.getResources();
		res.loadMenu();

		batch = new SpriteBatch();
		// Draws in the camera's world space, where the layout spans 1024 × 600.
		batch.setProjectionMatrix(gr.getCamera().combined);

		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);

		Gdx.input.setInputProcessor(inputMultiplexer);
		// Back key reaches keyDown instead of leaving the app.
		Gdx.input.setCatchBackKey(true);

		// Each index is 0 to 3; the loop rerolls the second until the two players use different
		// sprites.
		randomPlayer1 = (int) (Math.random() * 4);
		randomPlayer2 = (int) (Math.random() * 4);

		while (randomPlayer1 == randomPlayer2) {
			randomPlayer2 = (int) (Math.random() * 4);
		}
		
		// Music and sound start 600–699 px above their rest y, play 365–414 px below its rest y of
		// 75.
		deltaYButMusic = (int) (Math.random() * 100) + 600;
		deltaYButSound = (int) (Math.random() * 100) + 600;
		deltaYButPlay = (int) (Math.random() * 50) + 365;
		
		gate = new Gate(gr);
		gate.setOpen();
		
		// Player 1 stands left of the button: a 75 px wide sprite gives 395 − 115 − 75 = 205, and
		// each 2 px of extra width moves it 1 px left.
		xStartPlayer1 = xPlayStart - deltaXMan - res.texPlayer[randomPlayer1].getRegionWidth()
				+ (res.texPlayer[randomPlayer1].getRegionWidth() - 75f) * 0.5f;
		// 395 + 235 + 115 = 745, moved left below by half of any width over 75.
		xStartPlayer2 = xPlayStart + 235 + deltaXMan;

		// Both logo slides start one sprite width off-screen.
		xPush = -res.texPush[0].getRegionWidth();
		xPushArrow = -res.texPush[0].getRegionWidth();
		
		if(randomPlayer1 == 0){
			deltaScaleCar1 = -8.750003f;
		}
		if(randomPlayer2 == 0){
			deltaScaleCar2 = 4.750003f;
		}

		if (res.texPlayer[randomPlayer2].getRegionWidth() > 75f) {
			xStartPlayer2 -= (res.texPlayer[randomPlayer2].getRegionWidth() - 75f) * 0.5f;
		}
		
		createButton();

		// Starts the current track, looping, only when music is on and it isn't already playing;
		// volume is set to full either way.
		if (!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_GAME[Data.numMusic]) && SoundManager.isMusicOn) {
			SoundManager.MusicFile.setLooping(SoundManager.MUSIC_GAME[Data.numMusic], true);
			SoundManager.MusicFile.play(SoundManager.MUSIC_GAME[Data.numMusic]);
		}
		SoundManager.MusicFile.setVolume(SoundManager.MUSIC_GAME[Data.numMusic], 1f);

	}

	/**
	 * Advances the menu by deltaTime seconds; the logo animation and the button or player
	 * animation run side by side each frame.
	 */
	@Override
	public void update(float deltaTime) {

		// Slide phase until xPush lands exactly on maxXPush, then the bounce in the else branch.
		if (xPush != maxXPush) {
							
			xPushArrow += speedPush * deltaTime;
			if (xPushArrow > maxXPush) {
				xPushArrow = maxXPush;
			}

			// Once the arrows arrive their X scale drops to 0.8 at 2.45/s, flips, and is held at
			// 1.
			if(xPushArrow == maxXPush){				
				scalePushArrowX -= drScaleX * deltaTime * speedScaleX * 0.7f;
				if(scalePushArrowX < 0.8f){
					scalePushArrowX = 0.8f;
					drScaleX = -1;
				} else if(scalePushArrowX > 1){
					scalePushArrowX = 1f;
				}				
			}
				
			// The second pair and the falling centre piece wait until the arrows pass x 200, so
			// they trail by about (200 + width) / 1700 s.
			if (xPushArrow > 200) {
				
				xPush += speedPush * deltaTime;
				if (xPush > maxXPush) {
					xPush = maxXPush;
					// Arms the bounce below, which first grows the scale.
					drScaleX = 1;
				}

				if (deltaYPush3 != 0) {
					deltaYPush3 -= 330 * deltaTime;
					if (deltaYPush3 < 0) {
						deltaYPush3 = 0;
					}
				}
			}
		}else{
			
			// 0.999 marks the bounce done: scalePushX rises to 1.5 in about 0.14 s, falls back and
			// is parked at 0.999 so this block stops, while scalePushY moves the opposite way down
			// to 0.5.
			if(scalePushX != 0.999f){			
				scalePushX += drScaleX * deltaTime * speedScaleX;
				deltaEndPush += drScaleX * deltaTime * speedScaleX * 100;
				
				if(scalePushX > 1.5f){
					scalePushX = 1.5f;
					drScaleX = -1;
				}else if(scalePushX < 1){
					scalePushX = 0.999f;
					drScaleX = 1;
					deltaEndPush = 0;
				}
				
				scalePushY -= drScaleX * deltaTime * speedScaleX;
				if(scalePushY < 0.5f){
					scalePushY = 0.5f;
				}else if(scalePushY > 1){
					scalePushY = 0.999f;
				}
			}
		}
		
		
		// Players wait until every button has settled.
		if (!buttonReady) {
			
			setPositionButtonSoundAndMusic(deltaTime);
			
		}else{			

			// Player 2's steps, each entered only after the previous one ends: turn to 0, drive
			// left pushing the button, turn to -180, return at 700 px/s, turn to -90 and hand
			// over.
			if (!man) {

				// Skipped on the first cycle since angleMan2 starts at 0.
				if (angleMan2 < 0 && !manBack) {

					angleMan2 += deltaTime * speedAngleMan;
					if (angleMan2 > 0) {
						angleMan2 = 0;
					}

				} else if (!manBack && xMan2 < 230) {

					xMan2 += deltaTime * speedManLow * coefSpeedStart2;
					if (xMan2 > 230) {
						xMan2 = 230;
						manBack = true;
					}
					// Button x is 395 + 115 − xMan2: 510 at first contact, where player 1 left it,
					// and 280 at 230.
					if (xMan2 > 0) {
						if (coefSpeedStart2 != 1) {
							coefSpeedStart2 = 1;
						}
						scaleButtonPlay(deltaTime, true, randomPlayer2);
						butPlay.setPositionX(-xMan2 + xPlayStart + deltaXMan);
					}
				} else if (angleMan2 > -180 && xMan2 != 0) {

					angleMan2 -= deltaTime * speedAngleMan;
					if (angleMan2 < -180) {
						angleMan2 = -180;
					}
					scaleButtonPlay(deltaTime, false, randomPlayer2);
				} else if (xMan2 != 0) {

					xMan2 -= deltaTime * speedManHi;
					if (xMan2 < 0) {
						xMan2 = 0;
					}

				} else if (angleMan2 < restAngleMan2) {

					angleMan2 += deltaTime * speedAngleMan;
					if (angleMan2 > restAngleMan2) {
						angleMan2 = restAngleMan2;
						restAngleMan2 = -90;
						manBack = false;
						man = true;
					}
				}

			} else {
				// Player 1 mirrors player 2 with positive angles: turn from 90 to 0, push, turn to
				// 180, return, then angleMan1 turns to 90 and hands over.
				if (angleMan1 > 0 && !manBack) {

					angleMan1 -= deltaTime * speedAngleMan;
					if (angleMan1 < 0) {
						angleMan1 = 0;
					}

				} else if (!manBack && xMan1 < 230) {

					xMan1 += deltaTime * speedManLow * coefSpeedStart1;
					if (xMan1 > 230) {
						xMan1 = 230;
						manBack = true;
					}
					// First cycle contact starts at 115, where the button sits at its 395 start;
					// later, with player 2 at 0, it starts at 0, giving 280, where player 2 left
					// it.
					if (xMan1 > 115 || xMan2 == 0) {
						if (coefSpeedStart1 != 1) {
							coefSpeedStart1 = 1;
						}
						scaleButtonPlay(deltaTime, true, randomPlayer1);
						butPlay.setPositionX(xMan1 + xPlayStart - deltaXMan);
					}

				} else if (angleMan1 < 180 && xMan1 != 0) {

					angleMan1 += deltaTime * speedAngleMan;
					if (angleMan1 > 180) {
						angleMan1 = 180;
					}
					scaleButtonPlay(deltaTime, false, randomPlayer1);

				} else if (xMan1 != 0) {

					xMan1 -= deltaTime * speedManHi;
					if (xMan1 < 0) {
						xMan1 = 0;
					}

				} else {

					angleMan1(deltaTime);

				}
			}
		}
	}

	/**
	 * Updates, then draws back to front: background, players, buttons, logo pieces, and the gate
	 * on top.
	 */
	@Override
	public void present(float deltaTime) {

		update(deltaTime);

		batch.begin();

		batch.draw(res.texBg, 0, 0, 1024f, 600f);

		// Rotates -90 plus angleMan1 about a point half a width in and 37.5 px up; player 2
		// mirrors this with +90 and moves left as xMan2 grows.
		batch.draw(res.texPlayer[randomPlayer1], xStartPlayer1 + xMan1 + deltaScaleCar1, 
				yMan,
				res.texPlayer[randomPlayer1].getRegionWidth() * 0.5f, 37.5f, 
				res.texPlayer[randomPlayer1].getRegionWidth(),
				res.texPlayer[randomPlayer1].getRegionHeight(), 
				1f, 1f, -90 + angleMan1);

		batch.draw(res.texPlayer[randomPlayer2], xStartPlayer2 - xMan2 + deltaScaleCar2, 
				yMan,
				res.texPlayer[randomPlayer2].getRegionWidth() * 0.5f, 37.5f,
				res.texPlayer[randomPlayer2].getRegionWidth(),
				res.texPlayer[randomPlayer2].getRegionHeight(), 
				1f, 1f, 90 + angleMan2);

		butPlay.presentScaleYUp(batch, deltaTime, gr.getCamera());
		butMusic.presentScaleYDown(batch, deltaTime, gr.getCamera());
		butSound.presentScaleYDown(batch, deltaTime, gr.getCamera());

		// present logo
		batch.draw(res.texPush[3], 107 + res.texPush[3].offsetX, yPush + deltaYPush3 + res.texPush[3].offsetY, 
				res.texPush[3].getRegionWidth() * 0.5f, res.texPush[3].getRegionHeight() * 0.5f,
				res.texPush[3].getRegionWidth(), res.texPush[3].getRegionHeight(), 
				scalePushX, scalePushY, 0);

		// The arrows cross: texPush[1] enters from the left with its right edge at xPushArrow,
		// texPush[0] from the right with its left edge at 1024 − xPushArrow, ending at 917 and
		// 107; origins on trailing edges make scaling move the leading edges.
		batch.draw(res.texPush[0], 1024f - xPushArrow - deltaEndPush, 
				yPush, 
				res.texPush[0].getRegionWidth(), res.texPush[0].getRegionHeight() * 0.5f, 
				res.texPush[0].getRegionWidth(), res.texPush[0].getRegionHeight(),
				scalePushArrowX, scalePushArrowY, 
				0);

		batch.draw(res.texPush[1], xPushArrow - res.texPush[1].getRegionWidth() + deltaEndPush, 
				yPush, 
				0, res.texPush[1].getRegionHeight() * 0.5f, 
				res.texPush[1].getRegionWidth(), res.texPush[1].getRegionHeight(), 
				scalePushArrowX, scalePushArrowY, 
				0);

		// The second pair crosses the same way, driven by xPush and the bounce scales.
		batch.draw(res.texPush[2], 1024f - xPush + res.texPush[2].offsetX - deltaEndPush, 
				yPush, 
				res.texPush[2].getRegionWidth(), res.texPush[2].getRegionHeight() * 0.5f, 
				res.texPush[2].getRegionWidth(), res.texPush[2].getRegionHeight(),
				scalePushX, scalePushY,	
				0);

		batch.draw(res.texPush[4],
				xPush - res.texPush[4].getRegionWidth() - res.texPush[2].offsetX - 15 + deltaEndPush, 
				yPush, 
				0, res.texPush[4].getRegionHeight() * 0.5f, 
				res.texPush[4].getRegionWidth(),	res.texPush[4].getRegionHeight(), 
				scalePushX, scalePushY, 0);
		
		gate.present(batch, deltaTime);

		batch.end();		
	}

	/**
	 * Touches return false so the multiplexer hands them on to the buttons.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {

		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {

		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {

		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {

		return false;
	}

	@Override
	public void restoreCompleted() {

	}

	@Override
	public void pluginMessage(String tag, String message) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * Back or Q starts closing the gate once; presses while it is closing are ignored, and the end
	 * callback exits through setScene(0).
	 */
	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK || keycode == Keys.Q) {
			if (!gate.getClose()) {
				gate.setClose(new IAnimationEndListener() {
					@Override
					public void OnEndAnimation() {
						setScene(0);
					}
				});
			}
		}

		return false;
	}

	@Override
	public boolean keyTyped(char character) {

		return false;
	}

	@Override
	public boolean keyUp(int keycode) {

		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {

		return false;
	}

	@Override
	public void dispose() {

		// Releases the assets loadMenu loaded in the constructor.
		res.unloadMenu();
		// dispose runs in the gate's callback while the batch still draws this frame, so the
		// batch is freed before the next one.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				batch.dispose();
			}
		});

	}
	
	/**
	 * 1 switches the renderer to a new LevelScene and returns it; 0 exits the app and returns
	 * null, as does any other value, which changes nothing.
	 */
	@Override
	public Scene setScene(int scene) {
		Scene s = null;
		switch (scene) {		
		case 1:
			s = new LevelScene(gr);
			break;

		case 0:
			Gdx.app.exit();
			break;
		}
		if(s != null){
			gr.setScene(s);
		}
		return s;
	}

	/**
	 * Last step of player 1's cycle: turns down to 90, then clears manBack and passes the turn to
	 * player 2.
	 */
	private void angleMan1(float deltaTime) {

		if (angleMan1 > restAngleMan1) {

			angleMan1 -= deltaTime * speedAngleMan;
			if (angleMan1 < restAngleMan1) {
				angleMan1 = restAngleMan1;
				restAngleMan1 = 90;
				manBack = false;
				man = false;
			}
		}
	}

	/**
	 * Only player sprite 0 resizes the button, growing it by 1 per second up to 1.1 while pushing
	 * and shrinking it back to 1 while turning.
	 */
	private void scaleButtonPlay(float deltaTime, boolean mode, int randomPlayer) {

		if (randomPlayer == 0) {
			if (mode) {
				if (scaleButtonPlay != maxScaleButtonPlay) {
					scaleButtonPlay += deltaTime;
					if (scaleButtonPlay > maxScaleButtonPlay) {
						scaleButtonPlay = maxScaleButtonPlay;
					}
				}
			} else if (scaleButtonPlay != 1) {
				scaleButtonPlay -= deltaTime;
				if (scaleButtonPlay < 1) {
					scaleButtonPlay = 1;
				}
			}
			butPlay.setScale(scaleButtonPlay);
		}

	}
	
	/**
	 * Runs once the arrows pass x 200; each button first reaches its rest y, then squashes its Y
	 * scale to 0.8 and back to 1.
	 */
	private void setPositionButtonSoundAndMusic(float deltaTime){
		
		if(xPushArrow > 200){						
			
			if(deltaYButSound != 0){
				deltaYButSound -= deltaTime * speedButton;	
				if(deltaYButSound < 0){
					deltaYButSound = 0;
				}
				butSound.setY(yMusic + deltaYButSound);
			}else if(scaleYSound != 1){
				scaleYSound -= drSound * deltaTime * speedScaleButton;
				if(scaleYSound < 0.8f){
					scaleYSound = 0.8f;
					drSound = -1;
				}else if(scaleYSound > 1){
					scaleYSound = 1;
				}
				butSound.setScaleY(scaleYSound);				
			}
						
				
				if(deltaYButMusic != 0){
					deltaYButMusic -= deltaTime * speedButton;	
					if(deltaYButMusic < 0){
						deltaYButMusic = 0;
					}
					butMusic.setY(yMusic + deltaYButMusic);					
				}else if(scaleYMusic != 1){
					scaleYMusic -= drMusic * deltaTime * speedScaleButton;
					if(scaleYMusic < 0.8f){
						scaleYMusic = 0.8f;
						drMusic = -1;
					}else if(scaleYMusic > 1){
						scaleYMusic = 1;
					}
					butMusic.setScaleY(scaleYMusic);
				}					
				
				if(deltaYButPlay != 0){
					// Play rises at 2000 px/s, covering at most 414 px in about 0.2 s, while the
					// others fall at 1000 px/s.
					deltaYButPlay -= deltaTime * speedButton * 2;	
					if(deltaYButPlay < 0){
						deltaYButPlay = 0;
					}
					butPlay.setY(75f - deltaYButPlay);
				}else if(scaleYPlay != 1){					
					scaleYPlay -= drPlay * deltaTime * speedScaleButton;
					if(scaleYPlay < 0.8f){
						scaleYPlay = 0.8f;
						drPlay = -1;
					}else if(scaleYPlay > 1){
						scaleYPlay = 1;
					}
					butPlay.setScaleY(scaleYPlay);
				}
				
				// Exact compare works because each squash ends by assigning 1.
				if(scaleYPlay == 1 && scaleYMusic == 1 && scaleYSound == 1)
				{
					buttonReady = true;
				}									
			}
	}
	
	private void createButton() {
		
		butPlay = new Button(res.texPlay[0], res.texPlay[1], SoundManager.SOUND_CRUNCH, -1,
				xPlayStart, 75f - deltaYButPlay, 0, 0, 0, 0,
				new IButton() {
					@Override
					public void onTouchUp() {
						// Starts closing the gate only for a press that went down on the button
						// and wasn't cancelled; play is cleared either way.
						if (play) {
							if (!gate.getClose()) {
								gate.setClose(new IAnimationEndListener() {
									@Override
									public void OnEndAnimation() {
										setScene(1);
									}
								});

							}
						}
						play = false;
					}

					@Override
					public void onTouchMoved() {

					}

					@Override
					public void onTouchDown() {
						play = true;
					}

					// Cancels a pending press.
					@Override
					public void offState() {
						play = false;
					}
				});
		
		inputMultiplexer.addProcessor(butPlay);

		butMusic = new RadioButton(res.texMusic[2], res.texMusic[3],
				res.texMusic[0], res.texMusic[1], SoundManager.SOUND_CRUNCH, -1, xMusic, yMusic + deltaYButMusic, 0, 0, 0,
				0, SoundManager.isMusicOn, new IButton() {
			@Override
			public void onTouchUp() {
				// Turning music on advances to the next track, wrapping to 0: with
				// NUMBER_MUSIC_FILE 3, index 2 goes to 0.
				SoundManager.isMusicOn = !SoundManager.isMusicOn;
				if (SoundManager.isMusicOn) {
					
					Data.numMusic++;
					if(Data.numMusic == SoundManager.NUMBER_MUSIC_FILE){
						Data.numMusic = 0;
					}
					
					SoundManager.MusicFile.setLooping(SoundManager.MUSIC_GAME[Data.numMusic], true);
					SoundManager.MusicFile.play(SoundManager.MUSIC_GAME[Data.numMusic]);
				} else {
					// Turning off stops the current track.
					SoundManager.MusicFile.stop(SoundManager.MUSIC_GAME[Data.numMusic], true);
				}
			}

			@Override
			public void onTouchMoved() {

			}

			@Override
			public void onTouchDown() {

			}

			@Override
			public void offState() {
			}
		});

		inputMultiplexer.addProcessor(butMusic);

		butSound = new RadioButton(res.texSound[2], res.texSound[3],
				res.texSound[0], res.texSound[1], SoundManager.SOUND_CRUNCH, -1, xSound
				- res.texSound[0].getRegionWidth(), yMusic + deltaYButSound, 0, 0, 0, 0,
				SoundManager.isSoundOn, new IButton() {
					@Override
					public void onTouchUp() {
						// Only flips the global flag.
						SoundManager.isSoundOn = !SoundManager.isSoundOn;
					}

					@Override
					public void onTouchMoved() {

					}

					@Override
					public void onTouchDown() {

					}

					@Override
					public void offState() {

					}
				});

		inputMultiplexer.addProcessor(butSound);

	}

}
