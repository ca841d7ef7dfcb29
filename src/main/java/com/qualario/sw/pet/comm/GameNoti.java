/*
 * Each constant pairs a notification type with title and description strings. show takes the image
 * path from the given pet and passes the type, image, localized texts and the pet's name to
 * NotiManager.
 */
package com.qualario.sw.pet.comm;

import com.qualario.sw.pet.game.ctrl.ImgCtrl;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.res.Str;
import com.qualario.sw.pet.manager.NotiHelper.NotificationType;
import com.qualario.sw.pet.manager.NotiManager;

public enum GameNoti {
	
	DEATH_AHEAD(NotificationType.Warning, null, Str.NOTI_DEATH_AHEAD_TITLE, Str.NOTI_DEATH_AHEAD_DESCRIPT),
	COIN_DROP(NotificationType.Notice, null, Str.NOTI_COIN_DROP_TITLE, Str.NOTI_COIN_DROP_DESCRIPT),
	AGE_CHANGE(NotificationType.Notice, null, Str.NULL, Str.NULL),
	STATUS_CHANGE(NotificationType.Caution, null, Str.NOTI_STATUS_CHANGE_TITLE, Str.NOTI_STATUS_CHANGE_DESCRIPT),
	EGG_READY(NotificationType.Notice, null, Str.NOTI_EGG_READY_TITLE, Str.NOTI_EGG_READY_DESCRIPT),
	;
	
	private NotificationType notiType;
	private String imgPath;
	private Str title, descript;
	
	private GameNoti(NotificationType notiType, String imgPath, Str title, Str descript) {
		this.notiType = notiType;
		this.imgPath = imgPath;
		this.title = title;
		this.descript = descript;
	}
	
	public void show(Pet pet) {
		// Every constant starts with a null image path; each call overwrites the field on the
		// shared enum constant, so it keeps the last shown pet's path.
		this.imgPath = ImgCtrl.getIns().getPetOnlyImgPath(pet, 1);
		NotiManager.get().notification(notiType, imgPath, title.getString(), descript.getString(), (String) pet.getBasicProp(TPet.NAME));
	}
}
