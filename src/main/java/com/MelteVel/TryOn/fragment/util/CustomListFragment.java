/*
 * A ListFragment that installs mAdapter when its view is created, removes the list's dividers,
 * selector and fading, and relays each item click to registered listeners as a position. mAdapter
 * must be assigned before onCreateView runs for the adapter to appear.
 */
package com.MelteVel.TryOn.fragment.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.MelteVel.TryOn.util.interfaces.ListFragmentItemClickListener;

import java.util.ArrayList;

public class CustomListFragment extends ListFragment {

	/**
	 * Read only in onCreateView, so an assignment made after that does not reach the list.
	 */
	ListAdapter mAdapter;
	public ArrayList<ListFragmentItemClickListener> listeners = new ArrayList<ListFragmentItemClickListener>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setListAdapter(mAdapter);

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * The list view exists only after onCreateView, so styling happens here. With a
	 * transparent cache hint and selector and no divider, none of them is drawn.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		getListView().setCacheColorHint(Color.TRANSPARENT);
		getListView().setScrollbarFadingEnabled(false);

		getListView().setDivider(null);
		getListView().setDividerHeight(0);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		getListView().setVerticalFadingEdgeEnabled(false);
		getListView().setFocusable(false);

		getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Reapplies the styling from onActivityCreated on every click, except setFocusable.
		getListView().setCacheColorHint(Color.TRANSPARENT);
		getListView().setScrollbarFadingEnabled(false);
		getListView().setDivider(null);
		getListView().setDividerHeight(0);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		getListView().setVerticalFadingEdgeEnabled(false);
		getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));

		// Listeners are called in the order they were added, each with the clicked position.
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onListFragmentItemClick(position);
		}

	}

	/**
	 * A null listener is ignored; a listener added twice is notified twice.
	 */
	public void addListener(ListFragmentItemClickListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}
}
