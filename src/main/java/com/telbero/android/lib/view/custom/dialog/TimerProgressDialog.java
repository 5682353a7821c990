package com.telbero.android.lib.view.custom.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.CountDownTimer;

/**
 * With timeout 0 this behaves as a plain ProgressDialog. Otherwise show, isShowing and dismiss
 * follow the timer and timerShowing.
 */
public class TimerProgressDialog extends ProgressDialog {

	/**
	 * debug tag
	 */
	private static final String TAG = TimerProgressDialog.class.getSimpleName();

	/**
	 * timer used when a timeout is set
	 */
	private CountDownTimer timer;

	/**
	 * showing state while a timer is involved
	 */
	private boolean timerShowing;

	/**
	 * the activity this dialog belongs to
	 */
	private Activity activity;

	/**
	 * timeout, 0 means no timer is used
	 */
	private int timeout;

	protected TimerProgressDialog(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public boolean isShowing() {

		// for no timeout, super.isShowing() works as expected
		if (timeout == 0) {
			return super.isShowing();

		}
		// yes, we have a timer involved
		return timerShowing;
	}

	@Override
	public void show() {

		// for no timout
		if (timeout == 0) {
			// Showing is skipped while the activity is finishing.
			if (!activity.isFinishing()) {
				super.show();
			}

			// finally start the timer
		} else {

			// In timer mode show only starts the timer, and isShowing reports true from now on.
			timerShowing = true;

			timer.start();
		}
	}

	@Override
	public void dismiss() {

		// for no timout
		if (timeout == 0) {

			// close the dialog window
			if (activity != null && !activity.isFinishing() && super.isShowing()) {
				super.dismiss();
			}

			// our timer way for dismissing the dialog
		} else {
			// The timer is cancelled before the window closes, so it cannot act after dismiss.
			timer.cancel();

			// close the dialog window
			if (activity != null && !activity.isFinishing() && super.isShowing()) {
				super.dismiss();
			}

			// reset showing state
			timerShowing = false;
		}
	}
}
