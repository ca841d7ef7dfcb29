/*
 * Stand-in for the threeword library's ControlManagerSW2, which can't be had: written from this
 * project's callers. The control the host runs for a SmartWatch 2: it keeps the current screen
 * (a ControlSW2, static as the callers read it) and a history of screens, and passes every event and
 * lifecycle call on to the current screen.
 */
package com.threeword.lib.extension.smartwatch.sony.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sonyericsson.extras.liveware.aef.control.Control;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlListItem;
import com.sonyericsson.extras.liveware.extension.util.control.ControlObjectClickEvent;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.Deque;

public class ControlManagerSW2 extends ControlExtension {

	/** A screen whose intent has this is not kept in the history when another screen starts. */
	public static final String EXTENSION_NO_HISTORY = "EXTENSION_NO_HISTORY";
	/** The back key goes to the screen itself instead of going back. */
	public static final String EXTENSION_OVERRIDES_BACK = "EXTENSION_OVERRIDES_BACK";
	/** The options key goes to the screen itself instead of opening its menu. */
	public static final String EXTENSION_OVERRIDES_OPTIONS = "EXTENSION_OVERRIDES_OPTIONS";

	private static final int WIDTH = 220;
	private static final int HEIGHT = 176;

	protected static ControlSW2 mCurrentControl;

	private final Deque<ControlSW2> mHistory = new ArrayDeque<ControlSW2>();
	private boolean mResumed;

	public ControlManagerSW2(Context context, String hostAppPackageName) {
		super(context, hostAppPackageName);
	}

	public static int getSupportedControlWidth(Context context) {
		return WIDTH;
	}

	public static int getSupportedControlHeight(Context context) {
		return HEIGHT;
	}

	/** Builds the screen the intent names with its (Context, String, ControlManagerSW2, Intent) constructor. */
	protected ControlSW2 createControl(Intent intent) {
		try {
			return (ControlSW2) Class.forName(intent.getComponent().getClassName())
					.getConstructor(Context.class, String.class, ControlManagerSW2.class, Intent.class)
					.newInstance(mContext, mHostAppPackageName, this, intent);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("No screen for " + intent, e);
		}
	}

	public void startControl(Intent intent) {
		ControlSW2 previous = mCurrentControl;
		if (previous != null) {
			if (mResumed) {
				previous.onPause();
			}
			if (previous.getIntent().getBooleanExtra(EXTENSION_NO_HISTORY, false)) {
				previous.onDestroy();
			} else {
				mHistory.push(previous);
			}
		}
		mCurrentControl = createControl(intent);
		if (mResumed) {
			mCurrentControl.onResume();
		}
	}

	/** Back to the previous screen; with no history left the host is asked to stop the extension. */
	public void onBackPressed() {
		if (mHistory.isEmpty()) {
			stopRequest();
			return;
		}
		leaveCurrent();
		mCurrentControl = mHistory.pop();
		if (mResumed) {
			mCurrentControl.onResume();
		}
	}

	public void onGoToHome() {
		onGoToHome(null);
	}

	/** Back to the first screen of the history, with the extras added to its intent. */
	public void onGoToHome(Bundle extras) {
		if (!mHistory.isEmpty()) {
			leaveCurrent();
			while (mHistory.size() > 1) {
				mHistory.pop().onDestroy();
			}
			mCurrentControl = mHistory.pop();
			if (extras != null) {
				mCurrentControl.getIntent().putExtras(extras);
			}
			if (mResumed) {
				mCurrentControl.onResume();
			}
		} else if (extras != null && mCurrentControl != null) {
			mCurrentControl.getIntent().putExtras(extras);
		}
	}

	private void leaveCurrent() {
		if (mCurrentControl != null) {
			if (mResumed) {
				mCurrentControl.onPause();
			}
			mCurrentControl.onDestroy();
		}
	}

	@Override
	public void onResume() {
		mResumed = true;
		if (mCurrentControl != null) {
			mCurrentControl.onResume();
		}
	}

	@Override
	public void onPause() {
		mResumed = false;
		if (mCurrentControl != null) {
			mCurrentControl.onPause();
		}
	}

	@Override
	public void onDestroy() {
		if (mCurrentControl != null) {
			mCurrentControl.onDestroy();
			mCurrentControl = null;
		}
		while (!mHistory.isEmpty()) {
			mHistory.pop().onDestroy();
		}
	}

	/** Back and options are handled here unless the screen's intent overrides them. */
	@Override
	public void onKey(int action, int keyCode, long timeStamp) {
		if (mCurrentControl == null) {
			return;
		}
		Intent intent = mCurrentControl.getIntent();
		boolean release = action == Control.Intents.KEY_ACTION_RELEASE;
		if (keyCode == Control.KeyCodes.KEYCODE_BACK && !intent.getBooleanExtra(EXTENSION_OVERRIDES_BACK, false)) {
			if (release) {
				onBackPressed();
			}
		} else if (keyCode == Control.KeyCodes.KEYCODE_OPTIONS && !intent.getBooleanExtra(EXTENSION_OVERRIDES_OPTIONS, false)
				&& mCurrentControl.getOptionsMenu() != null) {
			if (release) {
				mCurrentControl.showMenu(mCurrentControl.getOptionsMenu());
			}
		} else {
			mCurrentControl.onKey(action, keyCode, timeStamp);
		}
	}

	@Override
	public void onTouch(ControlTouchEvent event) {
		if (mCurrentControl != null) {
			mCurrentControl.onTouch(event);
		}
	}

	@Override
	public void onSwipe(int direction) {
		if (mCurrentControl != null) {
			mCurrentControl.onSwipe(direction);
		}
	}

	@Override
	public void onObjectClick(ControlObjectClickEvent event) {
		if (mCurrentControl != null) {
			mCurrentControl.onObjectClick(event);
		}
	}

	@Override
	public void onRequestListItem(int layoutReference, int listItemPosition) {
		if (mCurrentControl != null) {
			mCurrentControl.onRequestListItem(layoutReference, listItemPosition);
		}
	}

	@Override
	public void onListItemClick(ControlListItem listItem, int clickType, int itemLayoutReference) {
		if (mCurrentControl != null) {
			mCurrentControl.onListItemClick(listItem, clickType, itemLayoutReference);
		}
	}

	@Override
	public void onListItemSelected(ControlListItem listItem) {
		if (mCurrentControl != null) {
			mCurrentControl.onListItemSelected(listItem);
		}
	}

	@Override
	public void onMenuItemSelected(int menuItem) {
		if (mCurrentControl != null) {
			mCurrentControl.onMenuItemSelected(menuItem);
		}
	}
}
