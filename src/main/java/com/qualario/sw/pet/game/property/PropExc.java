/*
 * Applies item or event effects to a pet, with one enum constant per effect. Each constant pairs a
 * PropertyCategory with an anonymous Executable. execute runs that Executable with the effect's
 * two text values, then saves the pet through PetCtrl only when the returned Result is flagged
 * successful. The static helpers below read the current value from petProps, the pet or PetConfig,
 * compute the new value and write it back to the pet. getStrWithValues builds English and Korean
 * display text from the constant's str. The constructor does not set str, so setStr must be called
 * before any text is built.
 */
package com.qualario.sw.pet.game.property;

import com.qualario.sw.pet.game.ctrl.CoinDropsCtrl;
import com.qualario.sw.pet.game.ctrl.PetCtrl;
import com.qualario.sw.pet.game.ctrl.UserCtrl;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.pet.PetCoin;
import com.qualario.sw.pet.game.pet.PetProps;
import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.pet.PetReactLevel;
import com.qualario.sw.pet.game.pet.PetStatus;
import com.qualario.sw.pet.game.preference.PetConfig;
import com.qualario.sw.pet.game.res.Str;
import com.qualario.sw.pet.game.util.Convert;
import com.qualario.sw.pet.game.util.MathEx;

import java.util.Locale;
import java.util.Map;

/**
 * when you change the name of PropExc, the table in database related to.
 * db과 연동된 기능이므로 PropExc의 이름을 바꿀시 주의.(db에서 참고됨)
 *
 */
public enum PropExc {

