/*
 * Loads and hands out the game's graphics and sounds through one libGDX AssetManager, grouped by
 * screen: base, menu, level scene, game, style, tutorial and underwater atlases. Each loadX method
 * queues a pack file, blocks on finishLoading, then copies named regions into public fields that
 * other code reads directly; the matching unloadX releases the same paths. load() only queues
 * sounds and the base atlas without waiting, so loadCompleted() may run only after the manager has
 * finished them. Several fields, such as texBg, texNumber, texPlayer and texUndo, are set by more
 * than one loader, so they hold whatever the most recent loader put there.
 */
package com.ant.pushpull;

import com.ant.pushpull.objects.PlayerImage;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

/**
 * Keeps one AssetManager for its whole lifetime; each PATH_ field is set by its loader, so every
 * unload method relies on the matching loader having run before it.
 */
public class Resources
{   
    /**
     * Paths remembered by the loaders so the unload methods release exactly what was loaded;
     * PATH_STYLE changes with the chosen style.
     */
    private String PATH_BASE;
    private String PATH_MENU;
    private String PATH_STYLE;
    private String PATH_GAME;
    private String PATH_ONEWAY;
    private String PATH_TUTORIAL;
    private String PATH_UNDERWATER;
    private String PATH_LEVEL_SCENE;
    /**
     * Linear min and mag filtering without mipmaps; in this class it is passed only for the three
     * standalone PNGs in loadGame, while every atlas is loaded without it.
     */
    private TextureParameter param = new TextureParameter();
    private AssetManager manager;
    /**
     * Number returned by PlayerImage for the last loadStyle call; it names the style pack file and
     * is a separate value from Data.numStyle, which picks the style-specific regions.
     */
    private int numStyle;
    /**
     * Replaced with a new instance on every loadStyle call.
     */
    private PlayerImage playerImage;
    
    /************************************ base ***********************************/
    public TextureAtlas.AtlasRegion texBgCell;
    /**
     * Array fields hold every atlas region sharing one name, in index order, so frames or button
     * states sit at consecutive indexes; a name missing from the atlas gives an empty array rather
     * than null.
     */
    public TextureAtlas.AtlasRegion[] texPopup;
    public TextureAtlas.AtlasRegion[] texGate;
    public TextureAtlas.AtlasRegion[] texHero;
    public TextureAtlas.AtlasRegion[] texPlateHero;
    public TextureAtlas.AtlasRegion[] texStep;
    public TextureAtlas.AtlasRegion[] texBlack;

    /************************************ menu ***********************************/
    
    public TextureAtlas.AtlasRegion texBg;//фон
    
    public TextureAtlas.AtlasRegion[] texMusic;//музыка вкл / выкл в главном меню
    public TextureAtlas.AtlasRegion[] texPlay;//play
    public TextureAtlas.AtlasRegion[] texSound;//настройки звука
    public TextureAtlas.AtlasRegion[] texPush;//push пуш в главном-меню
    public TextureAtlas.AtlasRegion[] texPlayer;//гг

    /************************************* style ***************************************/
    
    public TextureAtlas.AtlasRegion[] texBlock;//блоки
    public TextureAtlas.AtlasRegion[]  texMove;
    public TextureAtlas.AtlasRegion[] texMoveGo;
    public TextureAtlas.AtlasRegion texWave;//волны в потоке воды
    public TextureAtlas.AtlasRegion texSnow;//снег
    public TextureAtlas.AtlasRegion texShadowYeti;//тень гг
    public TextureAtlas.AtlasRegion[] texMoveShadow;//тень двигающихся объектов
    public TextureAtlas.AtlasRegion[] texMoveShadow2;//тень двигающихся объектов
    public TextureAtlas.AtlasRegion[] texPlayerLight;//подсвечивание гг
    public TextureAtlas.AtlasRegion[] texTargetDone;//выполнена цель
    public TextureAtlas.AtlasRegion[] texElectro;//электрики - символ молнии
    public TextureAtlas.AtlasRegion[] texPlayerGo;//гг (снег)
    public TextureAtlas.AtlasRegion[] texPlayerPush;//гг (снег)
    public TextureAtlas.AtlasRegion[] texWinInStyle;//окно для побед применительно к стилю
    public TextureAtlas.AtlasRegion[] texElectroWin;//электрики - молнии в окне победы
    public TextureAtlas.AtlasRegion[] texTarget;//цель
    public TextureAtlas.AtlasRegion[] texTarget1;//цель
    public TextureAtlas.AtlasRegion[] texTarget2;//цель
    
