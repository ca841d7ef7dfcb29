package com.qualario.sw.pet.comm;

import android.content.Context;
import android.content.Intent;

import com.kg.lib337.util.Tr;
import com.qualario.sw.pet.App;
import com.qualario.sw.pet.game.ctrl.CoinDropsCtrl;
import com.qualario.sw.pet.game.ctrl.PetCtrl;
import com.qualario.sw.pet.game.ctrl.UserCtrl;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.db.TUser;
import com.qualario.sw.pet.game.eggnoti.CoinDrops;
import com.qualario.sw.pet.game.farm.PetFarm;
import com.qualario.sw.pet.game.farm.PetHouse;
import com.qualario.sw.pet.game.img.EffectCtrl;
import com.qualario.sw.pet.game.item.Item;
import com.qualario.sw.pet.game.item.ItemCtrl;
import com.qualario.sw.pet.game.item.ItemSlot;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.pet.PetAge;
import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.pet.PetState;
import com.qualario.sw.pet.game.preference.ItemConfig;
import com.qualario.sw.pet.game.preference.PetConfig;
import com.qualario.sw.pet.game.service.PetService;
import com.qualario.sw.pet.game.util.Convert;
import com.qualario.sw.pet.game.util.IntentKey;
import com.qualario.sw.pet.game.util.MathEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Thin static facade over the game controllers, grouped by area in nested holder classes that
 * cannot be instantiated.
 */
public class GameCtrl {

	private GameCtrl() {}
	
	public static class GAME {
		private GAME() {};
		
		public static void setStart() {
			Tr.d(Tr.TAG, "GameCtrl.GAME::setStart():1 : 1");
			Context context = App.getContext();
			// The "START_SERVICE" extra with value "GAME" tells PetService which kind of start was
			// requested.
			context.startService(new Intent(context, PetService.class).putExtra(IntentKey.START_SERVICE, "GAME"));
		}
		
		/**
		 * Currently does nothing.
		 * @param count slot count
		 */
		public static void setPetSlotCount(int count) {
		}
		
		/** 
		 * Adds a pet and broadcasts the ADD_PET action.
		 * @param petId product id
		 * @param type nature index
		 * @return value
		 */
		public static boolean setAddPet(String petId, int type) {
			boolean value = PetFarm.getIns().addPet(petId,type);
			Intent it = new Intent();
		    it.setAction(PetService.ACTION_ADD_PET);
		    // The pet is added whether or not the broadcast goes out; it is only sent while
		    // PetService has set its CONTEXT.
		    if (PetService.CONTEXT != null)
		    	PetService.CONTEXT.sendBroadcast(it);
		    
			return value;
		}
		
		/**
		 * @param idx pet id
		 */
		public static boolean setDeletePet(int idx) {
			return PetFarm.getIns().deletePet(idx);
		}
		
		/**
		 * @return coin drops in reversed order
		 */
		public static List<CoinDrops> getCoinDrops() {
			List<CoinDrops> list = CoinDropsCtrl.getIns().getCoinDrops();
			// Collections.reverse works in place on the list it is given; no copy is made here, so
			// the caller gets that same list object reversed.
			Collections.reverse(list);
			return list;
		}
		
		public static CoinDrops getCoinDrops(int id) {
			return CoinDropsCtrl.getIns().getCoinDrops(id);
		}
		
		/**
		 * @param petId
		 */
		public static void setConfirmCoinDrops(int petId) {
			Tr.d(Tr.TAG, "GameCtrl.GAME::setConfirmCoinDrops():petId : " + petId);
			CoinDropsCtrl.getIns().confirm(petId);
		}
	}

	public static class INVENTORY {
		
		private INVENTORY() {};
		
		/** 
		 * @return the user's coin (egg) count
		 */
		public static int getEggCount() {
			
			return UserCtrl.getIns().getUser().getCoinCount();
		}
		
		/** 
		 * @param react PetReact
		 * @return item slots
		 */
		public static List<ItemSlot> getItems(PetReact react) {
			return UserCtrl.getIns().getUser().getItemSlots(react);
		}
		
