package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import vendor.security.mobile.module.crypto.CryptoHelper;
import vendor.security.mobile.module.storage.PreferenceStore;
import vendor.security.mobile.module.storage.StorageUtil;
import vendor.security.mobile.module.text.StringHelper;

public class StorageHelper {
    /** Reads an encrypted value from the preference file {@code str} under key {@code str2} and decrypts it. */
    public static String getValue(Context context, String str, String str2) {
        String str3 = null;
        // Null context or empty names give null, and any exception while reading or decrypting is
        // swallowed and also yields null.
        if (!(context == null || StringHelper.isEmpty(str) || StringHelper.isEmpty(str2))) {
            try {
                String stored = PreferenceStore.get(context, str, str2, "");
                // A missing entry comes back as the empty default and is returned as null without
                // being decrypted.
                if (StringHelper.isEmpty(stored)) {
                    return null;
                }
                str3 = CryptoHelper.decrypt(CryptoHelper.getKey(), stored);
            } catch (Throwable th) {
            }
        }
        return str3;
    }

    /** Reads the JSON stored under {@code str} and decrypts the value for key {@code str2}. */
    public static String getValue(String str, String str2) {
        String str3 = null;
        // Shares the class lock with the JSON putValue, so a read never sees that method's
        // read-modify-write half done.
        synchronized (StorageHelper.class) {
            try {
                if (!(StringHelper.isEmpty(str) || StringHelper.isEmpty(str2))) {
                    str = StorageUtil.read(str);
                    if (!StringHelper.isEmpty(str)) {
                        // getString throws when the key is absent, and the catch turns that into a
                        // null result.
                        str = new JSONObject(str).getString(str2);
                        if (!StringHelper.isEmpty(str)) {
                            str3 = CryptoHelper.decrypt(CryptoHelper.getKey(), str);
                        }
                    }
                }
            } catch (Throwable e) {
            }
        }
        return str3;
    }

    /** Encrypts {@code str3} and stores it in the preference file {@code str} under key {@code str2}. */
    public static void putValue(Context context, String str, String str2, String str3) {
        if (!(StringHelper.isEmpty(str) || StringHelper.isEmpty(str2) || context == null)) {
            try {
                String encrypt = CryptoHelper.encrypt(CryptoHelper.getKey(), str3);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put(str2, encrypt);
                PreferenceStore.put(context, str, hashMap);
            } catch (Throwable th) {
            }
        }
    }

    /** Encrypts {@code str3} and merges it under key {@code str2} into the JSON stored under {@code str}. */
    public static void putValue(String str, String str2, String str3) {
        synchronized (StorageHelper.class) {
            try {
                if (!(StringHelper.isEmpty(str) || StringHelper.isEmpty(str2))) {
                    String read = StorageUtil.read(str);
                    JSONObject jSONObject = new JSONObject();
                    if (StringHelper.isNotEmpty(read)) {
                        try {
                            // Content that is not valid JSON is replaced by an empty object, so
                            // that file's earlier keys are lost on this write.
                            jSONObject = new JSONObject(read);
                        } catch (Exception e) {
                            jSONObject = new JSONObject();
                        }
                    }
                    // Other keys are kept, and any existing value under str2 is overwritten.
                    jSONObject.put(str2, CryptoHelper.encrypt(CryptoHelper.getKey(), str3));
                    StorageUtil.write(str, jSONObject.toString());
                }
            } catch (Throwable e2) {
            }
        }
    }
}
