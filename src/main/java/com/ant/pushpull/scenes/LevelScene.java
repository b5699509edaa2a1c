/*
 * Level-selection screen that lays out every level as a plate on horizontally paged screens of
 * ten, shows totals for time, meters and stars with a short random-number odometer effect, and
 * offers a sliding row of hero plates plus two purchase popups. The constructor precomputes all
 * rectangles, labels and numbers from Data once. Each frame, present calls update to advance the
 * paging, slider, hero-row and odometer animations, then draws everything in one batch pass. Touch
 * handlers hit-test against the same rectangles and set shared flags (pageLeft, pageRight,
 * noAdsPopup, collectStar, newGame) that update and the popup painters read. Leaving the screen
 * goes through the gate's close animation, whose callback calls setScene.
 */
package com.ant.pushpull.scenes;

import com.ant.pushpull.BillingData;
import com.ant.pushpull.Data;
import com.ant.pushpull.GameRenderer;
import com.ant.pushpull.Numeric;
import com.ant.pushpull.Resources;
import com.ant.pushpull.Scene;
import com.ant.pushpull.SoundManager;
import com.ant.pushpull.buttons.Button;
import com.ant.pushpull.interfaces.IAnimationEndListener;
import com.ant.pushpull.interfaces.IButton;
import com.ant.pushpull.objects.Gate;
import com.ant.pushpull.objects.Levels;
import com.ant.pushpull.objects.PlayerImage;
import com.ant.pushpull.objects.StringText;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

public class LevelScene extends Scene implements InputProcessor {
	/**
	 * Set to true by the constructor; nothing in this class sets it back.
	 */
	static public boolean levelScene;
	
	private SpriteBatch batch;
	private InputMultiplexer inputMultiplexer;
	private Resources res;
	private GameRenderer gr;
	
	private final int deltaXLevels = 6; // отступ между уровнями
	private final int widthLabelMeters = 40; // длина надписи метража
	private final int yStartLevel = 285; //начальная ордината уровней
	private final int deltaXMeters = 99; // отступ метража от уровня
	private final int deltaXTime = 40; //отступ времени от уровня
	private final int deltaYMetersAndTime = 134; // высота надписи и таймера
	
	private final int speedScalePoint = 10; //скорость обратного маштабирования точки на линии 
	
	private final int countLevels = 5; //колличество уровней в строке
	private final int yLine = 485; //координата Y линии
	private final int speedChangePage = 2; //скорость листания страниц
	private final int xStartRealBuyPopup = -900;
	private final int speedXRealBuyPopup = 3000; 
	private final int xCloseRealBuyPopup = 390;
	private final int yCloseRealBuyPopup = 245;
	private final int xRealBuyHint = 290;
	private final int yRealBuyHint = 363;
	private final int deltaXPlayer = 10;
	private final int xTotalTime = 289; 
	private final int xTotalMeters = 610;
	private final int xTotalStars = 449;
	private final int yTotalTimeAndMeters = 539;
	private final int widthTotalTime = 125;
	private final int speedPlateHero = 300; //скорость выезда плашки с героями
	private final float minScalePoint = 0.4f; // минимальный маштаб точки на линии
	private final float coefScaleFont = 0.65f; // коэфициент масштаба надписи метров и времени на уровне
	private final float coefTotalMeters = 1; // коэфициент количества метров
	private final float scalePlayer = 0.8f; // масштаб героев
	
		
	/**
	 * Parallel lists indexed by level: rectLevelList, labelMetersList and labelTimeList each get
	 * Data.countAllLevel entries in level order, and changePositionLevels walks them together.
	 */
	private ArrayList<Rectangle> rectLevelList = new ArrayList<Rectangle>();//массив уровней
	private ArrayList<Rectangle> rectPointOfLineList = new ArrayList<Rectangle>();//массив точек на линии
	private ArrayList<Rectangle> rectPlateHeroList = new ArrayList<Rectangle>();//массив плашек героев
	private ArrayList<Label> labelMetersList = new ArrayList<Label>();//массив надписей метров
	private ArrayList<Label> labelTimeList = new ArrayList<Label>();//массив надписей времени
	/**
	 * Holds number sprites only for unlocked levels (Data.maxNumberLevel entries), so its indices
	 * match rectLevelList only below that count.
	 */
	private ArrayList<Numeric> numLevelList; //массив цифр
	private Numeric numLevel;
	private Rectangle rectLevel; //итератор прямоугольников уровней
	private Rectangle rectPointOfLine; //итератор прямоугольников точек на линии
	private Rectangle rectPlateHero; //итератор плашек героев
	private Label labelMeters; //итератор надписей метров
	private Label labelTime; //итератор надписей времени
	private int widthLevel; //ширина лэвла
	private float xStartLevel; //начальный отступ для центрирования набора уровней
	private int xLine; 
	private int countPage; //колличество страниц
	private float deltaXLine; // отступ между точками на линии
	/**
	 * Slider offset in pixels from the first page dot; at rest it equals numPage*deltaXLine, and
	 * while paging it animates toward that value.
	 */
	private float DeltaXLine; // смещение ползунка по линии
	/**
	 * Number of pages crossed in one jump; it multiplies the paging speed so a multi-page jump
	 * lasts as long as a single-page one.
	 */
	private int coefSpeedLinePoint = 1; // коэфициет скорости для перехода через несколько страниц
	private float scalePoint = 1; // масштаб ползунка
	/**
	 * Horizontal scroll of all level plates; page p starts at p*1024, so each plate is placed at
	 * its page origin minus this value.
	 */
	private float DeltaXLevel; // смещение уровней при листании страниц
	private float DeltaXClose; // отступ замка на плашке уровня по X
	private float DeltaYClose; // отступ замка на плашке уровня по Y
	private boolean pageRight; // листаем на предыдущую страницу
	private boolean pageLeft; // листаем на следующую страницу
	
	/**
	 * Set on the back button's touch-down and cleared on its touch-up or offState, so the back
	 * action runs only for a press that began on the button.
	 */
	private boolean und; // нажата кнопка назад
	
	private float touchDownX; // отслеживаем координаты нажатия
	private float touchDownY;//
	private float touchUpX;//
	private float touchUpY;//
	/**
	 * Reset to touchDownX on every touchDown, so a tap without dragging gives a drag distance of
	 * zero in touchUp's swipe test.
	 */
	private float touchDraggedX;//
	private float touchDraggedY;//
	
