/*
 * Holds one nullable Integer, which stays null until setKey is called.
 */
package com.MelteVel.TryOn.data;

public class Key {
    private Integer Key;

    public Integer getKey() {
        return Key;
    }

    public void setKey(Integer key) {
        Key = key;
    }
}
