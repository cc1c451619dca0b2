package com.dalriza.dmxcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import java.io.File;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Channels, Settings and About tab jobs, and the life cycle. */
public class ChannelsTest extends AppTestBase {

	// ---- jobs

	@Test
	public void liveSliderSendsItsLevelAtOnce() throws Exception {
		start();
		try (Wire wire = new Wire("127.0.0.1")) {
			wire.drain();
			// Row 1 carries channel 2 under the default numbering of 1 to N. Live Sliders is on
			// after a first start, so the level field updates and a packet goes out without
			// pressing Update.
			slider(1).setProgress(120);
			assertEquals("120", level(1).getText().toString());
			byte[] packet = wire.next(Wire.ART_DMX, 2000);
			// 530 bytes is the 18-byte ArtDmx header plus a full 512-channel universe.
			assertEquals(530, packet.length);
			assertEquals(120, Wire.level(packet, 2));

			// each send closes its socket
			int open = new File("/proc/self/fd").list().length;
			// A hundred sends must raise the process's open descriptor count by fewer than 50. A
			// socket kept open for each send would add about a hundred.
			for (int l = 0; l < 100; l++) {
				slider(1).setProgress(l);
			}
			wire.drain();
			assertTrue(new File("/proc/self/fd").list().length < open + 50);
		}
	}

	@Test
	public void updateSendsInRangeLevelsOnTypedChannelsAndDoneSendsNothingWhileALevelIsOutOfRange() throws Exception {
		start();
		// With Live Sliders off, typed levels wait for Update. type() sets the text without the
		// Done action, so nothing is sent before the tap.
		setting("Live Sliders", false);
		assertTrue(Host.find(app, "Update").isEnabled());
		try (Wire wire = new Wire("127.0.0.1")) {
			wire.drain();
			type(channel(0), "10");
			type(channel(1), "20");
			type(level(0), "100");
			type(level(1), "50");
			Host.tap(app, "Update");
			byte[] packet = wire.next(Wire.ART_DMX, 2000);
			assertEquals(100, Wire.level(packet, 10));
			assertEquals(50, Wire.level(packet, 20));
			// Channel 1 reads 0 because row 0 now carries channel 10, so no row sets it.
			assertEquals(0, Wire.level(packet, 1));
			wire.drain();

			// 300 is past the DMX maximum of 255, so row 0 turns red while row 1's 60 still goes
			// out on channel 20.
			type(level(0), "300");
			type(level(1), "60");
			Host.tap(app, "Update");
			assertTrue(red(level(0)));
			assertEquals(60, Wire.level(wire.next(Wire.ART_DMX, 2000), 20));
			wire.drain();

			typeDone(level(1), "70");
			// Done on row 1 sends nothing while row 0 still holds 300, so the 500 ms wait returns
			// null.
			assertNull(wire.next(Wire.ART_DMX, 500));
		}
	}

	@Test
	public void emptyOrDuplicateChannelNumbersTurnRedWithAChannelError() {
		start();
		typeDone(channel(1), "");
		assertTrue(red(channel(1)));
		assertEquals("Empty channel numbers.", Host.message(Host.dialog("Channel error")));
		Host.press("Channel error", "OK");

		// Setting row 1 to 1 clashes with row 0's default channel 1, so both turn red while row 2,
		// on channel 3, stays plain.
		typeDone(channel(1), "1");
		assertTrue(red(channel(0)));
		assertTrue(red(channel(1)));
		assertFalse(red(channel(2)));
		assertTrue(Host.message(Host.dialog("Channel error")).startsWith("Duplicate channel numbers."));
	}

	@Test
	public void blankSendsZerosAndUnblankSendsTheKeptLevels() throws Exception {
		start();
		slider(0).setProgress(80);
		try (Wire wire = new Wire("127.0.0.1")) {
			wire.drain();
			// Blank sends zeros but keeps the 80 in the row. The button then reads unBlank, and
			// find() fails unless exactly one shown view has that text.
			Host.tap(app, "Blank");
			assertEquals(0, Wire.level(wire.next(Wire.ART_DMX, 2000), 1));
			Host.find(app, "unBlank");

			Host.tap(app, "unBlank");
			assertEquals(80, Wire.level(wire.next(Wire.ART_DMX, 2000), 1));
			Host.find(app, "Blank");
		}
	}

