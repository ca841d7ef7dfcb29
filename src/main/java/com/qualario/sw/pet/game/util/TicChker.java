/*
 * Counts tics and signals true, then restarts, when the count reaches a speed-scaled limit.
 */
package com.qualario.sw.pet.game.util;

public class TicChker {
	
	private int count;
	private int countMax;
	
	private int scaledCountMax;
	
	public TicChker(int countMax) {
		this.countMax = countMax;
		initialize();
	}
	
	public void initialize(){
		count = 0;
	}
	
	public boolean onTic(){
		return onTic(0);
	}
	
	public boolean onTic(int addSpeedPer){
		boolean result = false;
		
		++count;
		
		// A countMax of 10 gives 5 at +100% and 20 at -50%, and -100 or below gives 0, which fires
		// on every call.
		scaledCountMax =  addSpeedPer <= -100 ? 0 : countMax*100/(addSpeedPer+100); 
				
		if(count >= scaledCountMax){
			initialize();
			result = true;			
		}
		
		return result;
	}	
}
