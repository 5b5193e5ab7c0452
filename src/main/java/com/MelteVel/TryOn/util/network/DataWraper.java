/*
 * Each call makes a new Gson and maps the JSON onto FilterData or FrameList. Malformed input
 * throws JsonSyntaxException, and an empty string gives null.
 */
package com.MelteVel.TryOn.util.network;

import com.MelteVel.TryOn.data.FilterData;
import com.MelteVel.TryOn.data.FrameList;
import com.google.gson.Gson;

/**
 * Reads the API's JSON answers; the field names are the JSON keys.
 */
public class DataWraper {

	public static FilterData getFilterListFromJson(String json) {
		return new Gson().fromJson(json, FilterData.class);
	}

	public static FrameList getFrameListFromJson(String json) {
		return new Gson().fromJson(json, FrameList.class);
	}
}
