// Stand-in for the 3D engine the applet runs in, not that engine: a point, or an axis with an angle.
package wildtangent.util;

import wildtangent.webdriver.WTVector3D;

public class Vector3D
{
	public float x, y, z, angle;

	public Vector3D()
	{
	}

	public Vector3D(float x, float y, float z)
	{
		this(x, y, z, 0);
	}

	public Vector3D(float x, float y, float z, float angle)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		this.angle = angle;
	}

	public Vector3D(WTVector3D o)
	{
		this(o.getX(), o.getY(), o.getZ());
	}
}
