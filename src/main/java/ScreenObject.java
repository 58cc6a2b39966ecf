/*
 * A moving object that bounces inside box bounds supplied by the ScreenSaver applet and off other
 * ScreenObjects. m_oPosition is the logical position. moveBy and moveByScalar change only
 * m_oPosition, and update copies it to the scene group at its end. update moves by velocity times
 * elapsed seconds and then pulls the object back onto any wall it crossed, reflecting that
 * velocity component. collidesWith swaps two overlapping objects' velocities and steps both apart.
 * setVelocity also turns the group toward the motion when a FACE_VELOCITY flag is set.
 */
import wildtangent.util.Util;
import wildtangent.util.Vector3D;
import wildtangent.util.scene.Stage;
import wildtangent.util.scene.StageObject;
import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTVector3D;

public class ScreenObject extends StageObject
{
	Vector3D m_oPosition;
	float m_fScale;
	private Vector3D m_oRotation;
	private Vector3D m_oVelocity;
	
	// possible stage collisions
	private static final int COLLIDE_LEFT = 1;
	private static final int COLLIDE_RIGHT = 2;
	private static final int COLLIDE_TOP = 4;
	private static final int COLLIDE_BOTTOM = 8;
	private static final int COLLIDE_FRONT = 16;
	private static final int COLLIDE_BACK = 32;

	public ScreenObject(Stage stage, float fScale)
	{
		super(stage);
		m_oVelocity = new Vector3D(0,0,0);
		// Rotation axis is y with angle 0.
		m_oRotation = new Vector3D(0,1,0,0);
		m_oPosition = new Vector3D(0,0,0);
		// Each velocity component is random in [-1, 1). The position below gets random x and y in
		// [-1, 1) with z at 0.
		setVelocity(((float)Math.random() - .5f) * 2,((float)Math.random() - .5f) * 2,((float)Math.random() - .5f) * 2);
		m_oPosition = new Vector3D((float)(Math.random() - .5) * 2,(float)(Math.random() - .5) * 2,0);
		// The scale is stored as well, because it also serves as the wall margin and the collision
		// distance.
		group.setAbsoluteScale(m_fScale = fScale);
		container.setRotation(0,1,0, 180);
	}

	/**
	 * Moves along the velocity by a factor. A negative factor moves backwards.
	 */
	private void moveByScalar(float fScalar)
	{
		moveBy(m_oVelocity.x * fScalar, m_oVelocity.y * fScalar,m_oVelocity.z * fScalar);
	}

	// return the collision status for this object 
	private int getCollideStatus(Vector3D oCollisionBounds)
	{
		int iFlags = 0;

		// Each limit shrinks by m_fScale. With bound x 4 and scale 1, x above 3 sets
		// COLLIDE_RIGHT.
		if (m_oPosition.x < -(oCollisionBounds.x - m_fScale))
			iFlags |= COLLIDE_LEFT;
		else if (m_oPosition.x > (oCollisionBounds.x - m_fScale))
			iFlags |= COLLIDE_RIGHT;
		if (m_oPosition.y < -(oCollisionBounds.y - m_fScale))
			iFlags |= COLLIDE_BOTTOM;
		else if (m_oPosition.y > (oCollisionBounds.y - m_fScale))
			iFlags |= COLLIDE_TOP;
		if (m_oPosition.z < -(oCollisionBounds.z - m_fScale))
			iFlags |= COLLIDE_FRONT;
		else if (m_oPosition.z > (oCollisionBounds.z - m_fScale))
			iFlags |= COLLIDE_BACK;
		return iFlags;
	}

	void setRotation(float x, float y, float z, float angle)
	{
		m_oRotation.x = x; m_oRotation.y = y; m_oRotation.z = z; m_oRotation.angle = angle;
		group.setConstantRotation(x,y,z,angle);
	}

