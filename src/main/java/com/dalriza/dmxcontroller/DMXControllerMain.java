/*
 * Drives DMX lighting from an Android tab activity by sending Art-Net packets over UDP. The
 * Channels tab maps rows of channel number, level and slider into a 512-entry level buffer. The
 * Scenes tab stores named level sets and plays them back with optional fades, and the Settings tab
 * picks the target node from replies to a broadcast poll. onCreate builds the four tabs, restores
 * state from the two caret-separated files or from the saved Bundle, binds a listening socket on
 * port 6454 and starts a reader thread, which hands each Art-Net packet to listeningHandler on the
 * UI thread and waits until it is handled. Scene playback runs on its own thread and posts
 * per-step messages whose handler writes levels into the boxes and sends them through
 * updateLevels, while saveAppData writes settings and scenes back on pause and exit.
 */
package com.dalriza.dmxcontroller;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/*
 * Main tab activity of the DMX controller. Holds the channel, scene and network
 * state and handles the Art-Net packets received from the network.
 */
public class DMXControllerMain extends TabActivity {
	
	
	final static int TRUE = 1;
    final static int FALSE = 0;
	/**
	 * Written as the first caret-separated field of both saved files; the readers parse that field
	 * as a number and read a field only when the stored version is above its threshold, so files
	 * written with 1.79 pass every check in readFromInternalStorage and
	 * readScenesFromInternalStorage.
	 */
	final static String VERSION_STR = "1.79";
	/**
	 * Octet count of an IPv4 address; it also caps the port count read from a poll reply and sizes
	 * the per-port arrays in the handler.
	 */
	final static int NUM_IP_FIELDS = 4;
	final static int NUM_TABS = 4;
	/**
	 * Tab indices follow the order of the addTab calls in onCreate and index tabNames;
	 * exitTabIndex stores one of them in the settings file.
	 */
	final static int CHANNELS_TAB = 0;
	final static int SCENES_TAB = 1;
	final static int SETTINGS_TAB = 2;
	final static int ABOUT_TAB = 3;
	/**
	 * Scene rows are created up front for all 100 slots; Save Scene is refused, and its button
	 * disabled, once sceneNameList reaches this size.
	 */
	final static int MAX_NUM_SCENES = 100;
	/**
	 * Sentinel with two uses: as an index it makes updateSceneArrays append, and as the count
	 * passed to applySceneToLights it means play only the scene given by scenesIdx.
	 */
	final static int NEW_SCENE = -1;
	final static int SAVE_SCENE = 0;
	final static int REPLACE_SCENE = 1;
	final static int sizeOfByteArray = 300;
	/**
	 * Values of the "where" key in handler messages: one for a received Art-Net packet, one for
	 * the end of the poll wait.
	 */
	final static short UPDATE_IP_ID = 1;
	final static short READING_SOCKET_ID = 0;
	/**
	 * Directions passed to moveScene.
	 */
	final static int MOVE_UP = 0;
	final static int MOVE_DOWN = 1;
	/**
	 * Channel numbers run 1 to 512; channel n goes to byte 17 + n of the DMX packet, so channel 1
	 * is byte 18 and channel 512 byte 529.
	 */
	final static int MAX_NUM_CHANNELS = 512;
	/**
	 * Slider maximum and upper bound for a level, which is sent as one unsigned byte.
	 */
	final static int CHANNEL_MAX = 255;
	final static int SCENES_WIDTH = 700;
	final static int SETTINGS_WIDTH = 700;
	final static int SHORT_NAME_LIST_ID = 0;
	final static int LONG_NAME_LIST_ID = 1;
	final static int STATUS_LIST_ID = 2;
	final static int IP_LIST_ID = 3;
	final static int PORT_LIST_ID = 4;
	/**
	 * Bundle key under which the reader thread passes the received bytes to listeningHandler.
	 */
	final static String ArtNetStr = "Art-Net";
	final static int ART_NET_HEADER_SIZE = 17;
	/**
	 * The seven characters compared with the start of every received packet and written at the
	 * start of every packet built here; the zero byte at offset 7 is written separately.
	 */
	final static char [] ArtNetHeader = {'A','r','t','-','N','e','t'};
	/**
	 * Opcodes are written and compared low byte first at offsets 8 and 9; for example 0x2100 is
	 * stored as 0x00 then 0x21.
	 */
	final static short ArtNetPoll = 0x2000;
	final static short ArtNetPollReply = 0x2100;
	final static int ArtTodRequest = 0x8000;
	final static int ArtTodData = 0x8100;
	/**
	 * construct_artnet_packet writes the literals 0 and 80 at offsets 8 and 9, which are the low
	 * and high bytes of this value.
	 */
	final static short ArtNetDmxOuputBytes = 0x5000;
	/**
	 * Written at offset 11 of each built packet, with 0 at offset 10.
	 */
	final static int ArtNetProtocolVersion = 14;
	
	// Art-Net station styles
	final static short StNode = 0;
	/**
	 * Compared with the byte at dmxStyleStartIndex of a received poll reply to choose between
	 * dmxNodeList, dmxControllerList and dmxDevicesList.
	 */
	final static short StController = 1;
	final static short StVisual = 6;
	
	// Field lengths in an ArtPollReply packet
	final static short dmxShortName = 18;
	/**
	 * Field sizes the handler uses to skip the padding after each zero-terminated text field, so
	 * the next field is read from its fixed start.
	 */
	final static short dmxLongName = 64;
	final static short dmxNodeReport = 64;
	
	/**
	 * App-private files opened with Context.MODE_PRIVATE; every field in them ends with '^'.
	 */
	final static String INI_FILENAME = "DMXController.txt";
	final static String SCENES_FILENAME = "scenes.txt";
	
	
	/**
	 * Used as both tab tags and labels; onTabChanged receives the tag and compares it with these
	 * strings.
	 */
	final static String [] tabNames = { "Channels",	"Scenes", "Settings", "About" };
	
	/**
	 * Playback thread started by applySceneToLights; it is stopped by setting abortFadeThread, not
	 * through this reference.
	 */
	Thread background;
	
	/**
	 * Kept so that dialogs built inside anonymous listeners can use the activity as their Context.
	 */
	final Context context = this;
	
	/**
	 * Progress dialog shown by onPreExecute while poll replies are collected and dismissed by
	 * onPostExecute.
	 */
	public ProgressDialog dialog;
	
    /**
     * Four octet fields of the target IP on the Settings tab; they are disabled and are filled
     * only by code, from a node choice, the poll dialog, the files or the Bundle.
     */
    private EditText[] ip_et = new EditText[NUM_IP_FIELDS];
    private TextView ip_tv;
    private TextView hold_tv;
    
    private TextView checkBoxSpacer0;
    private TextView checkBoxSpacer1;
    private TextView checkBoxSpacer2;
    private TextView settingVerticalSpacer0;
    private TextView settingVerticalSpacer1;
    private TextView email_tv;
    /**
     * Settings check boxes; their states are written to the settings file and the Bundle and
     * applied back by setCheckBoxes or onCreate's restore branch.
     */
    private CheckBox broadcast_cb;
    private CheckBox zeroWhenExiting_cb;
    private CheckBox offWhenExiting_cb;
    private CheckBox liveSliders_cb;
    private CheckBox pollAtStartUp_cb;
    private CheckBox keepAwake_cb;
    private CheckBox loopScenes_cb;
    private CheckBox fadeScenes_cb;
    /**
     * Fade and hold pickers; the text of the selected item is parsed into milliseconds when
     * playback starts.
     */
    private Spinner     fadeTime_sp;
    private Spinner     holdTime_sp;
    /**
     * Master fader, 0 to 100, the same scale as masterDimmingLevel.
     */
    private SeekBar     masterFader;
    
    private Button btnBlank;
    private Button btnDeleteScenes;
    private Button btnDoneManagingQuit;
    private Button btnDoneManagingSave;
    private Button btnExit;
    private Button btnManageScenes;
    private Button btnMoveDownScene;
    private Button btnMoveUpScene;
    private Button btnPauseResumeScenes;
    private Button btnPlayCheckedScenes;
    private Button btnPollNodes;
    private Button btnResetChannelNumbers;
    private Button btnSaveSceneMain;
    private Button btnScenesExit;
    private Button btnSetNumChannels;
    private Button btnUpdate;
    private Button btnUpdateSceneMain;
    private Button btnZeroAll;
    
    /**
     * Set by askUpdateIPAddressFromPolling when the found nodes are to go into the picker; it is
     * also that method's return value.
     */
    private Boolean updateNodeSpinner;
    /**
     * True while Blank is in effect: sends of real levels are skipped and the pre-blank slider
     * positions are kept in levels_before_blank.
     */
    private Boolean channels_blanked = false;
    private Boolean zeroWhenExiting = false;
    private Boolean offWhenExiting = false;
    /**
     * Mirrors liveSliders_cb; when true, slider moves send at once and the Update button is
     * disabled.
     */
    private Boolean liveSliders = false;
    /**
     * True until the first onPause; onResume skips its network refresh while it is set because
     * onCreate has just read the network.
     */
    private Boolean startUp = true;
    /**
     * Mirrors broadcast_cb; polls and poll replies read this field, while DMX sends read the check
     * box itself.
     */
    private Boolean broadcast = false;
    /**
     * True while playback locks the UI (several scenes or a fade); setPlayCheckedBtn then shows
     * the abort label instead of the play label.
     */
    private Boolean longPlayScenes = false;
    /**
     * Set around setAdapter in fillNodeListSpinner so the node selection listener returns early
     * for selections raised in that window.
     */
    private Boolean populatingNodeSpinner = false;
    /**
     * Read from the settings file; on a fresh start the EULA dialog is shown while it is false.
     */
    Boolean eulaAccepted = false;
    /**
     * Handshake between the reader thread and listeningHandler: the thread sets it, posts the
     * packet and sleeps until the handler clears it, so packets are handled one at a time.
     * volatile makes the handler's write visible to the sleeping thread.
     */
    private volatile Boolean waitingForHandler = false;
    /**
     * Loaded settings; setCheckBoxes applies them to pollAtStartUp_cb and keepAwake_cb.
     */
    private Boolean pollAtStartup = false;
    private Boolean keepAwake = false;
        
    /**
     * Button labels that setScenesButtonText picks in a one-line or two-line form; the play and
     * pause buttons are recognised by comparing their text with these after newlines are turned
     * into spaces.
     */
    String PLAY_BTN_TXT_DISABLED;
    String PLAY_BTN_TXT_ENABLED;
    String MANAGE_SCENES_BTN_TXT;
    String SCENES_EXIT_BTN_TXT;
    String MOVE_UP_BTN_TXT;
    String MOVE_DOWN_BTN_TXT;
    String PAUSE_BTN_TXT;
    String RESUME_BTN_TXT;
    
    /**
     * Universe written to byte 13 of the DMX packet and shown in universe_et; a node choice sets
     * it to the low nibble of the node's port-address byte.
     */
    private int  DMX_Universe;
    /**
     * Offsets into a poll reply, taken from the layout that send_artnet_poll_reply_packet builds
     * (10 for the IP, 26 for the short name, 200 for the style byte) and used by the handler to
     * parse replies it receives. The call in onCreate sets them before the reader thread starts.
     */
    private int dmxDeviceIPAddressStartIndex = 0;
    /**
     * Tab on which an Exit button was pressed; saved so the next fresh start opens that tab. A
     * value outside 0 to 3 read from the file becomes 0.
     */
    private int exitTabIndex = 0;
	private int dmxNameStartIndex = 0;
	private int dmxStyleStartIndex = 0;
	/**
	 * The phone's own Wi-Fi address, compared octet by octet with node addresses to tell whether a
	 * node is on the same network.
	 */
	private String network_ip_address;	
	/**
	 * Percentage 0 to 100 that construct_artnet_packet applies to every level; a scene click
	 * without fading takes it from the master fader, while direct slider moves and playback reset
	 * it to 100.
	 */
	private int masterDimmingLevel = 100;
    /**
     * Overall playback progress bar, 0 to 100, set from the fractionOfBar value of each progress
     * message.
     */
    private ProgressBar progressBar;
   
    /**
     * Text size in pixels computed by defineFontSize and applied to the views created in code.
     */
    private float fontSizePxl;
    /**
     * Background of fields whose content is valid; an invalid field is painted red and goes back
     * to this color once it is corrected.
     */
    private int defaultColor;
    /**
     * Picker positions read from the settings file and applied by setCheckBoxes.
     */
    private int fadeTimeIndex;
    private int holdTimeIndex;
    /**
     * Number of rows on the Channels tab, 1 to 512 once loaded; the row lists, channelNumbers and
     * levels_before_blank are walked up to this bound.
     */
    private int number_of_channels;
    
    /**
     * Subnet and universe of the chosen node (display only) and the editable row count that Set #
     * CH applies.
     */
    private EditText subnet_et;
    private EditText universe_et;
    private EditText numChannels_et;
    
    /**
     * SSID of the current network as set by getNetworkIpAddr, or a fixed placeholder when it is
     * unknown or there is no connection.
     */
    private String network_name;
	private TextView network_name_tv = null;
	/**
	 * Target of unicast DMX packets in dotted form; updateIPAddresses rebuilds it from ip_et and
	 * checkNetworkValues checks it before each send.
	 */
	private String dmx_ip_address;
	/**
	 * Destination port of every send; readFromInternalStorage and setDefaults set it to DMX_PORT.
	 */
	private int dmx_port_to_use;
		
	/**
	 * Parallel per-row lists for the Channels tab, rebuilt by layoutChannelsTab; each view's tag
	 * is its row index.
	 */
	private ArrayList<SeekBar> mSeekBar_List = new ArrayList<SeekBar>();
	private ArrayList<EditText> channel_et_List = new ArrayList<EditText>();
	private ArrayList<EditText> level_et_List = new ArrayList<EditText>();
	/**
	 * Discovered stations by style, filled from received poll replies in the handler.
	 */
	private ArrayList<String> dmxDevicesList = new ArrayList<String>();
	private ArrayList<String> dmxControllerList = new ArrayList<String>();
	/**
	 * One entry per reported port of each node, with the netSwitchList, subSwitchList and
	 * subUniList entries at the same index; code that reorders or removes an entry must do the
	 * same in all four lists.
	 */
	private ArrayList<String> dmxNodeList = new ArrayList<String>();
	private ArrayList<Integer> netSwitchList = new ArrayList<Integer>(); 
	private ArrayList<Integer> subSwitchList = new ArrayList<Integer>();
	/**
	 * One port-address byte per entry: the high nibble is used as the subnet and the low nibble as
	 * the universe.
	 */
	private ArrayList<Integer> subUniList =new ArrayList<Integer>();
	/**
	 * True while the Scenes tab shows the manage view (name boxes and edit check boxes) instead of
	 * the play view.
	 */
	private Boolean managingScenes = false;
	/**
	 * Mirror of fadeScenes_cb; the playback thread and its handler read it on every step.
	 */
	private Boolean fadeScenes = false;
	/**
	 * Mirror of loopScenes_cb; the playback thread reads it at the end of each pass through the
	 * scenes.
	 */
	private Boolean loopScenes = false;
	/**
	 * Stop request for the playback thread, checked at every step; the Exit buttons and Abort set
	 * it, and starting playback clears it.
	 */
	private Boolean abortFadeThread = false;
	/**
	 * Set after the first full pass, so that fading into the first scene again starts from the
	 * last scene's end levels.
	 */
	private Boolean loopedAtLeastOnce = false;	
	/**
	 * While true the playback thread sleeps in 100 ms steps and restarts its timing, so paused
	 * time does not count toward the fade or hold.
	 */
	private Boolean pausedScenesThread = false;
	/**
	 * Scene chosen for Update Scene in the manage view, or -1; replaceScene ignores values outside
	 * 0 to 99.
	 */
	private int index_of_scene_to_update = -1;
	/**
	 * Scene that the master fader reapplies when moved, or -1 for none.
	 */
	private int index_of_scene_to_dim = -1;
	/**
	 * Play-order slot the playback thread is on; it is copied into each progress message so the
	 * handler uses the slot that was current when the message was posted.
	 */
	private int g_scenePlayIndex;
	/**
	 * Number of slots in the current playback, set by applySceneToLights.
	 */
	private int g_numCheckedScenes;
	
	/**
	 * Per-row scene widgets, 100 of each, indexed by scene position; tags run 4i+1 to 4i+4 for row
	 * i in the order edit box, name box, play box, button.
	 */
	private ArrayList<Button> scenes_btn_List = new ArrayList<Button>();
	private ArrayList<EditText> scenes_et_List = new ArrayList<EditText>();
	private ArrayList<CheckBox> scenes_chk_List = new ArrayList<CheckBox>();
	private ArrayList<CheckBox> edit_scenes_chk_List = new ArrayList<CheckBox>();
	/**
	 * Five parallel lists with one entry per stored scene: name, channel count, space-separated
	 * channel numbers, space-separated levels and a 0 or 1 play mark.
	 */
	private ArrayList<String> sceneNameList = new ArrayList<String>();
	
	private ArrayList<Integer> numChannelsInSceneList = new ArrayList<Integer>();
	private ArrayList<String> sceneChannelNumbersList = new ArrayList<String>();
	private ArrayList<String> sceneChannelLevelsList = new ArrayList<String>();
	private ArrayList<Integer> sceneCheckList = new ArrayList<Integer>();
	
	/**
	 * Snapshot taken when Manage Scenes is pressed; Quit compares against it and restores it when
	 * the edits are discarded.
	 */
	private ArrayList<String> sceneNameList_orig = new ArrayList<String>();
	private ArrayList<Integer> numChannelsInSceneList_orig = new ArrayList<Integer>();
	private ArrayList<String> sceneChannelNumbersList_orig = new ArrayList<String>();
	private ArrayList<String> sceneChannelLevelsList_orig = new ArrayList<String>();
	private ArrayList<Integer> sceneCheckList_orig = new ArrayList<Integer>();
	
	/**
	 * Play marks by scene index, set by defineChecked and from the settings file.
	 */
	int[] scene_checked = new int [MAX_NUM_SCENES];
	/**
	 * Play order for the current playback, filled by getNumCheckedScenes or applyScene: slot k
	 * holds the k-th scene's list index and channel count.
	 */
	int[] scene_numCh = new int [MAX_NUM_SCENES];
	int[] scene_index = new int [MAX_NUM_SCENES];
    /**
     * Start and end levels per play slot and row, used to interpolate fades; every slot after the
     * first starts where the previous one ended.
     */
    int[][] startingDMX = new int [MAX_NUM_SCENES][MAX_NUM_CHANNELS];
    int[][] endingDMX = new int[MAX_NUM_SCENES][MAX_NUM_CHANNELS];
	
    /**
     * Poll kinds accepted by onPoll.
     */
    static final short POLL_NODES = 0;
    static final short POLL_DEVICES = 1;
    /**
     * Node picker on the Settings tab; each item's text starts with the node IP followed by a
     * space.
     */
    private MySpinner   nodeList_sp;
    /**
     * Port-address values of the chosen node; subUni and netSwitch are written to bytes 14 and 15
     * of every DMX packet, and all four are saved in the settings file.
     */
    int netSwitch = 0;
    int subSwitch = 0;
    int subUni = 0;
    int subnet = 0;
                    
    /**
     * Indexed by row on the Channels tab, not by channel number. It holds the slider positions to
     * restore after unBlank or after a channel-count change.
     *
     * Levels kept while channels are blanked; onSaveInstanceState saves these instead of the
     * slider positions when channels_blanked is set.
     */
    private int[] levels_before_blank = new int[MAX_NUM_CHANNELS];
    /**
     * Channel number per row, 1 to 512; an invalid saved value is replaced by the row number plus
     * one.
     */
    private Integer[] channelNumbers = new Integer[MAX_NUM_CHANNELS];
    /**
     * Level per DMX channel, indexed by channel minus one; rows write here and
     * construct_artnet_packet reads the entries of the channels currently on rows.
     */
    private int[] buffer_dmx = new int[MAX_NUM_CHANNELS];
    
    /**
     * Bound to DMX_PORT in onCreate and read by the reader thread.
     */
    private DatagramSocket listeningSocket = null;
    /**
     * Art-Net UDP port, used both to listen and as the send port.
     */
    static final short DMX_PORT = 6454;
    /**
     * Where DMX and polls go when Broadcast is ticked. The system property dmx.broadcast.address
     * points it at another address, such as a test network's.
     */
    static final String BROADCAST_ADDRESS = System.getProperty("dmx.broadcast.address", "255.255.255.255");
    /**
     * DMX packet reused for every send: 18 header bytes, then 512 levels at offsets 18 to 529.
     */
    private byte[] ArtNetDmxDataByteArray = new byte[MAX_NUM_CHANNELS+18];
    
    private TabHost tabHost;
	/**
	 * Tab labels, created in onCreate with fontSizePxl and black text.
	 */
	private TextView[] tab_text = new TextView[NUM_TABS];
	/**
	 * Plays a click on every tab switch and refreshes the Wi-Fi name and IP label when Settings is
	 * opened.
	 */
	private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener()
	{
		public void onTabChanged(String arg0)
		{
			tabHost.playSoundEffect(SoundEffectConstants.CLICK);
			if(arg0.equals(tabNames[SETTINGS_TAB]))
			{	
				upDateNetworkName();
			}
		}
	};
	
