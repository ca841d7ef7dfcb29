/*
 * The constructor links the pet back to this house and turns each PetConfig minute duration into a
 * tic period for four checkers. Each onTic call skips a pet that waits to be born, runs the age
 * checker for every other pet, and runs the happy, status and hp checkers and the coin-drop check
 * only once the pet is no longer an egg. All changes made in one tic end in a single PetCtrl DB/UI
 * update, while listeners hear of each change as it happens.
 */
package com.qualario.sw.pet.game.farm;

import com.qualario.sw.pet.comm.GameNoti;
import com.qualario.sw.pet.game.ctrl.CoinDropsCtrl;
import com.qualario.sw.pet.game.ctrl.IPetCtrlListener;
import com.qualario.sw.pet.game.ctrl.PetCtrl;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.img.EffectCtrl;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.pet.PetAge;
import com.qualario.sw.pet.game.pet.PetState;
import com.qualario.sw.pet.game.pet.PetStatus;
import com.qualario.sw.pet.game.preference.PetConfig;
import com.qualario.sw.pet.game.util.Convert;
import com.qualario.sw.pet.game.util.MathEx;
import com.qualario.sw.pet.game.util.Tic;
import com.qualario.sw.pet.game.util.TicChker;

import java.util.Map;

/**
 * Holds one pet and drives its life on each tic: the age countdown, hp loss, status percents and
 * happy time, and coin drops. PetConfig's durations are in minutes and are turned into tics.
 */
public class PetHouse {

	private Pet pet;

	private TicChker ageChker;
	private TicChker hpChker;
	private TicChker statusChker;
	private TicChker happyChker;

	public PetHouse(Pet pet) {
		this.pet = pet;
		// PetFarm.deletePet finds the house to remove through this back link.
		pet.setHouse(this);
		ageChker = new TicChker(Tic.minToTic(PetConfig.getAgeCountDurationMin()));
		hpChker = new TicChker(Tic.minToTic(PetConfig.getHpReduceDurationMin()));
		statusChker = new TicChker(Tic.minToTic(PetConfig.getStatusCountDurationMin()));
		happyChker = new TicChker(Tic.minToTic(PetConfig.getHappyTimerDelayMin()));
	}

	public Pet getPet() {
		return pet;
	}

	/**
	 * Hatches an egg that waits to be born.
	 */
	public void toKid() {
		PetConfig.initKidProperties(pet);
		PetCtrl.getIns().updateDBUI(pet);
		listener().onChangePetState(pet);
		EffectCtrl.getIns().startAging(pet);
	}

	public void onTic() {
		PetState state = (PetState) pet.getBasicProp(TPet.STATE);
		// an egg waiting to be born waits for the user
		if (state.equals(PetState.STANDBY_BORN)) {
			return;
		}
		// Collects whether any checker fired, so updateDBUI runs at most once per tic.
		boolean changed = false;

		// The pet's total AGING_SPEED_ADD is passed to the age checker along with the tic.
		if (ageChker.onTic(Convert.toInteger(pet.getTotalProp(TPet.AGING_SPEED_ADD)))) {
			countAge();
			changed = true;
		}

		// EGG and REVIVE pets only age: their hp, status and happy time stay frozen and they drop
		// no coins until they hatch.
		if (!isEgg()) {
			if (happyChker.onTic()) {
				countHappy();
				changed = true;
			}
			if (statusChker.onTic()) {
				countStatus();
				changed = true;
			}
			if (hpChker.onTic()) {
				reduceHp(state);
				changed = true;
			}
			// Runs on every hatched tic, whether or not anything changed.
			CoinDropsCtrl.getIns().chkDrop(pet);
		}

		if (changed) {
			PetCtrl.getIns().updateDBUI(pet);
		}
	}

	// ---------------------------------------------------
	// Age
	// ---------------------------------------------------
	/**
	 * AGE_REMAIN_TIME is in minutes and counts down by AGE_COUNT_DURATION_MIN.
	 */
	private void countAge() {
		// For example, 30 minutes left with a 10-minute duration stores 20; 5 left gives -5, which
		// is stored as 0 and moves the age on.
		int remain = Convert.toInteger(pet.getBasicProp(TPet.AGE_REMAIN_TIME)) - PetConfig.getAgeCountDurationMin();
		if (remain > 0) {
			pet.setBasicProp(TPet.AGE_REMAIN_TIME, remain);
			return;
		}
		pet.setBasicProp(TPet.AGE_REMAIN_TIME, 0);

		PetAge age = (PetAge) pet.getBasicProp(TPet.AGE);
		// An egg at zero becomes STANDBY_BORN, which stops onTic until toKid is called. An OLD pet
		// stays at 0, with no further change.
		if (isEgg()) {
			pet.setBasicProp(TPet.STATE, PetState.STANDBY_BORN);
			GameNoti.EGG_READY.show(pet);
			listener().onChangePetState(pet);
		} else if (age.equals(PetAge.KID) || age.equals(PetAge.ADULT)) {
			PetAge next = age.equals(PetAge.KID) ? PetAge.ADULT : PetAge.OLD;
			pet.setBasicProp(TPet.AGE, next);
			// The next stage's time is read from the list by the stage's ordinal.
			pet.setBasicProp(TPet.AGE_REMAIN_TIME, PetConfig.getAgeRemainTimes().get(next.ordinal()));
			GameNoti.AGE_CHANGE.show(pet);
			EffectCtrl.getIns().startAging(pet);
		}
	}

