package com.telbero.android.lib.controller.cmdhandler;

/**
 * The specification of a command that a handler returns from its <code>X_spec</code> method. It
 * marks X as a command whose params are read as the plain JSON object map.
 */
public interface SGCommandSpec {
}
