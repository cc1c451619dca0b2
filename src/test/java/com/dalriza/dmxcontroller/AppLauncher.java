package com.dalriza.dmxcontroller;

import android.app.AlertDialog;
import android.widget.TabWidget;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app in Robolectric, which hosts it here in place of a phone: the shadow Wi-Fi is
 * connected at 127.0.0.1, the activity is set up, and the main looper runs for the seconds given
 * (5 by default), printing the tab names and each dialog as it shows.
 * Run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.dalriza.dmxcontroller.AppLauncher [-Dexec.arguments=SECONDS]
 */
public class AppLauncher {

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("dmx.broadcast.address", "127.0.0.255");
		System.setProperty("launcher.seconds", args.length > 0 ? args[0] : "5");
		Result result = JUnitCore.runClasses(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(shadows = {Host.RealTabActivity.class, Host.RealTabHost.class, Host.RealTabSpec.class})
	public static class Run {
		@Test
		public void run() throws Exception {
			Host.connectWifi("127.0.0.1", "DMX-WiFi");
			DMXControllerMain app = Robolectric.buildActivity(DMXControllerMain.class).setup().get();
			TabWidget tabs = app.getTabHost().getTabWidget();
			StringBuilder names = new StringBuilder("Tabs:");
			for (int i = 0; i < tabs.getTabCount(); i++) {
				names.append(" [").append(((TextView) tabs.getChildTabViewAt(i)).getText()).append("]");
			}
			System.out.println(names);
			List<AlertDialog> printed = new ArrayList<AlertDialog>();
			long end = System.currentTimeMillis() + 1000 * Long.parseLong(System.getProperty("launcher.seconds"));
			while (System.currentTimeMillis() < end && !app.isFinishing()) {
				Host.run(100);
				for (AlertDialog dialog : Host.dialogs()) {
					if (!printed.contains(dialog)) {
						printed.add(dialog);
						System.out.println("Dialog \"" + Host.title(dialog) + "\":\n" + Host.message(dialog) + "\n");
					}
				}
			}
		}
	}
}
