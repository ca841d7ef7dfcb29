/*
 * Keeps the single player's coin total and per-item counts, and writes the whole object through
 * UserCtrl.updateDB after most changes. Setters and add methods change a field and then persist,
 * while the skipUpdateDB overloads let a caller make several changes and persist once. Item counts
 * live in a map from item index to count that is filled lazily with zero. getItemSlots pairs the
 * configured items for a reaction with those counts.
 */
package com.qualario.sw.pet.game.user;

import com.kg.lib337.util.IClone;
import com.qualario.sw.pet.game.ctrl.UserCtrl;
import com.qualario.sw.pet.game.item.Item;
import com.qualario.sw.pet.game.item.ItemSlot;
import com.qualario.sw.pet.game.pet.PetCoin;
import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.preference.ItemConfig;
import com.qualario.sw.pet.game.preference.UserConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 유저 클래스
 * 
 **/
public class User implements IClone<User> {

	public static final int USER_ID = 1;

	private int id = USER_ID;
	private int coinCount = 0;
	private Map<Integer, Integer> itemMap = new HashMap<Integer, Integer>();
	private int isInit = 0;

	/****************************************************************************** 
	 * 스태틱 메소드
	 *****************************************************************************/	
	public static User newVoidIns() {
		return new User();
	}

	public static User newDefaultIns() {
		// Starts from a clone of the configured default user, so changes to the result do not
		// touch that default's item map.
		return UserConfig.getDefaultIns().getClone();
	}

	/****************************************************************************** 
	 * 멤버 메소드
	 *****************************************************************************/
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public int getCoinCount() {
		return coinCount;
	}
	public void setCoinCount(int coinCount) {
		setCoinCount(coinCount, false);
	}
	/**
	 * Passing true stores the value without a database write, leaving the caller to persist later.
	 */
	public void setCoinCount(int coinCount, boolean skipUpdateDB) {
		this.coinCount = coinCount;
		if(!skipUpdateDB) updateDB();
	}

	public Map<Integer, Integer> getItemMap() {
		return itemMap;
	}
	public void setItemMap(Map<Integer, Integer> itemMap) {
		this.itemMap = itemMap;
		updateDB();
	}
	
	public int getIsInit() {
		return isInit;
	}
	public void setIsInit(int isInit) {
		this.isInit = isInit;
		updateDB();
	}

	public void addCoinCount(int addCount) {
		coinCount += addCount;
		updateDB();
	}
	public void addCoinCount(PetCoin coin, int addCount) {
		// The count is scaled by the coin's value: 3 coins worth 5 each add 15.
		int amount = addCount * coin.getCoinsPerOneCoin();
		coinCount += amount;
		updateDB();
	}
	
	public int getItemCount(Item item) {
		return getItemCount(item.getIdx());
	}
	public int setItemCount(Item item, int count) {
		int result = setItemCount(item.getIdx(), count);
		updateDB();
		return result;
	}
	public int addItemCount(Item item, int count) {
		return addItemCount(item, count, false);
	}
	public int addItemCount(Item item, int count, boolean skipUpdateDB) {
		int result = addItemCount(item.getIdx(), count, skipUpdateDB);
		if(!skipUpdateDB) updateDB();
		return result;
	}
	public int getItemCount(int itemIdx) {
		// An unknown index is stored with 0 as a side effect and without a database write, so a
		// read can grow the map.
		if(!itemMap.containsKey(itemIdx)) itemMap.put(itemIdx, 0);
		return itemMap.get(itemIdx).intValue();
	}
	public int setItemCount(int itemIdx, int count) {
		itemMap.put(itemIdx, count);
		int result = itemMap.get(itemIdx).intValue();
		updateDB();
		return result;
	}
	public int addItemCount(int itemIdx, int count) {
		return addItemCount(itemIdx, count, false);
	}
	public int addItemCount(int itemIdx, int count, boolean skipUpdateDB) {
		int prevCount = getItemCount(itemIdx);
		// No bound is applied: a previous count of 2 plus -5 stores -3.
		itemMap.put(itemIdx, prevCount + count);
		int result = itemMap.get(itemIdx).intValue();
		if(!skipUpdateDB) updateDB();
		return result;
	}
	
	public List<ItemSlot> getItemSlots(PetReact react) {
		List<Item> cateItems = ItemConfig.getItems(react);
		List<ItemSlot> itemSlots = new ArrayList<ItemSlot>();
		for(int i=0, max = cateItems.size(); i<max; i++) {
			Item item = cateItems.get(i);
			// One slot per configured item, in ItemConfig's order; items never owned get count 0
			// and a new entry in the map.
			itemSlots.add(new ItemSlot(item, getItemCount(item)));
		}
		return itemSlots;
	}
	
	@Override
	public User getClone() {
		return copy(newVoidIns(), this);
	}
	
	@Override
	public String toString() {
		return "[id:"+id+", coinCount:"+coinCount+", itemMap:"+itemMap+", "+"]";
	}
	
	@Override
	public User copy(User to, User from) {
		// Only coinCount and itemMap move over; id and isInit keep to's values, which for
		// newVoidIns are USER_ID and 0. The map is copied, so later item changes on either user do
		// not reach the other.
		to.coinCount = from.coinCount;
		to.itemMap = new HashMap<Integer, Integer>(from.itemMap);
		return to;
	}
	
	/****************************************************************************** 
	 * 프라이빗 멤버 메소드
	 *****************************************************************************/
	private void updateDB() {
		UserCtrl.getIns().updateDB(this);
	}
}