	public void update(float timePassed)
	{
		// timePassed is in ms. update(0) moves nothing but still resolves walls.
		float seconds = timePassed / 1000;
		moveBy(m_oVelocity.x * seconds, m_oVelocity.y * seconds,m_oVelocity.z * seconds);
		Vector3D oCollisionBounds = ((ScreenSaver)stage.applet).getCollisionBounds(this);
		
		int iFlags = getCollideStatus(oCollisionBounds);
		int count = 0;

		// Capped at 100 passes.
		while (iFlags != 0 && count++ < 100)
		{
			boolean bVelocityChanged = false;
			float value;

			if ((iFlags & (COLLIDE_LEFT | COLLIDE_RIGHT)) != 0)
			{
				bVelocityChanged = true;
				// Time to reach the wall, negative once past it. With limit 3, x 3.2 and vx 2,
				// value is -0.1, so moving back by 0.2 puts x at 3. y and z shift by the same
				// scalar.
				value = ((oCollisionBounds.x - m_fScale) * ((iFlags & COLLIDE_LEFT) != 0?-1:1) - m_oPosition.x) / m_oVelocity.x;
				moveByScalar(value);
				// The sign is chosen to point away from the wall that was hit.
				m_oVelocity.x = Math.abs(m_oVelocity.x) * ((iFlags & COLLIDE_LEFT) != 0 ? 1 : -1);
			}
			if ((iFlags & (COLLIDE_TOP | COLLIDE_BOTTOM)) != 0)
			{
				bVelocityChanged = true;
				value = ((oCollisionBounds.y - m_fScale) * ((iFlags & COLLIDE_BOTTOM) != 0?-1:1) - m_oPosition.y) / m_oVelocity.y;
				moveByScalar(value);
				m_oVelocity.y = Math.abs(m_oVelocity.y) * ((iFlags & COLLIDE_BOTTOM) != 0 ? 1 : -1);
			}
			if ((iFlags & (COLLIDE_FRONT | COLLIDE_BACK)) != 0)
			{
				bVelocityChanged = true;
				value = ((oCollisionBounds.z - m_fScale) * ((iFlags & COLLIDE_FRONT) != 0?-1:1) - m_oPosition.z) / m_oVelocity.z;
				moveByScalar(value);
				m_oVelocity.z = Math.abs(m_oVelocity.z) * ((iFlags & COLLIDE_FRONT) != 0 ? 1 : -1);
			}

			if (bVelocityChanged)
			{
				// Re-applied so any facing direction follows the reflected velocity.
				setVelocity(m_oVelocity.x,m_oVelocity.y,m_oVelocity.z);
			}
			// Stepping back on one axis can push another axis out, so the flags are rechecked.
			iFlags = getCollideStatus(oCollisionBounds);
		}
		
		group.setAbsolutePosition(m_oPosition.x,m_oPosition.y,m_oPosition.z);
	}

	boolean collidesWith(ScreenObject object)
	{
		// Only this object's scale is the threshold.
		float dist = Util.getDistanceTo(m_oPosition,object.m_oPosition);
		if (dist < m_fScale)
		{
			// swap velocities!
			Vector3D oTemp =  object.m_oVelocity;
			// References are swapped, so each object now holds the other's vector instance.
			object.m_oVelocity = m_oVelocity;
			m_oVelocity = oTemp;

			setVelocity(m_oVelocity.x, m_oVelocity.y, m_oVelocity.z);
			object.setVelocity(object.m_oVelocity.x, object.m_oVelocity.y, object.m_oVelocity.z);
			
			// TODO: fix this hard coded cycle count!
			int iCount = 250;

			do
			{
				// fStep uses the first dist, so it stays the same every pass. update(0) keeps both
				// inside the walls. The body runs at most 251 times.
				float fStep = (m_fScale - dist) / 2;
				moveByScalar(fStep);
				object.moveByScalar(fStep);
				update(0);
				object.update(0);
			}
			while (iCount-- > 0 && Util.getDistanceTo(m_oPosition,object.m_oPosition) < m_fScale);

			return true;
		}
		return false;
	}

	private void moveBy(float x, float y, float z)
	{
		m_oPosition.x += x;
		m_oPosition.y += y;
		m_oPosition.z += z;
	}

	void setVelocity(float x, float y, float z)
	{
		m_oVelocity.x = x;
		m_oVelocity.y = y;
		m_oVelocity.z = z;

		// The orientation vector is changed only when at least one face flag is set.
		if (ScreenSaver.FACE_VELOCITY_X || ScreenSaver.FACE_VELOCITY_Y || ScreenSaver.FACE_VELOCITY_Z)
		{
			WTVector3D oVectorNow = group.getOrientationVector();
			// Selected components come from the velocity, the others keep their current values,
			// and the up vector is (0, 1, 0).
			group.setOrientationVector(ScreenSaver.FACE_VELOCITY_X?m_oVelocity.x:oVectorNow.getX(),
												ScreenSaver.FACE_VELOCITY_Y?m_oVelocity.y:oVectorNow.getY(),
												ScreenSaver.FACE_VELOCITY_Z?m_oVelocity.z:oVectorNow.getZ(),
												0,
												1,
												0);
		}
	}
	public void onLoadComplete(WTObject obj)
	{
		switch (obj.getObjectType())
		{
			// bitmap
			case 258:
				// White model color keeps the bitmap's own colors.
				model.setColor(255,255,255);
				((WTBitmap)obj).setColorKey(255,0,255);
				setTexture((WTBitmap)obj,null);
				break;
		}
	}
}
