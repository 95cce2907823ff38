/*
 * Adds nothing to EditText beyond a Context constructor.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.widget.EditText;

/** Stand-in for the cocos2d-x engine's text field (engine, not rebuilt): a plain EditText. */
public class Cocos2dxEditText extends EditText {

	public Cocos2dxEditText(Context context) {
		super(context);
	}
}
