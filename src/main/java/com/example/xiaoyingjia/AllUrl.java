/*
 * Collects the server base address and the relative action names of the endpoints the app calls,
 * all as static constants with no behavior. Each name is a bare file name with no leading slash,
 * while the default base ends with a slash, so appending a name to ip gives a path directly under
 * the base. The names are literal constants, so Java copies them into calling classes at compile
 * time; ip is not, since it is computed when this class loads.
 */
package com.example.xiaoyingjia;

public class  AllUrl{

	/**
	 * Read once from the JVM system property xyj.server when this class initializes, falling back
	 * to the default otherwise; setting the property after the class has loaded has no effect. The
	 * value is used as given, so an override needs the trailing slash for names to join correctly.
	 */
	public static final String ip = System.getProperty("xyj.server", "https://203.0.113.10:8443/xyj_app/");


	/*注册*/
	public static final String register = "register.action";
	/*注册验证码*/
	public static final String register_vrrification = "registerCode.action";

	/*登陆*/
	public static final String loginUrl = "login.action";

	/*判断是否登陆*/
	public static final String isLogin = "isLogin.action";

	/*乐印得*/
	public static final String queryClassifyzc = "queryClassifyzc.action";
	public static final String queryClassifyxx = "queryClassifyxx.action";
	public static final String queryCrowdf = "queryCrowdf.action";
	public static final String queryStudy = "queryStudy.action";
	/*	我的课程*/
	public static final String showMyStudys = "showMyStudys.action";
	
	/*划算划算地址接口*/
	/*我的打印机*/
	public static final String showCrowdf = "showCrowdf.action";
	
	/*我的参加*/
	public static final String showMyCrowdf = "showMyCrowdf.action";
	
	/*从众筹分类跳转*/
	public static final  String shoCrowdfByfl = "shoCrowdfByfl.action";
	
	/*找你印家*/
	public static final  String showStudys = "showStudys.action";
	/*从课程分类跳转*/
	public static final  String showStudysByfl = "showStudysByfl.action";
	/*课程详情*/
	public static final  String studyDetail = "studyDetail.action";
	
	public static final  String showDenomination = "showDenomination.action";

	/*从首页跳入充值*/
	public static final  String recharge = "recharge.action";

	/*印客联盟联盟地址 */
	public static final String home = "home.action";//印客联盟
	/**
	 * Field name and server action differ here (goodsImformation points at itemDetail.action), as
	 * they do for many fields below, such as newAdress and foundPassword; match a server endpoint
	 * by value, not by field name.
	 */
	public static final String goodsImformation = "itemDetail.action";//商品详情
	public static final String showProvinces = "showProvinces.action";//显示省地址
	public static final String showCitysByPro =  "showCitysByPro.action";//显示对应的城市
	public static final String showAreasByCity =  "showAreasByCity.action";//显示对于的县区地址
	public static final String showAreasByCityName =  "showAreasByCityName.action";//显示对于的县区地址数据库中没有的地址  

	/*印客联盟购买地址 */
	public static final String buyGoods = "buyItems.action";//商品购买

	//打印地址
	public static final String uploadFile = "uploadFile.action";//上传图片
	public static final String addPrintTask = "addPrintTask.action";//添加打印任务（自己的接口）
	public static final String addPrintOrder = "addPrintOrder.action";//添加打印订单（自己的接口）

	//个人中心地址
	public static final String personCenter = "personCenter.action";//个人中心
	public static final String newAdress = "addAddr.action";//添加地址
	public static final String adressManage = "addrManage.action";//管理地址
	public static final String myWallet =  "myWallet.action";//我的钱包
	public static final String walletUI =  "walletUI.action";//钱包界面
	public static final String myCollection =  "myCollection.action";//我的收藏
	public static final String personSettingUI =  "editUserUI.action";//设置基本资料
	public static final String personSettingEditUser = "editUser.action";//修改基本资料
	public static final String myShakeCount = "myShakeCount.action";//我的摇一摇
	public static final String myRedPacket = "myRedPacket.action";//我的红包
	public static final String pmDetail = "pmDetail.action";//我的消息
	public static final String pmAllRead = "pmAllRead.action";//全部消息标记为已读
	public static final String personSettingPasswordUpdate = "editUserPwd.action";//修改密码
	public static final String foundPassword = "findbackPwd.action";//忘记密码
	public static final String foundPassword_code = "fbPwdCode.action";//忘记密码获取验证码
	public static final String deleteAdress = "delAddr.action";//删除地址
	public static final String updateAdress = "editAddr.action";//更新地址
	public static final String uploadUserHeadImg = "uploadUserHeadImg.action";//修改用户头像
	public static final String ordersApplyRefund = "ordersApplyRefund.action";//申请退款
	public static final String deleteCollection = "removeCollection.action";//删除收藏


