package com.ant.pushpull.interfaces;

/**
 * Слушатель окончания анимации
 */

public interface IAnimationEndListener
{
    /**
     * Called once per finished animation; BackAnim clears its running flag before calling, so the
     * listener may start a new one.
     */
    void OnEndAnimation();
}
