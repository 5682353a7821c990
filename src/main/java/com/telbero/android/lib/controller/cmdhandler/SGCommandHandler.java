/*
 * Runs commands by reflection across the whole handler chain. performCommands walks the list, and
 * performCommand finds the public method named after each command. It also reads an optional
 * "_spec" method to pick the params type, and round-trips the params through JSON with Gson into
 * that type before invoking. One shared instance comes from getInstance, and its one Gson object
 * is reused for every command.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Runs commands on the newest handler of the protocol chain (1.2 up to 6.0). A command is a map
 * {"name": command name, "params": {...}}, the same shape in the server's replies and in a page's
 * calls. The command X runs the method <code>X(String request, Map params, SGWebView webView)</code>
 * with the command name as request; <code>webView</code> is null when the server sent it.
 */
public class SGCommandHandler extends SGCommandHandler_6_0 {

    private static SGCommandHandler instance;

    private final Gson gson = new Gson();

    private final String tag = getClass().getSimpleName();

    /**
     * The instance is created lazily on the first call, and the method is synchronized so that two
     * threads calling it at the same time cannot each create their own.
     */
    public static synchronized SGCommandHandler getInstance() {
        if (instance == null) {
            instance = new SGCommandHandler();
        }
        return instance;
    }

    /**
     * Runs the commands in their order. An unknown or failing command is logged and the next one
     * still runs.
     */
    public void performCommands(List<Map<String, Object>> commands, SGWebView webView) {
        if (commands == null) {
            return;
        }
        for (Map<String, Object> command : commands) {
            String name = null;
            try {
                // A command without "name" gives a null name, and getMethod throws
                // NullPointerException on it, so it is logged as an unknown command. A null
                // command map ends up the same way. A name that is not a String fails the cast and
                // falls to the last catch.
                name = (String) command.get("name");
                performCommand(name, command.get("params"), webView);
                LocalLogger.info(tag, "Performed command: " + name, true);
            } catch (NoSuchMethodException | NullPointerException e) {
                LocalLogger.warning(tag, "Unknown command: " + name, true);
            } catch (InvocationTargetException e) {
                // InvocationTargetException wraps whatever the command method itself threw, so
                // getCause is the command's own error, not the reflection error.
                LocalLogger.error(tag, "The command '" + name + "' failed: " + e.getCause(), true);
            } catch (Exception e) {
                LocalLogger.error(tag, "The command '" + name + "' is not valid: " + e, true);
            }
        }
    }

    /**
     * The params are read as Gson reads JSON (numbers Double, objects Map, arrays List), into the
     * type that the command's spec gives as a TypeToken, else into a Map.
     */
    private void performCommand(String name, Object params, SGWebView webView) throws Exception {
        // getMethod sees only public methods, inherited ones included, so a command must be public
        // in some class of the chain and take exactly (String, Map, SGWebView).
        Method method = getClass().getMethod(name, String.class, Map.class, SGWebView.class);
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        try {
            // The spec method is looked up with the same reflection rules and is called with the
            // command name. Any return value that is not a TypeToken, such as an SGCommandSpec,
            // leaves the plain map type.
            Object spec = getClass().getMethod(name + "_spec", String.class).invoke(this, name);
            if (spec instanceof TypeToken) {
                type = ((TypeToken<?>) spec).getType();
            }
        } catch (NoSuchMethodException e) {
            // a command without a spec takes the plain map
        }
        // Null params become "{}", so every command gets a non-null map. The round trip also
        // normalises values: for example, {"width": 300} arrives with width as the Double 300.0.
        Object typedParams = gson.fromJson(params != null ? gson.toJson(params) : "{}", type);
        method.invoke(this, name, typedParams, webView);
    }
}
