/*
 * Holds the game's item catalogue in static fields. initialize builds it from an XML node through
 * XmlParser or, when there is no node or no parsed data, from a built-in list of eighteen items.
 * initialize must run before any getter: it first fills ITEMS, then groups those same items by
 * PetReact into ITEMS_CATEGORY, so the grouping always matches the list just loaded. Calling it
 * again replaces both structures.
 */
package com.qualario.sw.pet.game.preference;

import com.kg.lib337.util.Tr;
import com.qualario.sw.pet.game.item.Item;
import com.qualario.sw.pet.game.item.ItemUseType;
import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.property.PropExc;
import com.qualario.sw.pet.game.property.Property;
import com.qualario.sw.pet.game.res.Str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Node;

public class ItemConfig {
	/**
	 * Ordered item list; getItem indexes it by position, so in the built-in list each item's first
	 * constructor argument equals its index.
	 */
	private static List<Item> ITEMS;
	/**
	 * Items grouped by their PetReact, each group keeping ITEMS order; only reactions with at
	 * least one item get a key.
	 */
	private static Map<PetReact, List<Item>> ITEMS_CATEGORY;
	
	public static void initialize(Node node) {
		// Order matters: createCategory reads ITEMS, which initProperties replaces.
		initProperties(node);
		createCategory();
	}
	
	private static void createCategory() {
		// A fresh map on each build, so groups from an earlier initialize do not carry over.
		ITEMS_CATEGORY = new HashMap<PetReact, List<Item>>();
		int max = ITEMS.size();
		Item item;
		for(int i = 0; i < max; i++) {
			item = ITEMS.get(i);
			PetReact react = item.getPetReact();
			// The first item of a reaction creates its group; with the built-in list FEED, TOUCH,
			// SLEEP and CLEAN get four items each and NONE gets the two coin items.
			if(!ITEMS_CATEGORY.containsKey(react))
				ITEMS_CATEGORY.put(react, new ArrayList<>());
			
			ITEMS_CATEGORY.get(react).add(item);
		}
	}

	/**
	 * Returns the live list itself, so a caller's changes are seen by every later lookup.
	 */
	public static List<Item> getItems() {return ITEMS;}
	/**
	 * Returns null for a reaction with no items, and throws NullPointerException if called before
	 * initialize.
	 */
	public static List<Item> getItems(PetReact react) {return ITEMS_CATEGORY.get(react);}

	/**
	 * Looks up by list position, not by search; an index outside the list throws
	 * IndexOutOfBoundsException and a null idx throws NullPointerException on unboxing.
	 */
	public static Item getItem(Integer idx) {
		return ITEMS.get(idx);
	}
	
