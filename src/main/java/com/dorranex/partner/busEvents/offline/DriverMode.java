/*
 * Empty marker class with no fields; any meaning comes from the type itself.
 */
package com.dorranex.partner.busEvents.offline;

public class DriverMode {
}
