/*
 * Keeps the signed-in user in memory and in one greenDAO row keyed by localId. That key depends on
 * whether the production server is selected, so each server keeps its own saved user. getUser
 * loads the row lazily, and setUser writes or deletes it, syncing the push token on login and
 * clearing it on logout. pendingUser lives in memory only.
 */
package com.prirara.taper.manager;

import android.text.TextUtils;

import com.prirara.taper.bean.User;
import com.prirara.taper.bean.UserDao;

/**
 * 用户管理
 */
public class UserManager {

    /**
     * Read once when the class loads, so a later server switch does not change which row is used
     * until the process restarts.
     */
    private static final String localId = SettingsPrefs.getInstance().isProductionServer() ? "the_noe" : "the_debug";
    public static UserManager instance;

    private User user;
    private User pendingUser;

    private UserDao userDao;

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserManager() {
        userDao = DatabaseManager.getInstance().getSession().getUserDao();
    }

    public boolean isCurrentUser(User user) {
        User self = getUser();
        return self != null && user != null && self.getId() == user.getId();
    }

    public User getUser() {
        if (user == null) {
            user = userDao.load(localId);
        }
        return user;
    }

    public void setUser(User user) {
        boolean isLogin = false;
        // This compares against the cached field, not getUser, so if the stored user has not been
        // loaded yet, any non-null user counts as a login and triggers a token sync.
        if (this.user == null && user != null) {
            isLogin = true;
        }

        if (user == null) {
            PushTokenManager.getInstance().clearToken();

            userDao.deleteByKey(localId);
        } else {
            user.setLocalId(localId);

            // 如果传递的 user.token 为空的话，会导致本地存储的 token 丢失，这里需要设置一下
            if (this.user != null && TextUtils.isEmpty(user.getToken())) {
                user.setToken(this.user.getToken());
            }

            userDao.insertOrReplace(user);
        }
        this.user = user;

        if (isLogin) {
            PushTokenManager.getInstance().syncToken();
        }
    }

    public boolean isVip() {
        // Reads the cached field directly, so this returns false until getUser or setUser has
        // filled it, even when a stored user exists.
        if (user == null) {
            return false;
        }
        return user.getIsVip();
    }

    public User getPendingUser() {
        return pendingUser;
    }

    public void setPendingUser(User pendingUser) {
        this.pendingUser = pendingUser;
    }

    public boolean hasUser() {
        return getUser() != null;
    }
}
