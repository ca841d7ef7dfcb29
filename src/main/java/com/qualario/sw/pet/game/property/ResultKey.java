/*
 * Holds no members; the private constructor blocks creating instances.
 */
package com.qualario.sw.pet.game.property;

public class ResultKey {

		private ResultKey(){
			
		}

}
