package com.qualario.sw.pet.game.ctrl;

import android.content.Context;

import com.kg.lib337.util.Tr;
import com.qualario.sw.pet.comm.GameNoti;
import com.qualario.sw.pet.comm.GameToast;
import com.qualario.sw.pet.game.db.GameDB;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.eggnoti.CoinDrops;
import com.qualario.sw.pet.game.farm.PetFarm;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.pet.PetCoin;
import com.qualario.sw.pet.game.preference.PetConfig;
import com.qualario.sw.pet.game.util.Convert;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Singleton that turns a pet's drop points into stored coin rows per pet, shows the drop notice
 * and reports every row change to the listener.
 */
public class CoinDropsCtrl {
	/**
	 * A pet drops a coin once its point value reaches this or more; normal and special points are
	 * checked against the same threshold.
	 */
	private static final double DROP_PT = 100.0; //掉落点数达到100时掉落金币
	
	private static CoinDropsCtrl INS;
	private GameDB db;
	private Context context;
	private ICoinNotiCtrlListener listener;
	
	private List<CoinDrops> coinDrops = new ArrayList<CoinDrops>();
	
	private int lastGiftDay;
	
	private CoinDropsCtrl() {
	}
	
	/**
	 * Must run before any other call that uses db; opens the database first, then caches all
	 * stored rows.
	 */
	public void initialize(Context context) {
		this.context = context;
		openDB(); initDB();
		createCoinDrops();
	}
	
	/**
	 * Lazily creates the single instance without locking, so the first call should come from one
	 * thread.
	 */
	public static CoinDropsCtrl getIns() {
		if (INS == null) {
			INS = new CoinDropsCtrl();
		}
		return INS;
	}
	
