package com.zenvevo.tpvmoney.allinone.login;

import android.content.Context;
import android.database.Cursor;

import com.zenvevo.tpvmoney.allinone.database.SQLiteDAO;
import com.zenvevo.tpvmoney.allinone.users.UsersModel;

/**
 * Checks a user name and password against users_table through SQLiteDAO.
 */
public class LoginService {
    private SQLiteDAO dao;

    public LoginService(Context context) {
        dao = new SQLiteDAO(context);
    }

    /**
     * @return the matching user, or null when no row has this user name and password
     */
    public UsersModel loginByUserPass(String user, String pass) {
        UsersModel model = null;
        Cursor cursor = dao.getDataByUserPass(user, pass);
        if (cursor.moveToFirst()) {
            model = new UsersModel(cursor);
        }
        cursor.close();
        return model;
    }
}
