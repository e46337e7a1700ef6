/*
 * Reads and writes AppInfo rows through the application's shared DbHelper, and creates the table
 * at construction time if it does not exist. Saving is an upsert keyed by id. Single lookups use
 * id or appId, and listing picks one of several fixed filters. Deletion and counting run raw SQL
 * on MOBILE_APP.
 */
package com.iflytek.mobileXCorebusiness.businessFramework.dao;

import android.content.Context;
import android.database.Cursor;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.mobileXCorebusiness.base.application.BaseBusApplication;
import com.iflytek.mobileXCorebusiness.businessFramework.domain.AppInfo;

import java.util.List;

/**
 * 应用列表的数据访问对象
 */
public class AppDao {

	private BaseBusApplication ap;
	DbHelper db;

	public AppDao(Context context) {
		// The application context must be a BaseBusApplication, otherwise the cast throws
		// ClassCastException.
		ap = ((BaseBusApplication) context.getApplicationContext());
		this.db = ap.db;
		db.checkOrCreateTable(AppInfo.class);
	}

	// 更新 or 保存 appInfo对象
	public String saveOrUpdateAppInfo(AppInfo vo) {
		// Upsert: an existing row with the same id is updated, otherwise a new row is saved.
		// Either way the id is returned.
		if (getAppInfoByID(vo.getId()) != null) {
			db.update(vo);
		} else {
			db.save(vo);
		}
		return vo.getId();
	}

	// 通过id得到一个应用对象
	public AppInfo getAppInfoByID(String id) {
		AppInfo vo = db.queryFrist(AppInfo.class, ":id = ?", id);
		return vo;
	}

	// 通过appid得到一个应用对象
	public AppInfo getAppInfoByAppID(String id) {
		AppInfo vo = db.queryFrist(AppInfo.class, ":appId = ?", id);
		return vo;
	}

	// 得到应用列表
	public List<AppInfo> getAppInfoList(String type) {
		// 如果type=1，表示查询的是已安装的应用列表
		String sql = "";
		// The literal is compared first, so a null type falls through to the default branch
		// without throwing.
		if ("1".equals(type)) {
			sql = "isInstall ='1' order by sort";
		} else if ("0".equals(type)) {
			// 如果type=0，表示查询的是未安装的应用列表
			sql = "isInstall ='0' order by sort";
		} else if ("NATIVE".equals(type)) {
			// 如果type=NATIVE，表示查询的是客户端原生模块列表
			sql = "appType='NATIVE' order by sort";
		} else if ("class".equals(type)) {
			// 如果type=class，表示查询的是已安装样式类型列表
			sql = "appType<>'NATIVE' and isInstall='1' order by sort";
		} else {
			// 默认查询所有应用列表
			sql = "1=1 and isInStore = '1' and appType<>'NATIVE' and  appType<>'URL' order by sort";
		}
		List<AppInfo> list = db.queryList(AppInfo.class, sql);
		return list;
	}

	/**
	 * @description 通过应用ID删除数据库中的应用对象
	 * @param id 应用ID
	 * @return boolean
	 */
	public boolean deleteAppInfoByID(String id) {
		Boolean result = false;
		try {
			// Returns true whenever execSQL does not throw, even if no row matched the id.
			db.getDb().execSQL("delete from MOBILE_APP where id = ?", new Object[] { id });
			result = true;
		} catch (Exception e) {
			return result;
		}
		return result;
	}

	public int countNum() {
		// count(*) always returns exactly one row, so moveToNext succeeds. The cursor is closed
		// before returning.
		Cursor c = db.getDb().rawQuery("select count(*) from MOBILE_APP ", null);
		Integer count = 0;
		if (c.moveToNext()) {
			count = c.getInt(0);// 获取第一列的值,第一列的索引从0开始
		}
		c.close();
		return count;
	}

}
