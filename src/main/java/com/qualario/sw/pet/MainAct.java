/*
 * Shows a MainView built in code as the whole screen content.
 */
package com.qualario.sw.pet;

import android.app.Activity;
import android.os.Bundle;

import com.qualario.sw.pet.view.MainView;

public class MainAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(new MainView(this));
		
	}

}