	//loads items from the given node, or falls back to built-in defaults
	private static void initProperties(Node node) {
		// Starts with an empty list for the defaults to fill; it is dropped if parsing returns
		// data.
		ITEMS = new ArrayList<Item>();
		
		List<Item> data = null;
		// With a null node, data stays null and the defaults are used.
		if(node != null)
			data = XmlParser.getItems(node);

		// Only null falls back: a non-null empty list from the parser is kept, leaving no items
		// and no categories.
		if(data != null) {
			ITEMS = data;
			Tr.d(Tr.TAG, "ItemConfig::initProperties():data : " + data);
		} else {
			// Items 0 to 3 form the FEED group and work on HUNGRY, which PetStatus pairs with
			// FEED. Every built-in consumable follows one pattern: an HP_ADD value, a negative
			// percent change to the status its PetReact answers, a
			// REACT_LEVEL_LINKED_COIN_POINT_ADD with no value, and a HAPPY_ADD entry for that same
			// status.
			ITEMS.add(new Item(0, ItemUseType.CONSUME, PetReact.FEED, true, "patfood"
				, Str.create("Petfood").addString(Locale.KOREA, "펫 사료")
				, Str.create("-").addString(Locale.KOREA, "-")
				, 1, 0
				, new ArrayList<Property>(Arrays.asList(
						new Property(PropExc.HP_ADD, "10")
						, new Property(PropExc.STATUS_HUNGRY_PERCENT_ADD, "-20")
						, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
						, new Property(PropExc.STATUS_HUNGRY_HAPPY_ADD, "1h")
			))));
			
			// In each of the four consumable groups the fifth constructor argument runs 1, 1, 2,
			// 3.
			ITEMS.add(new Item(1, ItemUseType.CONSUME, PetReact.FEED, true, "strawberry"
				, Str.create("Strawberry").addString(Locale.KOREA, "딸기")
				, Str.create("-").addString(Locale.KOREA, "-")
				, 1, 0
				, new ArrayList<Property>(Arrays.asList(
						new Property(PropExc.HP_ADD, "15")
						, new Property(PropExc.STATUS_HUNGRY_PERCENT_ADD, "-10")
						, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
						, new Property(PropExc.STATUS_HUNGRY_HAPPY_ADD, "2h")
			))));
			
			ITEMS.add(new Item(2, ItemUseType.CONSUME, PetReact.FEED, true, "bread"
				, Str.create("Bread").addString(Locale.KOREA, "식빵")
				, Str.create("-").addString(Locale.KOREA, "-")
				, 2, 0
				, new ArrayList<Property>(Arrays.asList(
						new Property(PropExc.HP_ADD, "30")
						, new Property(PropExc.STATUS_HUNGRY_PERCENT_ADD, "-30")
						, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
						, new Property(PropExc.STATUS_HUNGRY_HAPPY_ADD, "4h")
			))));
			
			ITEMS.add(new Item(3, ItemUseType.CONSUME, PetReact.FEED, true, "wonton"
				, Str.create("Wonton").addString(Locale.KOREA, "만두")
				, Str.create("-").addString(Locale.KOREA, "중국식 만두")
				, 3, 0
				, new ArrayList<Property>(Arrays.asList(
						new Property(PropExc.HP_ADD, "40")
						, new Property(PropExc.STATUS_HUNGRY_PERCENT_ADD, "-20")
						, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
						, new Property(PropExc.STATUS_HUNGRY_HAPPY_ADD, "8h")
			))));
			
			// Items 4 to 7 form the TOUCH group and use the LONELY properties, matching PetStatus
			// pairing LONELY with TOUCH.
			ITEMS.add(new Item(4, ItemUseType.CONSUME, PetReact.TOUCH, true, "touch"
					, Str.create("Touch").addString(Locale.KOREA, "만지기")
					, Str.create("-").addString(Locale.KOREA, "-")
					, 1, 0
					, new ArrayList<Property>(Arrays.asList(
							new Property(PropExc.HP_ADD, "10")
							, new Property(PropExc.STATUS_LONELY_PERCENT_ADD, "-20")
							, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
							, new Property(PropExc.STATUS_LONELY_HAPPY_ADD, "1h")
			))));
				
			ITEMS.add(new Item(5, ItemUseType.CONSUME, PetReact.TOUCH, true, "feather"
					, Str.create("Feather").addString(Locale.KOREA, "깃털")
					, Str.create("-").addString(Locale.KOREA, "-")
					, 1, 0
					, new ArrayList<Property>(Arrays.asList(
							new Property(PropExc.HP_ADD, "15")
							, new Property(PropExc.STATUS_LONELY_PERCENT_ADD, "-10")
							, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
							, new Property(PropExc.STATUS_LONELY_HAPPY_ADD, "3h")
			))));
				
			ITEMS.add(new Item(6, ItemUseType.CONSUME, PetReact.TOUCH, true, "mitten"
					, Str.create("Mitten").addString(Locale.KOREA, "벙어리 장갑")
					, Str.create("-").addString(Locale.KOREA, "-")
					, 2, 0
					, new ArrayList<Property>(Arrays.asList(
							new Property(PropExc.HP_ADD, "30")
							, new Property(PropExc.STATUS_LONELY_PERCENT_ADD, "-30")
							, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
							, new Property(PropExc.STATUS_LONELY_HAPPY_ADD, "5h")
			))));
				
			ITEMS.add(new Item(7, ItemUseType.CONSUME, PetReact.TOUCH, true, "whip"
					, Str.create("Whip").addString(Locale.KOREA, "채찍")
					, Str.create("-").addString(Locale.KOREA, "-")
					, 3, 0
					, new ArrayList<Property>(Arrays.asList(
							new Property(PropExc.HP_ADD, "20")
							, new Property(PropExc.STATUS_LONELY_PERCENT_ADD, "-20")
							, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
							, new Property(PropExc.STATUS_LONELY_HAPPY_ADD, "7h")
			))));
				
			
			// Items 8 to 11 form the SLEEP group, using the TIRED properties that PetStatus pairs
			// with SLEEP.
			ITEMS.add(new Item(8, ItemUseType.CONSUME, PetReact.SLEEP, true, "backslap"
					, Str.create("Backslap").addString(Locale.KOREA, "토닥토닥")
					, Str.create("-").addString(Locale.KOREA, "-")
					, 1, 0
					, new ArrayList<Property>(Arrays.asList(
							new Property(PropExc.HP_ADD, "10")
							, new Property(PropExc.STATUS_TIRED_PERCENT_ADD, "-20")
							, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
							, new Property(PropExc.STATUS_TIRED_HAPPY_ADD, "30m")
			))));
			
			ITEMS.add(new Item(9, ItemUseType.CONSUME, PetReact.SLEEP, true, "lullaby"
					, Str.create("Lullaby").addString(Locale.KOREA, "자장가")
					, Str.create("-").addString(Locale.KOREA, "-")
					, 1, 0
					, new ArrayList<Property>(Arrays.asList(
							new Property(PropExc.HP_ADD, "15")
							, new Property(PropExc.STATUS_TIRED_PERCENT_ADD, "-10")
							, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
							, new Property(PropExc.STATUS_TIRED_HAPPY_ADD, "2h")
			))));
			
			ITEMS.add(new Item(10, ItemUseType.CONSUME, PetReact.SLEEP, true, "aromacandle"
					, Str.create("Aroma candle").addString(Locale.KOREA, "아로마 향초")
					, Str.create("-").addString(Locale.KOREA, "-")
					, 2, 0
					, new ArrayList<Property>(Arrays.asList(
							new Property(PropExc.HP_ADD, "30")
							, new Property(PropExc.STATUS_TIRED_PERCENT_ADD, "-30")
							, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
							, new Property(PropExc.STATUS_TIRED_HAPPY_ADD, "5h")
			))));
			
			ITEMS.add(new Item(11, ItemUseType.CONSUME, PetReact.SLEEP, true, "eyepatch"
					, Str.create("Eyepatch").addString(Locale.KOREA, "수면 안대")
					, Str.create("-").addString(Locale.KOREA, "-")
					, 3, 0
					, new ArrayList<Property>(Arrays.asList(
							new Property(PropExc.HP_ADD, "20")
							, new Property(PropExc.STATUS_TIRED_PERCENT_ADD, "-20")
							, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
							, new Property(PropExc.STATUS_TIRED_HAPPY_ADD, "8h")
			))));
			
			
			// Items 12 to 15 form the CLEAN group, using the DIRTY properties that PetStatus pairs
			// with CLEAN.
			ITEMS.add(new Item(12, ItemUseType.CONSUME, PetReact.CLEAN, true, "broomstick"
					, Str.create("Broomstick").addString(Locale.KOREA, "빗자루")
					, Str.create("-").addString(Locale.KOREA, "-")
					, 1, 0
					, new ArrayList<Property>(Arrays.asList(
							new Property(PropExc.HP_ADD, "20")
							, new Property(PropExc.STATUS_DIRTY_PERCENT_ADD, "-20")
							, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
							, new Property(PropExc.STATUS_DIRTY_HAPPY_ADD, "1h")
			))));
			
			ITEMS.add(new Item(13, ItemUseType.CONSUME, PetReact.CLEAN, true, "whisk"
					, Str.create("Whisk").addString(Locale.KOREA, "먼지떨이")
					, Str.create("-").addString(Locale.KOREA, "-")
					, 1, 0
					, new ArrayList<Property>(Arrays.asList(
							new Property(PropExc.HP_ADD, "10")
							, new Property(PropExc.STATUS_DIRTY_PERCENT_ADD, "-10")
							, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
							, new Property(PropExc.STATUS_DIRTY_HAPPY_ADD, "3h")
			))));
			
			ITEMS.add(new Item(14, ItemUseType.CONSUME, PetReact.CLEAN, true, "vaccumcleaner"
					, Str.create("Vaccum cleaner").addString(Locale.KOREA, "진공청소기")
					, Str.create("-").addString(Locale.KOREA, "-")
					, 2, 0
					, new ArrayList<Property>(Arrays.asList(
							new Property(PropExc.HP_ADD, "20")
							, new Property(PropExc.STATUS_DIRTY_PERCENT_ADD, "-30")
							, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
							, new Property(PropExc.STATUS_DIRTY_HAPPY_ADD, "6h")
			))));
			
			ITEMS.add(new Item(15, ItemUseType.CONSUME, PetReact.CLEAN, true, "robotcleaner"
					, Str.create("Robot cleaner").addString(Locale.KOREA, "로봇청소기")
					, Str.create("-").addString(Locale.KOREA, "-")
					, 3, 0
					, new ArrayList<Property>(Arrays.asList(
							new Property(PropExc.HP_ADD, "30")
							, new Property(PropExc.STATUS_DIRTY_PERCENT_ADD, "-20")
							, new Property(PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD)
							, new Property(PropExc.STATUS_DIRTY_HAPPY_ADD, "9h")
			))));
			
			
			// The two coin items use PetReact.NONE, so they land in the NONE group. In the fifth
			// position they pass null instead of a number, they take a float sixth argument, and
			// their only property is COIN_QUANTITY_ADD.
			ITEMS.add(new Item(16, ItemUseType.CONSUME, PetReact.NONE, true, "coin"
					, Str.create("COIN").addString(Locale.KOREA, "금화")
					, Str.create("-").addString(Locale.KOREA, "금화 1개 구입")
					, null, 0.1f
					, new ArrayList<Property>(Arrays.asList(
							new Property(PropExc.COIN_QUANTITY_ADD, "1")
			))));
			
			// Shares its image name with item 16 and differs only in names, the float argument and
			// the quantity of 12.
			ITEMS.add(new Item(17, ItemUseType.CONSUME, PetReact.NONE, true, "coin"
					, Str.create("COIN 12ea").addString(Locale.KOREA, "금화 12개")
					, Str.create("-").addString(Locale.KOREA, "금화 12개 구입")
					, null, 1f
					, new ArrayList<Property>(Arrays.asList(
							new Property(PropExc.COIN_QUANTITY_ADD, "12")
			))));
		}
	}
}