	// ---------------------------------------------------
	// Hp
	// ---------------------------------------------------
	private void reduceHp(PetState state) {
		int prevHp = Convert.toInteger(pet.getBasicProp(TPet.HP));
		// For example, with min hp 0, hp 3 and a loss of 5, the hp is held at 0 and the pet dies.
		int reduce = state.equals(PetState.ACTIVATE) ? PetConfig.getReduceHpAmountOnActivate() : PetConfig.getReduceHpAmount();
		int hp = Math.max(PetConfig.getMinHp(), prevHp - reduce);
		pet.setBasicProp(TPet.HP, hp);
		listener().onChangePetHp(pet);

		if (hp <= PetConfig.getMinHp()) {
			die();
		} else if (prevHp > PetConfig.getNotiLowHp() && hp <= PetConfig.getNotiLowHp()) {
			GameNoti.DEATH_AHEAD.show(pet);
		}
	}

	/**
	 * The pet dies and lies as an egg to revive after its REVIVE time.
	 */
	private void die() {
		// The pet becomes an egg again, so the next REVIVE countdown ends in STANDBY_BORN.
		PetConfig.initEggProperties(pet);
		pet.setBasicProp(TPet.AGE, PetAge.REVIVE);
		pet.setBasicProp(TPet.AGE_REMAIN_TIME, PetConfig.getAgeRemainTimes().get(PetAge.REVIVE.ordinal()));
		pet.setBasicProp(TPet.STATE, PetState.DEAD);
		listener().onChangePetState(pet);
	}

	// ---------------------------------------------------
	// Status
	// ---------------------------------------------------
	/**
	 * Happy time is in seconds and counts down by HAPPY_TIMER_DELAY_MIN.
	 */
	@SuppressWarnings("unchecked")
	private void countHappy() {
		Map<Integer, Long> happyMap = (Map<Integer, Long>) pet.getBasicProp(TPet.STATUS_HAPPY_MAP);
		// For example, a 5-minute delay takes 300 seconds, so 200 seconds left becomes 0.
		long sec = PetConfig.getHappyTimerDelayMin() * 60L;
		for (Map.Entry<Integer, Long> e : happyMap.entrySet()) {
			e.setValue(Math.max(0L, e.getValue() - sec));
		}
		pet.setBasicProp(TPet.STATUS_HAPPY_MAP, happyMap);
	}

	/**
	 * Each status percent without happy time counts up by one; the highest status at or over the
	 * pet's STATUS_CHANGE_PERCENT becomes the pet's status.
	 */
	@SuppressWarnings("unchecked")
	private void countStatus() {
		Map<Integer, Double> percentMap = (Map<Integer, Double>) pet.getBasicProp(TPet.STATUS_PERCENT_MAP);
		Map<Integer, Long> happyMap = (Map<Integer, Long>) pet.getBasicProp(TPet.STATUS_HAPPY_MAP);
		for (Map.Entry<Integer, Double> e : percentMap.entrySet()) {
			Long happy = happyMap.get(e.getKey());
			// A status with no happy entry, or with its happy time used up, grows each status tic.
			if (happy == null || happy <= 0) {
				e.setValue(MathEx.restrictPer(e.getValue() + 1));
			}
		}
		pet.setBasicProp(TPet.STATUS_PERCENT_MAP, percentMap);

		PetStatus status = PetStatus.NORMAL;
		// Keys are PetStatus ordinals. Since max rises to each match and the test is >=, a later
		// status in enum order wins ties: with a threshold of 70, statuses at 75 and 80 pick the
		// 80 one.
		double max = Convert.toDouble(pet.getTotalProp(TPet.STATUS_CHANGE_PERCENT));
		for (PetStatus s : PetStatus.values()) {
			Double percent = percentMap.get(s.ordinal());
			if (percent != null && percent >= max) {
				status = s;
				max = percent;
			}
		}
		PetStatus prev = (PetStatus) pet.getBasicProp(TPet.STATUS);
		if (!status.equals(prev)) {
			pet.setBasicProp(TPet.STATUS, status);
			// Going back to NORMAL brings no notice.
			if (!status.equals(PetStatus.NORMAL)) {
				GameNoti.STATUS_CHANGE.show(pet);
			}
		}
		// The listener hears on every status tic, even when the status stays the same.
		listener().onChangePetStatus(pet);
	}

	private boolean isEgg() {
		PetAge age = (PetAge) pet.getBasicProp(TPet.AGE);
		return age.equals(PetAge.EGG) || age.equals(PetAge.REVIVE);
	}

	/**
	 * Looked up on each call, so whichever listener PetCtrl holds at that moment is used.
	 */
	private IPetCtrlListener listener() {
		return PetCtrl.getIns().getListener();
	}
}
