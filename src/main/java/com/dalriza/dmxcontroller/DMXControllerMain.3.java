package com.dalriza.dmxcontroller;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import java.net.DatagramSocket;
import java.util.ArrayList;

/**
 * This is the tabbed main screen. It holds the channel, scene and node state for all tabs, and the
 * scene lists are kept parallel by index.
 */
public class DMXControllerMain extends TabActivity
{
   // context needed for creating pop up dialog
   final Context context = this;

   // GUI variables
   private CheckBox liveSliders_cb;
   private EditText subnet_et;
   private EditText universe_et;
   private Button btnBlank;
   private Button btnUpdate;
   private Button btnResetChannelNumbers;
   private Button btnSaveSceneMain;
   private Button btnUpdateSceneMain;
   private Button btnZeroAll;
   private Button btnSetNumChannels;
   private Button btnExit;
   private Button btnScenesExit;
   private Button btnManageScenes;
   private Button btnDeleteScenes;
   private Button btnPlayCheckedScenes;
   private Button btnMoveUpScene;
   private Button btnMoveDownScene;
   private Button btnDoneManagingSave;
   private Button btnDoneManagingQuit;
   private Button btnPauseResumeScenes;
   private Button btnPollNodes;
   private CheckBox broadcast_cb;
   private TextView email_tv;
   private CheckBox keepAwake_cb;
   private CheckBox fadeScenes_cb;
   private CheckBox loopScenes_cb;
   private MySpinner nodeList_sp;

   // GUI globals
   private int defaultColor;
   private int masterDimmingLevel = 100;

   // array to hold slider objects
   private ArrayList<SeekBar> mSeekBar_List;
   // array to hold the channel number objects
   private ArrayList<EditText> channel_et_List;
   // array to hold the level number  objects
   private ArrayList<EditText> level_et_List;

   
   // DMX node list
   private ArrayList<String> dmxNodeList;

   // arrays of DMX node network and sub-network switch values
   private ArrayList<Integer> netSwitchList;
   private ArrayList<Integer> subSwitchList;
   // array of DMX node sub-net and universe values
   private ArrayList<Integer> subUniList;

   // used to show the selected node parameters
   int netSwitch, subSwitch, subUni, subnet;

   private Boolean liveSliders;
   private Boolean broadcast;
   
   /**
    * These flags are boxed Booleans. Each one must be assigned before its first read, because an
    * if on a null Boolean throws NullPointerException. populatingNodeSpinner is read on every
    * spinner selection.
    */
   private Boolean populatingNodeSpinner;

   // index of the tab the app was exited from
   private int exitTabIndex;

   // flag to indicate scene fader active
   private Boolean managingScenes;
   private Boolean fadeScenes;
   private Boolean loopScenes;
   private Boolean abortFadeThread;
   private Boolean pausedScenesThread;

   // store the index of the scene to update to and return after update is complete
   private int index_of_scene_to_update;

   // list to store scene name edit text objects 
   private ArrayList<EditText> scenes_et_List;

   // persistent global for scene names
   private ArrayList<String> sceneNameList;

   // persistent global for populated number of channels summed for found scenes
   private ArrayList<Integer> numChannelsInSceneList;

   // persistent global for populated scene channel numbers found
   private ArrayList<String> sceneChannelNumbersList;

   // persistent global for populated scene channel levels found
   private ArrayList<String> sceneChannelLevelsList;

   // snapshot of original scene data for comparison
   private ArrayList<String> sceneNameList_orig;
   private ArrayList<Integer> numChannelsInSceneList_orig;
   private ArrayList<String> sceneChannelNumbersList_orig;
   private ArrayList<String> sceneChannelLevelsList_orig;

   //persistent global for populated number of channels found
   private int number_of_channels;
   
   // persistent global for populated network IP address
   private String network_ip_address;
   
   // array globals to store backup channel level values and channel numbers
   private int[] levels_before_blank;
   /**
    * These are boxed Integers so toString() can be called on them directly when filling the
    * channel fields.
    */
   private Integer[] channelNumbers;

   // arrays to hold edit text views for network address elements
   private EditText[] ip_et;
   
   // persistent global for DMX Universe found
   private int DMX_Universe;

