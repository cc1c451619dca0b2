package com.dalriza.dmxcontroller;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import java.util.ArrayList;

public class DMXControllerMain extends TabActivity {
	final Context context = this;

	private Button btnPlayCheckedScenes;
	private ProgressBar progressBar;
	private Spinner fadeTime_sp;
	private int g_numCheckedScenes;
	private int g_scenePlayIndex;
	private Spinner holdTime_sp;
	private int number_of_channels;
	private ArrayList<EditText> channel_et_List;

	private ArrayList<EditText> level_et_List;
	private Boolean fadeScenes;
	private Boolean loopScenes;

	private Boolean abortFadeThread;
	private Boolean loopedAtLeastOnce;
	private Boolean pausedScenesThread;
	private int index_of_scene_to_update;
	int[] scene_numCh;
	int[] scene_index;
	int[][] startingDMX;
	int[][] endingDMX;
	private int[] levels_before_blank;
	private Integer[] channelNumbers;

	/**
	 * Plays scenes in a background thread. The thread fades each scene's levels from its start to
	 * its end values, holds them, and then moves to the next scene.
	 */
	private void applySceneToLights(int oneCheckedIdx, int scenesIdx) {
		// These are local copies for the runnable, sized for 100 scenes of 512 channels each. The
		// handler reads levels from these copies, but it still reads scene_index and scene_numCh
		// from the fields.
		final int[][] t_startingDMX = new int[100][512];
		final int[][] t_endingDMX = new int[100][512];
		final int[] t_scene_numCh = new int[100];
		final int[] t_scene_index = new int[100];
		int numCheckedScenes;
		String[] levelArray;
		String levelString;
		// Clears the abort flag before a new thread starts; otherwise the new thread would return
		// on its first check.
		Boolean applied = abortFadeThread = false;
		// -1: play only the scene at scenesIdx
		if (oneCheckedIdx == -1) {
			// After this, oneCheckedIdx is the number of scenes. Any other value means that many
			// entries of scene_index and scene_numCh are already filled.
			oneCheckedIdx = 1;
			scene_index[0] = scenesIdx;
			scene_numCh[0] = numChannelsInSceneList.get(scenesIdx);
		}
		longPlayScenes = applied;
		numCheckedScenes = oneCheckedIdx;
		// A single scene without fading jumps straight to 100 and leaves the play buttons enabled.
		// Every other case disables them until onStopThread.
		if (numCheckedScenes == 1 && !fadeScenes)
			progressBar.setProgress(100);
		else {
			progressBar.setProgress(0);
			longPlayScenes = true;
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
				// The first scene starts from the levels now typed in the fields, and each later
				// scene starts where the previous one ended. Integer.parseInt throws on
				// non-numeric text.
				if (idx == 0) {
					startingDMX[idx][chIdx] = Integer.parseInt(level_et_List
							.get(chIdx).getText().toString());
				} else {
					startingDMX[idx][chIdx] = endingDMX[idx - 1][chIdx];
				}

				t_scene_numCh[idx] = scene_numCh[idx];
				t_scene_index[idx] = scene_index[idx];

				endingDMX[idx][chIdx] = Integer.parseInt(levelArray[chIdx]);

				t_startingDMX[idx][chIdx] = startingDMX[idx][chIdx];
				t_endingDMX[idx][chIdx] = endingDMX[idx][chIdx];
			}

			// Channels past the scene's own count are zeroed in both start and end. This uses the
			// unclamped count, so nothing is zeroed when the scene has more channels than
			// number_of_channels.
			for (int chIdx = scene_numCh[idx]; chIdx < number_of_channels; chIdx++) {
				startingDMX[idx][chIdx] = 0;
				t_startingDMX[idx][chIdx] = startingDMX[idx][chIdx];
				endingDMX[idx][chIdx] = 0;
				t_endingDMX[idx][chIdx] = endingDMX[idx][chIdx];
			}

			// With fading off, start equals end, so every step lands on the target level.
			if (!fadeScenes) {
				for (int chIdx = 0; chIdx < number_of_channels; chIdx++) {
					startingDMX[idx][chIdx] = endingDMX[idx][chIdx];
				}
			}
		}

		String t1 = fadeTime_sp
				.getItemAtPosition(fadeTime_sp.getSelectedItemPosition())
				.toString();
		// A spinner item such as "2.5s" becomes "2.5", which is 2500 ms.
		t1 = t1.replace("s", " ");
		t1 = t1.trim();
		long fadeTime_ms = (long) (1000 * Double.parseDouble(t1));
		t1 = holdTime_sp
				.getItemAtPosition(holdTime_sp.getSelectedItemPosition())
				.toString();
		t1 = t1.replace("s", " ");
		t1 = t1.trim();
		long holdTime_ms = (long) (1000 * Double.parseDouble(t1));

