/*
 * Plain data holder for a car option's name, description, position and a selection flag that
 * starts false.
 */
package com.dorranex.partner.fragments.dialogs.models;

public class CarTypeFilter {


    public String carName;
    public String carDescription;
    public int indexObj;
    public Boolean  isSelected = false;

}
