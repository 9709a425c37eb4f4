/*
 * Static fields share the signed-in user, the chosen bank and beneficiary, and the sender mobile
 * between screens, and isOnline reports whether any network is connected.
 */
package com.valsatro.Others;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valsatro.Models.BankListModel;
import com.valsatro.Models.BenifesryModel;
import com.valsatro.Models.User;

public class Common {
    /**
     * Null until some screen assigns it, yet Profile and the request screens dereference it
     * directly.
     */
    public static User currentUser;
    public static BankListModel currentBank;
    public static BenifesryModel currentBenifesry;
    public static String curentMobile;

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Returns false when there is no active network at all, as well as when the active one is
        // not connected.
        return netInfo != null && netInfo.isConnected();
    }
}
