/*
 * Single shared billing manager built on IabManager that sells three character products. Product
 * ids are formed by appending .characters and a lowercase name to the package prefix, for example
 * com.qualario.sw.pet.characters.lucky. Purchase and consume requests pass through
 * verifyCharacter, which accepts only the three ids, and handlePurchase consumes any completed
 * purchase of one of them straight away.
 */
package com.qualario.sw.pet.manager;

import android.app.Activity;

import com.threeword.lib.billing.IabManager;
import com.threeword.lib.billing.util.Inventory;
import com.threeword.lib.billing.util.Purchase;
import com.threeword.lib.util.LogLib;

import java.util.Locale;

public class InAppManager extends IabManager {

	private static final String BASE64ENCODEDPUBLICKEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	private static final String SKU = "com.qualario.sw.pet";
	private static final String SKU_CHARACTERS = SKU.concat(".characters");
	private static final String SKU_CHARACTERS_MELKY = SKU_CHARACTERS.concat(".melky");
	private static final String SKU_CHARACTERS_LUCKY = SKU_CHARACTERS.concat(".lucky");
	private static final String SKU_CHARACTERS_DURAKY = SKU_CHARACTERS.concat(".duraky");
		
	private static final String TAG = InAppManager.class.getSimpleName();
	
	private InAppManager() {
		super(BASE64ENCODEDPUBLICKEY);
	}

	/**
	 * Each constant carries its product id; setProductsId can replace it, but verifyCharacter
	 * still checks against the fixed SKU constants, so a replaced id fails verification.
	 */
	public static enum Characters {
		MELKY,
		LUCKY,
		DURAKY,;
		
		private String productsId;
		public String getProductsId() {
			return productsId;
		}

		public void setProductsId(String productId) {
			this.productsId = productId;
		}

		{
			// Runs once per constant, so MELKY gets com.qualario.sw.pet.characters.melky, matching
			// SKU_CHARACTERS_MELKY. Locale.US keeps the lowercasing the same on every device
			// locale.
			this.productsId = SKU_CHARACTERS.concat("." + this.name().toLowerCase(Locale.US));
		}
	}

	/**
	 * The first call copies the holder instance, whose class loads on first access and builds the
	 * manager exactly once; later calls return the cached field.
	 */
	public static InAppManager get() {
		if (sInAppManager == null) {
			sInAppManager = SingletonHolder.holder;
		}
		return sInAppManager;
	}
	
	
	/**
	 *  implements
	 */
	@Override
	protected void handleSetup() {		
	}

	@Override
	protected void handleQueryInventory(Inventory inv) {
		
	}
	
	@Override
	protected void handlePurchase(Purchase purchase) {
		// Purchases with any other SKU are left unconsumed here.
		if (SKU_CHARACTERS_MELKY.equals(purchase.getSku()) ||
			SKU_CHARACTERS_LUCKY.equals(purchase.getSku()) ||
			SKU_CHARACTERS_DURAKY.equals(purchase.getSku())) {
			this.consumeCharacter(purchase);
		}
	}
	
	@Override
	protected void handleConsume(Purchase purchase) {
	}

	
	/**
	 *  singleton
	 */
	private static InAppManager sInAppManager;
	
	private static final class SingletonHolder {
		private static final InAppManager holder = new InAppManager();
	}	
	
	
	public void purchaseCharacter(Activity act, Characters characters) {
		LogLib.d(TAG, "purchaseCharacter >>> Launching purchase flow for character : " + characters);
		if (this.verifyCharacter(characters)) {
			// The purchase is started with an empty developer payload string.
			String payload = "";
			this.purchase(act, characters.getProductsId(), payload);
		}
	}
	
	public void consumeCharacter(Purchase purchase) {
		LogLib.d(TAG, "consumeCharacter >>> Launching consume flow for purchase : " + purchase);
		if (this.verifyCharacter(purchase)) {
			this.consume(purchase);
		}
	}
	
	/**
	 * Consumes by product id after the same three-id check.
	 */
	public void consumeCharacter(String productsId) {
		LogLib.d(TAG, "consumeCharacter >>> Launching consume flow for productId : " + productsId);
		if (this.verifyCharacter(productsId)) {
			this.consume(productsId);
		}
	}
	
	/**
	 * Scans the constants in order comparing product ids, and returns a Characters constant typed
	 * as Enum, or null when no id matches.
	 */
	public Enum findProducts(String productsId) {
		Characters result = null;
		
		for (Characters characters : Characters.values()) {
			if (characters.getProductsId().equals(productsId)) {
				result = characters;
				break;
			}
		}
		
		return result;
	}
	
	
	/**
	 * validate
	 */
	private boolean verifyCharacter(Characters characters) {
		return this.verifyCharacter(characters.getProductsId());
	}
	
	private boolean verifyCharacter(Purchase purchase) {
		return this.verifyCharacter(purchase.getSku());
	}
	
	/**
	 * Compares the string exactly against the three SKU constants; anything else, including null,
	 * is logged and rejected with false.
	 */
	private boolean verifyCharacter(String productsId) {
		boolean result = false;
		
		if (SKU_CHARACTERS_MELKY.equals(productsId) || SKU_CHARACTERS_LUCKY.equals(productsId) || SKU_CHARACTERS_DURAKY.equals(productsId)) {
			result =  true;
		} else {
			LogLib.d(TAG, "verifyCharacter >>> Invalid products : " + productsId);
		}
		
		return result;
	}
}
