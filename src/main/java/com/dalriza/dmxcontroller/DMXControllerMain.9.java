package com.dalriza.dmxcontroller;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Main tabbed activity. It keeps the per-channel rows, the scene lists and the outgoing level
 * buffer in step, and sends levels by UDP through send_UDP_packet.
 */
public class DMXControllerMain extends TabActivity {
	// GLOBALS
	
	// used for pasing dialog boxes back to app
	final Context context = this;
	
	
	// Socket/IP data
	private int dmx_port_to_use;
	private String dmx_ip_address;
	private int DMX_Universe;
	
	private Boolean channels_blanked;
	private Boolean liveSliders;
	int netSwitch;
	int subSwitch;
	int subUni;
	int subnet;
	
	private Boolean longPlayScenes;
	
	String PLAY_BTN_TXT_ENABLED;
	String PLAY_BTN_TXT_DISABLED;
	String PAUSE_BTN_TXT;
	String RESUME_BTN_TXT;
	String SCENES_EXIT_BTN_TXT;
	String MANAGE_SCENES_BTN_TXT;
	String MOVE_UP_BTN_TXT;
	String MOVE_DOWN_BTN_TXT;
	
	private Boolean pausedScenesThread;		//keeps track of play/pause button status
	
	// DECLARE SCREEN LAYOUT OBJECT PTRS AS GLOBALS FOR LATER USE IN GOVERNING/CONTROLLING	

	private CheckBox liveSliders_cb;
	private Button btnUpdate;
	private Button btnBlank;
	private Spinner holdTime_sp;
	private Spinner fadeTime_sp;
	private Button btnPauseResumeScenes;
	private Button btnPlayCheckedScenes;
	private Button btnScenesExit;
	private Button btnManageScenes;
	private Button btnMoveUpScene;
	private Button btnMoveDownScene;
	private TextView checkBoxSpacer0;
	private TextView checkBoxSpacer1;
	private TextView checkBoxSpacer2;
	private TextView settingVerticalSpacer0;
	private TextView settingVerticalSpacer1;
	
	private ArrayList<SeekBar> mSeekBar_List;
	private ArrayList<EditText> channel_et_List;
	private ArrayList<EditText> level_et_List;
	private ArrayList<Button> scenes_btn_List;
	private ArrayList<CheckBox> scenes_chk_List;
	private ArrayList<EditText> scenes_et_List;
	private ArrayList<String> sceneNameList;
	private ArrayList<Integer> numChannelsInSceneList;
	private ArrayList<String> sceneChannelNumbersList;
	private ArrayList<String> sceneChannelLevelsList;
	private ArrayList<Integer> sceneCheckList;
	/**
	 * Snapshot taken by saveOriginalScenes so that leaving Manage Scenes without saving can
	 * restore the five scene lists.
	 */
	private ArrayList<String> sceneNameList_orig;
	private ArrayList<Integer> numChannelsInSceneList_orig;
	private ArrayList<String> sceneChannelNumbersList_orig;
	private ArrayList<String> sceneChannelLevelsList_orig;
	private ArrayList<Integer> sceneCheckList_orig;
	// Values taken from UI and stored
	private Integer channelNumbers[];
	private int number_of_channels;
	/**
	 * Indexed by row on the Channels tab, not by channel number. It holds the slider positions to
	 * restore after unBlank or after a channel-count change.
	 */
	private int[] levels_before_blank;
	
	
	// Fading and Holding of Scenes
	private Boolean fadeScenes;			// fading of scenes on/off

	
	private CheckBox fadeScenes_cb;
	private CheckBox pollAtStartUp_cb;
	private CheckBox keepAwake_cb;
	private CheckBox zeroWhenExiting_cb;
	private CheckBox offWhenExiting_cb;
	private CheckBox broadcast_cb;
	
	// "MISCELANEOUS" USER SETTINGS
	private Boolean eulaAccepted;
	private int exitTabIndex;
	private CheckBox loopScenes_cb;
	private SeekBar masterFader;
	
	/**
	 * Indexed by DMX channel minus one, so channel 1 is slot 0 and channel 512 is slot 511. Only
	 * channels 1 to 512 are ever written here.
	 */
	private int[] buffer_dmx;
	
	private EditText numChannels_et;
	private EditText[] ip_et;
	
	
	private int defaultColor;		// default background color of the edit boxes

	
	// BEGIN CODE ***************

