/*
 * Carries one Location through the event bus; a null message marks a failed fix.
 */
package com.torvivo.hmapp.event;

import com.torvivo.hmapp.location.Location;

public class LocationEvent {

    private Location message;

    public LocationEvent(Location message) {
        this.message = message;
    }

    public Location getMessage() {
        return message;
    }

    public void setMessage(Location message) {
        this.message = message;
    }
}
