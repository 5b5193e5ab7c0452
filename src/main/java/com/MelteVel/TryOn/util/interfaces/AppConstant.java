/*
 * Lower-case image file extensions without the leading dot, held in a fixed-size list.
 */
package com.MelteVel.TryOn.util.interfaces;

import java.util.Arrays;
import java.util.List;

public interface AppConstant {

	// supported file formats
	List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
}
