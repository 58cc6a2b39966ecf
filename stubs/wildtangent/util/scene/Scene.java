// Stand-in for the 3D engine the applet runs in, not that engine: the scene settings and the audio clips it made; no sound is made.
package wildtangent.util.scene;

import java.util.ArrayList;
import java.util.List;

import wildtangent.webdriver.WTAudioClip;

public class Scene
{
	public int m_iErrorHandling = -1;
	public int[] m_iResolution;						// width, height, colour depth
	public boolean m_bFocus = false;
	public List<WTAudioClip> m_oClips = new ArrayList<WTAudioClip>();
	private Stage m_oStage;

	Scene(Stage oStage)
	{
		m_oStage = oStage;
	}

	public WTAudioClip createAudioClip(String oPath)
	{
		WTAudioClip o = new WTAudioClip(oPath);
		m_oClips.add(o);
		m_oStage.load(o);
		return o;
	}

	public void setErrorHandling(int i)
	{
		m_iErrorHandling = i;
	}

	public void setResolution(int iWidth, int iHeight, int iDepth)
	{
		m_iResolution = new int[] {iWidth, iHeight, iDepth};
	}

	public void focus()
	{
		m_bFocus = true;
	}
}
