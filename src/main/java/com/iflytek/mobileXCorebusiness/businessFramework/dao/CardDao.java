/*
 * Data access for CardInfo rows in MOBILE_CARD through the application's shared DbHelper, and
 * creates the table at construction time if needed. Saving is an upsert keyed by cardId. The list
 * queries differ in how they filter by pageId, isAdd, cardType and isUserConfigure, and all of
 * them order by cardSort. Two raw updates toggle isAdd: one clears it on every user-configurable
 * card of page 1, the other sets it on a single card.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.dao;

import android.content.Context;
import android.database.Cursor;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.mobileXCorebusiness.base.application.BaseBusApplication;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.CardInfo;

import java.util.List;

/**
 * 卡片列表的数据访问对象
 */
public class CardDao {

	private BaseBusApplication ap;
	DbHelper db;

	public CardDao(Context context) {
		ap = ((BaseBusApplication) context.getApplicationContext());
		this.db = ap.db;
		db.checkOrCreateTable(CardInfo.class);
	}

	// 更新 or 保存 CardInfo对象
	public String saveOrUpdateCard(CardInfo vo) {
		// Upsert keyed on cardId: if a row exists it is updated, otherwise saved. Either way the
		// cardId is returned.
		if (getCardByID(vo.getCardId()) != null) {
			db.update(vo);
		} else {
			db.save(vo);
		}
		return vo.getCardId();
	}

	// 通过id得到一个card对象
	public CardInfo getCardByID(String id) {
		CardInfo vo = db.queryFrist(CardInfo.class, ":cardId = ?", id);
		return vo;
	}

	//得到卡片列表
	public List<CardInfo> getCardList() {

		List<CardInfo> list = db.queryList(CardInfo.class, "1=1  order by cardSort ");
		return list;
	}
	
	//得到首页卡片列表
	public List<CardInfo> getHomeCardList(String isAdd) {

		// isAdd is concatenated into a quoted literal. For example, "1" yields "... isAdd = '1'
		// and pageId='1' ...". Only page 1 is returned.
		List<CardInfo> list = db.queryList(CardInfo.class, "1=1  and isAdd = '"+isAdd+"' and pageId='1' order by cardSort ");
		return list;
	}
	//按页面得到卡片列表
	public List<CardInfo> getCardByPage(String page) {

		// The page value goes straight into the quoted pageId literal. No isAdd filter is applied.
		List<CardInfo> list = db.queryList(CardInfo.class, "1=1  and pageId = '"+page+"'  order by cardSort ");
		return list;
	}

	//得到已添加的首页卡片列表(根据isAdd,pageId,isUserConfigure 筛选，按cardSort排序)
	public List<CardInfo> getHomeCardList2() {

		// Unlike getHomeCardList, this also requires isUserConfigure '1', and the isAdd value is
		// fixed at '1'.
		List<CardInfo> list = db.queryList(CardInfo.class, "pageId='1'and isUserConfigure ='1' and isAdd = '1' order by cardSort ");
		return list;
	}
	
	//得到卡片列表(根据isAdd筛选，只取cardType为'0'的卡片)
	public List<CardInfo> getCardList(String isAdd) {

		// Only cards with cardType '0' are returned, across all pages.
		List<CardInfo> list = db.queryList(CardInfo.class, "1=1 and cardType ='0' and isAdd = '"+isAdd+"' order by cardSort ");
		return list;
	}
	
	//得到卡片列表(根据isAdd,page筛选，只取用户可配置的卡片)
		public List<CardInfo> getCardList(String isAdd,String page) {

			// Filters by page and isAdd, both concatenated as quoted literals, and returns only
			// user-configurable cards.
			List<CardInfo> list = db.queryList(CardInfo.class, "1=1 and pageId ='"+page+"' and isUserConfigure ='1' and isAdd = '"+isAdd+"' order by cardSort ");
			return list;
		}
	
	/**
	 * @description 通过卡片ID删除数据库中的卡片对象
	 * @param id 卡片ID
	 * @return boolean
	 */
	public boolean deleteCardByID(String id) {
		Boolean result = false;
		try {
			db.getDb().execSQL("delete from MOBILE_CARD where cardId = ?", new Object[] { id });
			result = true;
		} catch (Exception e) {
			return result;
		}
		return result;
	}
	
	/**
	 * 首页编辑恢复默认
	 * @return
	 */
	public boolean updataCardByID() {
		Boolean result = false;
		try {
			// Sets isAdd to '0' on every user-configurable card of page 1. The overload below sets
			// isAdd back to '1' for one card. Returns true if execSQL does not throw.
			db.getDb().execSQL("UPDATE MOBILE_CARD SET isAdd='0' where   pageId ='1' and isUserConfigure ='1' ");
			result = true;
		} catch (Exception e) {
			return result;
		}
		return result;
	}
	
	/**
	 * 首页编辑添加到默认
	 * @return
	 */
	public boolean updataCardByID(String id) {
		Boolean result = false;
		try {
			// Sets isAdd to '1' for the given card. Returns true even if no row matches the
			// cardId.
			db.getDb().execSQL("UPDATE MOBILE_CARD SET isAdd='1' where cardId = ?", new Object[] { id });
			result = true;
		} catch (Exception e) {
			return result;
		}
		return result;
	}

	public int countNum() {
		// Always returns a single row, and the cursor is closed before returning.
		Cursor c = db.getDb().rawQuery("select count(*) from MOBILE_CARD ", null);
		Integer count = 0;
		if (c.moveToNext()) {
			count = c.getInt(0);// 获取第一列的值,第一列的索引从0开始
		}
		c.close();
		return count;
	}

}
