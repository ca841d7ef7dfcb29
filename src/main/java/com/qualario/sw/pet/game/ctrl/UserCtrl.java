package com.qualario.sw.pet.game.ctrl;

import android.content.Context;

import com.kg.lib337.util.Tr;
import com.qualario.sw.pet.game.db.GameDB;
import com.qualario.sw.pet.game.db.TUser;
import com.qualario.sw.pet.game.item.Item;
import com.qualario.sw.pet.game.preference.ItemConfig;
import com.qualario.sw.pet.game.preference.UserConfig;
import com.qualario.sw.pet.game.user.User;

/**
 * User controller
 *
 */
public class UserCtrl {
    // static
    private static UserCtrl INS = null;

    // instance
    private Context context = null;
    private GameDB db = null;
    private IUserCtrlListener listener = null;
    /**
     * Default user kept until a stored row is loaded. initDB inserts it when the table has no
     * users.
     */
    private User user = User.newDefaultIns();

    // constructor
    private UserCtrl() {
    }

    /**
     * initialize
     *
     * @param context
     */
    public void initialize(Context context) {
        this.context = context;

        // Order matters: open the db, make sure a user row exists, load it, then grant starting
        // items based on its isInit flag.
        openDB();

        initDB();

        createUser();

        addItem();
    }

    /**
     * Get instance
     *
     * @return
     */
    public static UserCtrl getIns() {
        if (INS == null) {
            INS = new UserCtrl();
        }
        return INS;
    }

    /**
     * Get listener
     *
     * @return
     */
    public IUserCtrlListener getListener() {
        return listener;
    }

    /**
     * Set listener
     *
     * @param listener
     */
    public void setListener(IUserCtrlListener listener) {
        this.listener = listener;
    }

    /**
     * Get user
     *
     * @return
     */
    public User getUser() {
        return user;
    }

    /**
     * ReStart
     */
    public void reStart() {
    }

    /**
     * updateDBUI
     *
     */
    public void updateDBUI() {
        updateDBUI(this.user, null, null);
    }

    /**
     * updateDBUI
     *
     */
    public void updateDBUI(User tgtVal) {
        updateDBUI(tgtVal, null, null);
    }

    /**
     * updateDBUI
     *
     */
    public void updateDBUI(User tgtVal, TUser dbVal) {
        updateDBUI(tgtVal, dbVal, null);
    }

    /**
     * updateDBUI
     *
     */
    public void updateDBUI(User tgtVal, TUser dbVal, Object type) {
        // db
        updateDB(tgtVal, dbVal, type);

        // ui
        updateUI(tgtVal, dbVal, type);
    }

    /**
     * updateDB
     *
     */
    public void updateDB() {
        db.update(this.user);
    }

    /**
     * updateDB
     *
     * @param tgtVal
     */
    public void updateDB(User tgtVal) {
        db.update(tgtVal);
    }

    /**
     * updateDB
     *
     * @param tgtVal
     * @param dbVal
     */
    public void updateDB(User tgtVal, TUser dbVal) {
        updateDB(tgtVal);
    }

    /**
     * updateDB
     *
     * @param tgtVal
     * @param dbVal
     * @param type
     */
    public void updateDB(User tgtVal, TUser dbVal, Object type) {
        updateDB(tgtVal);
    }

    /**
     * updateUI
     *
     * @param tgtVal
     * @param dbVal
     */
    public void updateUI(User tgtVal, TUser dbVal) {
        // ui
        listener.onChangeUser(tgtVal, dbVal);
    }

    /**
     * updateUI
     *
     * @param tgtVal
     * @param dbVal
     * @param type
     */
    public void updateUI(User tgtVal, TUser dbVal, Object type) {
        // ui
        updateUI(tgtVal, dbVal);
    }

    /**
     * Create user
     */
    private void createUser() {
        // Always reads the row with id USER_ID. If it is missing, the in-memory default user stays.
        User user = db.getUser(User.USER_ID);

        // exist check
        if (user != null) {
            this.user = user;
        }
    }

    /**
     * Add item
     */
    private void addItem() {
        // init check
        int isInit = this.user.getIsInit();
        Tr.d(Tr.TAG, "UserCtrl::addItem():isInit A: " + isInit);

        // check
        if (isInit == 1) {
            // isInit 1 marks the starting grant as done, so coins and items are given only once
            // per stored user.
            return;
        }

        // set coin count
        this.user.setCoinCount(UserConfig.getCoins(), true);

        // add item count
        for (Item item : ItemConfig.getItems()) {
            // Every configured item gets the same ready count.
            this.user.addItemCount(item, UserConfig.getReadyItems(), true);
        }

        // set init
        this.user.setIsInit(1);

        // update
        updateDB(this.user);

        // user
        this.user = db.getUser(this.user.getId());
        // Reloaded from the db, so the held user matches what was stored, including isInit.
        isInit = this.user.getIsInit();
        Tr.d(Tr.TAG, "UserCtrl::addItem():isInit B: " + isInit);
    }

    /**
     * Open db
     */
    private void openDB() {
        // create
        db = GameDB.getIns(context);

        // open
        db.open();
    }

    /**
     * Init db
     */
    private void initDB() {
        // Be sure that you call ‘open()’ method before calling this method.

        // exist check
        int userCount = db.getUserCount();
        // Inserts only when there are no user rows, so calling initialize again adds no duplicate
        // user.
        if (userCount <= 0) {
            db.insert(this.user);
        }
    }
}
