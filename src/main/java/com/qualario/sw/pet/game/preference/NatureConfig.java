/*
 * Holds the nature list in a static field. initialize fills it from an XML node through XmlParser
 * or, when there is no node or the parser returns null, from three built-in CHARACTER natures.
 * initialize must run before the getters.
 */
package com.qualario.sw.pet.game.preference;

import com.qualario.sw.pet.game.nature.Nature;
import com.qualario.sw.pet.game.nature.NatureType;
import com.qualario.sw.pet.game.property.PropExc;
import com.qualario.sw.pet.game.property.Property;
import com.qualario.sw.pet.game.res.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Node;

public class NatureConfig {
	/**
	 * Null until initialize runs; getNatures returns this list itself, not a copy.
	 */
	private static List<Nature> NATURES;
	
	public static void initialize(Node node) {
		initProperties(node);
	}
	
	public static List<Nature> getNatures() {return NATURES;}
	/**
	 * Looks up by position: a bad index throws IndexOutOfBoundsException, and a null idx throws
	 * NullPointerException on unboxing.
	 */
	public static Nature getNature(Integer idx) {
		return NATURES.get(idx);
	}
	
	//loads natures from the given node, or falls back to built-in defaults
	private static void initProperties(Node node) {
		NATURES = new ArrayList<Nature>();
		
		List<Nature> data = null;
		if(node != null)
			data  = XmlParser.getNatures(node);
		
		// A non-null empty list from the parser is kept as is, leaving no natures.
		if(data != null) {
			NATURES = data;

		} else {
			// Each built-in nature has exactly one property, and its first argument equals its
			// list position, so getNature(0) returns this one.
			NATURES.add(new Nature(0, NatureType.CHARACTER, false, "cha1", "good"
				, Str.create("Melky").addString(Locale.KOREA, "멜키")
				, Str.create("Melky is easygoing and good natured."
						).addString(Locale.KOREA, "성격이 원만하여 허기/외로움/피곤함/더러움의 결핍 상태한도가 10 높다.")
				, new ArrayList<Property>(Arrays.asList(
						new Property(PropExc.STATUS_CHANGE_PERCENT_ADD, "10")
					)
				)
			));
			NATURES.add(new Nature(1, NatureType.CHARACTER, false, "cha2", "lucky"
				, Str.create("Lucky").addString(Locale.KOREA, "럭키")
				, Str.create("Lucky is born under a lucky star."
				).addString(Locale.KOREA, "운이 좋아 스페셜 코인을 획득할 확률이 10% 높다.")
				, new ArrayList<Property>(Arrays.asList(
						new Property(PropExc.SPECIAL_COIN_BASIC_POINT_ADD, "10")
					)
				)
			));
			NATURES.add(new Nature(2, NatureType.CHARACTER, false, "cha3", "healthy"
				, Str.create("Duraky").addString(Locale.KOREA, "듀라키")
				, Str.create("Duraky is a man of steel \n\nPet\u2019s health bar is bigger than others."
				).addString(Locale.KOREA, "체력이 +10% 강하여 잘 죽지 않는다.")
				, new ArrayList<Property>(Arrays.asList(
						new Property(PropExc.HP_MAX_ADD, "10")
					)
				)
			));
		}
	}
}
