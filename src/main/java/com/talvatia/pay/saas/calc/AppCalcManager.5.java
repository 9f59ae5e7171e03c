package com.talvatia.pay.saas.calc;
import android.text.TextUtils;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.jarmodel.DiscountItemModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayCouponListModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;
import com.talvatia.saas.order.client.data.GroupPayDetail;
import com.talvatia.saas.order.client.data.GroupPayDisInfo;
import com.talvatia.saas.order.client.data.config.ScteDiscountInfo;
import com.talvatia.saas.order.client.data.req.CashierDisRequireData;
import com.talvatia.saas.order.client.data.req.FullOrderDisRequireData;
import com.talvatia.saas.order.client.data.req.GroupPayRequireData;
import com.talvatia.saas.order.client.data.req.OrderDisReqData;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import com.talvatia.saas.order.client.groupon.CheckGrouponDisResp;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;
import com.talvatia.saas.order.client.order.FullOrderDisData;
import com.talvatia.saas.order.client.order.WholeOrderDisData;
import com.talvatia.saas.order.client.service.FullOrderDisService;
import com.talvatia.saas.order.client.service.GroupPayService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the cashier's discount and group-buy coupon choices between calculations, and rebuilds
 * orderDisReqData from them for each FullOrderDisService or GroupPayService call. Instances are
 * stateful, so a calculation depends on what earlier calls left in these maps.
 */
public class AppCalcManager implements AppCalcInterface{

	// 订单计算需要的参数
	private OrderDisReqData orderDisReqData;
	//优惠实体映射表
	HashMap<Long, ScteDiscountInfo> allDiscountItemMap = new HashMap<>();
	//手动选的会员星级列表
	List<String> selectMemberDisTypeList = new ArrayList<>(4);
	//手动选中的卡券映射表
	HashMap<Long, Long> selectCouponMap  = new HashMap<>();
	//手动选中的时效卡映射表
	HashMap<Long, DisTimesCardInfo> selectTimeMap = new HashMap<>();

	List<FullOrderDisRequireData> selectOrderDisList;
	CashierDisRequireData cashierDisRequireData;
	OrderDisCalcRspData orderDisCalcRspData;
	MemberInfoModel  memberInfoModel;
	//是否是选会员后的第一次计算
	boolean firstOrderCalc = false;

	//展示的折扣键位列表
	List<FullOrderDisData> showDiscountList = new LinkedList<>();

	//手动选中的折扣列表，作为控制折扣减免，提交给jar的标准数据，可能由手输或者jar结果的形成
	LinkedHashMap<Long, FullOrderDisRequireData> selectDiscountListMap = new LinkedHashMap<>();

	//手动选中的拆分折扣的团购信息
	LinkedHashMap<String, GroupPayRequireData > groupPayListMap = new LinkedHashMap<>();

	/**
	 * Both services are called without null checks and must be set before any calculation.
	 */
	FullOrderDisService fullOrderDisService;
	GroupPayService groupPayService;



