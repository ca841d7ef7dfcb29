/*
 * Exercises insert, update, read and delete on DBManager for the user, character, item and billing
 * tables in one pass, all through the instance returned by getInstance, then checks that the
 * database file exists. Each section inserts rows, updates one of them by id, reads the list back
 * with the first-inserted row expected first, and deletes by id, so each later section runs on the
 * same database the earlier ones wrote to.
 */
package com.qualario.sw.pet.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qualario.sw.pet.model.BillingInfo;
import com.qualario.sw.pet.model.CharacterInfo;
import com.qualario.sw.pet.model.ItemInfo;
import com.qualario.sw.pet.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

	@Test
	public void keepsUserCharacterItemAndBillingRowsInSmartWatchPetDb() {
		Application app = RuntimeEnvironment.getApplication();
		DBManager dbm = DBManager.getInstance(app);

		dbm.insertUser(new UserInfo("u1", 2));
		// Updating under the same id changes the egg count from 2 to 5 and fills in an updated
		// time.
		dbm.updateUser(new UserInfo("u1", 5));
		UserInfo user = dbm.getUser();
		assertEquals("u1", user.getId());
		assertEquals(5, user.getEggCount());
		assertFalse(user.getUpdatedTime().isEmpty());

		dbm.insertCharacter(new CharacterInfo("c1", 1, 2, 90, 3, true, null));
		dbm.insertCharacter(new CharacterInfo("c2", 4, 0, 50, 1, false, null));
		// Every column passed for c1 is replaced, while c2 keeps its health of 50.
		dbm.updateCharacter(new CharacterInfo("c1", 7, 8, 10, 2, false, null));
		List<CharacterInfo> chars = dbm.getCharacter();
		assertEquals(2, chars.size());
		CharacterInfo c1 = chars.get(0);
		assertEquals("c1", c1.getId());
		assertEquals(7, c1.getColor());
		assertEquals(8, c1.getChangedColor());
		assertEquals(10, c1.getHealth());
		assertEquals(2, c1.getState());
		// The sick flag, true at insert, is false after the update.
		assertFalse(c1.getSick());
		assertEquals(50, chars.get(1).getHealth());
		dbm.deleteCharacter("c1");
		chars = dbm.getCharacter();
		assertEquals(1, chars.size());
		assertEquals("c2", chars.get(0).getId());

		dbm.insertItem(new ItemInfo("i1", 1, 3, null));
		dbm.insertItem(new ItemInfo("i2", 2, 1, null));
		// The category changes from 1 to 6 and the count from 3 to 9, while i2 keeps its count of
		// 1.
		dbm.updateItem(new ItemInfo("i1", 6, 9, null));
		List<ItemInfo> items = dbm.getItem();
		assertEquals(2, items.size());
		assertEquals("i1", items.get(0).getId());
		assertEquals(6, items.get(0).getCategory());
		assertEquals(9, items.get(0).getCount());
		assertEquals(1, items.get(1).getCount());
		dbm.deleteItem("i1");
		items = dbm.getItem();
		assertEquals(1, items.size());
		assertEquals("i2", items.get(0).getId());

		dbm.insertBilling(new BillingInfo("b1", "Melky", 100, null));
		dbm.insertBilling(new BillingInfo("b2", "Lucky", 200, null));
		// The name and the cost change together, the cost from 100 to 300.
		dbm.updateBilling(new BillingInfo("b1", "Duraky", 300, null));
		List<BillingInfo> bills = dbm.getBilling();
		assertEquals(2, bills.size());
		assertEquals("b1", bills.get(0).getId());
		assertEquals("Duraky", bills.get(0).getName());
		assertEquals(300, bills.get(0).getCost());
		assertEquals("Lucky", bills.get(1).getName());
		dbm.deleteBilling("b1");
		bills = dbm.getBilling();
		assertEquals(1, bills.size());
		assertEquals("b2", bills.get(0).getId());

		// The rows are kept in smartWatchPet.db in the app's database directory.
		assertTrue(app.getDatabasePath("smartWatchPet.db").exists());
	}
}
