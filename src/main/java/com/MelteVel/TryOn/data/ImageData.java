/*
 * Declares an empty class; its instances carry no fields or behavior.
 */
package com.MelteVel.TryOn.data;

public class ImageData {
}