		/**
		 * @param i item index
		 * @return Item
		 */
		public static Item getItem(int i) {
			return ItemConfig.getItem(i);
		}
		
		/**
		 * @param i item index
		 * @return true when the item is usable and enough coins are left
		 */
		public static boolean getItemUsable(int i) {
			boolean isUsable = false;
			// Checks the same coin cost that setUseItem deducts, so a true result here means the
			// coin step of setUseItem will pass when one of the item is owned.
			if (ItemCtrl.getIns().isItemUsable(i) && UserCtrl.getIns().getUser().getCoinCount() >= PetConfig.getCoinConsumesWhenItemUse())
				isUsable = true;
			return isUsable;
		}
		
		/**
		 * @param i item index
		 * @return true when could use the itme right
		 */
		public static boolean setUseItem(int i) {
			Tr.d(Tr.TAG, "GameCtrl.INVENTORY::setUseItem():itemIdx : " + i);
			boolean isSuccess = false;
			// The coin cost is taken only when the coins suffice and one of the item is owned.
			int coinsLeft = UserCtrl.getIns().getUser().getCoinCount() - PetConfig.getCoinConsumesWhenItemUse();
			if(coinsLeft>=0 && UserCtrl.getIns().getUser().getItemCount(i)>=1) {
				UserCtrl.getIns().getUser().setCoinCount(coinsLeft);
			} else {
				return isSuccess;
			}
			
			int itemNum = UserCtrl.getIns().getUser().getItemCount(i);
			if(itemNum>=1) {
				UserCtrl.getIns().getUser().setItemCount(i, itemNum-1);
			} else {
				return isSuccess;
			}
			ItemCtrl.getIns().useItem(i);
			isSuccess = true;
			
			return isSuccess;
		}
	}

	public static class PET {
		
		private PET() {};
		
		/**
		 * @return pets of all houses, or null when the farm isn't ready
		 */
		public static List<GamePet> getPets(){
			List<GamePet> gamePetList = new ArrayList<GamePet>();
			if(PetFarm.getIns() != null && PetFarm.getIns().getHouses() != null) {
				List<PetHouse> houses = PetFarm.getIns().getHouses();
				for(int i=0,max=houses.size();i<max;i++) {
					gamePetList.add(houses.get(i).getPet().getGamePet());
				}
			} else {
				// Null, not an empty list, tells callers the farm or its houses are not available
				// yet.
				gamePetList = null;
			}
			return gamePetList;
		}
		
		/**
		 * @param petId
		 * @return GamePet
		 */
		public static GamePet getPet(int petId){			
			// null when no pet has this id
			Pet pet = PetFarm.getIns().getPet(petId);
			return pet == null ? null : pet.getGamePet();
		}
		
		/**
		 * @param curPetId
		 */
		public static void setCurPet(int curPetId){
			PetFarm.getIns().setCurPetId(curPetId);
		}
		
		/**
		 * A pet waiting to be born becomes a kid; otherwise the home react effect is started.
		 * @param idx pet id
		 */
		public static void setTouchPet(int idx) {
			Pet pet = PetFarm.getIns().getPet(idx);
			PetState petState = (PetState) pet.getTotalProp(TPet.STATE);
			// STATE is read from the total props, but AGE below is read from the basic props.
			if (petState.equals(PetState.STANDBY_BORN)) {
				pet.getHouse().toKid();
			} else {
				PetAge petAge = (PetAge) pet.getBasicProp(TPet.AGE);
				// Short-circuit: onPetTouch is never called for a REVIVE pet, and its result picks
				// which home react effect runs.
				if (petAge.equals(PetAge.REVIVE) || !CoinDropsCtrl.getIns().onPetTouch(idx)) {
					EffectCtrl.getIns().startHomeReact(pet, false);
				} else {
					EffectCtrl.getIns().startHomeReact(pet, true);
				}
			}
		}
		
