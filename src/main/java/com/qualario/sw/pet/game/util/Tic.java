package com.qualario.sw.pet.game.util;

import com.qualario.sw.pet.game.preference.PetConfig;

public class Tic {
	
	public static int secToTic(int sec){
		// Integer division truncates toward zero: at 2 seconds per tic, 5 seconds gives 2 tics.
		return sec/ PetConfig.getSecPerTic();
	}
	
	public static int minToTic(int min){
		return secToTic(min*60);
	}
	
	public static int hourToTic(int hour){
		return secToTic(hour*3600);
	}
}
