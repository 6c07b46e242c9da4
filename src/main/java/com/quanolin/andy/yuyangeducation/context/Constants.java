package com.quanolin.andy.yuyangeducation.context;

import com.quanolin.andy.yuyangeducation.FouncationActivity;
import com.quanolin.andy.yuyangeducation.MainActivity;
import com.quanolin.andy.yuyangeducation.MyCouponActivity;
import com.quanolin.andy.yuyangeducation.MyIndentActivity;

/**
 * 全局常量：宿主界面、分页大小、收藏编辑状态，以及 first_start_config 中保存用户信息的键名。
 */
public class Constants {

	/** 主界面，MainActivity.onCreate 中赋值 */
	public static MainActivity MainActivity;
	/** 课程/老师检索界面，FouncationActivity.onCreate 中赋值 */
	public static FouncationActivity functionactivity;
	/** 我的订单界面，MyIndentActivity.onCreate 中赋值 */
	public static MyIndentActivity indentactivity;
	/** 我的优惠券界面，MyCouponActivity.onCreate 中赋值 */
	public static MyCouponActivity couponactivity;

	/** 每页条数 */
	public static int pageSize = 10;

	/** 收藏是否处于编辑状态：1 编辑中，0 否 */
	public static int isedit = 0;
	/** 当前显示的标签页 */
	public static int editfalg = 0;

	/** SharedPreferences 键：用户ID */
	public static String userID = "userID";
	/** SharedPreferences 键：账号ID */
	public static String accountId = "accountId";
	/** SharedPreferences 键：账号名称 */
	public static String accoutName = "accoutName";
	/** SharedPreferences 键：昵称 */
	public static String nickname = "nickname";
	/** SharedPreferences 键：手机号 */
	public static String userphone = "userphone";
}
