package com.telbero.android.lib.model;

import java.util.Map;

/**
 * Holds the title of a command and its "sgcmd" map, read from a Map from Strings to Objects.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SGCommandModel {
	
	public String title = null;
	
	public Map<String, Object> sgCommand = null;
	
	public SGCommandModel(String cmdName) {
		this.title = cmdName;
		this.sgCommand = null;
	}
	
	// The sgObject must not be null. A missing key leaves its field null. A non-String title or
	// non-Map sgcmd throws ClassCastException.
	public SGCommandModel(Map<String, Object> sgObject) {
		this.title = (null != sgObject.get("title")) ? (String) sgObject.get("title") : null;
		this.sgCommand = (null != sgObject.get("sgcmd")) ? (Map) sgObject.get("sgcmd") : null;
	}
}