	public void setListener(ICoinNotiCtrlListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Reads all rows from the database on every call and replaces the cached list.
	 */
	public List<CoinDrops> getCoinDrops() {
		coinDrops = db.getAllCoinDrops();
		
		return coinDrops;
	}
	
	public CoinDrops getCoinDrops(int petId) {
		return db.getCoinDrops(petId);
	}
	
	/**
	 * 根据宠物属性chkCoinDrop是否执行<br/>
	 * @param pet
	 */
	public void chkDrop(Pet  pet) {
		Double coinDropPoint = Convert.toDouble(pet.getBasicProp(TPet.COIN_DROP_POINT));
		Double specialCoinDropPoint = Convert.toDouble(pet.getBasicProp(TPet.SPECIAL_COIN_DROP_POINT));
		
		if (coinDropPoint >= DROP_PT) {
			dropCoin(pet);
		} 
		if (specialCoinDropPoint >= DROP_PT) {
			dropSpecialCoin(pet);
		}
	}
	
	public void insert(CoinDrops coinDrops) {
		db.insert(coinDrops);
		updateUI(coinDrops);
	}
	
	public void update(CoinDrops coinDrops) {
		db.update(coinDrops);
		updateUI(coinDrops);
	}
	
	/**
	 * 确认金币<br/>
	 * 2. 金币数量反映到User中<br/>
	 * 3. CoinDrop数量初始化<br/>
	 * 4. 总金币数量更新<br/>
	 * @param petId
	 */
	public void confirm(int petId) {
		db.traceCoinNoti();
		
		CoinDrops coinDrops = db.getCoinDrops(petId);
		
		// 2. add coin to user
		addCoinToUser(coinDrops);
		
		// 3. คืนค่าตัวนับ coindrop เป็น 0, และ update ข้อมูลลง DB
		db.update(coinDrops.reset());
		
		// 4. อัปเดต UI ใน home
		updateUI(coinDrops);
	}

	public void delete(int petId) {
		db.traceCoinNoti();
		
		db.deleteCoinDrops(petId);
		
		// An all-zero record tells the listener to clear the display for the deleted pet.
		updateUI(CoinDrops.newIns(petId, 0, 0));
	}

	/**
	 * The listener must be set before any insert, update, confirm or delete.
	 */
	public void updateUI(CoinDrops coinDrops) {
		listener.onUpdateCoinDrops(coinDrops);
	}
	
	/**
	 * Pet Touch 호출 및 기타의 형태로 코인을 줄게 되는 경우<br/>
	 * @param petId
	 */
	public boolean onPetTouch(int petId) {
		boolean bSpecialAdd = false;
		CoinDrops coinDrops = getCoinDrops(petId);
		Tr.d(Tr.TAG, "CoinDropsCtrl::onPetTouch():coinDrops : " + coinDrops);
		if (coinDrops != null) Tr.d(Tr.TAG, "CoinDropsCtrl::onPetTouch():coinDrops.getDropCount() : " + coinDrops.getDropCount());
		
		if (coinDrops != null && coinDrops.getTotalCoins() <= 0) {
			if (UserCtrl.getIns().getUser().getCoinCount() <= 0) {
				// year and day of year, so a January day comes after a December one
				Calendar now = Calendar.getInstance();
				int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
				if (lastGiftDay < today) {
					getIns().dropSpecialCoin(PetFarm.getIns().getPet(petId));
					bSpecialAdd = true;
					lastGiftDay = today;
				}
			}
		}
		return bSpecialAdd;
	}
	
	// ----------------
	// Private 
	// ----------------
	/**
	 * DB Open<br/>
	 */
	private void openDB() {
		//Open DB
		db = GameDB.getIns(context);
		db.open();
	}
	
	private void initDB() {
	}
	
	private void createCoinDrops() {
		coinDrops = db.getAllCoinDrops();
	}
	
	// ---------------------------------------------------
	// Drop Coin
	// ---------------------------------------------------
	/**
	 * 코인 드랍<br/>
	 * 실제로 Notification INSERT<br/>
	 * ---------<br/>
	 * 1. 기존의 노티 정보가 없으면 INSERT<br/>
	 * 2. 노티정보가 존재하고 드랍 갯수가 최대치를 넘으면 중지<br/>
	 * ---------<br/>
	 */
	private void dropCoin(Pet pet) {
		// 드랍 포인트를 초기화한다.
		pet.setBasicProp(TPet.COIN_DROP_POINT, 0);
		
		// Coin Drop 정보를 읽어들인다.
		CoinDrops coinDrops = getCoinDrops(Convert.toInteger(pet.getBasicProp(TPet._ID)));
		// A first drop inserts the row and then updates it, so the listener is notified twice.
		if (coinDrops == null) { // 처음 떨궈지는 경우이면 INSERT
			coinDrops = CoinDrops.newIns(Convert.toInteger(pet.getBasicProp(TPet._ID)), 0, 0);
			insert(coinDrops);
		} else {
			// Only existing rows are checked against the maximum; the point was already reset
			// above even if the drop is refused here.
			if (chkDropCountMax(coinDrops)) {
				return;
			}
		}
		
		// Coin Count Add
		update(coinDrops.addCoins(PetConfig.getNormalCoinNumsOnDrop()));
		
		// Coin_Drop 메시지를 Alert 한다. 
		postDrop(pet, PetCoin.NORMAL);
	}
	
	/**
	 * 특수 코인 드랍<br/>
	 * 실제로 Notification INSERT<br/>
	 * ---------<br/>
	 * 1. 기존의 노티 정보가 없으면 INSERT<br/>
	 * 2. 노티정보가 존재하고 드랍 갯수가 최대치를 넘으면 중지<br/>
	 * ---------
	 * @param pet
	 */
	private void dropSpecialCoin(Pet pet) {
		// 특수 드랍 포인트를 기본값으로 되돌린다.
		pet.setBasicProp(TPet.SPECIAL_COIN_DROP_POINT,
				Convert.toDouble(pet.getBasicProp(TPet.SPECIAL_COIN_DROP_BASIC_POINT)));
		
		CoinDrops coinDrops = getCoinDrops(Convert.toInteger(pet.getBasicProp(TPet._ID)));
		if (coinDrops == null) {
			coinDrops = CoinDrops.newIns(Convert.toInteger(pet.getBasicProp(TPet._ID)), 0, 0);
			insert(coinDrops);
		} else {
			if (chkDropCountMax(coinDrops)) {
				return;
			}
		}
		
		update(coinDrops.addSpecialCoins(1));
		
		postDrop(pet, PetCoin.SPECIAL);
	}

	// ---------------------------------------------------
	// Confirm Coin
	// ---------------------------------------------------
	private void addCoinToUser(CoinDrops coinDrops) {
		UserCtrl.getIns().getUser().addCoinCount(coinDrops.getTotalCoins());
	}
	
	// ---------------------------------------------------
	// Post Drop
	// ---------------------------------------------------
	private void postDrop(Pet p, PetCoin petCoin) {
		GameNoti.COIN_DROP.show(p);		
	}
	
	
	/**
	 * Strict comparison: with a maximum of 5 a drop at count 5 still goes through and only count 6
	 * is refused with a toast.
	 */
	private boolean chkDropCountMax(CoinDrops coinDrops) {
		boolean bOutRange = false;
		if (coinDrops.getDropCount() > PetConfig.getCoinDropCountMax()) {
			GameToast.ITEM_USELESS_COINDROP_FULL.show();
			bOutRange = true;
		}
		return bOutRange;
	}
}
