// Stand-in for the 3D engine the applet runs in, not that engine: what the stage tells the applet of itself.
package wildtangent.util.scene;

public interface StageEventCallback
{
	void onLoadStage();
	void onResizeStage();
	void onExitFullscreen();
}
