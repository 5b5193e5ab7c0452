/*
 * Callback that receives only the position of the tapped row in a list fragment.
 */
package com.MelteVel.TryOn.util.interfaces;

public interface ListFragmentItemClickListener {

	void onListFragmentItemClick(int position);
}
