package com.syrarix.engine.gameobject;

import com.syrarix.engine.gameobject.animation.AnimatedObject;
import com.syrarix.engine.gameobject.animation.AnimationRunnerVariables;
import com.syrarix.engine.gameobject.animation.FrameInterpolator;
import com.syrarix.engine.obstacles.SquareUnRotatedObstacle;
import com.syrarix.engine.scene.GameObjectInitsToKeepTrackOf;
import com.syrarix.engine.script.Script;
import com.syrarix.engine.script.ScriptHolder;
import com.syrarix.engine.util.RelativeType;
import com.syrarix.engine.util.V2;

/**
 * An object in the world, or a template that objects are created from: init copies a template by
 * value and shares only its properties, animated object and collision areas.
 */
public class GameObject
{
  /**
   * Frames after creation before auto clipping may remove an object, so objects spawned just
   * outside the view can enter it.
   */
  public static final int AUTO_CLIP_START = 60;
  
  public V2 position = new V2();
  public Movement movement = new Movement();
  public Relative relative = new Relative();
  public float z;
  public float rotation;
  public V2 scale = new V2(1, 1);
  public V2 mirrored = new V2(1, 1);
  public float alpha = 1;
  
  public boolean active;
  public boolean dead;
  public boolean hit;
  /**
   * -1 until init gives an id.
   */
  public int id = -1;
  /**
   * While positive, the object is not drawn.
   */
  public int delay;
  public int energy;
  public int energyMax;
  public int score;
  public int objectType;
  public int extraInteger;
  
  public int collisionWith;
  public boolean collisionActive;
  public boolean collisionStandable;
  /**
   * Indexed by the current animation. Shared with the template, so changes reach every object made
   * from it.
   */
  public CollisionArea[] collisionAreas;
  
  public AnimatedObject animatedObject;
  public AnimationRunnerVariables animationRunnerVariables = new AnimationRunnerVariables();
  public String propertiesName;
  public GameObjectProperties properties;
  
  public boolean autoClip;
  public int autoClipCounter;
  public V2 autoClipPoint = new V2();
  public float autoClipPadding;
  public boolean outsideCamera;
  
  public float gravity, jumpGravitySubtractor;
  public GravityRunner gravityRunner = new GravityRunner();
  public boolean isCollidingWithBackground;
  public boolean simpleBackgroundCollisionAction;
  
  public ScriptHolder scriptHolder;
  public int deadAnimation;
  public Script deadScript;
  
  public GameObject lastHitBy;
  public GameObject elevatorObject;
  public boolean standingOnElevator;
  
  public SquareUnRotatedObstacle obstacleArea;
  public int obstacleAreaIndex = -1;
  public boolean obstacleCollisionActive;
  public boolean zSortable;
  
  public GameObjectInitsToKeepTrackOf destroyedOrPickedUpTracker;
  public int destroyedOrPickedUpTrackerIndex;
  
  public Aim aim = new Aim();
  
  /**
   * Shared result of the position getters below; each call overwrites what the previous one
   * returned.
   */
  private V2 tmpPosition = new V2();
  private V2 tmpAim = new V2();
  
  public GameObject()
  {
    scriptHolder = new ScriptHolder();
  }
  
  /**
   * Adopts the holder; creates nothing that makes a GameObject, because ScriptHolder's constructor
   * calls this one.
   */
  public GameObject(ScriptHolder scriptHolder)
  {
    this.scriptHolder = scriptHolder;
  }
  
  /**
   * Starts this object as a copy of the template. The script is started only when given (scratch
   * copies pass null).
   */
  public void init(int delay, GameObject template, Script script, int id)
  {
    position.init(template.position);
    movement.set(template.movement);
    relative.value = template.relative.value;
    z = template.z;
    rotation = template.rotation;
    scale.init(template.scale);
    mirrored.init(template.mirrored);
    alpha = template.alpha;
    energy = template.energy;
    energyMax = template.energyMax;
    score = template.score;
    objectType = template.objectType;
    extraInteger = template.extraInteger;
    collisionWith = template.collisionWith;
    collisionActive = template.collisionActive;
    collisionStandable = template.collisionStandable;
    // References, not copies: collision areas, animated object and properties stay shared with the
    // template.
    collisionAreas = template.collisionAreas;
    animatedObject = template.animatedObject;
    propertiesName = template.propertiesName;
    properties = template.properties;
    autoClip = template.autoClip;
    autoClipPoint.init(template.autoClipPoint);
    autoClipPadding = template.autoClipPadding;
    gravity = template.gravity;
    jumpGravitySubtractor = template.jumpGravitySubtractor;
    simpleBackgroundCollisionAction = template.simpleBackgroundCollisionAction;
    deadAnimation = template.deadAnimation;
    deadScript = template.deadScript;
    // obstacleArea, the tracker, deadScript and aim.target are shared references as well.
    obstacleArea = template.obstacleArea;
    obstacleAreaIndex = template.obstacleAreaIndex;
    obstacleCollisionActive = template.obstacleCollisionActive;
    zSortable = template.zSortable;
    destroyedOrPickedUpTracker = template.destroyedOrPickedUpTracker;
    destroyedOrPickedUpTrackerIndex = template.destroyedOrPickedUpTrackerIndex;
    aim.turnSpeed = template.aim.turnSpeed;
    aim.target = template.aim.target;
    // Only the template's animation and type are taken, not its running state.
    animationRunnerVariables.setAnimation(template.animationRunnerVariables.animation, template.animationRunnerVariables.type);
    gravityRunner.init(template.gravityRunner, this);
    
    // Per-life state is reset rather than copied, so a reused object keeps no hit, elevator link
    // or clip state from before.
    active = true;
    dead = false;
    hit = false;
    this.delay = delay;
    this.id = id;
    lastHitBy = null;
    elevatorObject = null;
    standingOnElevator = false;
    outsideCamera = false;
    isCollidingWithBackground = false;
    // Auto clip waits AUTO_CLIP_START frames after each init.
    autoClipCounter = AUTO_CLIP_START;
    // With a null script, the holder is left as it was.
    if (script != null)
    {
      scriptHolder.init(script);
    }
  }
  
