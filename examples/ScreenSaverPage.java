import java.util.HashMap;
import java.util.Map;

import wildtangent.util.scene.Stage;
import wildtangent.util.scene.StageObject;
import wildtangent.webdriver.WTAudioClip;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTVector3D;

// Does the host's part: starts the saver, calls the setters a page script would, then delivers
// 10 s of 50 ms render cycles through the engine stand-in, with a key press that pauses at 4 s and
// one that resumes at 6 s. Prints what a viewer would see. The art and sounds are blank placeholders.
public class ScreenSaverPage
{
	public static void main(String[] args)
	{
		String art = "examples/art/";
		ScreenSaver saver = new ScreenSaver();
		saver.init();
		Stage stage = saver.stage;
		saver.setObjects(art + "ball.x," + art + "cube.x", art + "ball.png", .5f, 5);
		saver.setCollisionObjects(art + "spark.x", art + "spark.png", .1f, 6);
		saver.setCollisionSound(art + "hit1.wav;" + art + "hit2.wav");
		saver.setBackgroundSound(art + "music1.wav " + art + "music2.wav", 2000, 3000);
		saver.setSpeed(1.5f, 2.5f);
		saver.setRandomRotation(true, true, false, 1, 3);

		Map<WTAudioClip, Integer> oStarts = new HashMap<WTAudioClip, Integer>();
		Map<StageObject, String> oBursts = new HashMap<StageObject, String>();
		for (int iTime = 50; iTime <= 10000; iTime += 50)
		{
			if (iTime == 4000 || iTime == 6000)
			{
				System.out.println(Stage.RUN_TIME + " ms: key pressed, " + (iTime == 4000 ? "paused" : "resumed"));
				stage.keyEvent(1);
			}
			for (WTAudioClip o : stage.scene.m_oClips)
			{
				oStarts.put(o, o.m_iStarts);
			}
			stage.render(50);
			for (WTAudioClip o : stage.scene.m_oClips)
			{
				if (oStarts.get(o) != o.m_iStarts)
				{
					System.out.println(Stage.RUN_TIME + " ms: clip started " + o.m_oPath);
				}
			}
			for (StageObject o : stage.m_oObjects)
			{
				WTContainer g = o.group;
				String oWhere = text(g.getAbsolutePosition());
				if (o instanceof Collision && g.m_bVisible && !oWhere.equals(oBursts.put(o, oWhere)))
				{
					System.out.println(Stage.RUN_TIME + " ms: burst shown at " + oWhere);
				}
				if (o instanceof ScreenObject && iTime % 1000 == 0)
				{
					System.out.println(Stage.RUN_TIME + " ms: object " + stage.m_oObjects.indexOf(o) + " at " + oWhere);
				}
			}
		}
		saver.unload();
	}

	static String text(WTVector3D o)
	{
		return String.format("(%.2f, %.2f, %.2f)", o.getX(), o.getY(), o.getZ());
	}
}
