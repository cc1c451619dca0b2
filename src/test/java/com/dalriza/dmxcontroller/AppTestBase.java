package com.dalriza.dmxcontroller;

import static org.junit.Assert.assertNotNull;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Starts the app as Android does, on a phone connected to Wi-Fi at 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.RealTabActivity.class, Host.RealTabHost.class, Host.RealTabSpec.class})
public abstract class AppTestBase {

	ActivityController<DMXControllerMain> controller;
	DMXControllerMain app;

	@Before
	public void connect() throws Exception {
		Host.connectWifi("127.0.0.1", "DMX-WiFi");
	}

	/** Launches the app and lets the main looper run what the start posts. */
	DMXControllerMain launch() {
		controller = Robolectric.buildActivity(DMXControllerMain.class).setup();
		app = controller.get();
		Host.idle();
		return app;
	}

	/** Launches the app and accepts the EULA through its button, as every job starts. */
	DMXControllerMain start() {
		launch();
		assertNotNull("the EULA shows on a first start", Host.dialog("End-user licence agreement"));
		Host.press("End-user licence agreement", "Accept");
		Host.press("Wi-Fi network info", "OK");
		return app;
	}

	/** Leaves through Exit App and launches the app again in the same sandbox. */
	DMXControllerMain exitAndRestart() {
		Host.tap(app, "Exit App");
		controller.pause().stop().destroy();
		launch();
		Host.press("Wi-Fi network info", "OK");
		return app;
	}
}
