/*
 * Sends a CommandSender's buffered commands once a fixed 200 ms countdown ends. It then clears the
 * buffer and the timer, so the next buffered command opens a new batch.
 */
package com.telbero.android.lib.controller;

import android.os.CountDownTimer;

final class CommandBufferTimer extends CountDownTimer {

  final CommandSender owner;

  CommandBufferTimer(CommandSender owner, long timeout, long interval) {
    super(200L, 201L);
    this.owner = owner;
  }

  @Override
  public final void onFinish() {
    owner.dispatch(owner.bufferedCommands);
    owner.bufferedCommands = null;
    owner.bufferTimer = null;
  }

  @Override
  public final void onTick(long millisUntilFinished) {
    // intentionally empty
  }

}