	private float alphaLevel =1;
	/**
	 * Font scale that makes labelOpenAllHeroes fit 380 px; press feedback multiplies this value
	 * rather than 1.
	 */
	private float startScaleOpenAllHeroes=1;
	private boolean noAdsPopup; //включаем меню покупок
	private boolean collectStar; //включаем меню разблокировки героев
	/**
	 * Once true, touchUp ignores every further touch, so no second level can be picked while the
	 * gate closes.
	 */
	private boolean newGame; // уровень выбран, запускается игра
	/**
	 * 1 means a popup is showing or sliding in; any value at or below 0.99 starts the fade-out in
	 * the popup painters, which count it down below zero and then reset it to 1.
	 */
	private float alphaRealBuyPopup = 1;
	/**
	 * Horizontal offset of the popup: xStartRealBuyPopup means hidden, 0 means fully in place.
	 */
	private float xRealBuyPopup;
	/**
	 * Alpha of the full-screen black layer behind a popup; it rises to 1 on open and follows
	 * alphaRealBuyPopup on close.
	 */
	private float scaleAlphaBlack;
	/**
	 * Vertical shift of the popup's action button and of its hit box: 0 for the no-ads popup, -60
	 * for the hero popup.
	 */
	private int deltaYButtonOpenAllHero;
	/**
	 * Pressed-state scale of the popup action button, shared by both popups: 0.9 while a finger is
	 * on it, 1 otherwise.
	 */
	private float scalePopupNoAds = 1;
	
	private int hour; //общее игровое время
	private int min;
	private int sec;
	private int totalTime;
	private int totalMeters;
	private int countStars;
	/**
	 * Countdown for the odometer effect; -10 marks that the real values have already been
	 * restored, so update's restore branch runs once per countdown.
	 */
	private float timeWhileMetersAndSeconds = 1.2f; //время отображения рандомных метров и секунд
	/**
	 * These flags pick which totals labels spin during the countdown; all start true, and a tap on
	 * the totals plate turns on only one of them again.
	 */
	private boolean labelTotalTimeGo = true;
	private boolean labelTotalStarsGo = true;
	private boolean labelTotalMetersGo = true;
	
	private String zeroMin;
	private String zeroSec;
	
	private float yPlate;
	/**
	 * Y of the whole hero plate row as drawn; it animates from -300 up to 0, while the hit
	 * rectangles keep Y 0.
	 */
	private float yPlateHero;
	private int xPlate;
	
	private float alphaRandom; // Alpha random styles

	private Label labelNoAds;
	private Label labelCollectStar;
	private Label labelOpenAllHeroes;
	private Label labelTotalTime;
	private Label labelTotalMeters;
	private Label labelTotalStars;
	
	private PlayerImage playerImage;
	private int xStartPlayer;
	private float deltaYPlateHero;
	private boolean locked; // герой заблокирован
	private float alphaPlayer;

	private StringText stringText;
	
	
	private Color color;
	private Button butNoADS;
	private Button butBack;
	private Gate gate;
	private Levels level;
	
	
	
