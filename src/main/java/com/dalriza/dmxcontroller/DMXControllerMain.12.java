package com.dalriza.dmxcontroller;
import android.app.TabActivity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;

/**
 * Main DMX controller activity. Reads the Wi-Fi address and network name, fills the
 * node, fade time and hold time spinners, sizes the font for the spinner text, and
 * provides a few byte and nibble helpers.
 */
public class DMXControllerMain extends TabActivity {

	private TextView network_name_tv;
	private MySpinner nodeList_sp;
	private Spinner fadeTime_sp;
	private Spinner holdTime_sp;
	
	private float fontSizePxl;			// for spinners
	private String network_name;
	private String dmx_ip_address;
	
	// Lists to store information about specific DMX nodes.
	private ArrayList<String> dmxNodeList;
	private ArrayList<Integer> netSwitchList;
	private ArrayList<Integer> subSwitchList;
	private ArrayList<Integer> subUniList;
	private Boolean populatingNodeSpinner;
	
	
	/**
	 * gets and returns current IP address and network name 
	 * @return String
	 */
	String getNetworkIpAddr() {
		String ipaddr;
		
		try {
			WifiManager wifiMgr = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			int ip = wifiInfo.getIpAddress();
			ipaddr = String.format("%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
			network_name = "<unknown ssid>";
			List<WifiConfiguration> list = wifiMgr.getConfiguredNetworks();
			for (int i = 0; i < list.size(); i++) {
				WifiConfiguration ws = list.get(i);
				if (ws.networkId == wifiInfo.getNetworkId()) {
					network_name = ws.SSID;
					return ipaddr;
				}
			}
			return ipaddr;
		} catch (Exception e) {
			network_name = "not connected";
			return "0.0.0.0";
		}
	}
	


	/**
	 * Text Version of current network name and IP address 
	 */
	private void upDateNetworkName() {
		if (network_name_tv != null) {
			String ip = getNetworkIpAddr();
			network_name_tv.setText("Wi-Fi: " + network_name + " (" + ip + ")");
		}
	}
	
	
	
	/**
	 * Put the different lighting nodes in the spinner
	 * 
	 */
	public void fillNodeListSpinner() {
		ArrayList<String> strArray = new ArrayList<String>();
		
		// check to see if the node with dmx_ip_address appears in the node list
		for (int i = 0; i < dmxNodeList.size(); i++) {
			String nodeInfo = dmxNodeList.get(i);
			int netSwitch = netSwitchList.get(i);
			int subSwitch = subSwitchList.get(i);
			int subUni = subUniList.get(i);
			String[] parts = nodeInfo.split("\n");

			// Each node entry must hold at least four newline-separated fields, with the IP
			// address in the fourth; a shorter entry throws here.
			if (parts[3].equals(dmx_ip_address)) {
				// if so, pop it out of the lists and replace it in the [0] position
				dmxNodeList.remove(i);
				netSwitchList.remove(i);
				subSwitchList.remove(i);
				subUniList.remove(i);
				dmxNodeList.add(0, nodeInfo);
				netSwitchList.add(0, netSwitch);
				subSwitchList.add(0, subSwitch);
				subUniList.add(0, subUni);
				break;
			}
		}
		

		for (int i = 0; i < dmxNodeList.size(); i++) {
			String nodeInfo = dmxNodeList.get(i);
			
			String[] parts = nodeInfo.split("\n");
			parts[0].trim();
			parts[1].trim();
			if (parts[0].equals("") && parts[1].equals("")) parts[1] = "unknown";
			
			parts[1].equals("");
			// The low nibble is the universe and bits 4–7 are the subnet, so 0x23 shows as "Subnet
			// 2; Universe 3".
			Integer uni = loNibble(subUniList.get(i));
			Integer sub = hiNibble(subUniList.get(i));

			strArray.add(parts[3] + " " + parts[0].trim()
					+ "; Subnet " + sub + "; Universe " + uni.toString());
		}
		
		// The flag is true only while setAdapter runs, so code that reads it can tell a refill
		// from a user selection.
		populatingNodeSpinner = true;
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, strArray);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		nodeList_sp.setAdapter(spinnerArrayAdapter);
		populatingNodeSpinner = false;
	}
	

	
	/**
	 * populate the spinners that define time spans for fade and hold times
	 */
	public void fillFadeHoldTimeSpinners() {
		ArrayList<String> strArray = new ArrayList<String>();
		
		// fill fade time spinner
		
		strArray.add("0.5 s");
		strArray.add("1 s");
		strArray.add("2 s");
		strArray.add("3 s");
		strArray.add("5 s");
		strArray.add("7 s");
		strArray.add("10 s");
		strArray.add("15 s");
		strArray.add("20 s");
		strArray.add("30 s");
		strArray.add("45 s");
		strArray.add("60 s");
		strArray.add("90 s");
		strArray.add("120 s");

		ArrayAdapter<String> spinnerArrayAdapter = 
				new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strArray) {
					// defineFontSize must run before this view is drawn, or the text size is 0 px.
					// Only the closed spinner view is resized, because getDropDownView is not
					// overridden.
					@Override
					public View getView(int position, View convertView,	ViewGroup parent) {
						View view = super.getView(position, convertView, parent);
						TextView tv = (TextView) view.findViewById(android.R.id.text1);
						tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
						return view;
					}
				};
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		fadeTime_sp.setAdapter(spinnerArrayAdapter);

