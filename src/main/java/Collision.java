/*
 * A hidden stage group that owns a set of child objects, each driven by its own Curve3D, and
 * bursts them outward when played. setProperties must run first: it builds or resizes the children
 * and their curves, then loads models, textures and scale from delimited path lists. play does
 * nothing until the curves exist. Each call moves the group to the collided object's absolute
 * position, shows it, and starts every curve with a random horizontal heading.
 */
import wildtangent.util.Vector3D;
import wildtangent.util.action.Curve3D;
import wildtangent.util.scene.Stage;
import wildtangent.util.scene.StageObject;

public class Collision extends StageObject
{
	/**
	 * Parallel to m_oCurves: curve i animates the group of m_oObjects[i].
	 */
	StageObject[] m_oObjects;
	Curve3D[] m_oCurves;
	private String m_oFilePath;					// current file path of collision object
	private String m_oTexturePath;		// current texture path of collision object
	private int m_iNumOfObjects = 0;				// current number of collision objects
	
	public Collision(Stage stage)
	{
		super(stage);
		group.setVisible(false);
	}

	public void play(StageObject oObjectCollidedWith)
	{
		if (m_oCurves == null)
		{
			return;
		}
		
		Vector3D pos = new Vector3D(oObjectCollidedWith.group.getAbsolutePosition());
		group.setAbsolutePosition(pos.x, pos.y, pos.z);
		group.setVisible(true);
		
		for (int i=0;i< m_oCurves.length;i++)
		{
			// Random angle in [0, 2π); its cos and sin times .5 give a horizontal direction of
			// length .5.
			float f = (float)(2 * Math.PI * Math.random());
			// The vertical part of the direction is -3 under normal gravity and +3 otherwise.
			m_oCurves[i].setProperties(new Vector3D(0,0,0),new Vector3D((float)Math.cos(f) * .5f, ScreenSaver.NORMAL_GRAVITY?-3:3, (float)Math.sin(f) * .5f),3000, 0,0, 0, false);
			// Bend size is in [1, 2), with its sign flipped when gravity is not normal.
			m_oCurves[i].setCurve(0,(1 + (float)Math.random()) * (ScreenSaver.NORMAL_GRAVITY?1:-1),0);
			m_oCurves[i].play();
		}
	}

	public void setProperties(String oFilePath, String oTexturePath, float fScale, int iNumOfObjects)
	{
		if (iNumOfObjects != m_iNumOfObjects)
		{
			m_iNumOfObjects = iNumOfObjects;
			StageObject[] oObjects = new StageObject[iNumOfObjects];
			Curve3D[] oCurves = new Curve3D[m_iNumOfObjects];
			for (int i=0;i< iNumOfObjects;i++)
			{
				// Children at existing indices are reused, so only indices past the old length get
				// new StageObjects.
				oObjects[i] = (m_oObjects == null || i >= m_oObjects.length || m_oObjects[i] == null?new StageObject(this):m_oObjects[i]);
				// Every child gets a new curve, including reused ones.
				oCurves[i] = new Curve3D(oObjects[i].group);
			}
			m_oObjects = oObjects;
			m_oCurves  = oCurves;
			m_oFilePath = null;
			m_oTexturePath = null;
		}
		
		// Compares references, not contents, so only the same String instances skip reloading
		// models and textures, unless the count changed and new children need them.
		if (oFilePath != m_oFilePath ||
			oTexturePath != m_oTexturePath)
		{
			m_oFilePath = oFilePath;
			m_oTexturePath = oTexturePath;
			String[] oFilePaths = ScreenSaver.getPathArray(oFilePath);
			String[] oTexturePaths = ScreenSaver.getPathArray(oTexturePath);
			
			for (int i=0;i< m_oObjects.length;i++)
			{
				// Paths cycle by index: with 3 paths and 5 children, children 3 and 4 get paths 0
				// and 1.
				m_oObjects[i].setModel(oFilePaths == null?null:oFilePaths[i % oFilePaths.length]);
				m_oObjects[i].setTexture(oTexturePaths == null?null:oTexturePaths[i % oTexturePaths.length]);
				m_oObjects[i].group.setAbsoluteScale(fScale);	
			}
		}
	}
}