	/**
	 * Builds the whole screen once: loads textures, hooks up input, computes totals and layout
	 * from Data, then creates the buttons and makes sure a game track is playing.
	 * Data.maxNumberLevel must not exceed Data.countAllLevel, because numbers are placed from
	 * rectLevelList up to that count.
	 */
	public LevelScene(final GameRenderer gameRenderer){
		super(gameRenderer);
		gr = gameRenderer;
		res = gr.getResources();
		res.loadLevelScene();
		
		batch = new SpriteBatch();
		// The scene is the first processor in the multiplexer and the buttons are added after it
		// in createButton; because every handler here returns false, each event also reaches the
		// buttons.
		batch.setProjectionMatrix(gr.getCamera().combined);
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(inputMultiplexer);
		// Catching the back key lets keyDown handle Keys.BACK instead of the system.
		Gdx.input.setCatchBackKey(true);
		
		gate = new Gate(gr);
	    gate.setOpen();

	    level = new Levels();
	    levelScene = true; 
	    playerImage = new PlayerImage();
	    
	    widthLevel = res.texLevelPlate.getRegionWidth(); //ширина лэвла
	    xRealBuyPopup = xStartRealBuyPopup;
	    
	    totalTime = (int)Data.timeTotalGame; // общее игровое время
		totalMeters = (int)(Data.totalMeters*coefTotalMeters); // всего метров
		
		// With no extra style unlocked, the random-hero plate is dimmed to 0.2 alpha, and touchUp
		// ignores taps on it in that case.
		if(Data.maxNumberStyle>0)alphaRandom = 1; // если есть доступные стили - раскрашиваем кнопу random!
		else alphaRandom = 0.2f;
		
		// Splits total seconds: 3725 gives hour 1, min (3725-3600)/60 = 2 and sec 5, later shown
		// as 1:02:05 through the zero pads.
		hour = totalTime/3600;
		min = (totalTime-(hour*3600))/60;
		sec = totalTime-(hour*3600)-(min*60);
		if (min>9) {zeroMin="";
		} else {zeroMin="0";
		}
		if (sec>9) {zeroSec="";
		} else {zeroSec="0";
		}
	    
	    // Plays during the random-number countdown; update stops it when the countdown ends.
	    SoundManager.SoundFile.play(SoundManager.SOUND_ODOMETR);

	    
		// Layout assumes a fixed 1024x600 virtual screen, and the page line is centered
		// horizontally.
		xLine = (int) ((1024 - res.texLine.getRegionWidth()) *.5f); // определяем отступ  линии
	    // Centers a row of five plates with 6 px gaps by splitting the free width equally between
	    // both sides.
	    xStartLevel = (1024 - widthLevel * countLevels - deltaXLevels * (countLevels-1)) *.5f; // определяем отступ для центрирования набора уровней  
	    
	    countPage = 10;
	    // Integer division: the line is split into countPage+1 equal gaps, so the ten dots sit one
	    // to ten gaps from its left end; a 550 px line gives 50 px steps.
	    deltaXLine = res.texLine.getRegionWidth()/(countPage+1); // отступ между точками!
	    // Ten levels per page: level 23 gives 22*0.1 = 2.2, truncated to page 2.
	    Data.numPage = (int)((Data.numLevel-1)*0.1f); // текущая страница
	    DeltaXLine = deltaXLine*Data.numPage; //смещение ползунка
	    
	    xPlate = (int) ((1024 - res.texTotalPlate.getRegionWidth()) * .5f) + 2;
	    yPlate = 600 - res.texTotalPlate.getRegionHeight();
	    
	    // Centers the widths of eight hero plates within 954 px.
	    xStartPlayer = (int) ((954 - res.texPlateHero[0].getRegionWidth()* 8) * .5f);// начальная координата плашек героев
	    
	    // Starts already scrolled to the current page, so it appears without an animation.
	    DeltaXLevel = Data.numPage*1024; // смещение уровней до текущей страницы
	    // These offsets center the lock icon on a level plate, with the vertical one raised by 11
	    // px.
	    DeltaXClose =  (res.texLevelPlate.getRegionWidth()-res.texLocked[0].getRegionWidth())*.5f;
	    DeltaYClose =  (res.texLevelPlate.getRegionHeight()-res.texLocked[0].getRegionHeight())*.5f + 11;
	    
	    Label.LabelStyle labelStyle = new Label.LabelStyle(gr.getFont(0), new Color(55/255f, 48/255f, 71/255f, 1));
		// For level index i: column i%5, row (i/5)%2 (row 1 sits lower by plate height plus gap),
		// and page i/10 shifted 1024 per page. For i=13 that gives column 3, row 0 and page 1, so
		// X = xStartLevel + 3*(widthLevel+6) + 1024 - DeltaXLevel and Y = 285.
		for(int i=0;i<Data.countAllLevel;i++){
			//прямоугольники
		    rectLevel = new Rectangle(
		    		xStartLevel + (i % countLevels) *(widthLevel+deltaXLevels) + (i/10) * 1024 - DeltaXLevel,
		    		yStartLevel - (i/countLevels % 2) * (res.texLevelPlate.getRegionHeight()+deltaXLevels), 
		    		widthLevel, 
		    		res.texLevelPlate.getRegionHeight()); 
		    rectLevelList.add(rectLevel);
		     
		     // A recorded time above zero means the level has results; otherwise both labels show
		     // a dash.
		     if (Data.COUNT_LEVEL_TIME_LIST.get(i)>0) {
		    	 labelMeters = new Label(""+Data.COUNT_LEVEL_METERS_LIST.get(i), labelStyle);
			     labelTime = new Label(""+Data.COUNT_LEVEL_TIME_LIST.get(i), labelStyle);
			     
		    } else {
		    	labelMeters = new Label(" —", labelStyle);
			    labelTime = new Label(" —", labelStyle);
		    }
		    // Fits the text into 40 px: it shrinks to 40/prefWidth only when that is below the
		    // default 0.65, i.e. prefWidth above about 61.5. A prefWidth of 80 gives 0.5; a
		    // prefWidth of 50 gives 0.8, which is larger, so 0.65 is kept.
		    if((labelMeters.getPrefWidth() > widthLabelMeters) && coefScaleFont > widthLabelMeters/labelMeters.getPrefWidth())		    			   
		   	labelMeters.setFontScale(widthLabelMeters/labelMeters.getPrefWidth());//авторастяжка
		    else labelMeters.setFontScale(coefScaleFont);
		    labelMeters.setWidth(widthLabelMeters);
		   	labelMeters.setWrap(true);
		   	labelMeters.setAlignment(Align.topLeft, Align.left);
		   	
		   	// Labels are placed once here; later scrolling only moves their X in
		   	// changePositionLevels.
		   	labelMeters.setPosition(deltaXMeters+rectLevelList.get(i).getX(), rectLevelList.get(i).getY()+deltaYMetersAndTime);		   	
		    labelMetersList.add(labelMeters);
		    
		    if((labelTime.getPrefWidth() > widthLabelMeters) && coefScaleFont > widthLabelMeters/labelTime.getPrefWidth())		    			   
		    	labelTime.setFontScale(widthLabelMeters/labelTime.getPrefWidth());//авторастяжка
		    else labelTime.setFontScale(coefScaleFont);
		    labelTime.setWidth(widthLabelMeters);
		    labelTime.setWrap(true);
		    labelTime.setAlignment(Align.topLeft, Align.left);
		   	
		    labelTime.setPosition(rectLevelList.get(i).getX()+deltaXTime, rectLevelList.get(i).getY()+deltaYMetersAndTime);
		    labelTimeList.add(labelTime);
		    
		}
		
		// Eight plate rectangles: index 0 is the random-hero plate and index k>0 shows hero style
		// k-1. They are built while yPlateHero is still 0, so their Y stays 0 and touch tests use
		// the row's resting position.
		for(int i=0;i<8;i++){ // переключение скинов
			//прямоугольники
			rectPlateHero = new Rectangle(
					xStartPlayer + (res.texPlateHero[playerImage.getPlayerImage(0)].getRegionWidth()+deltaXPlayer) * i,
		    		yPlateHero,
		    		res.texPlateHero[0].getRegionWidth(), 
		    		res.texPlateHero[0].getRegionHeight());
			
			rectPlateHeroList.add(rectPlateHero);}
		// The row starts below the screen; update slides it up to 0 at 300 px/s, which takes about
		// one second.
		yPlateHero = -300; //инициализируем координату выезжающей плашки
	   
		    Label.LabelStyle labelStyleYellow = new Label.LabelStyle(gr.getFont(0), new Color(255/255f, 164/255f, 0/255f, 1));
			labelTotalMeters = new Label(""+totalMeters, labelStyleYellow);
		    labelTotalMeters.setWidth(widthTotalTime);
		    labelTotalMeters.setWrap(true);
		    labelTotalMeters.setAlignment(Align.top, Align.center);
		    labelTotalMeters.setPosition(xTotalMeters, yTotalTimeAndMeters);
		    
		    // Sums stars only over unlocked levels, also capped by the list size; entries of zero
		    // or below add nothing.
		    for(int i=0; i<(rectLevelList.size()) && i<Data.maxNumberLevel;i++){ // считаем количество набранных звезд
		    	if (Data.COUNT_LEVEL_STAR_LIST.get(i)>0)countStars = countStars + Data.COUNT_LEVEL_STAR_LIST.get(i);
		    }
		    labelTotalStars = new Label(""+countStars, labelStyleYellow);
		    labelTotalStars.setWidth(widthTotalTime);
		    labelTotalStars.setWrap(true);
		    labelTotalStars.setAlignment(Align.top, Align.center);
		    labelTotalStars.setPosition(xTotalStars,yTotalTimeAndMeters-8);
		    

		    labelTotalTime = new Label(hour+":"+zeroMin+min+":"+zeroSec+sec, labelStyleYellow);
		    // Only the total time label is shrunk, to fit 125 px; meters and stars keep scale 1.
		    if((labelTotalTime.getPrefWidth() > widthTotalTime))		    			   
		   	labelTotalTime.setFontScale(widthTotalTime/labelTotalTime.getPrefWidth());//авторастяжка
		    
		    labelTotalTime.setWidth(widthTotalTime);
		    labelTotalTime.setWrap(true);
		    labelTotalTime.setAlignment(Align.top, Align.center);
			labelTotalTime.setPosition(xTotalTime,yTotalTimeAndMeters);
			
			// Popup texts are built only when that popup can open: no-ads when Data.ads is on, and
			// the hero popup while Data.maxNumberStyle differs from Data.maxNumCountStyle.
			if(Data.ads || Data.maxNumberStyle!=Data.maxNumCountStyle){
				stringText = new StringText();
				labelStyle = new Label.LabelStyle(gr.getFont(0), new Color(255/255f, 164/255f, 0/255f, 1));
				
				if(Data.ads){
				labelNoAds = new Label(stringText.getTextNoAdsFor(), labelStyle);
			    labelNoAds.setWidth(440);
			    labelNoAds.setWrap(true);
			    labelNoAds.setAlignment(Align.top, Align.center);
				labelNoAds.setPosition(xRealBuyHint,283);
				}
				
				if(Data.maxNumberStyle!=Data.maxNumCountStyle){
				labelCollectStar = new Label(stringText.getTextCollectStar(), labelStyle);
			    labelCollectStar.setWidth(440);
			    labelCollectStar.setWrap(true);
			    labelCollectStar.setAlignment(Align.top, Align.center);
				labelCollectStar.setPosition(xRealBuyHint,363);
				
				labelOpenAllHeroes = new Label(stringText.getTextOpenAllHeroes(), labelStyle);
				// Stores the fit scale so the touch handlers can shrink relative to it for press
				// feedback and restore it afterwards.
				if(labelOpenAllHeroes.getPrefWidth()> 380){
					startScaleOpenAllHeroes = 380/labelOpenAllHeroes.getPrefWidth();
				labelOpenAllHeroes.setFontScale(380/labelOpenAllHeroes.getPrefWidth());//авторастяжка
				}
				labelOpenAllHeroes.setWidth(380);
				labelOpenAllHeroes.setWrap(true);
				labelOpenAllHeroes.setAlignment(Align.top, Align.center);
				labelOpenAllHeroes.setPosition(320, 223);
			    }
			}

			    // Creates one number per unlocked level, centered horizontally on its plate and 15
			    // px below the plate's middle.
			    numLevelList = new ArrayList<Numeric>();
			for (int i = 0;i<Data.maxNumberLevel;i++)
		{
				numLevel = new Numeric(res.texNumber);
			   numLevel.setNumber(i+1, rectLevelList.get(i).getX()+widthLevel*.5f, rectLevelList.get(i).getY()+(res.texLevelPlate.getRegionHeight()*.5f)-15, 1.1f,Numeric.AnchorMode.CENTER);
		    numLevelList.add(numLevel);
		}
			    
			
		    // Hit areas for the ten page dots: each dot is enlarged by 10 px on every side into a
		    // square, with the width used for both sides.
		    for(int i=0;i<countPage;i++){
		    rectPointOfLine = new Rectangle(
		    		xLine + deltaXLine + i*deltaXLine - (res.texLinePoint[0].getRegionWidth() * .5f) - 10,
		    		yLine - (res.texLinePoint[0].getRegionHeight() * .5f) + res.texLine.getRegionHeight() * .5f - 10,
		    		(res.texLinePoint[0].getRegionWidth()+20), 
		    		res.texLinePoint[0].getRegionWidth()+20);
		    rectPointOfLineList.add(rectPointOfLine);}
	    createButton();
		    // If the current game track has stopped, advances to the next one, wrapping to 0 after
		    // the last, and plays it looping.
		    if(!SoundManager.MusicFile.isPlaying(SoundManager.MUSIC_GAME[Data.numMusic])){
		   		Data.numMusic++;
		   		if(Data.numMusic==SoundManager.NUMBER_MUSIC_FILE)Data.numMusic = 0;
        		SoundManager.MusicFile.setLooping(SoundManager.MUSIC_GAME[Data.numMusic], true);
        		SoundManager.MusicFile.play(SoundManager.MUSIC_GAME[Data.numMusic]);
			    }

		}
	
