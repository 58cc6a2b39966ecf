// Stand-in for the 3D engine the applet runs in, not that engine: a point as the engine hands it back.
package wildtangent.webdriver;

public class WTVector3D
{
	private float m_fX, m_fY, m_fZ;

	public WTVector3D(float x, float y, float z)
	{
		m_fX = x;
		m_fY = y;
		m_fZ = z;
	}

	public float getX()
	{
		return m_fX;
	}

	public float getY()
	{
		return m_fY;
	}

	public float getZ()
	{
		return m_fZ;
	}
}
