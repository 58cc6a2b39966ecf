// Stand-in for the 3D engine the applet runs in, not that engine: an asset that loads when its file can be read.
package wildtangent.webdriver;

import java.io.File;

public class WTObject
{
	public String m_oPath;							// file the asset was asked for from
	private int m_iType;
	private boolean m_bLoaded = false;
	private WTOnLoadEvent m_oListener;

	public WTObject(int iType, String oPath)
	{
		m_iType = iType;
		m_oPath = oPath;
	}

	public int getObjectType()
	{
		return m_iType;
	}

	public void setOnLoad(WTOnLoadEvent oListener)
	{
		m_oListener = oListener;
	}

	public boolean isLoaded()
	{
		return m_bLoaded;
	}

	// the stage's render cycle loads the asset; a missing file never loads
	public void load()
	{
		m_bLoaded = m_oPath != null && new File(m_oPath).canRead();
		if (m_bLoaded && m_oListener != null)
		{
			m_oListener.onLoadComplete(this);
		}
	}
}
