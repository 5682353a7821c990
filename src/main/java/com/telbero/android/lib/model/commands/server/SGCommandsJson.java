/*
 * Builds a JSONObject request body with a "vars" object taken from the cache manager, a "ver"
 * string and a "cmds" array that callers fill through addSGCommand. The constructor writes all
 * three keys once. Because "cmds" holds the same JSONArray instance that addSGCommand appends to,
 * commands added later appear in the object without another put. identifier and url are plain
 * fields kept beside the JSON and are not written into it.
 */
package com.telbero.android.lib.model.commands.server;

import android.content.Context;

import com.google.gson.Gson;
import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.common.ActivityHost;
import com.telbero.android.lib.util.AppConfig;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON payload holding the version, the request variables and a list of commands.
 */
public class SGCommandsJson extends JSONObject implements ActivityHost {
	
	private String identifier;
	
	/**
	 * The array stored under "cmds"; appending to it changes the JSON because the object holds
	 * this same reference.
	 */
	private JSONArray mCmdListArr = null;
	
	private String url;
	
	private Context activity;
	
	public SGCommandsJson() {
		this("1.2", AppConfig.activeWebPage);
	}
	
	public SGCommandsJson(String versionName, String activeWebPage) {
		mCmdListArr = new JSONArray();
		try {
			setRequestVariables();
			setVersion(versionName);
			super.put("cmds", mCmdListArr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void addSGCommand(JSONObject command) {
		// A null command is dropped silently, so the array never gains a JSON null entry.
		if (null != command) {
			mCmdListArr.put(command);
		}
	}
	
	public int getCommandListLength() {
		return mCmdListArr.length();
	}
	
	public String getIdentifier() {
		return identifier;
	}
	
	public String getUrl() {
		return url;
	}
	
	/**
	 * Counts only commands, so an object with "vars" and "ver" but no commands is still empty.
	 */
	public boolean isEmpty() {
		return (getCommandListLength() == 0);
	}
	
	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}
	
	public void setRequestVariables() {
		try {
			// Converts the cached map to JSON text with Gson, then parses that text back into a
			// JSONObject for the "vars" key.
			HashMap<String, String> variables = AppControllers.cacheManager.getValueMap("null");
			super.put("vars", new JSONObject(new Gson().toJson(variables)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public void setVersion(String currentVersion) {
		// A null version is skipped rather than put, so any earlier "ver" value stays in place.
		if (null != currentVersion) {
			try {
				super.put("ver", currentVersion);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
