package com.dalriza.dmxcontroller;
import android.app.TabActivity;
import android.content.Context;
import android.widget.CheckBox;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DMXControllerMain extends TabActivity {

	private ArrayList<String>			sceneNameList;
	private ArrayList<Integer>			numChannelsInSceneList;
	private ArrayList<String>			sceneChannelNumbersList;
	private ArrayList<String>			sceneChannelLevelsList;
	private int							exitTabIndex;
	
	private Boolean						eulaAccepted;

	private Integer[]					channelNumbers;
	private int[]						levels_before_blank;
	private Boolean						zeroWhenExiting;
	private Boolean						offWhenExiting;
	private Boolean						liveSliders;
	private Boolean						broadcast;
	private Boolean						pollAtStartup;
	private Boolean						keepAwake;

	private String						dmx_ip_address;
	private int							dmx_port_to_use;

	private int							DMX_Universe;

	private Boolean						fadeScenes;

	private Boolean						loopScenes;

	private int							number_of_channels;

	private int							fadeTimeIndex;

	private int							holdTimeIndex;

	private ArrayList<CheckBox>			scenes_chk_List;

	int[]								scene_checked;

	int netSwitch;

	int subSwitch;

	int subnet;

	int subUni;

	/**
	 * Reads settings from a '^'-separated file whose first field is a format version. Each later
	 * field exists only above a version threshold, so reads must stay in file order.
	 */
	private void readFromInternalStorage(Boolean verbose_results) {
		Boolean bSetUpNewDefaultFile = false;
		FileInputStream fIn = null;
		String filename = "DMXController.txt";

		setDefaults();
		setDefaultChannels();
		// Zeroing here makes any failure before the count is parsed land in the default branch at
		// the end.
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
			final int maxNumChannels = 512;
			int numNumbers = 0;
			String[] tempStringArray3;
			// split takes a regex, so the caret is escaped.
			tempStringArray3 = readString.split("\\^");
			
			int nextStringEntry = numNumbers;
			Double readDouble = Double.parseDouble(tempStringArray3[nextStringEntry++]);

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
					// Out-of-range tab indexes fall back to the first tab.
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
			for(int i = 0; i < numNumbers; i++) {
				try {
					tempInteger = Integer.parseInt(tempStringArray3[nextStringEntry++]);
				} catch (NumberFormatException e) {
					bSetUpNewDefaultFile = true;
					tempInteger = -1;
					System.out.println("Could not parse " + e);
				}
				// A channel number outside 1 to 512 falls back to its position, so entry 0 becomes
				// channel 1.
				if(tempInteger < 1 || tempInteger > maxNumChannels) {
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
				// Levels past number_of_channels are forced to 0, and levels outside 0 to 255
				// become 0.
				if (i < number_of_channels) {
					if (tempInteger < 0 || tempInteger > 255) {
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
			for(int i = 0; i < 4; i++) {
				appendThis = tempStringArray3[nextStringEntry++];
				dmx_ip_address += appendThis;
				if(i != 3) {
					dmx_ip_address += ".";
				}
			}
			
			// Only files outside versions 1.15 to 1.21 hold a parsed port here; inside that range
			// the slot is skipped unparsed so later fields stay aligned.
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
			dmx_port_to_use = 6454;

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
				// This parse has no local handler, so a bad value reaches the outer Throwable
				// catch and every setting falls back to defaults.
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
				// Flags are cleared first, so scenes missing from the field read as unchecked.
				for (int i = 0; i < 100; i++) {
					scene_checked[i] = 0;
				}
				tempInteger = nextStringEntry++;
				// All scene flags share one field, separated by spaces; only a value of 1 at an
				// index below 100 is kept.
				sceneCheckedStr = tempStringArray3[tempInteger].split(" ");
				for(int i = 0; i < sceneCheckedStr.length; i++) {
					try {
						tempInteger = Integer.parseInt(sceneCheckedStr[i]);
					} catch (NumberFormatException e) {
						tempInteger = -1;
						bSetUpNewDefaultFile = true;
						System.out.println("Could not parse " + e);
					}
					if(tempInteger == 1 && i < 100) {
						scene_checked[i] = tempInteger;
					}
				}			
			}

		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			bSetUpNewDefaultFile = true;
			// With no saved file, the activity switches to tab 3.
			getTabHost().setCurrentTab(3);
		}
		catch (IOException e) {
			e.printStackTrace();
			bSetUpNewDefaultFile = true;
		}
		catch (Throwable e) {
			e.printStackTrace();
			bSetUpNewDefaultFile = true;
		}
		// A channel count outside 1 to 512, or any earlier parse failure, discards everything read
		// and restores defaults.
		if((number_of_channels < 1 || number_of_channels > 512) ? true : bSetUpNewDefaultFile) {
			setDefaults();
			setDefaultChannels();
		} else {
			// All went well
	    	try {
				fIn.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes scenes as '^'-terminated fields: version, count, then per scene its name, checked
	 * flag, channel count, channel numbers and levels. The five lists must share indices, and
	 * names must not contain '^'.
	 */
	private void writeScenesToInternalStorage() {
		FileOutputStream fOut = null;
		try {
			// MODE_PRIVATE replaces any earlier file rather than appending.
			fOut = openFileOutput("scenes.txt", Context.MODE_PRIVATE);
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}	
		try {
			int numScenesToSave;
			int tempInt;
			String appendThis;
			
			final Double versionNumber = 1.79;
			appendThis = versionNumber.toString();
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
				appendThis = ((Integer)numChannelsInSceneList.get(i)).toString();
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


}
