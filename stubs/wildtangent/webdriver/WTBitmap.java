// Stand-in for the 3D engine the applet runs in, not that engine: a bitmap that keeps its colour key.
package wildtangent.webdriver;

public class WTBitmap extends WTObject
{
	public int[] m_iColorKey;

	public WTBitmap(String oPath)
	{
		super(258, oPath);
	}

	public void setColorKey(int r, int g, int b)
	{
		m_iColorKey = new int[] {r, g, b};
	}
}
