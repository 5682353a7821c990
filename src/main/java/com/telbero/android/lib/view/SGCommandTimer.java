/*
 * Counts down, then passes its stored command list and web view to the SGCommandHandler singleton.
 * onTick is empty, so commands run only once the full time has passed.
 */
package com.telbero.android.lib.view;

import android.os.CountDownTimer;

import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.List;

final class SGCommandTimer extends CountDownTimer {
	
	final SGActivityAbstract activity;
	
	final List commands;
	
	final SGWebView webView;
	
	SGCommandTimer(SGActivityAbstract activity, long millisInFuture, long countDownInterval, List commands, SGWebView webView) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
		this.commands = commands;
		this.webView = webView;
	}
	
	public final void onFinish() {
		SGCommandHandler.getInstance().performCommands(commands, webView);
	}
	
	public final void onTick(long millisUntilFinished) {
	}
}