	/**
	 * Rebuilds the stored group-pay entries for one pay type from its selected discount list. For
	 * a new coupon with an empty selection, nothing changes. For any other type, an empty
	 * selection drops the stored entry.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void refreshGroupPayData(PayTypeModel payTypeModel)
	{
		if(payTypeModel == null)
			return;
		boolean payGroupCoupon = payTypeModel.isPayGroupCoupon();
		LinkedHashMap<String,  GroupPayDetail> groupPayDetailMap = new LinkedHashMap<>();
		GroupPayRequireData groupPayRequireData = groupPayListMap.get(payTypeModel.getUuid());
		if(payTypeModel.isNewCoupon())
		{
			if(payTypeModel.getSelectDiscountList() == null || payTypeModel.getSelectDiscountList().isEmpty())
			{
				return  ;
			}
			// Seeds the merge with the stored details that still have a positive count, so this
			// selection adds to them.
			if(groupPayRequireData != null && !groupPayRequireData.getGroupPayInfoList().isEmpty())
			{
				for(GroupPayDetail discountItemModel : groupPayRequireData.getGroupPayInfoList())
				{
					if(discountItemModel.getCashierDiscountNum() <= 0)
					{
						continue;
					}
					groupPayDetailMap.put(AppCalcUtils.getGroupDetailUuid(discountItemModel), discountItemModel);
				}
			}
		}else {
			if(payTypeModel.getSelectDiscountList() == null || payTypeModel.getSelectDiscountList().isEmpty())
			{
				groupPayListMap.remove(payTypeModel.getUuid());
				return;
			}
		}


		for(DiscountItemModel discountItemModel : payTypeModel.getSelectDiscountList())
		{

			// Items with a count below 1 never become details.
			if(discountItemModel.getSelectCount() <1)
			{
				continue;
			}

			String groupDetailUuid = discountItemModel.getUuid();

			// 针对新券的逻辑，不拆单
			if(payGroupCoupon)
			{
				// 每个新券都是一单，内部有多个团购券
				GroupPayRequireData newGroupRequireData = AppCalcUtils.newGroupPayType(payTypeModel, discountItemModel);
				groupPayListMap.put(newGroupRequireData.getUuid(), newGroupRequireData);
			}
			else{
				GroupPayDetail groupPayDetail = groupPayDetailMap.get(groupDetailUuid);
				if(groupPayDetail != null)
				{
					// Counts add up rather than replace. For new coupons the detail is the stored
					// object itself, so a stored 2 plus a selected 1 leaves 3 in groupPayListMap
					// with no re-put. For other pay types, repeats of one uuid in the selection
					// are summed into a single detail.
					groupPayDetail.setCashierDiscountNum(groupPayDetail.getCashierDiscountNum() + discountItemModel.getSelectCount());
				}else {
					if(payTypeModel.isNewCoupon()){
						GroupPayDetail copyGroupBean = CopyBeanUtils.copyGroupBean(discountItemModel);
						GroupPayRequireData newGroupRequireData = CopyBeanUtils.copyPayType(payTypeModel, copyGroupBean);
						groupPayListMap.put(newGroupRequireData.getUuid(), newGroupRequireData);
					}else {
						groupPayDetail = CopyBeanUtils.copyGroupBean(discountItemModel);
						groupPayDetail.setGroupPayType(payTypeModel.getPayId());
						groupPayDetailMap.put(groupDetailUuid, groupPayDetail);
					}
				}
			}


		}

		// Only the merged case writes one combined entry per pay type. If every item was skipped,
		// the entry is removed.
		if(!payGroupCoupon && !payTypeModel.isNewCoupon())
		{
			if(groupPayDetailMap.isEmpty())
			{
				groupPayListMap.remove(payTypeModel.getUuid());
			}else {
				GroupPayRequireData newGroupRequireData = CopyBeanUtils.copyPayType(payTypeModel, null);
				newGroupRequireData.setGroupPayInfoList(new ArrayList<>(groupPayDetailMap.values()));
				groupPayListMap.put(newGroupRequireData.getUuid(), newGroupRequireData);
			}
		}


	}

	/**
	 * Rebuilds the pay type's selected list from every stored entry with the same payId, one copy
	 * per detail.
	 */
	public void loadSrcPayType(PayTypeModel payTypeModel, OrderModel orderAllPriceModel) {

		StringBuffer packageLog = new StringBuffer();
		// 设置上次选中的拆单菜品，刷新选中状态
		payTypeModel.setSelectDiscountList(new ArrayList<>());
		for(GroupPayRequireData groupPayRequireData : groupPayListMap.values()){
			if(!payTypeModel.getPayId().equals(groupPayRequireData.getGroupPayType()))
			{
				continue;
			}
			if(groupPayRequireData.getGroupPayInfoList() == null || groupPayRequireData.getGroupPayInfoList().isEmpty())
			{
				continue;
			}
			for (GroupPayDetail groupPayDetail : groupPayRequireData.getGroupPayInfoList()){
				DiscountItemModel selectedCoupon = CopyBeanUtils.copyGroupBean(groupPayDetail);
				payTypeModel.getSelectDiscountList().add(selectedCoupon);
			}

		}
		DeviceLogUtils.packageLogStart(packageLog, "loadSrcPayType payTypeName=" + payTypeModel.getPayName()
				+ " scrThirdPay=" + payTypeModel.getSrcThirdPay()
				+ " 上次团购券数量 list.size=" + payTypeModel.getDiscountList().size());
		DeviceLogUtils.packageLogEnd(packageLog);

	}

