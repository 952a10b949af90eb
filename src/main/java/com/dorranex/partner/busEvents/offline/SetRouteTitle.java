package com.dorranex.partner.busEvents.offline;

/**
 * Toolbar title and address of the current ride-flow step, handed to MainActivity.setToolbarTitle.
 */
public class SetRouteTitle {

    private final String title;
    private final String address;

    public SetRouteTitle(String title, String address) {
        this.title = title;
        this.address = address;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }
}
