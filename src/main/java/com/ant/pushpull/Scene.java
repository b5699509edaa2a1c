/*
 * Abstract base for screens: the constructor keeps the renderer and the Data it returns, and
 * subclasses supply drawing, updating, lifecycle handling, plugin messages and scene switching.
 */
package com.ant.pushpull;

import com.badlogic.gdx.InputMultiplexer;

// базовая сцена
public abstract class Scene
{
    protected GameRenderer gr;
    protected Data data;
    
    public Scene(GameRenderer gameRenderer)
    {
        gr = gameRenderer;
        data = gr.getData();
    }
    public abstract Scene setScene(int numScene);
    public abstract void present(float deltaTime);
    public abstract void update(float deltaTime);
    
    public abstract void pause();
    public abstract void resume();
    public abstract void dispose();
    
    public abstract void pluginMessage(String fromPlugin, String message);
    
    public abstract void restoreCompleted();
    
    /**
     * Returns null unless a subclass overrides it to supply its input processors.
     */
    public InputMultiplexer getMultiplexer()
    {
        return null;
    }
}
