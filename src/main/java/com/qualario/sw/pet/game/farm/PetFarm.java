package com.qualario.sw.pet.game.farm;

import com.kg.lib337.util.Tr;
import com.qualario.sw.pet.game.ctrl.CoinDropsCtrl;
import com.qualario.sw.pet.game.db.GameDB;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.util.Convert;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds one PetHouse per stored pet. The tick timer calls onTic while screens read the houses, so
 * the house list is copied on every change.
 */
public class PetFarm {

	private static PetFarm INS;

	private GameDB db;
	/**
	 * Null until initialize runs.
	 */
	private List<PetHouse> houses;
	private int curPetId;

	private PetFarm() {
	}

	public static PetFarm getIns() {
		if (INS == null) {
			INS = new PetFarm();
		}
		return INS;
	}

	/**
	 * Loads every stored pet into a house of its own.
	 */
	public void initialize(GameDB db) {
		this.db = db;
		List<PetHouse> list = new CopyOnWriteArrayList<PetHouse>();
		for (Pet pet : db.getAllPets()) {
			list.add(new PetHouse(pet));
		}
		houses = list;
	}

	public List<PetHouse> getHouses() {
		return houses;
	}

	/**
	 * @return the pet with this _ID, or null
	 */
	public Pet getPet(int id) {
		for (PetHouse house : houses) {
			if (Convert.toInteger(house.getPet().getBasicProp(TPet._ID)) == id) {
				return house.getPet();
			}
		}
		return null;
	}

	public Pet getCurPet() {
		return getPet(curPetId);
	}

	public int getCurPetId() {
		return curPetId;
	}

	public void setCurPetId(int curPetId) {
		this.curPetId = curPetId;
	}

	/**
	 * Stores a new default pet and houses it.
	 * @return false when the pet could not be made or stored
	 */
	public boolean addPet(String productId, int natureIdx) {
		try {
			db.insert(Pet.newDefaultIns(productId, natureIdx));
			// the stored row holds the _ID the db gave; rows come back in _ID order
			List<Pet> pets = db.getAllPets();
			houses.add(new PetHouse(pets.get(pets.size() - 1)));
			return true;
		} catch (Exception e) {
			Tr.e(Tr.TAG, "PetFarm::addPet():e : " + e);
			return false;
		}
	}

	/**
	 * Removes the pet from the db with its coin drops and its house.
	 * @return false when no pet has this id
	 */
	public boolean deletePet(int id) {
		Pet pet = getPet(id);
		if (pet == null) {
			return false;
		}
		db.delete(pet);
		CoinDropsCtrl.getIns().delete(id);
		houses.remove(pet.getHouse());
		return true;
	}

	/**
	 * Every house ticks.
	 */
	public void onTic() {
		for (PetHouse house : houses) {
			house.onTic();
		}
	}
}
