// Stand-in for the 3D engine the applet runs in, not that engine: a model that keeps its colour and the animation it was asked to play.
package wildtangent.webdriver;

public class WTModel extends WTObject
{
	// a stand-in model reads no format, so it has the animations its caller gives it
	public int m_iDxAnimations = 0;
	public int m_iDxAnimationLength = 0;
	public int[] m_iPlaying;						// start and length of the playing animation
	public boolean m_bLoop = false;
	public int[] m_iColor;

	public WTModel(String oPath)
	{
		super(514, oPath);
	}

	public void setColor(int r, int g, int b)
	{
		m_iColor = new int[] {r, g, b};
	}

	public int hasDxAnimations()
	{
		return m_iDxAnimations;
	}

	public int getDxAnimationLength()
	{
		return m_iDxAnimationLength;
	}

	public void playDxAnimation(int iStart, int iLength, boolean bLoop)
	{
		m_iPlaying = new int[] {iStart, iLength};
		m_bLoop = bLoop;
	}
}
