package com.dalriza.dmxcontroller;

import android.app.TabActivity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.ArrayList;

/**
 * Main tab activity. It builds the Settings and About tabs in code and assembles the Art-Net
 * packets sent to Ethernet-to-DMX nodes.
 */
public class DMXControllerMain extends TabActivity
{
	private CheckBox zeroWhenExiting_cb;
	private CheckBox offWhenExiting_cb;
	private CheckBox liveSliders_cb;
	private CheckBox broadcast_cb;

	private Button   btnPollNodes, btnResetChannelNumbers ;
	private CheckBox pollAtStartUp_cb;
	private CheckBox keepAwake_cb;

	private EditText subnet_et;
	private EditText universe_et;
	private EditText[] ip_et;
	private EditText numChannels_et;
	private Button btnSetNumChannels;

	private ArrayList<EditText>channel_et_List;

	/**
	 * An Art-Net DMX packet is 18 header bytes followed by 512 data bytes, so this array must be
	 * at least 530 bytes long.
	 */
	private byte[] ArtNetDmxDataByteArray;
	/**
	 * Indexed by channel number minus one: buffer_dmx[n-1] is the level of channel n.
	 * construct_artnet_packet reads indices 0 to 511.
	 */
	private int[] buffer_dmx;


	int subUni;
	int netSwitch;


	/**
	 * Seven characters only; each packet adds a zero at index 7 to complete the 8-byte ID.
	 */
	static final char[] ArtNetHeader ={'A', 'r', 't', '-', 'N', 'e', 't'};

	private int number_of_channels ;

	private int   DMX_Universe ;

	/**
	 * A percentage applied to every level in construct_artnet_packet. At 100, levels are sent
	 * unchanged.
	 */
	private int masterDimmingLevel=100; // % dimming for scenes

	private TextView settingVerticalSpacer0, settingVerticalSpacer1;
	private TextView network_name_tv ;
	private TextView ip_tv ;
	private TextView checkBoxSpacer0, checkBoxSpacer1, checkBoxSpacer2;
	private TextView email_tv;

	private MySpinner  nodeList_sp;

	private String network_name;
	private int defaultColor;

	private float fontSizePxl;

	/**
	 * Builds the Settings tab in code inside R.id.tab1. fontSizePxl must already be set and ip_et
	 * allocated with at least 4 entries. network_name is concatenated as is, so null shows as
	 * "Wi-Fi: null".
	 */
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
	  // The height of a capital "C" at the tab font size is the width unit for the fields below:
	  // IP boxes are 4 units wide, subnet and universe 3.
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
	  // The IP row holds 4 fields and 3 dot labels, so this label spans those 7 columns.
	  params.span = 7;
	  ip_tl_tr0.addView(ip_tv, params);

	  TextView dot_tv;

	  // Three digits fit the largest channel count, 512.
	  InputFilter[] FilterArray = new InputFilter[1];
	  FilterArray[0] = new InputFilter.LengthFilter(3);

	  defaultColor = android.graphics.Color.WHITE;

	  for (int i=0; i<4; i++){
		  ip_et[i] = new EditText(this);
		  ip_et[i].setPadding(0, 0, 0, 0);
		  ip_et[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
		  ip_et[i].setWidth(text_height*4);
		  ip_et[i].setGravity(Gravity.RIGHT);
		  ip_et[i].setBackgroundColor(defaultColor);
		  // The IP, subnet and universe fields are disabled, so they only display values and
		  // cannot be typed into.
		  ip_et[i].setEnabled(false);
		  ip_tl_tr1.addView(ip_et[i]);
		  if (i<3) {
		     dot_tv = new TextView(this);
		     dot_tv.setText(".");
		     dot_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
		     ip_tl_tr1.addView(dot_tv);
		  }
	  }

	  // Row 0 gets a spacer wherever row 1 has one. This keeps "Subnet" and "Universe" in columns
	  // 8 and 10, above their fields.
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

	  TextView mUniverseTv_tmp = new TextView(this);
	  mUniverseTv_tmp.setText("Universe");
	  mUniverseTv_tmp.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
	  mUniverseTv_tmp.setGravity(Gravity.CENTER_HORIZONTAL);
	  mUniverseTv_tmp.setTextColor(Color.BLACK);
	  ip_tl_tr0.addView(mUniverseTv_tmp);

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

	  setSettingsTabLabelRows();

      registerButtonListeners(2); // settings tab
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
final TextView tv4=new TextView(this);
tv4.setText("from Example Lighting");
tv4.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontSizePxl);
tv4.setTextColor(Color.BLACK);
v3Vl0.addView(tv4);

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

