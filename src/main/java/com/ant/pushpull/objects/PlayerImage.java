package com.ant.pushpull.objects;

public class PlayerImage {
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
     * Maps style 0..6 to an image constant in a different order. Any other value returns the
     * previous result, which starts as WATER (0).
     */
    public int getPlayerImage(int numStyle){
        switch (numStyle){
            case 0:
                numImage = PlayerImage.YETI;
                break;
            case 1:
                numImage = PlayerImage.CAR;
                break;
            case 2:
                numImage = PlayerImage.BULDOSER;
                break;
            case 3:
                numImage = PlayerImage.WATER;
                break;
            case 4:
                numImage = PlayerImage.BATTERY;
                break;
            case 5:
                numImage = PlayerImage.BATISKAF;
                break;
            case 6:
                numImage = PlayerImage.UNDERGROUND;
                break;
        }
        return numImage;
    }
}
