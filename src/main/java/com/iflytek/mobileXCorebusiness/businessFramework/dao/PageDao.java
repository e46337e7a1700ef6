/*
 * Data access for PageInfo rows in MOBILE_PAGE through the application's shared DbHelper, and
 * creates the table at construction time if needed. Saving is an upsert, lookup is by id, and
 * listing orders by sort. Deletion and counting run raw SQL.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.dao;

import android.content.Context;
import android.database.Cursor;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.mobileXCorebusiness.base.application.BaseBusApplication;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.PageInfo;

import java.util.List;

/**
 * 页面列表的数据访问对象
 */
public class PageDao {

	private BaseBusApplication ap;
	DbHelper db;

	public PageDao(Context context) {
		ap = ((BaseBusApplication) context.getApplicationContext());
		this.db = ap.db;
		db.checkOrCreateTable(PageInfo.class);
	}

	// 更新 or 保存 PageInfo对象
	public String saveOrUpdateCard(PageInfo vo) {
		// The value from getPageId is matched against the id column. The row is updated if found
		// and saved otherwise, and the pageId is returned.
		if (getPageByID(vo.getPageId()) != null) {
			db.update(vo);
		} else {
			db.save(vo);
		}
		return vo.getPageId();
	}

	// 通过id得到一个page对象
	public PageInfo getPageByID(String id) {
		PageInfo vo = db.queryFrist(PageInfo.class, ":id = ?", id);
		return vo;
	}

	//得到页面列表
	public List<PageInfo> getPageList() {

		List<PageInfo> list = db.queryList(PageInfo.class, "1=1 order by sort");
		return list;
	}

	/**
	 * @description 通过页面ID删除数据库中的页面对象
	 * @param id 页面ID
	 * @return boolean
	 */
	public boolean deletePageByID(String id) {
		Boolean result = false;
		try {
			// Returns true whenever execSQL does not throw, even if no page matched.
			db.getDb().execSQL("delete from MOBILE_PAGE where id = ?", new Object[] { id });
			result = true;
		} catch (Exception e) {
			return result;
		}
		return result;
	}

	public int countNum() {
		// count(*) yields exactly one row, and the cursor is closed after reading it.
		Cursor c = db.getDb().rawQuery("select count(*) from MOBILE_PAGE ", null);
		Integer count = 0;
		if (c.moveToNext()) {
			count = c.getInt(0);// 获取第一列的值,第一列的索引从0开始
		}
		c.close();
		return count;
	}

}
