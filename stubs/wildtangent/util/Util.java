// Stand-in for the 3D engine the applet runs in, not that engine: the maths the applet asks of it.
package wildtangent.util;

public class Util
{
	public static float getDistanceTo(Vector3D a, Vector3D b)
	{
		float x = a.x - b.x, y = a.y - b.y, z = a.z - b.z;
		return (float)Math.sqrt(x * x + y * y + z * z);
	}
}
