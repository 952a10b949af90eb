package com.dorranex.partner.fragments.driverMenu.account;

import com.dorranex.partner.fragments.map.others.FragmentDorranexBuilderInfo;

/**
 * The account menu's Essentials invite screen: the repeat-rider tips whose items invite riders to
 * Dorranex Essentials or apply for it, kept in FragmentDorranexBuilderInfo (layout and bindings
 * included), opened under this name.
 */
public class FragmentDorranexEssentialInvite extends FragmentDorranexBuilderInfo {
}
