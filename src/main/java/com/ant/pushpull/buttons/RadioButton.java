package com.ant.pushpull.buttons;

import com.ant.pushpull.interfaces.IButton;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * A Button with an on/off state: the first pair of textures shows "on", the second "off". Each
 * click (press and release on the button) flips the state.
 */
public class RadioButton extends Button {

	private TextureAtlas.AtlasRegion[] on, off;
	private boolean isOn;

	public RadioButton(final TextureAtlas.AtlasRegion texOn_0,
			final TextureAtlas.AtlasRegion texOn_1,
			final TextureAtlas.AtlasRegion texOff_0,
			final TextureAtlas.AtlasRegion texOff_1, final int sound_1,
			final int sound_2, float startX, float startY, float deltaX0,
			float deltaX1, float deltaY0, float deltaY1, boolean state,
			IButton listener) {
		super(texOn_0, texOn_1, sound_1, sound_2, startX, startY, deltaX0,
				deltaX1, deltaY0, deltaY1, listener);
		on = new TextureAtlas.AtlasRegion[] { texOn_0, texOn_1 };
		off = new TextureAtlas.AtlasRegion[] { texOff_0, texOff_1 };
		isOn = state;
	}

	@Override
	public boolean touchUp(int tx, int ty, int pointer, int button) {
		boolean click = super.touchUp(tx, ty, pointer, button);
		if (click) {
			isOn = !isOn;
		}
		return click;
	}

	/**
	 * The origin sits at the bottom centre, so changing scaleY keeps the bottom edge fixed.
	 */
	public void presentScaleYDown(SpriteBatch batch, float deltaTime,
			OrthographicCamera camera) {
		TextureAtlas.AtlasRegion[] pair = isOn ? on : off;
		if (getState() || getStateShow()) {
			batch.draw(pair[1], posX + pair[1].offsetX, posY,
					pair[1].getRegionWidth() * 0.5f, 0,
					pair[1].getRegionWidth(), pair[1].getRegionHeight(),
					scaleX, scaleY, 0);
		} else {
			batch.draw(pair[0], posX, posY, pair[0].getRegionWidth() * 0.5f, 0,
					pair[0].getRegionWidth(), pair[0].getRegionHeight(),
					scaleX, scaleY, 0);
		}
	}
}
