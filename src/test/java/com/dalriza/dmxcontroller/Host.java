package com.dalriza.dmxcontroller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part of a run under Robolectric: the phone's Wi-Fi, Android's real tab code, the
 * main looper, and finding what a person sees on the screen and in the dialogs.
 */
public class Host {

	/** Empty shadows that replace Robolectric's fake tabs, so that Android's own tab code runs. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {}

	/** Connects the shadow Wi-Fi: the phone gets the address on the network of that name. */
	static void connectWifi(String address, String networkName) throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + networkName + "\"";
		int networkId = wifi.addNetwork(config);
		WifiInfo info = Shadow.newInstanceOf(WifiInfo.class);
		shadowOf(info).setInetAddress(InetAddress.getByName(address));
		shadowOf(info).setNetworkId(networkId);
		shadowOf(wifi).setConnectionInfo(info);
	}

	/** Runs what is due on the main looper. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Keeps the main looper running for the time given, as the phone's would. */
	static void run(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			idle();
			sleep(20);
		} while (System.currentTimeMillis() < end);
		idle();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** The view and all views below it, in layout order. */
	static List<View> views(View root) {
		List<View> views = new ArrayList<View>();
		views.add(root);
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			views.addAll(views(((ViewGroup) root).getChildAt(i)));
		}
		return views;
	}

	/** The shown views of the activity whose text reads as given (line breaks read as spaces). */
	static List<TextView> shown(Activity activity, String text) {
		List<TextView> found = new ArrayList<TextView>();
		for (View view : views(activity.getWindow().getDecorView())) {
			if (view.isShown() && view instanceof TextView
					&& ((TextView) view).getText().toString().replace('\n', ' ').trim().equals(text)) {
				found.add((TextView) view);
			}
		}
		return found;
	}

	/** The one shown view with that text. */
	static TextView find(Activity activity, String text) {
		List<TextView> found = shown(activity, text);
		if (found.size() != 1) {
			throw new AssertionError(found.size() + " shown views read \"" + text + "\"");
		}
		return found.get(0);
	}

	/** Taps the shown view with that text and lets the main looper run. */
	static void tap(Activity activity, String text) {
		find(activity, text).performClick();
		idle();
	}

	/** Opens a tab by its name, as a tap on its indicator does. */
	static void openTab(TabActivity activity, String name) {
		activity.getTabHost().setCurrentTabByTag(name);
		idle();
	}

	/** The dialogs shown so far and still showing, newest last. */
	static List<AlertDialog> dialogs() {
		List<AlertDialog> showing = new ArrayList<AlertDialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog instanceof AlertDialog) {
				showing.add((AlertDialog) dialog);
			}
		}
		return showing;
	}

	static String title(AlertDialog dialog) {
		CharSequence title = ((ShadowAlertDialog) Shadow.extract(dialog)).getTitle();
		return title == null ? "" : title.toString();
	}

	static String message(AlertDialog dialog) {
		CharSequence message = ((ShadowAlertDialog) Shadow.extract(dialog)).getMessage();
		return message == null ? "" : message.toString();
	}

	/** The showing dialog with that title, or null. */
	static AlertDialog dialog(String title) {
		AlertDialog found = null;
		for (AlertDialog dialog : dialogs()) {
			if (title(dialog).equals(title)) {
				found = dialog;
			}
		}
		return found;
	}

	/** Keeps the main looper running until a dialog with that title shows, for at most the time given. */
	static AlertDialog await(String title, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (dialog(title) == null && System.currentTimeMillis() < end) {
			run(50);
		}
		return dialog(title);
	}

	/** Presses the button of the showing dialog that reads as given. */
	static void press(String title, String button) {
		AlertDialog dialog = dialog(title);
		if (dialog == null) {
			throw new AssertionError("no dialog \"" + title + "\" is showing");
		}
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
			if (dialog.getButton(which) != null && button.equals(dialog.getButton(which).getText().toString())) {
				dialog.getButton(which).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("dialog \"" + title + "\" has no button \"" + button + "\"");
	}
}
