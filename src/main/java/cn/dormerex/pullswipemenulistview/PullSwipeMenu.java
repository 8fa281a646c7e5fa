package cn.dormerex.pullswipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 一行的侧滑菜单, 由PullSwipeMenuCreator填充<br>
 */
public class PullSwipeMenu {

	private List<PullSwipeMenuItem> mItems = new ArrayList<PullSwipeMenuItem>();

	public void addMenuItem(PullSwipeMenuItem item) {
		mItems.add(item);
	}

	public List<PullSwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
