// Stand-in for the 3D engine the applet runs in, not that engine: the applet base class. A plain class, as java.applet.Applet cannot be made without a display.
package wildtangent.util.scene;

public class SceneApplet
{
	public Stage stage;

	// the host's call: builds the stage, then lets the applet load
	public void init()
	{
		stage = new Stage(this);
		loadAssets();
	}

	public void loadAssets()
	{
	}

	// the stage stops sending events and is let go
	public void unload()
	{
		stage.setStageCallback(null);
		stage.setWTEventCallback(null);
		stage = null;
	}
}
