// Stand-in for KJFrame (org.kymjs.kjframe) in this project: broadcast registration steps.
package org.kymjs.kjframe.ui;

public interface I_BroadcastReg {
	void registerBroadcast();

	void unRegisterBroadcast();
}
