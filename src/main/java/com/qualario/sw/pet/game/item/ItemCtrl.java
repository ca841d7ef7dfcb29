/*
 * Singleton that checks whether an item may be used on a pet and then applies it. isItemUsable
 * returns false for a missing pet, for a REVIVE or EGG age, or for an item that adds to a need
 * already at zero, and shows a toast for each case except the missing pet. useItem runs consume,
 * which applies the item's properties and sets the reaction and state. For an item with a reaction
 * it starts the react effect and a timer that later returns the pet to ACTIVATE. It then saves and
 * refreshes through PetCtrl. reactPet and reactTimer are shared with that timer's thread.
 */
package com.qualario.sw.pet.game.item;

import com.qualario.sw.pet.comm.GameToast;
import com.qualario.sw.pet.game.ctrl.PetCtrl;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.farm.PetFarm;
import com.qualario.sw.pet.game.img.EffectCtrl;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.pet.PetAge;
import com.qualario.sw.pet.game.pet.PetProps;
import com.qualario.sw.pet.game.pet.PetPropsType;
import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.pet.PetState;
import com.qualario.sw.pet.game.pet.PetStatus;
import com.qualario.sw.pet.game.preference.Err;
import com.qualario.sw.pet.game.preference.ErrMsg;
import com.qualario.sw.pet.game.preference.ItemConfig;
import com.qualario.sw.pet.game.preference.PetConfig;
import com.qualario.sw.pet.game.property.PropExc;
import com.qualario.sw.pet.game.property.Property;
import com.qualario.sw.pet.game.property.Result;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ItemCtrl
{
    private static ItemCtrl INS;

    private Pet reactPet;
    private Timer reactTimer;

    private ItemCtrl()
    {
    }

    public static ItemCtrl getIns()
    {
        if(INS == null){ INS = new ItemCtrl(); }
        return INS;
    }


    /*
     * Item是否可以在寵物狀態使用
     */

    public boolean isItemUsable(int itemIdx)
    { return this.isItemUsable(ItemConfig.getItem(itemIdx), PetFarm.getIns().getCurPet()); }
    /**
     * The checks run in order and stop at the first failure, so only one toast is shown; a null
     * pet gives false with no toast.
     */
    public boolean isItemUsable(Item item, Pet pet)
    {
        boolean usable = false;
        if(pet == null){ usable = false; }
        else if(((PetAge)pet.getBasicProp(TPet.AGE)).equals(PetAge.REVIVE)) { GameToast.ITEM_USELESS_PET_REVIVE.show(); usable = false; }
        else if(((PetAge)pet.getBasicProp(TPet.AGE)).equals(PetAge.EGG)) { GameToast.ITEM_USELESS_PET_EGG.show(); usable = false; }
        else if(this.isItemUseInZeroStatus(item, pet)){ GameToast.ITEM_USELESS_STATUS_0.show(); usable = false; }
        else { usable = true; }
        return usable;
    }

    /**
     * Returns true when any property adds to a need that is at or below zero, for example a hunger
     * item used while HUNGRY is 0; other property kinds are ignored. The status map is keyed by
     * PetStatus ordinal and must hold an entry for each need an item adds to.
     */
    private boolean isItemUseInZeroStatus(Item item, Pet pet)
    {
        if(pet != null)
        {
            Map<Integer, Double> statusMap = (Map<Integer, Double>) pet.getBasicProp(TPet.STATUS_PERCENT_MAP);
            List<Property> properti = item.getProperti();
            int max = properti.size();
            for (int i = 0; i < max; i++)
            {
                Property property = properti.get(i);
                PropExc propExc = property.getPropExc();
                if(propExc.equals(PropExc.STATUS_HUNGRY_PERCENT_ADD)) { if(statusMap.get(PetStatus.HUNGRY.ordinal()) <= 0){ return true; } }
                else if(propExc.equals(PropExc.STATUS_LONELY_PERCENT_ADD)) { if(statusMap.get(PetStatus.LONELY.ordinal()) <= 0){ return true; } }
                else if(propExc.equals(PropExc.STATUS_TIRED_PERCENT_ADD)) { if(statusMap.get(PetStatus.TIRED.ordinal()) <= 0){ return true; } }
                else if(propExc.equals(PropExc.STATUS_DIRTY_PERCENT_ADD)) { if(statusMap.get(PetStatus.DIRTY.ordinal()) <= 0){ return true; } }
            }
        }
        return false;
    }

    /*
     * Item使用
     */

    public void useItem(int itemIdx)
    { this.useItem(ItemConfig.getItem(itemIdx), PetFarm.getIns().getCurPet()); }

    /**
     * Usability is not checked here, so callers should call isItemUsable first.
     */
    public void useItem(Item item, Pet pet)
    {
        if(pet != null)
        {
            // Throws Err for any item that is not CONSUME; null when its coin change failed.
            Pet used = ItemCtrl.consume(item, pet);

            // The reaction animation and its reset timer run only for items that have a reaction,
            // and not for a DEACTIVATE pet, which keeps its state.
            if(used != null && !item.getPetReact().equals(PetReact.NONE) && !pet.getBasicProp(TPet.STATE).equals(PetState.DEACTIVATE))
            {
                this.reactPet = pet;
                this.onUserActStart(item.getPetReact());
            }

            // Runs whenever the pet is not null, even when consume returned null, so properties
            // applied before a failed coin change are still saved.
            PetCtrl.getIns().updateDBUI(pet);
        }
    }

    private void onUserActStart(PetReact react)
    {
        EffectCtrl.getIns().startReact(this.reactPet, react);

        // One-shot timer on its own thread. After getReactTime seconds the pet goes back to
        // ACTIVATE with no reaction. A new use cancels the reset of the one before.
        if(this.reactTimer != null) { this.reactTimer.cancel(); }
        Timer timer = new Timer();
        this.reactTimer = timer;
        // getReactTime is in seconds and is multiplied to milliseconds, so 3 becomes 3000.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            { ItemCtrl.this.onUserActDone(); }
        }, PetConfig.getReactTime() * 1000);
    }

    /**
     * Runs on the react timer's thread and resets whichever pet was stored last.
     */
    private void onUserActDone()
    {
        if(this.reactPet != null)
        {
            this.reactPet.setBasicProp(TPet.STATE, PetState.ACTIVATE);
            this.reactPet.setBasicProp(TPet.REACT, PetReact.NONE);

            PetCtrl.getIns().updateDBUI(this.reactPet);
        }
    }


    /**
     * Applies the properties in order, then sets REACT and possibly STATE unless the pet is
     * DEACTIVATE, and returns the same pet instance.
     */
    private static Pet consume(Item item, Pet pet)
    {
        if(!item.getItemUseType().equals(ItemUseType.CONSUME))
        { throw new Err(ErrMsg.CONSUME_ITEM_ONLY); }

        List<Property> properti = item.getProperti();
        Result result = Result.newIns();
        // The BAGIC props are passed to every property's execute.
        PetProps petProps = pet.getProps(PetPropsType.BAGIC);

        int max = properti.size();
        for(int i = 0; i < max; i++)
        {
            Property property = properti.get(i);

            if(property.getPropExc().equals(PropExc.COIN_QUANTITY_ADD))
            {
                // Only coin changes are checked for success; the results of other properties are
                // not inspected.
                property.getPropExc().execute(result, pet, petProps, property.getValue1(), property.getValue2());
                // On failure, earlier properties stay applied, the later properties, state and
                // reaction are skipped, and null is returned.
                if(!result.getIsExecuteSuccess()) return null; //檢驗 添加負數的金幣是否會足夠
                continue;
            }

            property.getPropExc().execute(result, pet, petProps, property.getValue1(), property.getValue2());
        }

        // STATE is read after the properties run, so a property that changes STATE affects the
        // branch below.
        PetState state = (PetState) pet.getBasicProp(TPet.STATE);

        // A DEACTIVATE pet keeps both its state and its reaction.
        if(!state.equals(PetState.DEACTIVATE))
        {
            PetReact react = item.getPetReact();
            pet.setBasicProp(TPet.REACT, react);

            // A NONE reaction clears REACT but leaves STATE as it was.
            if(!react.equals(PetReact.NONE))
            {
                pet.setBasicProp(TPet.STATE, PetState.USER_ACT);
            }
        }

        return pet;
    }

    /**
     * Throws for anything other than EQUIP items. It counts equipped copies per item index in the
     * pet's map, putting 1 on the first equip. A repeat adds one only when stacking is allowed, so
     * a count of 2 becomes 3, and otherwise the count is left unchanged.
     */
    private static Pet equip(Item item, Pet pet)
    {
        if(!item.getItemUseType().equals(ItemUseType.EQUIP))
            { throw new Err(ErrMsg.EQUIP_ITEM_ONLY); }

        // The map returned by the pet is changed in place; nothing is written back.
        Map<Integer, Integer> equipItemMap = (Map<Integer, Integer>) pet.getBasicProp(TPet.EQUIP_ITEM_MAP);

        Integer itemNum;
        int itemIdx = item.getIdx();

        boolean hasItem = equipItemMap.containsKey(itemIdx);
        if(hasItem)
        {
            if(item.getIsAllowMultiple()) //判斷有的item能否被裝備多次
            {
                itemNum = equipItemMap.get(itemIdx);
                equipItemMap.put(itemIdx, itemNum + 1);
            }
        }
        else
        { equipItemMap.put(itemIdx, 1); }

        return pet;
    }
}
