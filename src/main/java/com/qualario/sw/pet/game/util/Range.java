/*
 * A cursor that steps through an inclusive integer range, either stopping at the ends or wrapping
 * around, and that remembers the index it held before the latest move. The cursor starts at from,
 * and changing from or to later does not move it.
 */
package com.qualario.sw.pet.game.util;

public class Range {

	private int from;
	private int to;
	private boolean loop;

	private int curIdx;
	private int prevIdx;
		
	private Range(int from, int to, boolean loop) {
		this.from = from;
		this.to = to;
		this.loop = loop;
		this.curIdx = this.from;
		this.prevIdx = this.curIdx;
	}
	
	public static Range create(int from, int to){
		return new Range(from, to, false);
	}

	public static Range create(int from, int to, boolean loop){
		return new Range(from, to, loop);
	}	
	
	public int getFrom() {
		return from;
	}
	public void setFrom(int from) {
		this.from = from;
	}
	public int getTo() {
		return to;
	}
	public void setTo(int to) {
		this.to = to;
	}

	/**
	 * The count is inclusive, so a range of 3 to 5 gives 3.
	 */
	public int getLen(){
		return to - from + 1;
	}
				
	public int getPrevIdx() {
		return prevIdx;
	}

	public int getCurIdx() {
		return curIdx;
	}

	/**
	 * There is no bounds check, and prevIdx is set equal to the new index.
	 */
	public void setCurIdx(int idx) {
		this.curIdx = idx;
		this.prevIdx = this.curIdx;
	}

	/**
	 * In 3 to 5 at index 5, next returns 3 when looping and stays at 5 otherwise, and prevIdx
	 * records 5 either way.
	 */
	public int next(){		
		prevIdx = this.curIdx;
		if(getLen() <= 1){
			return this.curIdx;
		}
					
		int  next = this.curIdx+1;
		if(next > this.to){
			next = this.loop ? this.from : this.to;
		}
		this.curIdx = next;
		return this.curIdx;
	}
	
	public int prev(){				
		prevIdx = this.curIdx;
		if(getLen() <= 1){
			return this.curIdx;
		}	
		
		int prev = this.curIdx-1;
		if(prev < this.from){
			prev = this.loop ? this.to : this.from;
		}
		this.curIdx = prev;
		return this.curIdx;
	}	
	
	public boolean hasNum(int num){
		return this.from <= num && num <= this.to;
	}	
}
