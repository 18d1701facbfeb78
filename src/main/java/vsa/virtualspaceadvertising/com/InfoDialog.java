/*
 * Dialog subclass whose constructor only forwards the context and theme.
 */
package vsa.virtualspaceadvertising.com;

import android.app.Dialog;
import android.content.Context;

public class InfoDialog extends Dialog {

	protected InfoDialog(Context context, int theme) {
		super(context, theme);

	}

}
