// Stand-in for the 3D engine the applet runs in, not that engine: told when an asset has loaded.
package wildtangent.webdriver;

public interface WTOnLoadEvent
{
	void onLoadComplete(WTObject obj);
}
