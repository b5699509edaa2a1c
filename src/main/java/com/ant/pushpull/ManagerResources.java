/*
 * Shows an animated wait label while the libGDX AssetManager reloads assets after the app resumes.
 * The static pause and resume flags are shared with GameRenderer, which sets them and calls
 * startRestoring every frame while resume is true. creatManager must run before prepareRestore or
 * startRestoring, since both use its label.
 */
package com.ant.pushpull;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ManagerResources {
	public static boolean pause, resume;

	private transient AssetManager manager;
	private SpriteBatch batch;

	private String[] points = {"", ".", "..", "..."};

	private float countP = 0;
	private Label textWait;

	public interface RestoringFinished {
		void restoreCompleted();
	}

	private final transient GameRenderer gr;

	public ManagerResources(GameRenderer pApp) {
		this.gr = pApp;
	}

	public void creatManager(Resources mResources) {
		// Registering the manager makes managed textures reload through it after the graphics
		// context is lost.
		Texture.setAssetManager(mResources.getManager());

		manager = mResources.getManager();
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);

		Label.LabelStyle style = new Label.LabelStyle(gr.getFont(0), new Color(0.1f, 0.1f, 0.1f, 1f));
		textWait = new Label("", style);
		textWait.setPosition(475, 305);
		textWait.setAlignment(Align.left, Align.center);
		textWait.setText(Language.GR_WAIT + points[(int) countP]);
	}

	public void prepareRestore() {
		countP = 0;
		textWait.setText(Language.GR_WAIT + points[(int) countP]);
	}

	public void startRestoring(float deltatime, RestoringFinished pRestoreFinished) {

		// Each update call loads a step and returns true once all queued assets are loaded; only
		// then does the callback run.
		if (!manager.update()) {

			batch.begin();

			// animate the wait dots
			countP = (countP + 3 * deltatime) % points.length;
			textWait.setText(Language.GR_WAIT + points[(int) countP]);
			textWait.draw(batch, 1f);

			batch.end();

		} else {
			pRestoreFinished.restoreCompleted();
		}
	}
}
