// Stand-in for the 3D engine the applet runs in, not that engine: a clip that counts its starts and makes no sound.
package wildtangent.webdriver;

public class WTAudioClip extends WTObject
{
	public int m_iStarts = 0;						// times the clip has played

	public WTAudioClip(String oPath)
	{
		super(0, oPath);
	}

	// a clip that never loaded does not play
	public void start()
	{
		if (isLoaded())
		{
			m_iStarts++;
		}
	}
}
