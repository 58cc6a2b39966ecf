// Stand-in for the 3D engine the applet runs in, not that engine: an object on the stage with its nodes, model and texture.
package wildtangent.util.scene;

import wildtangent.webdriver.WTBitmap;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTModel;
import wildtangent.webdriver.WTObject;
import wildtangent.webdriver.WTOnLoadEvent;

public class StageObject implements WTOnLoadEvent
{
	public Stage stage;
	public WTContainer group = new WTContainer();
	public WTContainer container = new WTContainer();
	public WTModel model;
	public WTBitmap m_oTexture;

	public StageObject(Stage stage)
	{
		this.stage = stage;
		stage.m_oObjects.add(this);
	}

	public StageObject(StageObject oParent)
	{
		this(oParent.stage);
	}

	public void setModel(String oPath)
	{
		stage.load(model = new WTModel(oPath));
	}

	public void setTexture(String oPath)
	{
		setTexture(oPath == null ? null : stage.createBitmap(oPath, null), null);
	}

	public void setTexture(WTBitmap oBitmap, Object o)
	{
		m_oTexture = oBitmap;
	}

	public void onLoadComplete(WTObject obj)
	{
	}
}
