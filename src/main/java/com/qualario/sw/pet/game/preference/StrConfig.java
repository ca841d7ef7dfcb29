/*
 * Builds the game's display texts when the class loads: the notification and HUD strings, and the
 * label and description of each pet, coin, shape and property constant, each as a Str with a
 * default text and, in all but two cases, a Locale.KOREA text. The static block calls initialize,
 * which only forwards to initProperties. That method writes into public static fields of Str and
 * calls setStr and setDescript on constants of the imported types. Other code sees these values
 * only once this class has been loaded or initialize has run.
 */
package com.qualario.sw.pet.game.preference;

import com.qualario.sw.pet.game.pet.PetAge;
import com.qualario.sw.pet.game.pet.PetCoin;
import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.pet.PetShape;
import com.qualario.sw.pet.game.pet.PetState;
import com.qualario.sw.pet.game.pet.PetStatus;
import com.qualario.sw.pet.game.pet.UserAct;
import com.qualario.sw.pet.game.property.PropExc;
import com.qualario.sw.pet.game.res.Str;

import java.util.Locale;

/**
 * Keeps no state of its own; every value it builds goes into Str's static fields or onto constants
 * of other classes.
 */
public class StrConfig {
	
	static {
		// Runs once, the first time StrConfig is initialized by the JVM, so any first use of the
		// class fills the tables before anything else here executes.
		initialize();
	}
	/**
	 * Public so the tables can be rebuilt on demand; calling it again repeats every assignment and
	 * setter call in initProperties.
	 */
	public static void initialize(){
		initProperties();
	}
	