  /**
   * Makes this object a template of the given properties.
   */
  public void setProperties(GameObjectProperties p)
  {
    properties = p;
    propertiesName = p.name;
    animatedObject = p.animatedObject;
    collisionAreas = p.collisionAreas;
    collisionActive = p.collisionActive;
    collisionWith = p.collisionWith;
    collisionStandable = p.collisionStandable;
    energy = p.energy;
    // A template starts with full energy.
    energyMax = p.energy;
    score = p.score;
    deadAnimation = p.deadAnimation;
    deadScript = p.deadScript;
    autoClip = p.autoClip;
    autoClipPoint.init(p.autoClipPoint);
    autoClipPadding = p.autoClipPadding;
    obstacleArea = p.obstacleArea;
    obstacleCollisionActive = p.obstacleCollisionActive;
    simpleBackgroundCollisionAction = p.simpleBackgroundCollisionAction;
    gravity = p.gravity;
    jumpGravitySubtractor = p.jumpGravitySubtractor;
    gravityRunner.active = p.gravityActive;
    gravityRunner.idleAnimation = p.idleAnimation;
    gravityRunner.jumpAnimation = p.jumpAnimation;
    gravityRunner.fallAnimation = p.fallAnimation;
    gravityRunner.impactAction = p.impactAction;
    aim.turnSpeed = p.aimTurnSpeed;
  }
  
  /**
   * Draws nothing while delayed. World objects are drawn at their position less the camera; the
   * depth is z plus the object's own z.
   */
  public void draw(FrameInterpolator frameInterpolator, V2 camera, float z, GameObjectManager gameObjectManager)
  {
    // Objects without an animated object are never drawn.
    if (delay > 0 || animatedObject == null)
    {
      return;
    }
    // Each call refills the shared vector, so x and y are read out straight away.
    float x = getScreenSpacePosition(camera).x;
    float y = getScreenSpacePosition(camera).y;
    if (properties != null)
    {
      // Shadow first, then the object, then particles, all at depth z + this.z.
      properties.drawShadow(this, x, y, z + this.z, frameInterpolator, gameObjectManager);
    }
    animatedObject.draw(x, y, rotation, scale, animationRunnerVariables, mirrored, frameInterpolator, 1, 1, 1, alpha, hit, z + this.z, gameObjectManager);
    animationRunnerVariables.drawParticles(x, y, z + this.z);
  }
  
  public void toScreenSpace(V2 camera)
  {
    relative.setNew(RelativeType.SCREEN, this, camera);
  }
  
  public void toWorldSpace(V2 camera)
  {
    relative.setNew(RelativeType.WORLD, this, camera);
  }
  
  /**
   * The position in screen space, without changing the object; the returned vector is reused.
   */
  public V2 getScreenSpacePosition(V2 camera)
  {
    // A world object at (500, 80) with the camera at (320, 0) gives (180, 80); screen objects come
    // back unchanged.
    tmpPosition.init(position);
    if (relative.value == RelativeType.WORLD)
    {
      tmpPosition.x -= camera.x;
      tmpPosition.y -= camera.y;
    }
    return tmpPosition;
  }
  
  /**
   * The position in world space, without changing the object; the returned vector is reused.
   */
  public V2 getPositionsInWorldSpace(V2 camera)
  {
    tmpPosition.init(position);
    if (relative.value == RelativeType.SCREEN)
    {
      tmpPosition.x += camera.x;
      tmpPosition.y += camera.y;
    }
    return tmpPosition;
  }
  
  /**
   * The centre of the current animation's collision area in the object's own space, or null
   * without areas; the returned vector is reused.
   */
  public V2 getCenteredCollisionPosition()
  {
    if (collisionAreas == null)
    {
      return null;
    }
    // One area per animation index; an animation past the end of the array throws.
    CollisionArea area = collisionAreas[animationRunnerVariables.animation];
    return tmpPosition.init(position.x + area.offsetX(this), position.y + area.offsetY(this));
  }
  
  /**
   * Heads towards the target's position plus offset; the caller drives the speed.
   */
  public void aimAt(GameObject target, V2 camera, V2 offset)
  {
    tmpAim.set(getScreenSpacePosition(camera), target.getScreenSpacePosition(camera));
    tmpAim.x -= offset.x;
    tmpAim.y -= offset.y;
    movement.angle = tmpAim.getAngle();
  }
}