		// fill hold time spinner
		
		strArray = new ArrayList<String>();

		strArray.add("0.1 s");
		strArray.add("0.25 s");
		strArray.add("0.5 s");
		strArray.add("1 s");
		strArray.add("2 s");
		strArray.add("3 s");
		strArray.add("5 s");
		strArray.add("7 s");
		strArray.add("10 s");
		strArray.add("15 s");
		strArray.add("20 s");
		strArray.add("30 s");
		strArray.add("45 s");
		strArray.add("60 s");
		strArray.add("90 s");
		strArray.add("120 s");
		strArray.add("180 s");
		strArray.add("240 s");
		strArray.add("300 s");

		spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, strArray) {
				@Override
				public View getView(int position, View convertView,	ViewGroup parent) {
					View view = super.getView(position, convertView, parent);
					TextView tv = (TextView) view.findViewById(android.R.id.text1);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
					return view;
				}
			};
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		holdTime_sp.setAdapter(spinnerArrayAdapter);		

	}
	
	
	
	/**
	 * Define the best font size, roughly parabolic with width
	 * @param screenWidth
	 */
	private void defineFontSize(int screenWidth) {
		double fontSizePxl0;

		// Widths above 1600 all get the 1600 size: 50.0 px from the curve, then 47.5 px after the
		// 0.95 factor. At 480 px the result is about 16.2 px.
		if (screenWidth > 1600) screenWidth = 1600;
		fontSizePxl0 = -1.160714E-5f*screenWidth*screenWidth + 5.353571E-2f*screenWidth - 5.942857E0f;
		fontSizePxl0 = fontSizePxl0*.95;
		fontSizePxl = (float) fontSizePxl0;
		// Narrow screens fall below the floor; width 200 gives about 4.1 px, which is raised to
		// 10.
		if (fontSizePxl < 10) fontSizePxl = 10;
	}



	
	// Integer manipulation methods -------------------------------

	/**
	 * @return high byte
	 */
	static int hiByte(int x) {
		// hiByte(0x1234) is 0x12, and loByte of the same value is 0x34.
		return (x >> 8) & 0x00ff;
	}

	/**
	 * @return high nibble
	 */
	static int hiNibble(int x) {
		// Only bits 4–7 are returned, so hiNibble(0x1234) is 0x3, not 0x1.
		return (x >> 4) & 0xf;
	}

	/**
	 * @return low byte
	 */
	static int loByte(int x) {
		return x & 0xff;
	}

	/**
	 * @return low nibble
	 */
	static int loNibble(int x) {
		return x & 0xf;
	}
	
	public void fillUniverseSpinner() {
	}
	
}