	/**
	 * Scene button click: turns the button's tag back into its row and applies that scene, at the
	 * master fader level when not fading, or at full level when fading.
	 */
	private View.OnClickListener scenesListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Tags are the Integers set in layoutScenesTab; the loop maps the tag back to the row,
			// for example tag 12 on the button of row 2 (4 * 2 + 4) gives g = 2.
			Integer sceneIndex = Integer.parseInt(v.getTag().toString());
			boolean found = false;
			// find the scene button that carries this tag
			for(int g = 0; g < MAX_NUM_SCENES; g++)
			{
				if(sceneIndex.equals(scenes_btn_List.get(g).getTag()))
				{
					sceneIndex = g;
					found = true;
					break;
				}
			}
			// A tag matching no button leaves the click ignored.
			if(!found)
			{
				return;
			}
			// Without fading the scene is also remembered in index_of_scene_to_dim so the master
			// fader can reapply it at another level.
			if(!fadeScenes)
			{
				masterDimmingLevel = masterFader.getProgress();
				index_of_scene_to_dim = sceneIndex;
				applyScene(sceneIndex);
			}else
			{
				// Fades play at full level; setPlayScenesEnable then refreshes Play Checked from
				// the current marks.
				masterDimmingLevel = 100;
				setPlayScenesEnable();
				applyScene(sceneIndex);
			}
		}
	};
	
	/**
	 * Play-mark check box: records the mark in scene_checked and refreshes Play Checked from the
	 * marks.
	 */
	private View.OnClickListener scene_Check = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Integer sceneIndex = Integer.parseInt(v.getTag().toString());
			boolean found = false;
			// find the scene check box that carries this tag
			for(int g = 0; g < MAX_NUM_SCENES; g++)
			{
				if(sceneIndex.equals(scenes_chk_List.get(g).getTag()))
				{
					sceneIndex = g;
					found = true;
					break;
				}
			}
			if(!found)
			{
				return;
			}
			defineChecked(sceneIndex);
			setPlayScenesEnable();
		}
	};
	
	/**
	 * Edit check box in the manage view: makes this scene the single target of Update Scene,
	 * focuses its name box (which Delete and Move act on) and shows the scene on the lights.
	 */
	private View.OnClickListener edit_scene_Check = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Integer sceneIndex = Integer.parseInt(v.getTag().toString());
			boolean found = false;
			// find the edit check box that carries this tag
			for(int g = 0; g < MAX_NUM_SCENES; g++)
			{
				if(sceneIndex.equals(edit_scenes_chk_List.get(g).getTag()))
				{
					sceneIndex = g;
					found = true;
					break;
				}
			}
			if(!found)
			{
				return;
			}
			index_of_scene_to_update = sceneIndex;
			masterDimmingLevel = 100;
			// Clearing every box first keeps a single box checked.
			uncheckAllEditScenes();
			edit_scenes_chk_List.get(sceneIndex).setChecked(true);
			scenes_et_List.get(sceneIndex).requestFocus();
			btnUpdateSceneMain.setEnabled(true);
			// show the scene immediately, without fading
			Boolean savedFadeScenes = fadeScenes;
			fadeScenes = false;
			// NEW_SCENE makes applySceneToLights play only this scene, without applyScene's
			// channel checks.
			applySceneToLights(NEW_SCENE, sceneIndex);
			fadeScenes = savedFadeScenes;
		}
	};
	
    /**
     * Shared listener of every row slider; it also runs when code calls setProgress and the value
     * changes, with fromUser false.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    	{
    		// A hand-moved slider drops any master dimming, so its level is sent as set.
    		if(fromUser)
    		{
    			masterDimmingLevel = 100;
    		}
    		// Finds this slider's row by identity; only that row is updated.
    		for(int g = 0; g < number_of_channels; g++)
    		{
    			if(seekBar != mSeekBar_List.get(g))
    			{
    				continue;
    			}
    			try
    			{
    				// The level goes into the DMX buffer under the row's channel number; a row
    				// whose channel field is outside 1 to 512 updates nothing, and one that does
    				// not parse is caught below.
    				Integer channel = Integer.parseInt(channel_et_List.get(g).getText().toString());
    				if(channel > 0 && channel <= MAX_NUM_CHANNELS)
    				{
    					Integer level = mSeekBar_List.get(g).getProgress();
    					// Kept by row so unBlank, scene saving and channel-count changes can reuse
    					// it.
    					levels_before_blank[g] = level;
    					buffer_dmx[channel - 1] = mSeekBar_List.get(g).getProgress();
    					level_et_List.get(g).setText(level.toString());
    					level_et_List.get(g).setBackgroundColor(defaultColor);
    				}
    				// Sends only with live sliders on and while not blanked; otherwise the level
    				// waits for Update or unBlank.
    				if(liveSliders_cb.isChecked() && !channels_blanked)
    				{
    					send_UDP_packet(false);
    				}
    			}catch(NumberFormatException e)
    			{
    				System.out.println("Could not parse " + e);
    			}
    			break;
    		}
    	}
    	
    	public void onStartTrackingTouch(SeekBar seekBar)
    	{
    	}
    	
    	public void onStopTrackingTouch(SeekBar seekBar)
    	{
    	}
    };
    
    /**
     * Moving the master fader reapplies the last clicked scene at the new percentage; with no
     * scene clicked (-1) it does nothing.
     */
    private SeekBar.OnSeekBarChangeListener masterFaderChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    	{
    		if(index_of_scene_to_dim >= 0 && index_of_scene_to_dim <= sceneChannelNumbersList.size())
    		{
    			// For example, a scene level of 200 at fader 50 is sent as 200 * 50 / 100 = 100.
    			masterDimmingLevel = masterFader.getProgress();
    			applyScene(index_of_scene_to_dim);
    		}
    	}
    	
    	public void onStartTrackingTouch(SeekBar seekBar)
    	{
    	}
    	
    	public void onStopTrackingTouch(SeekBar seekBar)
    	{
    	}
    };
    
	
     /**
      * Created with the activity on the UI thread, so messages are handled there; the "where"
      * value tells a received packet from the end of the poll wait.
      */
     private Handler listeningHandler = new Handler()
     {
    	 public void handleMessage(Message msg)
    	 {
    		 Bundle message = msg.getData();
    		 int which_handler_id = message.getInt("where");
    		 if(which_handler_id == READING_SOCKET_ID)
    		 {
    			 byte[] art_net_string = message.getByteArray(ArtNetStr);
    			 // Packets too short to hold an opcode are dropped, but the flag is still cleared
    			 // so the reader thread carries on.
    			 if(art_net_string == null || art_net_string.length < 10)
    			 {
    				 Log.d("handle Art-Net: ", "unhandled");
    				 waitingForHandler = false;
    				 return;
    			 }
    			 // The opcode is stored low byte first at offsets 8 and 9.
    			 byte ArtNetLoByte = art_net_string[8];
    			 byte ArtNetHiByte = art_net_string[9] ;
    			 byte ArtNetPollReplyHiByte = (byte)hiByte(ArtNetPollReply);
    			 byte ArtNetPollReplyLoByte = (byte)loByte(ArtNetPollReply);
    			 
    			 byte ArtTodHiByte = (byte)hiByte(ArtTodData);
    			 byte ArtTodLoByte = (byte)loByte(ArtTodData);
    			 byte ArtPollHiByte = (byte)hiByte(ArtNetPoll);
    			 byte ArtPollLoByte = (byte)loByte(ArtNetPoll);
    			 // An incoming poll is answered with this app's own poll reply, sent through
    			 // broadCastSocketThread.
    			 if((ArtNetLoByte == ArtPollLoByte) && (ArtNetHiByte == ArtPollHiByte))
    			 {
    				 Log.d("handle Art-Net: ", "poll");
    				 send_artnet_poll_reply_packet(true);
    			 }else if((ArtNetLoByte == ArtTodLoByte) && (ArtNetHiByte == ArtTodHiByte))
    			 {
    				 Log.d("handle Art-Net: ", "TOD data");
    			 }else if((ArtNetLoByte == ArtNetPollReplyLoByte) && (ArtNetHiByte == ArtNetPollReplyHiByte)
    					 && art_net_string.length > 193
    					 && art_net_string.length >= dmxDeviceIPAddressStartIndex + NUM_IP_FIELDS
    					 && art_net_string.length > dmxStyleStartIndex)
    			 {
    				 // Poll reply: the offsets below are fixed positions in the reply, and the
    				 // length tests in the condition keep every offset read here inside the array.
    				 Log.d("handle Art-Net: ", "poll_reply");
    				 int [] ip = new int [NUM_IP_FIELDS];
    				 int [] netSwitch = new int [NUM_IP_FIELDS];
    				 int [] subUni = new int [NUM_IP_FIELDS];
    				 int [] subSwitch = new int [NUM_IP_FIELDS];
    				 
    				 // Bytes 18 and 19 are stored once per port in netSwitchList and
    				 // subSwitchList.
    				 byte station_style = art_net_string[18];
    				 byte station_subStyle = art_net_string[19];
    				 
    				 // Port count from byte 173, capped at 4; a zero or negative byte adds no node
    				 // entries.
    				 byte num_ports_lo_byte = art_net_string[173];
    				 int num_ports = Math.min(num_ports_lo_byte, NUM_IP_FIELDS);
    				 
    				 netSwitch[0] = (int)art_net_string[174];
    				 netSwitch[1] = (int)art_net_string[175];
    				 netSwitch[2] = (int)art_net_string[176];
    				 netSwitch[3] = (int)art_net_string[177]; 
    				
    				 subSwitch[0] = (int)art_net_string[186];
    				 subSwitch[1] = (int)art_net_string[187];
    				 subSwitch[2] = (int)art_net_string[188];
    				 subSwitch[3] = (int)art_net_string[189];
    				
    				  // Bytes 190 to 193 hold one port-address byte per port, split later into
    				  // subnet and universe nibbles.
    				  subUni[0] = (int)art_net_string[190];
    				  subUni[1] = (int)art_net_string[191];
    				  subUni[2] = (int)art_net_string[192];
    				  subUni[3] = (int)art_net_string[193];

    				 
    				 String dmxDeviceIPAddress = "";
    				 String dmxShortNameStr = "";
    				 String dmxLongNameStr = "";
    				 String dmxNodeReportStr = "";
    				 // Builds the dotted sender address from the four bytes at
    				 // dmxDeviceIPAddressStartIndex.
    				 int k = dmxDeviceIPAddressStartIndex;
    				 for(int j=0; j<NUM_IP_FIELDS; j++)
    				 {
    					 byte this_byte = art_net_string[k];
    					 if(this_byte >= 0)
    					 {
    				 		ip[j] = this_byte;
    					 }else
    					 {
    						// map the signed byte to its unsigned value
    						ip[j] = 255 + (this_byte + 1);
    					 }
    					 dmxDeviceIPAddress = dmxDeviceIPAddress + ip[j];
    					 k++;
    					 if(j != (NUM_IP_FIELDS - 1))
    					 {
    						 dmxDeviceIPAddress = dmxDeviceIPAddress + ".";
    					 }
    				 }
    				 Log.d("receiving : ", "h " + dmxDeviceIPAddress);
    				 
    				 // Names are read up to and including their zero byte, so the stored strings
    				 // end with a NUL character, which trim() removes where the names are shown.
    				 int dmxShortNameIndex = dmxNameStartIndex;
					 k = 1;
					 byte short_name_byte;
					 do{
						 if(dmxShortNameIndex >= art_net_string.length)
						 {
							 break;
						 }
						 short_name_byte = art_net_string[dmxShortNameIndex];
						 char tmp = (char)short_name_byte;
						 dmxShortNameStr = dmxShortNameStr + tmp;
						 dmxShortNameIndex++;
						 k++;
					 }while((short_name_byte != 0x00) && (dmxShortNameIndex < art_net_string.length));
					 // Skips the rest of the 18-byte field: for a short name "ab" the loop reads 3
					 // bytes and leaves k at 3 after the decrement, then 15 more steps move the
					 // index to dmxNameStartIndex + 18, the start of the long name.
					 k--;
					 while(k < dmxShortName)
					 {
						 dmxShortNameIndex++;
						 k++;
					 }
					 k = 1;
					 byte long_name_byte;
					 do{
						 if(dmxShortNameIndex >= art_net_string.length)
						 {
							 break;
						 }
						 long_name_byte = art_net_string[dmxShortNameIndex];
						 char tmp = (char)long_name_byte;
						 dmxLongNameStr = dmxLongNameStr + tmp;
						 dmxShortNameIndex++;
						 k++;
					 }while((long_name_byte != 0x00) && (dmxShortNameIndex < art_net_string.length));
					 // Same skip for the 64-byte long name, ending at the start of the node
					 // report.
					 k--;
					 while(k < dmxLongName)
					 {
						 dmxShortNameIndex++;
						 k++;
					 }
					 
					 // Here k starts at 0 and is not decremented, so the padding skip ends 64
					 // bytes after the report's start.
					 k = 0;
					 byte node_report_byte;
					 do{
						 if(dmxShortNameIndex >= art_net_string.length)
						 {
							 break;
						 }
						 node_report_byte = art_net_string[dmxShortNameIndex];
						 char tmp = (char)node_report_byte;
						 dmxNodeReportStr = dmxNodeReportStr + tmp;
						 dmxShortNameIndex++;
						 k++;
					 }while((node_report_byte != 0x00) && (dmxShortNameIndex < art_net_string.length));
					 
					 while(k < dmxNodeReport)
					 {
						 dmxShortNameIndex++;
						 k++;
					 }
					 
    				 // The style byte decides the list; styles other than the three constants add
    				 // nothing.
    				 int controller_style = art_net_string[dmxStyleStartIndex];
    				 
    				 // Fields are separated by newlines; list entries are later split on newline
    				 // to find the IP as field 3 and the port text as field 4.
    				 String node_information = dmxShortNameStr + "\n" + dmxLongNameStr + "\n" + dmxNodeReportStr + "\n" + dmxDeviceIPAddress ;
    				 String node_information_with_ports = dmxShortNameStr + "\n" + dmxLongNameStr + "\n" + dmxNodeReportStr + "\n" + dmxDeviceIPAddress +  "\n" + "Port " ;
    				 // A node gets one entry per port, ending in the port number, so each port can
    				 // be chosen on its own in the picker.
    				 if(controller_style == StNode)
    				 {
    					boolean node_in_list_already = false;
    					// A reply is skipped when any of its port entries is already listed, so
    					// repeated replies to one poll add nothing.
    					for(int g = 0; g< dmxNodeList.size(); g++)
    					{
    						int port_index = 0;    						
    						while(port_index < num_ports)
    						{
        						port_index++;
        						String str_test = node_information_with_ports + Integer.valueOf(port_index).toString();
        						if(dmxNodeList.get(g).equals(str_test))
        	    				{
        							node_in_list_already = true;
        							break;
        	    				}
    							
    						}
    					}
    					
    					if(node_in_list_already == false)
						{	
    						// Port p's entry is paired with byte 190 + p - 1 in subUniList; for
    						// example a two-port node adds entries ending "Port 1" and "Port 2".
    						int port_index = 0;
    						while(port_index < num_ports)
    						{
		    					 port_index++;
	 	 						 String str = node_information_with_ports + Integer.valueOf(port_index).toString();
	 	 						 dmxNodeList.add(str);
	 	 						 netSwitchList.add((int)station_style);
	 	 						 subSwitchList.add((int)station_subStyle);
	 	 						 subUniList.add(subUni[port_index - 1]);
    						}
						}
    					
    					Log.d("dmxNodeList 00 : ", Integer.valueOf(dmxNodeList.size()).toString());
    					
    				 }else if(controller_style == StController)
    				 {
    					 // Controllers and StVisual stations are kept once per identical info
    					 // string, without port entries.
    					 boolean node_in_list_already = false;
    					 for(int g = 0; g< dmxControllerList.size(); g++)
    					 {
    						 if(dmxControllerList.get(g).equals(node_information))
    						 {
    							 node_in_list_already = true;
    							 break;
    						 }
    					 }
    					 if(node_in_list_already == false)
    					 {
    						 dmxControllerList.add(node_information);
    					 }	
    				 }else if(controller_style == StVisual)
    				 {
    					 boolean node_in_list_already = false;
    					 for(int g = 0; g< dmxDevicesList.size(); g++)
    					 {
    						 if(dmxDevicesList.get(g).equals(node_information))
    						 {
    							 node_in_list_already = true;
    							 break;
    						 }
    					 }
    					 if(node_in_list_already == false)
    					 {
    						 dmxDevicesList.add(node_information);
    					 }	
    				 }
    				 
    				 
    			 }else
    			 {
    				 Log.d("handle Art-Net: ", "unhandled");
    			 }
    			 // Cleared on every packet path so the reader thread can go on to the next
    			 // receive.
    			 waitingForHandler = false;
    		 }else if(which_handler_id == UPDATE_IP_ID)
    		 {
    			// End of the poll wait: the replies gathered so far decide what the discovery
    			// dialog offers.
    			waitingForHandler = false;
    			Log.d("dmxNodeList 0 : ", Integer.valueOf(dmxNodeList.size()).toString());
    			askUpdateIPAddressFromPolling();
                                
    		 }
    	 }
     };

    /**
     * Builds the UI and state in a fixed order: font size and tabs, then settings from the files
     * on a fresh start or from the Bundle after recreation, then the four tab layouts, then values
     * into the new widgets, and finally the listening socket and reader thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        setContentView(R.layout.main);

        // The short screen side drives both the font size and the tab height, for example 720 px
        // gives 72 px tabs.
        int shortdim = getShortDim();

        defineFontSize(shortdim);

        // Keeps the soft keyboard hidden when the activity opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        for (int i = 0; i < NUM_TABS; i++) {
            tab_text[i] = new TextView(this);
            tab_text[i].setText(tabNames[i]);
            tab_text[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
            tab_text[i].setTextColor(Color.BLACK);
        }
        tabHost = getTabHost();

        tabHost.setBackgroundColor(Color.BLACK);

        // Each tab's tag comes from tabNames and its content is a container from the layout, which
        // the layout methods fill later.
        tabHost.addTab(tabHost.newTabSpec(tabNames[0])
                .setIndicator(tab_text[0])
                .setContent(R.id.tab0));

        tabHost.addTab(tabHost.newTabSpec(tabNames[1])
                .setIndicator(tab_text[1])
                .setContent(R.id.tab01));

        tabHost.addTab(tabHost.newTabSpec(tabNames[2])
                .setIndicator(tab_text[2])
                .setContent(R.id.tab1));

        tabHost.addTab(tabHost.newTabSpec(tabNames[3])
                .setIndicator(tab_text[3])
                .setContent(R.id.tab2));

        tabHost.setCurrentTab(0);

        tabHost.setOnTabChangedListener(tabChangeListener);


        TabWidget tabWidget = tabHost.getTabWidget();


        tabWidget.setPadding(0, 0, 0, 0);

        int tab_height = shortdim / 10;

        // Each tab gets the drawable background, a 1 px right margin as divider except on the last
        // tab, and the computed height.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            tab_text[i].setGravity(Gravity.CENTER);

            View view = tabWidget.getChildTabViewAt(i);
            view.setBackgroundResource(R.drawable.tabcolor);

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            if (i == 3) {
                mlp.setMargins(0, 0, 0, 0);
            } else {
                mlp.setMargins(0, 0, 1, 0);
            }
            mlp.height = tab_height;
        }


        // Fresh start: state comes from the settings file.
        if (savedInstanceState == null) {

            // Called for its side effect of setting network_name; the returned address is not kept
            // here.
            getNetworkIpAddr();

            readFromInternalStorage(true);

            // The EULA dialog appears on a fresh start only while the settings file has not stored
            // an acceptance of 1.
            if (!eulaAccepted) Eula.show(this);

            // Seeds the DMX buffer from the saved row levels by position, before any channel
            // mapping; updateSliders later sets the sliders, and the slider listener writes each
            // changed level to its real channel.
            for (int i = 0; i < number_of_channels; i++)

                buffer_dmx[i] = levels_before_blank[i];


        } else {

            // Can only get here if the EULA has already been shown and accepted.
            eulaAccepted = true;


            // Restore after recreation: counts and strings come from onSaveInstanceState.
            number_of_channels = savedInstanceState.getInt("number_of_channels_int");

            String channel_numbers = savedInstanceState.getString("channel_numbers");
            network_name = savedInstanceState.getString("network_name_str");
            // Channel numbers are saved space-separated; a count mismatch resets every row to
            // 1..n, and a bad entry falls back to its row number plus one.
            String sString[] = channel_numbers.split("[ ]+");
            if (sString.length == number_of_channels)
                for (int i = 0; i < number_of_channels; i++) {
                    Integer num = -1;
                    try {
                        num = Integer.parseInt(sString[i]);
                    } catch (NumberFormatException nfe) {
                        System.out.println("Could not parse " + nfe);
                    }
                    if (num < 1 || num > MAX_NUM_CHANNELS) {
                        num = i + 1;
                    }
                    channelNumbers[i] = num;
                }
            else
                for (int i = 0; i < number_of_channels; i++)
                    channelNumbers[i] = i + 1;

        }

        // The layouts need number_of_channels, channelNumbers and levels_before_blank already set,
        // and each registers its own tab's listeners.
        layoutChannelsTab();

        layoutScenesTab();

        layoutSettingsTab();

        layoutAboutTab();


        if (savedInstanceState == null) {

            // Sliders first; updateGui then copies universe, subnet, IP and channel count into the
            // settings fields.
            updateSliders();

            updateGui();

            // Full level; index_of_scene_to_dim is still -1, so the fader listener applies no
            // scene.
            masterFader.setProgress(100);

            // Scenes are loaded after layoutScenesTab because loading writes into the scene
            // widgets.
            readScenesFromInternalStorage();


            // Opens the tab stored at the last Exit.
            if (exitTabIndex > -1 && exitTabIndex < NUM_TABS) {
                tabHost.setCurrentTab(exitTabIndex);
            }


        } else {
            // The fader listener runs here with index_of_scene_to_dim still at -1, since that
            // field is restored further down, so no scene is applied.
            masterDimmingLevel = savedInstanceState.getInt("masterDimmingLevel");
            masterFader.setProgress(savedInstanceState.getInt("masterFaderProgress"));


            // Levels are clamped to 0..255; a count mismatch zeroes every row.
            String channel_levels = savedInstanceState.getString("channel_levels");
            String sString[] = channel_levels.split("[ ]+");
            if (sString.length == number_of_channels)
                for (int i = 0; i < number_of_channels; i++) {
                    Integer num = -1;
                    try {
                        num = Integer.parseInt(sString[i]);
                    } catch (NumberFormatException nfe) {
                        System.out.println("Could not parse " + nfe);
                    }
                    if (num < 0) num = 0;
                    else if (num > CHANNEL_MAX) num = CHANNEL_MAX;
                    if (i >= number_of_channels)
                        num = 0;
                    mSeekBar_List.get(i).setProgress(num);
                    levels_before_blank[i] = num;
                }
            else
                for (int i = 0; i < number_of_channels; i++) {
                    mSeekBar_List.get(i).setProgress(0);
                    levels_before_blank[i] = 0;
                }

            // The check box states restored below stay because setCheckBoxes, called later, only
            // ever checks boxes.
            channels_blanked = savedInstanceState.getBoolean("channels_blanked");

            offWhenExiting_cb.setChecked(savedInstanceState.getBoolean("off_at_exit"));
            zeroWhenExiting_cb.setChecked(savedInstanceState.getBoolean("zero_at_exit"));
            liveSliders_cb.setChecked(savedInstanceState.getBoolean("live_sliders"));
            pollAtStartUp_cb.setChecked(savedInstanceState.getBoolean("poll_At_Start_Up"));

            keepAwake_cb.setChecked(savedInstanceState.getBoolean("keepAwake_cb"));
            broadcast_cb.setChecked(savedInstanceState.getBoolean("broadcast_cb"));

            fadeScenes = savedInstanceState.getBoolean("fadeScenes");
            loopScenes = savedInstanceState.getBoolean("loopScenes");
            liveSliders = liveSliders_cb.isChecked();
            broadcast = broadcast_cb.isChecked();



            fadeScenes_cb.setChecked(savedInstanceState.getBoolean("fade_Scenes_cb"));
            loopScenes_cb.setChecked(savedInstanceState.getBoolean("loopScenes_cb"));


            // The IP was saved as four space-separated tokens with "xxx" for an empty field, which
            // is left empty here.
            String ip_str[] = savedInstanceState.getString("ip_address_str").split(" ");


            for (int i = 0; i < NUM_IP_FIELDS; i++) {

                if (!ip_str[i].equals("xxx")) ip_et[i].setText(ip_str[i]);
            }


            // Rebuilds the unicast target from the restored fields; an empty field gives an
            // address that checkNetworkValues rejects.
            dmx_ip_address = "";

            for (int i = 0; i < NUM_IP_FIELDS; i++) {
                dmx_ip_address += ip_et[i].getText().toString();
                if (i != 3) dmx_ip_address += ".";

            }


            network_ip_address = savedInstanceState.getString("network_ip_address");
            universe_et.setText(savedInstanceState.getString("universe_et_str"));
            subnet_et.setText(savedInstanceState.getString("subnet_et_str"));

            numChannels_et.setText(savedInstanceState.getString("num_channels_str"));

            subUni = savedInstanceState.getInt("subUni");
            netSwitch = savedInstanceState.getInt("netSwitch");

            fadeTimeIndex = savedInstanceState.getInt("fadeTimeIndex");
            holdTimeIndex = savedInstanceState.getInt("holdTimeIndex");

            index_of_scene_to_update = savedInstanceState.getInt("index_of_scene_to_update");
            index_of_scene_to_dim = savedInstanceState.getInt("index_of_scene_to_dim");


            // Manage mode must be known before updateSceneList and the visibility pass below.
            managingScenes = savedInstanceState.getBoolean("managingScenes");


            // Node and scene lists are replaced by the lists stored in the Bundle.
            dmxNodeList = savedInstanceState.getStringArrayList("dmxNodeList");
            netSwitchList = savedInstanceState.getIntegerArrayList("netSwitchList");
            subSwitchList = savedInstanceState.getIntegerArrayList("subSwitchList");
            subUniList = savedInstanceState.getIntegerArrayList("subUniList");



            sceneNameList = savedInstanceState.getStringArrayList("sceneNameList");
            numChannelsInSceneList = savedInstanceState.getIntegerArrayList("numChannelsInSceneList");
            sceneChannelNumbersList = savedInstanceState.getStringArrayList("sceneChannelNumbersList");
            sceneChannelLevelsList = savedInstanceState.getStringArrayList("sceneChannelLevelsList");
            sceneCheckList = savedInstanceState.getIntegerArrayList("sceneCheckList");


            sceneNameList_orig = savedInstanceState.getStringArrayList("sceneNameList_orig");
            numChannelsInSceneList_orig = savedInstanceState.getIntegerArrayList("numChannelsInSceneList_orig");
            sceneChannelNumbersList_orig = savedInstanceState.getStringArrayList("sceneChannelNumbersList_orig");
            sceneChannelLevelsList_orig = savedInstanceState.getStringArrayList("sceneChannelLevelsList_orig");
            sceneCheckList_orig = savedInstanceState.getIntegerArrayList("sceneCheckList_orig");



            // Scene widget texts are restored from the saved arrays, including names typed in the
            // manage view and not yet saved.
            int scenes_btn_ListSize = savedInstanceState.getInt("scenes_btn_List.size");


            if (scenes_btn_ListSize > 0) {

                String[] scenes_btn_List_text = savedInstanceState.getStringArray("scenes_btn_List_text");

                String[] scenes_et_List_text = savedInstanceState.getStringArray("scenes_et_List_text");

                for (int i = 0; i < scenes_btn_ListSize; i++) {

                    scenes_btn_List.get(i).setText(scenes_btn_List_text[i]);

                    scenes_et_List.get(i).setText(scenes_et_List_text[i]);

                    // Play marks exist only for stored scenes; rows past them keep their default
                    // unchecked state.
                    if (i >= sceneCheckList.size()) continue;

                    if (sceneCheckList.get(i) == 1) scenes_chk_List.get(i).setChecked(true);
                    else scenes_chk_List.get(i).setChecked(false);

                }

            }

            setPlayScenesEnable();

            // In manage mode the widgets keep the restored, possibly edited, texts instead of
            // being refilled from sceneNameList.
            if (!managingScenes) updateSceneList();

            setSceneButtonVisibility();

            // Position the checkbox in the Manage Scenes tab to the appropriate scene entry.
            if (managingScenes) {
                uncheckAllEditScenes();
                if (index_of_scene_to_update > -1 &&
                        index_of_scene_to_update < edit_scenes_chk_List.size())
                    edit_scenes_chk_List.get(index_of_scene_to_update).setChecked(true);
            }




            dmx_port_to_use = savedInstanceState.getInt("dmx_port_to_use");

            // Need to read the universe widget into the DMX_Universe variable so that we
            // poll the correct universe at start-up.
            try {
                DMX_Universe = Integer.parseInt(universe_et.getText().toString());
            } catch (NumberFormatException nfe) {
                System.out.println("Could not parse " + nfe);
            }
            // Refills the node picker from the restored lists, with populatingNodeSpinner set
            // during setAdapter.
            fillNodeListSpinner();
            fadeTime_sp.setSelection(savedInstanceState.getInt("fadeTime_sp_int"));
            holdTime_sp.setSelection(savedInstanceState.getInt("holdTime_sp_int"));


        }

        // Has to be called once everything has been parsed.
        setCheckBoxes();

        setBlankButtonLabel();

        enableUpdateBtn();

        setMasterFader();

        // Only send the data when NOT blanked!
        if (!channels_blanked) send_UDP_packet(false);


        // Fresh start only: colors empty or duplicate channel fields and shows the error dialog.
        if (savedInstanceState == null) checkChannelNumbers(true);



        // UDP socket implementation
        if (listeningSocket != null) {
            Log.d("socket : ", "closing");
            listeningSocket.close();
        }
        try {



            listeningSocket = new DatagramSocket(null);

            // Address reuse is set while the socket is still unbound, since the option is defined
            // only for binds made after it is set; that is why the socket is created with a null
            // address.
            listeningSocket.setReuseAddress(true);

            // Art-Net port
            listeningSocket.bind(new InetSocketAddress(DMX_PORT));



            Log.d("socket : ", "open");
        } catch (SocketException e) {
            Log.d("socket : ", "can't open");
            e.printStackTrace();
        }

        // Builds a reply without sending it, which records the offsets the handler uses to parse
        // incoming replies; it has to run before the reader thread starts.
        send_artnet_poll_reply_packet(false);
        Log.d("Listening : ", "starting");
        startListeningSocketThread();

        // Startup poll only on a fresh start and only when connected; CheckIpAddr(true) shows the
        // Wi-Fi dialog either way.
        if (savedInstanceState == null)
            if (CheckIpAddr(true) && pollAtStartUp_cb.isChecked()) onPoll(POLL_NODES);



    }


   
   /*
    Registers the click listeners for the controls of the given tab
    */
   private void registerButtonListeners(int whichTab)
   {
      // Each layout method calls this once after creating its views; setNumChannelsButton calls it
      // again for the Channels tab, and setOnClickListener replaces the earlier listeners.
      if (whichTab == CHANNELS_TAB)
      {
         btnBlank.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View view)
            {
               btnBlank.playSoundEffect(android.view.SoundEffectConstants.CLICK);
               blankChannels();
            }

         });
         btnUpdate.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View view)
            {
               btnUpdate.playSoundEffect(android.view.SoundEffectConstants.CLICK);
               // Levels are read before channels; each step sends on its own when all its fields
               // are valid and the channels are not blanked.
               updateLevels();
               updateChannels();
            }

         });
         btnZeroAll.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View view)
            {
               btnUpdate.playSoundEffect(android.view.SoundEffectConstants.CLICK);
               zeroAllChannels();
            }

         });
         btnSaveSceneMain.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               btnSaveSceneMain.playSoundEffect(android.view.SoundEffectConstants.CLICK);

               saveScene();   // call subroutine to build the table and save the scene
               // Refreshes the scene row visibility and the count shown on Save Scene.
               setSceneButtonVisibility();
            }
         });
         btnUpdateSceneMain.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               btnUpdateSceneMain.playSoundEffect(android.view.SoundEffectConstants.CLICK);

               // Overwrites the scene chosen in the manage view with the current rows.
               replaceScene();
            }
         });
         btnExit.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               // Stops any playback before saving and closing.
               abortFadeThread = true;

               // Remembered so the next fresh start opens this tab.
               exitTabIndex = CHANNELS_TAB;
               btnExit.playSoundEffect(android.view.SoundEffectConstants.CLICK);
               // true lets Zero at Exit and Off at Exit act on the lights.
               saveAppData(true);
               if (listeningSocket != null)
                  Log.d("socket : ", "closing");
               finish();
            }
         });

      } else if (whichTab == SCENES_TAB)
      {
         btnScenesExit.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               abortFadeThread = true;

               exitTabIndex = SCENES_TAB;
               btnScenesExit.playSoundEffect(android.view.SoundEffectConstants.CLICK);
               saveAppData(true);
               if (listeningSocket != null)
                  Log.d("socket : ", "closing");
               finish();
            }
         });
         btnManageScenes.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               btnManageScenes.playSoundEffect(android.view.SoundEffectConstants.CLICK);
               // Snapshot first, so Quit can detect and undo the edits.
               managingScenes = true;
               index_of_scene_to_update = -1;

               saveOriginalScenes();

               setSceneButtonVisibility();

               uncheckAllEditScenes();
            }
         });
         btnDeleteScenes.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               btnDeleteScenes.playSoundEffect(android.view.SoundEffectConstants.CLICK);

               uncheckAllEditScenes();

               // Removes the scene whose name box has focus; with none focused nothing changes.
               deleteScenes();
               setSceneButtonVisibility();
            }
         });
         btnMoveUpScene.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               btnMoveUpScene.playSoundEffect(android.view.SoundEffectConstants.CLICK);
               uncheckAllEditScenes();
               moveScene(MOVE_UP);
            }
         });
         btnMoveDownScene.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               btnMoveDownScene.playSoundEffect(android.view.SoundEffectConstants.CLICK);
               uncheckAllEditScenes();
               moveScene(MOVE_DOWN);
            }
         });
         btnDoneManagingSave.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               btnDoneManagingSave.playSoundEffect(android.view.SoundEffectConstants.CLICK);
               index_of_scene_to_update = -1;

               // check to make sure no scene names are empty
               Boolean name_error = false;
               // Names are checked in the edit boxes, not in sceneNameList, because the boxes hold
               // the user's edits.
               for (int j = 0; j < sceneNameList.size(); j++)
               {
                  if (scenes_et_List.get(j).getText().toString().trim().length() == 0)
                  {
                     name_error = true;
                     break;
                  }
               }//for each scene
               if (!name_error)       // exit management if no name errors
               {
                  managingScenes = false;
                  // Cleans each name and copies it to the buttons and sceneNameList; the other
                  // scene fields were already changed in place by Delete, Move and Update Scene.
                  saveScenesManaged();
                  setSceneButtonVisibility();
               }
               else    // if scene name error output error message
               {
                  AlertDialog.Builder builder = new AlertDialog.Builder(context);
                  builder.setTitle("Scene name error");
                  builder.setMessage("You cannot have an empty scene name.")
                          .setCancelable(false)
                          .setPositiveButton("OK", new DialogInterface.OnClickListener()
                  {
                     public void onClick(
                             DialogInterface dialog, int id)
                     {
                        dialog.cancel();
                     }
                  });
                  AlertDialog alert11 = builder.create();
                  alert11.show();
               }//if error
            }//onClick(view)
         });//btnDoneManagingSave
         btnDoneManagingQuit.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               btnDoneManagingQuit.playSoundEffect(android.view.SoundEffectConstants.CLICK);

               index_of_scene_to_update = -1;

               // check to see if there have been any changes
               Boolean changes_found = false;

               // A change is a different scene count, or a difference in a scene's name box,
               // channel count, channel numbers or levels; play marks are not compared.
               if (numChannelsInSceneList_orig.size() != numChannelsInSceneList.size())
                  changes_found = true;
               else
               {
                  for (int j = 0; j < numChannelsInSceneList_orig.size(); j++)
                  {
                     // look for name and number of channel changes
                     if ((!scenes_et_List.get(j).getText().toString().equals(sceneNameList_orig.get(j)))
                             || (!(numChannelsInSceneList.get(j).equals(numChannelsInSceneList_orig.get(j))))
                             || (!(sceneChannelNumbersList.get(j).equals(sceneChannelNumbersList_orig.get(j))))
                             || (!(sceneChannelLevelsList.get(j).equals(sceneChannelLevelsList_orig.get(j)))))
                     {
                        changes_found = true;
                        break;
                     } //if changes found
                  }//for each scene
               }//if number of scenes are the same
               if (!changes_found)       // exit management if there has been no changes
               {
                  dontSaveScenesManaged();
                  managingScenes = false;
                  setSceneButtonVisibility();
               } else    // if changes have been found ask whether to save them
               {
                  AlertDialog.Builder builder = new AlertDialog.Builder(context);
                  builder.setTitle("Save changes?");
                  builder.setMessage("Do you want to save changes to the scenes?")
                          .setCancelable(false)
                          .setPositiveButton("Save", new DialogInterface.OnClickListener()
                  {
                     public void onClick(
                             DialogInterface dialog, int id)
                     {
                        saveScenesManaged();
                        managingScenes = false;
                        setSceneButtonVisibility();
                     }
                  })
                          .setNeutralButton("Don't Save", new DialogInterface.OnClickListener()
                  {
                     public void onClick(
                             DialogInterface dialog, int id)
                     {
                        dontSaveScenesManaged();
                        managingScenes = false;
                        setSceneButtonVisibility();
                     }
                  })
                          .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                  {
                     public void onClick(
                             DialogInterface dialog, int id)
                     {
                     }
                  });
                  // Cancel has no action, so the manage view stays open.
                  AlertDialog alert11 = builder.create();
                  alert11.show();
               }
            }//onClick(view)
         });//btnDoneManagingQuit

         fadeScenes_cb.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               fadeScenes_cb.playSoundEffect(android.view.SoundEffectConstants.CLICK);

               // The master fader is disabled while fading is on.
               fadeScenes = fadeScenes_cb.isChecked();
               setFadeTimeEnabled();
               setMasterFader();
            }
         });
         loopScenes_cb.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               loopScenes_cb.playSoundEffect(android.view.SoundEffectConstants.CLICK);

               // A running playback reads the new value at the end of its current pass.
               loopScenes = loopScenes_cb.isChecked();
            }
         });
         btnPlayCheckedScenes.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               // Playback starts at full level, without master dimming.
               masterDimmingLevel=100;
               btnPlayCheckedScenes.playSoundEffect(android.view.SoundEffectConstants.CLICK);

               abortFadeThread = false;
               // Newlines become spaces before comparing because setScenesButtonText may have
               // switched between the one-line and two-line label forms since the label was set.
               if (btnPlayCheckedScenes.getText().toString().replaceAll("\n", " ").equals(PLAY_BTN_TXT_ENABLED.replaceAll("\n", " ")))
               {

                  // Locks the screen to its current orientation while playing; Abort unlocks it.
                  setRequestedOrientation(getScreenOrientation());

                  if (keepAwake_cb.isChecked())
                  {
                     btnPlayCheckedScenes.setKeepScreenOn(true);
                  }
                  // Nothing starts when no scene is marked.
                  playCheckedScenes();
               }
               else  // abort the fade thread
               {
                  Log.d("Thread ", "Killing thread");
                  abortFadeThread = true;

                  // unlock rotation
                  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

                  // enable the screen timeout
                  btnPlayCheckedScenes.setKeepScreenOn(false);

                  // ask about zeroing levels
                  askAboutBlanking();
               }
            }
         });
         btnPauseResumeScenes.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               btnPauseResumeScenes.playSoundEffect(android.view.SoundEffectConstants.CLICK);

               // Same newline-insensitive label test as the play button.
               if (btnPauseResumeScenes.getText().toString().replaceAll("\n", " ").equals(PAUSE_BTN_TXT.replaceAll("\n", " ")))
               {
                  // The playback thread sees the flag on its next step.
                  pausedScenesThread = true;

                  setPauseResumeBtnTxt();

                  // ask about zeroing levels
                  askAboutBlanking();

               } else
               {
                  pausedScenesThread = false;

                  setPauseResumeBtnTxt();
               }

            }
         });

      } else if (whichTab == SETTINGS_TAB)
      {
         btnSetNumChannels.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               btnSetNumChannels.playSoundEffect(android.view.SoundEffectConstants.CLICK);
               setNumChannelsButton();
            }
         });
         liveSliders_cb.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               liveSliders = liveSliders_cb.isChecked();

               // Update is disabled while live sliders are on.
               enableUpdateBtn();

            }
         });

         broadcast_cb.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View view)
            {
               // Only polls and poll replies read this field; DMX sends read the check box
               // directly.
               broadcast = broadcast_cb.isChecked();
            }
         });

         btnResetChannelNumbers.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View view)
            {
               btnResetChannelNumbers.playSoundEffect(android.view.SoundEffectConstants.CLICK);

               AlertDialog.Builder builder = new AlertDialog.Builder(context);
               builder.setTitle("Reset channel numbers");

               builder.setMessage("Click \"Yes\" to reset the channel numbers or \"No\" to cancel.")
                       .setCancelable(false)
                       .setPositiveButton("Yes", new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int id)
                  {
                     // Resets both channelNumbers and the fields to 1..n; nothing is sent until
                     // Update.
                     for (int n = 0; n < number_of_channels; n++)
                     {
                        channelNumbers[n] = n + 1;
                        channel_et_List.get(n).setText(channelNumbers[n].toString());
                     }//for
                  }//onClick(dialog,id)
               })
                       .setNegativeButton("No", new DialogInterface.OnClickListener()
               {
                  public void onClick(DialogInterface dialog, int id)
                  {
                     dialog.cancel();
                  }
               });
               AlertDialog alert11 = builder.create();
               alert11.show();
            }
         });

         btnPollNodes.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               btnPollNodes.playSoundEffect(android.view.SoundEffectConstants.CLICK);

               onPoll(POLL_NODES);
            }
         });

         // Picking a node copies its switch values and port-address, shows its subnet and
         // universe, and makes its IP the unicast target.
         nodeList_sp.setOnItemSelectedEvenIfUnchangedListener(new AdapterView.OnItemSelectedListener()
         {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
               nodeList_sp.playSoundEffect(android.view.SoundEffectConstants.CLICK);
               // get DMX network and sub-network switch values
               if (populatingNodeSpinner)
               {
                  return;
               }
               // Adapter positions line up with the parallel node lists because
               // fillNodeListSpinner builds the adapter from them in order.
               int idx = nodeList_sp.getSelectedItemPosition();
               netSwitch = netSwitchList.get(idx);
               subSwitch = subSwitchList.get(idx);
               // get and show an LSD as DMX Universe selection
               subUni = subUniList.get(idx);
               // For example, a port-address byte of 0x23 gives universe 3 and subnet 2.
               DMX_Universe = loNibble(subUni);
               universe_et.setText(Integer.valueOf(DMX_Universe).toString());
               // get and show an MSD as subnet selection
               subnet = hiNibble(subUni);
               subnet_et.setText(Integer.valueOf(subnet).toString());
               //
               // parse out the selected node IP address:
               // it runs up to the first space

               /////////////////////////////////////////////////////////////
               // the following gets the IP and updates the misc
               // tab IP address             
               String selected_node = (String) nodeList_sp.getSelectedItem();

               String ip = "";
               // Item text is "IP name; Subnet s; Universe u", so the IP ends at the first space.
               for (int n = 0; n < selected_node.length(); n++)
               {
                  if (selected_node.charAt(n) == ' ')
                  {
                     ip = selected_node.substring(0, n);
                     break;
                  }
               }// for each character     
               String IPpart[] = ip.split("\\.");

               // get Wi-Fi network IP address
               String misc_ip_address = network_ip_address;

               // break it apart for comparison
               String netIPpart[] = misc_ip_address.split("\\.");

               // The node counts as being on the network when its first three octets equal the
               // phone's.
               Boolean network_ok = false;
               if (IPpart.length == NUM_IP_FIELDS)
               {
                  network_ok = true;
                  for (int m = 0; m < NUM_IP_FIELDS; m++)
                  {
                     ip_et[m].setText(IPpart[m].trim());
                     if (m < 3)
                     {
                        if (!IPpart[m].equals(netIPpart[m]))
                        {
                           network_ok = false;
                        }//if network mismatch
                     }//if m<3
                  }//for each octet

                  // Validates the fields and rebuilds dmx_ip_address from them.
                  updateIPAddresses(); // update IPs from the ip EditTexts

                  // inform user that the selected node network and ip address do not match
                  if ((dmxNodeList.size() > 1) && (!network_ok))
                  {
                     AlertDialog.Builder builder = new AlertDialog.Builder(context);
                     builder.setTitle("DMX node selection");
                     builder.setMessage("The IP address of this DMX node is\noutside the IP range of the Wi-Fi\n"
                             + "network and will not work.\n"
                             + "Select another node or\n"
                             + "disconnect the other nodes\nand use this one with the\n"
                             + "\"Broadcast\" option checked.")
                             .setCancelable(false)
                             .setPositiveButton("OK", new DialogInterface.OnClickListener()
                     {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                           dialog.cancel();
                        }
                     });
                     AlertDialog alert11 = builder.create();
                     alert11.show();
                  }//if the net address and node address don't match
               }// if IPpart length == 4

               //////////////////////////////////////////
            }// OnItemSelected  

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
         }); 
      } else if (whichTab == ABOUT_TAB)
      {
         // Tapping the e-mail help line opens the mail chooser.
         email_tv.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View view)
            {
               email_tv.playSoundEffect(android.view.SoundEffectConstants.CLICK);

               sendMail();
            }
         });
      }
   }//registerButtonListeners(whichTab)

   /*
    Opens a chooser to send a feedback e-mail
    */
   private void sendMail()
   {
      // ACTION_SEND with type message/rfc822 offers the apps that accept mail; when none is
      // installed a toast says so.
      Intent send = new Intent(Intent.ACTION_SEND);
      send.setType("message/rfc822");
      send.putExtra(Intent.EXTRA_EMAIL, new String[]
           {
              "feedback@mail.example"
           });
      send.putExtra(Intent.EXTRA_SUBJECT, "DMX for Android v1.79");
      try
      {
         startActivity(Intent.createChooser(send, "Send mail..."));
      } catch (ActivityNotFoundException ex)
      {
         Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
      }
   }// sendMail()


   /*
    The following method code sets up the slider objects to the current level information
    */
   private void updateSliders()
   {

      // Clamps each saved row level to 0..255 before setting the slider, which fires the slider
      // listener for each value that changes.
      for (int k = 0; k < number_of_channels; k++)
      {
         Integer temp_level = levels_before_blank[k];
         if (temp_level < 0)
         {
            temp_level = 0;
         } else if (temp_level > CHANNEL_MAX)
         {
            temp_level = CHANNEL_MAX;
         }
         mSeekBar_List.get(k).setProgress(temp_level);
      }//for

   }//updateSliders()

   /*
    The following method code sets all channel levels and sliders to zero and sends them
    */
   private void zeroAllChannels()
   {
      // Boxes and sliders go to 0; with live sliders on, every slider that changes also sends
      // through the slider listener.
      for (int k = 0; k < number_of_channels; k++)
      {

         // set text and data
         level_et_List.get(k).setText("0");
         level_et_List.get(k).setBackgroundColor(defaultColor);

         // set slider value
         mSeekBar_List.get(k).setProgress(0);
      }//for
      // Sends an all-zero packet even while blanked or with live sliders off; the slider listener
      // has already set buffer_dmx and levels_before_blank to 0 for the rows that changed and have
      // a valid channel.
      send_UDP_packet(true);
   }//zeroAllChannels()

   /*
    The following method code asks the user whether the channels should be blanked
    */
   private void askAboutBlanking()
   {
      // Yes zeroes every row and sends zeros; No leaves the lights as they are.
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle("Blank scenes");

      builder.setMessage("Click \"Yes\" to blank the channels or \"No\" to keep them on.")
              .setCancelable(false)
              .setPositiveButton("Yes", new DialogInterface.OnClickListener()
      {
         public void onClick(DialogInterface dialog, int id)
         {
            zeroAllChannels();
         }//onClick(dialog,id)
      })
              .setNegativeButton("No", new DialogInterface.OnClickListener()
      {
         public void onClick(DialogInterface dialog, int id)
         {
            dialog.cancel();
         }
      });
      AlertDialog alert11 = builder.create();
      alert11.show();
   }//askAboutBlanking


	private void layoutChannelsTab() { 
		/*
		 * Vertically scrolling rows of channel / level / slider,
		 * with a row of buttons fixed below the scrolling region.
		 */

		Rect textBounds = new Rect();
		// The width of a capital C at the current font size sets the channel and level box widths:
		// three characters plus 4 px.
		TextView getCapChar = new TextView(this);
		getCapChar.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
		getCapChar.setPadding(0, 0, 0,0);
		getCapChar.getPaint().getTextBounds("C", 0, 1, textBounds);
		int charWidth = textBounds.width();	
				
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT
				);

		// Clears the row lists and views first, so the method can run again after the channel
		// count changes.
		LinearLayout tabContent = (LinearLayout) findViewById(R.id.tab0);

		// Clear previous views if view needs to be redrawn
		channel_et_List.clear();
		level_et_List.clear();	
		mSeekBar_List.clear();
		tabContent.removeAllViews();

		/* Put scrolling rows of seekbars in scrollView */
		
		LinearLayout.LayoutParams lpScrollerAndSliders = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT
				);

		int weightSum = 1;
    	ScrollView scrollView = new ScrollView(this);

    	scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Height 0 with weight 1 lets the scroll area take the height left above the button row.
		LinearLayout.LayoutParams iLinearLayoutParamsScroll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 
				0, weightSum				
				);
		
		scrollView.setFillViewport(true);

	    LinearLayout topLineView = new LinearLayout(this);
	    topLineView.setOrientation(LinearLayout.HORIZONTAL);
	    tabContent.addView(scrollView, iLinearLayoutParamsScroll); // scrollable region is above the buttons
	    tabContent.addView(topLineView, lpScrollerAndSliders); // buttons are below the scrollable region

		LinearLayout linearLayoutV = new LinearLayout(this);
		linearLayoutV.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(linearLayoutV, lpScrollerAndSliders);

		// create filter to limit input to 3 char
		InputFilter[] textLimit = new InputFilter[1];
		textLimit[0] = new InputFilter.LengthFilter(3);
		// Set before the rows are built because the level boxes use it as their background.
		defaultColor = Color.WHITE;

    	for (int i = 0; i < number_of_channels; i++){  

			/* Row labels and EditText views */
        	
        	LinearLayout linearLayoutH = new LinearLayout(this);
    		linearLayoutH.setOrientation(LinearLayout.HORIZONTAL);
        	
	    	TextView label1 = new TextView(this);
	    	label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
	    	label1.setTextColor(Color.BLACK );
	        label1.setText("C");

	        channel_et_List.add(new EditText(this));
	    	channel_et_List.get(i).setTag(i);
	        channel_et_List.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
	        channel_et_List.get(i).setInputType(InputType.TYPE_CLASS_NUMBER); // only accept digits
	        channel_et_List.get(i).setWidth(4 + charWidth * 3); // pixels
	        channel_et_List.get(i).setTextColor(Color.BLACK);
	        channel_et_List.get(i).setPadding(2, 0, 2, 0); // make narrower than default
	        channel_et_List.get(i).setLayoutParams(lp);
	        channel_et_List.get(i).setFilters(textLimit); // set max num of characters
	        // Row i shows channelNumbers[i] and levels_before_blank[i].
	        channel_et_List.get(i).setText(channelNumbers[i].toString());

			channel_et_List.get(i).setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        	public boolean onEditorAction(TextView v, int actionId,
	        	        KeyEvent event) {
	        	    // Done, Next or Go checks the channel numbers with the error dialog; losing
	        	    // focus checks them silently, only coloring bad fields.
	        	    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
		        	        checkChannelNumbers(true);
	        	    	};
	        	    return false;
	        	}
	        });
	        channel_et_List.get(i).setOnFocusChangeListener(new View.OnFocusChangeListener(){
	        	public void onFocusChange(View view, boolean hasFocus) {
	        	    if(!hasFocus){
	        	        checkChannelNumbers(false);
	        	        } 
	        	}
	        });

	    	TextView label2 = new TextView(this);
	    	label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
	    	label2.setTextColor(Color.BLACK );
	        label2.setText("L");

	        level_et_List.add(new EditText(this));
	    	level_et_List.get(i).setTag(i);
	        level_et_List.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
	        level_et_List.get(i).setInputType(InputType.TYPE_CLASS_NUMBER); // only accept digits
	        level_et_List.get(i).setWidth(4 + charWidth * 3); // pixels
	        level_et_List.get(i).setTextColor(Color.BLACK);
	        level_et_List.get(i).setPadding(2, 0, 2, 0); // make narrower than default
	        level_et_List.get(i).setLayoutParams(lp);
	        level_et_List.get(i).setBackgroundColor(defaultColor);
	        level_et_List.get(i).setFilters(textLimit); // set max num of characters
	        Integer levelObject = levels_before_blank[i]; // initial level of this channel
	        level_et_List.get(i).setText(levelObject.toString());
	        
	        // Update the levels when the IME "Done" or "Next" key is pressed in a level EditText box
	        level_et_List.get(i).setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        	public boolean onEditorAction(TextView v, int actionId,
	        	        KeyEvent event) {
	        	    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
		        	        updateLevels();
	        	    	    // Returning true marks Done and Next as handled, so the editor's
	        	    	    // default action for them does not run.
	        	    	    return true;
	        	    	};
	        	    return false;
	        	}
	        });
	        
	        // Spacer before the slider on the same line
	    	TextView label3 = new TextView(this);
	    	label3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
	        label3.setText(" ");
	        
				    	
			/* Sliders */			
				    	
			mSeekBar_List.add(new SeekBar(this));
			// Slider range 0..255 matches the level byte.
			mSeekBar_List.get(i).setMax(CHANNEL_MAX);
			mSeekBar_List.get(i).setTag(i);
			mSeekBar_List.get(i).setOnSeekBarChangeListener(mSeekBarChangeListener);
			mSeekBar_List.get(i).setLayoutParams(lpScrollerAndSliders);
			
			/* Add a row containing labels, EditText views and seekbar */

			linearLayoutV.addView(linearLayoutH);
			linearLayoutH.addView(label1);
			linearLayoutH.addView(channel_et_List.get(i));
			linearLayoutH.addView(label2);
			linearLayoutH.addView(level_et_List.get(i));
			linearLayoutH.addView(label3);
			linearLayoutH.addView(mSeekBar_List.get(i));
    	} // end of 'for mSeekBar_List' loop

    	/* On bottom line and outside scroll view, add some buttons. */
		RelativeLayout.LayoutParams lpButtons = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.FILL_PARENT 
				);
    	lpButtons.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	
    	btnExit = null;
        btnExit = new Button(this);
        btnExit.setText("Exit\nApp");
        btnExit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
        btnExit.setSoundEffectsEnabled(true);
        topLineView.addView(btnExit, lpButtons);
    	
        btnBlank = null;
        btnBlank = new Button(this);
        btnBlank.setText("Blank");
        btnBlank.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
        btnBlank.setSoundEffectsEnabled(true);
        topLineView.addView(btnBlank, lpButtons);

        btnUpdate = null;
        btnUpdate = new Button(this);
        btnUpdate.setText("Update");
        btnUpdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
        btnUpdate.setSoundEffectsEnabled(true);
        topLineView.addView(btnUpdate, lpButtons);

        btnZeroAll = null;
        btnZeroAll = new Button(this);
        btnZeroAll.setText("Zero");
        btnZeroAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
        btnZeroAll.setSoundEffectsEnabled(true);
        topLineView.addView(btnZeroAll, lpButtons);

        btnSaveSceneMain = null;
        btnSaveSceneMain = new Button(this);
        btnSaveSceneMain.setText("Save Scene");
        btnSaveSceneMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
        btnSaveSceneMain.setSoundEffectsEnabled(true);
        topLineView.addView(btnSaveSceneMain, lpButtons);
        
        btnUpdateSceneMain = null;
        btnUpdateSceneMain = new Button(this);
        btnUpdateSceneMain.setText("Update\nScene");
        btnUpdateSceneMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
        btnUpdateSceneMain.setSoundEffectsEnabled(true);
        topLineView.addView(btnUpdateSceneMain, lpButtons);

        // The buttons are new objects on every layout, so their listeners are attached again here.
        registerButtonListeners(CHANNELS_TAB);
	} 

	private void layoutScenesTab() { 
		/*
		 * Scene management buttons on top, a vertically scrolling list of scenes,
		 * and below it the master fader, fade/hold/loop controls, progress bar
		 * and playback buttons.
		 */

        final boolean landscape = isLandscapeOrientation();

		Rect textBounds = new Rect();
		TextView getCapChar = new TextView(this);
		getCapChar.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
		getCapChar.setPadding(0, 0, 0,0);
		getCapChar.getPaint().getTextBounds("O", 0, 1, textBounds);
		int charWidthCheckBox = textBounds.width();
		// Check boxes are four widths of "O"; the fade and hold pickers are 15 widths wide in
		// landscape, 11 otherwise, and five widths tall.
		final int checkBoxWidth = charWidthCheckBox * 4;
        final int dropdownHeight = charWidthCheckBox * 5;
        final int dropdownWidth = landscape ? charWidthCheckBox * 15 : charWidthCheckBox * 11;

		LinearLayout tabContent = (LinearLayout) findViewById(R.id.tab01);
		
		// The label strings must be chosen before the buttons below are created with them.
		setScenesButtonText();

		scenes_et_List.clear();
		scenes_btn_List.clear();		
		scenes_chk_List.clear();		
		edit_scenes_chk_List.clear();		
		tabContent.removeAllViews();

		LinearLayout.LayoutParams lpButtons = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT
				);
		LinearLayout.LayoutParams layoutAtLeft = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT
				);

		LinearLayout ly = new LinearLayout(this);
    	ly.setOrientation(LinearLayout.VERTICAL);

    	LinearLayout linearLayoutH = new LinearLayout(this);
    	linearLayoutH.setOrientation(LinearLayout.HORIZONTAL);
		ly.addView(linearLayoutH, layoutAtLeft);

    	LinearLayout linearLayoutH2 = new LinearLayout(this);
    	linearLayoutH2.setOrientation(LinearLayout.HORIZONTAL);
		ly.addView(linearLayoutH2);

        LinearLayout linearLayoutH3 = new LinearLayout(this);
		linearLayoutH3.setOrientation(LinearLayout.HORIZONTAL);
		ly.addView(linearLayoutH3);
    	
	    LinearLayout lInLinear = new LinearLayout(this);
	    lInLinear.setOrientation(LinearLayout.HORIZONTAL);
		tabContent.addView(lInLinear, layoutAtLeft);

		// Runs 0..100, the same scale as masterDimmingLevel.
		masterFader = null;
        masterFader = new SeekBar(this);
		masterFader.setMax(100);		
		masterFader.setOnSeekBarChangeListener(masterFaderChangeListener);
		linearLayoutH.addView(masterFader, layoutAtLeft);
		
		progressBar = null;
		progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setProgress(0);
		progressBar.setMax(100);
		ly.addView(progressBar);

		btnScenesExit = null;
        btnScenesExit = new Button(this);
        btnScenesExit.setText(SCENES_EXIT_BTN_TXT );
        btnScenesExit.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
        btnScenesExit.setSoundEffectsEnabled(true);
        linearLayoutH3.addView(btnScenesExit);
		
		btnManageScenes = null;
		btnManageScenes = new Button(this);
		btnManageScenes.setText(MANAGE_SCENES_BTN_TXT);
        btnManageScenes.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
		btnManageScenes.setSoundEffectsEnabled(true);
		linearLayoutH3.addView(btnManageScenes);
		
        btnPlayCheckedScenes = null;
        btnPlayCheckedScenes = new Button(this);
        btnPlayCheckedScenes.setText(PLAY_BTN_TXT_ENABLED);
        btnPlayCheckedScenes.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
        btnPlayCheckedScenes.setSoundEffectsEnabled(true);
        linearLayoutH3.addView(btnPlayCheckedScenes);

        btnPauseResumeScenes = null;
        btnPauseResumeScenes = new Button(this);
        btnPauseResumeScenes.setText(PAUSE_BTN_TXT );
        btnPauseResumeScenes.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
        btnPauseResumeScenes.setSoundEffectsEnabled(true);
        linearLayoutH3.addView(btnPauseResumeScenes);
        // Pause stays disabled until playback locks the UI, when setEnableForPlayScenes turns it
        // on.
        btnPauseResumeScenes.setEnabled(false); // initially disabled

		fadeScenes_cb = null;
		fadeScenes_cb = new CheckBox(this);
		fadeScenes_cb.setTextColor(Color.BLACK);
		fadeScenes_cb.setText("Fade");
		fadeScenes_cb.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
		linearLayoutH2.addView(fadeScenes_cb);

		fadeTime_sp = null;
		fadeTime_sp = new Spinner(this);
		linearLayoutH2.addView(fadeTime_sp, lpButtons);
        fadeTime_sp.getLayoutParams().width = dropdownWidth;
        fadeTime_sp.getLayoutParams().height = dropdownHeight;

		hold_tv = null;
		hold_tv = new TextView(this);
		hold_tv.setText("  Hold");
		hold_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
		hold_tv.setGravity(Gravity.CENTER_HORIZONTAL);
		hold_tv.setTextColor(Color.BLACK);
		linearLayoutH2.addView(hold_tv);

		holdTime_sp = null;
		holdTime_sp = new Spinner(this);
		linearLayoutH2.addView(holdTime_sp, lpButtons);
        holdTime_sp.getLayoutParams().width = dropdownWidth;
        holdTime_sp.getLayoutParams().height = dropdownHeight;

		// Fills both pickers; their selections are set later by setCheckBoxes or from the Bundle.
		fillFadeHoldTimeSpinners();


		loopScenes_cb = null;
		loopScenes_cb = new CheckBox(this);
		loopScenes_cb.setTextColor(Color.BLACK);
		loopScenes_cb.setText("Loop");
		loopScenes_cb .setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
		linearLayoutH2.addView(loopScenes_cb);

		RelativeLayout.LayoutParams lpManageButtons = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.FILL_PARENT 
				);
		lpManageButtons.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		
		btnDeleteScenes = null;
        btnDeleteScenes = new Button(this);
		btnDeleteScenes.setText("Delete");
		btnDeleteScenes.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
		btnDeleteScenes.setSoundEffectsEnabled(true);
		lInLinear.addView(btnDeleteScenes, lpManageButtons);

        btnMoveUpScene = null;
		btnMoveUpScene = new Button(this);
		btnMoveUpScene.setText(MOVE_UP_BTN_TXT);
		btnMoveUpScene.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
		btnMoveUpScene.setSoundEffectsEnabled(true);
		lInLinear.addView(btnMoveUpScene, lpManageButtons);

        btnMoveDownScene = null;
		btnMoveDownScene = new Button(this);
		btnMoveDownScene.setText(MOVE_DOWN_BTN_TXT);
		btnMoveDownScene.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
		btnMoveDownScene.setSoundEffectsEnabled(true);
		lInLinear.addView(btnMoveDownScene, lpManageButtons);

		btnDoneManagingQuit = null;
		btnDoneManagingQuit = new Button(this);
		btnDoneManagingQuit .setText("Quit");
		btnDoneManagingQuit .setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
		btnDoneManagingQuit .setSoundEffectsEnabled(true);
		lInLinear.addView(btnDoneManagingQuit , lpManageButtons);
        
		btnDoneManagingSave = null;
		btnDoneManagingSave = new Button(this);
		btnDoneManagingSave.setText("Save");
		btnDoneManagingSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
		btnDoneManagingSave.setSoundEffectsEnabled(true);
		lInLinear.addView(btnDoneManagingSave, lpManageButtons);
        
    	final ScrollView slideSpace = new ScrollView(this);
    	slideSpace.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		int weightSum = 1;
		LinearLayout.LayoutParams iLinearLayoutParamsScroll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 
				0, weightSum				
				);
		
		slideSpace.setFillViewport(true);
	    tabContent.addView(slideSpace, iLinearLayoutParamsScroll);

	    tabContent.addView(ly, layoutAtLeft);

	    LinearLayout linearLayoutV = new LinearLayout(this);
		linearLayoutV.setOrientation(LinearLayout.VERTICAL);
		slideSpace.addView(linearLayoutV, layoutAtLeft);

		// Both CheckBoxes of a row are aligned to the right of the row
		RelativeLayout.LayoutParams lpCheckBox = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT 
				);
		lpCheckBox.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// ids (needed for the LEFT_OF rules) and tags are numbered consecutively from 1
		int sceneId = 1;
		int sceneTag = 1;
		// All 100 rows are built once; setSceneButtonVisibility hides the rows past the stored
		// scene count.
		for (int i = 0; i < MAX_NUM_SCENES; i++) {

			RelativeLayout sceneRow = new RelativeLayout(this);

	        // Create on the right an edit CheckBoxes
			edit_scenes_chk_List.add(new CheckBox(this));
			// Row i gets ids and tags 4i+1 to 4i+4, which the click listeners map back to i.
			edit_scenes_chk_List.get(i).setId(sceneId++);
			edit_scenes_chk_List.get(i).setTag(sceneTag++);
			edit_scenes_chk_List.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
			edit_scenes_chk_List.get(i).setWidth(checkBoxWidth);
			edit_scenes_chk_List.get(i).setOnClickListener(edit_scene_Check);

	    	// Create scene EditText boxes
			RelativeLayout.LayoutParams lpsceneDsc = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT 
					);
			lpsceneDsc.addRule(RelativeLayout.LEFT_OF, edit_scenes_chk_List.get(i).getId());
			scenes_et_List.add(new EditText(this));
            scenes_et_List.get(i).setId(sceneId++);
            scenes_et_List.get(i).setTag(sceneTag++);
            scenes_et_List.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
            scenes_et_List.get(i).setPadding(2, 2, 2, 2);
			
	    	// Create CheckBoxes for enabling scene to be included in Play All
			scenes_chk_List.add(new CheckBox(this));
			scenes_chk_List.get(i).setId(sceneId++);
			scenes_chk_List.get(i).setTag(sceneTag++);
			scenes_chk_List.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
			scenes_chk_List.get(i).setWidth(checkBoxWidth);
			scenes_chk_List.get(i).setOnClickListener(scene_Check);

	    	// Create on the left of the CheckBoxes scene short-cut buttons
			RelativeLayout.LayoutParams lpsceneBtn = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT 
					);
			lpsceneBtn.addRule(RelativeLayout.LEFT_OF, scenes_chk_List.get(i).getId());
			scenes_btn_List.add(new Button(this));
            scenes_btn_List.get(i).setId(sceneId++);
            scenes_btn_List.get(i).setTag(sceneTag++);
            scenes_btn_List.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
            scenes_btn_List.get(i).setPadding(2, 2, 2, 2);
			scenes_btn_List.get(i).setOnClickListener(scenesListener);
			
			linearLayoutV.addView(sceneRow);
			// The name box and the button each sit left of a right-aligned check box; the manage
			// and play views each show one pair and hide the other.
			sceneRow.addView(scenes_et_List.get(i), lpsceneDsc);
			sceneRow.addView(edit_scenes_chk_List.get(i), lpCheckBox);
			sceneRow.addView(scenes_btn_List.get(i), lpsceneBtn);
			sceneRow.addView(scenes_chk_List.get(i), lpCheckBox);
		}  // for loop

		// Visibility and the play label depend on the scene lists, which are still empty here on a
		// fresh start.
		setSceneButtonVisibility();
		setPlayCheckedBtn();
        registerButtonListeners(SCENES_TAB);

	} // layoutScenesTab

	private void layoutSettingsTab()
{
	  LinearLayout.LayoutParams llp_layout = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	  LinearLayout tab1V=(LinearLayout) findViewById(R.id.tab1);
	  ScrollView sv_1=new ScrollView(this);
	  sv_1.setLayoutParams(llp_layout);
	  sv_1.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

	  tab1V.addView(sv_1);

	  LinearLayout ll_1 =new LinearLayout(this);
	  ll_1.setOrientation(LinearLayout.VERTICAL);

	  sv_1.addView(ll_1);

	  Rect bounds = new Rect();
	  TextView textPaint = new TextView(this);
	  textPaint.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
	  textPaint.setPadding(0, 0, 0, 0);
	  // The height of "C" sets the widths of the IP, subnet, universe and channel-count fields.
	  textPaint.getPaint().getTextBounds("C", 0, 1, bounds);

	  int  text_height   = bounds.height();

	  LinearLayout middle0H =new LinearLayout(this);
	  middle0H.setOrientation(LinearLayout.HORIZONTAL);
	  ll_1.addView(middle0H);

	  network_name_tv = null;
	  network_name_tv = new TextView(this);
	  network_name_tv.setText("Wi-Fi: "+network_name);
	  network_name_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  network_name_tv.setPadding(0, 0, 0, 8);
	  network_name_tv.setTextColor(Color.BLACK );

	  middle0H.addView(network_name_tv);

	  LinearLayout v0H_0 =new LinearLayout(this);
	  v0H_0.setOrientation(LinearLayout.HORIZONTAL);
	  ll_1.addView(v0H_0);

	  LinearLayout.LayoutParams mFillRow = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

	  nodeList_sp = null;
	  nodeList_sp = new MySpinner(this);
	  nodeList_sp.setPrompt("Select an Ethernet-to-DMX node");
	  nodeList_sp.setSoundEffectsEnabled(true);

	  v0H_0.addView(nodeList_sp, mFillRow);

	  TableLayout.LayoutParams TlpWH = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	  TableLayout ip_tl = new TableLayout(this);
	  ll_1.addView(ip_tl);
	  TableRow ip_tl_tr0 = new TableRow(this);
	  ip_tl.addView(ip_tl_tr0, TlpWH);  // WRAP_CONTENT=-2
	  TableRow ip_tl_tr1 = new TableRow(this);
	  ip_tl.addView(ip_tl_tr1, TlpWH);  // WRAP_CONTENT=-2

	  ip_tv = null;
	  ip_tv = new TextView(this);
	  ip_tv.setText("IP address of DMX ");
	  ip_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  ip_tv.setTextColor(Color.BLACK);
	  ip_tv.setGravity(Gravity.CENTER_HORIZONTAL);
	  TableRow.LayoutParams params = new TableRow.LayoutParams();
	  // The label spans the seven cells of the row below it: four octets and three dots.
	  params.span = 7;
	  ip_tl_tr0.addView(ip_tv, params);

	  TextView dot_tv;

	  InputFilter[] FilterArray = new InputFilter[1];
	  FilterArray[0] = new InputFilter.LengthFilter(3);

	  defaultColor = android.graphics.Color.WHITE;

	  for (int i=0; i<NUM_IP_FIELDS; i++){
		  ip_et[i] = new EditText(this);
		  ip_et[i].setPadding(0, 0, 0, 0);
		  ip_et[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
		  ip_et[i].setWidth(text_height*4);
		  ip_et[i].setGravity(Gravity.RIGHT);
		  ip_et[i].setBackgroundColor(defaultColor);
		  // Octets are not editable by the user; only code fills them.
		  ip_et[i].setEnabled(false);
		  ip_tl_tr1.addView(ip_et[i]);
		  if (i<3) {
		     dot_tv = new TextView(this);
		     dot_tv.setText(".");
		     dot_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
		     ip_tl_tr1.addView(dot_tv);
		  }
	  }

	  TextView ip_sp_tv = new TextView(this);
	  ip_sp_tv.setText(" ");
	  ip_sp_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  ip_tl_tr0.addView(ip_sp_tv);

	  TextView subnet_tv = new TextView(this);
	  subnet_tv.setText("Subnet");
	  subnet_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  subnet_tv.setGravity(Gravity.CENTER_HORIZONTAL);
	  subnet_tv.setTextColor(Color.BLACK);
	  ip_tl_tr0.addView(subnet_tv);

	  ip_sp_tv = new TextView(this);
	  ip_sp_tv.setText(" ");
	  ip_sp_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  ip_tl_tr1.addView(ip_sp_tv);

	  subnet_et = null;
	  subnet_et = new EditText(this);
	  subnet_et.setPadding(10,0,0,0);
	  subnet_et.setGravity(Gravity.CENTER_HORIZONTAL);
	  subnet_et.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  subnet_et.setWidth(text_height*3);
	  subnet_et.setBackgroundColor(defaultColor);
	  ip_tl_tr1.addView(subnet_et);

	  ip_sp_tv = new TextView(this);
	  ip_sp_tv.setText(" ");
	  ip_sp_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  ip_tl_tr0.addView(ip_sp_tv);

	  TextView universe_tv = new TextView(this);
	  universe_tv.setText("Universe");
	  universe_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  universe_tv.setGravity(Gravity.CENTER_HORIZONTAL);
	  universe_tv.setTextColor(Color.BLACK);
	  ip_tl_tr0.addView(universe_tv);

	  ip_sp_tv = new TextView(this);
	  ip_sp_tv.setText(" ");
	  ip_sp_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  ip_tl_tr1.addView(ip_sp_tv);

	  universe_et = null;
	  universe_et = new EditText(this);
	  universe_et.setPadding(10,0,0,0);
	  universe_et.setGravity(Gravity.CENTER_HORIZONTAL);
	  universe_et.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  universe_et.setWidth(text_height*3);
	  universe_et.setBackgroundColor(defaultColor);
	  ip_tl_tr1.addView(universe_et);

	  // Subnet and universe are display-only and come from the chosen node.
	  subnet_et.setEnabled(false);
	  universe_et.setEnabled(false);

	  TableLayout tl_cc_n = new TableLayout(this);
	  ll_1.addView(tl_cc_n);
	  TableRow tr_cc0 = new TableRow(this);
	  tl_cc_n.addView(tr_cc0, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	  TableRow tr_cc1 = new TableRow(this);
	  tl_cc_n.addView(tr_cc1, new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

	  TextView n_channel_tv = new TextView(this);
	  n_channel_tv.setText("# Channels");
	  n_channel_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  n_channel_tv.setGravity(Gravity.CENTER_HORIZONTAL);
	  n_channel_tv.setTextColor(Color.BLACK);
	  tr_cc0.addView(n_channel_tv);

	  numChannels_et = null;
	  numChannels_et = new EditText(this);
	  numChannels_et.setInputType(InputType.TYPE_CLASS_NUMBER);
	  numChannels_et.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  numChannels_et.setWidth(text_height*4);
	  numChannels_et.setBackgroundColor(defaultColor);
	  // Three-digit limit; setNumChannelsButton still rejects values above 512.
	  numChannels_et.setFilters(FilterArray);
	  tr_cc1.addView(numChannels_et);

	  TextView cc_sp_tv = new TextView(this);
	  cc_sp_tv.setText(" ");
	  cc_sp_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  tr_cc1.addView(cc_sp_tv);

	  btnSetNumChannels =null;
	  btnSetNumChannels = new Button(this);
	  btnSetNumChannels.setText("Set # CH");
	  btnSetNumChannels.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  btnSetNumChannels.setSoundEffectsEnabled(true);
	  tr_cc1.addView(btnSetNumChannels);

	  btnResetChannelNumbers = null;
	  btnResetChannelNumbers = new Button(this);
	  btnResetChannelNumbers.setText("Reset CH #");
	  btnResetChannelNumbers.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  btnResetChannelNumbers.setSoundEffectsEnabled(true);
	  tr_cc1.addView(btnResetChannelNumbers);

	  settingVerticalSpacer0 = null;
	  settingVerticalSpacer0 = new TextView(this);
	  settingVerticalSpacer0.setText(" ");
	  settingVerticalSpacer0.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  ll_1.addView(settingVerticalSpacer0);

	  LinearLayout v0HL_01 =new LinearLayout(this);
	  v0HL_01.setOrientation(LinearLayout.HORIZONTAL);
	  ll_1.addView(v0HL_01);

	  RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, LayoutParams.MATCH_PARENT);
	  layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

	  btnPollNodes = null;
	  btnPollNodes = new Button(this);
	  btnPollNodes.setText("Poll DMX Nodes");
	  btnPollNodes.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  btnPollNodes.setSoundEffectsEnabled(true);
	  v0HL_01.addView(btnPollNodes, layoutParams);


      pollAtStartUp_cb = null;
      pollAtStartUp_cb = new CheckBox(this);
      pollAtStartUp_cb.setTextColor(Color.BLACK );
      pollAtStartUp_cb.setText("Poll at\nStartup");
      pollAtStartUp_cb.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  v0HL_01.addView(pollAtStartUp_cb, layoutParams);

	  keepAwake_cb = null;
	  keepAwake_cb = new CheckBox(this);
	  keepAwake_cb.setTextColor(Color.BLACK );
	  keepAwake_cb.setText("Keep\nawake");
	  keepAwake_cb.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  v0HL_01.addView(keepAwake_cb, layoutParams);


	  settingVerticalSpacer1 = null;
	  settingVerticalSpacer1 = new TextView(this);
	  settingVerticalSpacer1.setText(" ");
	  settingVerticalSpacer1.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  ll_1.addView(settingVerticalSpacer1);

	  LinearLayout v0VL_1 =new LinearLayout(this);
	  v0VL_1.setOrientation(LinearLayout.VERTICAL);
	  ll_1.addView(v0VL_1);

      LinearLayout hl1_v0=new LinearLayout(this);
      hl1_v0.setOrientation(LinearLayout.HORIZONTAL);
      hl1_v0.setPadding(0, 0, 0, 0);
      v0VL_1.addView(hl1_v0);

      offWhenExiting_cb = null;
      offWhenExiting_cb= new CheckBox(this);
      offWhenExiting_cb.setTextColor(Color.BLACK );
      offWhenExiting_cb.setText("Off at Exit");
      offWhenExiting_cb.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
      hl1_v0.addView(offWhenExiting_cb);

      checkBoxSpacer0 = null;
      checkBoxSpacer0 = new TextView(this);
      checkBoxSpacer0.setText(" ");
      checkBoxSpacer0.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
      hl1_v0.addView(checkBoxSpacer0);

      liveSliders_cb = null;
      liveSliders_cb = new CheckBox(this);
      liveSliders_cb.setTextColor(Color.BLACK );
      liveSliders_cb.setText("Live Sliders");
      liveSliders_cb.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
      hl1_v0.addView(liveSliders_cb);

      checkBoxSpacer1 = null;
      checkBoxSpacer1 = new TextView(this);
      checkBoxSpacer1.setText(" ");
      checkBoxSpacer1.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
      hl1_v0.addView(checkBoxSpacer1);

      zeroWhenExiting_cb = null;
      zeroWhenExiting_cb = new CheckBox(this);
      zeroWhenExiting_cb.setTextColor(Color.BLACK );
      zeroWhenExiting_cb.setText("Zero at Exit");
      zeroWhenExiting_cb.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
      hl1_v0.addView(zeroWhenExiting_cb);

      checkBoxSpacer2 = null;
      checkBoxSpacer2 = new TextView(this);
      checkBoxSpacer2.setText(" ");
      checkBoxSpacer2.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
      hl1_v0.addView(checkBoxSpacer2);

      broadcast_cb = null;
      broadcast_cb = new CheckBox(this);
        broadcast_cb.setTextColor(Color.BLACK );
        broadcast_cb.setText("Broadcast");
        broadcast_cb.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
        hl1_v0.addView(broadcast_cb);

	  // Chooses one-line or stacked check box labels for the current orientation and width.
	  setSettingsTabLabelRows();

      registerButtonListeners(SETTINGS_TAB); // settings tab
	}
	private void layoutAboutTab()
{
LinearLayout ll_3=(LinearLayout) findViewById(R.id.tab2);
LinearLayout v3Vl0 =new LinearLayout(this);
v3Vl0.setOrientation(LinearLayout.VERTICAL);

LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

ScrollView sview = new ScrollView(this);
sview.setLayoutParams(llp3);
sview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
ll_3.addView(sview);
sview.addView(v3Vl0);

ImageView logoImageView=null;

logoImageView=new ImageView(this);
logoImageView.setImageResource(R.drawable.logo);
v3Vl0.addView(logoImageView);
TextView logo_space_tv=new TextView(this);
logo_space_tv.setText(" ");
v3Vl0.addView(logo_space_tv);
final TextView app_name_tv=new TextView(this);
app_name_tv.setText("Android wireless DMX v1.79");
app_name_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
app_name_tv.setTextColor(Color.BLACK);
v3Vl0.addView(app_name_tv);
final TextView maker_tv=new TextView(this);
maker_tv.setText("from Example Lighting");
maker_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
maker_tv.setTextColor(Color.BLACK);
v3Vl0.addView(maker_tv);

TextView space_tv=new TextView(this);
space_tv.setText(" ");
space_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
v3Vl0.addView(space_tv);

TextView about_tv=new TextView(this);
about_tv.setText("Designed to control up to 512 DMX devices over wireless Ethernet (Wi-Fi).");
about_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
about_tv.setTextColor(Color.BLACK);
v3Vl0.addView(about_tv);

Integer tvNum;
String [] helpStringArray=
{
 ") Connect your Android device to the Wi-Fi network that your DMX devices are on. Your Ethernet-to-DMX converter should be connected and powered on before you connect any DMX devices to prevent potential IP address conflicts since the Ethernet-to-DMX converter will have a static IP address. If you have an IP address conflict try restarting your router.",
 ") Press the \"Poll DMX nodes\" button on the \"Settings\" tab and the app will look for Ethernet-to-DMX converters on the Wi-Fi network you are connected to. If the \"Poll at Startup\" option is checked this will be done automatically each time you start the app.",
 ") This app is designed to work in \"unicast\" mode. In unicast mode the DMX commands are sent to a specific IP address and the IP address of your DMX node must be set to be in range of your Wi-Fi network. If you have only 1 DMX node on your network you can choose to use \"broadcast\" mode in which case the IP address of your DMX node can have any value. You can enable broadcast mode by checking the \"Broadcast\" option. Some routers block broadcasting so broadcast mode will not work with these routers. If this is the case you will have to set the IP of the DMX node to be in range of your Wi-Fi network and uncheck the broadcast option.",
 ") You can change the number of channels then press the \"Set # CH\" button.",
 ") Enter the channel numbers (1 to 512) of the devices you want to control in the fields labeled \"C\"",
 ") Enter the level (0 to 255) you want to send to the device in the field labeled \"L\" or use the slider.",
 ") Press the \"Save Scene\" button on the \"Channels\" tab to save the current channel settings. You can save up to 100 scenes. The \"Manage Scenes\" button allows you to rename, delete, redefine or reorder the scenes. To redefine a scene; click the \"Manage scenes\" button, then check the box next to the scene to want to redefine, then go the the \"Channels\" tab, change the settings and press the \"Update Scene\" button.",
 ") The slider on the \"Scenes\" tab is a master fader. Press a scene button then use the slider to dim this scene. The master fader only works if the \"Fade\" option is not checked. It does not effect the levels when you directly set them from the \"Channels\" tab.",
 ") If \"Fade\" is checked a faded transition between the scenes will be used. If \"Loop\" is checked the scenes will repeat until this is unchecked or \"Abort\" is pressed.",
 ") All settings will be saved when you \"Exit\" the app.",
 ") \"Blank\" will turn off the channels but remember the settings so they can be \"Unblanked\".",
 ") \"Off at Exit\" will send 0 to each channel before quitting and the lights will be turned off. The next time you start the app the non-zero levels will be applied and the lights will be turned on." ,
 ") \"Zero at Exit\" will set all levels to zero before quitting. The next time you start the app the lights will be off.",
 ") If \"Live Sliders\" is unchecked slider settings will not take effect until the \"Update\" button is pressed.",
 ") Limited support by e-mail is available at support@lighting.example (click to mail.)",

};


	int help_items_length=0;

	help_items_length=helpStringArray.length;

	// Each help line is numbered from 1 by prefixing its count; the line containing '@' is built
	// as email_tv, which registerButtonListeners makes open the mail chooser.
	for (int i=0;i<help_items_length;i++)
	{
	TextView space_2tv=new TextView(this);
	space_2tv.setText(" ");
	v3Vl0.addView(space_2tv);
	TextView tvHelp=null;

	Integer count = i + 1;
	tvNum = count;

	// the e-mail entry is underlined in the link color
	if (helpStringArray[i].contains("@"))
	{
	email_tv=new TextView(this);
	email_tv.setClickable(true);
	email_tv.setTextColor(Color.BLACK );
	String fullString = tvNum.toString()+helpStringArray[i];
    // Styling starts after the "15) " prefix: indexOf(')') is 2, and adding 2 skips the
    // parenthesis and the space.
    Integer start = fullString.indexOf(')') + 2;
    Integer end   = fullString.length();
    ColorStateList linkTextColors = email_tv.getLinkTextColors();
    CharSequence htmlSpan =
          setSpanBetweenTokens(fullString, start, end,
            new ForegroundColorSpan(linkTextColors.getDefaultColor()),
            new UnderlineSpan());
    email_tv.setText(htmlSpan);
    email_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);

    v3Vl0.addView(email_tv);
	}
    else
    {
	tvHelp=new TextView(this);
	tvHelp.setTextColor(Color.BLACK );
	tvHelp.setText(tvNum.toString()+helpStringArray[i]);
	tvHelp.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	v3Vl0.addView(tvHelp);
	}

	}
	TextView space_4tv=new TextView(this);
	space_4tv.setText(" ");
	space_4tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	v3Vl0.addView(space_4tv);
	TextView art_net_credit_tv=new TextView(this);
	final String art_net_credit_str = "Art-Net Designed by and Copyright Alderamin Group Ltd";
	art_net_credit_tv.setText(art_net_credit_str);
	art_net_credit_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	art_net_credit_tv.setTextColor(Color.BLACK);
	v3Vl0.addView(art_net_credit_tv);
      registerButtonListeners(ABOUT_TAB); // about tab
}
	public static CharSequence setSpanBetweenTokens(CharSequence text,
	    int start, int end, CharacterStyle... cs)
	{
	  // Start and end refer to the points where the span will apply
	  if (start > -1 && end > -1)
	  {
	    // Negative bounds return the text unchanged; otherwise every given style is applied over
	    // the same range of a new spannable copy.
	    SpannableStringBuilder ssb = new SpannableStringBuilder(text);

	    for (CharacterStyle c : cs)
	      ssb.setSpan(c, start, end, 0);

	    text = ssb;
	  }

	  return text;
	}

	public static CharSequence setSpanBetweenTokens(CharSequence text,
		String token, CharacterStyle... cs)
	{
	  // Start and end refer to the points where the span will apply
	  int tokenLen = token.length();
	  // The span covers the text between the first two occurrences of token; for "a##b##c" with
	  // "##" start is 3 and end is 4.
	  int start = text.toString().indexOf(token) + tokenLen;
	  int end   = text.toString().indexOf(token, start);

	  if (start > -1 && end > -1)
	  {
	    SpannableStringBuilder ssb = new SpannableStringBuilder(text);

	    for (CharacterStyle c : cs)
	      ssb.setSpan(c, start, end, 0);

	    // Delete the tokens before and after the span
	    ssb.delete(end, end + tokenLen);
	    // The later token is removed first so start is still right for the earlier one; the
	    // example becomes "abc" with "b" styled, the span moving with the deletions.
	    ssb.delete(start - tokenLen, start);

	    text = ssb;
	  }

	  return text;
	}
    private void construct_artnet_packet(boolean zeroParam)
  	{
      int dmx_data_ctr_int = 0;

  	  // Header, opcode and address bytes are rewritten on every call, then all 512 data bytes are
  	  // zeroed, so channels not on any row go out as 0.
  	  for (int i=0; i<7; i++) {
  		  ArtNetDmxDataByteArray[i] = (byte) ArtNetHeader [i];
  	  }

  	  ArtNetDmxDataByteArray [7] = 0;

  	  // OpDmx opcode 0x5000, low byte first
  	  ArtNetDmxDataByteArray[8] = 0;
  	  ArtNetDmxDataByteArray[9] = 80;

  	  ArtNetDmxDataByteArray [10] = 0; // Prot version Hi
  	  ArtNetDmxDataByteArray [11] = ArtNetProtocolVersion; // V major 14
  	  ArtNetDmxDataByteArray [12] = 0; // Sequence
  	  // Bytes 13 to 15 carry DMX_Universe, the subUni port-address and netSwitch from the node
  	  // choice.
  	  ArtNetDmxDataByteArray [13] = (byte) DMX_Universe ; // Physical port
  	  ArtNetDmxDataByteArray [14] = (byte) subUni;
  	  ArtNetDmxDataByteArray [15] = (byte) netSwitch;
  	  // Data length, high byte first: 2 * 256 + 0 = 512, the number of level bytes that follow.
  	  ArtNetDmxDataByteArray[16] = 2 ;
  	  ArtNetDmxDataByteArray[17] = 0 ;
	  for (int i=0; i<MAX_NUM_CHANNELS; i++) {
		  ArtNetDmxDataByteArray[dmx_data_ctr_int + 17 + 1] = 0;
		  ++dmx_data_ctr_int;
	  }

	  // zeroParam returns the all-zero frame used by Blank, Zero, Zero at Exit and Off at Exit.
	  if (zeroParam==true) return;

	  try
	  {
		  int ch_n_int = 0;
		  // Each row puts its channel's buffer_dmx level at offset 17 + channel, scaled by
		  // masterDimmingLevel; channel 5 goes to byte 22.
		  for (int i=0; i<number_of_channels; i++)
		  {
			try
			{
				ch_n_int = Integer.parseInt(channel_et_List.get(i).getText().toString());
			} catch (NumberFormatException e)
			{
	          System.out.println("Could not parse " + e);
	        }
			// Rows with a channel outside 1..512 write nothing. Levels above 127 become negative
			// Java bytes but keep their unsigned bit pattern, for example 255 is stored as (byte)
			// -1 and sent as 0xFF.
			if ( (ch_n_int>0) && (ch_n_int<513) )
			{
				// the master dimming level scales the channel level by its percentage
				ArtNetDmxDataByteArray[ch_n_int - 1 + 17 + 1] = (byte) (buffer_dmx[ch_n_int-1]*masterDimmingLevel/100);
			}
		  }
	  }
	  catch (Throwable t) { t.printStackTrace(); }
  	}

 /**
  * Builds the 14-byte poll: header, zero, opcode low byte first, version bytes 0 and 14, and two
  * zero bytes; it is sent to the broadcast or subnet broadcast address.
  */
 private void send_artnet_node_poll_packet() {
	  byte [] eth_dmx_byte_array= new byte[14];

	  for (int i=0; i<eth_dmx_byte_array.length; i++) {

		  eth_dmx_byte_array[i] = 0;
	  }

	  for (int i=0; i<7; i++) {

		  eth_dmx_byte_array[i] = (byte) ArtNetHeader[i];
	  }

	  eth_dmx_byte_array[7] = 0;
	  // OpPoll 0x2000
	  eth_dmx_byte_array[8] = (byte) loByte(ArtNetPoll);
	  eth_dmx_byte_array[9] = (byte) hiByte(ArtNetPoll);
	  eth_dmx_byte_array[10] = 0; // Prot version Hi
	  eth_dmx_byte_array[11] = ArtNetProtocolVersion; // V major 14
	  eth_dmx_byte_array[12] = 0; // TalkToMe
	  eth_dmx_byte_array[13] = 0; // Priority

	  broadCastSocketThread(eth_dmx_byte_array,"OpPoll");
}

  /**
   * Builds a 26-byte request with the opcode low byte first; idx is the write position and reaches
   * 25, so the last byte keeps its zero fill.
   */
  private void send_artnet_rdm_poll_packet() {
	  byte [] eth_dmx_byte_array= new byte[26];

	  for (int i=0; i<eth_dmx_byte_array.length; i++) {

		  eth_dmx_byte_array[i] = 0;
	  }
      int i =0;
      int idx = 0;

	  for (i=0; i<7; i++) {

		  eth_dmx_byte_array[idx] = (byte) ArtNetHeader[i];
		  ++idx;
	  }

	  eth_dmx_byte_array[idx] = 0;
      ++idx;

	  // opcode 0x8000
	  eth_dmx_byte_array[idx] = (byte) loByte(ArtTodRequest);
	  ++idx;
	  eth_dmx_byte_array[idx] = (byte) hiByte(ArtTodRequest);
	  ++idx;
	  eth_dmx_byte_array[idx] = 0; // Prot version Hi
	  ++idx;
	  eth_dmx_byte_array[idx] = ArtNetProtocolVersion; // V major 14
	  ++idx;
	  eth_dmx_byte_array[idx] = 0;
	  ++idx;
	  eth_dmx_byte_array[idx] = 0;
	  ++idx;

      for (i=0; i<7; i++) {

    	  eth_dmx_byte_array[idx] = 0;
    	  ++idx;
   }
      // A fixed byte at offset 21 after seven zeros at 14 to 20; the Net value 1 goes to offset
      // 23.
      eth_dmx_byte_array[idx] = (byte) 0xA8;
      ++idx;

      eth_dmx_byte_array[idx] = 0;// CommandResponse
      ++idx;

      int Net = 1;
      eth_dmx_byte_array[idx] = (byte) Net;
      ++idx;

      for (i=0; i<1; i++) {

    	  eth_dmx_byte_array[idx] = 0;
    	  ++idx;
   }

	  broadCastSocketThread(eth_dmx_byte_array,"ArtTodRequest");
}
	
	/**
	 * Builds a 300-byte zero-filled reply with fields at fixed offsets: header 0-6 with its 0 at
	 * 7, opcode 8-9, IP 10-13, port 14-15, VersInfo 16-17, short name 26-43, long name 44-107,
	 * node report 108-170, style byte 200, spare bytes up to 235. The start-index fields are updated on every
	 * call, but the packet is sent only when reply_address is true.
	 */
	private void send_artnet_poll_reply_packet(boolean reply_address){
		
		int arrayLength = 300;
		int byteArrayIndex = 0;
		byte[] buffer = new byte[arrayLength];
		String networkIPString;
		
		/* Fill with default values */
    	for(int x = 0; x < buffer.length; x++){
    		buffer[x] = 0x00;
    	}
        
        /* Art-Net Header */
        int i = 0;
        while(i < ArtNetHeader.length){
        	buffer[byteArrayIndex] = (byte) ArtNetHeader[i];
        	byteArrayIndex++;
        	i++;
        }
        
        /* Ends with a 0 along with op-Code (OpPollReply) */
        buffer[byteArrayIndex] = (byte) 0x00;
        byteArrayIndex++;
        buffer[byteArrayIndex] = (byte)loByte(ArtNetPollReply);
        byteArrayIndex++;
        buffer[byteArrayIndex] = (byte)hiByte(ArtNetPollReply);
        byteArrayIndex++;
        
        /* Reply IP Address */
        networkIPString = getNetworkIpAddr();
        String[] ipAddressList = networkIPString.split("\\.");
        // Records offset 10, where the handler reads the sender address of received replies.
        dmxDeviceIPAddressStartIndex = byteArrayIndex;
        try {
        	for(int ipAddressIndex = 0; ipAddressIndex < NUM_IP_FIELDS; ipAddressIndex++){
                buffer[byteArrayIndex] = (byte) Integer.parseInt(ipAddressList[ipAddressIndex]);
                byteArrayIndex++;
            }
        } catch (NumberFormatException nfe)  {  
        	System.out.println("Could not parse " + nfe);  
        	return;
        } 
        
        /* Reply Art-Net port (low byte goes first)*/
        buffer[byteArrayIndex] = (byte)loByte(dmx_port_to_use);
        byteArrayIndex++;       
        buffer[byteArrayIndex] = (byte)hiByte(dmx_port_to_use);
        byteArrayIndex++;
        
        /* VersInfo (firmware version, high byte first) */
        buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        
        /* NetSwitch */
        buffer[byteArrayIndex] = (byte)0x01;
        byteArrayIndex++;

        /* SubSwitch */
        buffer[byteArrayIndex] = (byte)0x01;
        byteArrayIndex++;
        
        /* Oem */
        buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        
        /* Ubea Version */
        buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        
        /* Status 1 */
        buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        
        /* ESTA code */
        buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        
        /* Short Name */
        dmxNameStartIndex = byteArrayIndex;
        for (i = 0; i < 17; i++){
           if (i < 18){
        	   buffer[byteArrayIndex] = (byte) "Art-Net Controller".charAt(i);
           }
           else {
        	   buffer[byteArrayIndex] = 0; 
           }
           byteArrayIndex++;
        }
	    
	    buffer[byteArrayIndex] = 0; 
        byteArrayIndex++;
	    
        /* Long Name */
	    for (i = 0; i < 63; i++) {
		    // 63 bytes at 44..106, the first 28 of them text, then a zero at 107.
		    if (i < 28){
		        buffer[byteArrayIndex] = (byte) "OSI Wi-Fi Art-Net Controller".charAt(i);
		    }
		    else {
		    	buffer[byteArrayIndex] = 0; 
		    }
		    byteArrayIndex++;
	    }
	    buffer[byteArrayIndex] = 0;
	    byteArrayIndex++;
		    
	    /* Node Report */
		for(i = 0; i < 63; i++){
		     // Node report at 108..170: 14 text bytes followed by zeros.
		     if(i < 14){
		    	 buffer[byteArrayIndex] = (byte) "up and running".charAt(i);
		     }
		     else {
		         buffer[byteArrayIndex] = 0; 
		     }
		     byteArrayIndex++;
		}

	    /* Number of Ports - High Byte */
	    buffer[byteArrayIndex] = (byte)0x00;
	    byteArrayIndex++;
	    
	    /* Number of Ports - Low Byte */
	    buffer[byteArrayIndex] = (byte)0x00;
	    byteArrayIndex++;
	    
	    /* Port Type */
	    buffer[byteArrayIndex] = (byte)0x04;
	    byteArrayIndex++;
	    for(int link = 0; link < 4; link++){
		    buffer[byteArrayIndex] = (byte)0x00;
		    byteArrayIndex++;
	    }
	    
	    /* Good Input */
	    for(int link = 0; link < 4; link++){
		    buffer[byteArrayIndex] = (byte)0x00;
		    byteArrayIndex++;
	    }
	    
	    /* Good Output */
	    for(int link = 0; link < 4; link++){
		    buffer[byteArrayIndex] = (byte)0x00;
		    byteArrayIndex++;
	    }
	    
	    /* Population - High Byte */
	    for(int link = 0; link < 4; link++){
	        buffer[byteArrayIndex] = (byte)0x00;
	        byteArrayIndex++;
	    }

	    /* Population - Low Byte */
	    for(int link = 0; link < 4; link++){
	        buffer[byteArrayIndex] = (byte)0x00;
	        byteArrayIndex++;
	    }
	    
	    /* Net Switch */
	    buffer[byteArrayIndex] = (byte)0x00;
	    byteArrayIndex++;
	    
	    /* Sub Net Switch */
	    buffer[byteArrayIndex] = (byte)0x00;
	    byteArrayIndex++;
	    
	    /* Video Status */
	    buffer[byteArrayIndex] = (byte)0x00;
        byteArrayIndex++;
        
        /* The Art-Net style */
        for(int styleIndex=0; styleIndex < 3; styleIndex++){
        	buffer[byteArrayIndex] = 0x00;
        	byteArrayIndex++;
        }
        // Kept so the style byte at offset 200 can be found again in the buffer.
        dmxStyleStartIndex = byteArrayIndex;
        // 1 equals StController, so when such a reply is received here the handler adds it to
        // dmxControllerList, not dmxNodeList.
        buffer[byteArrayIndex] = 0x01;
        byteArrayIndex++;
        
        /* MAC Address */
        for(int styleIndex=0; styleIndex < 6; styleIndex++){
        	buffer[byteArrayIndex] = 0x00;
        	byteArrayIndex++;
        }
        
        /* Index of Root Device */
        buffer[byteArrayIndex] = 0x00;
        byteArrayIndex++;
        
        /* Additional Style Information */
        buffer[byteArrayIndex] = 0x00;
        byteArrayIndex++;
        buffer[byteArrayIndex] = 0x00;
        byteArrayIndex++;
        
        /* Spare data */
        for(int filler = 0; filler < 26; filler++){
            buffer[byteArrayIndex] = (byte) 0x00;
            byteArrayIndex++;
	    }
	    // Everything after byte 235 stays zero, and the whole 300-byte array is sent.
	    if(reply_address){
	    	// Goes out through broadCastSocketThread, so to BROADCAST_ADDRESS or the phone's
	    	// subnet broadcast depending on broadcast.
	    	broadCastSocketThread(buffer, "OpPollReply");
	    }
	}	    
	
	/**
	 * Sends the current levels, or zeros, unless the target address fails validation; then
	 * updateGui refreshes the settings fields from the stored values and a dialog asks the user to
	 * check them.
	 */
	private void send_UDP_packet(boolean zeroParam){
		
		if(!checkNetworkValues()){
			updateGui();
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Network setting error");
			builder.setMessage("Check your network settings")
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert11 = builder.create();
			alert11.show();
		}
		else{
			construct_artnet_packet(zeroParam);
	        // Sending runs on a new thread because Android does not allow network I/O on the UI
	        // thread.
	        sendSocketThread(ArtNetDmxDataByteArray);
		}
    }
	
    /**
     * One short-lived socket per send; the destination is BROADCAST_ADDRESS when broadcast_cb is
     * checked, else dmx_ip_address, and the port is dmx_port_to_use.
     */
    private void sendSocketThread(final byte [] myByteArray){
    	 
    	 Thread sendSocketThread = new Thread(new Runnable(){
    		  public void run(){
    	    	InetAddress destinationAddress = null;
    	    	DatagramPacket statusPacket;
    	    	DatagramSocket dSock = null;
    	    	try {
    				dSock = new DatagramSocket();
    			} catch (SocketException e) {
    				e.printStackTrace();
    			}
    	    	try {
    	    		if (broadcast_cb.isChecked()){
    	    			destinationAddress = InetAddress.getByName(BROADCAST_ADDRESS);
    	    		}
    	    		else {
    	    			destinationAddress = InetAddress.getByName(dmx_ip_address);
    	    		}
    			} catch (UnknownHostException e) {
    				e.printStackTrace();
    			}
    	    	final int destinationPort = dmx_port_to_use;
    	    	
    	    	statusPacket = new DatagramPacket(myByteArray, myByteArray.length, destinationAddress, destinationPort);
    		    try {
    		        dSock.send(statusPacket);
    		    } catch (IOException | RuntimeException ioe) {
    		        // Print the error and continue; a socket that failed to open or an unresolved address ends here too
    		    	ioe.printStackTrace();
    		    }
    		    // The socket is closed after the send attempt whether or not it succeeded.
    		    if (dSock != null) {
    		    	dSock.close();
    		    }
    		  }
    	    });
    		sendSocketThread.start();  
    }
    
    private void broadCastSocketThread(final byte [] myByteArray, final String type){
   	 
   	 Thread sendSocketThread = new Thread(new Runnable(){
   		  public void run(){
   	    	InetAddress destinationAddress = null;
   	    	DatagramPacket statusPacket;
   	    	DatagramSocket dSock = null;
   	    	try {
   				dSock = new DatagramSocket();
   			} catch (SocketException e) {
   				e.printStackTrace();
   			}
   	    	try {
   	    		if(broadcast){
   	    			destinationAddress = InetAddress.getByName(BROADCAST_ADDRESS);
   	    		}
   	    		else{
   	    			destinationAddress = InetAddress.getByName(getBroadCastIpAddress(getNetworkIpAddr()));
   	    		}
   			} catch (UnknownHostException e) {
   				e.printStackTrace();
   			}
   	    	final int destinationPort = dmx_port_to_use;
   	    	
   	    	statusPacket = new DatagramPacket(myByteArray, myByteArray.length, destinationAddress, destinationPort);
   		    try {
   		        dSock.send(statusPacket);
   		        Log.d("broadcasting: ", type);
   		    } catch (IOException | RuntimeException ioe) {
   		        // Print the error and continue; a socket that failed to open or an unresolved address ends here too
   		    	ioe.printStackTrace();
   		    }
   		    if (dSock != null) {
   		    	dSock.close();
   		    }
   		  }
   	    });
   		sendSocketThread.start();  
   }
    
    /**
     * Receives packets in an endless loop on its own thread; a null socket, left when binding
     * failed, ends the thread at once.
     */
    private void readSocketThread(){
    	 
      	 Thread readSocketThread = new Thread(new Runnable(){
      		  public void run(){
      			if(listeningSocket == null){
      				Log.d("receiving : ", "null socket");
      				return;
      			}
      	    	// 300 bytes cover every poll reply offset the handler reads, the highest being the
      	    	// style byte at 200.
      	    	int bufferLength = 300;
      	    	byte[] buf = new byte[bufferLength];
      			int len = buf.length;
      			DatagramPacket dp = null;	 
      			while(true){
      	    		try {
      	    			dp = new DatagramPacket(buf, len);
      	    			listeningSocket.receive(dp);
      	    			buf = dp.getData();
      	    			Log.d("receiving : ", dp.getAddress().toString().substring(1) + " : " + new String(dp.getData()));
      	    			// At least seven bytes are needed to compare the header.
      	    			if(dp.getLength() > ArtNetHeader.length - 1){
	      	    			boolean isArtNet = true;
	      	    	        int i = 0;
	      	    	        // Only packets starting with the seven header characters are handed
	      	    	        // on; others are dropped.
	      	    	        while(i < ArtNetHeader.length && isArtNet == true){
	      	    	        	if(buf[i] != ArtNetHeader[i]){
	      	    	        		isArtNet = false;
	      	    	        	}
	      	    	        	i++;
	      	    	        }	
      	    	        
      	    	        	if(isArtNet){
      	    	        		// Set before posting so the handler cannot clear it before the
      	    	        		// wait below begins; the handler runs on the UI thread while this
      	    	        		// thread only waits.
      	    	        		waitingForHandler = true;
      	    	        		Message message = new Message();
      	    	        		Bundle bundle = new Bundle();
      	    	        		bundle.putByteArray(ArtNetStr, dp.getData());
      	    	        		bundle.putInt("where", READING_SOCKET_ID);
      	    	        		message.setData(bundle);
      	    	        		listeningHandler.sendMessage(message);
       	    	 		    	
    	    	    		    // Wait until the handler has processed the packet
    	    	    		    while(waitingForHandler){
    	    	    		    	Thread.sleep(10);
    	    	    		    }
    	    	    		    
      	      	        	}	
      					}	
      	    		} catch (IOException e) {
      	    			// Errors are printed and the loop continues with the next receive.
      	    			e.printStackTrace();
      	    		} catch (Throwable e){
      					e.printStackTrace();
      				}       		
      			}
      		  }
      	     });
        		readSocketThread.start();  
    
    
    }
    
    private void startListeningSocketThread(){
    	readSocketThread();
    }
    
    /**
     * Polls only when connected; a disconnected phone gets the Wi-Fi dialog from CheckIpAddr.
     */
    private void onPoll(short type) {
    	if(CheckIpAddr(false)){
    		
    		if(type == POLL_NODES){
    			// Old nodes and their parallel lists are cleared so only replies to this poll are
    			// offered.
    			dmxNodeList.clear();
    			netSwitchList.clear();
    			subSwitchList.clear();
    			subUniList.clear();
    			send_artnet_node_poll_packet();
    			// Starts the timed wait that ends in the discovery dialog.
    			updateIPAddressFromPolling();
    		}
    		else if(type == POLL_DEVICES){
    			dmxDevicesList.clear();
    			send_artnet_rdm_poll_packet();
    		}
    		else{
    			dmxControllerList.clear();
    		}
    	}
    }
    
    /**
     * Shows a progress dialog, waits 3.1 s on a background thread while the handler collects
     * replies, dismisses the dialog, then posts UPDATE_IP_ID so the result dialog runs on the UI
     * thread.
     */
    private void updateIPAddressFromPolling(){
    	onPreExecute();
    	Thread updateIPAddressThread = new Thread(new Runnable(){
     		  public void run(){
     			try {
					Thread.sleep(3100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
     			onPostExecute(true);
         		
         		Message message = new Message();
         		Bundle bundle = new Bundle();
         		bundle.putInt("where", UPDATE_IP_ID);
		    	message.setData(bundle);
		    	listeningHandler.sendMessage(message);		    
     		  }
     	    });
    		updateIPAddressThread.start();  
    }
    
	protected void onPreExecute() {
		 dialog = new ProgressDialog(context);
		 dialog.setMessage("wait for a moment..."); 
		 dialog.show();
	}

	protected void onPostExecute(Boolean myBoolean) {
	
		    // Dismisses the dialog only if it is still showing.
		    if (dialog.isShowing()) {  
		        dialog.dismiss();  
		    }
    }
	
    /**
     * Three cases by the number of node entries: none gives a notice, one gives its details and
     * applies it on OK, several go into the picker.
     */
    private boolean askUpdateIPAddressFromPolling(){
   	 
		updateNodeSpinner = false;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("DMX node discovery");
		Log.d("dmxNodeList 1 : ", dmxNodeList.size()+"");
		if(dmxNodeList.size() < 1){
			builder.setMessage("No DMX nodes were found.")
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert11 = builder.create();
			alert11.show();
		}
		else if(dmxNodeList.size() == 1){
			String nodeString = "";
			int i = 0;
			int universe_out, subnet_out;
			String [] node_fields;
			
			// Each node entry is newline-separated: 0 short name, 1 long name, 2 node report, 3 IP
			// address, 4 port.
			nodeString = nodeString + "" + "\n";
			String line1 = dmxNodeList.get(i);
			// For example, a port-address of 0x12 gives universe 2 and subnet 1.
			universe_out = loNibble(subUniList.get(i));
			subnet_out = hiNibble(subUniList.get(i));
			node_fields = line1.split("\n");
			String strShortName = node_fields[0].trim();
			String strLongName = node_fields[1].trim();
			String strPort = node_fields[4].trim();
			// A node that reports neither name is shown as unknown.
			if(strShortName.equals("") && strLongName.equals("")){
				node_fields[0] = "unknown";
				node_fields[1] = "unknown";
			}
	
			// The long name is shown when present, otherwise the short name.
			if(!node_fields[1].equals("")){
				nodeString = nodeString + node_fields[1].trim();
			}
			else{
				nodeString = nodeString + node_fields[0].trim();
			}
			nodeString = nodeString + " at " + node_fields[3];
			nodeString = nodeString + "\n" + strPort + "; Subnet " + subnet_out + "; Universe " + universe_out + "";		
			boolean inRange = false;
			String [] node_ip_parts = node_fields[3].split("\\.");
			String [] network_ip_parts = network_ip_address.split("\\.");
			for(int x = 0; x < 3 ; x++){
				if(node_ip_parts[x].equals(network_ip_parts[x])){
					inRange = true;
				}
				else{
					inRange = false;
					break;
				}
			}
			String messageText = "1 DMX node was found:" + nodeString;
			if(inRange == false){
				messageText = messageText + "\n\nSince the IP address of the DMX node is\noutside the IP range of the\nnetwork this will only\nwork in \"Broadcast\" mode.";
			}
			
			builder.setMessage(messageText)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// On OK the node's IP goes into the fields only when it has four parts in
					// 0..255; its switch values and port-address are applied in either case.
					String string = dmxNodeList.get(0);
					String [] IPString = string.split("\n");
					String IPAddr = IPString[3];
					String [] ip_parts = IPAddr.split("\\.");
	        		Integer[] ipAddrBytes = new Integer[ip_parts.length];
	        		boolean validIPAddress = false;
	        		
	        		if(ip_parts.length != NUM_IP_FIELDS){
	        			validIPAddress = false;
	        		}
	        		else{
	        			validIPAddress = true;
			    		for(int dataByte = 0; dataByte < NUM_IP_FIELDS; dataByte++){
			    			if(dataByte < ip_parts.length){
			    				try {
			    					ipAddrBytes[dataByte] = Integer.parseInt(ip_parts[dataByte]);
			    					if(ipAddrBytes[dataByte] >= 0 && ipAddrBytes[dataByte] <= 255){
			    						continue;
			    					}
			    				}catch (NumberFormatException nfe)  {  
			    					System.out.println("Could not parse " + nfe);  
			    				}
			    			}
		    				validIPAddress = false;
			    		}
	        		}

	        		if(validIPAddress){
	        			for(int i = 0; i < NUM_IP_FIELDS; i++){
			    			ip_et[i].setText(ip_parts[i]);
			    		}
	        			// Refills the picker so the chosen node moves to the top.
	        			updateNodeSpinner = true;
		    			fillNodeListSpinner();
	        		}
	        		netSwitch = netSwitchList.get(0);
	    			subSwitch = subSwitchList.get(0);
	    			subUni = subUniList.get(0);
	    			DMX_Universe = loNibble(subUni);
	    			Integer universe_obj = DMX_Universe;
	    			universe_et.setText(universe_obj.toString());
	    			subnet = hiNibble(subUni);
	    			Integer subnet_obj = subnet;
	    			subnet_et.setText(subnet_obj.toString());
	    			
	    			// Rebuilds dmx_ip_address from the fields just set.
	    			updateIPAddresses();
				}
			});
			AlertDialog alert11 = builder.create();
			alert11.show();
		}
		else{

			String messageText = dmxNodeList.size() + " DMX nodes were found.";
			messageText = messageText + "\n\nThey will be put in the selector where you can make your choice.";
			updateNodeSpinner = true;
			builder.setMessage(messageText)
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					fillNodeListSpinner();
					dialog.cancel();
				}
			});
			AlertDialog alert11 = builder.create();
			alert11.show();
		}
		
		// With several nodes a duplicate check follows, showing its own dialog when it finds one.
		if(dmxNodeList.size() > 1){
			checkForDuplicateIPs();
		}
		
		return(updateNodeSpinner);
    }
    
    
    /**
     * Compares each pair of node entries once, node2 starting after node1, and stops at the first
     * pair with the same IP and equal nibble values; the alert's OK refreshes the picker.
     */
    private void checkForDuplicateIPs(){
    	
    	boolean IPFound = false;
    	int node1 = 0;
    	int node2;
    	String [] node1_fields;
    	String [] node2_fields;
    	int universe1, subnet1, universe2, subnet2;
    	
		while(node1 < dmxNodeList.size()){
			node1_fields = dmxNodeList.get(node1).split("\n");
			universe1 = subUniList.get(node1);
			subnet1 = loNibble(universe1);
			universe1 = hiNibble(universe1);
			node1++;
			node2 = node1;
			while(node2 < dmxNodeList.size()){
				node2_fields = dmxNodeList.get(node2).split("\n");
				universe2 = subUniList.get(node2);
				subnet2 = loNibble(universe2);
				universe2 = hiNibble(universe2);
				if(node1_fields[3].equals(node2_fields[3])){
					if(subnet1 == subnet2 && universe1 == universe2){
						IPFound = true;
						break;
					}
				}
				node2++;
			}
			if(IPFound){
				break;
			}
		}

    	if(IPFound){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Duplicate IP addresses");
			builder.setMessage("There are DMX nodes with the same IP address.\nThis could lead to unexpected results")
			.setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					fillNodeListSpinner();
					dialog.cancel();
				}
			});
			AlertDialog alert11 = builder.create();
			alert11.show();
    	}
	}
    
    private void uncheckAllEditScenes(){

		// Covers all 100 rows, visible or not.
		for(int i = 0; i < MAX_NUM_SCENES; i++){
			edit_scenes_chk_List.get(i).setChecked(false);
		}	
    }
    
	
	/**
	 * Switches the Scenes tab between play and manage views, toggling Update Scene on the Channels
	 * tab too, and hides rows past the stored scene count.
	 */
	private void setSceneButtonVisibility () {
		if (!managingScenes) {
			masterFader.setVisibility(SeekBar.VISIBLE);
			btnScenesExit.setVisibility(Button.VISIBLE);
			btnManageScenes.setVisibility(Button.VISIBLE);
			fadeScenes_cb.setVisibility(CheckBox.VISIBLE);
			loopScenes_cb.setVisibility(CheckBox.VISIBLE);
			btnPlayCheckedScenes.setVisibility(Button.VISIBLE);
			btnPauseResumeScenes.setVisibility(Button.VISIBLE);
			fadeTime_sp.setVisibility(TextView.VISIBLE);
			holdTime_sp.setVisibility(TextView.VISIBLE);
			hold_tv.setVisibility(TextView.VISIBLE);
			progressBar.setVisibility(ProgressBar.VISIBLE);
			
			btnDeleteScenes.setVisibility(Button.GONE);
			btnMoveUpScene.setVisibility(Button.GONE);
			btnMoveDownScene.setVisibility(Button.GONE);
			btnDoneManagingSave.setVisibility(Button.GONE);
			btnDoneManagingQuit.setVisibility(Button.GONE);
			btnUpdateSceneMain.setVisibility(Button.GONE);

			// Save Scene is disabled once 100 scenes exist; Manage needs at least one scene.
			btnSaveSceneMain.setVisibility(Button.VISIBLE);
			btnSaveSceneMain.setEnabled(true);
						
			if (sceneNameList.size() > 0) {
				btnManageScenes.setEnabled(true);
				if (sceneNameList.size() > 99) {
					btnSaveSceneMain.setEnabled(false);
				}
			} else {
				btnManageScenes.setEnabled(false);
			}
			
			// Rows 0 to size - 1 show their button and play box; name boxes and edit boxes stay
			// hidden in the play view.
			for (int i = 0; i < MAX_NUM_SCENES; i++) {
				if (i > sceneNameList.size() - 1) {
					scenes_btn_List.get(i).setVisibility(Button.GONE);
					scenes_chk_List.get(i).setVisibility(Button.GONE);
				} else {
					scenes_btn_List.get(i).setVisibility(Button.VISIBLE);
					scenes_chk_List.get(i).setVisibility(Button.VISIBLE);
				}
				scenes_et_List.get(i).setVisibility(EditText.GONE);
				edit_scenes_chk_List.get(i).setVisibility(EditText.GONE);
			}
			
		} else {
			masterFader.setVisibility(SeekBar.GONE);
			btnScenesExit.setVisibility(Button.GONE);
			btnUpdateSceneMain.setVisibility(Button.VISIBLE);
			btnSaveSceneMain.setVisibility(Button.GONE);
			btnManageScenes.setVisibility(Button.GONE);
			fadeScenes_cb.setVisibility(CheckBox.GONE);
			loopScenes_cb.setVisibility(CheckBox.GONE);
			btnPlayCheckedScenes.setVisibility(Button.GONE);
			btnPauseResumeScenes.setVisibility(Button.GONE);
			fadeTime_sp.setVisibility(TextView.GONE);
			holdTime_sp.setVisibility(TextView.GONE);
			hold_tv.setVisibility(TextView.GONE);
			progressBar.setVisibility(ProgressBar.GONE);
			
			btnDeleteScenes.setVisibility(Button.VISIBLE);
			btnMoveUpScene.setVisibility(Button.VISIBLE);
			btnMoveDownScene.setVisibility(Button.VISIBLE);
			btnDoneManagingSave.setVisibility(Button.VISIBLE);
			btnDoneManagingQuit.setVisibility(Button.VISIBLE);
			
			if (sceneNameList.size() > 0) {
				btnDeleteScenes.setEnabled(true);
			} else {
				btnDeleteScenes.setEnabled(false);
			}
			
			// Moving needs at least two scenes.
			if (sceneNameList.size() > 1) {
				btnMoveUpScene.setEnabled(true);
				btnMoveDownScene.setEnabled(true);
			} else {
				btnMoveUpScene.setEnabled(false);
				btnMoveDownScene.setEnabled(false);
			}
			
			for (int i = 0; i < MAX_NUM_SCENES; i++) {
				if (i > sceneNameList.size() - 1) {
					scenes_et_List.get(i).setVisibility(EditText.GONE);
					edit_scenes_chk_List.get(i).setVisibility(EditText.GONE);
				} else {
					scenes_et_List.get(i).setVisibility(EditText.VISIBLE);
					edit_scenes_chk_List.get(i).setVisibility(EditText.VISIBLE);	
				}
				scenes_btn_List.get(i).setVisibility(Button.GONE);
				scenes_chk_List.get(i).setVisibility(CheckBox.GONE);
			}
		}
		// The Save Scene label shows the count, for example "Save Scene\n(3/100)".
		upDateSaveSceneButton();
	}
			
	private void upDateSaveSceneButton() {
		String save = "Save Scene\n(" +
		String.valueOf(sceneNameList.size()) + "/" + String.valueOf(MAX_NUM_SCENES) + ")";
		
		btnSaveSceneMain.setText(save);
	}	
	
	// Warns before applying a scene whose channel count or channel numbering
	// differs from the current setup.
	private void applyScene(Integer i) {
		Boolean bigScene = false;
		Boolean errorInChannelNumberPattern = false;				
		final int t_index = i;		
		
		String error;
		
		// Slot 0 of the play arrays holds this single scene.
		scene_index[0] = i;
		scene_numCh[0] = numChannelsInSceneList.get(i).intValue();
		
		// The scene needs more rows than exist; only the first number_of_channels entries are
		// compared and applied.
		bigScene = (scene_numCh[0] > number_of_channels);
				
		if (number_of_channels < numChannelsInSceneList.get(i).intValue()) {
			scene_numCh[0] = number_of_channels;
		}

		// Compares each row's current channel field with the saved channel list; a row whose field
		// does not parse is skipped in the comparison.
		String [] temp = sceneChannelNumbersList.get(i).split(" ");
		for (int j = 0; j < scene_numCh[0]; j++) {
			try {
				int t_channelNum = 
					Integer.parseInt(channel_et_List.get(j).getText().toString());
				
				int t_channelSavedNum = Integer.parseInt(temp[j]);

				if (t_channelNum != t_channelSavedNum) {
					errorInChannelNumberPattern = true;
				}				
			} catch (NumberFormatException nfex) {
				System.out.println("Could not parse " + nfex);
			}
		}
		
		if (bigScene || errorInChannelNumberPattern) {			
			error = "The scene may not display correctly:\n\n";
			if (bigScene) {
				error += "> The scene has more channels than currently defined."+"\n\n";
			}
			if (errorInChannelNumberPattern) {
				error += "> The scene has different channel numbers than those currently defined.";
			}

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle("Scene error");
			alertDialogBuilder
				.setMessage(error)
				.setCancelable(false)
				.setPositiveButton("Continue",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// Loop is disabled while the scene applies; setPlayCheckedBtn enables it
						// again when playback ends.
						loopScenes_cb.setEnabled(false);
						applySceneToLights(NEW_SCENE, t_index);
						dialog.cancel();
					}
				})
				.setNegativeButton("Quit",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						dialog.cancel();
					}
				});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			
		} else {	
			loopScenes_cb.setEnabled(false);
			applySceneToLights(NEW_SCENE, i);
		}		
	}
	
	/**
	 * Turns off every control that could change levels, scenes or network settings during playback
	 * and turns Pause on; passing true reverses it.
	 */
	private void setEnableForPlayScenes(boolean enabled) {
		btnScenesExit.setEnabled(enabled);
		btnManageScenes.setEnabled(enabled);
		btnExit.setEnabled(enabled);
		btnBlank.setEnabled(enabled);
		btnUpdate.setEnabled(enabled);
		btnZeroAll.setEnabled(enabled);
 		btnSaveSceneMain.setEnabled(enabled);		
		
		numChannels_et.setEnabled(enabled);
		btnSetNumChannels.setEnabled(enabled);
		btnResetChannelNumbers.setEnabled(enabled);
		btnPollNodes.setEnabled(enabled);
		liveSliders_cb.setEnabled(enabled);
		broadcast_cb.setEnabled(enabled);
		nodeList_sp.setEnabled(enabled);
		keepAwake_cb.setEnabled(enabled);
		
		btnPauseResumeScenes.setEnabled(!enabled); // enable during scene playback
		// The play label shows the abort text while longPlayScenes is true.
		setPlayCheckedBtn();
		fadeScenes_cb.setEnabled(enabled);
		fadeTime_sp.setEnabled(enabled);
		holdTime_sp.setEnabled(enabled);
		
		for (int i = 0; i < sceneNameList.size(); i++) {
			scenes_btn_List.get(i).setEnabled(enabled);
			scenes_chk_List.get(i).setEnabled(enabled);
			
			if (enabled) {
				// Clears the underline that playback left on the scene buttons.
				scenes_btn_List.get(i).setPaintFlags(0);
			}		
		}
		
		for (int i = 0; i < number_of_channels; i++) {
			mSeekBar_List.get(i).setEnabled(enabled);
			channel_et_List.get(i).setEnabled(enabled);
			level_et_List.get(i).setEnabled(enabled);
		}

		// Reapplies the rule that live sliders disable Update.
		enableUpdateBtn();
	}

	private void defineChecked(int position) {
		// Positions outside the stored scenes are ignored.
		if (position > -1 && position < sceneNameList.size()) {
			if (scenes_chk_List.get(position).isChecked()) { 
				scene_checked[position] = 1;
			} else {
				scene_checked[position] = 0;
			}
		}
	}
	
	/**
	 * Also fills the play order: marks on scenes 0, 2 and 5 give scene_index = 0, 2, 5 and return
	 * 3. Scenes with an empty name are skipped.
	 */
	private int getNumCheckedScenes() {
		int j = 0;

		for (int i = 0; i < sceneNameList.size(); i++) {
			if ((scenes_chk_List.get(i).isChecked()) && (!sceneNameList.get(i).equals(""))) {
				scene_index[j] = i;
				scene_numCh[j] = numChannelsInSceneList.get(i).intValue();
				j++;
			}
		}
		
		return j;
	}
	
	private void playCheckedScenes() {
		// A count of 0 does nothing; otherwise the count is the number of slots to play from slot
		// 0, as filled by getNumCheckedScenes.
		int g_numCheckedScenes = getNumCheckedScenes();
		
		if (g_numCheckedScenes == 0) {
			return;
		}
		
		applySceneToLights(g_numCheckedScenes, 0);
	}

	/**
	 * Prepares start and end levels per play slot, converts the fade and hold picker values into
	 * step counts, and starts a thread that walks the slots, posting one progress message per step
	 * to a handler that writes the levels and sends them.
	 */
	private void applySceneToLights(int oneCheckedIdx, int scenesIdx) {
		// The t_ copies are what the thread and its handler read, so the shared arrays can be
		// rewritten by a later call.
		final int[][] t_startingDMX = new int[MAX_NUM_SCENES][MAX_NUM_CHANNELS];
		final int[][] t_endingDMX = new int[MAX_NUM_SCENES][MAX_NUM_CHANNELS];
		final int[] t_scene_numCh = new int[MAX_NUM_SCENES];
		final int[] t_scene_index = new int[MAX_NUM_SCENES];
		int numCheckedScenes;
		String[] levelArray;
		String levelString;
		abortFadeThread = false;
		// -1: play only the scene at scenesIdx
		if (oneCheckedIdx == NEW_SCENE) {
			oneCheckedIdx = 1;
			scene_index[0] = scenesIdx;
			scene_numCh[0] = numChannelsInSceneList.get(scenesIdx);
		}
		longPlayScenes = false;
		numCheckedScenes = oneCheckedIdx;
		// A single scene without fading needs no UI lock and the bar jumps to 100; every other
		// case locks the UI for the run.
		if (numCheckedScenes == 1 && !fadeScenes)
			progressBar.setProgress(100);
		else {
			progressBar.setProgress(0);
			longPlayScenes = true;
			// longPlayScenes is set first so the play button shows the abort text inside this
			// call.
			setEnableForPlayScenes(false);
		}
		g_numCheckedScenes = numCheckedScenes;
		for (int idx = 0; idx < numCheckedScenes; idx++) {
			levelString = sceneChannelLevelsList.get(scene_index[idx]);
			levelArray = levelString.split(" ");
			int number_of_channel_to_set = scene_numCh[idx];
			if (number_of_channel_to_set > number_of_channels) {
				number_of_channel_to_set = number_of_channels;
			}
			for (int chIdx = 0; chIdx < number_of_channel_to_set; chIdx++) {
				// The first slot fades from what the level boxes show now; later slots from the
				// previous slot's end.
				if (idx == 0) {
					startingDMX[idx][chIdx] = Integer.parseInt(level_et_List
							.get(chIdx).getText().toString());
				} else {
					startingDMX[idx][chIdx] = endingDMX[idx - 1][chIdx];
				}

				t_scene_numCh[idx] = scene_numCh[idx];
				t_scene_index[idx] = scene_index[idx];

				// Saved levels are read by row index from the scene's space-separated list.
				endingDMX[idx][chIdx] = Integer.parseInt(levelArray[chIdx]);

				t_startingDMX[idx][chIdx] = startingDMX[idx][chIdx];
				t_endingDMX[idx][chIdx] = endingDMX[idx][chIdx];
			}

			// Rows past the scene's channel count get 0 as start and end.
			for (int chIdx = scene_numCh[idx]; chIdx < number_of_channels; chIdx++) {
				startingDMX[idx][chIdx] = 0;
				t_startingDMX[idx][chIdx] = startingDMX[idx][chIdx];
				endingDMX[idx][chIdx] = 0;
				t_endingDMX[idx][chIdx] = endingDMX[idx][chIdx];
			}

			// Without fading the start equals the end, so every step shows the final level.
			if (!fadeScenes) {
				for (int chIdx = 0; chIdx < number_of_channels; chIdx++) {
					startingDMX[idx][chIdx] = endingDMX[idx][chIdx];
				}
			}
		}

		// A picker label such as "2 s" becomes 2000 ms and "0.5 s" becomes 500 ms.
		String t1 = fadeTime_sp
				.getItemAtPosition(fadeTime_sp.getSelectedItemPosition())
				.toString();
		t1 = t1.replace("s", " ");
		t1 = t1.trim();
		long fadeTime_ms = (long) (1000 * Double.parseDouble(t1));
		t1 = holdTime_sp
				.getItemAtPosition(holdTime_sp.getSelectedItemPosition())
				.toString();
		t1 = t1.replace("s", " ");
		t1 = t1.trim();
		long holdTime_ms = (long) (1000 * Double.parseDouble(t1));

		// Fading uses 100 ms steps; without fading the fade shrinks to 1 ms with 10 ms steps,
		// which leaves a single step.
		final long fadeTimePerStep_ms = !fadeScenes ? 10 : 100;
		if (!fadeScenes)
			fadeTime_ms = 1;
		// A single scene has no hold: 1 ms in 10 ms steps.
		final long holdTimePerStep_ms = this.g_numCheckedScenes == 1 ? 10 : 100;
		if (this.g_numCheckedScenes == 1)
			holdTime_ms = 1;

		// For example, 2500 ms / 100 gives 25 steps. The floor of 1 keeps the divisions in the
		// thread away from zero.
		long t_maxNumTimeStepsFade = fadeTime_ms / fadeTimePerStep_ms;
		if (t_maxNumTimeStepsFade < 1)
			t_maxNumTimeStepsFade = 1;
		long t_maxNumTimeStepsHold = holdTime_ms / holdTimePerStep_ms;
		if (t_maxNumTimeStepsHold < 1)
			t_maxNumTimeStepsHold = 1;
		final int t_numCheckedScenes = numCheckedScenes;
		final long t_fadeTime_ms = fadeTime_ms;
		final long t_fadeTimePerStep_ms = fadeTimePerStep_ms;
		final long t_holdTime_ms = holdTime_ms;
		final long t_holdTimePerStep_ms = holdTimePerStep_ms;
		final long t_maxNumFadeSteps = t_maxNumTimeStepsFade;
		final long t_maxNumHoldSteps = t_maxNumTimeStepsHold;
		// Step total for the progress bar: 3 scenes with 20 fade and 50 hold steps give (20 + 50)
		// * 3 = 210, while one fade and one hold step give 1.
		final long totalNumLoopsForAllScenes = t_maxNumTimeStepsFade == 1
				&& t_maxNumTimeStepsHold == 1 ? 1
				: (t_maxNumTimeStepsFade + t_maxNumTimeStepsHold)
						* g_numCheckedScenes;
		Runnable r = new Runnable() {
			// Posts one step: the fade progress of the current slot 0..100 (negated on the last
			// message), the overall bar value and the slot index.
			private void threadMsg(int progress, int fractionOfBar) {
				Message msgObj;
				try {
					msgObj = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("progress", progress);
					b.putInt("fractionOfBar", fractionOfBar);
					b.putInt("scenePlayIndex", g_scenePlayIndex);
					msgObj.setData(b);
					handler.sendMessage(msgObj);
				} catch (Throwable e) {
					Log.d("ThreadMsg", "Thread exception " + e);
				}
			}

			// Created while the Runnable is built on the thread that called applySceneToLights,
			// the UI thread, so its messages are handled there.
			private final Handler handler = new Handler() {
				@Override
				public void handleMessage(final Message msg) {
					if (!msg.equals(null)) {
						try {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									boolean endScene = false;
									// The scene index is the one the thread was playing when it
									// sent the message.
									final int idx = msg.getData().getInt("scenePlayIndex");
									int progressBarValue = msg.getData().getInt(
											"progress");
									int fractionOfBar = msg.getData().getInt(
											"fractionOfBar");
									// a negative progress marks the last message of the thread; an abort in
									// the first step of a fade sends -0, which is 0
									if (progressBarValue < 0 || (progressBarValue == 0 && abortFadeThread)) {
										progressBarValue = -progressBarValue;
										endScene = true;
									}
									// The bar shows overall progress; progressBarValue drives the
									// fade of this slot.
									progressBar.setProgress(fractionOfBar);

									// At the start of a slot the rows take the scene's channel
									// numbers, and rows past its channel count are set to 0.
									if (progressBarValue == 0) {
										String levelString = sceneChannelNumbersList
												.get(scene_index[idx]);
										final String[] DMXChannels = levelString
												.split(" ");
										for (int j = 0; j < scene_numCh[idx]; j++) {
											channel_et_List.get(j).setText(
													DMXChannels[j]);
										}
										for (int j = scene_numCh[idx]; j < number_of_channels; j++) {
											level_et_List.get(j).setText("0");
										}
									}

									// update all channels for each step
									int number_of_channel_to_set = scene_numCh[idx];
									if (number_of_channel_to_set > number_of_channels) {
										number_of_channel_to_set = number_of_channels;
									}
									for (int ch = 0; ch < number_of_channel_to_set; ch++) {
										Integer newLevel;
										Integer curLevel;
										// On later passes the first slot fades from the last
										// slot's end levels.
										if (loopedAtLeastOnce && idx == 0
												&& fadeScenes) {
											curLevel = t_endingDMX[g_numCheckedScenes - 1][ch];
										} else
											curLevel = t_startingDMX[idx][ch];
										// Linear interpolation: from 0 toward 200 at progress 40
										// gives 0 + (8000 - 0) / 100 = 80.
										newLevel = fadeScenes ? curLevel
												+ (t_endingDMX[idx][ch]
														* progressBarValue - curLevel
														* progressBarValue)
												/ 100 : t_endingDMX[idx][ch];
										level_et_List.get(ch).setText(
												newLevel.toString());
									}

									try {
										// Reads the boxes just written, moves the sliders and
										// sends the packet.
										updateLevels();
									} catch (Throwable e) { // Throwable catches
															// Errors and
															// Exceptions
										Log.d("ThreadMsgHandler",
												"updateLevels()  " + e);
									}

									// Underlines the playing scene's button and clears the
									// previous slot's, wrapping to the last slot when slot 0
									// starts; a finished fade clears its own underline.
									scenes_btn_List
											.get(scene_index[idx])
											.setPaintFlags(
													scenes_btn_List.get(
															scene_index[idx])
															.getPaintFlags()
															| Paint.UNDERLINE_TEXT_FLAG);

									if (g_numCheckedScenes != 1) {
										if (idx > 0) {
											scenes_btn_List
													.get(scene_index[idx - 1])
													.setPaintFlags(0);
										} else if (idx == 0) {
											scenes_btn_List
													.get(scene_index[g_numCheckedScenes - 1])
													.setPaintFlags(0);
										}
									}
									if (progressBarValue == 100) {
										scenes_btn_List.get(scene_index[idx])
												.setPaintFlags(0);
									}
									// The last message of the thread re-enables the UI.
									if (endScene) {
										onStopThread();
									}

								}

							});
						} catch (Throwable e) {
							Log.d("ThreadMsgHandler", "Thread exception " + e);
						}
					} else {
						Log.d("ThreadMsgHandler", "msg == null");

					}
				}

			};

			@Override
			public void run() {
				try {
					loopedAtLeastOnce = false;
					while (true) {
						// progress from 0 to 100
						int progress;
						int totalProgress = 0;
						long totalNumberLoops = 0;
						for (int idx = 0; idx < t_numCheckedScenes; idx++) {
							// A single unfaded scene starts at 100, so the first message already
							// sets its final levels.
							if (t_numCheckedScenes == 1 && !fadeScenes) {
								progress = 100;
								totalProgress = 100;
							} else
								progress = 0;
							g_scenePlayIndex = idx;
							//// FADE loop
							long startTime_ms = SystemClock.elapsedRealtime();
							long now_ms = SystemClock.elapsedRealtime();
							// Progress 0 here makes the handler set up the scene's channel
							// numbers.
							threadMsg(progress, totalProgress);
							Thread.sleep(10);
							int ts = 0;
							// The fade ends by time or by step count, whichever comes first.
							while (now_ms - startTime_ms < t_fadeTime_ms
									&& ts < t_maxNumFadeSteps) {

								now_ms = SystemClock.elapsedRealtime();

								// For example, step 10 of 25 is 40. It never reaches 100 here,
								// which is why 100 is sent after the loop.
								progress = (int) (ts * 100 / t_maxNumFadeSteps);
								threadMsg(progress, totalProgress);

								try {
									Thread.sleep(t_fadeTimePerStep_ms);
								} catch (Throwable e) {
									e.printStackTrace();
								}

								ts++;

								totalNumberLoops++;
								totalProgress = (int) (totalNumberLoops * 100 / totalNumLoopsForAllScenes);

								// Pause resets startTime and zeroes now_ms, so the time test
								// cannot end the loop while paused.
								while (pausedScenesThread) {
									try {
										Thread.sleep(100);
										now_ms = 0;
										startTime_ms = SystemClock
												.elapsedRealtime();
									} catch (Throwable e) {
										e.printStackTrace();
									}
									if (abortFadeThread) {
										threadMsg(-progress, totalProgress);
										return;
									}
								}
								// An abort sends the current progress negated, so the handler ends
								// playback at the levels reached.
								if (abortFadeThread) {
									threadMsg(-progress, totalProgress);
									return;
								}
							}
							if (abortFadeThread) {
								threadMsg(-progress, totalProgress);
								return;
							}

							//// HOLD loop
							if (progress != 100) {
								threadMsg(100, totalProgress);
								Thread.sleep(10);

							}
							startTime_ms = SystemClock.elapsedRealtime();
							now_ms = SystemClock.elapsedRealtime();
							ts = 0;
							// Bar position at the end of this slot's fade: slot 0 with 20 fade and
							// 50 hold steps out of 210 gives 20 * 100 / 210 = 9.
							totalProgress = (int) (((idx + 1)
									* t_maxNumFadeSteps + idx
									* t_maxNumHoldSteps) * 100 / totalNumLoopsForAllScenes);

							threadMsg(100, totalProgress);
							Thread.sleep(10);

							while (now_ms - startTime_ms < t_holdTime_ms
									&& ts < t_maxNumHoldSteps) {
								now_ms = SystemClock.elapsedRealtime();

								threadMsg(100, totalProgress);
								try {
									Thread.sleep(t_holdTimePerStep_ms);
								} catch (Throwable e) {
									e.printStackTrace();
								}

								ts++;
								totalNumberLoops++;
								totalProgress = (int) (totalNumberLoops * 100 / totalNumLoopsForAllScenes);

								while (pausedScenesThread) {
									try {
										Thread.sleep(100);
										now_ms = 0;
										startTime_ms = SystemClock
												.elapsedRealtime();
									} catch (Throwable e) {
										e.printStackTrace();
									}
									if (abortFadeThread) {
										threadMsg(-100, totalProgress);
										return;
									}
								}
								if (abortFadeThread) {
									threadMsg(-100, totalProgress);
									return;
								}
							}
							if (abortFadeThread) {
								threadMsg(-100, totalProgress);
								return;
							}
							// Snaps the bar to the share of finished slots, for example 2 of 3
							// gives 66.
							totalProgress = (idx + 1) * 100 / t_numCheckedScenes;
						} // end for idx
						loopedAtLeastOnce = true;

						// start again with the first scene
						if (loopScenes && t_numCheckedScenes > 1)
							continue;
						// Without looping, the final -100 message ends playback at the last
						// scene's levels.
						threadMsg(-100, totalProgress);
						return;
					}
				} catch (Throwable th) {
					Log.d("ThreadHandler", "Thread exception " + th);
				}
			}
		};

		background = new Thread(r);
		background.start();
	}

	/**
	 * Runs on the UI thread from the handler's last message: re-enables the controls, clears
	 * longPlayScenes so the play label returns, and resets Pause.
	 */
	public void onStopThread() {
		setEnableForPlayScenes(true);
		longPlayScenes = false;
		setPlayCheckedBtn();
		resetPauseResumeBtn();
	}

	void setPlayScenesEnable() {
		// Play Checked is enabled when a stored, named scene is marked and disabled otherwise.
		if (getNumCheckedScenes() > 0)
			btnPlayCheckedScenes.setEnabled(true);
		else
			btnPlayCheckedScenes.setEnabled(false);
	}

	/**
	 * Overwrites the channel count, channel numbers and levels of the scene chosen in the manage
	 * view, keeping its name and play mark; an index outside 0..99 leaves everything as it is.
	 */
	private void replaceScene() {
		if (index_of_scene_to_update < 0 || index_of_scene_to_update > 99)
			return;

		String newInputNumChannelsToSave = String.valueOf(number_of_channels);
		String newLevelsList = "" ;
		String newChannelNumbersList = "" ;
		int ch = 0;

		for (ch = 0; ch < number_of_channels; ch++) {
			// levels_before_blank holds the row levels even while blanked, so a blanked screen
			// still saves the real levels.
			newLevelsList += String.valueOf(levels_before_blank[ch]) + " ";
			newChannelNumbersList += String.valueOf(channelNumbers[ch]) + " ";
		}
		
        // Pads to 512 entries: unused rows get level 0 and channel 522, outside the valid range.
        for (ch = number_of_channels; ch < MAX_NUM_CHANNELS; ch++) {
            newLevelsList += "0 ";
            newChannelNumbersList += String.valueOf(MAX_NUM_CHANNELS + 10) + " ";
        }

		numChannelsInSceneList.set(index_of_scene_to_update, Integer.parseInt(newInputNumChannelsToSave));
		sceneChannelNumbersList.set(index_of_scene_to_update, newChannelNumbersList);
		sceneChannelLevelsList.set(index_of_scene_to_update, newLevelsList);
	}


	/**
	 * At 100 scenes an error is shown; otherwise the user keeps the default name "new scene #N", N
	 * being the next position, or types one.
	 */
	private void saveScene() {
		if (sceneNameList.size() == MAX_NUM_SCENES) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Scene error");
			builder.setMessage("You can only save 100 scenes.")
					.setCancelable(false)
					.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
			return;
		}
		final String sceneName_f = "new scene #" + String.valueOf(sceneNameList.size() + 1);
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Scene name");
			builder.setMessage(String.format("Do you want to the default name (%s)\nor enter your own?", sceneName_f))
				.setCancelable(false)
				.setPositiveButton("Enter my own", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
						builder2.setTitle("Enter a scene name");
						builder2.setMessage("Scene name");
						final EditText input = new EditText(context);
						builder2.setView(input);
						builder2.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										String sceneName = input.getText().toString().trim();
										// A name containing a tab is refused; otherwise it is kept
										// as typed, trimmed.
										String[] illegalData = { "\t" };
										Boolean isNameLegal = true;
										for (String str : illegalData) {
											if (sceneName.contains(str)) {
												isNameLegal = false;
												break;
											} else {
												isNameLegal = true;
											}
										}
										if (!isNameLegal){
											AlertDialog.Builder builder9 = new AlertDialog.Builder(context);
										            builder9.setTitle("Scene name error");
											builder9.setMessage("You entered and illegal name.")
											   .setCancelable(false)
											   .setPositiveButton("OK",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,
																		int id) {
															dialog.cancel();
														}
													});
											AlertDialog alert9 = builder9.create();
											alert9.show();
										} else {
											saveNewScene(sceneName);
										}
									}
								});
                        builder2.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {}
								});
                        builder2.show();
					}
				})
				.setNeutralButton("Use default", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						saveNewScene(sceneName_f);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {}
						});
			AlertDialog alert3 = builder.create();
			alert3.show();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Builds the same strings as replaceScene: for 4 rows, 4 real entries followed by 508 padding
	 * entries in each string.
	 */
	private void saveNewScene(String sceneName) {
		String DMXLevelString = "" ;
		String DMXChannelString = "" ;
		int ch = 0;
		
		for (ch = 0; ch < number_of_channels; ch++) {
			DMXLevelString += String.valueOf(levels_before_blank[ch]) + " ";
			DMXChannelString += String.valueOf(channelNumbers[ch]) + " ";
		}
		
        for (ch = number_of_channels; ch < MAX_NUM_CHANNELS; ch++) {
            DMXLevelString += "0 ";
            DMXChannelString += String.valueOf(MAX_NUM_CHANNELS + 10) + " ";
        }

		// Appended unmarked; visibility and widget texts are refreshed afterwards.
		updateSceneArrays(NEW_SCENE, sceneName, number_of_channels, DMXChannelString, DMXLevelString, 0);

		setSceneButtonVisibility();
		updateSceneList();
	}

    // index -1 appends a new scene, otherwise the scene at index is overwritten
    private void updateSceneArrays(int index, String editSceneName, int inputNumChannels, String channelNumbers, String levelsList, int chkMarked) {
        if (index == NEW_SCENE) {
            sceneNameList.add(editSceneName);
            numChannelsInSceneList.add(inputNumChannels);
            sceneChannelNumbersList.add(channelNumbers);
            sceneChannelLevelsList.add(levelsList);
            sceneCheckList.add(chkMarked);

        } else {
            sceneNameList.set(index, editSceneName);
            numChannelsInSceneList.set(index, inputNumChannels);
            sceneChannelNumbersList.set(index, channelNumbers);
            sceneChannelLevelsList.set(index, levelsList);
            sceneCheckList.set(index, chkMarked);
        }
    }
	
	/**
	 * Returns the scene whose name box has focus, or -1; Delete and Move act on it.
	 */
	private int getSelectedScene() {
		int sceneIdx = -1;
		for (int idx = 0; idx < sceneNameList.size(); idx++) {
			if (scenes_et_List.get(idx).hasFocus()) {
				sceneIdx = idx;
			}
		}
		return sceneIdx;
	}

	private void deleteScenes() {
			int idx = getSelectedScene();
			if (idx == -1) {
				return;
			}
			// Typed names are copied into sceneNameList first, because updateSceneList below
			// rewrites every name box from that list.
			updateSceneNamesInManage();
			sceneNameList.remove(idx);
			numChannelsInSceneList.remove(idx);
			sceneChannelNumbersList.remove(idx);
			sceneChannelLevelsList.remove(idx);
			sceneCheckList.remove(idx);

			setSceneButtonVisibility();
			updateSceneList();
	}

	private void updateSceneNamesInManage() {
		for (int idx = 0; idx < sceneNameList.size(); idx++) {
			String newName = scenes_et_List.get(idx).getText().toString();
			sceneNameList.set(idx, newName);
		}
	}



	private void saveScenesManaged() {
		int i;
		for(i=0;i<sceneNameList.size();i++) {
			String tempStr = scenes_et_List.get(i).getText().toString();

			tempStr = cleanString(tempStr);// garbage removal
			// Name box, button and list all take the cleaned name.
			scenes_et_List.get(i).setText(tempStr);
			scenes_btn_List.get(i).setText(tempStr);
			sceneNameList.set(i, tempStr);
		}
	}

	private String cleanString(String instring) 
	{
		// Keeps printable ASCII 0x20..0x7E and removes '^', the field terminator of the saved
		// files; an empty result becomes "unnamed scene".
		String str = instring.replaceAll("[^\\x20-\\x7E]", "");
		str = str.replace("^","");
		if (str.length() == 0) {
			return "unnamed scene";
		}
		return str;
	}
	/**
	 * Rebuilds the live scene lists from the snapshot and refreshes the widgets.
	 */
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
	 * Swaps the focused scene with its neighbour in all lists and name boxes, then keeps focus on
	 * the moved scene.
	 */
	private void moveScene(int upordown) {
		int toMove = getSelectedScene();
		if (toMove==-1) {			//no scene selected so just return
			return;
		}
		int toSwap;
		if (upordown==MOVE_UP) {			// 0 = move up, 1= move down
			if (toMove<1) {			// can't move up: at top of list.
				return;
			}
			toSwap = toMove-1;
		} else {					// upordown==1, move down
			// With 3 scenes, moving index 2 down stops here because 2 > 1.
			if (toMove>(sceneNameList.size()-2)) {		// can't move down: at bottom of list.
				return;
			}
			toSwap=toMove+1;
		}
		// Typed names are committed first so the swap and the refresh keep them.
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
	/**
	 * Pushes names and play marks to the buttons, name boxes and check boxes of the stored scenes;
	 * rows past them keep their old text.
	 */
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
	
	/**
	 * With live sliders every move is already sent, so Update is disabled.
	 */
	void enableUpdateBtn() {
		if (liveSliders) {
			btnUpdate.setEnabled(false);
		} else {
			btnUpdate.setEnabled(true);
		}
	}


	
		
	/**
	 * Colors empty and duplicate channel fields red and resets the others; the dialog appears only
	 * when messageBoxOn is true.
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
			for (i=0;i<number_of_channels;i++) {		// total channels: checks for DUPS
				try {
					numberToCompare = Integer.parseInt( channel_et_List.get(i).getText().toString());
				} catch (java.lang.NumberFormatException e) {
					System.out.println("Could not parse " + e);
					// A field that does not parse stops the scan and is reported as a duplicate.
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
	
	private boolean isLandscapeOrientation(){
		return getWindowManager().getDefaultDisplay().getWidth() > getWindowManager().getDefaultDisplay().getHeight();
	}
	
	/**
	 * Reads every level box: empty becomes 0, unparsable counts as 0, 0..255 moves the slider and
	 * writes buffer_dmx for the row's channel, and any other value turns the box red and zeroes
	 * the saved row level.
	 */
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
				retVal = 0;
			}
			
			if (retVal >=0 && retVal <= CHANNEL_MAX) {
				level_et_List.get(i).setBackgroundColor(defaultColor);
				// setProgress also reaches the slider listener, which sends on its own when live
				// sliders are on and the value changed.
				mSeekBar_List.get(i).setProgress(retVal);
				try {
					chanVal = Integer.parseInt( channel_et_List.get(i).getText().toString());
				}catch (java.lang.NumberFormatException e) {
					System.out.println("Could not parse " + e);
					chanVal = 0;
				}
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
		
		// One packet goes out at the end if every box was valid and the channels are not blanked.
		if (validLevels) {
			if (channels_blanked==false) {			// don't send levels if channels are blanked
				send_UDP_packet(false);				// false = send buffer_dmx
			}
		}
	}
	
	/**
	 * Stores each row's channel number and marks out-of-range or unparsable ones red; sends only
	 * when all rows are valid and not blanked.
	 */
	private void updateChannels() {
		int i;
		Boolean validChannels = true;
		
		for (i=0;i<number_of_channels;i++) {
			try {
				channelNumbers[i] = Integer.parseInt( channel_et_List.get(i).getText().toString());
				if (channelNumbers[i] < 1 || channelNumbers[i] > MAX_NUM_CHANNELS) {
					validChannels = false;
					channel_et_List.get(i).setBackgroundColor(Color.RED);
				} else {
					channel_et_List.get(i).setBackgroundColor(defaultColor);
				}
			} catch (java.lang.NumberFormatException e) {
				System.out.println("Could not parse " + e);
				validChannels = false;
				channel_et_List.get(i).setBackgroundColor(Color.RED);
			}
		}
		if (validChannels) {
			if (channels_blanked==false) {			// don't send levels if channels are blanked
				send_UDP_packet(false);				// false = send buffer_dmx
			}
		}
	}
	
	/**
	 * Toggles Blank: blanking saves the slider positions and sends zeros, unblanking sends
	 * buffer_dmx, which still holds the levels because blanking does not touch it.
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
		// Becomes true when any octet is empty, not a number, or outside 0-255.
		Boolean invalidInput = false;
		
		for (i=0;i<NUM_IP_FIELDS;i++) {
			String ipFieldStr;
			ipFieldStr = ip_et[i].getText().toString();
			if (ipFieldStr.equals("")) {
				invalidInput=true;
				ip_et[i].setBackgroundColor(Color.RED);
			} else {
				try {
					Integer ipAddress = Integer.parseInt(ipFieldStr);
					if (ipAddress < 0 || ipAddress > 255) {
						invalidInput=true;
						ip_et[i].setBackgroundColor(Color.RED);
					} else {
						ip_et[i].setBackgroundColor(defaultColor);
					}
				} catch (java.lang.NumberFormatException e) {
					System.out.println("Could not parse " + e);
					ip_et[i].setBackgroundColor(Color.RED);
					invalidInput=true;
				}
			}
		}
		
		// dmx_ip_address changes only when all four fields are valid.
		if (invalidInput==false) {
			dmx_ip_address = "";
			for (i=0;i<NUM_IP_FIELDS;i++) {
				dmx_ip_address = dmx_ip_address + ip_et[i].getText().toString();
				if (i != 3) {
					dmx_ip_address = dmx_ip_address + '.';
				}
			}
		}
		upDateNetworkName();
	}
	
	/**
	 * Accepts 1..512, saves the current slider levels by row, rebuilds the Channels tab and
	 * restores the sliders; going from 4 to 8 rows keeps rows 0-3 and takes rows 4-7 from levels
	 * saved earlier.
	 */
	private void setNumChannelsButton() {
		int i;
		String tempStr = numChannels_et.getText().toString();
		// Stays -1 when parsing fails, which the range check then rejects.
		Integer newNumChannels = -1;
		
		if(tempStr.equals("") ) {
			numChannels_et.setBackgroundColor(Color.RED);
		} else {
			try {
				newNumChannels = Integer.parseInt(tempStr);
			} catch (java.lang.NumberFormatException e) {
				System.out.println("Could not parse " + e);
			}
			if (newNumChannels < 1 || newNumChannels > MAX_NUM_CHANNELS) {
				numChannels_et.setBackgroundColor(Color.RED);
			} else {
				for (i=0;i<number_of_channels;i++) {		// save current level sliders
					levels_before_blank[i] = mSeekBar_List.get(i).getProgress();
				}
				numChannels_et.setBackgroundColor(defaultColor);
				number_of_channels = newNumChannels;
				layoutChannelsTab();
				updateSliders();
				registerButtonListeners(CHANNELS_TAB);
				setBlankButtonLabel();						// update "Blank" or "unBlank" on Blank button				
			}
		}
	}
	
	/**
	 * Smaller screen side in pixels.
	 */
	private int getShortDim() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();		// deprecated
		int height = display.getHeight();	// deprecated	
		return (height>= width) ? width : height;
	}
	
	/**
	 * One-line labels in landscape or when the short side exceeds 700 px, two-line labels
	 * otherwise.
	 */
	private void setScenesButtonText(){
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
	
	/**
	 * Reapplies the labels after setScenesButtonText has chosen their form.
	 */
	private void setScenesTabLabelRows(){
		btnScenesExit.setText(SCENES_EXIT_BTN_TXT);
		btnManageScenes.setText(MANAGE_SCENES_BTN_TXT);
		btnMoveUpScene.setText(MOVE_UP_BTN_TXT);
		btnMoveDownScene.setText(MOVE_DOWN_BTN_TXT);
	}
	
	/**
	 * Loop is enabled again only when no UI-locking playback runs.
	 */
	private void setPlayCheckedBtn (){
		if (longPlayScenes==false) {
			btnPlayCheckedScenes.setText(PLAY_BTN_TXT_ENABLED);
			loopScenes_cb.setEnabled(true);
		} else {
			btnPlayCheckedScenes.setText(PLAY_BTN_TXT_DISABLED);
		}
		setMasterFader();
	}
	
	
	/**
	 * The master fader works only when no UI-locking playback runs and fading is off.
	 */
	private void setMasterFader() {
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
		// Labels are recomputed first because the orientation may have changed.
		setScenesButtonText();
		
		if (pausedScenesThread) {
			btnPauseResumeScenes.setText(RESUME_BTN_TXT);			
		} else {
			btnPauseResumeScenes.setText(PAUSE_BTN_TXT);
		}
	}
	
	/**
	 * Narrow portrait stacks each label on two lines and shows the vertical spacers; otherwise the
	 * horizontal spacers show, with some labels still wrapped in portrait.
	 */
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
			
			if (!landscape) {
				offWhenExiting_cb.setText("Off at\nExit");
				broadcast_cb.setText("Broadcast\n");
				liveSliders_cb.setText("Live\nSliders");
				zeroWhenExiting_cb.setText("Zero\nat Exit");
			}
		}
	}
	

	/**
	 * Writes settings as '^'-terminated fields in the order readFromInternalStorage reads them;
	 * adding, removing or reordering a field has to be done in both.
	 */
	private void writeToInternalStorage() {
		
		FileOutputStream fos = null;
		try {
			fos = openFileOutput(INI_FILENAME, Context.MODE_PRIVATE);
			fos.write((VERSION_STR + "^").getBytes());//version
			fos.write( ( ((eulaAccepted)? 1 : 0) + "^").getBytes());
			fos.write( (exitTabIndex + "^").getBytes() );
			fos.write( (netSwitch + "^").getBytes() );
			fos.write( (subSwitch + "^").getBytes() );
			fos.write( (subnet +"^").getBytes() );
			fos.write( (subUni +"^").getBytes() );
			fos.write( (number_of_channels + "^").getBytes() );
			// The count is written twice; the reader takes the second as the number of channel and
			// level entries that follow.
			fos.write( (number_of_channels + "^").getBytes() );
			int i;
			for (i=0; i<number_of_channels; i++) {
				fos.write( ( channel_et_List.get(i).getText().toString() + "^").getBytes() );
			}
			// Levels come from the sliders, so sliders zeroed by Zero at Exit are saved as zeros.
			for (i=0; i<number_of_channels; i++) {
				fos.write( ( mSeekBar_List.get(i).getProgress() + "^").getBytes() );
			}
			fos.write( (DMX_Universe + "^").getBytes() );
			// dmx_ip_address must split into four parts here.
			String[] splits = dmx_ip_address.split("\\."); 
			for (i=0; i<NUM_IP_FIELDS; i++) {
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
			// One space-separated 0 or 1 per scene row, for all 100 rows.
			for (i=0; i<MAX_NUM_SCENES; i++) {
				sceneChecks = sceneChecks + ( (scenes_chk_List.get(i).isChecked())? 1 : 0) + " ";
			}
			fos.write( (sceneChecks + "^").getBytes()  );

		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (fos != null) {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Starts from defaults, reads the '^'-separated fields in write order, and skips fields that
	 * older files lack by comparing the stored version; any failure falls back to defaults.
	 */
	private void readFromInternalStorage(Boolean verbose_results) {
		Boolean bSetUpNewDefaultFile = false;
		FileInputStream fIn = null;
		String filename = INI_FILENAME;

		setDefaults();
		setDefaultChannels();
		// Reset so that a file missing the count fails the final range check and restores
		// defaults.
		number_of_channels = 0;
		
		try {
			fIn = openFileInput(filename);
			int bufferLength = fIn.available();
			byte[] buffer = new byte[bufferLength];
			String readString = null;
			// an empty buffer reads 0 bytes, never -1
			while (fIn.read(buffer) > 0) {
				readString = new String(buffer);
			} 
			fIn.close();
			int numNumbers = 0;
			String[] tempStringArray3;
			// An empty file leaves readString null; the split then throws and the Throwable
			// handler applies defaults.
			tempStringArray3 = readString.split("\\^");
			
			int nextStringEntry = 0;
			Double readDouble = Double.parseDouble(tempStringArray3[nextStringEntry++]);

			// Version gates: a field is read only from files whose version carries it, which keeps
			// the cursor nextStringEntry on the right field.
			if (readDouble > 1.34) {
				try {
					eulaAccepted = Integer.parseInt(tempStringArray3[nextStringEntry++]) == 1 ? true : false;
				} catch (NumberFormatException e) {
					bSetUpNewDefaultFile = true;
					System.out.println("Could not parse " + e);
				}
			} else {
				eulaAccepted = false;
			}

			exitTabIndex = 0;
			if (readDouble > 1.38) {
				try {
					exitTabIndex = Integer.parseInt(tempStringArray3[nextStringEntry++]);
					if (exitTabIndex < 0 || exitTabIndex > 3) {
						exitTabIndex = 0;
					}
				} catch (NumberFormatException e) {
					System.out.println("Could not parse " + e);
					exitTabIndex = 0;
				}
			}

			if (readDouble > 1.36) {
				try {
					netSwitch = Integer.parseInt(tempStringArray3[nextStringEntry++]);
					subSwitch = Integer.parseInt(tempStringArray3[nextStringEntry++]);
					subnet = Integer.parseInt(tempStringArray3[nextStringEntry++]);
					subUni = Integer.parseInt(tempStringArray3[nextStringEntry++]);
				} catch (NumberFormatException e) {
					bSetUpNewDefaultFile = true;
					System.out.println("Could not parse " + e);
				}
			}

			try {
				number_of_channels = Integer.parseInt(tempStringArray3[nextStringEntry++]);
				numNumbers = Integer.parseInt(tempStringArray3[nextStringEntry++]);
			} catch (NumberFormatException e) {
				bSetUpNewDefaultFile = true;
				System.out.println("Could not parse " + e);
				numNumbers = 0;
			}
			
			Integer tempInteger;
			// Channel numbers outside 1..512 become the row number plus one.
			for(int i = 0; i < numNumbers; i++) {
				try {
					tempInteger = Integer.parseInt(tempStringArray3[nextStringEntry++]);
				} catch (NumberFormatException e) {
					bSetUpNewDefaultFile = true;
					tempInteger = -1;
					System.out.println("Could not parse " + e);
				}
				if(tempInteger < 1 || tempInteger > MAX_NUM_CHANNELS) {
					tempInteger = i + 1;
				}
				channelNumbers[i] = tempInteger;
			}	
			for(int i = 0; i < numNumbers; i++) {
				try {
					tempInteger = Integer.parseInt(tempStringArray3[nextStringEntry++]);
				} catch (NumberFormatException e) {
					bSetUpNewDefaultFile = true;
					tempInteger = -1;
					System.out.println("Could not parse " + e);
				}
				// Levels for rows past number_of_channels are zeroed, and levels outside 0..255
				// are replaced by 0.
				if (i < number_of_channels) {
					if (tempInteger < 0 || tempInteger > CHANNEL_MAX) {
						tempInteger = 0;
					}
					levels_before_blank[i] = tempInteger;
				} else {
					levels_before_blank[i] = 0;
				}
			}	
			try {
				DMX_Universe = Integer.parseInt(tempStringArray3[nextStringEntry++]);
			} catch (NumberFormatException e) {
				bSetUpNewDefaultFile = true;
				System.out.println("Could not parse " + e);
			}
			
			dmx_ip_address = "";
			String appendThis;
			for(int i = 0; i < NUM_IP_FIELDS; i++) {
				appendThis = tempStringArray3[nextStringEntry++];
				dmx_ip_address += appendThis;
				if(i != 3) {
					dmx_ip_address += ".";
				}
			}
			
			// For versions from 1.15 to 1.21 the slot is skipped without parsing, for others it is
			// parsed; either way dmx_port_to_use ends as DMX_PORT.
			if(readDouble < 1.15 || readDouble > 1.21) {
				try {
					dmx_port_to_use = Integer.parseInt(tempStringArray3[nextStringEntry++]);
				} catch (NumberFormatException e) {
					bSetUpNewDefaultFile = true;
					System.out.println("Could not parse " + e);
				}
			} else {
				nextStringEntry++;
			}
			dmx_port_to_use = DMX_PORT;

			pollAtStartup = false;
			if(readDouble > 1.4) {
				try {
					tempInteger = Integer.parseInt(tempStringArray3[nextStringEntry++]);
				} catch (NumberFormatException e) {
					bSetUpNewDefaultFile = true;
					tempInteger = 0;
					System.out.println("Could not parse " + e);
				}
				if(tempInteger == 1) {
					pollAtStartup = true;
				}
			}

			keepAwake = false;
			if(readDouble > 1.455) {
				try {
					tempInteger = Integer.parseInt(tempStringArray3[nextStringEntry++]);
				} catch (NumberFormatException e) {
					bSetUpNewDefaultFile = true;
					tempInteger = -1;
					System.out.println("Could not parse " + e);
				}
				if(tempInteger == 1) {
					keepAwake = true;
				}
			}

			try {
				zeroWhenExiting = Integer.valueOf(Integer.parseInt(tempStringArray3[nextStringEntry++])) == 1 ? true : false;
				offWhenExiting = Integer.valueOf(Integer.parseInt(tempStringArray3[nextStringEntry++])) == 1 ? true : false;
				liveSliders = Integer.valueOf(Integer.parseInt(tempStringArray3[nextStringEntry++])) == 1 ? true : false;
			} catch (NumberFormatException e) {
				bSetUpNewDefaultFile = true;
				System.out.println("Could not parse " + e);
			}

			broadcast = false;
			if(readDouble > 1.54) {
				try {
					tempInteger = Integer.parseInt(tempStringArray3[nextStringEntry++]);
				} catch (NumberFormatException e) {
					bSetUpNewDefaultFile = true;
					tempInteger = -1;
					System.out.println("Could not parse " + e);
				}
				if(tempInteger == 1) {
					broadcast = true;
				}
			}

			fadeScenes = false;
			if(readDouble > 1.38) {
				try {
					tempInteger = Integer.parseInt(tempStringArray3[nextStringEntry++]);
				} catch (NumberFormatException e) {
					bSetUpNewDefaultFile = true;
					tempInteger = -1;
					System.out.println("Could not parse " + e);
				}
				if(tempInteger == 1) {
					fadeScenes = true;
				}	
				fadeTimeIndex = Integer.parseInt(tempStringArray3[nextStringEntry++]);
			}
			
			holdTimeIndex = 0;
			if(readDouble > 1.54) {
				try {
					holdTimeIndex = Integer.parseInt(tempStringArray3[nextStringEntry++]);
				} catch (NumberFormatException e) {
					bSetUpNewDefaultFile = true;
					System.out.println("Could not parse " + e);
				}
			}
			
			loopScenes = false;
			if(readDouble > 1.42) {
				try {
					tempInteger = Integer.parseInt(tempStringArray3[nextStringEntry++]);
				} catch (NumberFormatException e) {
					bSetUpNewDefaultFile = true;
					tempInteger = -1;
					System.out.println("Could not parse " + e);
				}
				if(tempInteger == 1) {
					loopScenes = true;
				}
			}

			if(readDouble > 1.43) {
				String sceneCheckedStr[];
				for (int i = 0; i < MAX_NUM_SCENES; i++) {
					scene_checked[i] = 0;
				}
				// The scene-check field is one space-separated string; only values of 1 within the
				// first 100 entries are kept.
				tempInteger = nextStringEntry++;
				sceneCheckedStr = tempStringArray3[tempInteger].split(" ");
				for(int i = 0; i < sceneCheckedStr.length; i++) {
					try {
						tempInteger = Integer.parseInt(sceneCheckedStr[i]);
					} catch (NumberFormatException e) {
						tempInteger = -1;
						bSetUpNewDefaultFile = true;
						System.out.println("Could not parse " + e);
					}
					if(tempInteger == 1 && i < MAX_NUM_SCENES) {
						scene_checked[i] = tempInteger;
					}
				}			
			}

		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			bSetUpNewDefaultFile = true;
			getTabHost().setCurrentTab(ABOUT_TAB);
		}
		catch (IOException e) {
			e.printStackTrace();
			bSetUpNewDefaultFile = true;
		}
		catch (Throwable e) {
			e.printStackTrace();
			bSetUpNewDefaultFile = true;
		}
		// A channel count outside 1..512 or any parse failure resets settings and channels to
		// defaults; eulaAccepted is not part of the defaults and keeps the value read.
		if((number_of_channels < 1 || number_of_channels > MAX_NUM_CHANNELS) ? true : bSetUpNewDefaultFile) {
			setDefaults();
			setDefaultChannels();
		}
	}

	/**
	 * Writes the version, the scene count, then five '^'-terminated fields per scene: name, play
	 * mark from its check box, channel count, channel numbers and levels.
	 */
	private void writeScenesToInternalStorage() {
		FileOutputStream fOut = null;
		try {
			fOut = openFileOutput(SCENES_FILENAME, Context.MODE_PRIVATE);
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}	
		try {
			int numScenesToSave;
			int tempInt;
			String appendThis;
			
			appendThis = VERSION_STR;
			appendThis += "^";
			fOut.write(appendThis.getBytes());
			
			numScenesToSave = sceneNameList.size();
			appendThis = ((Integer)numScenesToSave).toString();
			appendThis += "^";
			fOut.write(appendThis.getBytes());
			
			for(int i = 0; i < numScenesToSave; i++) {
				appendThis = sceneNameList.get(i);
				appendThis += "^";
				fOut.write(appendThis.getBytes());
				tempInt = scenes_chk_List.get(i).isChecked() ? 1 : 0;
				appendThis = ((Integer)tempInt).toString();
				appendThis += "^";
				fOut.write(appendThis.getBytes());
				appendThis = numChannelsInSceneList.get(i).toString();
				appendThis += "^";
				fOut.write(appendThis.getBytes());
				appendThis = sceneChannelNumbersList.get(i);
				appendThis += "^";
				fOut.write(appendThis.getBytes());
				appendThis = sceneChannelLevelsList.get(i);
				appendThis += "^";
				fOut.write(appendThis.getBytes());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}




    /**
     * Appends saved scenes to the scene lists, capped at 100; the play mark is read only from
     * files newer than 1.445, and older files give 0.
     */
    private void readScenesFromInternalStorage()
    {
        try
        {

            FileInputStream fis = openFileInput(SCENES_FILENAME);

            // The buffer is sized from available() and read whole; an empty file leaves
            // fileContents null and the split throws into the Throwable handler.
            byte[] buffer = new byte[fis.available()];

            String fileContents = null;
            // an empty buffer reads 0 bytes, never -1
            while(fis.read(buffer) > 0)
            {
                fileContents = new String(buffer);
            }
            fis.close();

            String[] fromFileArray = fileContents.split("\\^");
            int loc = 0;

            Double version = Double.parseDouble(fromFileArray[loc++]);

            int totalScenes=0;
            try
            {
                totalScenes = Integer.parseInt(fromFileArray[loc++]);
            } catch (NumberFormatException nfe)
            {
                System.out.println("Could not parse " + nfe);
                totalScenes=0;
            }
            if(totalScenes>MAX_NUM_SCENES)
            {
                totalScenes= MAX_NUM_SCENES;
            }
            for(int i=0;i<totalScenes;i++)
            {
                sceneNameList.add(fromFileArray[loc++]);
                // newer files also store a check mark for each scene
                if(version > 1.445)
                {
                    try
                    {
                        // Read Scene Check mark
                        sceneCheckList.add(Integer.parseInt(fromFileArray[loc++]));
                    } catch (NumberFormatException nfe)
                    {
                        System.out.println("Could not parse " + nfe);
                    }
                }else
                {
                    sceneCheckList.add(0);
                }
                try
                {
                    numChannelsInSceneList.add(Integer.parseInt(fromFileArray[loc++]));
                } catch (NumberFormatException nfe)
                {
                    System.out.println("Could not parse " + nfe);
                }
                sceneChannelNumbersList.add(fromFileArray[loc++]);
                sceneChannelLevelsList.add(fromFileArray[loc++]);


            }
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        } catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }

        // Widgets are updated only when some scene was read.
        if(sceneNameList.size()>0)
        {
            updateSceneList();
            setSceneButtonVisibility();
        }
    }

    /**
     * Applies loaded settings to the check boxes and pickers; boxes are only ever checked here,
     * never cleared.
     */
    private void setCheckBoxes()
    {
        if (pollAtStartup == true)
        {
            pollAtStartUp_cb.setChecked(true);
        }

        if (keepAwake == true)
        {
            keepAwake_cb.setChecked(true);
        }

        if (zeroWhenExiting == true)
        {
            zeroWhenExiting_cb.setChecked(true);
        }

        if (offWhenExiting == true)
        {
            offWhenExiting_cb.setChecked(true);
        }

        if (liveSliders == true)
        {
            liveSliders_cb.setChecked(true);
        }

        if (broadcast == true)
        {
            broadcast_cb.setChecked(true);
        }

        if (fadeScenes == true)
        {
            fadeScenes_cb.setChecked(true);
        }

        if (loopScenes == true)
        {
            loopScenes_cb.setChecked(true);
        }

        fadeTime_sp.setSelection(fadeTimeIndex);
        holdTime_sp.setSelection(holdTimeIndex);
        setFadeTimeEnabled();
        setHoldTimeEnabled();

        setMasterFader();
    }

    /**
     * Enables the fade picker, Play Checked and Loop whatever the fade box state.
     */
    private void setFadeTimeEnabled()
    {
        fadeTime_sp.setEnabled(true);
        btnPlayCheckedScenes.setEnabled(true);
        loopScenes_cb.setEnabled(true);
    }

    private void setHoldTimeEnabled()
    {
        holdTime_sp.setEnabled(true);
    }

    // Check to make sure IP address is valid
    private Boolean checkNetworkValues()
    {
        // Split the ipAddr string into 4 strings
        String[] dmx_ip_address_array = dmx_ip_address.split("\\.");

        // Valid ip addresses are in the form of x.x.x.x, where x is between 0-255, inclusive
        if (dmx_ip_address_array.length != NUM_IP_FIELDS)
        {
            return false;
        }

        for (int i = 0; i < NUM_IP_FIELDS; i++)
        {
            if (dmx_ip_address_array[i].equals(""))
            {
                return false;
            }

            // -1 marks an unparsable octet so the range test rejects it.
            Integer val = -1;
            try
            {
                val = Integer.parseInt(dmx_ip_address_array[i]);
            } catch (NumberFormatException nfe)
            {
                System.out.println("Could not parse " + nfe);
            }
            if (val < 0 || val > 255)
            {
                return false;
            }
        }

        return true;
    }

    String getBroadCastIpAddress(String ip_address)
    {
        String ip_address_array[] = ip_address.split("\\.");

        if (ip_address_array.length != NUM_IP_FIELDS)
        {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String ip="";
        for (int i = 0; i < NUM_IP_FIELDS; i++)
        {
            if (i < 3)
            {
                ip = builder.append(ip_address_array[i]).toString();
            } else
            {
                ip = builder.append("255").toString();
            }
            if (i != 3)
            {
                ip = builder.append(".").toString();
            }
        }

        return ip;
    }

    private void setDefaultChannels()
    {
        number_of_channels = 4;
    }


    /**
     * The target defaults to the phone's own address, Off at Exit and live sliders default on, and
     * channels 1..512 map to rows in order with every level 0.
     */
    private void setDefaults()
    {
        int index = 0;

        DMX_Universe = 0;

        network_ip_address = getNetworkIpAddr();
        dmx_ip_address = network_ip_address;

        subnet = 0;
        subUni = 0;
        subSwitch = 0;
        netSwitch = 0;

        pollAtStartup = false;
        keepAwake = false;
        offWhenExiting = true;
        zeroWhenExiting = false;
        liveSliders = true;
        fadeScenes = false;

        dmx_port_to_use = DMX_PORT;

        for (index = 0; index < MAX_NUM_CHANNELS; index++)
        {
            channelNumbers[index] = index + 1;
            levels_before_blank[index] = 0;
            buffer_dmx[index] = 0;

        }
    }

    /**
     * Copies the stored values into the settings fields, all four octets included.
     */
    private void updateGui()
    {
        universe_et.setText(DMX_Universe+"");
        subnet_et.setText(subnet+"");
        updateIPaddressFields(true);
        numChannels_et.setText(number_of_channels+"");
    }

    /**
     * With all_octets false, only the first three octets are copied and the fourth field stays
     * empty; with true, all four are filled. dmx_ip_address must split into at least that many
     * parts.
     */
    private void updateIPaddressFields(boolean all_octets)
    {
        String[] dmx_ip_address_array = dmx_ip_address.split("\\.");

        int array_length;

        if (!all_octets)
        {
            array_length = 3;
        } else
        {
            array_length = NUM_IP_FIELDS;
        }

        // The fourth field is cleared first so the three-octet form leaves it empty.
        ip_et[3].setText("");

        for (int array_num = 0; array_num < array_length; array_num++)
        {
            ip_et[array_num].setText(dmx_ip_address_array[array_num]);
        }
    }

    /**
     * Saves widget and list state under the keys read by onCreate's restore branch; the key names
     * must match on both sides.
     */
    @Override
    public void onSaveInstanceState(Bundle myState)
    {
        String channels_str = "";
        String channel_levels_str = "";
        String value = "";
        int int_value = 0;
        int i = 0;

        for (i = 0; i < number_of_channels; i++)
        {
            value = channel_et_List.get(i).getText().toString();
            channels_str = channels_str.concat(value + " ");

            // While blanked, the pre-blank levels are saved instead of the slider positions.
            if (channels_blanked)
            {
                int_value = levels_before_blank[i];
            } else
            {
                int_value = mSeekBar_List.get(i).getProgress();
            }

            channel_levels_str = channel_levels_str.concat(Integer.valueOf(int_value).toString() + " ");
        }

        myState.putString("channel_numbers", channels_str);
        myState.putString("channel_levels", channel_levels_str);
        myState.putBoolean("channels_blanked", channels_blanked);
        myState.putBoolean("fadeScenes", fadeScenes);
        myState.putBoolean("loopScenes", loopScenes);

        if(offWhenExiting_cb.isChecked())
        {
            myState.putBoolean("off_at_exit", true);
        }
        else
        {
            myState.putBoolean("off_at_exit", false);
        }

        if(zeroWhenExiting_cb.isChecked())
        {
            myState.putBoolean("zero_at_exit", true);
        }
        else
        {
            myState.putBoolean("zero_at_exit", false);
        }
        if(liveSliders_cb.isChecked())
        {
            myState.putBoolean("live_sliders", true);
        }
        else
        {
            myState.putBoolean("live_sliders", false);
        }

        if(broadcast_cb.isChecked())
        {
            myState.putBoolean("broadcast_cb", true);
        }
        else
        {
            myState.putBoolean("broadcast_cb", false);
        }

        if(pollAtStartUp_cb.isChecked())
        {
            myState.putBoolean("poll_At_Start_Up", true);
        }
        else
        {
            myState.putBoolean("poll_At_Start_Up", false);
        }

        if(keepAwake_cb.isChecked())
        {
            myState.putBoolean("keepAwake_cb", true);
        }
        else
        {
            myState.putBoolean("keepAwake_cb", false);
        }

        if(fadeScenes_cb.isChecked())
        {
            myState.putBoolean("fade_Scenes_cb", true);
        }
        else
        {
            myState.putBoolean("fade_Scenes_cb", false);
        }

        if(loopScenes_cb.isChecked())
        {
            myState.putBoolean("loopScenes_cb", true);
        }
        else
        {
            myState.putBoolean("loopScenes_cb", false);
        }

        String ip_str="";
        String ip_et_value="";
        for(i=0; i<NUM_IP_FIELDS; i++)
        {
            ip_et_value = ip_et[i].getText().toString();
            // Empty octets are saved as "xxx" because split(" ") drops trailing empty strings, so
            // an empty fourth octet would leave only three parts on restore.
            if(ip_et_value.equals(""))
            {
                ip_et_value = "xxx";
            }
            ip_str = ip_str.concat(ip_et_value);
            if(i!=3)
            {
                ip_str = ip_str.concat(" ");
            }
        }

        myState.putString("ip_address_str", ip_str);
        myState.putString("network_name_str", network_name);
        myState.putString("network_ip_address", network_ip_address);
        myState.putString("num_channels_str", numChannels_et.getText().toString());
        myState.putString("universe_et_str", universe_et.getText().toString());
        myState.putString("subnet_et_str", subnet_et.getText().toString());

        myState.putInt("fadeTime_sp_int", fadeTime_sp.getSelectedItemPosition());
        myState.putInt("holdTime_sp_int", holdTime_sp.getSelectedItemPosition());
        myState.putInt("number_of_channels_int", number_of_channels);
        myState.putInt("dmx_port_to_use", dmx_port_to_use);
        myState.putInt("subUni", subUni);
        myState.putInt("netSwitch", netSwitch);
        myState.putInt("fadeTimeIndex", fadeTimeIndex);
        myState.putInt("holdTimeIndex", holdTimeIndex);
        myState.putInt("index_of_scene_to_update", index_of_scene_to_update);

        myState.putInt("masterDimmingLevel", masterDimmingLevel);
        myState.putInt("masterFaderProgress", masterFader.getProgress());
        myState.putInt("index_of_scene_to_dim", index_of_scene_to_dim);
        myState.putBoolean("managingScenes", managingScenes);

        myState.putStringArrayList("dmxNodeList", dmxNodeList);
        myState.putIntegerArrayList("netSwitchList", netSwitchList);
        myState.putIntegerArrayList("subSwitchList", subSwitchList);
        myState.putIntegerArrayList("subUniList", subUniList);

        myState.putStringArrayList("sceneNameList", sceneNameList);
        myState.putIntegerArrayList("numChannelsInSceneList", numChannelsInSceneList);
        myState.putStringArrayList("sceneChannelNumbersList", sceneChannelNumbersList);
        myState.putStringArrayList("sceneChannelLevelsList", sceneChannelLevelsList);
        myState.putIntegerArrayList("sceneCheckList", sceneCheckList);

        myState.putStringArrayList("sceneNameList_orig", sceneNameList_orig);
        myState.putIntegerArrayList("numChannelsInSceneList_orig", numChannelsInSceneList_orig);
        myState.putStringArrayList("sceneChannelNumbersList_orig", sceneChannelNumbersList_orig);
        myState.putStringArrayList("sceneChannelLevelsList_orig", sceneChannelLevelsList_orig);
        myState.putIntegerArrayList("sceneCheckList_orig", sceneCheckList_orig);


        // Scene widget texts are saved for all 100 rows, including unsaved name edits.
        myState.putInt("scenes_btn_List.size", scenes_btn_List.size());

        if(scenes_btn_List.size()>0)
        {
            String scenes_btn_List_str[] = new String[scenes_btn_List.size()];
            String scenes_et_List_str[] = new String[scenes_et_List.size()];
            for (i = 0; i < scenes_btn_List.size(); i++)
            {
                scenes_btn_List_str[i] = scenes_btn_List.get(i).getText().toString();
                scenes_et_List_str[i] = scenes_et_List.get(i).getText().toString();
            }

            myState.putStringArray("scenes_btn_List_text", scenes_btn_List_str);
            myState.putStringArray("scenes_et_List_text", scenes_et_List_str);
        }
        super.onSaveInstanceState(myState);
    }

    /**
     * Updates the orientation-dependent labels on the existing views instead of laying them out
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {

        super.onConfigurationChanged(newConfig);
        setSettingsTabLabelRows();
        setScenesButtonText();
        setPlayCheckedBtn();
        setPauseResumeBtnTxt();
        setScenesTabLabelRows();
    }

    /**
     * Turns the current rotation into a fixed orientation for setRequestedOrientation; a device
     * whose natural orientation is portrait, at ROTATION_90 with width > height, gives
     * SCREEN_ORIENTATION_LANDSCAPE.
     */
    private int getScreenOrientation()
    {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width
                || (rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270) && width > height)
        {
            switch (rotation)
            {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    Log.e("getScreenOrientation", "Unknown screen orientation. Defaulting to " + "portrait.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else
        {
            switch (rotation)
            {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation =
                            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                default:
                    Log.e("getScreenOrientation", "Unknown screen orientation. Defaulting to " + "landscape.");
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    /**
     * Zero at Exit runs before the settings are written, so the zeroed sliders are saved; Off at
     * Exit runs after, so the lights go dark while the saved levels come back next start. onPause
     * passes false and changes no lights.
     */
    public void saveAppData(boolean lampsAreOff)
    {
        if(lampsAreOff)
        {
            if (zeroWhenExiting_cb.isChecked())
            {
                // zero out all channel seekbars
                for (int i = 0; i < number_of_channels; i++)
                {
                    // Each slider change also updates buffer_dmx and levels_before_blank through
                    // the slider listener.
                    mSeekBar_List.get(i).setProgress(0);
                }
                send_UDP_packet(true);
            }
        }

        writeToInternalStorage();
        writeScenesToInternalStorage();

        if (lampsAreOff)
        {
            if (offWhenExiting_cb.isChecked())
            {
                send_UDP_packet(true);
            }
        }
    }

    @Override
    protected void onPause()
    {
        // Settings and scenes are written on every pause; startUp is then cleared so later resumes
        // refresh the network label.
        super.onPause();
        saveAppData(false);
        startUp = false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (!startUp)
        {
            getNetworkIpAddr();
            upDateNetworkName();
        }

    }

    public Boolean CheckIpAddr(Boolean popup)
    {

        Boolean connected = false;

        // Message shown when not connected
        String msgStr = String.format("You are not connected to a Wi-Fi network. Use your phone's/tablet's wireless settings to connect.");

        String current_ip_address = getNetworkIpAddr();
        if (current_ip_address.equals("0.0.0.0") || current_ip_address == null)
        {
            connected = false;
            // the user is always told when there is no Wi-Fi connection
            popup = true;
        } else
        {
            connected = true;
            msgStr = String.format("You are connected to %s", network_name);
        }

        if (popup)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Wi-Fi network info");
            builder.setMessage(msgStr).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                public void onClick(final DialogInterface dialog, final int id)
                {
                    dialog.cancel();
                }
            });
            final AlertDialog alert = builder.create();

            alert.show();
        }
        return connected;
    }
	
	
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
			// The int holds the first octet in its low byte: 0x1401A8C0 gives 192.168.1.20.
			ipaddr = String.format("%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
			network_name = "<unknown ssid>";
			// network_name becomes the SSID of the configured network whose id matches the current
			// one, or stays the placeholder.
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
		// The label exists only once layoutSettingsTab has run.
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
			// The node whose IP equals dmx_ip_address moves to position 0 in all four lists, so it
			// is the first item of the picker.
			String nodeInfo = dmxNodeList.get(i);
			int netSwitch = netSwitchList.get(i);
			int subSwitch = subSwitchList.get(i);
			int subUni = subUniList.get(i);
			String[] parts = nodeInfo.split("\n");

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
			parts[0] = parts[0].trim();
			parts[1] = parts[1].trim();
			if (parts[0].equals("") && parts[1].equals("")) parts[0] = "unknown";
			
			Integer uni = loNibble(subUniList.get(i));
			Integer sub = hiNibble(subUniList.get(i));

			// Item text starts with the IP and a space; the selection listener relies on that to
			// extract the IP.
			strArray.add(parts[3] + " " + parts[0].trim()
					+ "; Subnet " + sub + "; Universe " + uni.toString());
		}
		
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
		// Labels are parsed as a number followed by " s" in applySceneToLights, and positions are
		// stored in the settings file, so changing or reordering entries changes what saved
		// selections mean.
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
					// getView sets the text of the closed picker to the app font size.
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
		// Input is capped at 1600 px: 800 px gives about 29.5, times 0.95 about 28 px, and 1600 px
		// gives 50 times 0.95 = 47.5 px; anything under 10 becomes 10.
		double fontSizePxl0;

		if (screenWidth > 1600) screenWidth = 1600;
		fontSizePxl0 = -1.160714E-5f*screenWidth*screenWidth + 5.353571E-2f*screenWidth - 5.942857E0f;
		fontSizePxl0 = fontSizePxl0*.95;
		fontSizePxl = (float) fontSizePxl0;
		if (fontSizePxl < 10) fontSizePxl = 10;
	}



	
	// Integer manipulation methods -------------------------------

	/**
	 * @return high byte
	 */
	static int hiByte(int x) {
		// For 0x2100 this gives 0x21.
		return (x >> 8) & 0x00ff;
	}

	/**
	 * @return high nibble
	 */
	static int hiNibble(int x) {
		// For 0x23 this gives 2.
		return (x >> 4) & 0xf;
	}

	/**
	 * @return low byte
	 */
	static int loByte(int x) {
		// For 0x2100 this gives 0x00.
		return x & 0xff;
	}

	/**
	 * @return low nibble
	 */
	static int loNibble(int x) {
		// For 0x23 this gives 3.
		return x & 0xf;
	}
	
	public void fillUniverseSpinner() {
	}
}