	//  n%의 배불러짐 수치 추가(단, 단순 추가가 아니라 현재의%와의 반응에 따라 추가량이 달라져서 적용된다.)
	STATUS_HUNGRY_PERCENT_ADD(PropertyCategory.STATUS, new Executable(){
		// value1 must parse as a double, and the amount added is scaled by the react level, as
		// statusPercentAdd shows. The other three status percent constants differ only in the
		// PetStatus they pass.
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {
			return statusPercentAdd(result, pet, petProps, value1, PetStatus.HUNGRY);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesBasic(propExc, value1, value2);					
		}
	}),
	//  n%의 외로움 수치 추가(단, 단순 추가가 아니라 현재의%와의 반응에 따라 추가량이 달라져서 적용된다.)
	STATUS_LONELY_PERCENT_ADD(PropertyCategory.STATUS, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {			
			return statusPercentAdd(result, pet, petProps, value1, PetStatus.LONELY);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesBasic(propExc, value1, value2);					
		}
	}),
	//  n%의 피로 수치 추가(단, 단순 추가가 아니라 현재의%와의 반응에 따라 추가량이 달라져서 적용된다.)
	STATUS_TIRED_PERCENT_ADD(PropertyCategory.STATUS, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {			
			return statusPercentAdd(result, pet, petProps, value1, PetStatus.TIRED);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesBasic(propExc, value1, value2);					
		}
		
	}),
	//  n%의 더러움 수치 추가(단, 단순 추가가 아니라 현재의%와의 반응에 따라 추가량이 달라져서 적용된다.)
	STATUS_DIRTY_PERCENT_ADD(PropertyCategory.STATUS, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {
			return statusPercentAdd(result, pet, petProps, value1, PetStatus.DIRTY);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesBasic(propExc, value1, value2);					
		}
		
	}),
	//  every status change speed  n%. 
	STATUS_CHANGE_PERCENT_ADD(PropertyCategory.STATUS, new Executable(){
		// value1 is an offset from the status change percent in PetConfig, not from the pet's
		// current value.
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {		
			return statusChangePercentAdd(result, pet, petProps, value1, value2);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesBasic(propExc, value1, value2);					
		}
	}),
	
	//
	// * Status Happy
	//
	
	// 배불러짐  좋은 상태( 온전한 만족)유지 
	STATUS_HUNGRY_HAPPY_ADD(PropertyCategory.STATUS_HAPPY, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {
			return statusHappyAdd(result, pet, petProps, value1, PetStatus.HUNGRY);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			// Happy values are durations read by Convert.happyTimeToSec, so the raw text is shown
			// without a sign.
			return PropExc.getStrWithValuesByPass(propExc, value1, value2);					
		}
	}),
	// 외로움 좋은 상태( 온전한 만족)유지 
	STATUS_LONELY_HAPPY_ADD(PropertyCategory.STATUS_HAPPY, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {
			return statusHappyAdd(result, pet, petProps, value1, PetStatus.LONELY);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesByPass(propExc, value1, value2);					
		}
	}),
	// 피곤 좋은 상태( 온전한 만족)유지 
	STATUS_TIRED_HAPPY_ADD(PropertyCategory.STATUS_HAPPY, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {
			return statusHappyAdd(result, pet, petProps, value1, PetStatus.TIRED);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesByPass(propExc, value1, value2);					
		}
	}),
	// 더러움 좋은 상태( 온전한 만족)유지 
	STATUS_DIRTY_HAPPY_ADD(PropertyCategory.STATUS_HAPPY, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {
			return statusHappyAdd(result, pet, petProps, value1, PetStatus.DIRTY);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesByPass(propExc, value1, value2);					
		}
	}),
	
	//
	// * HP
	//
	
	//  Hp 추가
	HP_ADD(PropertyCategory.HP, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {
			return hpAdd(result, pet, petProps, value1);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesBasic(propExc, value1, value2);					
		}
	}),
	//  MaxHp 추가
	HP_MAX_ADD(PropertyCategory.HP, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {
			return hpMaxAdd(result, pet, petProps, value1);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesBasic(propExc, value1, value2);					
		}
	}),

	// 반응 레벨에 따라 일반/특수화폐점수 추가
	REACT_LEVEL_LINKED_COIN_POINT_ADD(PropertyCategory.COIN_POINT, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {
			// Takes no values: the amounts come from the react level that the status percent
			// effects store on the pet.
			return reactlevelLinkedCoinPointAdd(result, pet, petProps);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			// There is no value to show, so an empty Str is returned.
			return PropExc.getNullStr();
		}
	}),
	
	// o 일반화폐점수 +x                                                  
	NORMAL_COIN_POINT_ADD(PropertyCategory.COIN_POINT, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {
			return coinPointAdd(result, pet, petProps, PetCoin.NORMAL, value1);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesBasic(propExc, value1, value2);					
		}
	}),
	// o 특수화폐점수 +x                                                  
	SPECIAL_COIN_POINT_ADD(PropertyCategory.COIN_POINT, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {
			return coinPointAdd(result, pet, petProps, PetCoin.SPECIAL, value1);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesBasic(propExc, value1, value2);					
		}
	}),
	// o 특수화폐점수 기본값 설정                                                  
	SPECIAL_COIN_BASIC_POINT_ADD(PropertyCategory.COIN_POINT, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {
			return specialCoinBasicPointAdd(result, pet, petProps, value1);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesBasic(propExc, value1, value2);					
		}
	}),
	
	// 화폐 수량 
	// value- int(e.g new int : +4, -1)
	// o 화폐 +x                                                  
	COIN_QUANTITY_ADD(PropertyCategory.COIN_QUANTITY, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {
			// Works on the user's coin count, not on the pet, yet the pet is still saved when this
			// succeeds.
			return coinQuantityAdd(result, value1);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesBasic(propExc, value1, value2);					
		}
	}),
						  
	//  Aging Speed
	// it will added to Aging prop of a pet. 
	// o 에이징 속도 +x                                                 
	AGING_SPEED_ADD(PropertyCategory.AGING, new Executable(){
		@Override
		public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2) {
			return agingSpeedAdd(result, pet, petProps, value1, value2);
		}
		@Override
		public Str getStrWithValues(PropExc propExc, String value1, String value2) {
			return PropExc.getStrWithValuesBasic(propExc, value1, value2);					
		}
	}),	
	;

	private PropertyCategory category;
	/**
	 * Display name read by every getStrWithValues helper. It stays null until setStr is called,
	 * and those helpers dereference it.
	 */
	private Str str;
	private Str descript;
	/**
	 * Per-constant behaviour; execute and getStrWithValues both delegate to it.
	 */
	private Executable executable;

	PropExc(PropertyCategory category, Executable executable){
		this.category = category;
		this.executable = executable;
	}

	public PropertyCategory getCategory(){
		return category;
	}

	public Str getStr(){
		return str;
	}

	/**
	 * Returns this so setStr and setDescript can be chained when the constants are given their
	 * text.
	 */
	public PropExc setStr(Str str){
		this.str = str;
		return this;
	}

	public Str getDescript(){
		return descript;
	}

	public PropExc setDescript(Str str){
		this.descript = str;
		return this;
	}
			
	
	public String toString(){
		return name();
	}
	
	/**
	 * The save runs after the change and only on success. If the executable throws, for example on
	 * a value that does not parse, the exception propagates and nothing is saved. coinQuantityAdd
	 * returning false also skips the save.
	 */
	public Result execute(Result result, Pet pet, PetProps petProps, String value1, String value2){
		Result r = executable.execute(result, pet, petProps, value1, value2);
		if(r.getIsExecuteSuccess()){
			PetCtrl.getIns().updateDB(pet);
		}
		return r;
	}
	public Str getStrWithValues(String value1, String value2) {
		return executable.getStrWithValues(this, value1, value2);
	}

	//------------------------------------------------------------------------------------------
	// Executable static functions
	//------------------------------------------------------------------------------------------
						
	private static Result statusPercentAdd(Result result, Pet pet, PetProps petProps, String value1, PetStatus status){
		// Throws NumberFormatException if value1 is not numeric, and NullPointerException if it is
		// null.
		Double val1 = Double.parseDouble(value1);

		@SuppressWarnings("unchecked")
		Map<Integer, Double> statusPerMap = (Map<Integer, Double>) petProps.getProp(TPet.STATUS_PERCENT_MAP);

		// A status missing from the map counts as 0%.
		Double prevValue = new Double(0);
		if (statusPerMap.containsKey(status.ordinal())){
			prevValue = statusPerMap.get(status.ordinal());
		}

		// The react level comes from the value before the addition, so the same item adds more or
		// less depending on the current status.
		PetReactLevel reactLevel = PetReactLevel.getByStatusValue(prevValue);

		// For example, with prevValue 40, value1 "10" and a magnification of 1.5, 40 + 10 * 1.5 =
		// 55 is passed to MathEx.restrictPer and the result is stored.
		statusPerMap.put(status.ordinal(), 
				MathEx.restrictPer(prevValue + val1 * reactLevel.getItemEffectMagnification()));

		// The status's PetReact gets the pre-addition level and becomes the pet's REACT, which
		// reactlevelLinkedCoinPointAdd reads.
		PetReact react = status.getPetReact();
		react.setReactLevel(reactLevel);

		pet.setBasicProp(TPet.REACT, react);
		// The map read from petProps is changed in place and is also stored on the pet's basic
		// props.
		pet.setBasicProp(TPet.STATUS_PERCENT_MAP, statusPerMap);

		return result.setIsExecuteSuccess(true);
	}

	private static Result statusChangePercentAdd(Result result, Pet pet, PetProps petProps, String value1, String value2){
		// The base comes from PetConfig, not the pet, so applying this twice does not stack. With
		// a base of 100 and value1 "-20", the pet holds 80 after each application.
		Double prevValue = PetConfig.getStatusChangePercent(); 
		pet.setBasicProp(TPet.STATUS_CHANGE_PERCENT, prevValue + Double.parseDouble(value1));
		return result.setIsExecuteSuccess(true);
	}

	private static Result statusHappyAdd(Result result, Pet pet, PetProps petProps, String value1, PetStatus status){
		@SuppressWarnings("unchecked")
		Map<Integer, Long> statusHappyMap = (Map<Integer, Long>) petProps.getProp(TPet.STATUS_HAPPY_MAP);
		// The map must already hold an entry for this status, because Math.max below unboxes
		// curHappy.
		Long curHappy = statusHappyMap.get(status.ordinal());
		Long setHappy = Convert.happyTimeToSec(value1);

		// Keeping the larger time means a shorter duration never cuts an existing happy time. For
		// example, a current 600 s and a new 300 s leaves 600.
		statusHappyMap.put(status.ordinal(), Math.max(curHappy, setHappy));

		pet.setBasicProp(TPet.STATUS_HAPPY_MAP, statusHappyMap);
		return result.setIsExecuteSuccess(true);
	}
	
	private static Result hpAdd(Result result, Pet pet, PetProps petProps, String hpToAdd){
		// Current HP comes from petProps, while the bound comes from HP_MAX on the pet's basic
		// props. For example, HP 70 and hpToAdd "50" pass 120 to MathEx.restrict with HP_MAX as
		// the bound.
		int prevValue = Convert.toInteger(petProps.getProp(TPet.HP));
		int toHp = MathEx.restrict(Integer.parseInt(hpToAdd) + prevValue, Convert.toInteger(pet.getBasicProp(TPet.HP_MAX)));
		pet.setBasicProp(TPet.HP, toHp);
		return result.setIsExecuteSuccess(true);
	}
	
	private static Result hpMaxAdd(Result result, Pet pet, PetProps petProps, String hpMaxToAdd){		
		// The base is the configured max, not the pet's, so config 100 and hpMaxToAdd "20" give
		// 120 however often this runs.
		int prevValue = PetConfig.getMaxHp();
		pet.setBasicProp(TPet.HP_MAX, Integer.parseInt(hpMaxToAdd) + prevValue);
		return result.setIsExecuteSuccess(true);
	}

	private static Result reactlevelLinkedCoinPointAdd(Result result, Pet pet, PetProps petProps){
		// The pet must hold a PetReact under REACT, and its level decides how much both drop
		// points rise.
		PetReactLevel reactLevel = ((PetReact)pet.getBasicProp(TPet.REACT)).getReactLevel();
		Double coinDropPt = Convert.toDouble(pet.getBasicProp(TPet.COIN_DROP_POINT));
		Double specialCoinDropPt = Convert.toDouble(pet.getBasicProp(TPet.SPECIAL_COIN_DROP_POINT));
		pet.setBasicProp(TPet.COIN_DROP_POINT, coinDropPt + reactLevel.getCoinDropPointAdd());
		pet.setBasicProp(TPet.SPECIAL_COIN_DROP_POINT, specialCoinDropPt + reactLevel.getSpecialCoinDropPointAdd());
		// chkDrop runs after both points are written, so it sees the raised totals.
		CoinDropsCtrl.getIns().chkDrop(pet); // 점수 올렸을때만 모두 호출하게.
		return result.setIsExecuteSuccess(true);
	}
	
	private static Result coinPointAdd(Result result, Pet pet, PetProps petProps, PetCoin coin, String value1){
		Double coinPointAdd = Double.parseDouble(value1);
		// Only the point for the given coin changes. Any other PetCoin changes nothing, yet
		// chkDrop still runs and success is reported.
		if (coin.equals(PetCoin.NORMAL)){
			Double coinDropPt = Convert.toDouble(pet.getBasicProp(TPet.COIN_DROP_POINT));
			pet.setBasicProp(TPet.COIN_DROP_POINT, coinDropPt + coinPointAdd);
		}else if (coin.equals(PetCoin.SPECIAL)){
			Double specialCoinDropPt = Convert.toDouble(pet.getBasicProp(TPet.SPECIAL_COIN_DROP_POINT));
			pet.setBasicProp(TPet.SPECIAL_COIN_DROP_POINT, specialCoinDropPt + coinPointAdd);
		}
		CoinDropsCtrl.getIns().chkDrop(pet); // 점수 올렸을때만 모두 호출하게.
		return result.setIsExecuteSuccess(true);
	}

	private static Result specialCoinBasicPointAdd(Result result, Pet pet, PetProps petProps, String value1){
		// value1 "5" stores 5.0 whatever the previous basic point was.
		Double basicPointAdd = Double.parseDouble(value1);
		// the basic point is set from zero, not added to the current one
		pet.setBasicProp(TPet.SPECIAL_COIN_DROP_BASIC_POINT, 0.0 + basicPointAdd);
		return result.setIsExecuteSuccess(true);
	}
	
	
		
	private static Result agingSpeedAdd(Result result, Pet pet, PetProps petProps, String value1, String value2){
		Double addValue = Double.parseDouble(value1);
		// This is cumulative, unlike hpMaxAdd: the stored AGING_SPEED_ADD, which must be a Double,
		// is read from petProps and the sum is written back through pet.setProp. With 0.5 stored
		// and value1 "0.25", 0.75 is stored.
		Double prevValue = (Double) petProps.getProp(TPet.AGING_SPEED_ADD);

		pet.setProp(petProps, TPet.AGING_SPEED_ADD,  prevValue +  addValue);
		return result.setIsExecuteSuccess(true);
	}

	private static Result coinQuantityAdd(Result result, String value1){
		int coins = Integer.parseInt(value1);
		int curCoins = UserCtrl.getIns().getUser().getCoinCount();

		Result finalResult;
		// A change that would leave the user below zero is refused without touching the count. For
		// example, 3 coins and value1 "-5" give -2, so false is returned and PropExc.execute skips
		// the save. Reaching exactly 0 is allowed.
		if(curCoins + coins < 0){
			finalResult = result.setIsExecuteSuccess(false);
		}else{
			// The amount is added as NORMAL coins.
			UserCtrl.getIns().getUser().addCoinCount(PetCoin.NORMAL, coins);
			finalResult = result.setIsExecuteSuccess(true);
		}

		return finalResult;
	}

	//------------------------------------------------------------------------------------------
	// getting Str with value( for showing pets' prop 
	//------------------------------------------------------------------------------------------
	public static Str getStrWithValuesByPass(PropExc propExc, String value1, String value2){
		// Appends value1 as given, with no sign and no number parsing, so non-numeric values such
		// as happy times appear unchanged.
		Str propExcStr = propExc.getStr();
		return Str.create(new StringBuilder(propExcStr.getString(Locale.ENGLISH)).append(" ").append(value1).toString())
				.addString(Locale.KOREA, new StringBuilder(propExcStr.getString(Locale.KOREA)).append(" ").append(value1).toString());
	}

	public static Str getStrWithValuesBasic(PropExc propExc, String value1, String value2){
		Str propExcStr = propExc.getStr();
		// value1 must parse as a double here.
		String v1Str = convertToSignStr(value1); // add sign(+-) to str
		// The same suffix is added to both the English and the Korean text.
		return Str.create(new StringBuilder(propExcStr.getString(Locale.ENGLISH)).append(" ").append(v1Str).toString())
				.addString(Locale.KOREA, new StringBuilder(propExcStr.getString(Locale.KOREA)).append(" ").append(v1Str).toString());
	}
	
	
	public static Str getStrWithValuesStatus(PropExc propExc, String value1, String value2){
		Str propExcStr = propExc.getStr();
		String percent = convertToSignStr(value1);  
		// Same as getStrWithValuesBasic except that two spaces separate the name from the signed
		// value.
		return Str.create(new StringBuilder(propExcStr.getString(Locale.ENGLISH)).append(" ").append(" ").append(percent).toString())
				.addString(Locale.KOREA, new StringBuilder(propExcStr.getString(Locale.KOREA)).append(" ").append(" ").append(percent).toString());
					
	}

	public static Str getNullStr(){
		return  Str.create("");
	}
		
	/**
	 * Parses the text as a double and formats it with the overload below. Text that does not parse
	 * throws NumberFormatException.
	 */
	public static String convertToSignStr(String str){
		return convertToSignStr(Double.parseDouble(str));
	}
	public static String convertToSignStr(Double d){
		if (d == null){
			return "";
		}else{
			// The number is shown as the integer from Convert.toInteger, so no decimal part
			// appears.
			int i = Convert.toInteger(d);
			String numStr = Integer.toString(i);
			String sign = "";
			// Zero gets no sign, positives get "+", and negatives keep the minus from
			// Integer.toString: 5 gives "+5", 0 gives "0" and -3 gives "-3".
			if (i != 0){
				if (i < 0){
					sign = ""; //  because Integer.toString already includes the minus sign
				}else{
					sign = "+";
				}
			}
			return new StringBuilder(sign).append(numStr).toString();
		}
	}
	
}
