/*
 * Background thread that registers this device with a server and stores the returned serial key.
 * It calls startActivation on ActivationActivity first, then finishActivation with a code that
 * becomes the result dialog id: 0 for success, 1 for network error, 2 for invalid hardware, 3 for
 * server error. Interrupt checks between the steps end the run silently after the progress dialog
 * is cancelled.
 */
package com.tf.thinkdroid.common.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tf.thinkdroid.manager.registration.Registrator;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activation thread.
 */
class Activater extends Thread {
	private final ActivationActivity activationActivity;

	Activater(ActivationActivity activationActivity) {
		this.activationActivity = activationActivity;
	}

	/**
	 * Constructs serial information and tries to register it to the server.
	 */
	public void run() {
		// Called first so that the progress dialog is posted before any result dialog.
		activationActivity.startActivation();

		// builds up serial key information
		String brand = android.os.Build.BRAND;
		Log.i(activationActivity.getPackageName(), "brand : " + brand);
		String model = android.os.Build.MODEL;
		Log.i(activationActivity.getPackageName(), "model : " + model);
		String board = android.os.Build.BOARD;
		Log.i(activationActivity.getPackageName(), "board : " + board);
		String version = "10";
		Log.i(activationActivity.getPackageName(), "version : " + version);

		// hwidType selects which identifier is sent as hwid; with "ADID", hwid is the ANDROID_ID
		// secure setting.
		String hwidType = "ADID";
		Log.i(activationActivity.getPackageName(), "hwidType : " + hwidType);

		String hwid = null;
		if ("IMEI".equals(hwidType)) {
			TelephonyManager telemanager = (TelephonyManager) activationActivity.getSystemService(Context.TELEPHONY_SERVICE);
			hwid = telemanager.getDeviceId();
		} else if ("WIFI".equals(hwidType)) {
			WifiManager wifimanager = (WifiManager) activationActivity.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifimanager.getConnectionInfo();
			hwid = wifiInfo.getMacAddress();
		} else if ("ADID".equals(hwidType)) {
			hwid = Settings.Secure.getString(activationActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		} else if ("ADID".endsWith("NONE")) {
			hwid = "";
		}
		Log.i(activationActivity.getPackageName(), "hwid : " + hwid);

		if (!isInterrupted()) {
			// A device that yields no identifier is reported as invalid hardware, which is dialog
			// 2.
			if (hwid == null) {
				activationActivity.finishActivation(2);
			} else {
				// registers the serial key information to the server
				if (!isInterrupted()) {
					String key;
					String errorMsg;

					try {
						key = Registrator.registerAndGetSerialKey(brand, model, board, version, hwidType, hwid);
					} catch (Exception e) {
						// The exception message carries the outcome: "-10" maps to the
						// network-error dialog, "9" to invalid hardware, and anything else to the
						// server-error dialog.
						errorMsg = e.getMessage();

						if (errorMsg.equals("-10")) {
							activationActivity.finishActivation(1);

							return;
						} else if (errorMsg.equals("9")) {
							activationActivity.finishActivation(2);

							return;
						} else {
							activationActivity.finishActivation(3);

							return;
						}

					}

					if (!isInterrupted()) {
						if (key != null && !key.equals("")) {
							try {
								// The key is written to the private "license" file, which
								// AboutActivity reads back as the serial number.
								FileOutputStream out = activationActivity.openFileOutput("license", Context.MODE_PRIVATE);
								out.write(key.getBytes());
								out.close();
							} catch (FileNotFoundException exception) {
								exception.printStackTrace();
							} catch (IOException ex) {
								ex.printStackTrace();
							}

							// Checked once more so that a cancel during the file write shows no
							// result dialog.
							if (!isInterrupted()) {
								activationActivity.finishActivation(0);
							}
						}
					}

				}
			}
		}

	}
}
