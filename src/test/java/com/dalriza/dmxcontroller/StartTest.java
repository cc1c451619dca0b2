/*
 * Robolectric tests of start-up: after a start and a restart, no licence dialog may show and the
 * tab widget must hold four tabs labelled as listed, in order; pressing Refuse on the licence
 * dialog must leave the activity finishing.
 */
package com.dalriza.dmxcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TabWidget;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void acceptedEulaIsNotShownAgainAndTheFourTabsAreBuilt() throws Exception {
		// an empty scenes file is read as no scenes
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "scenes.txt").createNewFile());
		start();
		exitAndRestart();
		assertNull(Host.dialog("End-user licence agreement"));
		TabWidget tabs = app.getTabHost().getTabWidget();
		assertEquals(4, tabs.getTabCount());
		String[] names = {"Channels", "Scenes", "Settings", "About"};
		for (int i = 0; i < 4; i++) {
			// The cast assumes each tab indicator is a plain TextView; any other view fails the
			// test with ClassCastException.
			assertEquals(names[i], ((TextView) tabs.getChildTabViewAt(i)).getText().toString());
		}
	}

	@Test
	public void refusingTheEulaClosesTheApp() {
		launch();
		Host.press("End-user licence agreement", "Refuse");
		assertTrue(app.isFinishing());
	}
}
