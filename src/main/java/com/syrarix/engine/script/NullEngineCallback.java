/*
 * A do-nothing EngineCallback. Every hook either ignores its arguments or returns a fixed answer,
 * so code that needs a callback but no game behaviour can still run. ScriptHolder builds its spare
 * ScriptRunner around it.
 */
package com.syrarix.engine.script;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.AdapterCollection;
import com.syrarix.engine.gameadapters.EngineCallback;
import com.syrarix.engine.gameobject.GameObject;
import com.syrarix.engine.gameobject.GameObjectManager;
import com.syrarix.engine.gameobject.GameObjectPropertiesCollection;
import com.syrarix.engine.gameobject.bulletscript.BulletPatternInitVariables;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.BackgroundLayerData;
import com.syrarix.engine.util.ColoredCharacterIntArray;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.engine.windowsystem.WindowCollection;

public class NullEngineCallback implements EngineCallback {
    /**
     * One shared instance is handed out by getBackgroundPosition, getScreenSizeInTiles and
     * getPlayerPosInScreenSpace, so a change made through one result shows in the others.
     */
    V2 nullV2 = new V2();
    /**
     * Shared instance returned by every getClippingArea call.
     */
    V4 nullV4 = new V4();
    
    /**
     * Reports false, and the hook takes no action for the created emitter.
     */
    @Override
    public boolean emmiterCreated(int objectType,GameObject go,Script script,GameObjectManager goManager,Engine engine,GameObject createdBy) {
        return false;
    }
    @Override
    public GameObject emmiterWillCreate(Engine engine,GameObject template,GameObject createdBy) {
        return null;
    }
    @Override
    public void objectCreated(GameObject go,GameObject createdBy,Engine engine) {
        
    }

    @Override
    public boolean collisionOccured(GameObject gameobject,GameObject foreignObject,Engine engine) {
      return false;
    }

    @Override
    public void objectDead(GameObject go,Engine engine) {
    
    }

    /**
     * Always false, with no input handling.
     */
    @Override
    public boolean frameUpdate(Engine engine,WindowInputHelper[] inputs) {
        return false;
    }

    @Override
    public void draw(Engine engine) {
    
    }

    @Override
    public void drawPressStartScreen(Engine engine) {
    
    }

    @Override
    public boolean shouldQuit() {
        return false;
    }

    @Override
    public boolean willDrawLayer(BackgroundLayerData data) {
       return false;
    }
    @Override
    public void removed(GameObject go,Engine engine) {

    }
    /**
     * One of only two hooks returning true, so engine-controlled objects and background keep
     * updating.
     */
    @Override
    public boolean shouldEngineControlledObjectAndBackgroundBeUpdated() {
        return true;
    }
    @Override
    public void mainCharacterUpdate(int type,WindowInputHelper inputAdapter,Engine engine) {
        
    }
    @Override
    public V2 getBackgroundPosition() {
        return nullV2;
    }
    @Override
    public V4 getClippingArea() {
        return nullV4;
    }
    @Override
    public boolean shouldRunShowingWindow() {
        return false; 
    }
    /**
     * No text rendering; callers get null.
     */
    @Override
    public ColoredCharacterIntArray getText(String text) {
        return null;
    }
    @Override
    public V2 getScreenSizeInTiles() {
        return nullV2;
    }
    /**
     * No bullet pattern script exists here, so every type maps to null.
     */
    @Override 
    public Script getBulletPatternScript(int bulletPatternType) {
        return null;
    }
    @Override
    public void engineInitialized(Engine engine,AdapterCollection adapters,GameObjectPropertiesCollection gameObjectPropertiesCollection) {
        
    }
    @Override
    public GameObject getBulletPatternGameObject(int type,float x,float y) {
        return null;
    }
    /**
     * The second hook returning true, letting pattern creation go ahead with no changes.
     */
    @Override
    public boolean emmiterWillCreateBulletPattern(BulletPatternInitVariables bulletPatternInitVariables) {
        return true;
    }
    @Override
    public void createWindows(WindowCollection windowCollection,Engine engine) {
       
    }
    @Override
    public V2 getPlayerPosInScreenSpace() {
        return nullV2;
    }
    @Override
    public GameObject getPlayerObjectForAim(GameObject object) {
        return null;
    }
    
    @Override
    public void energyDecrease(int[] energyDecreases) {
        
    }
    @Override
    public void fireBulletPattern(int type,GameObject fireFrom) {
        
    }
}
