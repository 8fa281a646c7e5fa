// Stand-in for KJFrame (org.kymjs.kjframe) in this project: activity jumps (skip = show and finish).
package org.kymjs.kjframe.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface I_SkipActivity {
	void skipActivity(Activity aty, Class<?> cls);

	void skipActivity(Activity aty, Intent it);

	void skipActivity(Activity aty, Class<?> cls, Bundle extras);

	void showActivity(Activity aty, Class<?> cls);

	void showActivity(Activity aty, Intent it);

	void showActivity(Activity aty, Class<?> cls, Bundle extras);
}
