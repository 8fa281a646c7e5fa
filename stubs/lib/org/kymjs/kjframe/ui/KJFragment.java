// Stand-in for KJFrame (org.kymjs.kjframe) in this project: base fragment type (android.app.Fragment).
package org.kymjs.kjframe.ui;

import android.app.Fragment;

public abstract class KJFragment extends Fragment {
}