	public static final String myJob = "myJob.action";//我的兼职
	public static final String partJobDetail = "jobDetail.action";//兼职详情
	public static final String helpList = "helpList.action";//帮助中心
	public static final String signJob = "signJob.action";//签到兼职
	public static final String applyPartJob = "applyJob.action";//报名参加兼职
	public static final String addShopCollect = "addShopCollect.action";//收藏网点
	public static final String cashPayPrint = "cashPayPrint.action";//现金打印
	/**
	 * Part-time center payment has two sets of actions, the Scf ones and the Job ones; wxpayScf
	 * and wxpayJob carry the same comment but are different server actions, so choose by value.
	 */
	public static final String cashpayScf = "cashpayScf.action";//金樱桃现金支付（兼职中心）
	public static final String wxpayScf = "wxpayScf.action";//微信支付（兼职中心）
	public static final String alipayJob = "alipayJob.action";//支付宝支付（兼职中心）
	public static final String wxpayJob = "wxpayJob.action";//微信支付（兼职中心）
	public static final String cashpayJob = "cashpayJob.action";//现金支付（兼职中心）
	public static final String findPartJob = "findJob.action";//发布兼职信息
	public static final String alipayRecharge = "alipayRecharge.action";//支付宝充值（首页）
	public static final String wxpayRecharge = "wxpayRecharge.action";//微信充值（首页）

	public static final String alipayScore = "alipayScore.action";//支付宝购买积分接口
	public static final String wxpayScore = "wxpayScore.action";//微信支付宝购买积分接口
	public static final String cashpayScore = "cashpayScore.action";//现金支付
	public static final String showScores = "showScores.action";//显示积分接口

	/**
	 * Same value as nearShop further down; the two are separate constants, so changing one leaves
	 * the other still pointing at nearShop.action.
	 */
	public static final String nearByPlay = "nearShop.action";//周边玩

	/**
	 * The six order-management lists share the ordersMan prefix and differ only by status suffix;
	 * enSuretoBeRecep below also starts with ordersMan but acts on an order rather than listing
	 * orders.
	 */
	public static final String noPayMent = "ordersManNoPay.action";//个人中心订单管理-未支付
	public static final String toPayMent = "ordersManToPay.action";//个人中心订单管理-已支付
	public static final String toBeRecep = "ordersManNoRecep.action";//个人中心订单管理-待收货
	public static final String indentToBeUsed = "ordersManNoUse.action";//个人中心订单管理-待使用
	public static final String ordersManComp = "ordersManComp.action";//个人中心订单管理-已完成
	public static final String ordersManRated = "ordersManRated.action";//个人中心订单管理-已评价

	public static final String enSuretoBeRecep = "ordersManRecep.action";//个人中心订单管理-确认收货

	public static final String myPM = "myPM.action";//个人中心消息中心

	public static final String applyShopCode = "applyShopCode.action";//商家申请二维码

	/**
	 * The field name reads like the plain shop-code application, but the value is the Alipay
	 * variant, alipayShopCode.action.
	 */
	public static final String applyShopCode_auth = "alipayShopCode.action";//支付宝验证商家申请二维码

	public static final String applyShopcodeThumg = "applyShopcodeThumg.action";//申请商家二维码
	public static final String alipay_orderStr = "alipay_orderStr.action";//添加阿里支付接口
	public static final String cashpay_orderStr = "cashpay_orderStr.action";//现金支付接口

	public static final String aboutUS = "aboutUS.action";//关于我们接口

