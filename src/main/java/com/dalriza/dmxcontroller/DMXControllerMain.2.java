package com.dalriza.dmxcontroller;

import android.app.TabActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.ArrayList;

public class DMXControllerMain extends TabActivity {



    private TabHost tabHost;
    private float fontSizePxl;
    private TextView[] tab_text;
    static final String[] tabNames ={"Channels", "Scenes", "Settings", "About"};
    private SeekBar masterFader;
    private int masterDimmingLevel = 100;
    private int index_of_scene_to_dim = -1;
    private Boolean channels_blanked;
    private Boolean eulaAccepted;
    private int exitTabIndex;
    private CheckBox liveSliders_cb;
    private CheckBox offWhenExiting_cb;
    private CheckBox zeroWhenExiting_cb;
    private CheckBox broadcast_cb;
    private CheckBox keepAwake_cb;
    private CheckBox pollAtStartUp_cb;
    private ArrayList<SeekBar> mSeekBar_List;

    private EditText subnet_et;
    private EditText universe_et;
    private EditText numChannels_et;


    private ArrayList<String> dmxNodeList;
    private ArrayList<Integer> netSwitchList;
    private ArrayList<Integer> subSwitchList;
    private ArrayList<Integer> subUniList;

    private CheckBox fadeScenes_cb;
    private CheckBox loopScenes_cb;

    private Boolean managingScenes;
    private Boolean fadeScenes;
    private Boolean loopScenes;

    private int index_of_scene_to_update;

    private ArrayList<Button> scenes_btn_List;
    private ArrayList<EditText> scenes_et_List;
    private ArrayList<CheckBox> scenes_chk_List;
    private ArrayList<CheckBox> edit_scenes_chk_List;
    private ArrayList<String> sceneNameList;
    private ArrayList<Integer> numChannelsInSceneList;
    private ArrayList<String> sceneChannelNumbersList;
    private ArrayList<String> sceneChannelLevelsList;
    private ArrayList<Integer> sceneCheckList;
    private ArrayList<String> sceneNameList_orig;
    private ArrayList<Integer> numChannelsInSceneList_orig;
    private ArrayList<String> sceneChannelNumbersList_orig;
    private ArrayList<String> sceneChannelLevelsList_orig;
    private ArrayList<Integer> sceneCheckList_orig;

    private Spinner fadeTime_sp;
    private Spinner holdTime_sp;
    private int fadeTimeIndex;
    private int holdTimeIndex;

    int netSwitch;
    int subUni;

    private int[] levels_before_blank;

    private Integer[] channelNumbers;

    private String network_name;
    private String network_ip_address;

    private String dmx_ip_address;
    private int dmx_port_to_use;

    private EditText[] ip_et;

    private DatagramSocket listeningSocket;

    private TabHost.OnTabChangeListener tabChangeListener;


    private int[] buffer_dmx;


    private int number_of_channels;

    private int DMX_Universe;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


        setContentView(R.layout.main);

        int shortdim = getShortDim();

