/*
 * Declares a single reset method for objects whose state can be returned to its start.
 */
package com.telbero.android.lib.controller;

public interface Resettable {

  void reset();

}
