/*
 * Callback giving the listener the new user and the column that changed.
 */
package com.qualario.sw.pet.game.ctrl;

import com.qualario.sw.pet.game.db.TUser;
import com.qualario.sw.pet.game.user.User;

public interface IUserCtrlListener {
	public void onChangeUser(User newUser, TUser changedColumn);
}