	@Test
	public void zeroSetsEveryLevelAndSliderToZeroAndSendsZeros() throws Exception {
		start();
		slider(0).setProgress(90);
		slider(3).setProgress(30);
		try (Wire wire = new Wire("127.0.0.1")) {
			wire.drain();
			Host.tap(app, "Zero");
			// The last packet within 500 ms is checked because it carries the state after Zero.
			// The loop covers the four rows a first start builds.
			byte[] packet = wire.last(Wire.ART_DMX, 500);
			for (int i = 0; i < 4; i++) {
				assertEquals("0", level(i).getText().toString());
				assertEquals(0, slider(i).getProgress());
				assertEquals(0, Wire.level(packet, i + 1));
			}
		}
	}

	/** Saves the current levels as a scene under a name typed in, as the second of them. */
	void saveSceneAs(String name) {
		// The label's count of 1 means one scene must already be saved, which is why this helper
		// saves the second.
		Host.tap(app, "Save Scene (1/100)");
		Host.press("Scene name", "Enter my own");
		// The name field has no text to search by, so the dialog's views are walked to find its
		// EditText.
		for (View view : Host.views(Host.dialog("Enter a scene name").getWindow().getDecorView())) {
			if (view instanceof EditText) {
				((EditText) view).setText(name);
			}
		}
		Host.press("Enter a scene name", "Ok");
	}

	@Test
	public void saveSceneWithDefaultOrOwnNameAddsItsButtonAndRefusesATab() {
		start();
		Host.tap(app, "Save Scene (0/100)");
		Host.press("Scene name", "Use default");
		Host.find(app, "Save Scene (1/100)");

		// A tab character is refused: the error dialog shows and the count stays at 1/100.
		saveSceneAs("Red\tWash");
		assertNotNull(Host.dialog("Scene name error"));
		Host.press("Scene name error", "OK");
		Host.find(app, "Save Scene (1/100)");

		saveSceneAs("Red Wash");
		Host.find(app, "Save Scene (2/100)");

		Host.openTab(app, "Scenes");
		Host.find(app, "new scene #1");
		Host.find(app, "Red Wash");
	}

	@Test
	public void updateSceneWhileManagingGivesTheTickedSceneTheCurrentLevels() throws Exception {
		start();
		slider(0).setProgress(100);
		saveScene(1);
		Host.openTab(app, "Scenes");
		Host.tap(app, "Manage Scenes");
		// Child 1 of the scene row is its edit box. Ticking it in Manage Scenes makes Update Scene
		// on the Channels tab write into that scene, and run(300) lets what the tick posts finish.
		CheckBox edit = (CheckBox) ((ViewGroup) Host.find(app, "new scene #1").getParent()).getChildAt(1);
		edit.performClick();
		Host.run(300);
		Host.openTab(app, "Channels");
		slider(0).setProgress(200);
		Host.tap(app, "Update Scene");
		Host.openTab(app, "Scenes");
		// Save commits the changed scene. Tapping the scene after the slider went back to 0 must
		// then send the stored 200.
		Host.tap(app, "Save");

		Host.openTab(app, "Channels");
		slider(0).setProgress(0);
		Host.openTab(app, "Scenes");
		try (Wire wire = new Wire("127.0.0.1")) {
			wire.drain();
			Host.tap(app, "new scene #1");
			assertEquals(200, Wire.level(wire.last(Wire.ART_DMX, 500), 1));
		}
	}

	@Test
	public void exitSendsZerosAndARestartReadsBackWhatWasSet() throws Exception {
		start();
		Host.openTab(app, "Settings");
		type(numberOfChannelsField(), "6");
		Host.tap(app, "Set # CH");
		setting("Keep awake", true);
		setting("Live Sliders", false);
		// Channel 7 on row 0 is confirmed with Done so it is kept. Rows 0 and 5 then hold 40 on
		// channel 7 and 250 on channel 6.
		typeDone(channel(0), "7");
		slider(0).setProgress(40);
		slider(5).setProgress(250);
		try (Wire wire = new Wire("127.0.0.1")) {
			wire.drain();
			exitAndRestart();
			// Off at Exit is ticked by default, so the first packet after the drain is the exit's
			// zero on channel 7. The last packet within 500 ms of the restart carries the saved
			// levels.
			assertEquals(0, Wire.level(wire.next(Wire.ART_DMX, 2000), 7));
			byte[] atStart = wire.last(Wire.ART_DMX, 500);
			assertEquals(40, Wire.level(atStart, 7));
			assertEquals(250, Wire.level(atStart, 6));
		}
		assertEquals(6, rows().size());
		assertEquals("7", channel(0).getText().toString());
		assertEquals("40", level(0).getText().toString());
		assertEquals(250, slider(5).getProgress());
		Host.openTab(app, "Settings");
		assertTrue(((CheckBox) Host.find(app, "Keep awake")).isChecked());
		assertFalse(((CheckBox) Host.find(app, "Live Sliders")).isChecked());
		assertTrue(((CheckBox) Host.find(app, "Off at Exit")).isChecked());

		// With Zero at Exit ticked, the levels themselves are cleared on exit, so the restart
		// reads back 0 instead of 40 and 250.
		setting("Zero at Exit", true);
		exitAndRestart();
		assertEquals("0", level(0).getText().toString());
		assertEquals(0, slider(5).getProgress());
	}