		/**
		 * @param id pet id
		 * @param value hp to add
		 * @return true when hp was changed
		 */
		public static boolean setAddHp(int id, int value) {
			
			Pet pet = PetFarm.getIns().getPet(id);
			boolean success = false;
			if(pet != null){
				PetAge age = (PetAge) pet.getBasicProp(TPet.AGE);
				// Eggs and revived pets keep their hp unchanged and the call returns false.
				if(!age.equals(PetAge.EGG) && !age.equals(PetAge.REVIVE)){
					
					int prev_hp = Convert.toInteger(pet.getBasicProp(TPet.HP));
					
					int hpMax = Convert.toInteger(pet.getBasicProp(TPet.HP_MAX));
					
					int after_hp = prev_hp + value;
					// Unlike the percent overload, a negative value is not guarded here, so this
					// call can lower hp.
					after_hp = MathEx.restrict(after_hp, hpMax);
					pet.setBasicProp(TPet.HP,after_hp);
					
					success = true;	
				}
			}
			return success;
				
		}
		
		/**
		 * @param id pet id
		 * @param percent percent of max hp to add
		 * @return true when hp was changed
		 */
		public static boolean setAddHp(int id, float percent) {
			
			Pet pet = PetFarm.getIns().getPet(id);
			boolean success = false;
			if(pet != null){
				PetAge age = (PetAge) pet.getBasicProp(TPet.AGE);
				if(!age.equals(PetAge.EGG) && !age.equals(PetAge.REVIVE)){
					int hpMax = Convert.toInteger(pet.getBasicProp(TPet.HP_MAX));
					int prev_hp = Convert.toInteger(pet.getBasicProp(TPet.HP));
					// Percent of max hp, e.g. hpMax 200 and percent 15 gives 200 * 0.15 = 30 hp
					// added.
					int add_hp = Convert.toInteger(Convert.toFloat(hpMax) * (0.01f * percent)); 
					int after_hp = prev_hp + add_hp;
					after_hp = MathEx.restrict(after_hp, hpMax);
					
					// Math.max means this overload never lowers hp, even for a negative percent.
					pet.setBasicProp(TPet.HP,Math.max(prev_hp, after_hp));
					
					success = true;	
				}
			}
			return success;
				
		}
		
		public static void setStart(int id){
			Pet pet = PetFarm.getIns().getPet(id);
			PetState pState = (PetState) pet.getTotalProp(TPet.STATE);
			// Only STANDBY_BORN moves to DEACTIVATE; every other state is left as it is.
			if(pState.equals(PetState.STANDBY_BORN)){
				
				pet.setBasicProp(TPet.STATE, PetState.DEACTIVATE);
			}
		}
		
		public static void setName(int petId, String name){
			Pet pet = PetFarm.getIns().getPet(petId);
			pet.setBasicProp(TPet.NAME, name);
			// The new name is written to the database right away.
			PetCtrl.getIns().updateDB(pet);
		}
	}
	
	public static class SHOP {
		
		private SHOP() {};
		
		/**
		 * @param idx item index
		 * @param num count to buy
		 * @return true when bought
		 */
		public static boolean getBuyItem(int idx, int num) {
			boolean value = false;
			int eggCount = UserCtrl.getIns().getUser().getCoinCount();
			Item item = ItemConfig.getItem(idx);
			int decreaseValue = item.getCoinPrice() * num;
			// Refused when the balance after paying would drop below the configured minimum, e.g.
			// 100 coins, price 30 and num 2 leaves 40.
			if((eggCount - decreaseValue) < PetConfig.getMinCoinsToHave()){
				return value;
			}else{
				UserCtrl.getIns().getUser().setCoinCount(eggCount - decreaseValue);
				UserCtrl.getIns().getUser().addItemCount(item, num);
				// Saves the user with the COIN_COUNT column after both the coin and item changes.
				UserCtrl.getIns().updateDBUI(UserCtrl.getIns().getUser(), TUser.COIN_COUNT);
			}
			return true;
		}
	}
	
	public static class TEST {
		
		private TEST() {};
		
		public static void setCurPetHp(int value) {
			
			// Sets hp directly, with no age check and no limit against HP_MAX.
			PetFarm.getIns().getCurPet().setBasicProp(TPet.HP, value);
		}
	}
}