	private void saveScenesManaged() {
		int i;
		for(i=0;i<sceneNameList.size();i++) {
			String tempStr = scenes_et_List.get(i).getText().toString();

			tempStr = cleanString(tempStr);// garbage removal
			scenes_et_List.get(i).setText(tempStr);
			scenes_btn_List.get(i).setText(tempStr);
			sceneNameList.set(i, tempStr);
		}
	}

	/**
	 * Drops every character outside printable ASCII 0x20-0x7E, then '^'. The save file uses '^' as
	 * its field separator. For example, "Red^Wash" becomes "RedWash". If nothing is left, "unnamed
	 * scene" is returned, so a name is never empty.
	 */
	private String cleanString(String instring) 
	{
		String str = instring.replaceAll("[^\\x20-\\x7E]", "");
		str = str.replace("^","");
		if (str.length() == 0) {
			return "unnamed scene";
		}
		return str;
	}
	private void dontSaveScenesManaged() {
		int i;
		sceneNameList.clear();
		numChannelsInSceneList.clear();
		sceneChannelNumbersList.clear();
		sceneChannelLevelsList.clear();
		sceneCheckList.clear();
		
		for(i=0;i<numChannelsInSceneList_orig.size();i++) {
			sceneNameList.add(sceneNameList_orig.get(i));
			numChannelsInSceneList.add(numChannelsInSceneList_orig.get(i));
			sceneChannelNumbersList.add(sceneChannelNumbersList_orig.get(i));
			sceneChannelLevelsList.add(sceneChannelLevelsList_orig.get(i));
			sceneCheckList_orig.add((scenes_chk_List.get(i).isChecked())? 1 : 0);
			sceneCheckList.add(sceneCheckList_orig.get(i));
		}
		updateSceneList();
	}
	
	private void saveOriginalScenes() {
		int i;
		sceneNameList_orig.clear();
		numChannelsInSceneList_orig.clear();
		sceneChannelNumbersList_orig.clear();
		sceneChannelLevelsList_orig.clear();
		sceneCheckList_orig.clear();
		for (i=0; i<sceneNameList.size(); i++) {
			sceneNameList_orig.add(sceneNameList.get(i));
			numChannelsInSceneList_orig.add(numChannelsInSceneList.get(i));
			sceneChannelNumbersList_orig.add(sceneChannelNumbersList.get(i));
			sceneChannelLevelsList_orig.add(sceneChannelLevelsList.get(i));
			sceneCheckList_orig.add(sceneCheckList.get(i));
		}
	}
	
	/**
	 * 0 moves the selected scene up; any other value moves it down. Nothing happens with no
	 * selection, at the top going up, or at the bottom going down. With 5 scenes, index 4 cannot
	 * move down because 4 > 3.
	 */
	private void moveScene(int upordown) {
		int toMove = getSelectedScene();
		if (toMove==-1) {			//no scene selected so just return
			return;
		}
		int toSwap;
		if (upordown==0) {			// 0 = move up, 1= move down
			if (toMove<1) {			// can't move up: at top of list.
				return;
			}
			toSwap = toMove-1;
		} else {					// upordown==1, move down
			if (toMove>(sceneNameList.size()-2)) {		// can't move down: at bottom of list.
				return;
			}
			toSwap=toMove+1;
		}
		// Runs before the backup below so that the edited names are the ones swapped.
		updateSceneNamesInManage();
		// back up scene raising up		
		String moveApp_str = scenes_et_List.get(toMove).getText().toString();
		int moveApp_numChan = numChannelsInSceneList.get(toMove);
		int moveApp_check = sceneCheckList.get(toMove);
		String moveApp_sceneChans = sceneChannelNumbersList.get(toMove);
		String moveApp_sceneLevels = sceneChannelLevelsList.get(toMove);
		
		// change toMove to hold toSwap
		scenes_et_List.get(toMove).setText( scenes_et_List.get(toSwap).getText() );
		updateSceneArrays(toMove, scenes_et_List.get(toSwap).getText().toString(), 
				numChannelsInSceneList.get(toSwap),
				sceneChannelNumbersList.get(toSwap),
				sceneChannelLevelsList.get(toSwap),
				sceneCheckList.get(toSwap)
			);
		
		// change toSwap to hold the toMove that was backed up
		scenes_et_List.get(toSwap).setText( moveApp_str );
		updateSceneArrays(toSwap, moveApp_str, moveApp_numChan, moveApp_sceneChans, moveApp_sceneLevels, moveApp_check);
		
		// move cursor focus
		scenes_et_List.get(toSwap).requestFocus();
		
		// update screen
		updateSceneList();
		
	}
	private void updateSceneList(){
		int i;
		for (i = 0; i < sceneNameList.size(); i++) {
			scenes_btn_List.get(i).setText(sceneNameList.get(i));
			scenes_et_List.get(i).setText(sceneNameList.get(i));
			if (sceneCheckList.get(i)==1) {
				scenes_chk_List.get(i).setChecked(true);
			}
			else {
				scenes_chk_List.get(i).setChecked(false);
			}
		}
		setPlayScenesEnable();
	}
	
