package com.dalriza.dmxcontroller;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import java.net.DatagramSocket;
import java.util.ArrayList;

/*
 * Main tab activity of the DMX controller. Holds the channel, scene and network
 * state and handles the Art-Net packets received from the network.
 */
public class DMXControllerMain extends TabActivity {
	
	
	final static int TRUE = 1;
    final static int FALSE = 0;
	final static String VERSION_STR = "1.79";
	final static int NUM_IP_FIELDS = 4;
	final static int NUM_TABS = 4;
	final static int CHANNELS_TAB = 0;
	final static int SCENES_TAB = 1;
	final static int SETTINGS_TAB = 2;
	final static int ABOUT_TAB = 3;
	final static int MAX_NUM_SCENES = 100;
	final static int NEW_SCENE = -1;
	final static int SAVE_SCENE = 0;
	final static int REPLACE_SCENE = 1;
	final static int sizeOfByteArray = 300;
	final static short UPDATE_IP_ID = 1;
	final static short READING_SOCKET_ID = 0;
	final static int MOVE_UP = 0;
	final static int MOVE_DOWN = 1;
	final static int MAX_NUM_CHANNELS = 512;
	final static int CHANNEL_MAX = 255;
	final static int SCENES_WIDTH = 700;
	final static int SETTINGS_WIDTH = 700;
	final static int SHORT_NAME_LIST_ID = 0;
	final static int LONG_NAME_LIST_ID = 1;
	final static int STATUS_LIST_ID = 2;
	final static int IP_LIST_ID = 3;
	final static int PORT_LIST_ID = 4;
	final static String ArtNetStr = "Art-Net";
	final static int ART_NET_HEADER_SIZE = 17;
	final static char [] ArtNetHeader = {'A','r','t','-','N','e','t'};
	final static short ArtNetPoll = 0x2000;
	final static short ArtNetPollReply = 0x2100;
	final static int ArtTodRequest = 0x8000;
	final static int ArtTodData = 0x8100;
	final static short ArtNetDmxOuputBytes = 0x5000;
	final static int ArtNetProtocolVersion = 14;
	
	// Art-Net station styles
	final static short StNode = 0;
	final static short StController = 1;
	final static short StVisual = 6;
	
	// Field lengths in an ArtPollReply packet
	final static short dmxShortName = 18;
	final static short dmxLongName = 64;
	final static short dmxNodeReport = 64;
	
	final static String INI_FILENAME = "DMXController.txt";
	final static String SCENES_FILENAME = "scenes.txt";
	
	
	final static String [] tabNames = { "Channels",	"Scenes", "Settings", "About" };
	
	Thread background;
	
	final Context context = this;
	
	public ProgressDialog dialog;
	
    private EditText[] ip_et = new EditText[NUM_IP_FIELDS];
    private TextView ip_tv;
    private TextView hold_tv;
    
    private TextView checkBoxSpacer0;
    private TextView checkBoxSpacer1;
    private TextView checkBoxSpacer2;
    private TextView settingVerticalSpacer0;
    private TextView settingVerticalSpacer1;
    private TextView email_tv;
    private CheckBox broadcast_cb;
    private CheckBox zeroWhenExiting_cb;
    private CheckBox offWhenExiting_cb;
    private CheckBox liveSliders_cb;
    private CheckBox pollAtStartUp_cb;
    private CheckBox keepAwake_cb;
    private CheckBox loopScenes_cb;
    private CheckBox fadeScenes_cb;
    private Spinner     fadeTime_sp;
    private Spinner     holdTime_sp;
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
    
    private Boolean updateNodeSpinner;
    private Boolean channels_blanked = false;
    private Boolean zeroWhenExiting = false;
    private Boolean offWhenExiting = false;
    private Boolean liveSliders = false;
    private Boolean startUp = true;
    private Boolean broadcast = false;
    private Boolean longPlayScenes = false;
    private Boolean populatingNodeSpinner = false;
    private Boolean eulaAccepted = false;
    private Boolean waitingForHandler = false;
    private Boolean pollAtStartup = false;
    private Boolean keepAwake = false;
        
    String PLAY_BTN_TXT_DISABLED;
    String PLAY_BTN_TXT_ENABLED;
    String MANAGE_SCENES_BTN_TXT;
    String SCENES_EXIT_BTN_TXT;
    String MOVE_UP_BTN_TXT;
    String MOVE_DOWN_BTN_TXT;
    String PAUSE_BTN_TXT;
    String RESUME_BTN_TXT;
    
