/*
 * Runs the pet game as an Android service: each start re-initializes global helpers, loads
 * configuration, wires the user, pet and coin-drop controllers back to this service as their
 * listener, restarts the game and broadcasts ACTION_INIT_SERVICE. Controller callbacks then pass
 * coin, pet, stat, state and coin-drop changes on to ProxyControl. When the task is removed or the
 * service is destroyed, an alarm is set to start it again about one second later, and START_STICKY
 * asks the system to recreate it after it is killed. Bound clients get the service instance itself
 * through PetBinder.
 */
package com.qualario.sw.pet.game.service;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.kg.lib337.io.Loader;
import com.kg.lib337.preference.Global;
import com.kg.lib337.util.Tr;
import com.qualario.sw.pet.game.ctrl.CoinDropsCtrl;
import com.qualario.sw.pet.game.ctrl.ICoinNotiCtrlListener;
import com.qualario.sw.pet.game.ctrl.IPetCtrlListener;
import com.qualario.sw.pet.game.ctrl.IUserCtrlListener;
import com.qualario.sw.pet.game.ctrl.ImgCtrl;
import com.qualario.sw.pet.game.ctrl.PetCtrl;
import com.qualario.sw.pet.game.ctrl.UserCtrl;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.db.TUser;
import com.qualario.sw.pet.game.eggnoti.CoinDrops;
import com.qualario.sw.pet.game.farm.PetFarm;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.pet.PetState;
import com.qualario.sw.pet.game.preference.ItemConfig;
import com.qualario.sw.pet.game.preference.NatureConfig;
import com.qualario.sw.pet.game.preference.PetConfig;
import com.qualario.sw.pet.game.preference.StrConfig;
import com.qualario.sw.pet.game.preference.UserConfig;
import com.qualario.sw.pet.game.preference.XmlParser;
import com.qualario.sw.pet.game.user.User;
import com.qualario.sw.pet.game.util.FileEx;
import com.qualario.sw.pet.game.util.IntentKey;
import com.qualario.sw.pet.game.util.XmlLoader;
import com.qualario.sw.pet.watch.ProxyControl;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.NodeList;

/**
 * Description : 펫 서비스 클래스
 * 
 **/
