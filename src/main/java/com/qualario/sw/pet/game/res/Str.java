/*
 * Holds one piece of display text in several languages, keyed by Locale, with English as the
 * default and the fallback. create and addString fill the map and return the same object, so calls
 * can be chained. getString looks a locale up and falls back to English, and getClone or copy move
 * the entries into another instance.
 */
package com.qualario.sw.pet.game.res;

import com.kg.lib337.util.IClone;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Description : Language
 *
 */
public class Str implements IClone<Str>, Serializable {

	public static Str NULL = create("");

	/**
	 * These are declared without a value, so each is null until some code assigns it.
	 */
	public static Str BALLOON_REMAINING;
	public static Str BALLOON_START;
	public static Str NOTI_EGG_READY_TITLE;
	public static Str NOTI_EGG_READY_DESCRIPT;
	public static Str NOTI_COIN_DROP_TITLE;
	public static Str NOTI_COIN_DROP_DESCRIPT;
	public static Str NOTI_STATUS_CHANGE_TITLE;
	public static Str NOTI_STATUS_CHANGE_DESCRIPT;
	public static Str NOTI_DEATH_AHEAD_TITLE;
	public static Str NOTI_DEATH_AHEAD_DESCRIPT;

	/****************************************************************************** 
	 * 직렬화 관련 필드
	 *****************************************************************************/
	private static final long serialVersionUID = -5908384086144416537L;

	/****************************************************************************** 
	 * 인스턴스 멤버 필드
	 *****************************************************************************/
	private Map<Locale, String> map;

	
	/****************************************************************************** 
	 * 메인 메소드
	 *****************************************************************************/
	/* 스태틱 */
	public static Str create(String enStr) {
		return new Str().addString(enStr);
	}

	/******************************************************************************
	 * 게터, 세터 메소드
	 *****************************************************************************/
	/* 엔트리, 리스트, 맵 */

	public Map<Locale, String> getMap() {
		return map;
	}

	/******************************************************************************
	 * 멤버 메소드
	 *****************************************************************************/
	/* 퍼블릭 */

	@Override
	public Str getClone() {
		return copy(new Str(), this);
	}
	
	@Override
	public Str copy(Str to, Str from) {
		// Entries are added into to, so locales already in to but absent from from are kept, and a
		// locale present in both takes from's text.
		for(Locale key : from.getMap().keySet()) to.getMap().put(key, from.getMap().get(key));
		return to;
	}
	
	public Str addString(String enStr) {
		return addString(Locale.ENGLISH, enStr);
	}

	public Str addString(Locale locale, String str) {
		map.put(locale, str);
		return this;
	}
	
	public String getString() {
		return getString(Locale.ENGLISH);
	}

	public String getString(Locale locale) {
		// A locale must match exactly: Locale.US is a different key from Locale.ENGLISH, so it
		// falls back to the English entry, and if English is also missing the HashMap returns
		// null.
		return (!map.containsKey(locale)) ? map.get(Locale.ENGLISH) : map.get(locale);
	}

	/******************************************************************************
	 * 생성자
	 *****************************************************************************/
	public Str() {
		map = new HashMap<Locale, String>();
	}
}
