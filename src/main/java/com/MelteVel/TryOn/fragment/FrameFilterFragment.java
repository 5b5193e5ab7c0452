/*
 * Shows the frame filter options as an expandable list of groups and child items that the user
 * toggles before searching. The groups come either from a list passed in through setGroups before
 * the view is built, or from loader 0, whose FilterDataLoader result onLoadFinished turns into
 * groups with Utils.createGroups. Clicks change the Group and Child objects in groupList in place
 * and hand the list back to the adapter, and the adapter's childMove and pChildMove flags decide
 * whether a click changes anything. The back and search buttons replace this screen with a
 * FrameListFragment that carries the groups, and reset loads them again from scratch.
 */
package com.MelteVel.TryOn.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.MelteVel.TryOn.R;
import com.MelteVel.TryOn.activity.TryOnApplication;
import com.MelteVel.TryOn.data.Child;
import com.MelteVel.TryOn.data.FilterList;
import com.MelteVel.TryOn.data.Group;
import com.MelteVel.TryOn.util.DialogHelper;
import com.MelteVel.TryOn.util.Utils;
import com.MelteVel.TryOn.util.arrayAdapter.FilterListAdapter;
import com.MelteVel.TryOn.util.dataLoader.FilterDataLoader;
import com.MelteVel.TryOn.util.network.UtilsNet;
import com.MelteVel.TryOn.util.view.PiximisaButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback for loader 0, so the loaded filter lists arrive in onLoadFinished on the
 * main thread.
 */
