/*
 * Holds one String, which stays null until setValue is called.
 */
package com.MelteVel.TryOn.data;

public class Value {
    private String Value;

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
