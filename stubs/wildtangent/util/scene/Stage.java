// Stand-in for the 3D engine the applet runs in, not that engine: the stage and the host's part: it delivers render cycles, key events and resizes.
package wildtangent.util.scene;

import java.util.ArrayList;
import java.util.List;

import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTEvent;
import wildtangent.webdriver.WTEventCallback;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;

public class Stage
{
	public static int RUN_TIME = 0;					// ms since the start
	public static int RENDER_INTERVAL = 0;			// ms of the last render cycle
	public SceneApplet applet;
	public Scene scene = new Scene(this);
	public StageObject camera;
	public List<StageObject> m_oObjects = new ArrayList<StageObject>();	// what a viewer sees
	public StageEventCallback m_oStageCallback;
	public WTEventCallback m_oEventCallback;
	private List<WTObject> m_oLoading = new ArrayList<WTObject>();	// assets to load at the next cycle
	private int m_iWidth = 800;
	private int m_iHeight = 600;

	Stage(SceneApplet applet)
	{
		this.applet = applet;
		camera = new StageObject(this);
		camera.group.setAbsolutePosition(0, 0, -8);
	}

	public int getWidth()
	{
		return m_iWidth;
	}

	public int getHeight()
	{
		return m_iHeight;
	}

	public void setStageCallback(StageEventCallback o)
	{
		m_oStageCallback = o;
	}

	public void setWTEventCallback(WTEventCallback o)
	{
		m_oEventCallback = o;
	}

	public WTBitmap createBitmap(String oPath, WTOnLoadEvent oListener)
	{
		WTBitmap o = new WTBitmap(oPath);
		o.setOnLoad(oListener);
		load(o);
		return o;
	}

	void load(WTObject o)
	{
		m_oLoading.add(o);
	}

	// the host's render cycle of iMs: assets asked for load first, then the applet renders
	public void render(int iMs)
	{
		for (int i = 0; i < m_oLoading.size(); i++)
		{
			m_oLoading.get(i).load();
		}
		m_oLoading.clear();
		RENDER_INTERVAL = iMs;
		RUN_TIME += iMs;
		if (m_oEventCallback != null)
		{
			m_oEventCallback.onRenderEvent(new WTEvent(0));
		}
	}

	public void keyEvent(int iKeyState)
	{
		if (m_oEventCallback != null)
		{
			m_oEventCallback.onKeyboardEvent(new WTEvent(iKeyState));
		}
	}

	public void resize(int iWidth, int iHeight)
	{
		m_iWidth = iWidth;
		m_iHeight = iHeight;
		if (m_oStageCallback != null)
		{
			m_oStageCallback.onResizeStage();
		}
	}
}