	@Test
	public void setNumberOfChannelsRebuildsTheRowsAndRefusesOthers() {
		start();
		Host.openTab(app, "Settings");
		type(numberOfChannelsField(), "6");
		Host.tap(app, "Set # CH");
		// 600 and an empty field are both refused and turn the field red, while the rows built for
		// 6 stay.
		for (String bad : new String[] {"600", ""}) {
			type(numberOfChannelsField(), bad);
			Host.tap(app, "Set # CH");
			assertTrue(red(numberOfChannelsField()));
		}
		Host.openTab(app, "Channels");
		assertEquals(6, rows().size());
	}

	@Test
	public void resetChannelNumbersNumbersThemOneToN() {
		start();
		type(channel(0), "9");
		type(channel(2), "8");
		Host.openTab(app, "Settings");
		Host.tap(app, "Reset CH #");
		// Reset CH # asks first. Only Yes renumbers the rows 1 to 4, overwriting the typed 9 and
		// 8.
		Host.press("Reset channel numbers", "Yes");
		Host.openTab(app, "Channels");
		for (int i = 0; i < 4; i++) {
			assertEquals(String.valueOf(i + 1), channel(i).getText().toString());
		}
	}

	@Test
	public void settingsTabShowsTheWifiNetworkAndAddress() {
		start();
		Host.openTab(app, "Settings");
		// connectWifi stored the network name in quotes, and the line shows it that way along with
		// the phone's address.
		Host.find(app, "Wi-Fi: \"DMX-WiFi\" (127.0.0.1)");
	}

	@Test
	public void tappingTheMailLineOpensAMailChooser() {
		start();
		Host.openTab(app, "About");
		Host.tap(app, "15) Limited support by e-mail is available at support@lighting.example (click to mail.)");
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());

		// With activity checks on, Robolectric fails a start for an intent that no installed
		// activity handles. The second tap must therefore end in the app's toast instead of a
		// chooser.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Host.tap(app, "15) Limited support by e-mail is available at support@lighting.example (click to mail.)");
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pauseSavesAndResumeRefreshesTheWifiName() throws Exception {
		start();
		slider(2).setProgress(66);
		Host.openTab(app, "Settings");
		// The Settings tab is left open, so resume must refresh its Wi-Fi line to the new network
		// name.
		controller.pause();
		Host.connectWifi("127.0.0.1", "Other-WiFi");
		controller.resume();
		Host.find(app, "Wi-Fi: \"Other-WiFi\" (127.0.0.1)");

		// The activity is destroyed without Exit App. launch() is used rather than start() because
		// the accepted EULA is saved, and level 66 coming back shows that pause saved the levels.
		controller.pause().stop().destroy();
		launch();
		assertEquals("66", level(2).getText().toString());
	}

	@Test
	public void rotationKeepsLevelsChannelNumbersAndScenes() {
		start();
		typeDone(channel(1), "12");
		slider(1).setProgress(77);
		saveScene(1);
		// recreate() builds a new activity, as on rotation, so app must be fetched again before
		// any lookup.
		controller.recreate();
		app = controller.get();
		Host.idle();
		assertEquals("12", channel(1).getText().toString());
		assertEquals("77", level(1).getText().toString());
		assertEquals(77, slider(1).getProgress());
		// Update stays disabled because Live Sliders, on after a first start, survives the
		// recreation.
		assertFalse("Live Sliders is still on", Host.find(app, "Update").isEnabled());
		Host.openTab(app, "Scenes");
		Host.find(app, "new scene #1");
	}
}
