/*
 * Keeps the saved login accounts as one JSON array in private SharedPreferences, loaded into an
 * in-memory list by init and written back whole on each addAccount. The list is kept most recent
 * first, so getLastLoginAccount reads index 0. addAccount loads the list itself if init has not
 * run, but getLastLoginAccount returns null until init or addAccount has run.
 */
package com.galrelor.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.galrelor.model.account.Account;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的登录账号，最近登录的在最前面
 */
public class AccountManager {

    private static final String PREFS_NAME = "ej_accounts";
    private static final String KEY_ACCOUNTS = "accounts";

    private List<Account> mAccounts;

    /**
     * Holder idiom: INSTANCE is built the first time getDefault touches Holder, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static class Holder {
        private static final AccountManager INSTANCE = new AccountManager();
    }

    public static AccountManager getDefault() {
        return Holder.INSTANCE;
    }

    private AccountManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取保存的账号
     */
    public void init(Context context) {
        // A missing key falls back to an empty array, which gives an empty list.
        List<Account> accounts = new Gson().fromJson(prefs(context).getString(KEY_ACCOUNTS, "[]"),
                new TypeToken<List<Account>>() {
                }.getType());
        // Gson can return null for some stored strings, so this keeps mAccounts non-null after
        // init.
        mAccounts = accounts == null ? new ArrayList<>() : accounts;
    }

    /**
     * 按用户名添加或替换账号，记为最近登录并保存
     */
    public void addAccount(Context context, Account account) {
        if (mAccounts == null) {
            init(context);
        }
        // Walks backwards so remove(i) does not shift entries not yet checked; every entry with
        // the same user name is dropped, e.g. [a, b] plus a new b becomes [b, a].
        for (int i = mAccounts.size() - 1; i >= 0; i--) {
            if (mAccounts.get(i).getUserName().equals(account.getUserName())) {
                mAccounts.remove(i);
            }
        }
        mAccounts.add(0, account);
        // The whole list is rewritten on each add; apply writes in the background.
        prefs(context).edit().putString(KEY_ACCOUNTS, new Gson().toJson(mAccounts)).apply();
    }

    public Account getLastLoginAccount() {
        return mAccounts == null || mAccounts.isEmpty() ? null : mAccounts.get(0);
    }
}
