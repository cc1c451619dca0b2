package com.dalriza.dmxcontroller;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;

/**
 * Scene slots are fixed at 100: every per-scene widget list must hold at least 100 entries,
 * because the loops below index 0..99 whatever the scene count is.
 */
public class DMXControllerMain extends 	TabActivity {
	final Context context = this;
	
	// General widgets.
	private Button btnExit, btnUpdate, btnBlank, btnZeroAll;
	private Button btnSetNumChannels,
		btnPollNodes, btnResetChannelNumbers;
	private CheckBox liveSliders_cb, broadcast_cb, keepAwake_cb;
	private MySpinner nodeList_sp;
	private SeekBar masterFader;
	
	private EditText numChannels_et;
	
	private Button btnSaveSceneMain;
	private Button btnPlayCheckedScenes, btnPauseResumeScenes,
		btnScenesExit;
	private Button btnManageScenes, btnDeleteScenes, btnUpdateSceneMain;
	private Button btnMoveUpScene, btnMoveDownScene;
	private Button btnDoneManagingSave, btnDoneManagingQuit;

	private CheckBox fadeScenes_cb, loopScenes_cb;
	
	private Spinner fadeTime_sp, holdTime_sp;
	private TextView hold_tv;
	
	private ProgressBar progressBar;
	
	private ArrayList <SeekBar> mSeekBar_List;
	private ArrayList <EditText> channel_et_List;
	private ArrayList <EditText> level_et_List;
	
	// Scene stuff.
	private ArrayList <Button> scenes_btn_List;
	private ArrayList <EditText> scenes_et_List;
	private ArrayList <CheckBox> scenes_chk_List;
	private ArrayList <CheckBox> edit_scenes_chk_List;
	// Scene arrays.
	private ArrayList <String> sceneNameList;
	private ArrayList <Integer> numChannelsInSceneList;
	private ArrayList <String> sceneChannelNumbersList;
	
	// Arrays to keep track of scene during playback.
	int [] scene_checked;
	int [] scene_numCh;
	int [] scene_index;
	
	// General stuff.
	private Boolean managingScenes;
	
	private int number_of_channels;
	
	/**
	 * Switches the tab between play mode and manage mode. Scene widgets beyond
	 * sceneNameList.size() are always hidden, so with no scenes every slot is GONE.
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

			btnSaveSceneMain.setVisibility(Button.VISIBLE);
			btnSaveSceneMain.setEnabled(true);
						
			if (sceneNameList.size() > 0) {
				btnManageScenes.setEnabled(true);
				// Saving is disabled once 100 scenes exist, which keeps the count within the 100
				// fixed slots.
				if (sceneNameList.size() > 99) {
					btnSaveSceneMain.setEnabled(false);
				}
			} else {
				btnManageScenes.setEnabled(false);
			}
			
			for (int i = 0; i < 100; i++) {
				// This is i >= size; with an empty list, size - 1 is -1, so every slot takes this
				// branch.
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
			
			if (sceneNameList.size() > 1) {
				btnMoveUpScene.setEnabled(true);
				btnMoveDownScene.setEnabled(true);
			} else {
				btnMoveUpScene.setEnabled(false);
				btnMoveDownScene.setEnabled(false);
			}
			
			for (int i = 0; i < 100; i++) {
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
		upDateSaveSceneButton();
	}
			
	/**
	 * For example, 3 stored scenes give the label "Save Scene\n(3/100)".
	 */
	private void upDateSaveSceneButton() {
		String save = "Save Scene\n(" +
		String.valueOf(sceneNameList.size()) + "/" + String.valueOf(100) + ")";
		
		btnSaveSceneMain.setText(save);
	}	
	
	// Warns before applying a scene whose channel count or channel numbering
	// differs from the current setup.
	private void applyScene(Integer i) {
		Boolean bigScene = false;
		Boolean errorInChannelNumberPattern = false;				
		// The final copy is what the dialog's listener captures.
		final int t_index = i;		
		
		String error;
		
		scene_index[0] = i;
		scene_numCh[0] = numChannelsInSceneList.get(i).intValue();
		
		bigScene = (scene_numCh[0] > number_of_channels);
				
		// The count is capped at the current channel count so the loop below never reads past the
		// channel widgets. For example, a 24-channel scene on a 16-channel setup sets bigScene and
		// compares only 16 channels.
		if (number_of_channels < numChannelsInSceneList.get(i).intValue()) {
			scene_numCh[0] = number_of_channels;
		}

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

			// The dialog cannot be dismissed without a choice. Only Continue applies the scene;
			// Quit leaves the lights unchanged.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			alertDialogBuilder.setTitle("Scene error");
			alertDialogBuilder
				.setMessage(error)
				.setCancelable(false)
				.setPositiveButton("Continue",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// Looping is disabled before a single scene is applied, here and in the
						// no-warning branch.
						loopScenes_cb.setEnabled(false);
						applySceneToLights(-1, t_index);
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
			applySceneToLights(-1, i);
		}		
	}
	
	/**
	 * Locks or unlocks the controls during scene playback. The pause/resume button always takes
	 * the opposite state.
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
		setPlayCheckedBtn();
		fadeScenes_cb.setEnabled(enabled);
		fadeTime_sp.setEnabled(enabled);
		holdTime_sp.setEnabled(enabled);
		
		for (int i = 0; i < sceneNameList.size(); i++) {
			scenes_btn_List.get(i).setEnabled(enabled);
			scenes_chk_List.get(i).setEnabled(enabled);
			
			if (enabled) {
				// Clearing the paint flags resets the button text styling when controls are
				// re-enabled.
				scenes_btn_List.get(i).setPaintFlags(0);
			}		
		}
		
		// Only the first number_of_channels channel widgets are touched.
		for (int i = 0; i < number_of_channels; i++) {
			mSeekBar_List.get(i).setEnabled(enabled);
			channel_et_List.get(i).setEnabled(enabled);
			level_et_List.get(i).setEnabled(enabled);
		}

		enableUpdateBtn();
	}

	private void defineChecked(int position) {
		// Positions outside the current scene range are ignored. The flag is stored as 1 or 0.
		if (position > -1 && position < sceneNameList.size()) {
			if (scenes_chk_List.get(position).isChecked()) { 
				scene_checked[position] = 1;
			} else {
				scene_checked[position] = 0;
			}
		}
	}
	
	/**
	 * Packs the checked scenes from index 0 upward. For example, with scenes 0, 2 and 5 checked,
	 * scene_index starts {0, 2, 5} and the method returns 3. Scenes with an empty name are
	 * skipped. Both arrays need room for sceneNameList.size() entries.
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
		int g_numCheckedScenes = getNumCheckedScenes();
		
		// Nothing plays when no scene is checked.
		if (g_numCheckedScenes == 0) {
			return;
		}
		
		// Unlike applyScene, this passes the checked count as the first argument and starts at 0.
		applySceneToLights(g_numCheckedScenes, 0);
	}
}
