/*
 * Single callback, onFragmentInteraction, through which callers hand over one ListItem.
 */
package com.mirino.appstore.inteface;

import com.mirino.appstore.util.ListItem;

public interface FragmentInteractionListener {
    public void onFragmentInteraction(ListItem listItem);
}
