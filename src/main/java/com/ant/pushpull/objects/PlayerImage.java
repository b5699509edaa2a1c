/*
 * Translates a style constant from Data into this class's image index, 0 to 6, pairing each Data
 * style with the image of the same name.
 */
package com.ant.pushpull.objects;

import com.ant.pushpull.Data;

public class PlayerImage {
    /**
     * These values need not equal the Data style values; the switch maps between the two sets.
     */
    public static final int
                    WATER = 0,
                    BATTERY = 1,
                    UNDERGROUND = 2,
                    BATISKAF = 3,
                    BULDOSER = 4,
                    YETI = 5,
                    CAR = 6;
    private int numImage;
    public PlayerImage(){

    }
    /**
     * A style matching no case returns the last index found, or 0 (WATER) if none has been found
     * yet.
     */
    public int getPlayerImage(int numStyle){
        switch (numStyle){
            case Data.YETI:
                numImage = PlayerImage.YETI;
                break;
            case Data.CAR:
                numImage = PlayerImage.CAR;
                break;
            case Data.BULDOSER:
                numImage = PlayerImage.BULDOSER;
                break;
            case Data.WATER:
                numImage = PlayerImage.WATER;
                break;
            case Data.BATTERY:
                numImage = PlayerImage.BATTERY;
                break;
            case Data.BATISKAF:
                numImage = PlayerImage.BATISKAF;
                break;
            case Data.UNDERGROUND:
                numImage = PlayerImage.UNDERGROUND;
                break;
        }
        return numImage;
    }
}