    /*************************************** game ********************************************/
    
    public TextureAtlas.AtlasRegion[] texMan;
    public TextureAtlas.AtlasRegion[] texHint;//hint кнопка hint в игре
    public TextureAtlas.AtlasRegion[] texRestart;//restart кнопка
    public TextureAtlas.AtlasRegion[] texUndo;//undo кнопка
    public TextureAtlas.AtlasRegion[] texUndoPic;
    public TextureAtlas.AtlasRegion texCongratulations;//congratulations окно победы
    public TextureAtlas.AtlasRegion texSelect;
    public TextureAtlas.AtlasRegion[] texWin;//окно победы
    public TextureAtlas.AtlasRegion[] texWinStar;//окно победы звезды
    public TextureAtlas.AtlasRegion[] texKey;
    public AtlasRegion[] texPlate;
    public AtlasRegion[] texWinMenu;//menu в окне победы
    public AtlasRegion[] texWinRestart;//restart в окне победы
    public AtlasRegion texBaseBlockShadow;//тень
    
    public AtlasRegion texTextLevel;// level
    /**
     * Filled by both loadLevelScene and loadGame from different atlases, so it holds the digits of
     * whichever of the two ran last.
     */
    public AtlasRegion[] texNumber;
    public AtlasRegion texPlateMenu;// плашка level
    public AtlasRegion texPlateKm;// плашка level км
    public AtlasRegion texPlateStars;//плашка level звезды плашки
    public AtlasRegion texPlateDone;//плашка done// level
    public AtlasRegion texPlateMin;//плашка level мин
    public AtlasRegion texHurryUp;//hurry Up текст
    public AtlasRegion texDarkness;
    public AtlasRegion[] texBack;
    public AtlasRegion[] texStar; //звезда
    public AtlasRegion texStarShadow;//тень звезды
    public AtlasRegion[] texOneWay;
    public AtlasRegion[] texOneWayPlate;
    public AtlasRegion texMoveWay;
    
    /**
     * Plain textures rather than atlas regions, fetched from the PNGs loaded with param in
     * loadGame.
     */
    public Texture texAlpha;
    public Texture texMask;
    public Texture texText;
    
    
    /**************************************** tutorial ********************************************/
    public TextureAtlas.AtlasRegion[] texTutorial;
    
    
    
    /********************************** underwater при движении под водой **********************************/
    public TextureAtlas.AtlasRegion[] texUnderwater;
    
    
    /*************** level scene картинки из сцены выбора уровня **********************************/
    
    public TextureAtlas.AtlasRegion texLine;
    public TextureAtlas.AtlasRegion[] texLinePoint;
    
    public TextureAtlas.AtlasRegion[] texLocked;
    public TextureAtlas.AtlasRegion texLevelClock;
    public TextureAtlas.AtlasRegion texLevelRooms;
    public TextureAtlas.AtlasRegion texLevelMoving;
    public TextureAtlas.AtlasRegion texLevelBlack;
    public TextureAtlas.AtlasRegion texLevelStar;
    public TextureAtlas.AtlasRegion texTotalPlate;
    
    public TextureAtlas.AtlasRegion texLevelPlate;
    public TextureAtlas.AtlasRegion texLevelBack;
    public TextureAtlas.AtlasRegion[] texNoADS;
    public TextureAtlas.AtlasRegion[] texRandomOrSelectHero;
    
    
    
    /*******************************************************************************************
    *
    * Main
    *
    *******************************************************************************************/
    
    private void loadTexturesBase()
    {
        // Only queues the atlas; its regions are read later in loadCompletedBase once the manager
        // has finished loading it.
        PATH_BASE = "gfx/base.pack";
        manager.load(PATH_BASE, TextureAtlas.class);
    }
    
