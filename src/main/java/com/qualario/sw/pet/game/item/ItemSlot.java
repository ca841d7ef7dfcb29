package com.qualario.sw.pet.game.item;

/**
 * An item with the count the user holds of it.
 */
public class ItemSlot {

	private Item item;
	private int count;

	public ItemSlot(Item item, int count) {
		this.item = item;
		this.count = count;
	}

	public Item getItem() {
		return item;
	}

	public int getCount() {
		return count;
	}
}