	/**
	 * Advances all time-based state; present calls it at the start of every frame.
	 */
	@Override
	public void update(float deltaTime) { 
        
		// Odometer phase: while time remains, each enabled totals label shows a new random value
		// from 0 to 99999 every frame.
		if (timeWhileMetersAndSeconds>0) {
			timeWhileMetersAndSeconds = timeWhileMetersAndSeconds - deltaTime;
			int randomValue = (int) (Math.random()* 100000);
			if (labelTotalMetersGo )labelTotalMeters.setText(""+randomValue);							
			if (labelTotalTimeGo) labelTotalTime.setText(""+randomValue);
			if (labelTotalStarsGo) labelTotalStars.setText(""+randomValue);
		}
		else if (timeWhileMetersAndSeconds != -10) {
			timeWhileMetersAndSeconds = -10;
			SoundManager.SoundFile.stop(SoundManager.SOUND_ODOMETR);
			labelTotalTimeGo = false;
			labelTotalStarsGo = false;
			labelTotalMetersGo = false;
			labelTotalMeters.setText(""+totalMeters);
			labelTotalTime.setText(hour+":"+zeroMin+min+":"+zeroSec+sec);
			labelTotalStars.setText(""+countStars);
			
}

			
		// Paging moves 1024*2*coef px per second, so any jump takes about half a second. Once
		// DeltaXLevel passes the target page, it snaps to numPage*1024 and the slider to
		// numPage*deltaXLine. A jump from page 1 to page 4 sets coef 3, moving 6144 px/s over 3072
		// px.
		if (pageLeft){
			DeltaXLevel=DeltaXLevel + (1024*deltaTime*speedChangePage*coefSpeedLinePoint);
			DeltaXLine= DeltaXLine + (deltaXLine*deltaTime*speedChangePage*coefSpeedLinePoint);
			if (DeltaXLevel > Data.numPage*1024){
				DeltaXLevel = Data.numPage*1024;
			    DeltaXLine= Data.numPage*deltaXLine;
				pageLeft = false;
				coefSpeedLinePoint = 1;
			}			
			changePositionLevels(); // меняем координаты уровней
		} else 
			if (pageRight){
			DeltaXLevel=DeltaXLevel - (1024*deltaTime*speedChangePage*coefSpeedLinePoint);
			DeltaXLine= DeltaXLine - (deltaXLine*deltaTime*speedChangePage*coefSpeedLinePoint);
			if (DeltaXLevel < Data.numPage*1024){
				DeltaXLevel = Data.numPage*1024;
			    DeltaXLine= Data.numPage*deltaXLine;
			    pageRight = false;
				coefSpeedLinePoint = 1;
			}
			changePositionLevels(); // меняем координаты уровней
		}
			// The slider dot shrinks at 10 per second down to 0.4 while paging and grows back to 1
			// afterwards, clamped at both ends.
			if (pageRight || pageLeft) { //если слайдим, уменьшаем точку
				if (scalePoint != minScalePoint){
					scalePoint = scalePoint - (speedScalePoint*deltaTime);
						if (scalePoint < minScalePoint) scalePoint = minScalePoint;
				}
		}
			else {
				if (scalePoint != 1){
					scalePoint = scalePoint + (speedScalePoint*deltaTime);
							if (scalePoint > 1) scalePoint = 1;
				}
			}
			// Slides the hero row up until it reaches 0, after which it is no longer updated.
			if (yPlateHero != 0 ){
				yPlateHero = yPlateHero + (speedPlateHero*deltaTime);
					if (yPlateHero > 0) yPlateHero = 0;
			}
		

		}