    /**
     * Queues sounds and the base atlas without waiting; the caller must let the manager finish,
     * for example through update or finishLoading, before calling loadCompleted.
     */
    public void load()
    {
        loadSounds();
        loadTexturesBase();
    }
    
    /**
     * Reads only assets queued by load(); running it before they have finished makes manager.get
     * throw.
     */
    public void loadCompleted()
    {
        loadCompletedSound();
        loadCompletedBase();
    }
    
    public AssetManager getManager()
    {
        return manager;
    }
    
    public TextureParameter getTextureParameter()
    {
        return param;
    }
    /**
     * Sets the texture parameters before any loader can use them and creates the manager that all
     * later loads and unloads share.
     */
    public Resources()
    {
        param.minFilter = TextureFilter.Linear;
        param.magFilter = TextureFilter.Linear;
        param.genMipMaps = false;
        manager = new AssetManager();
    }
    
    /**
     * Loads synchronously, unlike load(): finishLoading blocks until the whole queue is done,
     * including anything still pending from load(), so the regions can be read straight away.
     */
    public void loadTutorial()
    {
        PATH_TUTORIAL = "gfx/tutorial.pack";
        manager.load(PATH_TUTORIAL, TextureAtlas.class);
        getManager().finishLoading();
        texTutorial = createAtlasRegions(PATH_TUTORIAL, "gs_tut_hand");
    }
    
    /**
     * Reassigns texBg, texNumber and texUndo from the level-scene atlas, replacing whatever a
     * menu, style or game loader set earlier.
     */
    public void loadLevelScene()
    {
        PATH_LEVEL_SCENE = "gfx/levelScene.pack";
        manager.load(PATH_LEVEL_SCENE, TextureAtlas.class);
        getManager().finishLoading();
        texBg = createAtlasRegion(PATH_LEVEL_SCENE, "bg");
        
        texLine = createAtlasRegion(PATH_LEVEL_SCENE, "ls_level_line");
        texLinePoint = createAtlasRegions(PATH_LEVEL_SCENE, "ls_level_point");
        texNumber = createAtlasRegions(PATH_LEVEL_SCENE, "ls_level_num");
        texLocked = createAtlasRegions(PATH_LEVEL_SCENE, "locked");
        texLevelClock = createAtlasRegion(PATH_LEVEL_SCENE, "clock");
        
        texLevelRooms = createAtlasRegion(PATH_LEVEL_SCENE, "ls_level_plate_back_rooms");
        texLevelMoving = createAtlasRegion(PATH_LEVEL_SCENE, "ls_level_plate_back_moving");
        texLevelBlack = createAtlasRegion(PATH_LEVEL_SCENE, "ls_level_plate_back_black");
        texLevelPlate = createAtlasRegion(PATH_LEVEL_SCENE, "ls_level_plate");
        
        texLevelStar = createAtlasRegion(PATH_LEVEL_SCENE, "ls_level_star");
        texTotalPlate = createAtlasRegion(PATH_LEVEL_SCENE, "plate");
        
        texLevelBack = createAtlasRegion(PATH_LEVEL_SCENE, "ls_level_plate_back");
        texNoADS = createAtlasRegions(PATH_LEVEL_SCENE, "noads");
        texRandomOrSelectHero = createAtlasRegions(PATH_LEVEL_SCENE, "hero");
        // Overwritten from the game atlas if loadGame runs later.
        texUndo = createAtlasRegions(PATH_LEVEL_SCENE, "undo");
    }
    
    /**
     * Must run after the atlas queued in loadTexturesBase has finished loading; texGate takes the
     * regions named block.
     */
    public void loadCompletedBase()
    {
        texBgCell = createAtlasRegion(PATH_BASE, "bg_cell");
        texPopup = createAtlasRegions(PATH_BASE, "popup");
        texGate = createAtlasRegions(PATH_BASE, "block");
        texBlack = createAtlasRegions(PATH_BASE, "black");
        texHero = createAtlasRegions(PATH_BASE, "location_hero");
        texPlateHero = createAtlasRegions(PATH_BASE, "location_plate");
        texStep = createAtlasRegions(PATH_BASE, "step");
    }
    
