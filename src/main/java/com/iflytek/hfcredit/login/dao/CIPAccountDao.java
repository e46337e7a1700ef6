/*
 * Stores and reads CIPAccount rows through the application's shared DbHelper, keyed mainly by
 * userId. It applies enCode before each write and deCode after reads by userId and in the full
 * list.
 */
package com.iflytek.hfcredit.login.dao;

import android.content.Context;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.hfcredit.base.BaseApplication;
import com.iflytek.hfcredit.common.plugins.CIPAccount;

import java.util.List;

public class CIPAccountDao {

	DbHelper db;

	public CIPAccountDao(Context context) {
		db = ((BaseApplication) context.getApplicationContext()).db;
		// The table is checked or created here, so every later query and write runs against an
		// existing table.
		db.checkOrCreateTable(CIPAccount.class);
	}

	public void saveOrUpdateAccount(CIPAccount vo) {
		if (vo != null) {
			vo.enCode();
		}
		// The lookup by userId decides between insert and update.
		if (getAccountByUserId(vo.getUserId()) == null) {
			db.save(vo);
		} else {
			db.update(vo);
		}
	}

	public CIPAccount getAccountByUserId(String userid) {
		CIPAccount vo = db.queryFrist(CIPAccount.class, "userId = ?", userid);
		if (vo != null) {
			vo.deCode();
		}
		return vo;
	}
	public CIPAccount getAccountByLoginName(String loginName) {
		CIPAccount vo = db.queryFrist(CIPAccount.class, ":account = ?", loginName);
		return vo;
	}

	public List<CIPAccount> getAccountList() {
		// "1=1" matches every row; each non-null row is then decoded.
		List<CIPAccount> list = db.queryList(CIPAccount.class, "1=1 ");
		for (CIPAccount account : list) {
			if (account != null) {
				account.deCode();
			}
		}
		return list;
	}
}
