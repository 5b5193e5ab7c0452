/*
 * Gson fills the fields by reflection, so the capitalised field names must match the JSON keys
 * exactly.
 */
package com.MelteVel.TryOn.data;

/**
 * One filter option as the API sends it: {"Key":3,"Value":"..."}.
 */
public class Filter {
    private Integer Key;
    private String Value;

    public Integer getKey() {
        return Key;
    }

    public String getValue() {
        return Value;
    }
}
