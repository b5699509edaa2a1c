/*
 * Implements an on-screen button that draws one of two atlas regions and reacts to touch input as
 * an InputAdapter. Touch positions are mapped to game coordinates through GameRenderer.getScreenX
 * and getScreenY, tested against a padded hit box by contains, and tracked per pointer so only one
 * finger owns the button at a time. Pressing, dragging in, releasing and dragging out update
 * isState, play optional sounds and call the IButton listener. The present variants then draw the
 * pressed region while isState or isStateShow is set, and the normal region otherwise.
 */
package com.ant.pushpull.buttons;

import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.SoundManager;
import com.ant.pushpull.interfaces.IButton;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class Button extends InputAdapter {

	private IButton listener;
	private TextureAtlas.AtlasRegion button_0, button_1;
	private float width, height;
	public boolean stateDown;
	private boolean isState = false, isStateShow = false;
	public boolean stateUp = false;
	/**
	 * Margins that widen the hit box beyond the region on the left, right, top and bottom, in game
	 * units.
	 */
	private float deltaX_L, deltaX_R, deltaY_T, deltaY_B;
	/**
	 * SoundManager sound indices played on press and on a completed click; -1 plays nothing.
	 */
	private int sound_1, sound_2;
	protected float posX, posY;
	/**
	 * Pointer that currently holds the button, or -1 while it is free; no other finger can press
	 * it until this one is released.
	 */
	private int lastFingerId = -1;
	/**
	 * Pointer set through setFingerId that may not take the button by dragging onto it, though
	 * touchDown still lets it press directly.
	 */
	private int fingerId = -1;
	protected float scaleX = 1f, scaleY = 1f;



	public final boolean drawDebug = false;
	private ShapeRenderer shapeRenderer;

	public Button(final TextureAtlas.AtlasRegion tex_0,
			final TextureAtlas.AtlasRegion tex_1, final int sound_1,
			final int sound_2, float startX, float startY, float deltaX0,
			float deltaX1, float deltaY0, float deltaY1, IButton listener) {
		this.listener = listener;
		button_0 = tex_0;
		button_1 = tex_1;
		this.sound_1 = sound_1;
		this.sound_2 = sound_2;
		posX = startX;
		posY = startY;
		deltaX_L = deltaX0;
		deltaX_R = deltaX1;
		deltaY_T = deltaY0;
		deltaY_B = deltaY1;

		// Hit-box size comes from the normal region, else the pressed one; with neither, only the
		// margins form the hit area.
		if (button_0 != null) {
			width = button_0.getRegionWidth();
			height = button_0.getRegionHeight();
		} else if (button_1 != null) {
			width = button_1.getRegionWidth();
			height = button_1.getRegionHeight();
		} else {
			width = 0;
			height = 0;
		}

		// drawDebug is a final false constant, so this renderer is never created.
		if (drawDebug) {
			shapeRenderer = new ShapeRenderer();
		}
	}

	public void setFingerId(int id) {
		fingerId = id;
	}

	public void present(SpriteBatch batch, float deltaTime, Camera camera) {
		// The pressed region is shifted by its atlas offsets and the normal one is not; the origin
		// at the region centre makes scaling grow around the centre.
		if (isState || isStateShow) {
			if (button_1 != null) {
				batch.draw(button_1, posX + button_1.offsetX, posY
						+ button_1.offsetY, button_1.getRegionWidth() * 0.5f,
						button_1.getRegionHeight() * 0.5f,
						button_1.getRegionWidth(), button_1.getRegionHeight(),
						scaleX, scaleY, 0);
			}
		} else {
			if (button_0 != null) {
				batch.draw(button_0, posX, posY, button_0.getRegionWidth() * 0.5f,
						button_0.getRegionHeight() * 0.5f,
						button_0.getRegionWidth(), button_0.getRegionHeight(),
						scaleX, scaleY, 0);
			}
		}
	}

	public void presentFlipHorizontal(SpriteBatch batch, float deltaTime,
			Camera camera) {
		// Negating scaleX mirrors the region around its centre; both regions here use their atlas
		// offsets.
		if (isState || isStateShow) {
			if (button_1 != null) {
				batch.draw(button_1, posX + button_1.offsetX, posY
						+ button_1.offsetY, button_1.getRegionWidth() * 0.5f,
						button_1.getRegionHeight() * 0.5f,
						button_1.getRegionWidth(), button_1.getRegionHeight(),
						-scaleX, scaleY, 0);
			}
		} else {
			if (button_0 != null) {
				batch.draw(button_0, posX + button_0.offsetX, posY
						+ button_0.offsetY, button_0.getRegionWidth() * 0.5f,
						button_0.getRegionHeight() * 0.5f,
						button_0.getRegionWidth(), button_0.getRegionHeight(),
						-scaleX, scaleY, 0);
			}
		}
	}

	@Override
	public boolean touchDown(int tx, int ty, int pointer, int button) {
		boolean handled = true;
		int This_x = GameRenderer.getScreenX(tx);
		int This_y = GameRenderer.getScreenY(ty);
		int This_id = pointer;
		// The press is taken only when no pointer owns the button. Returning true lets an
		// InputMultiplexer stop passing the event on.
		if (contains(This_x, This_y) && lastFingerId == -1) {
			isState = true;
			lastFingerId = This_id;
			if (sound_1 != -1) {
				SoundManager.SoundFile.play(sound_1);
			}
			listener.onTouchDown();
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public boolean touchDragged(int tx, int ty, int pointer) {
		int This_x = GameRenderer.getScreenX(tx);
		int This_y = GameRenderer.getScreenY(ty);
		int This_id = pointer;

		// Owner moving inside reports a move; a free button is taken by a finger dragging in
		// unless it is fingerId; the owner leaving releases it through offState.
		if (contains(This_x, This_y) && lastFingerId == This_id) {
			listener.onTouchMoved();
		} else if (contains(This_x, This_y) && lastFingerId == -1 && This_id != fingerId) {
			isState = true;
			lastFingerId = This_id;
			if (sound_1 != -1) {
				SoundManager.SoundFile.play(sound_1);
			}
			listener.onTouchMoved();
		} else if (!contains(This_x, This_y) && lastFingerId == This_id) {
			isState = false;
			lastFingerId = -1;
			listener.offState();
		}

		// Always false, so later processors still receive every drag.
		return false;
	}

	@Override
	public boolean touchUp(int tx, int ty, int pointer, int button) {
		boolean handled = false;
		int This_x = GameRenderer.getScreenX(tx);
		int This_y = GameRenderer.getScreenY(ty);
		int This_id = pointer;

		// Only the owning finger lifting inside counts as a click; sound_2 and onTouchUp follow.
		// Lifting it outside releases the button as a drag out of it does.
		if (contains(This_x, This_y) && lastFingerId == This_id) {
			isState = false;
			lastFingerId = -1;
			if (sound_2 != -1) {
				SoundManager.SoundFile.play(sound_2);
			}
			listener.onTouchUp();
			handled = true;
		} else if (lastFingerId == This_id) {
			isState = false;
			lastFingerId = -1;
			listener.offState();
		}
		return handled;
	}

	public boolean contains(int x, int y) {
		// With posX 100, width 50, deltaX_L 10 and deltaX_R 5, x from 90 to 155 hits; scaleX and
		// scaleY do not change the box.
		return x >= posX - deltaX_L && x <= posX + deltaX_R + width
				&& y >= posY - deltaY_B && y <= posY + deltaY_T + height;
	}

	public void setState(boolean state) {
		isState = state;
	}

	public boolean getState() {
		return isState;
	}

	public void setStateShow(boolean state) {
		isStateShow = state;
	}

	public boolean getStateShow() {
		return isStateShow;
	}

	public void setPosition(float x, float y) {
		posX = x;
		posY = y;
	}

	public void setPositionX(float x) {
		posX = x;
	}

	public void setPositionY(float y) {
		posY = y;
	}

	public void presentFlipVertical(SpriteBatch batch, float deltaTime,
			OrthographicCamera camera) {
		if (isState || isStateShow) {
			if (button_1 != null) {
				// Mirrors along x with fixed scales -1 and 1, ignoring scaleX and scaleY; the
				// integer halving rounds odd sizes down.
				batch.draw(button_1, posX + button_1.offsetX, posY,
						button_1.getRegionWidth() / 2,
						button_1.getRegionHeight() / 2,
						button_1.getRegionWidth(), button_1.getRegionHeight(),
						-1, 1, 0);

			}
		} else {
			if (button_0 != null) {
				batch.draw(button_0, posX, posY, button_0.getRegionWidth() / 2,
						button_0.getRegionHeight() / 2,
						button_0.getRegionWidth(), button_0.getRegionHeight(),
						-1, 1, 0);
			}
		}
	}
	
	/**
	 * Scale affects drawing only; contains keeps the unscaled width and height.
	 */
	public void setScale(float scaleButton){
		scaleX = scaleButton;
		scaleY = scaleButton;
	}
	public void setScaleY(float scaleY){
		this.scaleY = scaleY;
	}
	public void setScaleX(float scaleX){
		this.scaleX = scaleX;
	}
	public void setY(float positionY){
		posY = positionY;
	}
	
	public void presentScaleYUp(SpriteBatch batch, float deltaTime,
			OrthographicCamera camera) {
		if (isState || isStateShow) {
			if (button_1 != null) {
				// Origin at the top centre, so scaleY grows or shrinks the region while its top
				// edge stays in place.
				batch.draw(button_1, posX +  button_1.offsetX, posY,
						button_1.getRegionWidth() *0.5f,
						button_1.getRegionHeight(), button_1.getRegionWidth(),
						button_1.getRegionHeight(), scaleX, scaleY, 0);

			}
		} else {
			if (button_0 != null) {
				batch.draw(button_0, posX, posY,  button_0.getRegionWidth()*0.5f,
						button_0.getRegionHeight(),
						button_0.getRegionWidth(), button_0.getRegionHeight(),
						scaleX, scaleY, 0);
			}
		}
	}

	public void presentWhithDelta(SpriteBatch batch, float deltaTime,
			OrthographicCamera camera, float deltaYCamera) {
		if (isState || isStateShow) {
			if (button_1 != null) {
				// deltaYCamera moves only the drawing; contains still tests against posY.
				batch.draw(button_1, posX + button_1.offsetX, posY
						+ button_1.offsetY + deltaYCamera,
						button_1.getRegionWidth() * 0.5f,
						button_1.getRegionHeight() * 0.5f,
						button_1.getRegionWidth(), button_1.getRegionHeight(),
						scaleX, scaleY, 0);

			}
		} else {
			if (button_0 != null) {
				batch.draw(button_0, posX, posY + deltaYCamera,
						button_0.getRegionWidth() * 0.5f,
						button_0.getRegionHeight()* 0.5f,
						button_0.getRegionWidth(), button_0.getRegionHeight(),
						scaleX, scaleY, 0);
			}
		}
	}

}