    /**
     * Loads the atlas for the chosen style, reads the regions every style shares, then adds
     * style-specific ones. For example, if getPlayerImage returned 3, the pack read would be
     * gfx/style3.pack.
     */
    public void loadStyle(int style)
    {
        playerImage = new PlayerImage();
        // getPlayerImage maps the style argument to the number used in the pack file name.
        numStyle = playerImage.getPlayerImage(style);
        PATH_STYLE = "gfx/style" + numStyle + ".pack";
        manager.load(PATH_STYLE, TextureAtlas.class);
        getManager().finishLoading();
        texBg = createAtlasRegion(PATH_STYLE, "bg");
        texBlock = createAtlasRegions(PATH_STYLE, "block");
        texMove = createAtlasRegions(PATH_STYLE, "move");
        texTarget = createAtlasRegions(PATH_STYLE, "must_stay");
    	texTarget1 = createAtlasRegions(PATH_STYLE, "must_stay1");
    	texTarget2 = createAtlasRegions(PATH_STYLE, "must_stay2");
        texPlayer = createAtlasRegions(PATH_STYLE, "player");
        texWinInStyle = createAtlasRegions(PATH_STYLE, "win");
        // The extra regions are chosen by Data.numStyle, not by the style argument or numStyle;
        // regions a branch does not set keep what an earlier call left in them, and the default
        // branch adds nothing.
        switch (Data.numStyle)
        {
            
            case Data.YETI:
                texMoveGo = createAtlasRegions(PATH_STYLE, "move2");
                texMoveShadow = createAtlasRegions(PATH_STYLE, "move_shadow");
                texMoveShadow2 = createAtlasRegions(PATH_STYLE, "move_shadow2");
                texPlayerGo = createAtlasRegions(PATH_STYLE, "player_go");
                texPlayerPush = createAtlasRegions(PATH_STYLE, "player_push");
                texSnow = createAtlasRegion(PATH_STYLE, "snow");
                texShadowYeti = createAtlasRegion(PATH_STYLE, "gs_player6_shadow");
                break;
            case Data.CAR:
                texPlayerLight = createAtlasRegions(PATH_STYLE, "player_light");
                break;
            case Data.BULDOSER:
                texMoveShadow = createAtlasRegions(PATH_STYLE, "move_shadow");
                break;
            // The water and batiskaf styles also load the underwater atlas, which unloadStyle
            // releases only when it is given one of these two values.
            case Data.WATER:
                texTargetDone = createAtlasRegions(PATH_STYLE, "must_stay_done");
                texPlayerLight = createAtlasRegions(PATH_STYLE, "player_light");
                texMoveShadow = createAtlasRegions(PATH_STYLE, "move_shadow");
                texWave = createAtlasRegion(PATH_STYLE, "gs_2_waterwave");
                loadunderwater();
                break;
            case Data.BATTERY:
                texElectro = createAtlasRegions(PATH_STYLE, "gs_object_lighting");
                texElectroWin = createAtlasRegions(PATH_STYLE, "win_robo_light");
                break;
            case Data.BATISKAF:
                texPlayerLight = createAtlasRegions(PATH_STYLE, "player_light");
                texMoveShadow = createAtlasRegions(PATH_STYLE, "gs_place4_shadow");
                loadunderwater();
                break;
            case Data.UNDERGROUND:
                texPlayerLight = createAtlasRegions(PATH_STYLE, "player_light");
                break;
            default:
                break;
        }
        
    }
    
    
    /**
     * Blocks until the underwater atlas is loaded and reads its caustics frames; only the water
     * and batiskaf branches of loadStyle call it.
     */
    private void loadunderwater()
    {
        PATH_UNDERWATER = "gfx/underwater.pack";
        manager.load(PATH_UNDERWATER, TextureAtlas.class);
        getManager().finishLoading();
        texUnderwater = createAtlasRegions(PATH_UNDERWATER, "gs_4_caustics");
    }
    
