/*
 * Builds scenes by setting sliders on the Channels tab and saving them under their default names.
 * The tests then drive the Scenes tab's buttons and boxes and check the ArtDmx levels caught on
 * 127.0.0.1. Scene rows are reached by their name text and their children by position, so a change
 * in the row layout affects every test here. Where the app must act on its own, the main looper is
 * kept running with Host.run between reads of the wire.
 */
package com.dalriza.dmxcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Scenes tab jobs. */
public class ScenesTest extends AppTestBase {

	/** Saves a scene with these levels on the first channels. */
	void saveScene(int n, int... levels) {
		Host.openTab(app, "Channels");
		for (int i = 0; i < levels.length; i++) {
			// Slider i is row i, which carries channel i + 1 under the default numbering. The base
			// saveScene then stores all the rows, unset ones included, as scene n.
			slider(i).setProgress(levels[i]);
		}
		saveScene(n);
	}

	/** The scene row that shows this name: name field, edit box, button, play box. */
	ViewGroup sceneRow(String name) {
		return (ViewGroup) Host.find(app, name).getParent();
	}

	/** The names shown in the scene list, top to bottom. */
	List<String> sceneNames() {
		List<String> names = new ArrayList<String>();
		for (View view : Host.views(app.findViewById(R.id.tab01))) {
			// CheckBox extends TextView, so it is excluded to keep only the name fields. Requiring
			// a RelativeLayout parent limits the list to scene rows.
			if (view.isShown() && view.getParent() instanceof RelativeLayout && view instanceof TextView && !(view instanceof CheckBox)) {
				names.add(((TextView) view).getText().toString());
			}
		}
		return names;
	}

