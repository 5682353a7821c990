/*
 * Pairs a batch of commands with its request id and writes that id into the batch.
 */
package com.telbero.android.lib.core.command.app;

import com.telbero.android.lib.model.commands.server.SGCommandsJson;

/**
 * One request to the server: a batch of commands and the id it was dispatched under.
 */
public final class AppCommand {

    public final String requestId;

    public final SGCommandsJson commands;

    public AppCommand(String requestId, SGCommandsJson commands) {
        this.requestId = requestId;
        this.commands = commands;
        // The batch is changed in place, so the JSON later sent carries the id. commands must not
        // be null.
        commands.setIdentifier(requestId);
    }
}