    /**
     * Queues the game atlas and three standalone PNGs, waits for all of them, reads regions and
     * textures, then loads the one-way atlas in a second blocking pass; unloadGame releases these
     * same five paths.
     */
    public void loadGame()
    {
        PATH_GAME = "gfx/game.pack";
        manager.load(PATH_GAME, TextureAtlas.class);
        
        manager.load("gfx/gs_star_mask.png", Texture.class, param);
        manager.load("gfx/alpha.png", Texture.class, param);
        manager.load("gfx/gs_star_blink.png", Texture.class, param);
        getManager().finishLoading();
        
        
        texMan = createAtlasRegions(PATH_GAME, "man");
        texHint = createAtlasRegions(PATH_GAME, "hint");
        texRestart = createAtlasRegions(PATH_GAME, "restart");
        texUndo = createAtlasRegions(PATH_GAME, "undo");
        texUndoPic = createAtlasRegions(PATH_GAME, "Back");
        texCongratulations = createAtlasRegion(PATH_GAME, "congratulations");
        texSelect = createAtlasRegion(PATH_GAME, "select");
        texWin = createAtlasRegions(PATH_GAME, "win");
        texWinStar = createAtlasRegions(PATH_GAME, "win_star");
        texKey = createAtlasRegions(PATH_GAME, "key");
        texPlate = createAtlasRegions(PATH_GAME, "plate_style");
        texWinMenu = createAtlasRegions(PATH_GAME, "win_menul");
        texWinRestart = createAtlasRegions(PATH_GAME, "win_restart");
        texBaseBlockShadow = createAtlasRegion(PATH_GAME, "shadow");
        
        texTextLevel = createAtlasRegion(PATH_GAME, "gs_level_txt");
        texNumber = createAtlasRegions(PATH_GAME, "gs_level_num");
        texPlateMenu = createAtlasRegion(PATH_GAME, "plate");
        texPlateKm = createAtlasRegion(PATH_GAME, "gs_km_plate");
        texPlateStars = createAtlasRegion(PATH_GAME, "gs_timer_stars");
        texPlateDone = createAtlasRegion(PATH_GAME, "gs_km_done");
        texPlateMin = createAtlasRegion(PATH_GAME, "gs_timer_plate");
        texHurryUp = createAtlasRegion(PATH_GAME, "gs_hurry_txt");
        texDarkness = createAtlasRegion(PATH_GAME, "gs_darkness_txt");
        
        texBack = createAtlasRegions(PATH_GAME, "und");
        texStar = createAtlasRegions(PATH_GAME, "gs_star");
        
        texStarShadow = createAtlasRegion(PATH_GAME, "gs_star_shadow");
        
        texAlpha = manager.get("gfx/alpha.png", Texture.class);
        texMask = manager.get("gfx/gs_star_mask.png", Texture.class);
        texText = manager.get("gfx/gs_star_blink.png", Texture.class);
        
        // The one-way atlas is queued only after the first batch has been read, so it needs its
        // own finishLoading before its regions are taken.
        PATH_ONEWAY = "gfx/oneway.pack";
        manager.load(PATH_ONEWAY, TextureAtlas.class);
        getManager().finishLoading();
        texOneWayPlate = createAtlasRegions(PATH_ONEWAY, "gs_block_oneway");
        texOneWay = createAtlasRegions(PATH_ONEWAY, "gs_block_oneway_a");
        texMoveWay = createAtlasRegion(PATH_ONEWAY, "block_move_way");
    }
    
    /**
     * Overwrites texBg and texPlayer, which loadLevelScene and loadStyle also set.
     */
    public void loadMenu()
    {
        PATH_MENU = "gfx/menu.pack";
        manager.load(PATH_MENU, TextureAtlas.class);
        getManager().finishLoading();
        
        texBg = createAtlasRegion(PATH_MENU, "bg");
        texMusic = createAtlasRegions(PATH_MENU, "mm_music");
        texPlay = createAtlasRegions(PATH_MENU, "mm_play");
        texSound = createAtlasRegions(PATH_MENU, "mm_sound");
        texPush = createAtlasRegions(PATH_MENU, "mm");
        texPlayer = createAtlasRegions(PATH_MENU, "player");
    }
    
