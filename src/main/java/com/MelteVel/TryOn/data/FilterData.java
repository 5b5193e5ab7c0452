/*
 * Wraps a list of FilterList objects in one container field, with a plain getter and setter.
 */
package com.MelteVel.TryOn.data;

import java.util.List;

public class FilterData {
    private List<FilterList> container;

    public List<FilterList> getContainer() {
        return container;
    }

    public void setContainer(List<FilterList> container) {
        this.container = container;
    }
}
