// Stand-in for the 3D engine the applet runs in, not that engine: a curve keeps what it was asked and whether it plays; the motion is the renderer's.
package wildtangent.util.action;

import wildtangent.util.Vector3D;
import wildtangent.webdriver.WTContainer;

public class Curve3D
{
	public WTContainer m_oGroup;					// what the curve moves
	public Vector3D m_oStart, m_oEnd, m_oCurve;
	public int m_iTime;								// ms
	public boolean m_bPlaying = false;

	public Curve3D(WTContainer oGroup)
	{
		m_oGroup = oGroup;
	}

	public void setProperties(Vector3D oStart, Vector3D oEnd, int iTime, int i1, int i2, int i3, boolean b)
	{
		m_oStart = oStart;
		m_oEnd = oEnd;
		m_iTime = iTime;
	}

	public void setCurve(float x, float y, float z)
	{
		m_oCurve = new Vector3D(x, y, z);
	}

	public void play()
	{
		m_bPlaying = true;
	}
}
