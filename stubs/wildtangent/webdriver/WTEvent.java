// Stand-in for the 3D engine the applet runs in, not that engine: an event the host delivers.
package wildtangent.webdriver;

public class WTEvent
{
	private int m_iKeyState;

	public WTEvent(int iKeyState)
	{
		m_iKeyState = iKeyState;
	}

	public int getKeyState()
	{
		return m_iKeyState;
	}
}
