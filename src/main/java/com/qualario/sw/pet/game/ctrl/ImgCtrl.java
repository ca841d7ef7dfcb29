/*
 * Builds the pet's bitmaps from PNG assets loaded through Loader, using asset paths assembled from
 * the pet's age, character, status and frame number. getPetBitmap either returns the pet layer
 * alone or stacks it with an HP gauge, a nature icon and a text balloon on a 220x150 canvas. The
 * react, home-react and aging methods return lists of numbered frames. One shared instance holds
 * the Context passed to setContent; the gauge and text-balloon builders need it and return null
 * without it, and the composite then leaves those layers out.
 */
package com.qualario.sw.pet.game.ctrl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kg.lib337.io.Loader;
import com.kg.lib337.util.RectI;
import com.kg.lib337.util.Tr;
import com.qualario.sw.pet.game.db.TPet;
import com.qualario.sw.pet.game.img.PetImgStatus;
import com.qualario.sw.pet.game.nature.Nature;
import com.qualario.sw.pet.game.pet.Pet;
import com.qualario.sw.pet.game.pet.PetAge;
import com.qualario.sw.pet.game.pet.PetHomeReact;
import com.qualario.sw.pet.game.pet.PetReact;
import com.qualario.sw.pet.game.pet.PetState;
import com.qualario.sw.pet.game.pet.PetStatus;
import com.qualario.sw.pet.game.preference.PetConfig;
import com.qualario.sw.pet.game.util.Convert;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class ImgCtrl {
	private static ImgCtrl INS;
	/**
	 * Stays null until setContent is called; while it is null, the HP gauge, START and timer
	 * builders return null.
	 */
	private Context context;
	private static final String PET_BASIC_PATH = "pet/";
	private static final String PET_AGING_PATH = "aging/";
	private static final String PET_AGING_PREFIX = "pet_change_to";
	private static final String EFFECT_BASIC_PATH = "effect/";
	private static final String PET_HOMEREACT_PATH = "homereact/";
	private static final String PET_REACT_PATH = "petreact/";
	private static final String HOME_IMGNAME = "home";
	private static final String UNDER_BAR = "_";
	private static final String EXT = ".png";
	
	/**
	 * Leftward shift in pixels applied to the HP bar image at zero HP; getHpBm(int, int) scales it
	 * by the share of HP lost.
	 */
	private static final int HP_BAR_ZERO_X = -142;
	
	private static final int START_SIZE = 16;
	private static final int REMAINTIME_SIZE = 14;
	private static final int START_TOP_MARGIN = 6;
	private static final int REMAINTIME_TOP_MARGIN = 0;
	private static final int REMAINTIME_LEFT_MARGIN = 6;
	private static final String START_STR = "START!!";
	/**
	 * Balloon background, loaded on first use by getStartBm or getTimerBm and reused by later
	 * calls.
	 */
	private Bitmap TXTBALLOON_BG;
	
	/**
	 * Size of the composite image; the rects below give the top-left corner where each layer is
	 * drawn inside it, and BALLOON_RECT also sizes the text views.
	 */
	private static final RectI BM_RECT = new RectI(0, 0, 220, 150);
	private static final RectI PET_BM_RECT = new RectI(0, 0, 150, 150);
	private static final Bitmap.Config PET_BM_CONFIG = Bitmap.Config.ARGB_8888;
	private static final RectI HP_RECT = new RectI(38, 4, 145, 14);
	private static final RectI INFO_RECT = new RectI(182, 22, 34, 33);
	private static final RectI BALLOON_RECT = new RectI(69, 27, 83, 46);
	
	private static final int START_COLOR = Color.parseColor("#629ae7");
	private static final int REMAINTIME_COLOR = Color.parseColor("#002d6c");
	
	private ImgCtrl() {}

	/**
	 * Creates the single instance on the first call; setContent must still be called before gauge
	 * or balloon images can be built.
	 */
	public static ImgCtrl getIns() {
		if (INS == null) {
			INS = new ImgCtrl();
		}
		return INS;
	}
	
	public void setContent(Context context) {
		this.context = context;
	}
	
	
	/**
	 * getPetBitmap<br/>
	 * @param pet
	 * @return
	 */
	public Bitmap getPetBitmap(Pet pet, int blinkImgNum, boolean isPetOnly) {
		//1. ready
		//1.1. properties
		PetAge petAge = ((PetAge) pet.getBasicProp(TPet.AGE));
		Nature nature = pet.getCharacterNature();
		String age = petAge.getImgName();
		String character = pet.getCharacterImgName();
		// The status enum name is lower-cased before it becomes part of the asset path.
		String status = getImgStatus(pet).name().toLowerCase();
		String react = getReactString(pet);
		
		//1.2. bitmaps
		Bitmap petOnlyBm = getPetOnlyBm(pet, petAge, age, character, status, blinkImgNum);
		
		// With isPetOnly only the pet layer is loaded and returned; otherwise the extra layers are
		// drawn in the order pet, HP gauge, info icon, balloon, so each later layer paints over
		// the earlier ones.
		if (!isPetOnly) {
			Bitmap hpBm  = getHpBm(pet, petAge, age, status, react, blinkImgNum);
			Bitmap infoBm = getInfoBm(pet, petAge, age, nature);
			Bitmap timerBm = getTxtBm(pet, petAge);
			
			//1.3 init Points
			Point petMarginPt = getMarginPt(petOnlyBm);
			
			//2. make bitmap
			Bitmap resultBm = Bitmap.createBitmap(BM_RECT.w, BM_RECT.h, PET_BM_CONFIG);
			Canvas canvas = new Canvas(resultBm);
			// petMarginPt is null exactly when petOnlyBm is null, so this check also guards the
			// point.
			if (petOnlyBm != null) {
				canvas.drawBitmap(petOnlyBm, petMarginPt.x, petMarginPt.y, null);
			}
			
			if (hpBm      != null) {
				canvas.drawBitmap(hpBm, HP_RECT.x, HP_RECT.y, null);
			}
			
			if (infoBm    != null) {
				canvas.drawBitmap(infoBm, INFO_RECT.x, INFO_RECT.y, null);
			}
			
			if (timerBm != null) {
				canvas.drawBitmap(timerBm, BALLOON_RECT.x, BALLOON_RECT.y, null);
			}
			return resultBm;
		}
		return petOnlyBm;
	}

	/**
	 * Returns the same asset path that getPetBitmap loads for the pet layer, without loading the
	 * image.
	 */
	public String getPetOnlyImgPath(Pet pet, int blinkImgNum) {
		PetAge petAge = ((PetAge) pet.getBasicProp(TPet.AGE));
		
		String age = petAge.getImgName();
		String character = pet.getCharacterImgName();
		
		String status = getImgStatus(pet).name().toLowerCase();
		
		return getPetOnlyImgPathInner(pet, petAge, age, character, status, blinkImgNum);
	}
	
	/**
	 * getReActBitmap<br/>
	 * blank Bitmap<br/>
	 * @param pet
	 * @return
	 */
	public Bitmap getReActBitmap(Pet pet, int blinkImgNum) {
		// Returns a transparent bitmap at composite size; nothing is drawn on it.
		Bitmap returnBm = Bitmap.createBitmap(BM_RECT.w, BM_RECT.h, PET_BM_CONFIG);
		new Canvas(returnBm);
		return returnBm;
	}

	public List<Bitmap> getReactImgs(Pet pet, int len) {
		PetAge petAge = ((PetAge) pet.getBasicProp(TPet.AGE));
		PetReact petReact = (PetReact) pet.getBasicProp(TPet.REACT);
		
		String age = petAge.getImgName();
		String reactBasicName = petReact.getImgName();
		String reActLevel = petReact.getReactLevel().getImgName();

		String character = pet.getCharacterImgName();
		List<Bitmap> returnList = new ArrayList<Bitmap>();
		// Frames are numbered from 1; eggs and revived pets have a single image, so they get the
		// frame-1 image len times.
		for (int imgNum = 1; imgNum <= len; imgNum ++) {
			if (petAge.equals(PetAge.EGG) || petAge.equals(PetAge.REVIVE)) {
				returnList.add(getReactEggBm(age, reactBasicName, reActLevel, character));
			} else {
				returnList.add(getReactBm(age, reactBasicName, reActLevel, imgNum));
			}
		}
		return returnList;
	}
	
	public List<Bitmap> getHomeReactImgs(Pet pet, int len, boolean isGift) {
		PetAge petAge = ((PetAge) pet.getBasicProp(TPet.AGE));
		
		String ageImgName = petAge.getHomeReactImgName();
		// One random reaction is picked per call, so every frame in the list belongs to the same
		// reaction.
		PetHomeReact petHomeReact = PetHomeReact.getRanReact(petAge, isGift);
		String homeReactBasicName = petHomeReact.name();
		
		List<Bitmap> returnList = new ArrayList<Bitmap>();
		for (int imgNum = 1; imgNum <= len; imgNum ++) {
			returnList.add(getHomeReactBm(ageImgName, homeReactBasicName, imgNum));
		}
		return returnList;
	}
	
	public List<Bitmap> getAgingImgs(Pet pet, int len) {
		PetAge petAge = ((PetAge) pet.getBasicProp(TPet.AGE));
		Tr.d(Tr.TAG, "ImgCtrl::getAgingImgs():age : " + petAge);
		String age = petAge.getImgName();
		
		List<Bitmap> returnList = new ArrayList<Bitmap>();
		for (int imgNum = 1; imgNum <= len; imgNum ++) {
			returnList.add(getAgingBm(age, imgNum));
		}
		return returnList;
	}
	
	// ---------------------------------------------------
	// Private
	// ---------------------------------------------------
	private Bitmap getReactBm(String age, String reactBasicName, String reactLevel, int imgNum) {
		// Path form: petreact/<age>_<react>_<level>_<n>.png.
		StringBuilder imgPath = new StringBuilder(PET_REACT_PATH)
				.append(age).append(UNDER_BAR)
				.append(reactBasicName).append(UNDER_BAR)
				.append(reactLevel).append(UNDER_BAR)
				.append(Integer.toString(imgNum)).append(EXT);
		return Loader.loadBitmap(imgPath.toString());
	}
	
	private Bitmap getReactEggBm(String age, String reactBasicName, String reactLevel, String character) {
		// The egg form uses the character in place of reaction and level and always frame 1:
		// petreact/<age>_<character>_1.png.
		StringBuilder imgPath = new StringBuilder(PET_REACT_PATH)
				.append(age).append(UNDER_BAR)
				.append(character).append(UNDER_BAR)
				.append(Integer.toString(1)).append(EXT);
		return Loader.loadBitmap(imgPath.toString());
	}
	
	private Bitmap getHomeReactBm(String age, String homeReact, int imgNum) {
		// Path form: homereact/<age>_home_<react>_<n>.png.
		StringBuilder imgPath = new StringBuilder(PET_HOMEREACT_PATH)
				.append(age).append(UNDER_BAR)
				.append(HOME_IMGNAME).append(UNDER_BAR)
				.append(homeReact).append(UNDER_BAR)
				.append(Integer.toString(imgNum)).append(EXT);
		return Loader.loadBitmap(imgPath.toString());
	}
	
	private Bitmap getAgingBm(String age, int imgNum) {
		// Prefix and age are joined with no underscore: aging/pet_change_to<age>_<n>.png.
		StringBuilder imgPath = new StringBuilder(PET_AGING_PATH)
				.append(PET_AGING_PREFIX)
				.append(age).append(UNDER_BAR)
				.append(Integer.toString(imgNum)).append(EXT);
		
		return Loader.loadBitmap(imgPath.toString());
	}
	
	private Bitmap getPetOnlyBm(Pet pet, PetAge petAge, String age, String character, String status, int blinkImgNum) {
		return Loader.loadBitmap(getPetOnlyImgPathInner(pet, petAge, age, character, status, blinkImgNum));
	}
	
	private String getPetOnlyImgPathInner(Pet pet, PetAge petAge, String age, String character, String status, int blinkImgNum)  {
		StringBuilder petOnlyPath = new StringBuilder(PET_BASIC_PATH).append("");
		
		petOnlyPath
				.append(age)
				.append(UNDER_BAR)
				.append(character).append(UNDER_BAR); 
		
		// Eggs and revived pets have no status or blink frame, giving pet/<age>_<character>_1.png;
		// other ages give pet/<age>_<character>_<status>_<blink>.png.
		if (petAge.equals(PetAge.EGG) || petAge.equals(PetAge.REVIVE)) {
			petOnlyPath.append(Integer.toString(1)).append(EXT);
		} else {
			petOnlyPath.append(status)
				.append(UNDER_BAR)
				.append(Integer.toString(blinkImgNum)).append(EXT);
		}
		
		return petOnlyPath.toString();
	}
	
	private boolean isDead(Pet pet) {
		return ((PetState) pet.getBasicProp(TPet.STATE)).equals(PetState.DEAD);
	}
	
	private Bitmap getHpBm(Pet pet, PetAge petAge, String age, String status, String react, int blinkImgNum) {
		Bitmap hpBm  = null;
		// Eggs and revived pets get no HP gauge.
		if (!petAge.equals(PetAge.EGG) && !petAge.equals(PetAge.REVIVE)) {
			hpBm  = getHpBm(Convert.toInteger(pet.getBasicProp(TPet.HP)),
								Convert.toInteger(pet.getBasicProp(TPet.HP_MAX)));
		}
		return hpBm;
	}
	
	private Bitmap getTxtBm(Pet pet, PetAge petAge) {
		Bitmap timerBm = null;
		PetState petState = ((PetState) pet.getBasicProp(TPet.STATE));
		// A pet in STANDBY_BORN gets the START balloon whatever its age; otherwise only eggs and
		// revived pets get a countdown balloon, and every other pet gets none.
		if (petState.equals(PetState.STANDBY_BORN)) {
			timerBm = getStartBm();
		} else if (petAge.equals(PetAge.EGG) || petAge.equals(PetAge.REVIVE)) {
			String remainTime = getRemainTimeToReBorn(pet);
			timerBm = getTimerBm(remainTime);
		}                              
		return timerBm;
	}
	
	private boolean isEgg(Pet pet) {
		return ((PetAge) pet.getBasicProp(TPet.AGE)).equals(PetAge.EGG);
	}
	
	private PetImgStatus getImgStatus(Pet pet) {
		PetImgStatus retStatus;
		PetStatus status = ((PetStatus) pet.getBasicProp(TPet.STATUS));
		// Only NORMAL status is refined by HP: at or below the weak threshold gives WEAK, at or
		// above the strong threshold gives STRONG, and anything between gives NORMAL; the weak
		// test runs first, so it wins if the thresholds overlap.
		if (status.equals(PetStatus.NORMAL)) {
			Integer hp = Convert.toInteger(pet.getBasicProp(TPet.HP));
			if (hp <= PetConfig.getWeakHpLessThan()) {
				retStatus = PetImgStatus.WEAK;
			} else if (hp >= PetConfig.getStrongHpMoreThan()) {
				retStatus = PetImgStatus.STRONG;
			} else {
				retStatus = PetImgStatus.NORMAL;
			}
		} else {
			// Other statuses map by enum name, so PetImgStatus needs a constant with the same
			// name, or valueOf throws IllegalArgumentException.
			retStatus = PetImgStatus.valueOf(status.name());
		}
		return retStatus;
	}
	
	private String getReactString(Pet pet) {
		PetReact react = ((PetReact) pet.getBasicProp(TPet.REACT));
		// Null and NONE both give null; any other reaction gives its lower-cased enum name.
		if (react == null || react.equals(PetReact.NONE)) {
			return null;
		}
		return react.name().toLowerCase();
	}
	
	// ---------------------------------------------------
	// Point
	// ---------------------------------------------------
	/**
	 * 다른 이밎의 중간에 위치하게 하기 위한 마진사용<br/>
	 * @param mainBm
	 * @return
	 */
	private Point getMarginPt(Bitmap mainBm) {
		Point pt  = null;
		if (mainBm != null) {
			// Centres the bitmap: a 150x150 pet in the 220x150 frame is placed at (35, 0); integer
			// division rounds an odd leftover down.
			pt =  new Point((BM_RECT.w - mainBm.getWidth()) / 2
					, (BM_RECT.h - mainBm.getHeight()) / 2);
		} 
		return pt;
	}
	
	// ---------------------------------------------------
	// Properties
	// ---------------------------------------------------

	private Bitmap getHpBm(int hp, int hpMax) {
		Bitmap returnBm;
		// Without a Context no gauge is built, and the composite skips this layer.
		if (context == null) {
			returnBm = null;
		} else {
		
			// Share of HP left: hp 30 of hpMax 100 gives 0.3 and a shift of -142 * 0.7 = -99.4 px;
			// full HP gives no shift and zero HP the full -142.
			float per = Convert.toFloat(hp) / Convert.toFloat(hpMax);
			float imgWidth = HP_BAR_ZERO_X * (1 - per);
			
			Bitmap gage_backBm = Loader.loadBitmap("data/gauge_default.png");
			Bitmap prepareBm = Loader.loadBitmap("data/hp_bar.png");
			// Unshifted copy of the bar, used as the mask below.
			Bitmap prepareMaskBm = prepareBm.copy(Bitmap.Config.ARGB_8888, false);
			Bitmap gageBm = Bitmap.createBitmap(prepareBm.getWidth(), prepareBm.getHeight(), Bitmap.Config.ARGB_8888);
			Matrix moveMatrix = new Matrix();
			moveMatrix.setTranslate(imgWidth, 0);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			Canvas gageCanvas = new Canvas(gageBm);
			gageCanvas.drawBitmap(prepareBm, moveMatrix, null);
			// Drawing the mask with DST_IN keeps the shifted bar only where the unshifted bar is
			// opaque, so the bar is clipped to its own outline and the part left empty on the
			// right stays transparent.
			gageCanvas.drawBitmap(prepareMaskBm, 0, 0, paint);
			paint.setXfermode(null);
			
			// The result takes the background's size, with the clipped bar drawn over it at the
			// origin.
			returnBm = Bitmap.createBitmap(gage_backBm.getWidth(), gage_backBm.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(returnBm);
			//Background
			canvas.drawBitmap(gage_backBm, new Matrix(), null);
			//HP Bar
			canvas.drawBitmap(gageBm, 0, 0, null);
		}
		return returnBm;
	} 

	private Bitmap getInfoBm(Pet pet, PetAge petAge, String age, Nature nature) {
		if (petAge.equals(PetAge.EGG) || petAge.equals(PetAge.REVIVE)) {
			// Eggs and revived pets show a fixed sleepy icon; other pets use data/ic_<nature icon
			// name>.png.
			return Loader.loadBitmap("data/ic_sleepy.png");
		} else {
			return Loader.loadBitmap(new StringBuilder("data/").append("ic_").append(nature.getIconName()).append(".png").toString());
		}
	}

	private Bitmap getStartBm() {
		
		Bitmap returnBm;
		if (context == null) {
			returnBm = null;
		} else {
			// The TextView is never attached to a window, so layout() gives it its size and its
			// drawing cache renders it into a bitmap.
			TextView tv = new TextView(context);
			tv.setWidth(BALLOON_RECT.w);
			tv.setHeight(BALLOON_RECT.h);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(START_COLOR);
			tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, START_SIZE);
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setText(START_STR);
	        
	        tv.layout(0, 0, BALLOON_RECT.w, BALLOON_RECT.h);
	        tv.setDrawingCacheEnabled(true);
	        tv.buildDrawingCache();
	        Bitmap tvBm = tv.getDrawingCache();
			
			Bitmap bm = Bitmap.createBitmap(BALLOON_RECT.w, BALLOON_RECT.h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bm);
			
			if (TXTBALLOON_BG == null) {
				// Loaded once and kept in the field for later calls.
				TXTBALLOON_BG = Loader.loadBitmap("data/img_textballoon.png");
			}
			canvas.drawBitmap(TXTBALLOON_BG, 0, 0, null);
			
			Matrix tvMatrix = new Matrix();
			// The text sits START_TOP_MARGIN (6 px) below the top of the balloon.
			tvMatrix.setTranslate(0, START_TOP_MARGIN);
			
			canvas.drawBitmap(tvBm, tvMatrix, null);
			returnBm = bm;
		}
		
		return returnBm;
	}
	
	private Bitmap getTimerBm(String remainTime) {
		Bitmap returnBm;
		if (context == null) {
			returnBm = null;
		} else {
			TextView tv = new TextView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(HP_RECT.w, HP_RECT.h);
			tv.setLayoutParams(layoutParams);
			tv.setTextColor(REMAINTIME_COLOR);
			tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, REMAINTIME_SIZE);
			tv.setBackgroundColor(Color.TRANSPARENT);
			tv.setText(remainTime);
	        
	        // layout() sets the bounds that the drawing cache renders, here the balloon size of
	        // 83x46.
	        tv.layout(0, 0, BALLOON_RECT.w, BALLOON_RECT.h);
	        tv.setDrawingCacheEnabled(true);
	        tv.buildDrawingCache();
	        Bitmap tvBm = tv.getDrawingCache();
			
			if (TXTBALLOON_BG == null) {
				TXTBALLOON_BG = Loader.loadBitmap("data/img_textballoon.png");
			}
			// This result has the full composite size (220x150), with the balloon and text in its
			// top-left corner.
			returnBm = Bitmap.createBitmap(BM_RECT.w, BM_RECT.h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(returnBm);
			canvas.drawBitmap(TXTBALLOON_BG, new Matrix(), new Paint());
			
			Matrix tvMatrix = new Matrix();
			// The text is drawn 6 px right of the balloon's left edge and flush with its top.
			tvMatrix.setTranslate(REMAINTIME_LEFT_MARGIN, REMAINTIME_TOP_MARGIN);
			
			canvas.drawBitmap(tvBm, tvMatrix, null);
		}
		return returnBm;
	}
	
	private String getRemainTimeToReBorn(Pet pet) {
		int remainTime= Convert.toInteger(pet.getBasicProp(TPet.AGE_REMAIN_TIME));
		// AGE_REMAIN_TIME is multiplied by 60 and formatted as seconds, so the stored value counts
		// as minutes; 125 becomes 7500 s, which gives 2 hours with 300 s left over, 5 minutes, and
		// the text 02h 05m followed by Remaining on a second line.
		return SEG2HOR(remainTime * 60);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// 기    능 : 남은 초 시간을 시간/분 형태의 문자열로 변경하여 반환한다(본 함수의 경우 출력에 목적이 있다)
	////////////////////////////////////////////////////////////////////////////////////////////////
	public String SEG2HOR(long lnValue) {
	    long lnHor;
	    String lcStr;
	    
	    long lnHor1;
	    long lnMin;
	    long lnSec;
	    String lcSign;
	    
	    // This default is returned only when the input is zero; any non-zero value is formatted
	    // below.
	    lcStr = "00:00:00";
	    if ( lnValue <  0 ) {
	    	lcSign = "-";
	    }
	    else {
	    	lcSign = "";
	    }
	    // Formatting works on the magnitude, and lcSign is put in front of the result, so -3600
	    // gives -01h 00m.
	    lnValue = lnValue * (lnValue < 0 ? -1 : 1);
	        
	    if (lnValue > 0) {
	    	lnHor = lnValue / 3600;  
	    	lnHor1 = lnValue % 3600;
	        lnMin = lnHor1 / 60;
	        lnSec = lnHor1 % 60;
	        
	        // Hours and minutes get a leading zero only below 10, so 100 or more hours are shown
	        // with all their digits.
	        lcStr = lcSign + (lnHor < 10 ? "0" : "") + String.valueOf(lnHor) + "h "
	        		+ (lnMin < 10 ? "0" : "") + String.valueOf(lnMin) + "m "
	        		+ "\nRemaining";
	    }
	    
	    return lcStr;
	} 
}