	public static final String addPartJob = "addJob.action";//发布二手流量接口

	public static final String userWithdrawals = "userWithdrawals.action";//用户提现接口



	/**
	 * The field says Chance while the action is buyRedChange.action; only the value reaches the
	 * server.
	 */
	public static final String buyRedChance = "buyRedChange.action";//用户购买红包几率接口
	public static final String activityRule = "thunderRule.action";//活动规则接口




	public static final String homeSearch = "homeSearch.action";//首页搜索接口

	public static final String sharkHome = "sharkHome.action";//摇一摇主页接口
	public static final String overShake = "userShark.action";//是否有摇一摇次数接口
	public static final String thunder = "thunderActive.action";//惊雷接口

	public static final String addAdvice = "addAdvice.action";//提交建议接口



	/*印客联盟大品牌接口*/
	public static final String bigShopType = "bigShopType.action";//获得大品牌分类首页
	/**
	 * Field names in this group map to values that read differently: bigBrand is bigsHome,
	 * bigbrandShopDetail is shopDetail and bigbrandBuyItem is buyBigItems, with no big-brand
	 * prefix in shopDetail.
	 */
	public static final String bigBrand = "bigsHome.action";//所有大品牌
	public static final String  bigTypeSearch="bigTypeSearch.action";//大品牌分类对应列表List
	public static final String bigbrandShopDetail = "shopDetail.action";//大品牌商品详情
	public static final String bigbrandBuyItem = "buyBigItems.action";//商品购买
	public static final String showSalScoreList = "salScoreList.action";//积分值兑现记录


	/**
	 * addScoreSalUI and selladdScoreSal share the same comment but are separate actions,
	 * addScoreSalUI.action and addScoreSal.action.
	 */
	public static final String addScoreSalUI = "addScoreSalUI.action";//兑现接口
	public static final String selladdScoreSal = "addScoreSal.action";//兑现接口
	public static final String couponDetail = "couponDetail.action";//优惠券详情

	public static final String scfAlipay_orderStr = "scfAlipay_orderStr.action";//兼职中心支付宝支付接口

	/**
	 * Order-string actions follow the pattern channel_orderStr.action (alipay, cashpay, scfAlipay,
	 * wxpay); weChatPay is the wxpay one despite its different field name.
	 */
	public static final String weChatPay="wxpay_orderStr.action";//微信支付
	public static final  String  coupon="myCoupons.action";//我的优惠券

	public static final  String  buyScors="buyScore.action";//购买积分

	public static final  String  POFinishs="POFinishs.action";//花钱之积分之已完成

	/**
	 * Duplicates the value of nearByPlay; see there.
	 */
	public static final String nearShop ="nearShop.action";//附近的网点

	public static final String pointMall ="pointMall.action";//印点商城
	public static final String pointItemDetail ="pointItemDetail.action";//印点商品详情
	public static final String pointItemBuy ="pointItemBuy.action";//印点商品买
	public static final String pointItemOrder ="pointItemOrder.action";//印点商品评论
	/**
	 * POnoPays and POnoUses here, with POFinishs above, are the point-order status lists, parallel
	 * to the ordersMan lists used for regular orders.
	 */
	public static final String POnoPays ="POnoPays.action";//未付款
	public static final String POnoUses ="POnoUses.action";//待使用

	public static final String pointPayPrint ="pointPayPrint.action";//印点购买纸张支付接口

	public static final String tryPlayRule ="trypRule.action";//免费试玩规则

	/**
	 * Print payment has one action per channel; the cash and point channels are cashPayPrint and
	 * pointPayPrint above.
	 */
	public static final String wxPayPrint ="wxPayPrint.action";//在线支付打印（微信）
	public static final String aliPayPrint ="aliPayPrint.action";//在线支付打印（支付宝）

	public static final String useRedCoupon ="useRedCoupon.action";//使用红包领券
	public static final String thunderGetRed ="thunderGetRed.action";//惊雷活动发红包

	public static final String printCouponDetail ="printCouponDetail.action";//打印优惠券花钱之积分界面

	public static final String nearByPlayParticulars ="nearShopDetail.action";//附近的网点详情界面

}
