// Stand-in for KJFrame (org.kymjs.kjframe) in this project: field binding annotation read by AnnotateUtil.
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface BindView {
	/** 控件 id */
	int id();

	/** 为 true 时把所属对象（View.OnClickListener）设为控件的点击监听 */
	boolean click() default false;
}