    private int  DMX_Universe;
    private int dmxDeviceIPAddressStartIndex = 0;
    private int exitTabIndex = 0;
	private int dmxNameStartIndex = 0;
	private int dmxStyleStartIndex = 0;
	private String network_ip_address;	
	private int masterDimmingLevel = 100;
    private ProgressBar progressBar;
   
    private float fontSizePxl;
    private int defaultColor;
    private int fadeTimeIndex;
    private int holdTimeIndex;
    private int number_of_channels;
    
    private EditText subnet_et;
    private EditText universe_et;
    private EditText numChannels_et;
    
    private String network_name;
	private TextView network_name_tv = null;
	private String dmx_ip_address;
	private int dmx_port_to_use;
		
	private ArrayList<SeekBar> mSeekBar_List = new ArrayList<SeekBar>();
	private ArrayList<EditText> channel_et_List = new ArrayList<EditText>();
	private ArrayList<EditText> level_et_List = new ArrayList<EditText>();
	private ArrayList<String> dmxDevicesList = new ArrayList<String>();
	private ArrayList<String> dmxControllerList = new ArrayList<String>();
	private ArrayList<String> dmxNodeList = new ArrayList<String>();
	private ArrayList<Integer> netSwitchList = new ArrayList<Integer>(); 
	private ArrayList<Integer> subSwitchList = new ArrayList<Integer>();
	private ArrayList<Integer> subUniList =new ArrayList<Integer>();
	private Boolean managingScenes = false;
	private Boolean fadeScenes = false;
	private Boolean loopScenes = false;
	private Boolean abortFadeThread = false;
	private Boolean loopedAtLeastOnce = false;	
	private Boolean pausedScenesThread = false;
	/**
	 * -1 means no scene is selected.
	 */
	private int index_of_scene_to_update = -1;
	private int index_of_scene_to_dim = -1;
	private int g_scenePlayIndex;
	private int g_numCheckedScenes;
	
	private ArrayList<Button> scenes_btn_List = new ArrayList<Button>();
	private ArrayList<EditText> scenes_et_List = new ArrayList<EditText>();
	private ArrayList<CheckBox> scenes_chk_List = new ArrayList<CheckBox>();
	private ArrayList<CheckBox> edit_scenes_chk_List = new ArrayList<CheckBox>();
	private ArrayList<String> sceneNameList = new ArrayList<String>();
	
	private ArrayList<Integer> numChannelsInSceneList = new ArrayList<Integer>();
	private ArrayList<String> sceneChannelNumbersList = new ArrayList<String>();
	private ArrayList<String> sceneChannelLevelsList = new ArrayList<String>();
	private ArrayList<Integer> sceneCheckList = new ArrayList<Integer>();
	
	private ArrayList<String> sceneNameList_orig = new ArrayList<String>();
	private ArrayList<Integer> numChannelsInSceneList_orig = new ArrayList<Integer>();
	private ArrayList<String> sceneChannelNumbersList_orig = new ArrayList<String>();
	private ArrayList<String> sceneChannelLevelsList_orig = new ArrayList<String>();
	private ArrayList<Integer> sceneCheckList_orig = new ArrayList<Integer>();
	
	int[] scene_checked = new int [MAX_NUM_SCENES];
	int[] scene_numCh = new int [MAX_NUM_SCENES];
	int[] scene_index = new int [MAX_NUM_SCENES];
    /**
     * Each of these tables holds 100 x 512 = 51,200 ints, about 200 KB.
     */
    int[][] startingDMX = new int [MAX_NUM_SCENES][MAX_NUM_CHANNELS];
    int[][] endingDMX = new int[MAX_NUM_SCENES][MAX_NUM_CHANNELS];
	
    static final short POLL_NODES = 0;
    static final short POLL_DEVICES = 1;
    private MySpinner   nodeList_sp;
    int netSwitch = 0;
    int subSwitch = 0;
    int subUni = 0;
    int subnet = 0;
                    
    private int[] levels_before_blank = new int[MAX_NUM_CHANNELS];
    private Integer[] channelNumbers = new Integer[MAX_NUM_CHANNELS];
    private int[] buffer_dmx = new int[MAX_NUM_CHANNELS];
    
