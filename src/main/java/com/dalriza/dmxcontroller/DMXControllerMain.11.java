package com.dalriza.dmxcontroller;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class DMXControllerMain extends TabActivity
{

    final Context context = this;

    private int DMX_Universe;

    private EditText universe_et;

    private String network_ip_address;

    private SeekBar masterFader;
    private int masterDimmingLevel = 100;
    private int index_of_scene_to_dim = -1;
    private int index_of_scene_to_update;
    private Button btnPlayCheckedScenes;

    private EditText subnet_et;

    int subnet;

    private CheckBox zeroWhenExiting_cb;
    private CheckBox offWhenExiting_cb;
    private CheckBox liveSliders_cb;
    private CheckBox pollAtStartUp_cb;
    private CheckBox broadcast_cb;
    private CheckBox keepAwake_cb;
    private CheckBox loopScenes_cb;
    private CheckBox fadeScenes_cb;

    private Boolean zeroWhenExiting; // cb
    private Boolean offWhenExiting; // cb
    private Boolean liveSliders;
    private Boolean pollAtStartup;
    private Boolean broadcast; // cb
    private Boolean keepAwake;
    private Boolean startUp;
    private Boolean channels_blanked;

    private Spinner fadeTime_sp;
    private Spinner holdTime_sp;
    private int fadeTimeIndex;
    private int holdTimeIndex;

    private int dmx_port_to_use;
    private String dmx_ip_address;
    private String network_name;
    private int number_of_channels;

    int subUni;
    int subSwitch;
    int netSwitch;

    private EditText ip_et[];      // ip address fields 1-4
    private EditText numChannels_et;

    private ArrayList<SeekBar> mSeekBar_List;

    private int[] buffer_dmx;                   // local copy of DMX values

    private ArrayList<String> dmxNodeList;
    private ArrayList<Integer> subUniList;
    private ArrayList<Integer> subSwitchList;
    private ArrayList<Integer> netSwitchList;

    private ArrayList<EditText> channel_et_List;
    private Integer[] channelNumbers;

    /**
     * Levels kept while channels are blanked; onSaveInstanceState saves these instead of the
     * slider positions when channels_blanked is set.
     */
    private int[] levels_before_blank;

    private Boolean managingScenes;

    private ArrayList<Integer> sceneCheckList;
    private ArrayList<Integer> sceneCheckList_orig;

    private ArrayList<String> sceneNameList_orig;
    private Boolean fadeScenes;
    private Boolean loopScenes;
    private  ArrayList<Button> scenes_btn_List;
    private ArrayList<EditText> scenes_et_List;
    private ArrayList<String> sceneNameList;
    private ArrayList<Integer> numChannelsInSceneList;
    private ArrayList<String> sceneChannelNumbersList;
    private ArrayList<String> sceneChannelLevelsList;

    private ArrayList<Integer> numChannelsInSceneList_orig;
    private ArrayList<String> sceneChannelNumbersList_orig;
    private ArrayList<String> sceneChannelLevelsList_orig;


    private void readScenesFromInternalStorage()
    {
        try
        {

            FileInputStream fis = openFileInput("scenes.txt");

            byte[] buffer = new byte[fis.available()];

            String fileContents = null;
            while(fis.read(buffer) != -1)
            {
                fileContents = new String(buffer);
            }

            // The file is one string of fields separated by '^': a version, the scene count, then
            // for each scene its name, a check mark (only when the version is above 1.445), a
            // channel count, the channel numbers string and the channel levels string. A version
            // 1.5 file with one scene holds 2 + 5 = 7 fields; a version 1.4 file holds 2 + 4 = 6.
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
            // At most 100 scenes are read; fields after them are ignored. An unparsable count
            // reads as zero scenes.
            if(totalScenes>100)
            {
                totalScenes= 100;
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
                    // Files at or below version 1.445 have no check mark field, so every scene
                    // loads unchecked (0).
                    sceneCheckList.add(0);
                }
                try
                {
                    // loc is advanced before parseInt runs, so an unparsable count still uses up
                    // its field and the fields after it stay aligned; only this list's entry is
                    // skipped.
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
            // Any other failure, including indexing past the end of the array on a short file,
            // ends the read quietly; scenes added before it stay in the lists.
            throwable.printStackTrace();
        }

        // The scene views are refreshed only when at least one name was read, so a missing file
        // leaves them as they were.
        if(sceneNameList.size()>0)
        {
            updateSceneList();
            setSceneButtonVisibility();
        }
    }

    /**
     * Only ever ticks boxes: a false setting leaves its box as it is, so the boxes must start
     * unchecked for the view to match the settings. Each Boolean must be non-null here, since
     * comparing it with true unboxes it.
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
     * Enables the fade time spinner, the play-checked button and the loop box without looking at
     * any setting.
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
        if (dmx_ip_address_array.length != 4)
        {
            // split drops trailing empty strings, so "10.0.0." gives three parts and fails here,
            // while "10..0.1" gives an empty part that the loop rejects.
            return false;
        }

        for (int i = 0; i < 4; i++)
        {
            if (dmx_ip_address_array[i].equals(""))
            {
                return false;
            }

            // A part that fails to parse keeps -1 and so is rejected below.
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

    String getBroadCastIpAddress(String broadcast_address)
    {
        String broadcast_address_array[] = broadcast_address.split("\\.");

        if (broadcast_address_array.length != 4)
        {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        String ip="";
        for (int i = 0; i < 4; i++)
        {
            if (i < 3)
            {
                ip = builder.append(broadcast_address_array[i]).toString();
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
     * channelNumbers, levels_before_blank and buffer_dmx must already hold at least 512 entries,
     * one per slot of a DMX512 universe. Channel numbers are 1-based: index 0 holds channel 1 and
     * index 511 holds channel 512.
     */
    private void setDefaults()
    {
        int index = 0;

        DMX_Universe = 0;

        // The DMX target starts out equal to the device's own network address.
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

        // 6454 is the UDP port assigned to Art-Net.
        dmx_port_to_use = 6454;

        for (index = 0; index < 512; index++)
        {
            channelNumbers[index] = index + 1;
            levels_before_blank[index] = 0;
            buffer_dmx[index] = 0;

        }
    }

    private void updateGui()
    {
        universe_et.setText(DMX_Universe+"");
        subnet_et.setText(subnet+"");
        updateIPaddressFields(true);
        numChannels_et.setText(number_of_channels+"");
    }

    /**
     * With show_progbar false, only the first three octets are copied and the fourth field stays
     * empty; with true, all four are filled. dmx_ip_address must split into at least that many
     * parts.
     */
    private void updateIPaddressFields(boolean show_progbar)
    {
        String[] network_ip_address_array = dmx_ip_address.split("\\.");

        int array_length;

        if (!show_progbar)
        {
            array_length = 3;
        } else
        {
            array_length = 4;
        }

        ip_et[3].setText("");

        for (int array_num = 0; array_num < array_length; array_num++)
        {
            ip_et[array_num].setText(network_ip_address_array[array_num]);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle myState)
    {
        String channels_str = "";
        String channel_levels_str = "";
        String value = "";
        int int_value = 0;
        int i = 0;

        // channel_et_List and mSeekBar_List must hold at least number_of_channels entries. Numbers
        // and levels are written in the same order as space-terminated lists, e.g. three channels
        // give "1 2 3 " and "255 0 128 ".
        for (i = 0; i < number_of_channels; i++)
        {
            value = channel_et_List.get(i).getText().toString();
            channels_str = channels_str.concat(value + " ");

            // While blanked, the levels kept from before the blank are saved instead of the slider
            // positions.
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
        // An empty field is saved as "xxx" so the string always has four space-separated parts,
        // e.g. "192 168 1 xxx".
        for(i=0; i<4; i++)
        {
            ip_et_value = ip_et[i].getText().toString();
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


        // The size is always stored, but the text arrays only when it is above zero, so a reader
        // must check the size first. scenes_et_List must be at least as long as scenes_btn_List.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {

        // This runs only when the activity is kept across the change rather than recreated, so the
        // label rows and button texts are refreshed here.
        super.onConfigurationChanged(newConfig);
        setSettingsTabLabelRows();
        setScenesButtonText();
        setPlayCheckedBtn();
        setPauseResumeBtnTxt();
        setScenesTabLabelRows_pt2();
    }

    /**
     * Returns the ActivityInfo orientation constant, including the reverse ones. It works out
     * whether the device's natural orientation is portrait by combining the display rotation with
     * the current width and height. Example: on a device whose natural orientation is landscape,
     * ROTATION_90 maps to reverse portrait.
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
     * lampsAreOff decides only whether packets are sent; storage is written in every case. With
     * both exit boxes checked, two packets go out: one after the sliders are zeroed and before
     * storage is written, and one after.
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
        super.onPause();
        // Pausing only saves data; no packets are sent.
        saveAppData(false);
        // Cleared so that onResume refreshes the network address and name after a pause. startUp
        // must be non-null before the first onResume, since ! unboxes it.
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
            // The dialog cannot be dismissed with Back; it closes only through OK.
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
        // The result reflects the connection whether or not the dialog was shown.
        return connected;
    }
}