	/**
	 * Each statement follows one pattern: Str.create takes the default text, and addString
	 * attaches the text for Locale.KOREA and returns a Str, which is what gets assigned or passed
	 * on; setStr returns an object that accepts setDescript, so label and description are set in
	 * one statement.
	 */
	private static void initProperties(){
		/////////////////////////////////////////////////////////////////////
		// Notification
		/////////////////////////////////////////////////////////////////////
		Str.NOTI_DEATH_AHEAD_TITLE		 		= Str.create("Death ahead").addString(Locale.KOREA, "-");
		// Notifications come in title/description pairs; every title has "-" as its Korean text,
		// while the descriptions carry full Korean sentences.
		Str.NOTI_DEATH_AHEAD_DESCRIPT 		= Str.create("Your pet is getting out of shape").addString(Locale.KOREA, "HP가 아주 낮습니다");
		Str.NOTI_COIN_DROP_TITLE 				= Str.create("Drop coins").addString(Locale.KOREA, "-");
		Str.NOTI_COIN_DROP_DESCRIPT 		= Str.create("Your pet lays a coin").addString(Locale.KOREA, "금화를 낳았습니다");
		Str.NOTI_STATUS_CHANGE_TITLE 		= Str.create("Status changed").addString(Locale.KOREA, "-");
		Str.NOTI_STATUS_CHANGE_DESCRIPT = Str.create("Your pet’s health is getting worse").addString(Locale.KOREA, "pet의 상태가 바뀌었습니다");
		Str.NOTI_EGG_READY_TITLE  			= Str.create("Egg ready").addString(Locale.KOREA, "-");
		Str.NOTI_EGG_READY_DESCRIPT 		= Str.create("New Egg is ready to roll").addString(Locale.KOREA, "알 상태에서 새로 깨어날 준비가 완료됨");
		
		/////////////////////////////////////////////////////////////////////
		// HUD
		/////////////////////////////////////////////////////////////////////
		Str.BALLOON_START					= Str.create("START!!").addString(Locale.KOREA, "-");
		// HUD balloon texts; both have "-" as their Korean text.
		Str.BALLOON_REMAINING				= Str.create("Remaining").addString(Locale.KOREA, "-");
		
		/////////////////////////////////////////////////////////////////////
		// Str
		/////////////////////////////////////////////////////////////////////
		//Ageing
		PetAge.EGG				.setStr(Str.create("Egg")		.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("-")		.addString(Locale.KOREA, "-"));
		// Every age from EGG to REVIVE gets an English label, and its description is "-" in both
		// languages.
		PetAge.KID				.setStr(Str.create("Kid")		.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("-")		.addString(Locale.KOREA, "-"));
		PetAge.ADULT				.setStr(Str.create("Adult")		.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("-")		.addString(Locale.KOREA, "-"));
		PetAge.OLD				.setStr(Str.create("Oldman")		.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("-")		.addString(Locale.KOREA, "-"));
		PetAge.REVIVE				.setStr(Str.create("Revive")		.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("-")		.addString(Locale.KOREA, "-"));
		
		//Action State
		PetState.ACTIVATE	   	.setStr(Str.create("Activated")   	.addString(Locale.KOREA, "-"))				
						.setDescript(Str.create("-")   	.addString(Locale.KOREA, "-"));
				
		// The action states follow the same scheme: an English label plus "-" for the description
		// and for every Korean text.
		PetState.USER_ACT   	.setStr(Str.create("User Action")   	.addString(Locale.KOREA, "-"))
							.setDescript(Str.create("-")   	.addString(Locale.KOREA, "-"));		
		
		PetState.PET_REACT   	.setStr(Str.create("Per ReAction")   	.addString(Locale.KOREA, "-"))
							.setDescript(Str.create("-")   	.addString(Locale.KOREA, "-"));
		
		PetState.DEACTIVATE	.setStr(Str.create("DeActivated")	.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("-")   	.addString(Locale.KOREA, "-"));
				
		PetState.STANDBY_BORN   .setStr(Str.create("StandBy Born")   	.addString(Locale.KOREA, "-"))				
						.setDescript(Str.create("-")		.addString(Locale.KOREA, "-"));
						
		// DEAD is the last state given text here; any state without a setStr call keeps whatever
		// its own class sets.
		PetState.DEAD		.setStr(Str.create("Dead")		.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("-")		.addString(Locale.KOREA, "-"));
		
		//Status
		PetStatus.NORMAL		   	.setStr(Str.create("Normal")		    	.addString(Locale.KOREA, "-"))
							.setDescript(Str.create("Coin")		    	.addString(Locale.KOREA, "-"));
		// All five statuses share the description text "Coin", so only the label tells them apart.
		PetStatus.HUNGRY		   	.setStr(Str.create("Hungry")		    .addString(Locale.KOREA, "-"))
							.setDescript(Str.create("Coin")		    .addString(Locale.KOREA, "-"));
		PetStatus.LONELY		   	.setStr(Str.create("Lonely")		    .addString(Locale.KOREA, "-"))
							.setDescript(Str.create("Coin")		    .addString(Locale.KOREA, "-"));
		PetStatus.TIRED		   	.setStr(Str.create("Tired")			    .addString(Locale.KOREA, "-"))
							.setDescript(Str.create("Coin")			.addString(Locale.KOREA, "-"));
		PetStatus.DIRTY		   	.setStr(Str.create("Dirty")			    .addString(Locale.KOREA, "-"))
							.setDescript(Str.create("Coin")			.addString(Locale.KOREA, "-"));
		
		//PetReact
		PetReact.NONE   .setStr(Str.create("None")			.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("Coin")	.addString(Locale.KOREA, "-"));
		// The PetReact labels None, Feed, Touch, Sleep and Clean are set separately from the
		// UserAct ones below, so editing one set doesn't change the other.
		PetReact.FEED	.setStr(Str.create("Feed")			.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("Coin")		.addString(Locale.KOREA, "-"));
		PetReact.TOUCH  .setStr(Str.create("Touch")			.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("Coin")		.addString(Locale.KOREA, "-"));
		PetReact.SLEEP  .setStr(Str.create("Sleep")			.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("Coin")		.addString(Locale.KOREA, "-"));
		PetReact.CLEAN  .setStr(Str.create("Clean")			.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("Coin")		.addString(Locale.KOREA, "-"));
						
		//UserAct
		UserAct.NONE  	.setStr(Str.create("None")			.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("Coin")	.addString(Locale.KOREA, "-"));
		// Same five labels as PetReact, built as new Str objects of their own.
		UserAct.FEED  	.setStr(Str.create("Feed")			.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("Coin")		.addString(Locale.KOREA, "-"));
		UserAct.TOUCH  	.setStr(Str.create("Touch")			.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("Coin")		.addString(Locale.KOREA, "-"));
		UserAct.SLEEP   .setStr(Str.create("Sleep")			.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("Coin")		.addString(Locale.KOREA, "-"));
		UserAct.CLEAN   .setStr(Str.create("Clean")			.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("Coin")		.addString(Locale.KOREA, "-"));
						
		//Coin Desc	
		PetCoin.NORMAL   .setStr(Str.create("Normal Coin")		.addString(Locale.KOREA, "일반 금화"))
						.setDescript(Str.create("Coin x 1")	);
						
		// The two coin descriptions are built without addString, so unlike the other entries they
		// hold only the default text.
		PetCoin.SPECIAL  	.setStr(Str.create("Special Coin")			.addString(Locale.KOREA, "스페셜 금화"))
						.setDescript(Str.create("Coin x 5"));
								
		//Shape
		PetShape.SQUARE   	.setStr(Str.create("Square")			.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("Coin")	.addString(Locale.KOREA, "-"));
		// Shapes repeat the status layout: an English label, with "Coin" as the description.
		PetShape.ROUND 		.setStr(Str.create("Round")			.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("Coin")	.addString(Locale.KOREA, "-"));
		PetShape.PENTA 		.setStr(Str.create("Penta")			.addString(Locale.KOREA, "-"))
						.setDescript(Str.create("Coin")	.addString(Locale.KOREA, "-"));

		/////////////////////////////////////////////////////////////////////
		// Property
		/////////////////////////////////////////////////////////////////////
		PropExc.STATUS_HUNGRY_PERCENT_ADD  .setStr(Str.create("Hungry")    .addString(Locale.KOREA, "-"))
							    .setDescript(Str.create("Hungry percent reduce")   .addString(Locale.KOREA, "-"));
		// For each STATUS_*_PERCENT_ADD the label is just the status name, and only the
		// description names the effect.
		PropExc.STATUS_LONELY_PERCENT_ADD  .setStr(Str.create("Lonely")    .addString(Locale.KOREA, "-"))
							    .setDescript(Str.create("Lonely percent reduce")   .addString(Locale.KOREA, "-"));
		PropExc.STATUS_TIRED_PERCENT_ADD  .setStr(Str.create("Tired")    .addString(Locale.KOREA, "-"))
							    .setDescript(Str.create("Tired percent reduce")   .addString(Locale.KOREA, "-"));
		PropExc.STATUS_DIRTY_PERCENT_ADD  .setStr(Str.create("Dirty")    .addString(Locale.KOREA, "-"))
							    .setDescript(Str.create("Dirty percent reduce")   .addString(Locale.KOREA, "-"));
		// STATUS_CHANGE_PERCENT_ADD uses the same text for its label and its description.
		PropExc.STATUS_CHANGE_PERCENT_ADD  .setStr(Str.create("Change percent add")    .addString(Locale.KOREA, "-"))
							    .setDescript(Str.create("Change percent add")   .addString(Locale.KOREA, "-"));
		// All four *_HAPPY_ADD labels read "Happy", so only their descriptions distinguish them.
		PropExc.STATUS_HUNGRY_HAPPY_ADD  .setStr(Str.create("Happy")    .addString(Locale.KOREA, "-"))
							    .setDescript(Str.create("Hungry Happy add")   .addString(Locale.KOREA, "-"));
		PropExc.STATUS_LONELY_HAPPY_ADD  .setStr(Str.create("Happy")    .addString(Locale.KOREA, "-"))
							    .setDescript(Str.create("Lonely Happy add")   .addString(Locale.KOREA, "-"));
		PropExc.STATUS_TIRED_HAPPY_ADD  .setStr(Str.create("Happy")    .addString(Locale.KOREA, "-"))
							    .setDescript(Str.create("Tired Happy add")   .addString(Locale.KOREA, "-"));
		PropExc.STATUS_DIRTY_HAPPY_ADD  .setStr(Str.create("Happy")    .addString(Locale.KOREA, "-"))
							    .setDescript(Str.create("Dirty Happy add")   .addString(Locale.KOREA, "-"));
		// HP_ADD and HP_MAX_ADD have labels that differ from their descriptions only in wording.
		PropExc.HP_ADD  			    .setStr(Str.create("HP")    .addString(Locale.KOREA, "-"))
	    								.setDescript(Str.create("Add HP point")   .addString(Locale.KOREA, "-"));
		PropExc.HP_MAX_ADD  		    .setStr(Str.create("HP Max Add")    .addString(Locale.KOREA, "-"))
	    								.setDescript(Str.create("Add HP Max point")   .addString(Locale.KOREA, "-"));
	    // From here through COIN_QUANTITY_ADD, the English label and description are both the
	    // constant's own name written out.
	    PropExc.REACT_LEVEL_LINKED_COIN_POINT_ADD  	    .setStr(Str.create("REACT_LEVEL_LINKED_COIN_POINT_ADD")    .addString(Locale.KOREA, "-"))
	    								                    .setDescript(Str.create("REACT_LEVEL_LINKED_COIN_POINT_ADD")   .addString(Locale.KOREA, "-"));	
	    PropExc.NORMAL_COIN_POINT_ADD  	    			    .setStr(Str.create("NORMAL_COIN_POINT_ADD")    .addString(Locale.KOREA, "-"))
                                                            .setDescript(Str.create("NORMAL_COIN_POINT_ADD")   .addString(Locale.KOREA, "-"));
	    PropExc.SPECIAL_COIN_POINT_ADD  	    			.setStr(Str.create("SPECIAL_COIN_POINT_ADD")    .addString(Locale.KOREA, "-"))
                                                            .setDescript(Str.create("SPECIAL_COIN_POINT_ADD")   .addString(Locale.KOREA, "-"));
	    PropExc.SPECIAL_COIN_BASIC_POINT_ADD  	    		.setStr(Str.create("SPECIAL_COIN_BASIC_POINT_ADD")    .addString(Locale.KOREA, "-"))
                                                            .setDescript(Str.create("SPECIAL_COIN_BASIC_POINT_ADD")   .addString(Locale.KOREA, "-"));
	    PropExc.COIN_QUANTITY_ADD  	    					.setStr(Str.create("COIN_QUANTITY_ADD")    .addString(Locale.KOREA, "-"))
	    													.setDescript(Str.create("COIN_QUANTITY_ADD")   .addString(Locale.KOREA, "-"));	
        // AGING_SPEED_ADD is the last entry; its label and description are the same text.
        PropExc.AGING_SPEED_ADD  	    			.setStr(Str.create("Aging speed")    .addString(Locale.KOREA, "-"))
		                                                .setDescript(Str.create("Aging speed")   .addString(Locale.KOREA, "-"));
	}
}