public class PetService extends Service
		implements IPetCtrlListener, IUserCtrlListener, ICoinNotiCtrlListener, XmlLoader.IXmlLoaderListener {

	private static final boolean SKIP_LOAD_XML = true;
	public static final String ACTION_INIT_SERVICE = "com.qualario.sw.pet.action.INIT_SERVICE";
	public static final String ACTION_RESTART_SERVICE = "com.qualario.sw.pet.action.RESTART_SERVICE";
	public static final String ACTION_ADD_PET = "com.qualario.sw.pet.action.ADD_PET";

	/**
	 * Set on every start command, so it stays null until the first onStartCommand.
	 */
	public static Context CONTEXT;

	private final IBinder binder = new PetBinder();
	private File localXml;
	private File serverXml;

	public PetService() {
		Tr.d(Tr.TAG, "PetService::PetService():1 : 1");
	}

	@Override
	public void onCreate() {
		Tr.d(Tr.TAG, "PetService::onCreate():1 : 1");
		// Global and Loader are set up here and again on each start command.
		globalInitialize();
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent is null when the system recreates a sticky service, so the extra falls back
		// to an empty string, and it is only logged.
		String startServiceValue = (intent!=null && intent.getExtras()!=null)? intent.getExtras().getString(IntentKey.START_SERVICE) : "";

		Tr.d(Tr.TAG, "PetService::onStartCommand():intent : " + intent + ", value : " + startServiceValue);

		globalInitialize();
		// Passing false skips the server-file check and copy, so only configuration and game start
		// run.
		onLoadServerXml(false);

		CONTEXT = this;
		Intent i = new Intent();
		i.setAction(ACTION_INIT_SERVICE);
		sendBroadcast(i);

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Tr.d(Tr.TAG, "PetService::onBind():intent : " + intent);
		return binder;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onTaskRemoved(Intent rootIntent) {
		Tr.d(Tr.TAG, "PetService::onTaskRemoved():rootIntent : " + rootIntent);
		restartService();
		super.onTaskRemoved(rootIntent);
	}

	@Override
	public void onDestroy() {
		Tr.d(Tr.TAG, "PetService::onDestroy():1 : 1");
		restartService();
		super.onDestroy();
	}

	private void restartService() {
		Intent i = new Intent(getApplicationContext(), getClass());
		i.setPackage(getPackageName());

		// The pending intent targets this same service class in this package, and FLAG_ONE_SHOT
		// lets it be used only once.
		PendingIntent si = PendingIntent.getService(getApplicationContext(), 1, i, PendingIntent.FLAG_ONE_SHOT);

		AlarmManager ams = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME counts time since boot, including sleep, but does not wake the device,
		// so the restart may wait until the device is awake; the delay is 1000 ms.
		ams.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, si);
	}

	/**
	 * 글로벌 초기화
	 */
	private void globalInitialize() {
		Global.initialize(this, false);
		Loader.initialize(this);
	}

	/**
	 * xml 초기화
	 */
	private void initXml() {
		createLocalXml();
		serverXml = new File(getFilesDir(), "gameConfigServer.xml");
	}

	/**
	 * 로컬 xml 생성
	 */
	private void createLocalXml() {
		localXml = new File(getFilesDir(), "gameConfigLocal.xml");

		// The asset copy is made only when the local file is missing, so an existing local file,
		// including one replaced by a server copy, is kept.
		if (!localXml.exists()) {
			if (!localXml.exists()) {
				FileEx.create(localXml);
			}

			File assetXml = Loader.loadFile("configXmlLocal/gameConfig.xml");
			try {
				FileEx.copy(assetXml, localXml);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * xml 읽기
	 */
	private void loadXml() {
		onLoadServerXml(false);
	}

	/**
	 * 새로운 xml로 업데이트 해야 하는 지 확인
	 * 
	 * @return 업데이트 여부
	 */
	private boolean needUpdateXml() {
		// Starts true so that a forced update on the server file returns true without comparing
		// versions.
		boolean needUpdate = true;

		String localVersion = XmlParser.getVersion(localXml);
		String serverVersion = XmlParser.getVersion(serverXml);

		Tr.d(Tr.TAG, "PetService::needUpdateXml():forceUpdate : " + XmlParser.getForceUpdate(serverXml));

		if (!XmlParser.getForceUpdate(serverXml)) {
			Tr.d(Tr.TAG, "PetService::needUpdateXml():localVersion : " + localVersion);
			Tr.d(Tr.TAG, "PetService::needUpdateXml():serverVersion : " + serverVersion);
			// Versions compare as strings, character by character: local "1.9" against server
			// "1.10" compares '9' with '1', which gives a positive result and so no update, and
			// equal versions also give false.
			needUpdate = localVersion.compareTo(serverVersion) < 0;
		}

		return needUpdate;
	}

	/**
	 * 서버 xml 파일을 로컬로 복사
	 */
	private void copyServerXmlToLocal() {
		Tr.d(Tr.TAG, "PetService::copyServerXmlToLocal():true : true");
		try {
			FileEx.copy(serverXml, localXml);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 설정 데이터 초기화
	 */
	private void setConfigure(boolean loadSuccess) {
		NodeList nodeList = null;
		NatureConfig.initialize((nodeList == null) ? null : nodeList.item(XmlParser.NODE_NAME.NATURECONFIG_NODE.getItemIdx()));
		PetConfig.initialize((nodeList == null) ? null : nodeList.item(XmlParser.NODE_NAME.PETCONFIG_NODE.getItemIdx()));
		ItemConfig.initialize((nodeList == null) ? null : nodeList.item(XmlParser.NODE_NAME.ITEMCONFIG_NODE.getItemIdx()));
		UserConfig.initialize((nodeList == null) ? null : nodeList.item(XmlParser.NODE_NAME.USERCONFIG_NODE.getItemIdx()));

		StrConfig.initialize();

		ImgCtrl.getIns().setContent(this);
		// Each controller gets its listener before initialize, so any callback raised from
		// initialize already reaches this service.
		UserCtrl.getIns().setListener(this);
		UserCtrl.getIns().initialize(this);
		PetCtrl.getIns().setListener(this);
		PetCtrl.getIns().initialize(this);
		CoinDropsCtrl.getIns().setListener(this);
		CoinDropsCtrl.getIns().initialize(this);

		Tr.d(Tr.TAG, "PetService::setConfigure():DONE` : ");
	}

	/**
	 * 게임 시작
	 */
	private void startGame() {
		PetCtrl.getIns().reStart();
		ProxyControl.get().onInitialize();
	}

	@Override
	public void onLoadServerXml(boolean loadSuccess) {
		// needUpdateXml is consulted only when the server load succeeded, while configuration and
		// game start run either way.
		if (loadSuccess && needUpdateXml())
			copyServerXmlToLocal();
		setConfigure(loadSuccess);
		startGame();
	}

	@Override
	public void onChangeUser(User user, TUser tuser) {
		// Only a coin-count change is forwarded; other user fields and a null tuser are ignored.
		if (tuser != null && tuser.equals(TUser.COIN_COUNT))
			ProxyControl.get().onUpdateCoin(user.getCoinCount());
	}

	@Override
	public void onChangePet(Pet pet) {
		// Assumes the _ID property holds an Integer, and updates for pets other than PetFarm's
		// current pet are dropped.
		if (((Integer) pet.getBasicProp(TPet._ID)).intValue() == PetFarm.getIns().getCurPetId())
			ProxyControl.get().onUpdatePet(pet.getGamePet());
	}

	@Override
	public void onChangePetStatus(Pet pet) {
		if (((Integer) pet.getBasicProp(TPet._ID)).intValue() == PetFarm.getIns().getCurPetId())
			ProxyControl.get().onUpdateStat(pet.getGamePet());
	}

	@Override
	public void onChangePetHp(Pet pet) {
		// hp shows on the watch's stat screen with the status
		onChangePetStatus(pet);
	}

	@Override
	public void onChangePetState(Pet pet) {
		// Unlike the other pet callbacks, the state change is forwarded for every pet, not just
		// the current one.
		ProxyControl.get().onChangePetState((PetState) pet.getBasicProp(TPet.STATE));
	}

	public PetCtrl getPetCtrl() {
		return PetCtrl.getIns();
	}

	@Override
	public void onUpdateCoinDrops(CoinDrops coinDrops) {
		Tr.d(Tr.TAG, "PetService::onUpdateCoinNoti():coinDrops : " + coinDrops);
		ProxyControl.get().onUpdateCoinDrops(coinDrops);
	}

	/**
	 * Useful only to clients in the same process, since getService hands back the service object
	 * itself.
	 */
	public class PetBinder extends Binder {
		public PetService getService() {
			return PetService.this;
		}
	}
}
