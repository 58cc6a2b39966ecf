// Stand-in for the 3D engine the applet runs in, not that engine: what the stage tells the applet.
package wildtangent.webdriver;

public interface WTEventCallback
{
	void onRenderEvent(WTEvent event);
	void onKeyboardEvent(WTEvent event);
	void onMouseEvent(WTEvent event);
	void onExceptionEvent(WTEvent event);
}
