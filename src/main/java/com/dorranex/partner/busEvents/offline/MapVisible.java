/*
 * Holds one boolean, isMapAtTop, copied from the constructor argument and never changed
 * afterwards.
 */
package com.dorranex.partner.busEvents.offline;

public class MapVisible {

    private boolean isMapAtTop = false;

    public MapVisible(boolean isMapVisible) {
        isMapAtTop = isMapVisible;
    }

    public boolean isMapAtTop() {
        return isMapAtTop;
    }
}
