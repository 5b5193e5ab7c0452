/*
 * Mutable holder for one filter group: its name, its Child options, and the groupActive, visible
 * and status flags the filter screen keeps. setChild keeps the given list itself, so a Child
 * changed through getChild is changed in the group too. child is null until set, and the flags
 * start false or 0.
 */
package com.MelteVel.TryOn.data;

import java.util.ArrayList;

/**
 * One filter group with its options and the flags the filter screen keeps for it.
 */
public class Group {
    private String groupName;
    private ArrayList<Child> child;
    private boolean groupActive;
    private boolean visible;
    private int status;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<Child> getChild() {
        return child;
    }

    public void setChild(ArrayList<Child> child) {
        this.child = child;
    }

    public boolean isGroupActive() {
        return groupActive;
    }

    public void setGroupActive(boolean groupActive) {
        this.groupActive = groupActive;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