	private void setBlankButtonLabel() {
		if (channels_blanked) {
			btnBlank.setText("unBlank");
		} else {
			btnBlank.setText("Blank"); 
		} 
	}
	
	void enableUpdateBtn() {
		if (liveSliders) {
			btnUpdate.setEnabled(false);
		} else {
			btnUpdate.setEnabled(true);
		}
	}


	
		
	/**
	 * The empty-field check runs first, and the duplicate check runs only when no field is empty.
	 * Backgrounds are reset to defaultColor first so that earlier red marks clear.
	 */
	private void checkChannelNumbers(boolean messageBoxOn) {
		// this checks for duplicate channels numbers and empty channels numbers
		int i;
		int j;
		Boolean duplicateChannels = false;
		Boolean emptyChannels = false;
		String titleString = "Channel error";
		String bodyString = "Error in channel numbers.";
				
		for (i=0;i<number_of_channels;i++) {		// total channels: checks for empty channels
			channel_et_List.get(i).setBackgroundColor(defaultColor);
			if (channel_et_List.get(i).getText().toString().trim().equals("")){
				channel_et_List.get(i).setBackgroundColor(Color.RED);
				emptyChannels = true;
			}
		}
		Integer retVal = 0;
		Integer numberToCompare = 0;
		if (emptyChannels) {
			bodyString = "Empty channel numbers.";
		} else {
			// Pairwise comparison, so the cost grows with the square of number_of_channels. If a
			// row fails to parse, the scan stops and the error is reported with the duplicate
			// message.
			for (i=0;i<number_of_channels;i++) {		// total channels: checks for DUPS
				try {
					numberToCompare = Integer.parseInt( channel_et_List.get(i).getText().toString());
				} catch (java.lang.NumberFormatException e) {
					System.out.println("Could not parse " + e);
					duplicateChannels = true;
					break;
				}
				for(j=i+1;j<number_of_channels;j++) {
					try {
						retVal = Integer.parseInt( channel_et_List.get(j).getText().toString());
						if (numberToCompare.equals( retVal) ) {
							duplicateChannels = true;
							channel_et_List.get(i).setBackgroundColor(Color.RED);
							channel_et_List.get(j).setBackgroundColor(Color.RED);
						}
					} catch (java.lang.NumberFormatException e) {
						System.out.println("Could not parse " + e);
						duplicateChannels = true;
					}
				}
			}
		}
		
		// The duplicate message replaces the empty-channel text. The dialog shows one message
		// only.
		if (duplicateChannels) {
			bodyString = "Duplicate channel numbers. This may cause unexpected behavior.";
		}
		if (messageBoxOn) {
			if (duplicateChannels || emptyChannels) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(titleString);
				builder
					.setMessage(bodyString)
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
			    	});
				
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
	
	/**
	 * A square display counts as not landscape.
	 */
	private boolean isLandscapeOrientation(){
		return getWindowManager().getDefaultDisplay().getWidth() > getWindowManager().getDefaultDisplay().getHeight();
	}
	
