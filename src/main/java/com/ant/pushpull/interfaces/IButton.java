/*
 * Declares the touch down, move and up callbacks and an off-state reset for buttons.
 */
package com.ant.pushpull.interfaces;

public interface IButton
{
    public void onTouchDown();

    public void onTouchMoved();

    public void onTouchUp();

    public void offState();
}
