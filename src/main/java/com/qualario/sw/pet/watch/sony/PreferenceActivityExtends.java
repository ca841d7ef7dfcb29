/*
 * Preference screen that adds nothing of its own; creation goes straight to PreferenceActivity.
 */
package com.qualario.sw.pet.watch.sony;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class PreferenceActivityExtends extends PreferenceActivity {

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		}
		
}