	@Override
	public void present(float deltaTime) { 
		update(deltaTime);
		
		batch.begin();
		batch.draw(res.texBg,0, 0, 1024, 600);
		
		batch.draw(res.texLine,xLine, yLine);
		
		// Dots are drawn at the same centers as rectPointOfLineList but without its padding; the
		// slider that follows sits at the first dot plus DeltaXLine and is scaled about its center
		// by scalePoint.
		for(int i=0;i<countPage;i++){ //точки страниц
			batch.draw(res.texLinePoint[0], xLine + deltaXLine + i*deltaXLine - (res.texLinePoint[0].getRegionWidth() * .5f), yLine - (res.texLinePoint[0].getRegionHeight() * .5f) + res.texLine.getRegionHeight() * .5f);
		}
		
		// ползунок
		batch.draw(res.texLinePoint[1], xLine + deltaXLine - (res.texLinePoint[1].getRegionWidth() * .5f) + DeltaXLine, yLine - (res.texLinePoint[1].getRegionHeight() * .5f) + res.texLine.getRegionHeight() * .5f, 
				res.texLinePoint[1].getRegionWidth() * .5f,
				res.texLinePoint[1].getRegionHeight() * .5f,
				res.texLinePoint[1].getRegionWidth(),
				res.texLinePoint[1].getRegionHeight(),
				scalePoint,
				scalePoint,
				0);
		
				
		// Unlocked levels are drawn at full alpha; an index+1 above Data.maxNumberLevel drops
		// alpha to 0.5, and the alphaLevel != 1 check below uses that to add the lock icon.
		for(int i=0;i<rectLevelList.size();i++){ //левелы
			if((i+1)>(Data.maxNumberLevel))alphaLevel = 0.5f; else alphaLevel = 1;
			// The batch color's alpha is changed and set back onto the batch, so everything drawn
			// until it is reset uses that alpha.
			color = batch.getColor();
			color.a = alphaLevel;	
			batch.setColor(color);
			
			// getLevel is called before the getters are read, so they describe level i+1; the
			// first matching property picks the background: black, then added rooms, then camera
			// movement, else the default.
			level.getLevel(i+1);
			if(level.getBlack())batch.draw(res.texLevelBlack, rectLevelList.get(i).getX()+res.texLevelBlack.offsetX, rectLevelList.get(i).getY()+res.texLevelBlack.offsetY);
			else if (level.getCountAddedRoom() != 0)batch.draw(res.texLevelRooms, rectLevelList.get(i).getX()+res.texLevelRooms.offsetX, rectLevelList.get(i).getY()+res.texLevelRooms.offsetY);
			else if (level.getSpeedCameraMove() != 0) batch.draw(res.texLevelMoving, rectLevelList.get(i).getX()+res.texLevelMoving.offsetX, rectLevelList.get(i).getY()+res.texLevelMoving.offsetY);
			else batch.draw(res.texLevelBack, rectLevelList.get(i).getX()+res.texLevelBack.offsetX, rectLevelList.get(i).getY()+res.texLevelBack.offsetY);
			
			// A nonzero maximum time adds a clock icon offset 106 px right and 54 px up on the
			// plate.
			if(level.getMaxTime() != 0){
			batch.draw(res.texLevelClock, rectLevelList.get(i).getX()+res.texLevelClock.offsetX +106, rectLevelList.get(i).getY()+res.texLevelClock.offsetY+54);
			}
			
			batch.draw(res.texLevelPlate, rectLevelList.get(i).getX(), rectLevelList.get(i).getY());
			
			if(alphaLevel !=1)batch.draw(res.texLocked[0], rectLevelList.get(i).getX() + DeltaXClose + res.texLocked[0].offsetX, rectLevelList.get(i).getY()+res.texLocked[0].offsetY + DeltaYClose);
			// Alpha goes back to 1 before the stars, so stars stay opaque even on dimmed plates.
			color.a = 1;	
			batch.setColor(color);
			// Star qq is placed 28 px in plus qq times (offsetX + width + 5), 21 px above the
			// plate's bottom.
			if (Data.COUNT_LEVEL_STAR_LIST.get(i)>0) for(int qq=0; qq<Data.COUNT_LEVEL_STAR_LIST.get(i);qq++){
			batch.draw(res.texLevelStar, rectLevelList.get(i).getX()+res.texLevelStar.offsetX*qq+res.texLevelStar.getRegionWidth()*qq+28+5*qq, rectLevelList.get(i).getY()+21);
			}

			}
		
		for(int i=0;i<labelMetersList.size();i++){
			labelMetersList.get(i).draw(batch, 1);
			}
		
		for(int i=0;i<labelTimeList.size();i++){ 
			labelTimeList.get(i).draw(batch, 1);
			}

		for (Numeric num : numLevelList) {
			num.present(batch, deltaTime);
			}

		// Plate 0 is the random button at alphaRandom. Plate i>0 shows hero style i-1, and is
		// locked at 0.4 alpha when i > Data.maxNumberStyle+1, i.e. when style i-1 is beyond the
		// highest unlocked one.
		for(int i=0;i<rectPlateHeroList.size();i++){
			if (i==0) {
				color = batch.getColor();
				color.a = alphaRandom;	
				batch.setColor(color);
				batch.draw(res.texRandomOrSelectHero[0], rectPlateHeroList.get(i).getX(), yPlateHero);
				color.a = 1;
				batch.setColor(color);			
			}
			else {
				batch.draw(res.texPlateHero[playerImage.getPlayerImage(i-1)], rectPlateHeroList.get(i).getX(), yPlateHero);
				if(i>(Data.maxNumberStyle+1)){
					alphaPlayer = 0.4f;
					locked = true;
				}
				else {
					alphaPlayer = 1;
					locked = false;
				}
				// Heroes taller than 75 px are shifted down by half the excess, limited by the
				// loop: a height of 100 gives -12.5, which is stepped up by 1 while -deltaY-2
				// stays above 7.4999995, ending at -8.5.
				if (res.texHero[playerImage.getPlayerImage(i-1)].getRegionHeight()>75) {
					deltaYPlateHero = (75 - res.texHero[playerImage.getPlayerImage(i-1)].getRegionHeight())*.5f;
					while (-deltaYPlateHero-2 > 7.4999995f) deltaYPlateHero++;
				}				
				else deltaYPlateHero = 0;
				// The hero is centered horizontally on its plate and scaled by 0.8 about its own
				// center.
				color = batch.getColor();
				color.a = alphaPlayer;	
				batch.setColor(color);	
				batch.draw(res.texHero[playerImage.getPlayerImage(i-1)], 
						rectPlateHeroList.get(i).getX()+(rectPlateHeroList.get(i).width-res.texHero[playerImage.getPlayerImage(i-1)].getRegionWidth())*.5f, 
						yPlateHero+deltaYPlateHero,				
						res.texHero[playerImage.getPlayerImage(i-1)].getRegionWidth()*.5f,
						res.texHero[playerImage.getPlayerImage(i-1)].getRegionHeight()*.5f,
						res.texHero[playerImage.getPlayerImage(i-1)].getRegionWidth(),
						res.texHero[playerImage.getPlayerImage(i-1)].getRegionHeight(),
						scalePlayer,
						scalePlayer,
						0);
				color.a = 1;	
				batch.setColor(color);
				// The lock icon is centered on the plate at full alpha.
				if(locked)batch.draw(res.texLocked[1], 
						rectPlateHeroList.get(i).getX()+(rectPlateHeroList.get(i).width-res.texLocked[1].getRegionWidth())*.5f, 
						yPlateHero+(rectPlateHeroList.get(i).height-res.texLocked[1].getRegionHeight())*.5f);
					}
			}
		
		batch.draw(res.texTotalPlate,xPlate, yPlate);
		
		// The selection frame appears only once the row has fully arrived: on the random plate
		// when autoStyle is on, otherwise on plate numStyle+1, using rectangle Y, which is 0 like
		// yPlateHero at rest.
		if(yPlateHero == 0){
		if (Data.autoStyle) batch.draw(res.texRandomOrSelectHero[1], rectPlateHeroList.get(0).getX()-2, rectPlateHeroList.get(0).getY());
		else batch.draw(res.texRandomOrSelectHero[1], rectPlateHeroList.get(Data.numStyle+1).getX()-2, rectPlateHeroList.get(Data.numStyle+1).getY());
		}
		
		labelTotalTime.draw(batch, 1);
		labelTotalMeters.draw(batch, 1);
		labelTotalStars.draw(batch, 1);
	
		// Buttons are drawn before the popups, so the black popup layer covers them.
		butBack.present(batch, deltaTime, gr.getCamera());
		// The no-ads button and its popup exist only when ads are on, so both are skipped
		// otherwise.
		if(Data.ads) {
			butNoADS.present(batch, deltaTime, gr.getCamera());
			presentRealBuyPopup(deltaTime);
		}
		
		// Always called; it draws nothing unless collectStar is set.
		presentCollectStar(deltaTime);
		
		gate.present(batch, deltaTime);
		
		batch.end();
		
	
		
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		touchDownX = GameRenderer.getScreenX(screenX);
		touchDownY = GameRenderer.getScreenY(screenY);
		touchDraggedX = touchDownX;
		
		if (noAdsPopup){
			// Action-button box of the no-ads popup is x 290 to 720, y 260 to 345; a press inside
			// shrinks both button and label to 0.9.
			if(touchDownX > xRealBuyHint && touchDownX < (xRealBuyHint + 430) && touchDownY > yRealBuyHint-103 && touchDownY < (yRealBuyHint-18))
			{labelNoAds.setFontScale(0.9f);
			scalePopupNoAds = 0.9f;}
			else {labelNoAds.setFontScale(1);
			scalePopupNoAds = 1;} 
		}
		else if (collectStar){
			// Same box shifted by deltaYButtonOpenAllHero, i.e. y 200 to 285 for the hero popup.
			if(touchDownX > xRealBuyHint && touchDownX < (xRealBuyHint + 430) && touchDownY > (yRealBuyHint+deltaYButtonOpenAllHero)-103 && touchDownY < (yRealBuyHint+deltaYButtonOpenAllHero)-18) 
			{labelOpenAllHeroes.setFontScale(startScaleOpenAllHeroes*0.9f);
			scalePopupNoAds = 0.9f;}
			else {labelOpenAllHeroes.setFontScale(startScaleOpenAllHeroes);
			scalePopupNoAds = 1;} 
		}
		else if(touchDownX > 250 && touchDownX < 775 && touchDownY > 520){ // нажатие на плашку с итогами
			if(touchDownX<425) labelTotalTimeGo = true;
			else if(touchDownX<600) labelTotalStarsGo = true;
			else labelTotalMetersGo = true;
								
			timeWhileMetersAndSeconds = 0.6f;
			SoundManager.SoundFile.play(SoundManager.SOUND_ODOMETR);
		}

		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		touchUpX = GameRenderer.getScreenX(screenX);
		touchUpY = GameRenderer.getScreenY(screenY);
		// Every touch is ignored once a level has been chosen.
		if(!newGame){ //обрабатываем нажатия, пока не стартовала новая игра
		if (noAdsPopup){
			
			// Close box is x 720 to 775, y 435 to 480; setting alphaRealBuyPopup to 0.99 starts
			// the fade-out handled in presentRealBuyPopup.
			if(touchUpX > xCloseRealBuyPopup+330 && touchUpX < (xCloseRealBuyPopup+330+55) && touchUpY > yCloseRealBuyPopup+190 && touchUpY < (yCloseRealBuyPopup+190+45)) {
				alphaRealBuyPopup = 0.99f;
			}
			else	if(touchUpX > xRealBuyHint && touchUpX < (xRealBuyHint + 430) && touchUpY > yRealBuyHint-103 && touchUpY < (yRealBuyHint-18)) {
				alphaRealBuyPopup = 0.99f;
				gr.billingResolver.buy(BillingData.PREMIUM_SKU[0]);
			}
						// The pressed look is reset on every release, wherever it happens.
						labelNoAds.setFontScale(1);
						scalePopupNoAds = 1;
}
		else if (collectStar){
			// Same as the no-ads popup, but with the button box shifted by deltaYButtonOpenAllHero
			// and PREMIUM_SKU[1].
			if(touchUpX > xCloseRealBuyPopup+330 && touchUpX < (xCloseRealBuyPopup+330+55) && touchUpY > yCloseRealBuyPopup+190 && touchUpY < (yCloseRealBuyPopup+190+45)) {
				alphaRealBuyPopup = 0.99f;
			}
			else	if(touchUpX > xRealBuyHint && touchUpX < (xRealBuyHint + 430) && touchUpY > (yRealBuyHint+deltaYButtonOpenAllHero)-103 && touchUpY < (yRealBuyHint+deltaYButtonOpenAllHero)-18) {
				alphaRealBuyPopup = 0.99f;
				gr.billingResolver.buy(BillingData.PREMIUM_SKU[1]);
			}

						labelOpenAllHeroes.setFontScale(startScaleOpenAllHeroes);
						scalePopupNoAds = 1;
}
		
		else {
		// Zones by release Y: above 460 is the page line (drawn at 485), below 100 the hero row,
		// and anything else the level area.
		if (touchUpY > 460){
			for(int i=0;i<rectPointOfLineList.size();i++){
				// Tapping a different dot pages toward it, with coef equal to the page distance so
				// the animation length stays the same; pageLeft goes to a higher page and
				// pageRight to a lower one.
				if(rectPointOfLineList.get(i).contains(touchUpX, touchUpY) && Data.numPage!=i)
					{
					if(i>Data.numPage) {
					pageLeft = true;}
					else pageRight = true;
					coefSpeedLinePoint = Math.abs(Data.numPage-i);
					Data.numPage = i;
										return false;
					}
			}}
		else if (touchUpY < 100){
			for(int i=0;i<rectPlateHeroList.size();i++){
				if(rectPlateHeroList.get(i).contains(touchUpX, touchUpY))
				{
					// Random plate: it toggles only when some extra style is unlocked, and turning
					// it on advances numStyle cyclically; with maxNumberStyle 2, numStyle 2
					// becomes 3 and wraps to 0.
					if (i==0){
						if (Data.maxNumberStyle>0){
						Data.autoStyle = !Data.autoStyle;
						SoundManager.SoundFile.play(SoundManager.SOUND_CRUNCH);
						if(Data.autoStyle){
							Data.numStyle++;
							if (Data.numStyle>Data.maxNumberStyle)Data.numStyle = 0;
						}
						}	
						return false;
					}
					else if (i-1 <= Data.maxNumberStyle) {
						Data.numStyle = i-1;
						Data.autoStyle = false;
						SoundManager.SoundFile.play(SoundManager.SOUND_CRUNCH);
						return false;
					}
					else if (i > Data.maxNumberStyle) {
						collectStar = true;
						deltaYButtonOpenAllHero = -60;
						SoundManager.SoundFile.play(SoundManager.SOUND_CLOSE);
						
						return false;
					}
				}
			}
		}
		else if (!(Math.abs(touchDraggedX-touchDownX)>20 && touchDownY>100 && touchDownY<460)){//если не сдвигали полоску
		for(int i=0;i<rectLevelList.size();i++){
			if(rectLevelList.get(i).contains(touchUpX, touchUpY) && rectLevelList.get(i).contains(touchDownX, touchDownY))
			{
				// Unlocked: blocks further input, stores the 1-based level and switches to scene 1
				// once the gate has closed; a locked plate only plays a sound.
				if (i<Data.maxNumberLevel){
				newGame = true;
				SoundManager.SoundFile.play(SoundManager.SOUND_CRUNCH);
				Data.numLevel = i+1;			
				gate.setClose(new IAnimationEndListener() {
					@Override
					public void OnEndAnimation() {
						setScene(1);
						}
				});	
				return false;
				}else 
				{
					SoundManager.SoundFile.play(SoundManager.SOUND_CLOSE);
					return false;
				}
			}}}
		else {
			if (touchUpX<touchDownX) {
				if(Data.numPage<countPage-1){
					Data.numPage++;
					pageLeft = true;}
				
			}
			else if(Data.numPage>0){
				Data.numPage--;
				pageRight = true;}			
			
		 }
		
		return false;
		}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		touchDraggedX = GameRenderer.getScreenX(screenX);
		touchDraggedY = GameRenderer.getScreenY(screenY);

		
		if (noAdsPopup){
			
			if(touchDraggedX > xRealBuyHint && touchDraggedX < (xRealBuyHint + 430) && touchDraggedY > yRealBuyHint-103 && touchDraggedY < (yRealBuyHint-18))
			{labelNoAds.setFontScale(0.9f);
			scalePopupNoAds = 0.9f;}
			else {labelNoAds.setFontScale(1);
			scalePopupNoAds = 1;} 
		}
		else if (collectStar){
			if(touchDraggedX > xRealBuyHint && touchDraggedX < (xRealBuyHint + 430) && touchDraggedY > (yRealBuyHint+deltaYButtonOpenAllHero)-103 && touchDraggedY < (yRealBuyHint+deltaYButtonOpenAllHero)-18) 
			{
				labelOpenAllHeroes.setFontScale(startScaleOpenAllHeroes*0.9f);
			scalePopupNoAds = 0.9f;
			}
			else {labelOpenAllHeroes.setFontScale(startScaleOpenAllHeroes);
			scalePopupNoAds = 1;} 
		}
		
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	@Override
	public boolean keyDown(int keycode) {
		if(keycode == Keys.BACK || keycode == Keys.Q){
			if (noAdsPopup) alphaRealBuyPopup = 0.99f;
			else if (collectStar)alphaRealBuyPopup = 0.99f;
			else if (!gate.getClose()){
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
	public boolean keyUp(int keycode) {
		return false;
	}
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	@Override
	public void dispose() {
		res.unloadLevel();
		// dispose runs in the gate's callback while the batch still draws this frame, so the
		// batch is freed before the next one.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				batch.dispose();
			}
		});
	}
	
	@Override
	public void restoreCompleted() {
	}

	@Override
	public void pluginMessage(String type, String detail) {}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
	
	/**
	 * Recomputes only the X of the plates, of the numbers (unlocked levels only) and of the labels
	 * from DeltaXLevel, using the constructor's formula; Y stays fixed.
	 */
	private void changePositionLevels(){
		for(int i=0;i<rectLevelList.size();i++){
			rectLevelList.get(i).setX(xStartLevel + (i % countLevels) *(widthLevel+deltaXLevels) + (i/10) * 1024 - DeltaXLevel); //просто перетираем координату левелов на новую
		if (i<Data.maxNumberLevel)numLevelList.get(i).setX(rectLevelList.get(i).getX() + widthLevel*.5f);
		labelMetersList.get(i).setX(rectLevelList.get(i).getX() + deltaXMeters);
		labelTimeList.get(i).setX(rectLevelList.get(i).getX() + deltaXTime);
			}
	}
	
	/**
	 * Creates the no-ads button at the right edge (only when ads are on) and the back button at
	 * the left edge, both at Y 600 minus their height, each added to the multiplexer after the
	 * scene.
	 */
	private void createButton(){	
		
	if(Data.ads){
	butNoADS = new Button(
			res.texNoADS[0], 
			res.texNoADS[1], 
			SoundManager.SOUND_CRUNCH,
			-1,
			1024 - res.texNoADS[0].getRegionWidth(),
			600 - res.texNoADS[0].getRegionHeight(),
			0,
			0,
			0, 
			0, 
			new IButton(){@Override
			public void onTouchUp(){
				// Opens the no-ads popup only when neither popup is already open, with its button
				// unshifted.
				if(!noAdsPopup){
					if(Data.ads){
						if(!collectStar){
						noAdsPopup = true;
					    deltaYButtonOpenAllHero = 0;
					    }
					}
			}
			}
			@Override
			public void offState(){}			
			@Override
			public void onTouchDown(){}
			@Override
			public void onTouchMoved(){}
		}); 
	inputMultiplexer.addProcessor(butNoADS);
	}
	
	butBack = new Button(
			res.texUndo[0], 
			res.texUndo[1], 
			-1, 
			-1, 
			0,
			600 - res.texUndo[0].getRegionHeight() ,
			0,
			0,
			0, 
			0,
			new IButton() {
				@Override
				public void onTouchDown() {
						und = true;			
				}
				@Override
				public void onTouchUp() {
					// The back action runs only if the press started on this button.
					if (und){
						
					if (noAdsPopup) alphaRealBuyPopup = 0.99f;
					else if (collectStar)alphaRealBuyPopup = 0.99f;
					else if (!gate.getClose()){				
					
					gate.setClose(new IAnimationEndListener() {
						@Override
						public void OnEndAnimation() {
							setScene(0);
							}
					});
					}
				
						}
					und = false;				
				}
				@Override
				public void onTouchMoved() {
				}
				@Override
				public void offState() {
					und = false;
				}
			} );
	
	inputMultiplexer.addProcessor(butBack);
}
	@Override
	public Scene setScene(int numScene) {
		Scene scene=null;
		switch (numScene) {
		case 0:{
			scene = new Menu(gr);
		}break;
		case 1:{
		scene = new Game(gr);
		}break;
		}
		
		if (scene!=null) gr.setScene(scene);
		return scene;}
	
	/**
	 * Animates and draws the no-ads popup. Opening: it slides in from -900 at 3000 px/s (0.3 s)
	 * while the black layer rises by 3 per second up to 1. Closing (alpha at or below 0.99): alpha
	 * drops by 4 per second, about 0.25 s, the black layer follows, and below zero the popup
	 * returns to hidden and noAdsPopup is cleared.
	 */
	private void presentRealBuyPopup(float deltaTime){
		if (noAdsPopup){
			if (alphaRealBuyPopup == 1 && scaleAlphaBlack != 1){
				if (xRealBuyPopup!=0) xRealBuyPopup=xRealBuyPopup + (speedXRealBuyPopup*deltaTime);
				if (xRealBuyPopup>0) xRealBuyPopup = 0;
				if (scaleAlphaBlack != 1){					
				scaleAlphaBlack = scaleAlphaBlack + (3*deltaTime);
				if (scaleAlphaBlack >1) scaleAlphaBlack = 1;
			}
		} 
			else if (alphaRealBuyPopup <=0.99f){				
			alphaRealBuyPopup = alphaRealBuyPopup-(deltaTime*4);
			scaleAlphaBlack = alphaRealBuyPopup;
			if(alphaRealBuyPopup<0){
				xRealBuyPopup=xStartRealBuyPopup;
				alphaRealBuyPopup = 1;
				noAdsPopup = false;
			}
		}
			
			if (scaleAlphaBlack > 0) {
				color = batch.getColor();
				color.a = scaleAlphaBlack;	
				batch.setColor(color);
			batch.draw(res.texBlack[0], 0, 0, 1024, 600);
			color.a = 1;
			batch.setColor(color);
			}
			// The popup body is drawn whenever it is off its start position, so it also shows
			// while sliding in and fading out.
			if (xRealBuyPopup !=xStartRealBuyPopup){
				color = batch.getColor();
				color.a = alphaRealBuyPopup;	
				batch.setColor(color);
				presentPopupAndButton(xRealBuyPopup, xCloseRealBuyPopup, yCloseRealBuyPopup);
				color.a = 1;
				batch.setColor(color);
			}
			// The text appears only with the popup fully in place; during the fade X stays 0, so
			// the text fades with alphaRealBuyPopup.
			if (xRealBuyPopup==0) 			
				{labelNoAds.draw(batch, alphaRealBuyPopup);
				}	
	}
}
	/**
	 * Same animation as presentRealBuyPopup, sharing its position, alpha and black-layer fields.
	 * Only one popup opens at a time: the no-ads button checks collectStar, and touchUp reaches
	 * the hero plates only while noAdsPopup is false.
	 */
	private void presentCollectStar(float deltaTime){
		if (collectStar){
			if (alphaRealBuyPopup == 1 && scaleAlphaBlack != 1){
				if (xRealBuyPopup!=0) xRealBuyPopup=xRealBuyPopup + (speedXRealBuyPopup*deltaTime);
				if (xRealBuyPopup>0) xRealBuyPopup = 0;
				if (scaleAlphaBlack != 1){					
				scaleAlphaBlack = scaleAlphaBlack + (3*deltaTime);
				if (scaleAlphaBlack >1) scaleAlphaBlack = 1;
			}
		} 
			else if (alphaRealBuyPopup <=0.99f){				
			alphaRealBuyPopup = alphaRealBuyPopup-(deltaTime*4);
			scaleAlphaBlack = alphaRealBuyPopup;
			if(alphaRealBuyPopup<0){
				xRealBuyPopup=xStartRealBuyPopup;
				alphaRealBuyPopup = 1;
				collectStar = false;
			}
		}
			
			if (scaleAlphaBlack > 0) {
				color = batch.getColor();
				color.a = scaleAlphaBlack;	
				batch.setColor(color);
			batch.draw(res.texBlack[0], 0, 0, 1024, 600);
			color.a = 1;
			batch.setColor(color);
			}
			if (xRealBuyPopup !=xStartRealBuyPopup){
				color = batch.getColor();
				color.a = alphaRealBuyPopup;	
				batch.setColor(color);
				presentPopupAndButton(xRealBuyPopup, xCloseRealBuyPopup, yCloseRealBuyPopup);
				color.a = 1;
				batch.setColor(color);
			}
			if (xRealBuyPopup==0) 			
				{
				labelCollectStar.draw(batch, alphaRealBuyPopup);
				labelOpenAllHeroes.draw(batch, alphaRealBuyPopup);
				}	
		}		
	}

	/**
	 * Draws the popup centered and shifted by xRealBuyPopup; its action button goes 30 px right
	 * and 138 px above the popup's lower edge plus deltaYButtonOpenAllHero, scaled about its
	 * center by scalePopupNoAds, and a further image goes at +464, +302. The parameters shadow the
	 * fields of the same names.
	 */
	private void presentPopupAndButton(float xRealBuyPopup, int xCloseRealBuyPopup, int yCloseRealBuyPopup) {
		batch.draw(res.texPopup[0],(1024 - res.texPopup[0].getRegionWidth()) * .5f+xRealBuyPopup,(600 - res.texPopup[0].getRegionHeight()) * .5f);
		batch.draw(res.texPopup[3],(1024 - res.texPopup[0].getRegionWidth()) * .5f + 30+xRealBuyPopup,(600 - res.texPopup[0].getRegionHeight()) * .5f + 218 - 80+deltaYButtonOpenAllHero,				
				res.texPopup[3].getRegionWidth()*.5f,
				res.texPopup[3].getRegionHeight()*.5f,
				res.texPopup[3].getRegionWidth(),
				res.texPopup[3].getRegionHeight(),
				scalePopupNoAds,
				scalePopupNoAds,
				0);		
		batch.draw(res.texPopup[4],(1024 - res.texPopup[0].getRegionWidth()) * .5f+464+xRealBuyPopup,(600 - res.texPopup[0].getRegionHeight()) * .5f+302);
	}
	
}
