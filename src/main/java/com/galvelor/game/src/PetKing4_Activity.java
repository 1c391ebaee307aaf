/*
 * Activity that runs the CwaActivity base setup and then publishes itself through a static field.
 */
package com.galvelor.game.src;

import android.os.Bundle;

import javax.microedition.lcdui.CwaActivity;

public class PetKing4_Activity extends CwaActivity {
	public static PetKing4_Activity pk = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// pk stays null until the first onCreate finishes, and each later creation overwrites it.
		pk = this;
	}
}
