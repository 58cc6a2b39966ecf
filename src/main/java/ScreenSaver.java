import java.awt.Dimension;
import java.util.StringTokenizer;

import wildtangent.util.Vector3D;
import wildtangent.util.scene.SceneApplet;
import wildtangent.util.scene.Stage;
import wildtangent.util.scene.StageEventCallback;
import wildtangent.webdriver.WTAudioClip;
import wildtangent.webdriver.WTEvent;
import wildtangent.webdriver.WTEventCallback;
import wildtangent.webdriver.WTModel;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;

public class ScreenSaver
    extends SceneApplet
    implements WTOnLoadEvent, WTEventCallback, StageEventCallback
{
	public static Vector3D collisionBounds = new Vector3D();		// fixed screen saver bounds
	private static final float TARGET_MS = 1000f / 30;					// fixed update step - moves all objects at 30 fps
	static boolean NORMAL_GRAVITY = true;
	
	// FACE_VELOCITY_X, FACE_VELOCITY_Y, FACE_VELOCITY_Z
	// When true will orient the collision objects to face the direction it is moving
	// X, Y or Z.
	static boolean FACE_VELOCITY_X = false;
	static boolean FACE_VELOCITY_Y = false;
	static boolean FACE_VELOCITY_Z = false;
	static boolean Z_MOVEMENT = true;
	
	private ScreenObject[] m_oObjects;						// array of objects moving on screen
	private int m_iNumOfObjects = 0;				// current number of objects

	private Collision[] m_oCollisions;						// array of collisions - need 2x the number of objects for strange cases.
	private int m_iCollisionNumOfObjects = 0;			// current number of collision objects
	
	private int m_iCollisionIndex = 0;
	
	private int m_iCollisionSoundIndex = -1;
	WTAudioClip[] m_oCollisionSound;
	
	private int m_iBackgroundSoundIndex = -1;
	WTAudioClip[] m_oBackgroundSound;
	
	
	private int m_iLastCollisionPlayed = 0;			// last time a collision played sound
	private int m_iLastBackgroundPlayed;		// last time a background sound was played
	private int m_iBackgroundDelayTime;			// delay before the next background sound
	private int m_iMinBackgroundTime;					// min time between background sounds
	private int m_iMaxBackgroundTime;				// max time between background sounds
	
	private float m_fCameraZ = 0;					// current defined camera position - for computing collisions
	private float m_fCollisionScale = 0;			// scale of collision objects
	private String m_oCollisionPath;				// current file path of collision object
	private String m_oCollisionTexturePath;			// current texture path of collision object
	
	private float m_fMinSpeed = .5f;				// minimum moving speed of an object
	private float m_fMaxSpeed = .65f;				// maximum moving speed of an object
	private Dimension m_oScreenBounds;				// current screen bounds
	private float m_fTimePassed = 0;				// time passed since last exceeded(some render cycles can exceed max cycle time)
	private boolean m_bPause = false;				// whether the screensaver is paused
	
	public void setObjectFaceDirection(boolean b)
	{
		setObjectFaceDirection(b,b,b);
	}
	
	public void setObjectFaceDirection(boolean x,boolean y, boolean z)
	{
		FACE_VELOCITY_X = x;
		FACE_VELOCITY_Y = y;
		FACE_VELOCITY_Z = z;
	}
	
	public void setRandomCollisionRotation(boolean bX,boolean bY, boolean bZ, float fMin, float fMax)
	{
		if (m_oCollisions == null)
		{
			return;
		}
		
		for (int i=0;i<m_oCollisions.length;i++)
		{
			// Leaves the whole method at the first Collision with no objects, so later ones are
			// not rotated.
			if (m_oCollisions[i].m_oObjects == null)
			{
				return;
			}
			
			for (int j=0;j<m_oCollisions[i].m_oObjects.length;j++)
			{
				m_oCollisions[i].m_oObjects[j].group.setConstantRotation(bX?(float)Math.random():0,bY?(float)Math.random():0,bZ?(float)Math.random():0,fMin + (float)(Math.random() * (fMax - fMin)));
			}
		}
	}
	
	public void setNormalGravity(boolean b)
	{
		NORMAL_GRAVITY = b;
	}
	
	// triggered when models/textures/sounds have finished loading
	public void onLoadComplete(WTObject obj)
	{
		switch (obj.getObjectType())
		{
			// model
			case 514:
				// Animated models start playing their full animation once loaded.
				if (((WTModel)obj).hasDxAnimations() > 0)
				{
				  	((WTModel)obj).playDxAnimation(0,((WTModel)obj).getDxAnimationLength(),true);
				}
				break;
		}
	}
	
	public void onExceptionEvent(WTEvent event)
	{
		
	}
	
	public void setBackgroundSound(String oPath, int iMinTime, int iMaxTime)
	{
		m_oBackgroundSound = getSoundArray(oPath);
		m_iMinBackgroundTime = iMinTime;
		m_iMaxBackgroundTime = iMaxTime;
	}
	
	public void setCollisionSound(String oPath)
	{
		m_oCollisionSound = getSoundArray(oPath);
	}
	
	public void unload()
	{
		m_oCollisionSound = null;
		m_oBackgroundSound = null;
		super.unload();
	}
	
	public void setCollisionObjects(String oFilePath, String oTexturePath, float fScale, int iNumOfObjects)
	{
		// Settings are stored only inside this loop. A call while no collisions exist, or with a
		// count of 0, is not remembered for later setObjects calls.
		if (m_oCollisions != null && iNumOfObjects > 0)
		{
			for (int i=0;i<m_oCollisions.length;i++)
			{
				m_oCollisionPath = oFilePath;
				m_oCollisionTexturePath = oTexturePath;
				m_fCollisionScale = fScale;
				m_iCollisionNumOfObjects = iNumOfObjects;
				m_oCollisions[i].setProperties(oFilePath,oTexturePath,fScale,iNumOfObjects);
			}
		}
	}
	
	public void setRandomRotation(boolean bX,boolean bY, boolean bZ, float fMin, float fMax)
	{
		if (m_oObjects == null)
		{
			return;
		}
		
		for (int i=0;i<m_oObjects.length;i++)
		{
			m_oObjects[i].setRotation(bX?(float)Math.random():0,bY?(float)Math.random():0,bZ?(float)Math.random():0,fMin + (float)(Math.random() * (fMax - fMin)));
		}
	}
	
	// convert an outside delimited string to a WTAudioClip array
	private WTAudioClip[] getSoundArray(String oString)
	{
		if (oString == null)
		{
			return null;
		}
		
		StringTokenizer s = new StringTokenizer(oString," ;,");
		WTAudioClip[] o = new WTAudioClip[s.countTokens()];
		
		try
		{
			for (int i=0;i< o.length;i++)
			{
				// If creating a clip throws, filling stops and the remaining entries stay null.
				o[i] = stage.scene.createAudioClip(s.nextToken());
			}
		}
		catch (Exception e){}
		return o;
	}
	
	// returns the collision bounds of an object based on the current zPos & screen bounds
	// however maintain a fixed 3 dimensional collision - this is a fixed stage & THE fixed camera
	Vector3D getCollisionBounds(ScreenObject obj)
	{
		// The larger screen side divides both axes to keep the aspect. At 800x600 with depth 4,
		// the bounds are x 4 and y 3.
		float fWidth = Math.max(m_oScreenBounds.width,m_oScreenBounds.height);
		// Bounds shrink as objects come nearer the camera: half the gap between the camera
		// distance and the absolute z.
		float fDepth = (m_fCameraZ - Math.abs(obj.m_oPosition.z)) / 2;
		// The z bound is fixed at the camera distance less 1.25, whatever the object.
		return new Vector3D(stage.getWidth()/fWidth * fDepth,stage.getHeight()/fWidth * fDepth,Math.abs(m_fCameraZ) - 1.25f);
	}
	
	public void onExitFullscreen()
	{
		
	}
	
	// handle keyboard event - for pausing
	public void onKeyboardEvent(WTEvent event)
	{
		// Only key state 1 toggles pause.
		if (event.getKeyState() == 1)
		{
			m_bPause = !m_bPause;
		}
	}
	
	public void setZMovement(boolean bZ)
	{
		Z_MOVEMENT = bZ;
		if (m_oObjects == null)
		{
			return;
		}
		
		for (int i=0;i<m_oObjects.length;i++)
		{
			// Turning z off flattens every object to z = 0, and setSpeed then rerolls velocities
			// with zero z.
			m_oObjects[i].m_oPosition.z = Z_MOVEMENT?m_oObjects[i].m_oPosition.z:0;
		}
		
		setSpeed(m_fMinSpeed,m_fMaxSpeed);
	}
	
	// triggered when the stage is loaded
	public void onLoadStage()
	{
		
	}
	
	// triggered when stage is resized
	public void onResizeStage()
	{
		m_oScreenBounds.setSize(stage.getWidth(),stage.getHeight());
	}
	
	// equivalent to onLoad(), use this to debug error handling, screen resolution, etc.
	public void loadAssets()
	{
		//default to error handling
		stage.scene.setErrorHandling(0);
		
		// set resolution lower than full screen
		stage.scene.setResolution(640,480,16);
		
		// set focus
		stage.scene.focus();
		
		// set stage events
		stage.setStageCallback(this);
		
		// set WT events
		stage.setWTEventCallback(this);
		
		// get camera position and screen bounds
		m_fCameraZ = Math.abs(stage.camera.group.getAbsolutePosition().getZ());
		m_oScreenBounds = new Dimension(stage.getWidth(),stage.getHeight());
		System.out.println("WildTangent ScreenSaver Pack v. .1m");
	}
	
	// create/load a set of objects. Make sure all arguments seperated by commas or spaces are set properly
	public void setObjects(String oFilePath, String oTexturePath, float fScale, int iNumOfObjects)
	{
		// make new objects
		if (iNumOfObjects != m_iNumOfObjects)
		{
			m_iNumOfObjects = iNumOfObjects;
			ScreenObject[] oObjects = new ScreenObject[iNumOfObjects];			
			for (int i=0;i< iNumOfObjects;i++)
			{
				// Existing objects are kept by index and keep their old scale; only new slots are
				// built with fScale.
				oObjects[i] = (m_oObjects == null || i >= m_oObjects.length || m_oObjects[i] == null)?new ScreenObject(stage,fScale):m_oObjects[i];
			}
			// Objects left out of a smaller set are hidden, as nothing updates them any more.
			for (int i=iNumOfObjects;m_oObjects != null && i< m_oObjects.length;i++)
			{
				m_oObjects[i].group.setVisible(false);
			}
			m_oObjects = oObjects;
			
			// need 2x the objects for collisions
			Collision[] oCollisions = new Collision[iNumOfObjects * 2];
			for (int i=0;i< oCollisions.length;i++)
			{
				oCollisions[i] = (m_oCollisions == null || i >= m_oCollisions.length || m_oCollisions[i] == null)?new Collision(stage):m_oCollisions[i];
			}
			m_oCollisions = oCollisions;
			
			// reset the collisions
			if (m_oCollisionPath != null)
			{
				// New Collision slots have no children until the saved collision settings are
				// applied again.
				setCollisionObjects(m_oCollisionPath,m_oCollisionTexturePath,m_fCollisionScale,m_iCollisionNumOfObjects);
			}
		}
		
		// get the model paths
		String[] oFilePaths = getPathArray(oFilePath);
		String[] oTexturePaths = getPathArray(oTexturePath);
		
		for (int i=0;i< m_oObjects.length;i++)
		{
			m_oObjects[i].setModel(oFilePaths == null?null:oFilePaths[i % oFilePaths.length]);

			if (oTexturePaths != null)
			{
				// The bitmap load is reported to the ScreenObject, whose onLoadComplete applies it
				// as the texture.
				stage.createBitmap(oTexturePaths[i % oTexturePaths.length], m_oObjects[i]);
			}
			m_oObjects[i].model.setOnLoad(this);
		}
	}
	
	// triggered every render cycle
	// maintains fixed update/collision cycles
	public void onRenderEvent(WTEvent event)
	{
		// Nothing moves, sounds or collides while paused or before setObjects.
		if (m_oObjects == null || m_bPause)
			return;
		
		// update background sound
		if (m_oBackgroundSound != null && m_oBackgroundSound.length > 0 && Stage.RUN_TIME - m_iLastBackgroundPlayed > m_iBackgroundDelayTime)
		{
			m_iLastBackgroundPlayed = Stage.RUN_TIME;
			// The next delay is a random value in [min, max) ms of RUN_TIME.
			m_iBackgroundDelayTime = m_iMinBackgroundTime + (int)(Math.random() * (m_iMaxBackgroundTime - m_iMinBackgroundTime));
			// Clips play in order, starting at index 0 because the index begins at -1.
			m_iBackgroundSoundIndex = (m_iBackgroundSoundIndex + 1) % m_oBackgroundSound.length;
			// An entry stays null when creating its clip threw; it is skipped.
			if (m_oBackgroundSound[m_iBackgroundSoundIndex] != null)
				m_oBackgroundSound[m_iBackgroundSoundIndex].start();
		}
		
		// add the number of ms passed from the last render cycle
		m_fTimePassed += Stage.RENDER_INTERVAL;
		// Fixed-step loop. With a 50 ms interval, the first step is 33.33 ms and the second is
		// 16.67 ms, so the whole interval is used and m_fTimePassed always ends at 0.
		while (m_fTimePassed > 0)
		{
			m_fTimePassed -= TARGET_MS;		// reduce render cycle by the screen saver goal
			for (int i=0;i< m_oObjects.length;i++)
			{
				m_oObjects[i].update(m_fTimePassed < 0?TARGET_MS + m_fTimePassed:TARGET_MS);
			}
			m_fTimePassed = Math.max(0,m_fTimePassed);
		}
		
		// compute collisions
		for (int i=0;i< m_oObjects.length - 1;i++)
		{
			for (int j=i+1;j< m_oObjects.length;j++)
			{
				if (m_oObjects[i].collidesWith(m_oObjects[j]))
				{
					try
					{
						// update collisions - TODO: we should use available instead of round robin
						m_iCollisionIndex = (m_iCollisionIndex + 1) % m_oCollisions.length;
						m_oCollisions[m_iCollisionIndex].play(m_oObjects[i]);
						
						if (m_oCollisionSound != null)
						{
							m_iCollisionSoundIndex = (m_iCollisionSoundIndex + 1) % m_oCollisionSound.length;
							// Sound plays only if the clip has loaded and more than 100 ms have
							// passed since the last one. The clip index advances even when the
							// sound is skipped.
							if (m_oCollisionSound[m_iCollisionSoundIndex].isLoaded() && Stage.RUN_TIME > m_iLastCollisionPlayed)
							{
								m_iLastCollisionPlayed = Stage.RUN_TIME + 100;
								m_oCollisionSound[m_iCollisionSoundIndex].start();
							}
						}
					}
					catch (Exception e){}
				}	
			}
		}
	}

	public void onMouseEvent(WTEvent event){}

	// return a patharray
	static String[] getPathArray(String str)
	{
		if (str == null)
		{
			return null;
		}
		// Splits on semicolons, commas and spaces. A string with no tokens gives an empty array,
		// and callers index with i % length, so a non-null path needs at least one token.
		StringTokenizer s = new StringTokenizer(str,";, ");
		String[] o = new String[s.countTokens()];
		for (int i=0;i< o.length;i++)
		{
			o[i] = s.nextToken();
		}
		return o;
	}
	
	// set random speeds with these ranges
	public void setSpeed(float fMin, float fMax)
	{
		m_fMinSpeed = fMin;
		m_fMaxSpeed = fMax;
		if (m_oObjects == null)
		{
			return;
		}
		for (int i=0;i< m_oObjects.length;i++)
		{
			// Each component has a magnitude in [fMin, fMax) and a random sign. With .5 and .65, a
			// component lies between .5 and .65 in either direction.
			m_oObjects[i].setVelocity(((fMin + (float)(Math.random() * (fMax - fMin))) * (Math.random() > .5?-1:1)),((fMin + (float)(Math.random() * (fMax - fMin))) * (Math.random() > .5?-1:1)),Z_MOVEMENT?((fMin + (float)(Math.random() * (fMax - fMin))) * (Math.random() > .5?-1:1)):0);
		}
	}
}
