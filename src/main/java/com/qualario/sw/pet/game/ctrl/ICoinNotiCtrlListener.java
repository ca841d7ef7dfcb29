/*
 * Callback through which a listener receives an updated coin-drop record.
 */
package com.qualario.sw.pet.game.ctrl;

import com.qualario.sw.pet.game.eggnoti.CoinDrops;

public interface ICoinNotiCtrlListener {
	public void onUpdateCoinDrops(CoinDrops coinDrops);
}