        defineFontSize(shortdim);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // tab_text and tabNames must both hold at least four entries, one per tab added below.
        for (int i = 0; i < 4; i++) {
            tab_text[i] = new TextView(this);
            tab_text[i].setText(tabNames[i]);
            tab_text[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
            tab_text[i].setTextColor(Color.BLACK);
        }
        tabHost = getTabHost();

        tabHost.setBackgroundColor(Color.BLACK);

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

        // Tabs are a tenth of the shorter screen side, e.g. 480 px gives 48 px tabs.
        int tab_height = shortdim / 10;

        // tab_text is indexed by the widget's child count, so there must be no more tabs than
        // tab_text entries. Only the last tab gets no right margin, so the 1-pixel gap appears
        // between tabs and not after the last one.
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


        // A null bundle means a fresh start, so settings come from internal storage. Otherwise
        // everything is restored from the state saved before the activity was recreated.
        if (savedInstanceState == null) {

            getNetworkIpAddr();

            readFromInternalStorage(true);

            if (!eulaAccepted) Eula.show(this);

            // buffer_dmx and levels_before_blank must each hold at least number_of_channels
            // entries.
            for (int i = 0; i < number_of_channels; i++)

                buffer_dmx[i] = levels_before_blank[i];


        } else {

            // Can only get here if the EULA has already been shown and accepted.
            eulaAccepted = true;


            number_of_channels = savedInstanceState.getInt("number_of_channels_int");

            String channel_numbers = savedInstanceState.getString("channel_numbers");
            network_name = savedInstanceState.getString("network_name_str");
            // Channel numbers are saved as one space-separated string. A leading space makes an
            // empty first token, so "1 2 3" with a leading space splits into four parts, fails the
            // length check for three channels, and falls back to 1..n numbering.
            String sString[] = channel_numbers.split("[ ]+");
            // If the saved count differs from number_of_channels, every channel is renumbered 1..n
            // rather than partly restored.
            if (sString.length == number_of_channels)
                for (int i = 0; i < number_of_channels; i++) {
                    Integer num = -1;
                    try {
                        num = Integer.parseInt(sString[i]);
                    } catch (NumberFormatException nfe) {
                        System.out.println("Could not parse " + nfe);
                    }
                    // A token that fails to parse stays -1, and any number outside DMX channels
                    // 1..512 is replaced by its position, so a bad entry at index 4 becomes
                    // channel 5.
                    if (num < 1 || num > 512) {
                        num = i + 1;
                    }
                    channelNumbers[i] = num;
                }
            else
                for (int i = 0; i < number_of_channels; i++)
                    channelNumbers[i] = i + 1;

        }

        // The tabs must be laid out before the state below is applied, because the restore code
        // writes into the seek bars, check boxes, fields and spinners they hold.
        layoutChannelsTab();

        layoutScenesTab();

        layoutSettingsTab();

        layoutAboutTab();


        if (savedInstanceState == null) {

            updateSliders();

            updateGui();

            masterFader.setProgress(100);

            readScenesFromInternalStorage();


            // A stored tab index outside 0..3 is ignored and the Channels tab stays current.
            if (exitTabIndex > -1 && exitTabIndex < 4) {
                tabHost.setCurrentTab(exitTabIndex);
            }


        } else {
            // The dimming level and the fader position are saved separately and restored
            // separately.
            masterDimmingLevel = savedInstanceState.getInt("masterDimmingLevel");
            masterFader.setProgress(savedInstanceState.getInt("masterFaderProgress"));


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
                    // Levels are clamped to the DMX range 0..255, and an unparsable token, left at
                    // -1, becomes 0.
                    if (num < 0) num = 0;
                    else if (num > 255) num = 255;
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

            channels_blanked = savedInstanceState.getBoolean("channels_blanked");

            offWhenExiting_cb.setChecked(savedInstanceState.getBoolean("off_at_exit"));
            zeroWhenExiting_cb.setChecked(savedInstanceState.getBoolean("zero_at_exit"));
            liveSliders_cb.setChecked(savedInstanceState.getBoolean("live_sliders"));
            pollAtStartUp_cb.setChecked(savedInstanceState.getBoolean("poll_At_Start_Up"));

            keepAwake_cb.setChecked(savedInstanceState.getBoolean("keepAwake_cb"));
            broadcast_cb.setChecked(savedInstanceState.getBoolean("broadcast_cb"));

            fadeScenes = savedInstanceState.getBoolean("fadeScenes");
            loopScenes = savedInstanceState.getBoolean("loopScenes");



            fadeScenes_cb.setChecked(savedInstanceState.getBoolean("fade_Scenes_cb"));
            loopScenes_cb.setChecked(savedInstanceState.getBoolean("loopScenes_cb"));


            // The saved address must hold at least four space-separated parts. A part of "xxx"
            // leaves that octet's field as it is.
            String ip_str[] = savedInstanceState.getString("ip_address_str").split(" ");


            for (int i = 0; i < 4; i++) {

                if (!ip_str[i].equals("xxx")) ip_et[i].setText(ip_str[i]);
            }


            dmx_ip_address = "";

            for (int i = 0; i < 4; i++) {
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


            managingScenes = savedInstanceState.getBoolean("managingScenes");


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



            // scenes_btn_List, scenes_et_List and scenes_chk_List must already hold at least this
            // many entries.
            int scenes_btn_ListSize = savedInstanceState.getInt("scenes_btn_List.size");


            if (scenes_btn_ListSize > 0) {

                String[] scenes_btn_List_text = new String[scenes_btn_ListSize];

                scenes_btn_List_text = savedInstanceState.getStringArray("scenes_btn_List_text");

                String[] scenes_et_List_text = new String[scenes_btn_ListSize];

                scenes_et_List_text = savedInstanceState.getStringArray("scenes_et_List_text");

                for (int i = 0; i < scenes_btn_ListSize; i++) {

                    scenes_btn_List.get(i).setText(scenes_btn_List_text[i]);

                    scenes_et_List.get(i).setText(scenes_et_List_text[i]);

                    // Scenes beyond the end of sceneCheckList keep their checkbox state unchanged.
                    if (i >= sceneCheckList.size()) continue;

                    if (sceneCheckList.get(i) == 1) scenes_chk_List.get(i).setChecked(true);
                    else scenes_chk_List.get(i).setChecked(false);

                }

            }

            setPlayScenesEnable();

            // The scene list is rebuilt only when not in manage mode, so an edit in progress is
            // not overwritten.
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
                // If the field does not parse, DMX_Universe keeps its previous value.
                DMX_Universe = Integer.parseInt(universe_et.getText().toString());
            } catch (NumberFormatException nfe) {
                System.out.println("Could not parse " + nfe);
            }
            fillNodeListSpinner();
            // Spinner selections are restored only after the node list has been filled.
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


        // Channel numbers are checked only on a fresh start. The restore path has already replaced
        // out-of-range numbers.
        if (savedInstanceState == null) checkChannelNumbers(true);



        // UDP socket implementation
        if (listeningSocket != null) {
            Log.d("socket : ", "closing");
            listeningSocket.close();
        }
        try {



            // The socket is created unbound so that address reuse can be switched on before bind,
            // which has to happen first to take effect. This lets a recreated activity bind port
            // 6454 again while an earlier socket on that port may still linger.
            listeningSocket = new DatagramSocket(null);

            listeningSocket.setReuseAddress(true);

            // Art-Net port
            listeningSocket.bind(new InetSocketAddress(6454));



            Log.d("socket : ", "open");
        } catch (SocketException e) {
            Log.d("socket : ", "can't open");
            e.printStackTrace();
        }

        // The poll reply is sent even when binding failed.
        send_artnet_poll_reply_packet(false);
        Log.d("Listening : ", "starting");
        startListeningSocketThread();

        // Polling runs only on a fresh start, and only when the address checks out and polling at
        // start-up is enabled.
        if (savedInstanceState == null)
            if (CheckIpAddr(true) && pollAtStartUp_cb.isChecked()) onPoll((short) 0);



    }


}
