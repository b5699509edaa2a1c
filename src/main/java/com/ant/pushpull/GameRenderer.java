/*
 * Runs the libGDX application. create builds the language strings, data, a 1024x600 camera, fonts,
 * the asset restorer and the first scene. render clears the screen and then draws either the
 * current scene or, after a pause, the restoring screen. pause and resume drive the static flags
 * in ManagerResources. The scene gets restoreCompleted only once the asset reload has finished and
 * the platform has reported window focus through globalMessage, in whichever order these two
 * arrive.
 */
package com.ant.pushpull;

import com.ant.pushpull.interfaces.IBilling;
import com.ant.pushpull.scenes.PreloaderScene;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GameRenderer implements ApplicationListener, IGlobalResolver {

	/**
	 * Virtual screen size in world units; the camera and the touch conversions map everything into
	 * this 1024 by 600 space.
	 */
	public static final int WIN_WIDTH_CONST = 1024;
	public static final int WIN_HEIGHT_CONST = 600;

	private Scene scene;

	public IActionResolver actionResolver;
	public IAdsResolver adsResolver;
	public IBilling billingResolver;
	public BillingManager mBillingManager;

	protected Resources mResources;
	protected Data mData;
	protected Language mLanguage;
	protected OrthographicCamera mCamera;
	private BitmapFont[] mFonts;

	private SpriteBatch batch;
	private float DeltaTime;

	private final transient ManagerResources mManagerResources;
	private ManagerResources.RestoringFinished pRestoringFinished;
	/**
	 * These two flags form a handshake: whichever comes second, focus regained or restore
	 * finished, calls scene.restoreCompleted and clears isRestoringFinished.
	 */
	private boolean isWindowFocusChanged = false;
	private boolean isRestoringFinished = false;

	GameRenderer(IActionResolver actionResolver, IAdsResolver adsResolver, IBilling billingResolver) {
		this.actionResolver = actionResolver;
		this.adsResolver = adsResolver;
		this.mManagerResources = new ManagerResources(this);
		this.billingResolver = billingResolver;
	}

	@Override
	public void create() {
		mResources = new Resources();
		// Must run before creatManager, which reads Language.GR_WAIT for its wait label.
		mLanguage = new Language(actionResolver.getLanguage());
		mData = new Data();	

		mCamera = new OrthographicCamera(WIN_WIDTH_CONST, WIN_HEIGHT_CONST);
		// Centering the camera puts the world origin at the bottom-left, so visible x runs 0..1024
		// and y runs 0..600.
		mCamera.position.set(WIN_WIDTH_CONST / 2f, WIN_HEIGHT_CONST / 2f, 0);
		mCamera.update();

		mFonts = new BitmapFont[Data.FONTS_COUNT]; 

		FontGenerator FG = new FontGenerator(Gdx.files.internal("fonts/comic.ttf"));
		FontGenerator.FreeTypeBitmapFontData nFonts;
		// Builds one font per entry of Data.FONTS_SIZE, all from the same TTF and character set;
		// getFont indexes this array.
		for(int i = 0; i < Data.FONTS_COUNT; i++) {
			nFonts = FG.generateData(Data.FONTS_SIZE[i], "\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0418\u0419\u041A\u041B\u041C\u041D\u041E\u041F\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042A\u042B\u042C\u042D\u042E\u042F\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0438\u0439\u043A\u043B\u043C\u043D\u043E\u043F\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044A\u044B\u044C\u044D\u044E\u044FABCDEFGHIJKLMNOPQRSTUVWXYZ\u00C4\u00D6\u00DC\u00DFabcdefghijklmnopqrstuvwxyz\u00E4\u00F6\u00FC1234567890\"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*\u2014", false);
			mFonts[i] = new BitmapFont(nFonts, nFonts.getTextureRegion(), false);
		}
		FG.dispose();
		
		// Needs the camera and font 0 created above, since ManagerResources uses both.
		mManagerResources.creatManager(mResources);

		batch = new SpriteBatch();
		batch.setProjectionMatrix(mCamera.combined);
		
		mBillingManager = new BillingManager(this);
		actionResolver.setBillingManager(mBillingManager);
		
		scene = new PreloaderScene(this); 

		actionResolver.setGlobal(this);
	}

	@Override
	public void pause() {
		scene.pause();

		mData.saveData();

		// Blocks until queued asset loads finish before the static pause flag is set, so resume
		// starts from a settled manager.
		mResources.getManager().finishLoading();
		ManagerResources.pause = true;
	}

	@Override
	public void resume() {
		scene.resume();

		// Only a prior pause starts a restore; setting resume makes render show the wait screen
		// instead of the scene until the callback clears both flags.
		if (ManagerResources.pause) {
			ManagerResources.resume = true;
			mManagerResources.prepareRestore();
			pRestoringFinished = new ManagerResources.RestoringFinished() {

				@Override
				public void restoreCompleted() {
					ManagerResources.resume = false;
					ManagerResources.pause = false;

					isRestoringFinished = true;

					if (isWindowFocusChanged) {
						scene.restoreCompleted();
						isRestoringFinished = false;
					}
				}
			};

		}

	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		ScreenManager.setViewport();

		DeltaTime = Gdx.graphics.getDeltaTime();
		// A frame longer than 0.1 s, such as a stall, is replaced by about one 60 fps frame, so
		// animations do not jump.
		if(DeltaTime > 0.1f) {
			DeltaTime = 0.017f;	
		}

		if (ManagerResources.resume) {
			// The callback is passed every frame; it fires once the asset manager reports that all
			// loads are done.
			mManagerResources.startRestoring(DeltaTime, pRestoringFinished);
		} else {
			drawMaxBg();
			scene.present(DeltaTime);	
		}
	}

	private void drawMaxBg() {
		batch.begin();
		ScreenManager.beginMaxBg(mCamera, batch);
		ScreenManager.endMaxBg(mCamera, batch);
		batch.end();
	}

	@Override
	public void resize(int width, int height) {
		ScreenManager.resize(width, height);
	}

	public static int getScreenX(int touchX) {
		// Maps a touch x inside the viewport onto 0..1024 with integer math; e.g. svX 0, svW 2048
		// and touch 1024 give 512.
		return (touchX - ScreenManager.svX) * WIN_WIDTH_CONST / ScreenManager.svW;
	}

	public static int getScreenY(int touchY) {
		// Also flips y, because touch y grows downward: with svY 0 and svH 1200, touch 0 gives 600
		// and touch 1200 gives 0.
		return WIN_HEIGHT_CONST - ((touchY - ScreenManager.svY) * WIN_HEIGHT_CONST) / ScreenManager.svH;
	}

	@Override
	public void dispose() {
		scene.dispose();
		batch.dispose();
		// Fonts are freed through the textures of their regions.
		for (int i = 0; i < mFonts.length; i++) {
			mFonts[i].getRegion().getTexture().dispose();
		}
	}

	public void setScene(Scene pScene) {
		// The old scene is disposed before the swap, so callers must not use it afterwards.
		scene.dispose();		
		scene = pScene;
	}

	public Scene getScene() {
		return scene;
	}

	public OrthographicCamera getCamera() {
		return mCamera;
	}

	public Resources getResources() {
		return mResources;
	}

	public Data getData() {
		return mData;
	}

	public BitmapFont getFont (int i) {
		return mFonts[i];
	}

	@Override
	public void onDestroy() {
		SoundManager.disposeMusic();
		SoundManager.disposeSound();
	}

	@Override
	public void globalMessage(String msg) {
		// "true" means focus was regained; if the restore has already completed, the deferred
		// restoreCompleted is delivered now.
		if (msg.equals("true")) {
			isWindowFocusChanged = true;

			if (isRestoringFinished) {
				scene.restoreCompleted();

				isRestoringFinished = false;
			}
		} else if (msg.equals("false")) {
			isWindowFocusChanged = false;
		}
	}
}
