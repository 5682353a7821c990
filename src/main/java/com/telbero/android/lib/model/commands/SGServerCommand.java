/*
 * Base for the commands sent to the server. Each subclass constructor passes its name and a params
 * holder to setParametersForCompleteJson. toJsonObject turns the holder into JSON through Gson and
 * wraps it with the name.
 */
package com.telbero.android.lib.model.commands;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A command that the app sends to the server. It has the shape of the commands in the server's
 * replies: {"name": command name, "params": {...}}, the params serialised with Gson, so the field
 * names of the params object become the JSON keys.
 */
public class SGServerCommand {

    private String commandName;

    private Object params;

    /**
     * Sets the command name and the object holding all its parameters.
     */
    protected void setParametersForCompleteJson(String commandName, Object params) {
        this.commandName = commandName;
        this.params = params;
    }

    /**
     * @return the complete command, or null if the params do not serialise to a JSON object
     */
    public JSONObject toJsonObject() {
        try {
            JSONObject command = new JSONObject();
            command.put("name", commandName);
            // Gson leaves null fields out. Null params serialise as "null", which JSONObject
            // rejects, so the method returns null.
            command.put("params", new JSONObject(new Gson().toJson(params)));
            return command;
        } catch (JSONException e) {
            e.printStackTrace();
            // Callers must handle null here instead of a command.
            return null;
        }
    }
}
