/*
 * Callbacks through which a listener hears about changes to a pet's data, HP, state or status.
 */
package com.qualario.sw.pet.game.ctrl;

import com.qualario.sw.pet.game.pet.Pet;

public interface IPetCtrlListener {
	public void onChangePet(Pet pet);
	public void onChangePetHp(Pet pet);
	public void onChangePetState(Pet pet);
	public void onChangePetStatus(Pet pet);
}
