package com.dalriza.dmxcontroller;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The end-user licence agreement shown on a first start. Accept records the acceptance in the
 * activity, which saves it with the other settings; Refuse closes the app.
 */
class Eula {

	static final String EULA_TEXT =
		"This app sends DMX levels over your Wi-Fi network to Ethernet-to-DMX nodes.\n\n"
		+ "It is provided as is, without warranty of any kind. You use it at your own risk and are "
		+ "responsible for the safe operation of the lighting it controls. The authors are not liable "
		+ "for any damage or injury that results from its use.\n\n"
		+ "Press \"Accept\" to agree to these terms, or \"Refuse\" to close the app.";

	static void show(final DMXControllerMain activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.eula_title);
		builder.setMessage(EULA_TEXT)
			.setCancelable(false)
			.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					activity.eulaAccepted = true;
					dialog.dismiss();
				}
			})
			.setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					activity.finish();
				}
			});
		builder.create().show();
	}
}