	/**
	 * Wraps a single coupon so the list overload does the work. The cap then equals that coupon's
	 * selected count.
	 */
	@Override
	public int getMaxGroupCount(PayCouponListModel couponListModel, PayTypeModel payTypeModel, OrderModel orderAllPriceModel) {
		DiscountItemModel discountItemModel = CopyBeanUtils.newDiscountItemModel(couponListModel, payTypeModel);
		List<DiscountItemModel> discountItemModels = new ArrayList<>();
		discountItemModels.add(discountItemModel);
		return getMaxGroupCount(discountItemModels, payTypeModel, orderAllPriceModel);
	}

	@Override
	public int getMaxGroupCount(List<DiscountItemModel> discountItemModels, PayTypeModel payTypeModel, OrderModel orderAllPriceModel) {

		StringBuffer packageLog = new StringBuffer();
		long startBeginTime = System.currentTimeMillis();
		List<GroupPayDetail> groupPayDetailList = new ArrayList<>();
		// 取第一张卡券参与计算
		GroupPayDetail lastGroupPayDetail = null;
		int timesCardMaxCount = 0;
		for(DiscountItemModel discountModel : discountItemModels)
		{
			timesCardMaxCount = timesCardMaxCount + discountModel.getSelectCount();
			if(lastGroupPayDetail == null)
			{
				lastGroupPayDetail = CopyBeanUtils.copyGroupBean(discountModel);
			}
		}

		// The probe coupon is sent with a count of 0, and the answer is read from the detail that
		// comes back with count 0. The list must hold at least one item, and only its first item
		// is probed.
		lastGroupPayDetail.setCashierDiscountNum(0);
		groupPayDetailList.add(lastGroupPayDetail);
		DeviceLogUtils.packageLogStart(packageLog, "initGrouponDisCount 计算团购券数量 list.size=" + groupPayDetailList.size());
		// 团购券数量固定为0参与计算
		DeviceLogUtils.packageLog(packageLog, "payTypeModel=" + payTypeModel);
		// Must run before addGroupPayType, which inserts into the group-pay list of
		// orderDisReqData.
		orderCalcParam(packageLog, orderAllPriceModel, true, true);
		addGroupPayType(payTypeModel, groupPayDetailList);
		List<GroupPayDisInfo> groupPayDisInfoList = groupPayService.initGrouponInfo(orderDisReqData);
		int resultCount = 0;
		for (GroupPayDisInfo groupPayDisInfo : groupPayDisInfoList)
		{
			if(groupPayDisInfo.getGroupPayDetailList() == null || groupPayDisInfo.getGroupPayDetailList().isEmpty())
			{
				continue;
			}
			for(GroupPayDetail payDetail : groupPayDisInfo.getGroupPayDetailList())
			{
				if(payDetail.getCashierDiscountNum() != 0)
				{
					continue;
				}

				if(payDetail.getCashierCouponId().equals(lastGroupPayDetail.getCashierCouponId()))
				{
					resultCount = (int) payDetail.getAvailableDisCount();
					break;
				}
			}
		}
		DeviceLogUtils.packageLog(packageLog, "resultCount=" + resultCount + " timeCardMaxCount=" + timesCardMaxCount);
		DeviceLogUtils.packageLog(packageLog, "耗时="+(System.currentTimeMillis()-startBeginTime));
		DeviceLogUtils.packageLogEnd(packageLog);
		// The service's available count is capped by the total selected count. For example, 5
		// available with 1+2 selected returns 3.
		if(resultCount > timesCardMaxCount)
		{
			return timesCardMaxCount;
		}else {
			return resultCount;
		}

	}

