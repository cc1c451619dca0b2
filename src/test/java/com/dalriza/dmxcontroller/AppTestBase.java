package com.dalriza.dmxcontroller;

import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import java.util.List;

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
		Host.openTab(app, "Channels");
		Host.tap(app, "Exit App");
		controller.pause().stop().destroy();
		launch();
		Host.press("Wi-Fi network info", "OK");
		return app;
	}

	// ---- the rows of the Channels tab: "C" channel field, "L" level field, slider

	List<TextView> rows() {
		return Host.shown(app, "C");
	}

	ViewGroup row(int i) {
		return (ViewGroup) rows().get(i).getParent();
	}

	EditText channel(int i) {
		return (EditText) row(i).getChildAt(1);
	}

	EditText level(int i) {
		return (EditText) row(i).getChildAt(3);
	}

	SeekBar slider(int i) {
		return (SeekBar) row(i).getChildAt(5);
	}

	static void type(EditText field, String text) {
		field.setText(text);
	}

	static void typeDone(EditText field, String text) {
		field.setText(text);
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Host.idle();
	}

	static boolean red(TextView field) {
		return ((ColorDrawable) field.getBackground()).getColor() == Color.RED;
	}

	void setting(String box, boolean ticked) {
		Host.openTab(app, "Settings");
		CheckBox checkBox = (CheckBox) Host.find(app, box);
		if (checkBox.isChecked() != ticked) {
			checkBox.performClick();
		}
		Host.openTab(app, "Channels");
	}

	EditText numberOfChannelsField() {
		return (EditText) ((ViewGroup) Host.find(app, "Set # CH").getParent()).getChildAt(0);
	}

	/** Saves the current levels as scene number n, under its default name. */
	void saveScene(int n) {
		Host.openTab(app, "Channels");
		List<TextView> save = Host.shown(app, "Save Scene (" + (n - 1) + "/100)");
		// the button reads "Save Scene" without the count after Set # CH rebuilds the tab
		(save.isEmpty() ? Host.find(app, "Save Scene") : save.get(0)).performClick();
		Host.idle();
		Host.press("Scene name", "Use default");
	}
}