	for (int i=0;i<help_items_length;i++)
	{
	TextView space_2tv=new TextView(this);
	space_2tv.setText(" ");
	v3Vl0.addView(space_2tv);
	TextView tvHelp=null;

	// Items are numbered from 1. Each help string begins with ')', so prefixing the number gives
	// "1) Connect ...".
	Integer count = i + 1;
	tvNum = count;

	// the e-mail entry is underlined in the link color
	if (helpStringArray[i].contains("@"))
	{
	// If more than one item contained "@", email_tv would hold only the last of them.
	email_tv=new TextView(this);
	email_tv.setClickable(true);
	email_tv.setTextColor(Color.BLACK );
	String fullString = tvNum.toString()+helpStringArray[i];
    // Skips the ')' and the space after it, so the link style covers the sentence but not its
    // number. For "15) Limited ...", ')' is at index 2 and the span runs from 4 to the end.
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
      registerButtonListeners(3); // about tab
}
	/**
	 * Applies every style in cs to [start, end) of a copy of text and returns the copy. If either
	 * bound is negative, text is returned unchanged.
	 */
	public static CharSequence setSpanBetweenTokens(CharSequence text,
	    int start, int end, CharacterStyle... cs)
	{
	  // Start and end refer to the points where the span will apply
	  if (start > -1 && end > -1)
	  {
	    SpannableStringBuilder ssb = new SpannableStringBuilder(text);

	    for (CharacterStyle c : cs)
	      ssb.setSpan(c, start, end, 0);

	    text = ssb;
	  }

	  return text;
	}

	/**
	 * Styles the text between the first pair of tokens and removes both tokens. For "a*b*c" with
	 * "*": start is 2 and end is 3, so "b" is styled. The result is "abc" with the span now over
	 * "b".
	 */
	public static CharSequence setSpanBetweenTokens(CharSequence text,
		String token, CharacterStyle... cs)
	{
	  // Start and end refer to the points where the span will apply
	  int tokenLen = token.length();
	  // If the token is absent, the second search also fails and end is -1, so the text is
	  // returned unchanged. The same happens when only one token is present.
	  int start = text.toString().indexOf(token) + tokenLen;
	  int end   = text.toString().indexOf(token, start);

	  if (start > -1 && end > -1)
	  {
	    SpannableStringBuilder ssb = new SpannableStringBuilder(text);

	    for (CharacterStyle c : cs)
	      ssb.setSpan(c, start, end, 0);

	    // Delete the tokens before and after the span
	    ssb.delete(end, end + tokenLen);
	    // The closing token is deleted first. Deleting the opening token first would shift the
	    // text left by tokenLen and leave end pointing past the closing token.
	    ssb.delete(start - tokenLen, start);

	    text = ssb;
	  }

	  return text;
	}
    /**
     * Fills ArtNetDmxDataByteArray with a complete OpDmx packet. With zeroParam set, every channel
     * is sent as 0.
     */
    private void construct_artnet_packet(boolean zeroParam)
  	{
      int dmx_data_ctr_int = 0;

  	  for (int i=0; i<7; i++) {
  		  ArtNetDmxDataByteArray[i] = (byte) ArtNetHeader [i];
  	  }

  	  ArtNetDmxDataByteArray [7] = 0;

  	  // OpDmx opcode 0x5000, low byte first
  	  ArtNetDmxDataByteArray[8] = 0;
  	  // 0x5000 low byte first gives 0 at index 8 and 0x50 (80) at index 9.
  	  ArtNetDmxDataByteArray[9] = 80;

  	  ArtNetDmxDataByteArray [10] = 0; // Prot version Hi
  	  ArtNetDmxDataByteArray [11] = 14; // V major 14
  	  // A sequence of 0 tells the receiving node not to order packets by sequence number.
  	  ArtNetDmxDataByteArray [12] = 0; // Sequence
  	  // Only the low 8 bits of DMX_Universe, subUni and netSwitch are sent, so a universe of 256
  	  // goes out as 0.
  	  ArtNetDmxDataByteArray [13] = (byte) DMX_Universe ; // Physical port
  	  ArtNetDmxDataByteArray [14] = (byte) subUni;
  	  ArtNetDmxDataByteArray [15] = (byte) netSwitch;
  	  // The length is written high byte first, unlike the opcode. 2 and 0 give 0x0200 = 512, so a
  	  // full universe is always sent.
  	  ArtNetDmxDataByteArray[16] = 2 ;
  	  ArtNetDmxDataByteArray[17] = 0 ;
	  // Clears all 512 data slots (indices 18 to 529) on every call, so a channel no longer listed
	  // drops to 0 instead of keeping its old level.
	  for (int i=0; i<512; i++) {
		  ArtNetDmxDataByteArray[dmx_data_ctr_int + 17 + 1] = 0;
		  ++dmx_data_ctr_int;
	  }

	  // Returns after the clear, so the packet carries all zeros and the channel fields are not
	  // read.
	  if (zeroParam==true) return;

	  try
	  {
		  // Any failure while reading the channel fields is caught below, for example when
		  // channel_et_List has fewer entries than number_of_channels. Slots filled before the
		  // failure stay in the packet.
		  int ch_n_int = 0;
		  for (int i=0; i<number_of_channels; i++)
		  {
			try
			{
				ch_n_int = Integer.parseInt(channel_et_List.get(i).getText().toString());
			} catch (NumberFormatException e)
			{
	          System.out.println("Could not parse " + e);
	        }
			// Channel numbers outside 1 to 512 are skipped. Channel n lands at index 17 + n, so
			// channel 1 is at 18 and channel 512 at 529. The level is scaled with integer
			// division: 255 at 40 % gives 102. Levels above 127 become negative bytes but keep the
			// same bits.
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
  * Sends a 14-byte OpPoll packet through broadCastSocketThread so nodes on the network can answer.
  * TalkToMe and Priority are left at 0.
  */
 private void send_artnet_node_poll_packet() {
	  byte [] eth_dmx_byte_array= new byte[14];

	  for (int i=0; i<eth_dmx_byte_array.length; i++) {

		  eth_dmx_byte_array[i] = 0;
	  }

	  for (int i=0; i<7; i++) {

		  eth_dmx_byte_array[i] = (byte) ArtNetHeader[i];
	  }

	  // Index 7 ends the 8-byte ID with a zero. Then 8192 (0x2000) is written low byte first: 0x00
	  // at index 8 and 0x20 at index 9.
	  eth_dmx_byte_array[7] = 0;
	  // OpPoll 0x2000
	  eth_dmx_byte_array[8] = (byte) loByte(8192);
	  eth_dmx_byte_array[9] = (byte) hiByte(8192);
	  eth_dmx_byte_array[10] = 0; // Prot version Hi
	  eth_dmx_byte_array[11] = 14; // V major 14
	  eth_dmx_byte_array[12] = 0; // TalkToMe
	  eth_dmx_byte_array[13] = 0; // Priority

	  broadCastSocketThread(eth_dmx_byte_array,"OpPoll");
}

  /**
   * Sends a 26-byte packet with opcode 32768 (0x8000), written as 0x00 then 0x80. idx walks the
   * layout: 0-6 ID, 7 zero, 8-9 opcode, 10-11 version, 12-13 zero, 14-20 zero, 21 0xA8, 22 zero,
   * 23 Net, 24 zero. Index 25 is never written and keeps the zero from the fill loop.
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
	  eth_dmx_byte_array[idx] = (byte) loByte(32768);
	  ++idx;
	  eth_dmx_byte_array[idx] = (byte) hiByte(32768);
	  ++idx;
	  eth_dmx_byte_array[idx] = 0; // Prot version Hi
	  ++idx;
	  eth_dmx_byte_array[idx] = 14; // V major 14
	  ++idx;
	  eth_dmx_byte_array[idx] = 0;
	  ++idx;
	  eth_dmx_byte_array[idx] = 0;
	  ++idx;

      for (i=0; i<7; i++) {

    	  eth_dmx_byte_array[idx] = 0;
    	  ++idx;
   }
      eth_dmx_byte_array[idx] = (byte) 0xA8;
      ++idx;

      eth_dmx_byte_array[idx] = 0;// CommandResponse
      ++idx;

      int Net = 1;
      eth_dmx_byte_array[idx] = (byte) Net;
      ++idx;

      // Runs once and writes the zero at index 24.
      for (i=0; i<1; i++) {

    	  eth_dmx_byte_array[idx] = 0;
    	  ++idx;
   }

	  broadCastSocketThread(eth_dmx_byte_array,"ArtTodRequest");
}
}