    /**
     * Releases the menu atlas; regions taken from it stay in their fields, but once the manager
     * disposes the texture they must not be drawn.
     */
    public void unloadMenu()
    {
        getManager().unload(PATH_MENU);
    }
    public void unloadLevel()
    {
        getManager().unload(PATH_LEVEL_SCENE);
    }
    /**
     * Unloads the same five paths loadGame loaded; AssetManager counts references, so each unload
     * balances one load of that path.
     */
    public void unloadGame()
    {
        getManager().unload(PATH_GAME);
        getManager().unload(PATH_ONEWAY);
        getManager().unload("gfx/gs_star_mask.png");
        getManager().unload("gfx/alpha.png");
        getManager().unload("gfx/gs_star_blink.png");
    }
    
    public void unloadTutorial()
    {
        getManager().unload(PATH_TUTORIAL);
    }
    
    /**
     * The argument must match the style whose branch ran in loadStyle: WATER or BATISKAF also
     * releases the underwater atlas, while passing another value after one of those leaves that
     * atlas loaded.
     */
    public void unloadStyle(int numStyle)
    {
        getManager().unload(PATH_STYLE);
        if (numStyle == Data.BATISKAF || numStyle == Data.WATER)
        {
            getManager().unload(PATH_UNDERWATER);
        }
    }
    
    /**
     * Returns the first region with that name from an atlas that is already loaded, or null if the
     * atlas has no such region; get throws if the atlas has not finished loading.
     */
    public TextureAtlas.AtlasRegion createAtlasRegion(String path, String namePicture)
    {
        return manager.get(path, TextureAtlas.class).findRegion(namePicture);
    }
    /**
     * Copies every region with that name into a plain array, so callers can index frames directly.
     */
    public TextureAtlas.AtlasRegion[] createAtlasRegions(String path, String namePicture)
    {
        return manager.get(path, TextureAtlas.class).findRegions(namePicture).toArray(AtlasRegion.class);
    }
    
    /*******************************************************************************************
    *
    * Sound
    *
    *******************************************************************************************/
    
