/*
 * Plain bean for one filter option: the display name, the Integer id sent to the API and an on/off
 * flag the filter screen toggles. There is no validation; childValue stays null and childActive
 * false until set.
 */
package com.MelteVel.TryOn.data;

/**
 * One option of a filter group: its name, the id sent to the API and whether it is switched on.
 */
public class Child {
    private String childName;
    private Integer childValue;
    private boolean childActive;

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public Integer getChildValue() {
        return childValue;
    }

    public void setChildValue(Integer childValue) {
        this.childValue = childValue;
    }

    public boolean isChildActive() {
        return childActive;
    }

    public void setChildActive(boolean childActive) {
        this.childActive = childActive;
    }
}
