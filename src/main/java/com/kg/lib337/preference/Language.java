/*
 * Lists the languages that Global.LANGUAGE may hold.
 */
package com.kg.lib337.preference;

public enum Language {

	en, ko,

}
