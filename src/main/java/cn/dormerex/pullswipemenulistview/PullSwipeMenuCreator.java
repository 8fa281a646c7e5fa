/*
 * Single-method callback contract: implementers receive a PullSwipeMenu in create and act on it.
 */
package cn.dormerex.pullswipemenulistview;

/**
 * 
 * @Description: Step 2. Create <br>
 *               创建菜单<br>
 */
public interface PullSwipeMenuCreator {

	void create(PullSwipeMenu menu);

}
