package com.dalriza.dmxcontroller;
import android.app.TabActivity;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;

/**
 * Tab activity whose channel and scene tabs are built in code into the containers R.id.tab0 and
 * R.id.tab01. Each layout method rebuilds its tab from scratch, so it can be called again to
 * redraw.
 */
public class DMXControllerMain extends TabActivity {

	String SCENES_EXIT_BTN_TXT;
	String PAUSE_BTN_TXT;
	String PLAY_BTN_TXT_ENABLED;
	String MANAGE_SCENES_BTN_TXT;
	String MOVE_UP_BTN_TXT;
	String MOVE_DOWN_BTN_TXT;

	private float fontSizePxl;
	private int defaultColor;

    private Spinner fadeTime_sp;
	private CheckBox fadeScenes_cb;
	private TextView hold_tv;
	private Spinner holdTime_sp;
	private CheckBox loopScenes_cb;
	private ProgressBar progressBar;

 	private SeekBar.OnSeekBarChangeListener masterFaderChangeListener;
	private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener;
	private View.OnClickListener edit_scene_Check;
	private View.OnClickListener scene_Check;
	private View.OnClickListener scenesListener;

	private ArrayList<EditText> channel_et_List;
	private ArrayList<EditText> level_et_List;
	private ArrayList<SeekBar> mSeekBar_List;
	private ArrayList<Button> scenes_btn_List;	
	private ArrayList<EditText> scenes_et_List;
	private ArrayList<CheckBox> scenes_chk_List;		
	private ArrayList<CheckBox> edit_scenes_chk_List;
	private int[] levels_before_blank;
    private Button btnExit;
    private Button btnBlank;
    private Button btnZeroAll;
    private Button btnUpdate;
    private Button btnSaveSceneMain;
    private Button btnUpdateSceneMain;
    private Button btnPlayCheckedScenes;
    private Button btnDoneManagingQuit;
    private Button btnManageScenes;
    private Button btnMoveUpScene;
    private Button btnMoveDownScene;
    private Button btnPauseResumeScenes;
    private Button btnDoneManagingSave;
    private Button btnScenesExit;
    private Button btnDeleteScenes;
 	private SeekBar masterFader;
    private int number_of_channels;
    private Integer[] channelNumbers;

	/**
	 * Builds one row per channel (channel field, level field, slider) inside a scroll view, with
	 * the action buttons in a fixed row under it. Needs channelNumbers and levels_before_blank to
	 * hold at least number_of_channels entries, or the loop throws IndexOutOfBoundsException.
	 */
	private void layoutChannelsTab() { 
		/*
		 * Vertically scrolling rows of channel / level / slider,
		 * with a row of buttons fixed below the scrolling region.
		 */

		Rect textBounds = new Rect();
		// This TextView is never shown. Its paint measures one capital at the current pixel font
		// size, so field widths follow the font.
		TextView getCapChar = new TextView(this);
		getCapChar.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
		getCapChar.setPadding(0, 0, 0,0);
		getCapChar.getPaint().getTextBounds("C", 0, 1, textBounds);
		int charWidth = textBounds.width();	
				
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT
				);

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

		// A height of 0 with weight 1 gives the scroll view all the vertical space left after the
		// button row, so the buttons stay on screen however many channels there are.
		int weightSum = 1;
    	ScrollView scrollView = new ScrollView(this);

