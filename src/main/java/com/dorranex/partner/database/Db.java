/*
 * Empty class with no fields or methods.
 */
package com.dorranex.partner.database;

public class Db {
}
