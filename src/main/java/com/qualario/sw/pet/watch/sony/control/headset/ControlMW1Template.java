package com.qualario.sw.pet.watch.sony.control.headset;

import android.content.Context;
import android.os.Handler;

import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;

/**
 * Control for an MW1 headset host, picked by ServiceExtends when its display is 128x36.
 */
public class ControlMW1Template extends ControlExtension {

	private static final int WIDTH = 128;
	private static final int HEIGHT = 36;

	public ControlMW1Template(final String hostAppPackageName, final Context context, final Handler handler) {
		super(context, hostAppPackageName);
	}

	public static int getSupportedControlWidth(final Context context) {
		return WIDTH;
	}

	public static int getSupportedControlHeight(final Context context) {
		return HEIGHT;
	}
}