    public void loadCompletedSound()
    {
        // Slots 0 through 20 are each filled once below, which matches NUMBER_SOUND_FILE; the slot
        // number, not the call order, fixes which sound is which.
        SoundManager.initSound(SoundManager.NUMBER_SOUND_FILE);
        // Fetches every track index except Data.numMusic, starting just after it and wrapping
        // round, which mirrors the loop in loadSounds that queued these same files. With three
        // tracks and Data.numMusic 1, i runs from 0 to 2, giving 1 (skipped), 2, then 3 wrapped to
        // 0.
        for (int i = 0; i < SoundManager.NUMBER_MUSIC_FILE; i ++)
        {
            int numMusic = Data.numMusic + i;
            
            // A single subtraction is enough only while Data.numMusic lies between 0 and
            // NUMBER_MUSIC_FILE - 1, since the sum then stays below twice the count.
            if (numMusic >= SoundManager.NUMBER_MUSIC_FILE)
            {
                numMusic -= SoundManager.NUMBER_MUSIC_FILE;
            }
            // The current track's file is neither queued nor fetched by this class.
            if (Data.numMusic != numMusic)
            {
                // Each track goes into the slot MUSIC_GAME gives for its index, so the loop order
                // does not decide the slot.
                SoundManager.addMusic(manager.get("sounds/fon_music_" + numMusic + ".ogg", Music.class), SoundManager.MUSIC_GAME[numMusic]);
            }
        }
        SoundManager.addSound(manager.get("sounds/back.ogg", Sound.class), SoundManager.SOUND_BACK);
        SoundManager.addSound(manager.get("sounds/car.ogg", Sound.class), SoundManager.SOUND_CAR);
        SoundManager.addSound(manager.get("sounds/brick.ogg", Sound.class), SoundManager.SOUND_BRICK);
        SoundManager.addSound(manager.get("sounds/yeti_step.ogg", Sound.class), SoundManager.SOUND_YETI);
        SoundManager.addSound(manager.get("sounds/yeti_push.ogg", Sound.class), SoundManager.SOUND_YETI_PUSH);
        SoundManager.addSound(manager.get("sounds/star.ogg", Sound.class), SoundManager.SOUND_STAR);
        SoundManager.addSound(manager.get("sounds/electric.ogg", Sound.class), SoundManager.SOUND_ELECTRIC);
        SoundManager.addSound(manager.get("sounds/sunduk.ogg", Sound.class), SoundManager.SOUND_SUNDUK);
        SoundManager.addSound(manager.get("sounds/crunch.ogg", Sound.class), SoundManager.SOUND_CRUNCH);
        SoundManager.addSound(manager.get("sounds/gear.ogg", Sound.class), SoundManager.SOUND_GEAR);
        SoundManager.addSound(manager.get("sounds/magic.ogg", Sound.class), SoundManager.SOUND_MAGIC);
        SoundManager.addSound(manager.get("sounds/close.ogg", Sound.class), SoundManager.SOUND_CLOSE);
        SoundManager.addSound(manager.get("sounds/odometr.ogg", Sound.class), SoundManager.SOUND_ODOMETR);
        SoundManager.addSound(manager.get("sounds/snowman.ogg", Sound.class), SoundManager.SOUND_SNOWMAN);
        SoundManager.addSound(manager.get("sounds/water.ogg", Sound.class), SoundManager.SOUND_WATER);
        SoundManager.addSound(manager.get("sounds/water2.ogg", Sound.class), SoundManager.SOUND_WATER2);
        SoundManager.addSound(manager.get("sounds/robo.ogg", Sound.class), SoundManager.SOUND_ROBO);
        SoundManager.addSound(manager.get("sounds/tractor.ogg", Sound.class), SoundManager.SOUND_TRACTOR);
        SoundManager.addSound(manager.get("sounds/tractor_bul.ogg", Sound.class), SoundManager.SOUND_TRACTOR_BUL);
        SoundManager.addSound(manager.get("sounds/timer.ogg", Sound.class), SoundManager.SOUND_TIMER);
        SoundManager.addSound(manager.get("sounds/win.ogg", Sound.class), SoundManager.SOUND_WIN);
    }
    
    /**
     * Queues, without waiting, the same music and sound files that loadCompletedSound later
     * fetches by exact path; a file added here must also be registered there, and a file fetched
     * there must be queued here, or get throws.
     */
    private void loadSounds()
    {
        for (int i = 0; i < SoundManager.NUMBER_MUSIC_FILE; i ++)
        {
            int numMusic = Data.numMusic + i;
            if (numMusic >= SoundManager.NUMBER_MUSIC_FILE)
            {
                numMusic -= SoundManager.NUMBER_MUSIC_FILE;
            }
            if (Data.numMusic != numMusic)
            {
                manager.load("sounds/fon_music_" + numMusic + ".ogg", Music.class);
            }
        }
        manager.load("sounds/back.ogg", Sound.class);
        manager.load("sounds/car.ogg", Sound.class);
        manager.load("sounds/brick.ogg", Sound.class);
        manager.load("sounds/yeti_step.ogg", Sound.class);
        manager.load("sounds/yeti_push.ogg", Sound.class);
        manager.load("sounds/star.ogg", Sound.class);
        manager.load("sounds/electric.ogg", Sound.class);
        manager.load("sounds/sunduk.ogg", Sound.class);
        manager.load("sounds/crunch.ogg", Sound.class);
        manager.load("sounds/gear.ogg", Sound.class);
        manager.load("sounds/magic.ogg", Sound.class);
        manager.load("sounds/close.ogg", Sound.class);
        manager.load("sounds/odometr.ogg", Sound.class);
        manager.load("sounds/snowman.ogg", Sound.class);
        manager.load("sounds/water.ogg", Sound.class);
        manager.load("sounds/water2.ogg", Sound.class);
        manager.load("sounds/robo.ogg", Sound.class);
        manager.load("sounds/tractor.ogg", Sound.class);
        manager.load("sounds/tractor_bul.ogg", Sound.class);
        manager.load("sounds/timer.ogg", Sound.class);
        manager.load("sounds/win.ogg", Sound.class);
    }
}
