/*
 * Holds game progress and settings in static fields read throughout the game and keeps them in the
 * libGDX Preferences file "prefs". Creating an instance resets progress and settings to defaults
 * and then, if an earlier save exists, overwrites them from storage; saveData writes everything
 * back and flushes. Per-level stars, meters and times live in three lists of countAllLevel
 * entries, each entry under its own key.
 */
package com.ant.pushpull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

public class Data {
    public static int BACK_LIST_SIZE;
    public static ArrayList<Integer> BACK_LIST;
    public static int MOVE_BLOCK_LIST_SIZE;
    public static ArrayList<Integer> MOVE_BLOCK_LIST;


    public static ArrayList<Integer> COUNT_LEVEL_STAR_LIST;
    public static ArrayList<Integer> COUNT_LEVEL_METERS_LIST;
    public static ArrayList<Integer> COUNT_LEVEL_TIME_LIST;
    public static int numStyle;
    public static int numPage;
    public static int numLevel;
    public static int maxNumberLevel;
    public static int countHint;
    public static int maxNumberStyle;
    public static boolean freeHint;
    public static int refreshLevel;
    public static boolean newLevel;
    public static float timeTotalGame;
    public static float timeLevel;

    public static float LAST_PLAYER_X;
    public static float LAST_PLAYER_Y;
    public static int LAST_PLAYER_MUSTANGLE;

    public static boolean rate;
    public static boolean ads;
    public static boolean music;
    public static boolean sound;

    public static int numMusic;

    public static boolean autoStyle;

    public static ArrayList<Integer> numIdGateBlockList = new ArrayList<Integer>();

    private Preferences save = null;

    public static float meters;
    public static float totalMeters;
    public static final float allHeroSumm = 0.99f;
    public static final float noADSSumm = 0.99f;
    public static final int maxNumMusic = 2;
    public static final int FONTS_COUNT = 1;

    public static final int[] FONTS_SIZE = {
            28,
    };
    /**
     * The value that a purchase of PREMIUM_SKU[1] gives maxNumberStyle.
     */
    public static final int maxNumCountStyle = 6;
    public static final float countPlusHintSumm1 = 0.99f;
    public static final float countPlusHintSumm2 = 1.99f;
    public static final float countPlusHintSumm3 = 2.99f;
    /**
     * Hints granted by the three consumable packs, in CONSUMABLE_SKU order.
     */
    public static final int countPlusHint1 = 5;
    public static final int countPlusHint2 = 20;
    public static final int countPlusHint3 = 50;

    /**
     * Length of the three per-level lists and of their load and save loops.
     */
    public static final int countAllLevel = 100;
    public final static int coountStarsForNewStyle = 15;
    public static final float baseSize = 75f;
    public static final int YETI = 0;
    public static final int CAR = 1;
    public static final int BULDOSER = 2;
    public static final int WATER = 3;
    public static final int BATTERY = 4;
    public static final int BATISKAF = 5;
    public static final int UNDERGROUND = 6;

    /**
     * resetData must run first: it opens the Preferences and fills the lists that loadData writes
     * into by index. saveData always writes "music", so that key marks an earlier save.
     */
    public Data(){
        resetData();
        if(save.contains("music")) loadData();
    }

    private void resetData(){
        // Opened here so the same handle serves loadData and saveData.
        save = Gdx.app.getPreferences("prefs");

        timeTotalGame = 0;
        numLevel = 1;
        countHint = 0;
        numStyle = 0;
        numPage = 0;
        maxNumberLevel = 1;
        maxNumberStyle = 0;
        totalMeters = 0;
        numMusic = 1;
        refreshLevel = 0;

        music = true;
        sound = true;
        freeHint = false;
        ads = true;
        autoStyle = false;

        // Entries start at -1, one for each level index from 0 to 99.
        COUNT_LEVEL_STAR_LIST = new ArrayList<Integer>();
        COUNT_LEVEL_METERS_LIST = new ArrayList<Integer>();
        COUNT_LEVEL_TIME_LIST = new ArrayList<Integer>();
        for(int i = 0; i <Data.countAllLevel; i++){
            COUNT_LEVEL_STAR_LIST.add(-1);
            COUNT_LEVEL_METERS_LIST.add(-1);
            COUNT_LEVEL_TIME_LIST.add(-1);
        }
    }

    public void loadData(){
        // getInteger and getFloat without a default return 0 for an absent key.
        numPage = save.getInteger("numPage");
        numLevel = save.getInteger("numLevel");
        numStyle = save.getInteger("numStyle");
        maxNumberStyle = save.getInteger("maxNumberStyle");
        countHint = save.getInteger("countHint");
        numMusic = save.getInteger("numMusic");
        refreshLevel = save.getInteger("refreshLevel");
        maxNumberLevel = save.getInteger("maxNumberLevel");

        for(int i = 0; i<countAllLevel; i++){
            // Each key joins the list name and the index, so the stars for level index 7 come from
            // "COUNT_LEVEL_STAR_LIST7".
            COUNT_LEVEL_STAR_LIST.set(i,save.getInteger("COUNT_LEVEL_STAR_LIST"+i));
            COUNT_LEVEL_METERS_LIST.set(i,save.getInteger("COUNT_LEVEL_METERS_LIST"+i));
            COUNT_LEVEL_TIME_LIST.set(i,save.getInteger("COUNT_LEVEL_TIME_LIST"+i));
        }
        totalMeters = save.getFloat("totalMeters");
        timeTotalGame = save.getFloat("timeTotalGame");

        autoStyle = save.getBoolean("autoStyle", true);
        music = save.getBoolean("music", true);
        sound = save.getBoolean("sound", true);
        freeHint = save.getBoolean("freeHint", false);


        // rate and ads change only when stored; otherwise they keep their current values.
        if (save.contains("rate"))
            rate = save.getBoolean("rate", false);

        if (save.contains("ads"))
            ads = save.getBoolean("ads",true);


    }

    public void saveData (){
        // The sound and music flags are taken from SoundManager, not from this class's sound and
        // music fields.
        save.putBoolean("sound", SoundManager.isSoundOn);
        save.putBoolean("music", SoundManager.isMusicOn);
        save.putBoolean("freeHint", freeHint);
        save.putBoolean("autoStyle", autoStyle);
        save.putBoolean("rate", rate);
        save.putBoolean("ads", ads);

        save.putInteger("numMusic", numMusic);
        save.putInteger("numPage", numPage);
        save.putInteger("numLevel", numLevel);
        save.putInteger("countHint", countHint);
        save.putInteger("numStyle", numStyle);
        save.putInteger("maxNumberLevel", maxNumberLevel);
        save.putInteger("maxNumberStyle", maxNumberStyle);
        save.putInteger("refreshLevel", refreshLevel);

        save.putFloat("timeTotalGame",timeTotalGame);
        save.putFloat("totalMeters", totalMeters);

        // Three keys per level, 300 in all for 100 levels.
        for(int i = 0; i<countAllLevel; i++){
            save.putInteger("COUNT_LEVEL_STAR_LIST"+i, COUNT_LEVEL_STAR_LIST.get(i));
            save.putInteger("COUNT_LEVEL_METERS_LIST"+i, COUNT_LEVEL_METERS_LIST.get(i));
            save.putInteger("COUNT_LEVEL_TIME_LIST"+i, COUNT_LEVEL_TIME_LIST.get(i));
        }
        // Puts are kept in memory until flush writes them to storage.
        save.flush();
    }

}
