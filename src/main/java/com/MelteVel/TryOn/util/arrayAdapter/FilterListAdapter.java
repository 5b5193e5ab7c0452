/*
 * Adapts a list of Group objects, each holding Child entries, to an expandable list of filter rows
 * with on/off switch images. The constructor uses the caller's list directly. setmGroups instead
 * installs a shallow copy in which each visible group with status 1 keeps only its active
 * children. getGroupView and getChildView draw rows from mGroups and record the last positions
 * drawn, and touches on a switch image set childMove or pChildMove, which outside code reads and
 * clears through the accessors.
 */
package com.MelteVel.TryOn.util.arrayAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;

import com.MelteVel.TryOn.R;
import com.MelteVel.TryOn.data.Child;
import com.MelteVel.TryOn.data.Group;
import com.MelteVel.TryOn.util.view.PiximisaTextView;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends BaseExpandableListAdapter {


    private int parentPosition;
    private Context context;
    private List<Group> mGroups;

    private int groupPosition, childPosition;

    /**
     * Set to true by any touch on a child's switch image and cleared only through setChildMove, so
     * it stays true until the caller resets it.
     */
    private boolean childMove = false;
    /**
     * Same role as childMove, for the switch image on group rows.
     */
    private boolean pChildMove = false;


    public boolean isChildMove() {
        return childMove;
    }

    public void setChildMove(boolean childMove) {
        this.childMove = childMove;
    }

    public boolean ispChildMove() {
        return pChildMove;
    }

    public void setpChildMove(boolean pChildMove) {
        this.pChildMove = pChildMove;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null reports zero children instead of throwing.
        return mGroups.get(groupPosition).getChild() == null ? 0 : mGroups.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public FilterListAdapter(Context context, List<Group> tempGroup) {
        this.context = context;
        this.mGroups = tempGroup;

    }

    public void setmGroups(List<Group> tempGroup) {
        // Groups are copied first so the narrowing below works on new Group objects, whose child
        // lists start as the same list references the source groups hold.
        this.mGroups = groupListClone(tempGroup);
        for (Group g : mGroups) {
            // Only visible groups with status 1 are narrowed. For example, children A (active), B
            // (inactive) and C (active) become the fresh list [A, C], and it is assigned to the
            // copy, so the source group's list is never passed to setChild.
            if (g.getStatus() == 1 && g.isVisible()) {
                ArrayList<Child> childSelected = new ArrayList<Child>();
                for (Child c : g.getChild())
                    if (c.isChildActive())
                        childSelected.add(c);
                g.setChild(childSelected);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Copies name, active flag, visibility, status and the child list reference into one new Group
     * per entry, keeping their order; the Child objects themselves are shared, not copied.
     */
    private List<Group> groupListClone(List<Group> source) {
        List<Group> targetList = new ArrayList<Group>();
        for (Group g : source) {
            Group tempG = new Group();
            tempG.setChild(g.getChild());
            tempG.setGroupName(g.getGroupName());
            tempG.setGroupActive(g.isGroupActive());
            tempG.setVisible(g.isVisible());
            tempG.setStatus(g.getStatus());
            targetList.add(tempG);
        }
        return targetList;
    }

    public List<Group> getGroups() {
        return mGroups;
    }

    @Override
    public View getGroupView(int gPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Stored in a field, so it always holds the last group drawn; within this call it equals
        // gPosition, and the lookups below use the two interchangeably.
        groupPosition = gPosition;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.frame_filter_item, null);
        }

        PiximisaTextView filter_Name = (PiximisaTextView) convertView
                .findViewById(R.id.filter_name);

        final ImageView switchBttParent = (ImageView) convertView.findViewById(R.id.switch_btt);
        // Reset to off first because convertView may be a recycled row still showing another
        // group's state.
        switchBttParent.setBackgroundResource(R.drawable.off);
        filter_Name.setText(mGroups.get(groupPosition).getGroupName());
        // Only the first two groups show a switch, lit when the group is both active and visible.
        // Every other group hides its switch and marks itself active with the pressed_cell
        // background instead.
        if (groupPosition == 0 || groupPosition == 1) {
            switchBttParent.setVisibility(View.VISIBLE);
            switchBttParent.setEnabled(true);
            if (mGroups.get(gPosition).isGroupActive() && mGroups.get(gPosition).isVisible()) {
                switchBttParent.setBackgroundResource(R.drawable.on);
                convertView.setBackgroundResource(R.drawable.cell);
            } else {
                switchBttParent.setBackgroundResource(R.drawable.off);
                convertView.setBackgroundResource(R.drawable.cell);
            }
        } else {
            if (mGroups.get(gPosition).isGroupActive()) {
                convertView.setBackgroundResource(R.drawable.pressed_cell);
            } else {
                convertView.setBackgroundResource(R.drawable.cell);
            }
            switchBttParent.setVisibility(View.GONE);
            switchBttParent.setEnabled(false);
        }

        // Returning false leaves the touch unconsumed, so the row still receives its normal click;
        // the flag only records that the touch landed on the switch.
        switchBttParent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pChildMove = true;
                return false;
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int gPosition, int cPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // Last child and group positions drawn are kept in fields; parentPosition equals gPosition
        // within this call.
        this.childPosition = cPosition;
        this.parentPosition = gPosition;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.filter_child_item, null);
        }

        PiximisaTextView textView = (PiximisaTextView) convertView
                .findViewById(R.id.filter_child_name);
        // Indents child rows 25 pixels from the left edge so they read as nested under their
        // group.
        convertView.setPadding(25, 0, 0, 0);

        final ImageView childSwitch = (ImageView) convertView.findViewById(R.id.switch_btt_child);
        // A new listener is set on every bind, replacing the one left from the row's previous use
        // when convertView is recycled.
        childSwitch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                childMove = true;
                return false;
            }
        });
        childSwitch.setVisibility(View.VISIBLE);
        textView.setText(mGroups.get(gPosition).getChild().get(cPosition).getChildName());

        // The switch image is set from the child's active flag on every bind, so a recycled row
        // never keeps a stale on or off state.
        if (mGroups.get(parentPosition).getChild().get(cPosition).isChildActive()) {
            childSwitch.setBackgroundResource(R.drawable.on);
        } else if (!mGroups.get(parentPosition).getChild().get(cPosition).isChildActive()) {
            childSwitch.setBackgroundResource(R.drawable.off);
        }
        return convertView;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return super.getCombinedChildId(groupId, childId);
    }

}