    	scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		LinearLayout.LayoutParams iLinearLayoutParamsScroll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 
				0, weightSum				
				);
		
		// Stretches the rows to at least the viewport height when there are too few to fill it.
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
	    	// The row index stored as a tag lets shared listeners tell which row fired.
	    	channel_et_List.get(i).setTag(i);
	        channel_et_List.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
	        channel_et_List.get(i).setInputType(InputType.TYPE_CLASS_NUMBER); // only accept digits
	        // Room for three characters plus the 2 px left and right padding set below. For
	        // example, a 10 px "C" gives 4 + 30 = 34 px.
	        channel_et_List.get(i).setWidth(4 + charWidth * 3); // pixels
	        channel_et_List.get(i).setTextColor(Color.BLACK);
	        channel_et_List.get(i).setPadding(2, 0, 2, 0); // make narrower than default
	        channel_et_List.get(i).setLayoutParams(lp);
	        channel_et_List.get(i).setFilters(textLimit); // set max num of characters
	        // A null entry here throws NullPointerException.
	        channel_et_List.get(i).setText(channelNumbers[i].toString());

			channel_et_List.get(i).setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        	public boolean onEditorAction(TextView v, int actionId,
	        	        KeyEvent event) {
	        	    // Returning false leaves the IME's default handling (moving focus, closing the
	        	    // keyboard) in place. The same check runs with false when the field loses
	        	    // focus.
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
	        Integer levelObject = (Integer)levels_before_blank[i]; // initial level of this channel
	        level_et_List.get(i).setText(levelObject.toString());
	        
	        // Update the levels when the IME "Done" or "Next" key is pressed in a level EditText box
	        level_et_List.get(i).setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        	public boolean onEditorAction(TextView v, int actionId,
	        	        KeyEvent event) {
	        	    // Returning true consumes the action, so the IME's default Done/Next handling
	        	    // is skipped after the levels are updated.
	        	    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
		        	        updateLevels();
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
			// Slider range 0..255, which a three-digit level field can hold.
			mSeekBar_List.get(i).setMax(255);
			mSeekBar_List.get(i).setTag(i);
			// One listener serves every slider and tells them apart by the index tag set next.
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

        // Each pass creates new buttons with no listeners, so this has to run after all of them
        // exist.
        registerButtonListeners(0);
	} 

	/**
	 * Top to bottom the tab holds: management buttons, a scrolling list of 100 scene rows, then
	 * the fader, fade/hold/loop row, progress bar and playback buttons. Sizes come from the width
	 * of "O" at the current font size.
	 */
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
		// For example, a 12 px "O" gives 48 px checkboxes and 60 px high dropdowns that are 180 px
		// wide in landscape and 132 px in portrait.
		final int checkBoxWidth = charWidthCheckBox * 4;
        final int dropdownHeight = charWidthCheckBox * 5;
        final int dropdownWidth = landscape ? charWidthCheckBox * 15 : charWidthCheckBox * 11;

		LinearLayout tabContent = (LinearLayout) findViewById(R.id.tab01);
		
		// Runs before the buttons below take their labels from the *_BTN_TXT fields.
		setScenesButtonText();

		// Same reason as in the channels tab: rows are added and then read back by index.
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
		// Added first, so the management buttons sit above the scroll list.
		tabContent.addView(lInLinear, layoutAtLeft);

		masterFader = null;
        masterFader = new SeekBar(this);
		// Fader range 0..100, unlike the 0..255 channel sliders.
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
        // Stays disabled until playback is started.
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
        // A new view has no layout params until addView assigns them, so this must come after the
        // addView call. Done earlier, getLayoutParams() returns null.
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

		// Needs both spinners to exist already.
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
		// As in the channels tab, weight 1 with zero height lets the list take the space left
		// between the top buttons and the bottom controls.
		int weightSum = 1;
		LinearLayout.LayoutParams iLinearLayoutParamsScroll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, 
				0, weightSum				
				);
		
		slideSpace.setFillViewport(true);
	    tabContent.addView(slideSpace, iLinearLayoutParamsScroll);

	    // Added after the scroll view, so these controls sit below the list.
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
		// The row count is fixed at 100 no matter how many scenes are stored. Which rows and
		// controls are shown is decided afterwards by setSceneButtonVisibility().
		for (int i = 0; i < 100; i++) {

			RelativeLayout sceneRow = new RelativeLayout(this);

	        // Create on the right an edit CheckBoxes
			edit_scenes_chk_List.add(new CheckBox(this));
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
			// Reads the id set just above, so setId must stay before this line.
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
			// The scene button fills the space left of the play checkbox, just as the text field
			// fills the space left of the edit checkbox.
			lpsceneBtn.addRule(RelativeLayout.LEFT_OF, scenes_chk_List.get(i).getId());
			scenes_btn_List.add(new Button(this));
            scenes_btn_List.get(i).setId(sceneId++);
            scenes_btn_List.get(i).setTag(sceneTag++);
            scenes_btn_List.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePxl);
            scenes_btn_List.get(i).setPadding(2, 2, 2, 2);
			scenes_btn_List.get(i).setOnClickListener(scenesListener);
			
			linearLayoutV.addView(sceneRow);
			sceneRow.addView(scenes_et_List.get(i), lpsceneDsc);
			// Both checkboxes use the same right-aligned params, so they occupy the same spot in
			// the row.
			sceneRow.addView(edit_scenes_chk_List.get(i), lpCheckBox);
			sceneRow.addView(scenes_btn_List.get(i), lpsceneBtn);
			sceneRow.addView(scenes_chk_List.get(i), lpCheckBox);
		}  // for loop

		// These calls act on the rows and buttons created above, so they must stay after the loop.
		setSceneButtonVisibility();
		setPlayCheckedBtn();
        registerButtonListeners(1);

	} // layoutScenesTab
}
