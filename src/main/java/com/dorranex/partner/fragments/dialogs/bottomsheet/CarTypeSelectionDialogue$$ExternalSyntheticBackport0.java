/*
 * Declares an empty final class with no state or behavior.
 */
package com.dorranex.partner.fragments.dialogs.bottomsheet;

public final class CarTypeSelectionDialogue$$ExternalSyntheticBackport0 {
}
