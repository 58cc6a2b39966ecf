// Stand-in for the 3D engine the applet runs in, not that engine: a node that keeps what it is given; nothing is drawn.
package wildtangent.webdriver;

public class WTContainer
{
	public boolean m_bVisible = true;
	public float m_fScale = 1;
	public WTVector3D m_oPosition = new WTVector3D(0, 0, 0);
	public float[] m_fRotation;						// axis and angle
	public float[] m_fConstantRotation;				// axis and speed
	public float[] m_fOrientation = {0, 0, 1, 0, 1, 0};	// forward, then up

	public void setVisible(boolean b)
	{
		m_bVisible = b;
	}

	public WTVector3D getAbsolutePosition()
	{
		return m_oPosition;
	}

	public void setAbsolutePosition(float x, float y, float z)
	{
		m_oPosition = new WTVector3D(x, y, z);
	}

	public void setAbsoluteScale(float fScale)
	{
		m_fScale = fScale;
	}

	public void setConstantRotation(float x, float y, float z, float fSpeed)
	{
		m_fConstantRotation = new float[] {x, y, z, fSpeed};
	}

	public WTVector3D getOrientationVector()
	{
		return new WTVector3D(m_fOrientation[0], m_fOrientation[1], m_fOrientation[2]);
	}

	public void setOrientationVector(float x, float y, float z, float fUpX, float fUpY, float fUpZ)
	{
		m_fOrientation = new float[] {x, y, z, fUpX, fUpY, fUpZ};
	}

	public void setRotation(float x, float y, float z, float fAngle)
	{
		m_fRotation = new float[] {x, y, z, fAngle};
	}
}
