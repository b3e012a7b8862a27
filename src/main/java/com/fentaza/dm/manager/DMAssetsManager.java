package com.fentaza.dm.manager;

/**
 * The account figures as last computed by DMManager, in the account currency.
 */
public class DMAssetsManager {
    private static DMAssetsManager mInstance;

    public double balance;
    public double free;

    public static synchronized DMAssetsManager getInstance() {
        if (mInstance == null) {
            mInstance = new DMAssetsManager();
        }
        return mInstance;
    }

    public void updateAssets() {
        DMManager manager = DMManager.getInstance();
        balance = manager.getBalance();
        free = manager.getFreeMargin();
    }
}
