/*
 * Builds a setLocation command from a position, its accuracy and a validity flag.
 */
package com.telbero.android.lib.model.commands.server;

import com.telbero.android.lib.model.commands.SGServerCommand;

/**
 * Server command "setLocation": the device's location, or isValid false when none was found.
 */
public class SGsetLocation extends SGServerCommand {

    public SGsetLocation(boolean isValid, double lat, double lng, float accuracy) {
        super.setParametersForCompleteJson("setLocation", new setLocation(isValid, lat, lng, accuracy));
    }

    static class setLocation {
        /**
         * The coordinates are sent even when this is false, so the server must read isValid before
         * using lat and lng.
         */
        boolean isValid;
        double lat;
        double lng;
        float accuracy;

        setLocation(boolean isValid, double lat, double lng, float accuracy) {
            this.isValid = isValid;
            this.lat = lat;
            this.lng = lng;
            this.accuracy = accuracy;
        }
    }
}
