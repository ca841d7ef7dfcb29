/*
 * Unchecked Error whose message is the name of the given ErrMsg constant.
 */
package com.qualario.sw.pet.game.preference;

public class Err extends Error{
	private static final long serialVersionUID = -3483359965091824038L;
	
	public Err(ErrMsg msg) {
		super(msg.name());
	}
}
