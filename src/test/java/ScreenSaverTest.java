/*
 * Exercises the screen saver through the same stage the host uses. Each test builds a fresh saver
 * in start(), calls the page's setters, then drives render cycles, key events and resizes. It
 * reads results back from node state, clip start counts and, through reflection, the saver's
 * private arrays. Stage.RUN_TIME and the saver's static switches are shared statics, so start()
 * resets them before every test; otherwise one test's run time or gravity would leak into the
 * next. Asset paths name empty files in a temporary folder, which count as loaded after a render
 * because WTObject.load only checks that the file can be read.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import wildtangent.util.Vector3D;
import wildtangent.util.action.Curve3D;
import wildtangent.util.scene.Stage;
import wildtangent.webdriver.WTAudioClip;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTModel;

// Drives ScreenSaver as its host does: init(), the page's setters, then events from the stage.
public class ScreenSaverTest
{
	@Rule
	public TemporaryFolder m_oFolder = new TemporaryFolder();
	private ScreenSaver m_oSaver;
	private Stage m_oStage;
	/**
	 * Two models and two clips let tests see lists of paths being cycled and played in turn.
	 */
	private String m_oModel, m_oModel2, m_oTexture, m_oClip, m_oClip2;

	@Before
	public void start() throws Exception
	{
		// Statics outlive each saver instance, so they are set back to what these tests assume:
		// normal gravity, no facing along velocity, z movement on.
		ScreenSaver.NORMAL_GRAVITY = true;
		ScreenSaver.FACE_VELOCITY_X = ScreenSaver.FACE_VELOCITY_Y = ScreenSaver.FACE_VELOCITY_Z = false;
		ScreenSaver.Z_MOVEMENT = true;
		// Render calls add to this static, so zeroing it gives timing checks such as the 100 ms
		// sound gap a known start.
		Stage.RUN_TIME = 0;
		m_oSaver = new ScreenSaver();
		m_oSaver.init();
		// The stage exists only after init, which builds it before the saver's own loading runs.
		m_oStage = m_oSaver.stage;
		m_oModel = m_oFolder.newFile("a.x").getPath();
		m_oModel2 = m_oFolder.newFile("b.x").getPath();
		m_oTexture = m_oFolder.newFile("t.png").getPath();
		m_oClip = m_oFolder.newFile("a.wav").getPath();
		m_oClip2 = m_oFolder.newFile("b.wav").getPath();
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String oName) throws Exception
	{
		// getDeclaredField does not search superclasses, so the field must be declared on the
		// object's own class; a wrong name throws NoSuchFieldException, and a wrong type surfaces
		// as ClassCastException at the caller.
		Field f = o.getClass().getDeclaredField(oName);
		f.setAccessible(true);
		return (T)f.get(o);
	}

	ScreenObject[] objects() throws Exception
	{
		// Field.get hands back the saver's own array reference, so tests can move its objects in
		// place.
		return get(m_oSaver, "m_oObjects");
	}

	Collision[] collisions() throws Exception
	{
		return get(m_oSaver, "m_oCollisions");
	}

	static Vector3D velocity(ScreenObject o) throws Exception
	{
		return get(o, "m_oVelocity");
	}

	// two objects of scale 1 placed 0.1 apart meet in a render cycle of iMs
	void collide(int iMs) throws Exception
	{
		ScreenObject[] o = objects();
		o[0].m_oPosition = new Vector3D(0, 0, 0);
		o[1].m_oPosition = new Vector3D(.1f, 0, 0);
		o[0].setVelocity(1, .5f, 0);
		o[1].setVelocity(-1, .2f, .3f);
		m_oStage.render(iMs);
	}

	static void assertRange(float f, float fMin, float fMax)
	{
		// Half-open: a value equal to fMax fails, and the message shows the value and range.
		assertTrue(f + " in [" + fMin + ", " + fMax + ")", f >= fMin && f < fMax);
	}

	@Test
	public void startSetsUpStageAndBounds() throws Exception
	{
		PrintStream oOut = System.out;
		ByteArrayOutputStream oPrinted = new ByteArrayOutputStream();
		// Output is captured to catch the banner printed during init, and restored in finally so a
		// failing init cannot leave later output swallowed.
		System.setOut(new PrintStream(oPrinted));
		try
		{
			m_oSaver = new ScreenSaver();
			m_oSaver.init();
		}
		finally
		{
			System.setOut(oOut);
		}
		Stage s = m_oSaver.stage;
		assertTrue(oPrinted.toString().contains("ScreenSaver Pack"));
		assertEquals(0, s.scene.m_iErrorHandling);
		// The saver asks for 640x480 at 16 bits, while the stage's own size stays 800x600, which
		// is what the bounds below use.
		assertArrayEquals(new int[] {640, 480, 16}, s.scene.m_iResolution);
		assertTrue(s.scene.m_bFocus);
		// Both callbacks are the saver itself, so render, key and resize events all reach it.
		assertSame(m_oSaver, s.m_oStageCallback);
		assertSame(m_oSaver, s.m_oEventCallback);
		m_oSaver.setObjects(m_oModel, null, 1, 1);
		// camera 8 away on an 800x600 stage: at z 0 the bounds are 4 by 3, and z is 8 - 1.25
		Vector3D b = m_oSaver.getCollisionBounds(objects()[0]);
		assertEquals(4, b.x, 1e-5);
		assertEquals(3, b.y, 1e-5);
		assertEquals(6.75f, b.z, 1e-5);
	}

	@Test
	public void setObjectsCyclesPathsAppliesTexturesAndKeepsObjects() throws Exception
	{
		// Paths split on a comma and the following space is dropped; three objects from two paths
		// wrap back to the first, as oPaths expects.
		m_oSaver.setObjects(m_oModel + ", " + m_oModel2, m_oTexture, 1, 3);
		// A zero-length cycle runs the stage's load step and the render callback without advancing
		// RUN_TIME.
		m_oStage.render(0);
		ScreenObject[] o = objects();
		assertEquals(3, o.length);
		// Two collision slots per object here: 3 objects give 6, and 4 give 8 below.
		assertEquals(6, collisions().length);
		String[] oPaths = {m_oModel, m_oModel2, m_oModel};
		for (int i = 0; i < 3; i++)
		{
			assertEquals(oPaths[i], o[i].model.m_oPath);
			assertEquals(m_oTexture, o[i].m_oTexture.m_oPath);
			assertArrayEquals(new int[] {255, 0, 255}, o[i].m_oTexture.m_iColorKey);
			assertArrayEquals(new int[] {255, 255, 255}, o[i].model.m_iColor);
		}
		m_oSaver.setCollisionObjects(m_oModel, null, .2f, 2);
		m_oSaver.setObjects(m_oModel, null, 1, 4);
		// Growing to four keeps the existing objects, and the new slots take the piece count of 2
		// set just before.
		assertSame(o[2], objects()[2]);
		assertEquals(8, collisions().length);
		assertEquals(2, collisions()[7].m_oObjects.length);
	}

	@Test
	public void loadedModelPlaysItsWholeAnimationLooping() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, 1, 2);
		WTModel oAnimated = objects()[0].model;
		// The model reports one 900 ms animation before the render that loads it.
		oAnimated.m_iDxAnimations = 1;
		oAnimated.m_iDxAnimationLength = 900;
		m_oStage.render(0);
		assertArrayEquals(new int[] {0, 900}, oAnimated.m_iPlaying);
		assertTrue(oAnimated.m_bLoop);
		// The second model reports no animations and is never asked to play.
		assertNull(objects()[1].model.m_iPlaying);
	}

	@Test
	public void renderMovesByVelocityInFixedStepsAndBouncesOffWalls() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, .5f, 1);
		ScreenObject o = objects()[0];
		o.m_oPosition = new Vector3D(0, 0, 0);
		o.setVelocity(1, 2, -1);
		// 50 ms: a 33.3 ms step and a 16.7 ms step, per second of velocity
		m_oStage.render(50);
		assertEquals(.05f, o.m_oPosition.x, 1e-5);
		assertEquals(.1f, o.m_oPosition.y, 1e-5);
		assertEquals(-.05f, o.m_oPosition.z, 1e-5);
		// A 50 ms cycle is used up exactly by the two steps, leaving no time carried into the next
		// cycle.
		assertEquals(0f, (Float)get(m_oSaver, "m_fTimePassed"), 0);
		assertEquals(.05f, o.group.getAbsolutePosition().getX(), 1e-5);
		// x bound at z 0 is 4 less the scale: the first step hits it, the second comes back 1/60 s
		o.m_oPosition = new Vector3D(3.4f, 0, 0);
		o.setVelocity(4, 0, 0);
		m_oStage.render(50);
		// Trace: 3.4 + 4/30 ≈ 3.533 passes the 3.5 limit, so x is held at 3.5 and velocity flips
		// to -4; the second step gives 3.5 - 4/60 ≈ 3.433.
		assertEquals(3.5f - 4 / 60f, o.m_oPosition.x, 1e-4);
		assertEquals(-4, velocity(o).x, 0);
	}

	@Test
	public void objectsStayInsideTheirBounds() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, .3f, 4);
		// at a fixed z the bounds stay put; a bounce that moves z also moves them
		m_oSaver.setZMovement(false);
		// 600 cycles of 50 ms is 30 s of motion; the 1e-3 slack absorbs float rounding at a wall.
		for (int i = 0; i < 600; i++)
		{
			m_oStage.render(50);
			for (ScreenObject o : objects())
			{
				Vector3D b = m_oSaver.getCollisionBounds(o);
				assertTrue(Math.abs(o.m_oPosition.x) <= b.x - .3f + 1e-3);
				assertTrue(Math.abs(o.m_oPosition.y) <= b.y - .3f + 1e-3);
				assertEquals(o.m_oPosition.y, o.group.getAbsolutePosition().getY(), 0);
			}
		}
	}

	@Test
	public void collisionSwapsVelocitiesPushesApartAndShowsBurst() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, 1, 2);
		m_oSaver.setCollisionObjects(m_oModel, null, .2f, 1);
		m_oSaver.setCollisionSound(m_oClip);
		collide(10);
		ScreenObject[] o = objects();
		// Whole velocities are exchanged, not just x: o[0] took o[1]'s x of -1 and z of 0.3.
		assertEquals(-1, velocity(o[0]).x, 0);
		assertEquals(.3f, velocity(o[0]).z, 0);
		assertEquals(1, velocity(o[1]).x, 0);
		// After the push, the centres of the two scale 1 objects are at least 1 apart.
		assertTrue(wildtangent.util.Util.getDistanceTo(o[0].m_oPosition, o[1].m_oPosition) >= 1);
		// round robin: the first burst played is the one after index 0
		WTContainer oBurst = collisions()[1].group;
		assertTrue(oBurst.m_bVisible);
		assertFalse(collisions()[0].group.m_bVisible);
		assertEquals(o[0].m_oPosition.x, oBurst.getAbsolutePosition().getX(), 0);
		assertEquals(1, m_oSaver.m_oCollisionSound[0].m_iStarts);
	}

	@Test
	public void collisionObjectsCyclePathsAndFallWhenPlayed() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, 1, 1);
		// A space also separates paths: each burst's second piece uses the second path, and the
		// third wraps to the first.
		m_oSaver.setCollisionObjects(m_oModel + " " + m_oModel2, m_oTexture, .25f, 3);
		m_oStage.render(0);
		Collision c = collisions()[1];
		assertEquals(m_oModel2, c.m_oObjects[1].model.m_oPath);
		assertEquals(m_oModel, c.m_oObjects[2].model.m_oPath);
		assertEquals(m_oTexture, c.m_oObjects[2].m_oTexture.m_oPath);
		assertEquals(.25f, c.m_oObjects[2].group.m_fScale, 0);
		// A burst is played directly, without a collision, at the given object.
		c.play(objects()[0]);
		assertTrue(c.group.m_bVisible);
		for (Curve3D oCurve : c.m_oCurves)
		{
			assertTrue(oCurve.m_bPlaying);
			// Each piece's curve runs 3000 ms to an end with y -3 and 0.5 out in the x-z plane,
			// bending upward by an amount in [1, 2).
			assertEquals(3000, oCurve.m_iTime);
			assertEquals(-3, oCurve.m_oEnd.y, 0);
			assertEquals(.5f, Math.hypot(oCurve.m_oEnd.x, oCurve.m_oEnd.z), 1e-5);
			assertRange(oCurve.m_oCurve.y, 1, 2);
		}
	}

	@Test
	public void reversedGravityMakesBurstsRise() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, 1, 1);
		m_oSaver.setCollisionObjects(m_oModel, null, .25f, 2);
		m_oSaver.setNormalGravity(false);
		collisions()[0].play(objects()[0]);
		for (Curve3D oCurve : collisions()[0].m_oCurves)
		{
			// Reversed gravity mirrors the curve: end y is +3 and the bend lies in (-2, -1].
			assertEquals(3, oCurve.m_oEnd.y, 0);
			assertRange(-oCurve.m_oCurve.y, 1, 2);
		}
	}

	@Test
	public void collisionSoundsSplitAndPlayInTurnAtLeast100msApart() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, 1, 2);
		// Commas, semicolons and spaces all separate paths, and the repeated path gets a clip of
		// its own, giving three.
		m_oSaver.setCollisionSound(m_oClip + "," + m_oClip2 + "; " + m_oClip);
		WTAudioClip[] oClips = m_oSaver.m_oCollisionSound;
		assertEquals(3, oClips.length);
		assertEquals(m_oClip2, oClips[1].m_oPath);
		collide(10);
		collide(100);
		// This one comes at RUN_TIME 111, only 1 ms after the skipped collision but 101 ms after
		// the last clip played, so the gap counts from the last sound actually started.
		collide(1);
		// the second collision came 100 ms after the first and was skipped, yet its clip's turn passed
		assertEquals(1, oClips[0].m_iStarts);
		assertEquals(0, oClips[1].m_iStarts);
		assertEquals(1, oClips[2].m_iStarts);
	}

	@Test
	public void backgroundClipsPlayInOrderAfterDelaysInRange() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, .1f, 1);
		// Delays of 100 to 200 ms; 200 cycles of 5 ms cover 1 s.
		m_oSaver.setBackgroundSound(m_oClip + " " + m_oClip2, 100, 200);
		WTAudioClip[] oClips = m_oSaver.m_oBackgroundSound;
		int iLast = 0, iPlayed = 0;
		for (int i = 0; i < 200; i++)
		{
			m_oStage.render(5);
			int iStarts = oClips[0].m_iStarts + oClips[1].m_iStarts;
			if (iStarts > iPlayed)
			{
				// Clips alternate 0, 1, 0, 1: the n-th start, counting from 0, must be clip n %
				// 2's start number n / 2 + 1.
				assertEquals(1, oClips[iPlayed % 2].m_iStarts - iPlayed / 2);
				if (iPlayed++ > 0)
				{
					// Starts are only seen at 5 ms cycle boundaries, so the accepted gap window is
					// wider than the delay range.
					assertRange(Stage.RUN_TIME - iLast, 101, 206);
				}
				iLast = Stage.RUN_TIME;
			}
		}
		// With every gap under 206 ms, one second holds at least five starts.
		assertTrue(iPlayed >= 5);
	}

	@Test
	public void speedSetsEachComponentInRangeWithRandomSign() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, 1, 20);
		m_oSaver.setSpeed(2, 3);
		int[] iNegative = new int[3];
		for (ScreenObject o : objects())
		{
			Vector3D v = velocity(o);
			float[] f = {v.x, v.y, v.z};
			for (int i = 0; i < 3; i++)
			{
				assertRange(Math.abs(f[i]), 2, 3);
				iNegative[i] += f[i] < 0 ? 1 : 0;
			}
		}
		for (int i : iNegative)
		{
			// Among 20 objects each axis needs at least one negative and one positive component;
			// [1, 20) rules out all or none.
			assertRange(i, 1, 20);
		}
	}

	@Test
	public void zMovementOffFlattensAndOnGivesZSpeed() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, 1, 3);
		// One object is lifted to z 2 to show that turning z movement off moves every object back
		// to z 0 and zeroes z speed.
		objects()[0].m_oPosition.z = 2;
		m_oSaver.setSpeed(2, 3);
		m_oSaver.setZMovement(false);
		for (ScreenObject o : objects())
		{
			assertEquals(0, o.m_oPosition.z, 0);
			assertEquals(0, velocity(o).z, 0);
			assertRange(Math.abs(velocity(o).x), 2, 3);
		}
		m_oSaver.setZMovement(true);
		// Turning it back on gives a fresh z speed within the last speed range.
		assertRange(Math.abs(velocity(objects()[0]).z), 2, 3);
	}

	static void assertRotation(WTContainer g)
	{
		// Axes x and z were chosen, so their components lie in [0, 1) and y stays 0; the speed
		// lies in [1, 2).
		float[] r = g.m_fConstantRotation;
		assertRange(r[0], 0, 1);
		assertEquals(0, r[1], 0);
		assertRange(r[2], 0, 1);
		assertRange(r[3], 1, 2);
	}

	@Test
	public void randomRotationSpinsObjectsOnChosenAxes() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, 1, 3);
		m_oSaver.setRandomRotation(true, false, true, 1, 2);
		for (ScreenObject o : objects())
		{
			assertRotation(o.group);
		}
	}

	@Test
	public void randomCollisionRotationSpinsEveryPiece() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, 1, 2);
		m_oSaver.setCollisionObjects(m_oModel, null, .2f, 2);
		m_oSaver.setRandomCollisionRotation(true, false, true, 1, 2);
		for (Collision c : collisions())
		{
			assertRotation(c.m_oObjects[0].group);
			assertRotation(c.m_oObjects[1].group);
		}
	}

	@Test
	public void objectsFaceTheirVelocityOnChosenAxes() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, 1, 1);
		ScreenObject o = objects()[0];
		m_oSaver.setObjectFaceDirection(true);
		m_oSaver.setSpeed(1, 2);
		Vector3D v = velocity(o);
		float[] f = {v.x, v.y, v.z, 0, 1, 0};
		assertArrayEquals(f, o.group.m_fOrientation, 0);
		// With only y chosen, only the y of the expected forward vector is refreshed from v; x and
		// z must keep their values from the first check.
		m_oSaver.setObjectFaceDirection(false, true, false);
		m_oSaver.setSpeed(3, 4);
		f[1] = v.y;
		assertArrayEquals(f, o.group.m_fOrientation, 0);
	}

	@Test
	public void keyStateOneTogglesPause() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, 1, 1);
		m_oSaver.setBackgroundSound(m_oClip, 0, 1);
		ScreenObject o = objects()[0];
		float x = o.m_oPosition.x;
		m_oStage.keyEvent(1);
		// State 1 pauses and state 2 is ignored, so the pause still holds during the render.
		m_oStage.keyEvent(2);
		m_oStage.render(50);
		assertEquals(x, o.m_oPosition.x, 0);
		// While paused, objects stay put and background sound does not start, even with a zero
		// delay.
		assertEquals(0, m_oSaver.m_oBackgroundSound[0].m_iStarts);
		// A second state-1 press resumes motion.
		m_oStage.keyEvent(1);
		m_oStage.render(50);
		assertNotEquals(x, o.m_oPosition.x, 0);
	}

	@Test
	public void resizeMovesTheBounds() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, 1, 1);
		objects()[0].m_oPosition.z = 0;
		m_oStage.resize(400, 600);
		Vector3D b = m_oSaver.getCollisionBounds(objects()[0]);
		// At z 0 the y bound is now 4 and x is that bound scaled by width over height: 4 × 400/600
		// ≈ 2.667.
		assertEquals(4 * 400 / 600f, b.x, 1e-5);
		assertEquals(4, b.y, 1e-5);
	}

	@Test
	public void unloadDropsClipsAndStage() throws Exception
	{
		m_oSaver.setCollisionSound(m_oClip);
		m_oSaver.setBackgroundSound(m_oClip, 0, 1);
		// After unload both clip arrays and the stage are dropped, and the stage holds no event
		// callback, so later host events no longer reach the saver.
		m_oSaver.unload();
		assertNull(m_oSaver.m_oCollisionSound);
		assertNull(m_oSaver.m_oBackgroundSound);
		assertNull(m_oSaver.stage);
		assertNull(m_oStage.m_oEventCallback);
	}

	@Test
	public void missingClipNeverPlaysNorHoldsBackTheNext() throws Exception
	{
		m_oSaver.setObjects(m_oModel, null, 1, 2);
		m_oSaver.setCollisionSound(m_oFolder.getRoot() + "/missing.wav " + m_oClip);
		// The unreadable first clip never loads, so its turn passes without counting as a play,
		// and a collision 1 ms later still starts the second clip.
		collide(10);
		collide(1);
		WTAudioClip[] oClips = m_oSaver.m_oCollisionSound;
		assertFalse(oClips[0].isLoaded());
		assertEquals(0, oClips[0].m_iStarts);
		assertEquals(1, oClips[1].m_iStarts);
	}

	@Test
	public void settersBeforeSetObjectsDoNothing() throws Exception
	{
		m_oSaver.setSpeed(1, 2);
		m_oSaver.setZMovement(false);
		m_oSaver.setRandomRotation(true, true, true, 1, 2);
		m_oSaver.setRandomCollisionRotation(true, true, true, 1, 2);
		m_oSaver.setCollisionObjects(m_oModel, null, .2f, 2);
		m_oStage.render(50);
		// Settings made before setObjects had nothing to act on and are not applied afterwards:
		// burst pieces stay null and no rotation is set.
		m_oSaver.setObjects(m_oModel, null, 1, 1);
		assertNull(collisions()[0].m_oObjects);
		assertNull(objects()[0].group.m_fConstantRotation);
	}
}