		// Fading steps every 100 ms. With fading off, the fade shrinks to 1 ms, which is one step.
		final long fadeTimePerStep_ms = !fadeScenes ? 10 : 100;
		if (!fadeScenes)
			fadeTime_ms = 1;
		// A single scene has no hold, because holdTime_ms is forced to 1 ms.
		final long holdTimePerStep_ms = this.g_numCheckedScenes == 1 ? 10 : 100;
		if (this.g_numCheckedScenes == 1)
			holdTime_ms = 1;

		// For example, 2500 ms / 100 gives 25 steps. The floor of 1 keeps the divisions at 297 and
		// 309 away from zero.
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
		final long t_maxNumTimeStepsFade_ms = t_maxNumTimeStepsFade;
		final long t_maxNumTimeStepsHold_ms = t_maxNumTimeStepsHold;
		// For example, 25 fade steps plus 30 hold steps across 4 scenes gives (25+30)*4 = 220.
		// This value is never zero.
		final long totalNumLoopsForAllScenes = t_maxNumTimeStepsFade == 1
				&& t_maxNumTimeStepsHold == 1 ? 1
				: (t_maxNumTimeStepsFade + t_maxNumTimeStepsHold)
						* g_numCheckedScenes;
		Runnable r = new Runnable() {
			private void threadMsg(int progress, int fractionOfBar) {
				Message msgObj;
				try {
					msgObj = handler.obtainMessage();
					Bundle b = new Bundle();
					b.putInt("progress", progress);
					b.putInt("fractionOfBar", fractionOfBar);
					msgObj.setData(b);
					handler.sendMessage(msgObj);
				} catch (Throwable e) {
					Log.d("ThreadMsg", "Thread exception " + e);
				}
			}

			// Created when the Runnable is constructed, so it binds to the Looper of the thread
			// that calls applySceneToLights. runOnUiThread still moves the work onto the UI
			// thread.
			private final Handler handler = new Handler() {
				@Override
				public void handleMessage(final Message msg) {
					if (!msg.equals(null)) {
						try {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									boolean endScene = false;
									// The scene index is read when the message is handled, not
									// when it was sent.
									final int idx = g_scenePlayIndex;
									int progressBarValue = msg.getData().getInt(
											"progress");
									int fractionOfBar = msg.getData().getInt(
											"fractionOfBar");
									// a negative progress marks the last message of the thread
									if (progressBarValue < 0) {
										progressBarValue = -progressBarValue;
										endScene = true;
									}
									progressBar.setProgress(fractionOfBar);

									// Progress 0 marks the start of a scene. It loads that scene's
									// channel numbers and zeroes the levels past its count.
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
										// On later passes of a looped fade, the first scene starts
										// from the last scene's end levels.
										if (loopedAtLeastOnce && idx == 0
												&& fadeScenes) {
											curLevel = t_endingDMX[g_numCheckedScenes - 1][ch];
										} else
											curLevel = t_startingDMX[idx][ch];
										// Uses integer interpolation. For example, cur 0, end 255
										// and progress 40 give (10200 - 0)/100 = 102.
										newLevel = fadeScenes ? curLevel
												+ (t_endingDMX[idx][ch]
														* progressBarValue - curLevel
														* progressBarValue)
												/ 100 : t_endingDMX[idx][ch];
										level_et_List.get(ch).setText(
												newLevel.toString());
									}

									try {
										updateLevels();
									} catch (Throwable e) { // Throwable catches
															// Errors and
															// Exceptions
										Log.d("ThreadMsgHandler",
												"updateLevels()  " + e);
									}

									// An underline marks the scene button now playing.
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
											// At index 0 the previous scene is the last one, which
											// wraps around when looping.
											scenes_btn_List
													.get(scene_index[g_numCheckedScenes - 1])
													.setPaintFlags(0);
										}
									}
									if (progressBarValue == 100) {
										scenes_btn_List.get(scene_index[idx])
												.setPaintFlags(0);
									}
									if (endScene) {
										// Runs only for the final negative message, so the buttons
										// are restored on the UI thread.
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
							// Only a single unfaded scene starts at 100. Everything else starts at
							// 0, which makes the handler load the channel numbers.
							if (t_numCheckedScenes == 1 && !fadeScenes) {
								progress = 100;
								totalProgress = 100;
							} else
								progress = 0;
							// Published for the handler before the scene's first message.
							g_scenePlayIndex = idx;
							//// FADE loop
							long startTime_ms = SystemClock.elapsedRealtime();
							long now_ms = SystemClock.elapsedRealtime();
							threadMsg(progress, totalProgress);
							Thread.sleep(10);
							int ts = 0;
							// The loop stops on whichever runs out first, elapsed time or step
							// count.
							while (now_ms - startTime_ms < t_fadeTime_ms
									&& ts < t_maxNumTimeStepsFade_ms) {

								now_ms = SystemClock.elapsedRealtime();

								// For example, step 10 of 25 is 40. It never reaches 100 here,
								// which is why 100 is sent at 337.
								progress = (int) (ts * 100 / t_maxNumTimeStepsFade_ms);
								threadMsg(progress, totalProgress);

								try {
									Thread.sleep(t_fadeTimePerStep_ms);
								} catch (Throwable e) {
									e.printStackTrace();
								}

								ts++;

								totalNumberLoops++;
								totalProgress = (int) (totalNumberLoops * 100 / totalNumLoopsForAllScenes);

								// While paused, the time window restarts on every poll, so after
								// resuming only the step count bounds the rest of the fade.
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
										// Negative progress tells the handler this is the last
										// message.
										threadMsg(-progress, totalProgress);
										return;
									}
								}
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
							// This is the bar position after this scene's fade. For example, idx 1
							// with 25 fade and 30 hold steps out of 220 gives (50+30)*100/220 =
							// 36.
							totalProgress = (int) (((idx + 1)
									* t_maxNumTimeStepsFade_ms + idx
									* t_maxNumTimeStepsHold_ms) * 100 / totalNumLoopsForAllScenes);

							threadMsg(100, totalProgress);
							Thread.sleep(10);

							while (now_ms - startTime_ms < t_holdTime_ms
									&& ts < t_maxNumTimeStepsHold_ms) {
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
							totalProgress = (idx + 1) * 100 / t_numCheckedScenes;
						} // end for idx
						// Makes later passes fade the first scene from the last scene's levels.
						loopedAtLeastOnce = true;

						// start again with the first scene
						if (loopScenes && t_numCheckedScenes > 1)
							continue;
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

	public void onStopThread() {
		setEnableForPlayScenes(true);
		longPlayScenes = false;
		setPlayCheckedBtn();
		resetPauseResumeBtn();
	}

	void setPlayScenesEnable() {
		if (getNumCheckedScenes() > 0)
			btnPlayCheckedScenes.setEnabled(true);
		else
			btnPlayCheckedScenes.setEnabled(false);
	}

	Thread background;

	private Boolean longPlayScenes;
	private ArrayList<Integer> numChannelsInSceneList;

	private ArrayList<String> sceneChannelNumbersList;
	private ArrayList<String> sceneChannelLevelsList;
	private ArrayList<Integer> sceneCheckList;
	private ArrayList<String> sceneNameList;

	private ArrayList<EditText> scenes_et_List;

	private ArrayList<Button> scenes_btn_List;

	private void replaceScene() {
		// Only indices 0 to 99 are accepted, which matches the 100-scene limit.
		if (index_of_scene_to_update < 0 || index_of_scene_to_update > 99)
			return;

		String newInputNumChannelsToSave = String.valueOf(number_of_channels);
		String newLevelsList = "" ;
		String newChannelNumbersList = "" ;
		int ch = 0;

		for (ch = 0; ch < number_of_channels; ch++) {
			// Stores levels_before_blank, not the text in the level fields.
			newLevelsList += String.valueOf(levels_before_blank[ch]) + " ";
			newChannelNumbersList += String.valueOf(channelNumbers[ch]) + " ";
		}
		
        // Pads both strings so each holds exactly 512 space-separated entries.
        for (ch = number_of_channels; ch < 512; ch++) {
            newLevelsList += "0 ";
            newChannelNumbersList += String.valueOf(512 + 10) + " ";
        }

		numChannelsInSceneList.set(index_of_scene_to_update, Integer.parseInt(newInputNumChannelsToSave));
		sceneChannelNumbersList.set(index_of_scene_to_update, newChannelNumbersList);
		sceneChannelLevelsList.set(index_of_scene_to_update, newLevelsList);
	}


	private void saveScene() {
		// 100 matches the scene dimension of the arrays in applySceneToLights.
		if (sceneNameList.size() == 100) {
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
		// The default name numbers scenes by count, so it can repeat an existing name after
		// deletions.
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
										// Only tabs are rejected. An empty name after trim is
										// accepted.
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

	private void saveNewScene(String sceneName) {
		String DMXLevelString = "" ;
		String DMXChannelString = "" ;
		int ch = 0;
		
		for (ch = 0; ch < number_of_channels; ch++) {
			DMXLevelString += String.valueOf(levels_before_blank[ch]) + " ";
			DMXChannelString += String.valueOf(channelNumbers[ch]) + " ";
		}
		
        for (ch = number_of_channels; ch < 512; ch++) {
            DMXLevelString += "0 ";
            DMXChannelString += String.valueOf(512 + 10) + " ";
        }

		// Appends the scene unchecked.
		updateSceneArrays(-1, sceneName, number_of_channels, DMXChannelString, DMXLevelString, 0);

		setSceneButtonVisibility();
		updateSceneList();
	}

    // index -1 appends a new scene, otherwise the scene at index is overwritten
    private void updateSceneArrays(int index, String editSceneName, int inputNumChannels, String channelNumbers, String levelsList, int chkMarked) {
        if (index == -1) {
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
	
	private int getSelectedScene() {
		int sceneIdx = -1;
		// If several fields report focus, the last one wins. Returns -1 when none has focus.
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
			// Typed-in names are copied back before removal, while field positions still match
			// list indices.
			updateSceneNamesInManage();
			// All five lists are removed at the same index to keep them aligned.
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

}