	private void updateLevels() {
		int i;
		Boolean validLevels = true;
		
		Integer retVal = 0;
		Integer chanVal = 0;
		for (i=0;i<number_of_channels;i++) {
			// if no value in box, fill in with 0
			if (level_et_List.get(i).getText().toString().length()==0) {
				level_et_List.get(i).setText("0");
			}
			
			try {
				retVal = Integer.parseInt( level_et_List.get(i).getText().toString());
			}catch (java.lang.NumberFormatException e) {
				System.out.println("Could not parse " + e);
				// Unparsable text is treated as level 0 and is not marked as an error.
				retVal = 0;
			}
			
			if (retVal >=0 && retVal <= 255) {
				level_et_List.get(i).setBackgroundColor(defaultColor);
				mSeekBar_List.get(i).setProgress(retVal);
				try {
					chanVal = Integer.parseInt( channel_et_List.get(i).getText().toString());
				}catch (java.lang.NumberFormatException e) {
					System.out.println("Could not parse " + e);
					chanVal = 0;
				}
				// A row whose channel does not parse counts as 0 and is skipped. Its level still
				// moves the slider but is not put in buffer_dmx.
				if (chanVal > 0 && chanVal < 513) {
					buffer_dmx[chanVal-1] = retVal;		// level fields must match up with channel fields
					levels_before_blank[i] = retVal;		// update zero levels if Blank is pressed
				}
				
			} else {
				validLevels = false;
				levels_before_blank[i] = 0;
				level_et_List.get(i).setBackgroundColor(Color.RED);
			}
		}
		
		// Nothing is sent if any level was outside 0-255. Rows that were in range have already
		// been copied into buffer_dmx.
		if (validLevels) {
			if (channels_blanked==false) {			// don't send levels if channels are blanked
				send_UDP_packet(false);				// false = send buffer_dmx
			}
		}
		
	}
	
	private void updateChannels() {
		int i;
		Boolean validChannels = true;
		
		for (i=0;i<number_of_channels;i++) {
			try {
				channelNumbers[i] = Integer.parseInt( channel_et_List.get(i).getText().toString());
				if (channelNumbers[i] < 1 || channelNumbers[i] > 512) {
					validChannels = false;
					channel_et_List.get(i).setBackgroundColor(Color.RED);
				} else {
					channel_et_List.get(i).setBackgroundColor(defaultColor);
				}
			} catch (java.lang.NumberFormatException e) {
				System.out.println("Could not parse " + e);
			}
		}
		if (validChannels) {
			if (channels_blanked==false) {			// don't send levels if channels are blanked
				send_UDP_packet(false);				// false = send buffer_dmx
			}
		}
	}
	
	/**
	 * Toggles the blank state. When blanking, slider positions are stored before the zeros go out
	 * so that unBlank can bring them back.
	 */
	private void blankChannels() {
		int i;
		if (channels_blanked) {
			channels_blanked = false;		//negate blank boolean
		} else {
			channels_blanked = true;
			for (i=0;i<number_of_channels;i++) {
				levels_before_blank[i] = mSeekBar_List.get(i).getProgress();
			}
		}
		if (channels_blanked) {
			send_UDP_packet(true);			// send zeros to all channels
		} else {
			send_UDP_packet(false);			// restore channels to levels prior to blanking
		}
		setBlankButtonLabel();		// update "Blank" or "unBlank" on Blank button
	}
	
	private void updateIPAddresses() {
		int i;
		// Despite its name, this flag becomes true when any octet is empty, not a number, or
		// outside 0-255.
		Boolean validInput = false;
		
		for (i=0;i<4;i++) {
			String ipFieldStr;
			ipFieldStr = ip_et[i].getText().toString();
			if (ipFieldStr.equals("")) {
				validInput=true;
				ip_et[i].setBackgroundColor(Color.RED);
			} else {
				try {
					Integer ipAddress = Integer.parseInt(ipFieldStr);
					if (ipAddress < 0 || ipAddress > 255) {
						validInput=true;
						ip_et[i].setBackgroundColor(Color.RED);
					} else {
						ip_et[i].setBackgroundColor(defaultColor);
					}
				} catch (java.lang.NumberFormatException e) {
					System.out.println("Could not parse " + e);
					ip_et[i].setBackgroundColor(Color.RED);
					validInput=true;
				}
			}
		}
		
		if (validInput==false) {
			dmx_ip_address = "";
			for (i=0;i<4;i++) {
				dmx_ip_address = dmx_ip_address + ip_et[i].getText().toString();
				if (i != 3) {
					dmx_ip_address = dmx_ip_address + '.';
				}
			}
		}
		upDateNetworkName();
	}
	
	private void setNumChannelsButton() {
		int i;
		String tempStr = numChannels_et.getText().toString();
		// Stays -1 when parsing fails, so non-numeric input falls into the red out-of-range
		// branch.
		Integer newNumChannels = -1;
		
		if(tempStr.equals("") ) {
			numChannels_et.setBackgroundColor(Color.RED);
		} else {
			try {
				newNumChannels = Integer.parseInt(tempStr);
			} catch (java.lang.NumberFormatException e) {
				System.out.println("Could not parse " + e);
			}
			if (newNumChannels < 1 || newNumChannels > 512) {
				numChannels_et.setBackgroundColor(Color.RED);
			} else {
				// Levels are saved while number_of_channels still holds the old count, before the
				// tab is rebuilt for the new count.
				for (i=0;i<number_of_channels;i++) {		// save current level sliders
					levels_before_blank[i] = mSeekBar_List.get(i).getProgress();
				}
				numChannels_et.setBackgroundColor(defaultColor);
				number_of_channels = newNumChannels;
				// The layout is rebuilt before the sliders are updated and listeners are
				// registered, so both act on the new rows.
				layoutChannelsTab();
				updateSliders();
				registerButtonListeners(0);
				setBlankButtonLabel();						// update "Blank" or "unBlank" on Blank button				
			}
		}
	}
	
