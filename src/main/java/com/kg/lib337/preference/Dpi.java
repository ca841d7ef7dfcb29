/*
 * Lists the screen density buckets that Global.DPI may hold.
 */
package com.kg.lib337.preference;

public enum Dpi {

	hdpi, ldpi, mdpi, xhdpi,

}