public class FrameFilterFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<FilterList>>{
    private View v;
    private PiximisaButton backBtt,resetBtt,searchBtt;
    private FilterListAdapter mAdapter;
    private ExpandableListView expandedListView;
    private List<Group> groupList;
    /**
     * Once set, this points at the same list object as groupList, so click changes to its groups
     * show through it. It stays null when the groups came only from the loader and search was
     * never pressed.
     */
    private List<Group> groupListBack;
    /**
     * Set to 1 whenever a clicked group has an active child, and never set back to 0 in this
     * class.
     */
    int status = 0;
    private TryOnApplication globalVariable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is rebuilt on every onCreateView, so the listeners below are attached again
        // to new views each time.
        v = inflater.inflate(R.layout.filter_screen, null);
        globalVariable = (TryOnApplication) getActivity().getApplicationContext();
        expandedListView = (ExpandableListView) v.findViewById(R.id.listView);
        backBtt = (PiximisaButton) v.findViewById(R.id.filter_back_btt);
        resetBtt = (PiximisaButton) v.findViewById(R.id.filter_reset_btt);
        searchBtt = (PiximisaButton) v.findViewById(R.id.filter_search_btt);
        // Non-null only when setGroups ran before this view was built; then those groups are shown
        // without a network load.
        if(groupList!=null) {
            groupListBack = groupList;
            mAdapter = new FilterListAdapter(getActivity(), groupList);
            mAdapter.setmGroups(groupList);
            expandedListView.setAdapter(mAdapter);

            // Expands each group that is active or visible, so groups left open by earlier clicks
            // start expanded. indexOf gives the group's position in list order, which matches the
            // adapter's positions because the adapter got this same list.
            for (Group group : groupList) {
                if (group.isGroupActive() || group.isVisible()) {
                    expandedListView.expandGroup(groupList.indexOf(group));
                    // A group that is visible but not active gets status 1, so its next click
                    // takes the status-1 branch in onGroupClick. setGroupActive(false) leaves its
                    // flag as it was.
                    if (!group.isGroupActive() && group.isVisible()) {
                        group.setGroupActive(false);
                        group.setStatus(1);
                    }
                }
            }
            expandedListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // The adapter's childMove flag gates the click: when it is false nothing
                    // changes, and clearing it here lets one setting of the flag allow only one
                    // toggle.
                    if (mAdapter.isChildMove()) {
                        mAdapter.setChildMove(false);
                        // For an inactive group with status 1, childPosition is taken as an index
                        // into the active children only. With children A, B and C where B and C
                        // are active, childPosition 1 deactivates C.
                        if (groupList.get(groupPosition).getStatus() == 1 && !groupList.get(groupPosition).isGroupActive()) {
                            List<Child> childSelected = new ArrayList<>();
                            for (Child child : groupList.get(groupPosition).getChild()) {
                                if (child.isChildActive()) {
                                    childSelected.add(child);
                                }
                            }
                            childSelected.get(childPosition).setChildActive(false);

                        } else if (groupList.get(groupPosition).getChild().get(childPosition).isChildActive()) {
                            // Otherwise the click flips the child at childPosition in the full
                            // child list.
                            groupList.get(groupPosition).getChild().get(childPosition).setChildActive(false);
                        } else {
                            groupList.get(groupPosition).getChild().get(childPosition).setChildActive(true);
                        }
                        // Hands the changed list back so the adapter redraws with the new states.
                        mAdapter.setmGroups(groupList);
                    }
                    // Returning false leaves the click to the list view's default handling.
                    return false;
                }
            });
            expandedListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    List<Child> children = groupList.get(groupPosition).getChild();
                    // Groups 0 and 1 take a separate path when the adapter's pChildMove flag is
                    // set. Active and visible flip together, the flag is cleared, and the final
                    // false lets the list view also expand or collapse the group.
                    if ((groupPosition == 0 || groupPosition == 1)&&mAdapter.ispChildMove()) {
                        if (groupList.get(groupPosition).isGroupActive()) {
                            groupList.get(groupPosition).setGroupActive(false);
                            groupList.get(groupPosition).setVisible(false);
                        } else {
                            groupList.get(groupPosition).setGroupActive(true);
                            groupList.get(groupPosition).setVisible(true);
                        }
                        mAdapter.setpChildMove(false);
                        mAdapter.setmGroups(groupList);
                    } else {
                        // Any active child marks the group with status 1. Status is only raised
                        // here and is never lowered back to 0.
                        for (Child child : children) {
                            if (child.isChildActive()) {
                                groupList.get(groupPosition).setStatus(1);
                                status = 1;
                            }
                        }
                        // With status 0, a click flips isGroupActive, keeps the group invisible
                        // and returns false, so the list view expands or collapses it as usual.
                        if (groupList.get(groupPosition).getStatus() == 0) {
                            if (groupList.get(groupPosition).isGroupActive()) {
                                groupList.get(groupPosition).setGroupActive(false);
                                groupList.get(groupPosition).setVisible(false);
                                mAdapter.setmGroups(groupList);
                                return false;
                            } else if (!groupList.get(groupPosition).isGroupActive()) {
                                groupList.get(groupPosition).setGroupActive(true);
                                groupList.get(groupPosition).setVisible(false);
                                mAdapter.setmGroups(groupList);
                                return false;
                            }
                        } else if (groupList.get(groupPosition).getStatus() == 1) {
                            if (groupList.get(groupPosition).isGroupActive()) {
                                groupList.get(groupPosition).setGroupActive(false);
                                groupList.get(groupPosition).setVisible(true);
                                mAdapter.setmGroups(groupList);
                                return true;
                            } else if (!groupList.get(groupPosition).isGroupActive()) {
                                groupList.get(groupPosition).setGroupActive(true);
                                groupList.get(groupPosition).setVisible(false);
                                mAdapter.setmGroups(groupList);
                                return true;
                            }
                        }
                        // Reached only when status is neither 0 nor 1, because each status 0 or 1
                        // branch returns before this line.
                        mAdapter.setpChildMove(false);
                    }
                    return false;
                }
            });
        }else{
            // With no groups yet, this starts or reuses loader 0. onLoadFinished then builds the
            // groups and attaches the click listeners.
            initLoader();
        }
        backBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens only with a connection; otherwise a dialog is shown and this
                // screen stays.
                if(UtilsNet.checkInternetConnection(getActivity())) {
                    FragmentTransaction fTrans = getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
                    FrameListFragment frameListFragment = new FrameListFragment();
                   // groupListBack is passed rather than groupList. When it is null, the new list
                   // screen gets no groups.
                   if(groupListBack!=null) {
                        frameListFragment.setGroups(groupListBack);
                    }
                    fTrans.replace(R.id.fragment, frameListFragment);
                    // Called before commit, while the new fragment is not yet attached, because
                    // the replace only runs after the commit.
                    frameListFragment.setPageStatus();
                    fTrans.commit();
                }else {
                    DialogHelper.makeDialog(getActivity(), "Error message", "Please check your internet connection!");
                }
            }
        });
        resetBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads only with a connection. The result goes through onLoadFinished, which
                // builds a new groupList and adapter, so the current selections are dropped.
                if(UtilsNet.checkInternetConnection(getActivity())) {
                    // restartLoader fetches again instead of redelivering loader 0's last result.
                    restartLoader();
                }else {
                    DialogHelper.makeDialog(getActivity(), "Error message", "Please check your internet connection!");
                }
            }
        });
        searchBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(UtilsNet.checkInternetConnection(getActivity())) {
                    // Sets the application's tab id to 0 before switching to the list screen.
                    globalVariable.setTabId(0);
                    FragmentTransaction fTrans = getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
                    FrameListFragment frameListFragment = new FrameListFragment();
                    fTrans.replace(R.id.fragment, frameListFragment);
                    if(groupList!=null) {
                        // The welcome page fragment in frgmCont gets the same list object, so both
                        // screens share these Group objects.
                        WelcomePageFragment welcomePageF = (WelcomePageFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.frgmCont);
                        welcomePageF.setGroups(groupList);
                    }
                    // Called even when groupList is null, so the list screen may receive null.
                    frameListFragment.setGroups(groupList);
                    // From here on, the back button passes this same list.
                    groupListBack = groupList;
                    frameListFragment.setPageStatus();
                    fTrans.commit();
                }else {
                    DialogHelper.makeDialog(getActivity(), "Error message", "Please check your internet connection!");
                }
            }
        });
        return v;
    }

    private void initLoader() {
        // initLoader creates loader 0 only if none exists. An existing loader is reused, and its
        // last result may be delivered again instead of a new fetch.
        getLoaderManager().initLoader(0, null, this);
    }

    private void restartLoader() {
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<List<FilterList>> onCreateLoader(int i, Bundle bundle) {
        // Ignores the id and bundle: every loader this fragment asks for is a FilterDataLoader.
        return new FilterDataLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<List<FilterList>> listLoader, List<FilterList> filterLists) {

        // Only the first element's errorMessage is checked. Any non-null value stops group
        // building, and a message other than the three below shows no dialog.
        if(filterLists.get(0).getErrorMessage()!=null) {
         if (filterLists.get(0).getErrorMessage().equals("NoInternetConnection")) {
                DialogHelper.makeDialog(getActivity(), "Connection message", "Please check your internet connection!");
           } else if (filterLists.get(0).getErrorMessage().equals("NoData")) {
                DialogHelper.makeDialog(getActivity(), "Info message", "No data!");
           } else if (filterLists.get(0).getErrorMessage().equals("ConnectionError")) {
               DialogHelper.makeDialog(getActivity(), "Error message", "Connection error!");
           }
        }
        else {
        // Builds a new groupList, so earlier selections are not carried over; groupListBack keeps
        // pointing at the previous list.
        groupList = Utils.createGroups(filterLists);
        mAdapter = new FilterListAdapter(getActivity(), groupList);
        expandedListView.setAdapter(mAdapter);

            // These listeners repeat the ones attached in onCreateView for passed-in groups, so a
            // change in click behavior must be made in both places.
            expandedListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    if (mAdapter.isChildMove()) {
                        mAdapter.setChildMove(false);
                        if (groupList.get(groupPosition).getStatus() == 1 && !groupList.get(groupPosition).isGroupActive()) {
                            List<Child> childSelected = new ArrayList<>();
                            for (Child child : groupList.get(groupPosition).getChild()) {
                                if (child.isChildActive()) {
                                    childSelected.add(child);
                                }
                            }
                            childSelected.get(childPosition).setChildActive(false);

                        } else if (groupList.get(groupPosition).getChild().get(childPosition).isChildActive()) {
                            groupList.get(groupPosition).getChild().get(childPosition).setChildActive(false);
                        } else {
                            groupList.get(groupPosition).getChild().get(childPosition).setChildActive(true);
                        }
                        mAdapter.setmGroups(groupList);
                    }
                    return false;
                }
            });
            expandedListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    List<Child> children = groupList.get(groupPosition).getChild();
                    if ((groupPosition == 0 || groupPosition == 1)&&mAdapter.ispChildMove()) {
                        if (groupList.get(groupPosition).isGroupActive()) {
                            groupList.get(groupPosition).setGroupActive(false);
                            groupList.get(groupPosition).setVisible(false);
                        } else {
                            groupList.get(groupPosition).setGroupActive(true);
                            groupList.get(groupPosition).setVisible(true);
                        }
                        mAdapter.setpChildMove(false);
                        mAdapter.setmGroups(groupList);
                    } else {
                        for (Child child : children) {
                            if (child.isChildActive()) {
                                groupList.get(groupPosition).setStatus(1);
                                status = 1;
                            }
                        }
                        if (groupList.get(groupPosition).getStatus() == 0) {
                            if (groupList.get(groupPosition).isGroupActive()) {
                                groupList.get(groupPosition).setGroupActive(false);
                                groupList.get(groupPosition).setVisible(false);
                                mAdapter.setmGroups(groupList);
                                return false;
                            } else if (!groupList.get(groupPosition).isGroupActive()) {
                                groupList.get(groupPosition).setGroupActive(true);
                                groupList.get(groupPosition).setVisible(false);
                                mAdapter.setmGroups(groupList);
                                return false;
                            }
                        } else if (groupList.get(groupPosition).getStatus() == 1) {
                            if (groupList.get(groupPosition).isGroupActive()) {
                                groupList.get(groupPosition).setGroupActive(false);
                                groupList.get(groupPosition).setVisible(true);
                                mAdapter.setmGroups(groupList);
                                return true;
                            } else if (!groupList.get(groupPosition).isGroupActive()) {
                                groupList.get(groupPosition).setGroupActive(true);
                                groupList.get(groupPosition).setVisible(false);
                                mAdapter.setmGroups(groupList);
                                return true;
                            }
                        }
                        mAdapter.setpChildMove(false);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Nothing is released here; the adapter keeps showing groupList after the loader goes away.
     */
    @Override
    public void onLoaderReset(Loader<List<FilterList>> listLoader) {

    }

    /**
     * Stores the caller's list itself, not a copy. onCreateView shows it only when this ran first,
     * and the click handlers then change the caller's Group objects.
     */
    public void setGroups(List<Group> groups){
        groupList = groups;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Loads only when there are no groups and there is a connection. onCreateView already
        // called initLoader in that case, so this reuses loader 0 instead of starting a second
        // one.
        if (UtilsNet.checkInternetConnection(getActivity())) {
            if(groupList==null){
            initLoader();
        }
        }else{
            // Without a connection this dialog appears on every resume, even when groups are
            // already shown.
            DialogHelper.makeDialog(getActivity(),"Connection error!","Please check your internet connection!");
        }
    }
}
