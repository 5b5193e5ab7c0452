/*
 * Wraps a list of Frame objects in one container field, with a plain getter and setter.
 */
package com.MelteVel.TryOn.data;

import java.util.List;

public class FrameList {
    private List<Frame> container;

    public List<Frame> getContainer() {
        return container;
    }

    public void setContainer(List<Frame> container) {
        this.container = container;
    }
}