	/** The first shown view of that type on the Scenes tab, in layout order. */
	<T extends View> T shownOnScenesTab(Class<T> type) {
		for (View view : Host.views(app.findViewById(R.id.tab01))) {
			// isInstance also matches subclasses, so this returns the first shown view of the type
			// or of any subtype, in layout order.
			if (type.isInstance(view) && view.isShown()) {
				return type.cast(view);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	int[] levelsSent(byte[] packet, int channels) {
		int[] levels = new int[channels];
		for (int i = 0; i < channels; i++) {
			// Index i holds channel i + 1, because packets count channels from 1.
			levels[i] = Wire.level(packet, i + 1);
		}
		return levels;
	}

	@Test
	public void tappingASceneAppliesItAndAMismatchedSceneAsksFirst() throws Exception {
		start();
		saveScene(1, 10, 20);
		saveScene(2, 200, 100);
		Host.openTab(app, "Settings");
		type(numberOfChannelsField(), "8");
		Host.tap(app, "Set # CH");
		// Scene 3 is stored with 8 channels, and the count then goes back to 4 before any scene is
		// tapped.
		saveScene(3, 1, 2, 3, 4, 5, 6, 7, 8);
		Host.openTab(app, "Settings");
		type(numberOfChannelsField(), "4");
		Host.tap(app, "Set # CH");
		Host.openTab(app, "Scenes");
		try (Wire wire = new Wire("127.0.0.1")) {
			wire.drain();
			Host.tap(app, "new scene #1");
			assertEquals("[10, 20]", Arrays.toString(levelsSent(wire.last(Wire.ART_DMX, 500), 2)));
			Host.tap(app, "new scene #2");
			assertEquals("[200, 100]", Arrays.toString(levelsSent(wire.last(Wire.ART_DMX, 500), 2)));

			Host.tap(app, "new scene #3");
			// Scene 3 holds more channels than the 4 rows, so tapping it asks first.
			assertTrue(Host.message(Host.dialog("Scene error")).contains("more channels than currently defined"));
			Host.press("Scene error", "Quit");
			// Quit sends nothing within 300 ms.
			assertNull(wire.last(Wire.ART_DMX, 300));
			Host.tap(app, "new scene #3");
			Host.press("Scene error", "Continue");
			// Continue applies only the first 4 of the scene's 8 levels.
			assertEquals("[1, 2, 3, 4]", Arrays.toString(levelsSent(wire.last(Wire.ART_DMX, 500), 4)));
		}
	}

	@Test
	public void everySceneSlotUpToAHundredAnswersItsButtonAndBoxes() throws Exception {
		start();
		for (int n = 1; n <= 100; n++) {
			// Scene n holds level n on channel 1, so each packet shows which scene sent it.
			saveScene(n, n);
		}
		// After 100 scenes the button reads 100/100 and is disabled.
		assertFalse("a 101st scene is refused", Host.find(app, "Save Scene (100/100)").isEnabled());
		Host.openTab(app, "Scenes");
		try (Wire wire = new Wire("127.0.0.1")) {
			wire.drain();
			Host.tap(app, "new scene #100");
			assertEquals(100, Wire.level(wire.last(Wire.ART_DMX, 500), 1));

			// Child 3 is the play box. Ticking one box is enough to enable Play Checked.
			CheckBox play = (CheckBox) sceneRow("new scene #99").getChildAt(3);
			play.performClick();
			assertTrue(Host.find(app, "Play Checked").isEnabled());

			Host.tap(app, "Manage Scenes");
			wire.drain();
			((CheckBox) sceneRow("new scene #98").getChildAt(1)).performClick();
			assertEquals(98, Wire.level(wire.last(Wire.ART_DMX, 500), 1));
		}
	}

	@Test
	public void masterFaderDimsTheLastTappedScene() throws Exception {
		start();
		saveScene(1, 200, 100);
		Host.openTab(app, "Scenes");
		try (Wire wire = new Wire("127.0.0.1")) {
			Host.tap(app, "new scene #1");
			wire.drain();
			shownOnScenesTab(SeekBar.class).setProgress(50);
			// The fader at 50 halves the scene: 200 becomes 100 and 100 becomes 50.
			assertEquals("[100, 50]", Arrays.toString(levelsSent(wire.last(Wire.ART_DMX, 500), 2)));
		}
	}

	@Test
	public void playCheckedFadesThroughTheTickedScenes() throws Exception {
		start();
		saveScene(1, 0, 0);
		saveScene(2, 200, 100);
		Host.openTab(app, "Scenes");
		((CheckBox) sceneRow("new scene #1").getChildAt(3)).performClick();
		((CheckBox) sceneRow("new scene #2").getChildAt(3)).performClick();
		Host.tap(app, "Fade");
		ProgressBar progress = shownOnScenesTab(ProgressBar.class);
		try (Wire wire = new Wire("127.0.0.1")) {
			wire.drain();
			// The button reads Abort while playing, and find() checks that it does.
			Host.tap(app, "Play Checked");
			Host.find(app, "Abort");
			List<Integer> steps = new ArrayList<Integer>();
			int highestProgress = 0;
			// Packets are collected while Play Checked is hidden. The loop ends when playback ends
			// or when 1500 ms pass without a packet, and the progress bar's highest value is kept
			// along the way.
			for (byte[] packet; (packet = wire.next(Wire.ART_DMX, 1500)) != null && Host.shown(app, "Play Checked").isEmpty(); ) {
				steps.add(Wire.level(packet, 1));
				highestProgress = Math.max(highestProgress, progress.getProgress());
			}
			// Lets the app finish playback and show Play Checked again.
			Host.run(300);
			Host.find(app, "Play Checked");
			assertTrue(highestProgress > 0);
			// The trace starts at the first 0, which is scene 1's level. It must contain a value
			// strictly between 0 and 200 and end on scene 2's 200.
			List<Integer> fromFirstScene = steps.subList(steps.indexOf(0), steps.size());
			assertEquals(Integer.valueOf(200), steps.get(steps.size() - 1));
			assertTrue("the levels step from the first scene to the second: " + steps,
					fromFirstScene.stream().anyMatch(l -> l > 0 && l < 200));

			// messages that wait for a busy UI thread are applied to the scene that sent them
			Host.tap(app, "Fade");
			wire.drain();
			// performClick without idle, followed by a plain sleep, keeps the main looper still
			// for a second. The app's posted work therefore queues up before the wire is read.
			Host.find(app, "Play Checked").performClick();
			Host.sleep(1000);
			steps.clear();
			for (byte[] packet; (packet = wire.next(Wire.ART_DMX, 500)) != null; ) {
				steps.add(Wire.level(packet, 1));
			}
			assertTrue("the first scene's levels go out: " + steps, steps.contains(0));
		}
	}

	@Test
	public void pauseHoldsTheLevelsAndAbortAsksToBlank() throws Exception {
		start();
		Host.openTab(app, "Settings");
		// With Keep awake on, the play button holds the screen on while playing and lets go after
		// Abort.
		Host.tap(app, "Keep awake");
		saveScene(1, 0);
		saveScene(2, 250);
		Host.openTab(app, "Scenes");
		((CheckBox) sceneRow("new scene #1").getChildAt(3)).performClick();
		((CheckBox) sceneRow("new scene #2").getChildAt(3)).performClick();
		Host.tap(app, "Fade");
		// Loop keeps the two scenes playing through the 2.5 s run, so Abort is still shown
		// afterwards.
		Host.tap(app, "Loop");
		TextView play = Host.find(app, "Play Checked");
		try (Wire wire = new Wire("127.0.0.1")) {
			Host.tap(app, "Play Checked");
			assertTrue(play.getKeepScreenOn());
			Host.run(2500);
			Host.find(app, "Abort");

			Host.tap(app, "Pause");
			// Pause offers to blank. No keeps the current levels, and nothing is sent while
			// paused.
			Host.press("Blank scenes", "No");
			wire.drain();
			assertNull(wire.next(Wire.ART_DMX, 500));
			Host.tap(app, "Resume");
			// Resume starts sending again within a second.
			assertNotNull(wire.next(Wire.ART_DMX, 1000));

			Host.tap(app, "Abort");
			Host.run(500);
			// Abort asks the same question. Yes sends zeros, the button returns to Play Checked,
			// and keep-screen-on is turned off.
			Host.press("Blank scenes", "Yes");
			assertEquals(0, Wire.level(wire.last(Wire.ART_DMX, 500), 1));
			Host.find(app, "Play Checked");
			assertFalse(play.getKeepScreenOn());
		}
		Host.tap(app, "Play Checked");
		Host.tap(app, "Abort"); // at once, in the first step of the fade
		// Even when aborted in the fade's first step, the question still shows within 500 ms.
		Host.run(500);
		Host.press("Blank scenes", "No");
		Host.find(app, "Play Checked");
	}

	@Test
	public void manageScenesRenamesDeletesMovesAndQuitsWithoutSaving() {
		start();
		for (int n = 1; n <= 3; n++) {
			saveScene(n, n);
		}
		Host.openTab(app, "Scenes");
		Host.tap(app, "Manage Scenes");
		((EditText) Host.find(app, "new scene #1")).setText("Warm");
		Host.tap(app, "Save");
		assertEquals(Arrays.asList("Warm", "new scene #2", "new scene #3"), sceneNames());

		Host.tap(app, "Manage Scenes");
		EditText warm = (EditText) Host.find(app, "Warm");
		// A name of only a space is refused with a Scene name error, and the field is put back
		// before moving on.
		warm.setText(" ");
		Host.tap(app, "Save");
		assertNotNull(Host.dialog("Scene name error"));
		Host.press("Scene name error", "OK");
		warm.setText("Warm");

		// Move Up, Move Down and Delete act on the row whose name field has focus.
		Host.find(app, "new scene #3").requestFocus();
		Host.tap(app, "Move Up");
		assertEquals(Arrays.asList("Warm", "new scene #3", "new scene #2"), sceneNames());
		Host.find(app, "Warm").requestFocus();
		Host.tap(app, "Move Down");
		assertEquals(Arrays.asList("new scene #3", "Warm", "new scene #2"), sceneNames());
		Host.find(app, "new scene #2").requestFocus();
		Host.tap(app, "Delete");
		assertEquals(Arrays.asList("new scene #3", "Warm"), sceneNames());

		Host.tap(app, "Quit");
		// Don't Save drops the moves and the delete, restores the order saved after the rename,
		// and leaves Manage Scenes.
		Host.press("Save changes?", "Don't Save");
		assertEquals(Arrays.asList("Warm", "new scene #2", "new scene #3"), sceneNames());
		Host.find(app, "Manage Scenes");
	}
}