	@Override
	public void loadLastPayType(PayTypeModel payTypeModel, OrderModel orderAllPriceModel) {
		StringBuffer packageLog = new StringBuffer();
		long startBeginTime = System.currentTimeMillis();
		List<GroupPayDetail> groupPayDetailList = new ArrayList<>();
		HashMap<String, DiscountItemModel> discountItemModelHashMap = new HashMap<>();
		if(payTypeModel.isNewCoupon())
		{
			DiscountItemModel newDiscountModel = payTypeModel.getCouponModel();
			// 重置选中数量和最大数量
			newDiscountModel.setSelectCount(0);
			newDiscountModel.maxCount = 0;
			GroupPayDetail groupPayDetail = CopyBeanUtils.copyGroupBean(newDiscountModel);

			discountItemModelHashMap.put(newDiscountModel.getUuid(), newDiscountModel);
			groupPayDetailList.add(groupPayDetail);
		}else {
			GroupPayRequireData lastGroupPayRequireData = groupPayListMap.get(payTypeModel.getUuid());
			for(DiscountItemModel discountItemModel : payTypeModel.getDiscountList())
			{
				discountItemModelHashMap.put(discountItemModel.getUuid(),  discountItemModel);
				// 重置选中数量
				discountItemModel.setSelectCount(0);
				GroupPayDetail groupPayDetail = CopyBeanUtils.copyGroupBean(discountItemModel);
				groupPayDetailList.add(groupPayDetail);
				if(lastGroupPayRequireData != null)
				{
					GroupPayDetail lastGroupPayDetail = getGroupPayData(lastGroupPayRequireData, discountItemModel.getUuid());
					if(lastGroupPayDetail != null)
					{
						// Restores the count chosen last time for this coupon, matched by its
						// group-detail uuid.
						discountItemModel.setSelectCount((int) lastGroupPayDetail.getCashierDiscountNum());
					}
				}

			}
		}

		DeviceLogUtils.packageLogStart(packageLog, "initGrouponDisCount 计算团购券数量 list.size=" + groupPayDetailList.size());

		orderCalcParam(packageLog, orderAllPriceModel, payTypeModel.isNewCoupon(), true);
		addGroupPayType(payTypeModel, groupPayDetailList);

		List<GroupPayDisInfo> groupPayDisInfoList = groupPayService.initGrouponInfo(orderDisReqData);
		for (GroupPayDisInfo groupPayDisInfo : groupPayDisInfoList)
		{
			if(groupPayDisInfo.getGroupPayDetailList() == null || groupPayDisInfo.getGroupPayDetailList().isEmpty())
			{
				continue;
			}
			for(GroupPayDetail payDetail : groupPayDisInfo.getGroupPayDetailList())
			{
				// Only details reported with a zero count carry the limits for a coupon.
				if(payDetail.getCashierDiscountNum() > 0)
				{
					continue;
				}

				DiscountItemModel discountItemModel = discountItemModelHashMap.get(
						AppCalcUtils.getGroupDetailUuid(payDetail));
				if(discountItemModel == null)
				{
					continue;
				}

				// 不可用的券标记为-1
				if(!payDetail.isAvailable())
				{
					// -1 marks a coupon as unavailable, which is distinct from a maximum of 0.
					discountItemModel.maxCount = -1;
					continue;
				}

				discountItemModel.maxCount = (int) payDetail.getAvailableDisCount();
				// Truncated to int.
				discountItemModel.maxDiscountAmt = (int) payDetail.getAvailableMaxDisAmt();

			}
		}

		DeviceLogUtils.packageLog(packageLog, "计算整单耗时：" + (System.currentTimeMillis() - startBeginTime));

		DeviceLogUtils.packageLogEnd(packageLog);


	}