   // Button text strings
   String PLAY_BTN_TXT_ENABLED;
   String PAUSE_BTN_TXT;   
   
   private DatagramSocket listeningSocket;
   
   /*
    Registers the click listeners for the controls of the given tab
    */
   private void registerButtonListeners(int whichTab)
   {
      // Only tabs 0 to 3 get listeners; any other index registers nothing. Each tab's controls are
      // wired only by the call for that tab, and calling it again for the same tab replaces the
      // earlier listeners.
      if (whichTab == 0)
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
               setSceneButtonVisibility();
            }
         });
         btnUpdateSceneMain.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               btnUpdateSceneMain.playSoundEffect(android.view.SoundEffectConstants.CLICK);

               replaceScene();
            }
         });
         btnExit.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               // This signals a running scene fade to stop before the activity finishes.
               abortFadeThread = true;

               // The exit tab is recorded before saveAppData runs, so it is current at save time.
               exitTabIndex = 0;
               btnExit.playSoundEffect(android.view.SoundEffectConstants.CLICK);
               saveAppData(true);
               if (listeningSocket != null)
                  Log.d("socket : ", "closing");
               finish();
            }
         });

      } else if (whichTab == 1)
      {
         btnScenesExit.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               abortFadeThread = true;

               exitTabIndex = 1;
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
               managingScenes = true;
               // -1 means no scene is pending an update.
               index_of_scene_to_update = -1;

               // The snapshot taken here is what the "Done/Quit" handler compares against to
               // decide whether anything changed.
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
               // 0 moves the checked scene up.
               moveScene(0);
            }
         });
         btnMoveDownScene.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               btnMoveDownScene.playSoundEffect(android.view.SoundEffectConstants.CLICK);
               uncheckAllEditScenes();
               // 1 moves the checked scene down.
               moveScene(1);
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
               // Names are read from the edit texts, not from sceneNameList, so scenes_et_List
               // must have at least one entry per scene. Whitespace-only names count as empty
               // because of trim(). With no scenes at all there is no error.
               for (int j = 0; j < sceneNameList.size(); j++)
               {
                  if (scenes_et_List.get(j).getText().toString().trim().length() == 0)
                  {
                     name_error = true;
                     break;
                  }
               }//for each scene
               // Management mode is left only when every name is non-empty; otherwise the dialog
               // shows and the user stays in management.
               if (!name_error)       // exit management if no name errors
               {
                  managingScenes = false;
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

               // A different scene count counts as a change on its own. The loop runs only when
               // both lists are the same size, so indexing either list by j stays in range.
               if (numChannelsInSceneList_orig.size() != numChannelsInSceneList.size())
                  changes_found = true;
               else
               {
                  // Names are compared untrimmed, so adding or removing spaces counts as a change.
                  // The counts are compared with equals() because == on Integer compares
                  // references, not values.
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
               // When nothing changed, the edits are discarded without asking.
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

               // The flag mirrors the checkbox, then the fade-time controls and master fader are
               // refreshed to match.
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

               loopScenes = loopScenes_cb.isChecked();
            }
         });
         btnPlayCheckedScenes.setOnClickListener(new View.OnClickListener()
         {

            @Override
            public void onClick(View view)
            {
               // The dimming level goes back to 100 on every press of this button, both when
               // starting and when stopping.
               masterDimmingLevel=100;
               btnPlayCheckedScenes.playSoundEffect(android.view.SoundEffectConstants.CLICK);

               // The abort flag is cleared on every press, so a new playback always starts with it
               // false. The stop branch sets it back to true.
               abortFadeThread = false;
               // The play button's label doubles as the play/stop state. Newlines are replaced by
               // spaces on both sides, so the match does not depend on how the label is wrapped.
               if (btnPlayCheckedScenes.getText().toString().replaceAll("\n", " ").equals(PLAY_BTN_TXT_ENABLED.replaceAll("\n", " ")))
               {

                  // Orientation is locked for the duration of playback, because a rotation would
                  // recreate the activity mid-fade. It is unlocked again only in the stop branch.
                  setRequestedOrientation(getScreenOrientation());

                  if (keepAwake_cb.isChecked())
                  {
                     // The screen is kept on only if the checkbox is ticked, but stopping always
                     // clears it.
                     btnPlayCheckedScenes.setKeepScreenOn(true);
                  }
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

               // As with play, the label is the pause state. Pausing offers to blank the channels;
               // resuming does not.
               if (btnPauseResumeScenes.getText().toString().replaceAll("\n", " ").equals(PAUSE_BTN_TXT.replaceAll("\n", " ")))
               {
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

      } else if (whichTab == 2)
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
               // This mirrors the checkbox; enableUpdateBtn then reflects the new mode.
               liveSliders = liveSliders_cb.isChecked();

               enableUpdateBtn();

            }
         });

         broadcast_cb.setOnClickListener(new View.OnClickListener()
         {
            @Override
            public void onClick(View view)
            {
               // The broadcast flag simply mirrors the checkbox.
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
                     // Channels are renumbered 1 to number_of_channels, e.g. index 0 becomes 1 and
                     // index 4 becomes 5. channelNumbers and channel_et_List must hold at least
                     // number_of_channels entries.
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

               onPoll((short)0);
            }
         });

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
               int idx = nodeList_sp.getSelectedItemPosition();
               // The three switch lists are indexed by spinner position, so they must stay
               // parallel with the spinner's items.
               netSwitch = netSwitchList.get(idx);
               subSwitch = subSwitchList.get(idx);
               // get and show an LSD as DMX Universe selection
               subUni = subUniList.get(idx);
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
               // The IP is the text before the first space, e.g. "a.b.c.d name" gives "a.b.c.d".
               // With no space, ip stays empty, the split yields one part, and no fields are
               // updated.
               for (int n = 0; n < selected_node.length(); n++)
               {
                  if (selected_node.charAt(n) == ' ')
                  {
                     ip = selected_node.substring(0, n);
                     break;
                  }
               }// for each character     
               // split() takes a regex, so the dot is escaped to split on literal dots.
               String IPpart[] = ip.split("\\.");

               // get Wi-Fi network IP address
               String misc_ip_address = network_ip_address;

               // break it apart for comparison
               String netIPpart[] = misc_ip_address.split("\\.");

               Boolean network_ok = false;
               if (IPpart.length == 4)
               {
                  network_ok = true;
                  for (int m = 0; m < 4; m++)
                  {
                     ip_et[m].setText(IPpart[m].trim());
                     // Only the first three octets are compared with the Wi-Fi address. They are
                     // compared as text, before trimming.
                     if (m < 3)
                     {
                        if (!IPpart[m].equals(netIPpart[m]))
                        {
                           network_ok = false;
                        }//if network mismatch
                     }//if m<3
                  }//for each octet

                  // This runs only after all four octet fields have been filled.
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
      } else if (whichTab == 3)
      {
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
      // The message/rfc822 type limits the chooser to apps that handle e-mail. If there is no such
      // app, startActivity throws ActivityNotFoundException, which is caught to show a toast.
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

      // Levels are clamped to the 0..255 DMX range before they reach the slider, e.g. 300 becomes
      // 255 and -5 becomes 0. levels_before_blank must have at least number_of_channels entries.
      for (int k = 0; k < number_of_channels; k++)
      {
         Integer temp_level = levels_before_blank[k];
         if (temp_level < 0)
         {
            temp_level = 0;
         } else if (temp_level > 255)
         {
            temp_level = 255;
         }
         mSeekBar_List.get(k).setProgress(temp_level);
      }//for

   }//updateSliders()

   /*
    The following method code sets all channel levels and sliders to zero and sends them
    */
   private void zeroAllChannels()
   {
      // Each channel's text, background colour and slider are reset. The packet is sent once after
      // the loop, not per channel.
      Integer val = 0;
      for (int k = 0; k < number_of_channels; k++)
      {

         // set text and data
         level_et_List.get(k).setText("0");
         level_et_List.get(k).setBackgroundColor(defaultColor);

         // set slider value
         mSeekBar_List.get(k).setProgress(val);
      }//for
      send_UDP_packet(true);
   }//zeroAllChannels()

   /*
    The following method code asks the user whether the channels should be blanked
    */
   private void askAboutBlanking()
   {
      // "Yes" zeroes the channels and sends the zeros; "No" leaves the current levels as they are.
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

}//DMXControllerMain