    private DatagramSocket listeningSocket = null;
    /**
     * 6454 (0x1936) is the standard Art-Net UDP port.
     */
    static final short DMX_PORT = 6454;
    /**
     * 530 bytes: the 18-byte ArtDmx header followed by up to 512 channel levels.
     */
    private byte[] ArtNetDmxDataByteArray = new byte[MAX_NUM_CHANNELS+18];
    
    private TabHost tabHost;
	private TextView[] tab_text = new TextView[NUM_TABS];
	private TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener()
	{
		public void onTabChanged(String arg0)
		{
			tabHost.playSoundEffect(SoundEffectConstants.CLICK);
			// The network name is refreshed each time the Settings tab is opened.
			if(arg0.equals(tabNames[SETTINGS_TAB]))
			{	
				upDateNetworkName();
			}
		}
	};
	
	private View.OnClickListener scenesListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// The tag must be a decimal string; a non-numeric tag throws here uncaught.
			Integer sceneIndex = Integer.parseInt(v.getTag().toString());
			boolean found = false;
			// find the scene button that carries this tag
			for(int g = 0; g < MAX_NUM_SCENES; g++)
			{
				if(scenes_btn_List.get(g).getTag() == sceneIndex)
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
			// Without fading, the scene follows the master fader and becomes the one it dims. With
			// fading, it plays at full level.
			if(!fadeScenes)
			{
				masterDimmingLevel = masterFader.getProgress();
				index_of_scene_to_dim = sceneIndex;
				applyScene(sceneIndex);
			}else
			{
				masterDimmingLevel = 100;
				setPlayScenesEnable();
				applyScene(sceneIndex);
			}
		}
	};
	
	private View.OnClickListener scene_Check = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Integer sceneIndex = Integer.parseInt(v.getTag().toString());
			boolean found = false;
			// find the scene check box that carries this tag
			for(int g = 0; g < MAX_NUM_SCENES; g++)
			{
				if(scenes_chk_List.get(g).getTag() == sceneIndex)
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
	
	private View.OnClickListener edit_scene_Check = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			Integer sceneIndex = Integer.parseInt(v.getTag().toString());
			boolean found = false;
			// find the edit check box that carries this tag
			for(int g = 0; g < MAX_NUM_SCENES; g++)
			{
				if(edit_scenes_chk_List.get(g).getTag() == sceneIndex)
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
			uncheckAllEditScenes();
			edit_scenes_chk_List.get(sceneIndex).setChecked(true);
			scenes_et_List.get(sceneIndex).requestFocus();
			btnUpdateSceneMain.setEnabled(true);
			// show the scene immediately, without fading
			Boolean savedFadeScenes = fadeScenes;
			fadeScenes = false;
			applySceneToLights(NEW_SCENE, sceneIndex);
			fadeScenes = savedFadeScenes;
		}
	};
	
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    	{
    		// A user move of a channel slider cancels master dimming, so the level set is sent as
    		// is.
    		if(fromUser)
    		{
    			masterDimmingLevel = 100;
    		}
    		for(int g = 0; g < number_of_channels; g++)
    		{
    			if(seekBar != mSeekBar_List.get(g))
    			{
    				continue;
    			}
    			try
    			{
    				Integer channel = Integer.parseInt(channel_et_List.get(g).getText().toString());
    				// Channel numbers 1..512 map to buffer_dmx[0..511]. An out-of-range number
    				// leaves the buffer unchanged.
    				if(channel > 0 && channel <= MAX_NUM_CHANNELS)
    				{
    					Integer level = mSeekBar_List.get(g).getProgress();
    					// levels_before_blank is indexed by slider row, while buffer_dmx is
    					// indexed by channel number minus one.
    					levels_before_blank[g] = level;
    					buffer_dmx[channel - 1] = mSeekBar_List.get(g).getProgress();
    					level_et_List.get(g).setText(level.toString());
    					level_et_List.get(g).setBackgroundColor(defaultColor);
    				}
    				// In live mode every slider move sends the buffer, unless the channels are
    				// blanked.
    				if(liveSliders_cb.isChecked() && !channels_blanked)
    				{
    					send_UDP_packet(false);
    				}
    			}catch(NumberFormatException e)
    			{
    				System.out.println("Could not parse " + e);
    			}
    			// Only one row holds a given slider, so the search stops at the first match.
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
    
    private SeekBar.OnSeekBarChangeListener masterFaderChangeListener = new SeekBar.OnSeekBarChangeListener()
    {
    	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    	{
    		// index_of_scene_to_dim stays -1 until a scene is played without fading, so the fader
    		// does nothing before that.
    		if(index_of_scene_to_dim >= 0 && index_of_scene_to_dim <= sceneChannelNumbersList.size())
    		{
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
    
	
     private Handler listeningHandler = new Handler()
     {
    	 public void handleMessage(Message msg2)
    	 {
    		 Bundle message = msg2.getData();
    		 // "where" selects the message kind. READING_SOCKET_ID carries a received packet under
    		 // the key ArtNetStr; UPDATE_IP_ID marks the end of polling.
    		 int which_handler_id = message.getInt("where");
    		 if(which_handler_id == READING_SOCKET_ID)
    		 {
    			 byte[] art_net_string = message.getByteArray(ArtNetStr);
    			 // The opcode sits at bytes 8 and 9, so shorter packets are dropped.
    			 // waitingForHandler is cleared on every path of this branch.
    			 if(art_net_string == null || art_net_string.length < 10)
    			 {
    				 Log.d("handle Art-Net: ", "unhandled");
    				 waitingForHandler = false;
    				 return;
    			 }
    			 // Art-Net opcodes are little-endian, with the low byte at offset 8. For example
    			 // ArtPollReply 0x2100 arrives as 0x00 then 0x21.
    			 byte ArtNetLoByte = art_net_string[8];
    			 byte ArtNetHiByte = art_net_string[9] ;
    			 byte ArtNetPollReplyHiByte = (byte)hiByte(ArtNetPollReply);
    			 byte ArtNetPollReplyLoByte = (byte)loByte(ArtNetPollReply);
    			 
    			 byte ArtTodHiByte = (byte)hiByte(ArtTodData);
    			 byte ArtTodLoByte = (byte)loByte(ArtTodData);
    			 byte ArtPollHiByte = (byte)hiByte(ArtNetPoll);
    			 byte ArtPollLoByte = (byte)loByte(ArtNetPoll);
    			 if((ArtNetLoByte == ArtPollLoByte) && (ArtNetHiByte == ArtPollHiByte))
    			 {
    				 Log.d("handle Art-Net: ", "poll");
    				 // Any ArtPoll seen on the network is answered with this station's own poll
    				 // reply.
    				 send_artnet_poll_reply_packet(true);
    			 }else if((ArtNetLoByte == ArtTodLoByte) && (ArtNetHiByte == ArtTodHiByte))
    			 {
    				 Log.d("handle Art-Net: ", "TOD data");
    			 }else if((ArtNetLoByte == ArtNetPollReplyLoByte) && (ArtNetHiByte == ArtNetPollReplyHiByte)
    					 && art_net_string.length > 193
    					 && art_net_string.length >= dmxDeviceIPAddressStartIndex + NUM_IP_FIELDS
    					 && art_net_string.length > dmxStyleStartIndex)
    			 {
    				 Log.d("handle Art-Net: ", "poll_reply");
    				 // The length checks above keep every fixed offset up to 193 readable, along
    				 // with the four address bytes and the style byte.
    				 int [] ip = new int [NUM_IP_FIELDS];
    				 int [] netSwitch = new int [NUM_IP_FIELDS];
    				 int [] subUni = new int [NUM_IP_FIELDS];
    				 int [] subSwitch = new int [NUM_IP_FIELDS];
    				 
    				 byte station_style = art_net_string[18];
    				 byte station_subStyle = art_net_string[19];
    				 
    				 byte num_ports_lo_byte = art_net_string[173];
    				 // Capped at four ports. The byte is signed, so a count above 127 reads as
    				 // negative and, like 0, adds no ports.
    				 int num_ports = Math.min((int)num_ports_lo_byte, NUM_IP_FIELDS);
    				 
    				 netSwitch[0] = (int)art_net_string[174];
    				 netSwitch[1] = (int)art_net_string[175];
    				 netSwitch[2] = (int)art_net_string[176];
    				 netSwitch[3] = (int)art_net_string[177]; 
    				
    				 subSwitch[0] = (int)art_net_string[186];
    				 subSwitch[1] = (int)art_net_string[187];
    				 subSwitch[2] = (int)art_net_string[188];
    				 subSwitch[3] = (int)art_net_string[189];
    				
    				  subUni[0] = (int)art_net_string[190];
    				  subUni[1] = (int)art_net_string[191];
    				  subUni[2] = (int)art_net_string[192];
    				  subUni[3] = (int)art_net_string[193];

    				 
    				 String dmxDeviceMACAddress = "";
    				 String dmxShortNameStr = "";
    				 String dmxLongNameStr = "";
    				 String dmxNodeReportStr = "";
    				 int k = dmxDeviceIPAddressStartIndex;
    				 for(int j=FALSE; j<NUM_IP_FIELDS; j++)
    				 {
    					 byte this_byte = art_net_string[k];
    					 if(this_byte >= 0)
    					 {
    				 		ip[j] = (int)this_byte;
    					 }else
    					 {
    						// map the signed byte to its unsigned value
    						ip[j] = (int)(255 + (this_byte + 1));
    					 }
    					 Integer tmp = ip[j];
    					 dmxDeviceMACAddress = dmxDeviceMACAddress + tmp.toString();
    					 k++;
    					 if(j != (NUM_IP_FIELDS - 1))
    					 {
    						 dmxDeviceMACAddress = dmxDeviceMACAddress + ".";
    					 }
    				 }
    				 Log.d("receiving : ", "h " + dmxDeviceMACAddress);
    				 
    				 // Reads up to and including the NUL byte; the NUL itself is appended to the
    				 // string. k ends one past the bytes read, hence the decrement below.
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
					 k--;
					 // Advances the index to the end of the 18-byte short-name field. For example
					 // "Node" plus NUL consumes 5 bytes, then 13 more are skipped. A name with no
					 // NUL within 18 bytes runs past the field and gets no padding.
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
					 k--;
					 // Same padding rule as the short name, for a 64-byte field.
					 while(k < dmxLongName)
					 {
						 dmxShortNameIndex++;
						 k++;
					 }
					 
					 // k starts at 0 here, so no decrement is needed; the field is padded to 64
					 // bytes in the same way.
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
					 
    				 // The style byte picks the list. Nodes get one entry per port, while
    				 // controllers and visualisers get one entry each. Any other style is ignored.
    				 int controller_style = (int)art_net_string[dmxStyleStartIndex];
    				 
    				 String node_information = dmxShortNameStr + "\n" + dmxLongNameStr + "\n" + dmxNodeReportStr + "\n" + dmxDeviceMACAddress ;
    				 String node_information_with_ports = dmxShortNameStr + "\n" + dmxLongNameStr + "\n" + dmxNodeReportStr + "\n" + dmxDeviceMACAddress +  "\n" + "Port " ;
    				 if(controller_style == StNode)
    				 {
    					boolean node_in_list_already = false;
    					// A node counts as known if any of its "Port n" strings is already listed;
    					// in that case none of its ports are added again.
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
    						int port_index = 0;
    						// One entry per port, numbered from 1. The three switch lists are
    						// appended in step, so index g in dmxNodeList matches index g in each
    						// of them.
    						while(port_index < num_ports)
    						{
		    					 port_index++;
	 	 						 String str = node_information_with_ports + Integer.valueOf(port_index).toString();
	 	 						 dmxNodeList.add(str);
	 	 						 // These lists take bytes 18 and 19 of the packet for every port.
	 	 						 // Only the universe value differs from port to port.
	 	 						 netSwitchList.add((int)station_style);
	 	 						 subSwitchList.add((int)station_subStyle);
	 	 						 // port_index runs from 1 to num_ports, which is at most 4, so
	 	 						 // this reads subUni[0..3].
	 	 						 subUniList.add(subUni[port_index - 1]);
    						}
						}
    					
    					Log.d("dmxNodeList 00 : ", Integer.valueOf(dmxNodeList.size()).toString());
    					
    				 }else if(controller_style == StController)
    				 {
    					 boolean node_in_list_already = false;
    					 for(int g = 0; g< dmxControllerList.size(); g++)
    					 {
    						 // Duplicates are detected on the full text, including the NUL bytes
    						 // kept from the name fields.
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
    			 waitingForHandler = false;
    		 }else if(which_handler_id == UPDATE_IP_ID)
    		 {
    			waitingForHandler = false;
    			Log.d("dmxNodeList 0 : ", Integer.valueOf(dmxNodeList.size()).toString());
    			// Polling has finished, so the collected node list is offered for choosing an
    			// address.
    			askUpdateIPAddressFromPolling();
                                
    		 }
    	 }
     };
       
	
}