	/**
	 * An empty list adds nothing. Index 0 puts the probed pay type ahead of any entries already in
	 * the request.
	 */
	private void addGroupPayType(PayTypeModel payTypeModel, List<GroupPayDetail> groupPayDetailList){
		if(groupPayDetailList.isEmpty())
		{
			return;
		}
		GroupPayRequireData newGroupRequireData = null ;
		if(payTypeModel.isNewCoupon())
		{
			//新券只带上第一条明细
			GroupPayDetail groupPayDetail = groupPayDetailList.get(0);
			newGroupRequireData = CopyBeanUtils.copyPayType(payTypeModel, groupPayDetail);
		}else {
			newGroupRequireData = CopyBeanUtils.copyPayType(payTypeModel, null);
			newGroupRequireData.setGroupPayInfoList(groupPayDetailList);
		}
		orderDisReqData.getUserRequireDisData().getGroupPayList().add(0, newGroupRequireData);

	}

	@Override
	public CheckGrouponDisResp isCanNotGroupAdd(PayTypeModel payTypeModel, OrderModel orderAllPriceModel, DiscountItemModel selectedDiscountItemModel) {
		StringBuffer packageLog = new StringBuffer();
		long startBeginTime = System.currentTimeMillis();
		List<GroupPayDetail> groupPayDetailList = new ArrayList<>();

		if(payTypeModel.isNewCoupon())
		{
			GroupPayDetail groupPayDetail = CopyBeanUtils.copyGroupBean(payTypeModel.getCouponModel());
			groupPayDetail.setSelected(true);
			groupPayDetail.setCashierDiscountNum(payTypeModel.getCouponModel().getTempCount());
			groupPayDetailList.add(groupPayDetail);
		}else {
			boolean firstEmptySelected = true;
			 for(DiscountItemModel discountItemModel : payTypeModel.getDiscountList())
			 {
				 // Coupons with no temporary count are left out of the check entirely.
				 if(discountItemModel.getTempCount() <= 0)
				 {
					 continue;
				 }
				 GroupPayDetail groupPayDetail = CopyBeanUtils.copyGroupBean(discountItemModel);
				 // With a target item, only that one is marked selected. Without one, the first
				 // item with a positive count is.
				 if(selectedDiscountItemModel!= null)
				 {
					 groupPayDetail.setSelected(selectedDiscountItemModel.getUuid().equals(discountItemModel.getUuid()));
				 }else if(firstEmptySelected && discountItemModel.getTempCount() > 0) {
					 // 当没有这个参数时，默认取第一个有数量的
					 groupPayDetail.setSelected(true);
					 firstEmptySelected = false;
				 }
				 groupPayDetail.setCashierDiscountNum(discountItemModel.getTempCount());
				 groupPayDetailList.add(groupPayDetail);
			 }

		}

		DeviceLogUtils.packageLogStart(packageLog, "checkGroupPayDis 校测可继续点击");

		orderCalcParam(packageLog, orderAllPriceModel, payTypeModel.isNewCoupon(), true);
		addGroupPayType(payTypeModel, groupPayDetailList);
		CheckGrouponDisResp groupPayCalcInfo = groupPayService.checkGroupPayDis(orderDisReqData);
		DeviceLogUtils.packageLog(packageLog, "计算整单耗时：" + (System.currentTimeMillis() - startBeginTime)
				+ " overDis=" + groupPayCalcInfo.isOverDis()
				+ " " + groupPayCalcInfo.getDesc());
		DeviceLogUtils.packageLogEnd(packageLog);
		return groupPayCalcInfo;


	}

