/*
 * Static conversion helpers: they cast boxed numbers to specific wrapper types, split
 * space-separated lines into typed lists, turn tic counts into time using the controller's timer
 * delay, and parse compact day-hour-minute-second strings into a total number of seconds.
 */
package com.qualario.sw.pet.game.util;

import com.qualario.sw.pet.game.ctrl.PetCtrl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Convert {
	
	public static final String DELIMITER = " ";

	public static final Pattern D_P = Pattern.compile("(\\d+)d");
	public static final Pattern H_P = Pattern.compile("(\\d+)h");
	public static final Pattern M_P = Pattern.compile("(\\d+)m");
	public static final Pattern S_P = Pattern.compile("(\\d+)s");
	
	private Convert(){}
	
	/**
	 * Each of the four number casts throws ClassCastException for anything that is not a Number,
	 * and intValue on a Double truncates, so 2.9 becomes 2.
	 */
	public static Integer toInteger(Object obj){
		return ((Number)obj).intValue();
	}

	public static Double toDouble(Object obj){
		return ((Number)obj).doubleValue();
	}

	public static Long toLong(Object obj){
		return ((Number)obj).longValue();
	}

	public static Float toFloat(Object obj){
		return ((Number)obj).floatValue();
	}
	
	/**
	 * Multiplies the tic count by the timer delay that the PetCtrl instance reports at call time.
	 */
	public static long toSec(long tic){
		return tic*PetCtrl.getIns().getTicTimerDelay();
	}
	
	/**
	 * Splits on single spaces, so doubled or leading spaces or an empty line give an empty token,
	 * and parseDouble then throws NumberFormatException.
	 */
	public static List<Double> toDoubleList(String line){
		List<Double> items = new ArrayList<Double>();
		
		String[] strs = line.split(DELIMITER);
		for(int i=0,max=strs.length;i<max;++i){
			items.add(Double.parseDouble(strs[i]));
		}
		
		return items;
	}
	

	/**
	 * Consecutive spaces keep empty strings in the list, while split drops trailing empty tokens.
	 */
	public static List<String> toStringList(String line){
		List<String> items = new ArrayList<String>();
		
		String[] strs = line.split(DELIMITER);
		for(int i=0,max=strs.length;i<max;++i){
			items.add(strs[i]);
		}
		
		return items;
	}	
	
	public static List<Integer> toIntegerList(String line){
		List<Integer> items = new ArrayList<Integer>();
		String[] strs = line.split(DELIMITER);
		for(int i=0,max=strs.length;i<max;++i){
			items.add(Integer.parseInt(strs[i]));
		}		
		return items;
	}
	
	/*
	 * dhms
	 * day:1,hour:2,minute:5,second:59
	 * 1d2h5m59s
	 */
	public static Long happyTimeToSec(String v){
		// Each unit defaults to zero, so absent parts add nothing: "2h30s" gives 2*3600+30 = 7230,
		// and a string with no unit gives 0.
		Long parsedDay = 0l;
		Long parsedHour = 0l;
		Long parsedMin = 0l;
		Long parsedSec = 0l;
		
		Matcher dM = D_P.matcher(v);
		Matcher hM = H_P.matcher(v);
		Matcher mM = M_P.matcher(v);
		Matcher sM = S_P.matcher(v);
		
		// Only the first match of each unit counts, so 1d2h5m59s totals 86400+7200+300+59 = 93959.
		if(dM.find()){
			parsedDay = Long.parseLong(dM.group(1));
		}
		
		if(hM.find()){
			parsedHour = Long.parseLong(hM.group(1));
		}
		
		if(mM.find()){
			parsedMin = Long.parseLong(mM.group(1));
		}
		
		if(sM.find()){
			parsedSec = Long.parseLong(sM.group(1));
		}
		
		return (parsedDay*86400) + (parsedHour*3600) + (parsedMin*60) + (parsedSec);
	}
	
	
}