	/**
	 * Returns the shorter display side in pixels, so the 700 test does not depend on rotation.
	 */
	private int getShortDim() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();		// deprecated
		int height = display.getHeight();	// deprecated	
		return (height>= width) ? width : height;
	}
	
	private void setScenesButtonText(){
		// Uses single-line labels in landscape or when the short side is over 700 px; otherwise
		// uses two-line labels.
		if (isLandscapeOrientation() || (getShortDim() > 700)) {
			PLAY_BTN_TXT_ENABLED = "Play Checked";
			PLAY_BTN_TXT_DISABLED = "Abort";
			PAUSE_BTN_TXT = "Pause";
			RESUME_BTN_TXT = "Resume";	
			SCENES_EXIT_BTN_TXT = "Exit App";
			MANAGE_SCENES_BTN_TXT = "Manage Scenes";
			MOVE_UP_BTN_TXT ="Move Up";
			MOVE_DOWN_BTN_TXT = "Move Down";
		} else {
			PLAY_BTN_TXT_ENABLED = "Play\nChecked";
			PLAY_BTN_TXT_DISABLED = "Abort\n";
			PAUSE_BTN_TXT = "Pause\n";
			RESUME_BTN_TXT = "Resume\n";
			SCENES_EXIT_BTN_TXT = "Exit\nApp";
			MANAGE_SCENES_BTN_TXT = "Manage\nScenes";
			MOVE_UP_BTN_TXT ="Move\nUp";
			MOVE_DOWN_BTN_TXT = "Move\nDown";
		}
	}
	
	private void setScenesTabLabelRows_pt2(){
		btnScenesExit.setText(SCENES_EXIT_BTN_TXT);
		btnManageScenes.setText(MANAGE_SCENES_BTN_TXT);
		btnMoveUpScene.setText(MOVE_UP_BTN_TXT);
		btnMoveDownScene.setText(MOVE_DOWN_BTN_TXT);
	}
	
	private void setPlayCheckedBtn (){
		if (longPlayScenes==false) {
			btnPlayCheckedScenes.setText(PLAY_BTN_TXT_ENABLED);
			loopScenes_cb.setEnabled(true);
		} else {
			btnPlayCheckedScenes.setText(PLAY_BTN_TXT_DISABLED);
		}
		setMasterFader();
	}
	
	
	private void setMasterFader() {
		// The master fader is locked while scenes play or while fading is on.
		if (longPlayScenes || fadeScenes) {
			masterFader.setEnabled(false);
		} else {
			masterFader.setEnabled(true);
		}
	}
	
	private void resetPauseResumeBtn() {
		pausedScenesThread = false;
		setPauseResumeBtnTxt();		
	}
	
	private void setPauseResumeBtnTxt() {
		// Label texts are recomputed first because orientation may have changed since they were
		// last set.
		setScenesButtonText();
		
		if (pausedScenesThread) {
			btnPauseResumeScenes.setText(RESUME_BTN_TXT);			
		} else {
			btnPauseResumeScenes.setText(PAUSE_BTN_TXT);
		}
	}
	
	private void setSettingsTabLabelRows(){
		boolean landscape = isLandscapeOrientation();
		boolean portrait_or_veryNarrowLandscape = !landscape && (getShortDim() <= 700);
		if (portrait_or_veryNarrowLandscape ) {
			checkBoxSpacer0.setVisibility(View.GONE);
			checkBoxSpacer1.setVisibility(View.GONE);
			checkBoxSpacer2.setVisibility(View.GONE);
			
			settingVerticalSpacer0.setVisibility(View.VISIBLE);
			settingVerticalSpacer1.setVisibility(View.VISIBLE);
			
			offWhenExiting_cb.setText("Off at\nExit");
			liveSliders_cb.setText("Live\nSliders");
			broadcast_cb.setText("Broad\ncast");
			zeroWhenExiting_cb.setText("Zero at\nExit");
			pollAtStartUp_cb.setText("Poll at\nStartup");
			keepAwake_cb.setText("Keep\nawake");			
		} else {
			checkBoxSpacer0.setVisibility(View.VISIBLE);
			checkBoxSpacer1.setVisibility(View.VISIBLE);
			checkBoxSpacer2.setVisibility(View.VISIBLE);
			
			settingVerticalSpacer0.setVisibility(View.GONE);
			settingVerticalSpacer1.setVisibility(View.GONE);
			
			offWhenExiting_cb.setText("Off at Exit");
			liveSliders_cb.setText("Live Sliders");
			broadcast_cb.setText("Broadcast");
			zeroWhenExiting_cb.setText("Zero at Exit");
			pollAtStartUp_cb.setText("Poll at Startup");
			keepAwake_cb.setText("Keep awake");
			
			// Portrait with a short side over 700 px keeps the spacers but still breaks these four
			// labels.
			if (!landscape) {
				offWhenExiting_cb.setText("Off at\nExit");
				broadcast_cb.setText("Broadcast\n");
				liveSliders_cb.setText("Live\nSliders");
				zeroWhenExiting_cb.setText("Zero\nat Exit");
			}
		}
	}
	
	private static final String SAVE_FILENAME = "DMXController.txt";

	/**
	 * Writes '^'-separated fields in a fixed order. Any reader must consume them in the same
	 * order.
	 */
	private void writeToInternalStorage() {
		
		FileOutputStream fos = null;
		try {
			fos = openFileOutput(SAVE_FILENAME, Context.MODE_PRIVATE);
			fos.write("1.79^".getBytes());//version
			fos.write( ( ((eulaAccepted)? 1 : 0) + "^").getBytes());
			fos.write( (exitTabIndex + "^").getBytes() );
			fos.write( (netSwitch + "^").getBytes() );
			fos.write( (subSwitch + "^").getBytes() );
			fos.write( (subnet +"^").getBytes() );
			fos.write( (subUni +"^").getBytes() );
			// The channel count is written twice in a row, and the layout depends on both fields
			// being present.
			fos.write( (number_of_channels + "^").getBytes() );
			fos.write( (number_of_channels + "^").getBytes() );
			int i;
			for (i=0; i<number_of_channels; i++) {
				fos.write( ( channel_et_List.get(i).getText().toString() + "^").getBytes() );
			}
			for (i=0; i<number_of_channels; i++) {
				fos.write( ( mSeekBar_List.get(i).getProgress() + "^").getBytes() );
			}
			fos.write( (DMX_Universe + "^").getBytes() );
			// Expects four dot-separated parts, as built by updateIPAddresses.
			String[] splits = dmx_ip_address.split("\\."); 
			for (i=0; i<4; i++) {
				fos.write( ( splits[i] + "^").getBytes()  );
			}
			fos.write( (dmx_port_to_use + "^").getBytes() );
			fos.write( ( ((pollAtStartUp_cb.isChecked())? 1 : 0) + "^").getBytes()  );
			fos.write( ( ((keepAwake_cb.isChecked())? 1 : 0) + "^").getBytes()  );
			fos.write( ( ((zeroWhenExiting_cb.isChecked())? 1 : 0) + "^").getBytes()  );
			fos.write( ( ((offWhenExiting_cb.isChecked())? 1 : 0) + "^").getBytes()  );
			fos.write( ( ((liveSliders_cb.isChecked())? 1 : 0) + "^").getBytes()  );
			fos.write( ( ((broadcast_cb.isChecked())? 1 : 0) + "^").getBytes()  );
			fos.write( ( ((fadeScenes_cb.isChecked())? 1 : 0) + "^").getBytes()  );
			fos.write( ( fadeTime_sp.getSelectedItemPosition() + "^").getBytes()  );
			fos.write( ( holdTime_sp.getSelectedItemPosition() + "^").getBytes()  );
			fos.write( ( ((loopScenes_cb.isChecked())? 1 : 0) + "^").getBytes()  );
			String sceneChecks = new String("");
			// Always writes 100 space-separated 0/1 flags, so scenes_chk_List must hold at least
			// 100 boxes.
			for (i=0; i<100; i++) {
				sceneChecks = sceneChecks + ( (scenes_chk_List.get(i).isChecked())? 1 : 0) + " ";
			}
			fos.write( (sceneChecks + "^").getBytes()  );

		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
}