	/**
	 * Matches by group-detail uuid and returns the first hit. The detail list must be non-null.
	 */
	private GroupPayDetail getGroupPayData(GroupPayRequireData groupPayRequireData, String targetUuid){
		if(groupPayRequireData == null )
		{
			return null;
		}
		for(GroupPayDetail groupPayDetail : groupPayRequireData.getGroupPayInfoList())
		{
			String groupUuid = AppCalcUtils.getGroupDetailUuid(groupPayDetail);
			if(groupUuid.equals(targetUuid))
			{
				return groupPayDetail;
			}
		}
		return null;
	}

	public void removeGroupPay(String payTypeUuid){
		groupPayListMap.remove(payTypeUuid);
	}

	@Override
	public void removeGroupPay(GroupPayDetail groupPayDetail){
		GroupPayRequireData targetGroupPayRequireData = null;
		for(GroupPayRequireData groupPayRequireData : groupPayListMap.values())
		{
			if(groupPayRequireData.getGroupPayInfoList() == null || groupPayRequireData.getGroupPayInfoList().isEmpty())
			{
				continue;
			}

			for(GroupPayDetail groupPayDetail2 : groupPayRequireData.getGroupPayInfoList())
			{
				if(CartHelps.isGroupDetailEquals(groupPayDetail, groupPayDetail2))
				{
					targetGroupPayRequireData = groupPayRequireData;
					// The break right after the remove is what stops this for-each from throwing
					// ConcurrentModificationException on the next step.
					targetGroupPayRequireData.getGroupPayInfoList().remove(groupPayDetail2);
					break;
				}
			}
		}

		if(targetGroupPayRequireData == null)
		{
			return;
		}
		// Only the last entry that matched is checked for emptiness and removed.
		if(targetGroupPayRequireData.getGroupPayInfoList().isEmpty())
		{
			groupPayListMap.remove(targetGroupPayRequireData.getUuid());
		}

	}

	public void removeGroupPayList(List<String> srcCouponIdList){
		if(srcCouponIdList == null || srcCouponIdList.isEmpty())
		{
			return;
		}
		if(groupPayListMap.isEmpty())
		{
			return;
		}

		// Iterates a copy of the values so that removing emptied entries from groupPayListMap
		// inside the loop does not throw ConcurrentModificationException.
		for(GroupPayRequireData groupPayRequireData : new ArrayList<>(groupPayListMap.values()))
		{
			if(groupPayRequireData.getGroupPayInfoList() == null || groupPayRequireData.getGroupPayInfoList().isEmpty())
			{
				continue;
			}

			Iterator<GroupPayDetail> detailIterator = groupPayRequireData.getGroupPayInfoList().iterator();
			while (detailIterator.hasNext())
			{
				GroupPayDetail groupPayDetail = detailIterator.next();
				// Details without a coupon id are never removed by this method.
				if(TextUtils.isEmpty(groupPayDetail.getCashierCouponId()))
				{
					continue;
				}
				if(srcCouponIdList.contains(groupPayDetail.getCashierCouponId()))
				{
					detailIterator.remove();
				}

			}

			if(groupPayRequireData.getGroupPayInfoList().isEmpty())
			{
				groupPayListMap.remove(groupPayRequireData.getUuid());
			}
		}


	}

	public int getGroupListSize(){
		return groupPayListMap.size();
	}

	public boolean hasGroupPayType(String groupPlayType){
		if(TextUtils.isEmpty(groupPlayType))
		{
			return false;
		}
		boolean isHas = false;
		Iterator<String> iterator = groupPayListMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			GroupPayRequireData groupPayRequireData = groupPayListMap.get(key);
			if (groupPayRequireData != null && groupPlayType.equals(groupPayRequireData.getGroupPayType()))
			{
				isHas = true;
				break;
			}
		}


