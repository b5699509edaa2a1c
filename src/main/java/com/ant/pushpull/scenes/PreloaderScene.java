/*
 * Shows a full-screen logo while the game's remaining assets load in the background, then plays a
 * closing gate animation and switches to the menu. The constructor loads the logo and one music
 * track right away and starts that track looping. Update waits ten calls before starting the
 * background load, then polls the asset manager. When loading finishes it creates the gate, whose
 * end callback calls setScene. Present draws the frame and then calls update itself.
 */
package com.ant.pushpull.scenes;

import com.ant.pushpull.Data;
import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.Resources;
import com.ant.pushpull.Scene;
import com.ant.pushpull.SoundManager;
import com.ant.pushpull.interfaces.IAnimationEndListener;
import com.ant.pushpull.objects.Gate;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PreloaderScene extends Scene
{
	private GameRenderer gr;
	private Resources res;
	private SpriteBatch batch;
	private Texture logo;
	private float updateCount;
	private boolean startLoad, isLoadet;
	private Gate gate;
	
	public PreloaderScene(GameRenderer gameRenderer)
	{
		super(gameRenderer);
		gr = gameRenderer;
		res = gr.getResources();
		
		
		batch = new SpriteBatch();
		batch.setProjectionMatrix(gr.getCamera().combined);
		
		res.getManager().load("gfx/logo.png", Texture.class, res.getTextureParameter());	
		res.getManager().load("sounds/fon_music_" + Data.numMusic + ".ogg", Music.class);	

		// Do loading
		res.getManager().finishLoading();
		logo = res.getManager().get("gfx/logo.png", Texture.class);		
		
		// Start the music
		SoundManager.initMusic(SoundManager.NUMBER_MUSIC_FILE);
		// Data.numMusic picks both the file name and the slot in MUSIC_GAME, so the two must stay
		// in step.
		SoundManager.addMusic(res.getManager().get("sounds/fon_music_" + Data.numMusic + ".ogg", Music.class), SoundManager.MUSIC_GAME[Data.numMusic]);		
		SoundManager.MusicFile.setLooping(SoundManager.MUSIC_GAME[Data.numMusic], true);
		SoundManager.MusicFile.play(SoundManager.MUSIC_GAME[Data.numMusic]);
		SoundManager.MusicFile.setVolume(SoundManager.MUSIC_GAME[Data.numMusic], 0.2f);
		
		updateCount = 0;		
		startLoad = false;
		isLoadet = false;
	}

	@Override
	public void update(float deltaTime)
	{	
		
		// The counter stops at 10, so the equality test below can match on later calls too;
		// startLoad is what limits res.load() to one call.
		if(updateCount < 10)updateCount ++;
		
		if(!startLoad && updateCount == 10)
		{
			startLoad = true;
			res.load();
		}
		
		// Once all resources are loaded, close the gate and move on
		if(startLoad && res.getManager().update() && !isLoadet)
		{
			res.loadCompleted();		
			isLoadet = true;
			
			gate = new Gate(gr);			
			gate.setClose(new IAnimationEndListener()
			{				
				@Override
				public void OnEndAnimation()
				{
					// Go to menu scene
					setScene(0);					
				}
			});
		}
		
		
		
	}

	@Override
	public void present(float deltaTime)
	{
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		batch.begin();
		batch.draw(logo, 0, 0, 1024, 600);
		// gate stays null until loading completes, which is why isLoadet guards this call.
		if(isLoadet)gate.present(batch, deltaTime);
		batch.end();
		
		update(deltaTime);
	}

	@Override
	public void pause() { }

	@Override
	public void resume() { }

	@Override
	public void dispose()
	{
		res.getManager().unload("gfx/logo.png");
		// dispose runs in the gate's callback while the batch still draws this frame, so the
		// batch is freed before the next one.
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				batch.dispose();
			}
		});
	}

	@Override
	public void pluginMessage(String message, String data)
	{		
	}

	@Override
	public void restoreCompleted()
	{	
	}

	@Override
	public Scene setScene(int newScene)
	{
		// Any value other than 0 leaves startingScene null, so no scene change happens and null is
		// returned.
		Scene startingScene = null;
		
		switch (newScene)
		{
			case 0:
				startingScene = new Menu(gr); // Go to the menu
				break;
		}
		
		if(startingScene != null) gr.setScene(startingScene);
		
		return startingScene;
	}
}
