/*
 * Holds the starting coin count, the starting ready-item count and a default User, taken from the
 * userConfig XML node. initialize must run before the getters: it reads the numbers first and then
 * creates the default User. Until then the getters return 0, 0 and null.
 */
package com.qualario.sw.pet.game.preference;

import com.qualario.sw.pet.game.user.User;

import java.util.Map;

import org.w3c.dom.Node;

public class UserConfig {

	
	private static int 	DEFAULT_READY_ITEMS;
	private static int 	DEFAULT_COINS;
	private static User DEFAULT_INS;
	
	/////////////////////////////////////////////////////////////////////
	// Initialize
	/////////////////////////////////////////////////////////////////////	
	public static void initialize(Node node){
		initProperties(node);
		initDefaultIns();
	}

	
	/////////////////////////////////////////////////////////////////////
	// getter
	/////////////////////////////////////////////////////////////////////	
	// get Default Properties
	public static int getCoins(){ 		return DEFAULT_COINS; }
	public static int getReadyItems(){ 	return DEFAULT_READY_ITEMS; }
	public static User getDefaultIns(){	return DEFAULT_INS; }

	private static void initProperties(Node node){
		Map<String, String> data = null;
		if(node != null){
			data = XmlParser.getUserConfigMap(node);
		}
		
		// A null node gives the defaults, 1000 coins and 10 items. With a node, a missing key or
		// text that isn't a bare integer (for example " 500 ") makes parseInt throw
		// NumberFormatException.
		DEFAULT_COINS 					= data == null ? 1000 				: Integer.parseInt(data.get("DEFAULT_COINS"));
		DEFAULT_READY_ITEMS 			= data == null ? 10 		: Integer.parseInt(data.get("DEFAULT_READY_ITEMS"));
		
	}
	
	private static void initDefaultIns(){
		DEFAULT_INS = User.newVoidIns();
	}
}