		return isHas;
	}


	/**
	 * Sums the counts of every detail for this dish across all pay-type entries.
	 */
	public int getGroupPayConsumedCount(long dishId){
		if(groupPayListMap.isEmpty())
		{
			return 0;
		}
		int consumedCount = 0;
		for(GroupPayRequireData requireData : groupPayListMap.values())
		{
			if(requireData.getGroupPayInfoList() == null)
			{
				continue;
			}
			for (GroupPayDetail groupPayDetail : requireData.getGroupPayInfoList())
			{
				if(dishId == groupPayDetail.getDisId())
				{
					consumedCount = consumedCount + (int)groupPayDetail.getCashierDiscountNum();
				}
			}
		}
		return consumedCount;
	}

	/**
	 * 当前拆单中有菜品拆单
	 */
	public boolean hasDishGroupPayType(){
		if(groupPayListMap.isEmpty())
		{
			return false;
		}
		boolean isHas = false;
		Iterator<String> iterator = groupPayListMap.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			GroupPayRequireData groupPayRequireData = groupPayListMap.get(key);
			if(groupPayRequireData == null)
			{
				continue;
			}
			for(GroupPayDetail groupPayDetail : groupPayRequireData.getGroupPayInfoList())
			{
				// The break leaves only the inner loop; the result is already fixed by then.
				// Unlike the other loops, this one expects a non-null detail list.
				if("2".equals(groupPayDetail.getDishGroupType()))
				{
					isHas = true;
					break;
				}
			}
		}
		return isHas;
	}

	/**
	 * 没有拆单时都可点亮，有拆单时只有同一支付类型可点亮
	 */
	public boolean isCanLightGroupPay(String groupPayType){
		if(TextUtils.isEmpty(groupPayType))
		{
			return false;
		}
		HashSet<String> groupPayTypeSet = new HashSet<>(5);
		for(String key : groupPayListMap.keySet())
		{
			GroupPayRequireData groupPayRequireData = groupPayListMap.get(key);
			if(groupPayRequireData == null)
			{
				continue;
			}
			groupPayTypeSet.add(groupPayRequireData.getGroupPayType());
		}
		if(groupPayTypeSet.isEmpty())
		{
			return true;
		}
		if(!groupPayTypeSet.contains(groupPayType))
		{
			return false;
		}
		return true;
	}

	private void refreshGroupData(boolean flag){
		for(GroupPayRequireData groupPayRequireData : groupPayListMap.values())
		{
			if(groupPayRequireData.getGroupPayInfoList() != null && !groupPayRequireData.getGroupPayInfoList().isEmpty())
			{
				// Copies are added, so the request cannot alter the stored entries. Entries with
				// no details are skipped.
				orderDisReqData.getUserRequireDisData().getGroupPayList().add(CopyBeanUtils.copyGroupPayBean(groupPayRequireData));
			}
		}
	}



	//-------基本的优惠减免计算处理-------



	@Override
	@Deprecated
	public void  reFreshFullOrderDis(OrderModel orderAllPriceModel){

		StringBuffer packageLog = new StringBuffer();
		DeviceLogUtils.packageLogStart(packageLog, " reFreshFullOrderDis 开始计算折扣键位列表");
		// Snapshot taken before clearing. Only discounts that the service returns again stay
		// selected, and their order follows the service's list.
		LinkedHashMap<Long, FullOrderDisRequireData> lastSelectDiscountListMap = new LinkedHashMap<>(selectDiscountListMap);
		DeviceLogUtils.packageLog(packageLog, "上次选中的折扣键位数量：" + lastSelectDiscountListMap.size());
		selectDiscountListMap.clear();
		showDiscountList.clear();
		selectOrderDisList = null;

		// 先刷新一次订单数据
		List<ItemDisDetailData> detailDataList = getNewDetailDataLis(orderAllPriceModel);
		if (detailDataList == null || detailDataList.size() == 0) {
			DeviceLogUtils.packageLogEnd(packageLog, "商品列表信息为空！");
			return;
		}
		orderDisReqData.setDetailDataList(detailDataList);
		List<ScteDiscountInfo> scteDiscountInfoList = getFilterDiscountList(memberInfoModel);
		if (scteDiscountInfoList == null || scteDiscountInfoList.size() == 0) {
			DeviceLogUtils.packageLogEnd(packageLog, "折扣列表信息为空！");
			return;
		}

		long start = System.currentTimeMillis();
		// 会员数据
		packageMemberData(packageLog, memberInfoModel, selectMemberDisTypeList, selectCouponMap, selectTimeMap);
		orderDisReqData.setDiscountInfList(scteDiscountInfoList);
		DeviceLogUtils.packageLog(packageLog, "本地折扣键位列表数量："+scteDiscountInfoList.size());
		WholeOrderDisData wholeOrderDisData = fullOrderDisService.reFreshFullOrderDis(orderDisReqData).getOptimalOrderDisData();

		if(wholeOrderDisData.getFullOrderDisList() != null)
		{
			for(FullOrderDisData fullOrderDisData : wholeOrderDisData.getFullOrderDisList())
			{
				showDiscountList.add(fullOrderDisData);

				// 保留上次选中且本次仍返回的折扣键位
				FullOrderDisRequireData selectFullOrderDisRequireData = lastSelectDiscountListMap.get(fullOrderDisData.getDisId());
				if(selectFullOrderDisRequireData != null)
				{
					selectDiscountListMap.put(selectFullOrderDisRequireData.getDisId(), selectFullOrderDisRequireData);
				}

			}
		}

		DeviceLogUtils.packageLog(packageLog, "jar返回最优选中的折扣键位ID："+wholeOrderDisData.getOptimalDisId());
		DeviceLogUtils.packageLog(packageLog, "jar折扣键位列表数量："+showDiscountList.size());
		DeviceLogUtils.packageLog(packageLog, "jar折扣键位计算耗时："+(System.currentTimeMillis() - start));

		// The optimal discount is auto-selected only on the first calculation after a member is
		// chosen, with no cashier data and nothing carried over from the last selection. An id of
		// 0 or less means there is no optimal discount.
		if(firstOrderCalc && cashierDisRequireData == null
				&& selectDiscountListMap.size() == 0
				&& wholeOrderDisData.getOptimalDisId() > 0)
		{
			// 第一次进来只走自动的
			ScteDiscountInfo scteDiscountInfo = allDiscountItemMap.get(wholeOrderDisData.getOptimalDisId());
			if(scteDiscountInfo != null)
			{
				FullOrderDisRequireData fullOrderDisRequireData = CopyBeanUtils.copyDiscountInfo(scteDiscountInfo);
				selectDiscountListMap.put(scteDiscountInfo.getDisId(), fullOrderDisRequireData);
			}

		}
		// Cleared even when nothing was auto-selected, so later refreshes never auto-select. The
		// early returns above leave it set.
		firstOrderCalc = false;

		if(selectDiscountListMap.size() > 0)
		{
			// With nothing selected, the order discount parameters are left untouched.
			setOrderDiscountParam(new ArrayList<>(selectDiscountListMap.values()), null);
		}
		DeviceLogUtils.packageLogEnd(packageLog);
	}

	@Override
	public List<FullOrderDisData> getShowDiscountList() {
		return showDiscountList;
	}

	public FullOrderDisRequireData getSelectDiscountItem(long disId) {
		return selectDiscountListMap.get(disId);
	}

	@Override
	public boolean containsSelectDiscount(FullOrderDisData discountItemModel) {
		return selectDiscountListMap.containsKey(discountItemModel.getDisId());
	}

	public boolean isAmtOut(){
		// An after-member amount of exactly 0 is taken to mean discounts have reached their cap.
		// The user is told, and true is returned. orderDisCalcRspData must be set before this
		// call.
		if(orderDisCalcRspData.getAfterMemberDisAmt() == 0){

			AppInfoUtils.toast(I18nUtils.getString(R.string.dang_qian_you_mian_yi_da_shang_xian_i));
			return true;
		}
		return false;
	}


}
