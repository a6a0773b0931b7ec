/*
 * Keeps app settings in one SharedPreferences file behind a process-wide singleton, with an
 * in-memory map of soft references in front of it. Static put methods cache the value and queue
 * the same value to disk. Static get methods return the cached value while its soft reference
 * holds it; otherwise they read the file using the default's type and cache the result. init must
 * run before any static accessor, because the singleton is created only there. saveUserInfo copies
 * login response fields into this store and into static fields of BaseApplication.
 */
package com.belmenex.narrate.common.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.resource.bean.LoginUserBean;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class SPCache {
    private static final String TAG = "SPCache";
    /**
     * Default file name, kept when init gets a null or blank name.
     */
    private String mPrefFileName = "com.belmenex.narrate";
    /**
     * Soft references let the runtime drop cached values under memory pressure; a cleared entry
     * just falls back to a disk read in get and contains.
     */
    private ConcurrentMap<String, SoftReference<Object>> mCache;

    private Context mContext;

    private static SPCache INSTANCE;

    private SPCache(Context context, String prefFileName) {
        // The application context is held rather than the caller's, since the singleton lives as
        // long as the process.
        this.mContext = context.getApplicationContext();
        this.mCache = new ConcurrentHashMap<>();
        initData(prefFileName);
    }

    private void initData(String prefFileName) {

        if (prefFileName == null || prefFileName.trim().length() <= 0) {
            Log.d(TAG, "prefFileName is invalid , we will use default value ");
        } else {
            this.mPrefFileName = prefFileName;
        }
    }

    /**
     * Only the first call's context and file name take effect; later calls return the existing
     * instance and ignore their arguments.
     */
    public static SPCache init(Context context, String prefFileName) {
        if (INSTANCE == null) {
            synchronized (SPCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SPCache(context, prefFileName);
                }
            }
        }

        return INSTANCE;
    }

    public static SPCache init(Context context) {
        return init(context, null);
    }

    /**
     * Throws if init has not run yet, rather than letting callers get null.
     */
    private static SPCache getInstance() {
        if (INSTANCE == null) {
            throw new NullPointerException("you show invoke SpCache.init() before you use it ");
        }
        return INSTANCE;
    }

    public static SPCache putInt(String key, int value) {
        return getInstance().put(key, value);
    }

    public static SPCache putLong(String key, long value) {
        return getInstance().put(key, value);
    }

    public static SPCache putString(String key, String value) {
        return getInstance().put(key, value);
    }

    public static SPCache putBoolean(String key, boolean value) {
        return getInstance().put(key, value);
    }

    public static SPCache putFloat(String key, float value) {
        return getInstance().put(key, value);
    }

    public static SPCache remove(String key) {
        return INSTANCE._remove(key);
    }

    public static SPCache clear() {
        return INSTANCE._clear();
    }

    /**
     * The cast unboxes whatever get returns, so the key must hold an Integer, whether it comes
     * from the cache or from disk.
     */
    public static int getInt(String key, int defaultValue) {
        return (int) getInstance().get(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return (long) getInstance().get(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return (String) getInstance().get(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return (boolean) getInstance().get(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return (float) getInstance().get(key, defaultValue);
    }

    /**
     * True when a live cached value exists, otherwise asks the file; a default cached by get for
     * an absent key also counts as present while its reference lives.
     */
    public boolean contains(String key) {
        SoftReference<Object> ref = mCache.get(key);
        return ((ref == null || ref.get() == null) ? getSharedPreferences().contains(key) : true);
    }

    private SPCache _remove(String key) {
        // The cache entry is dropped too, so a later get cannot return the removed value from
        // memory.
        mCache.remove(key);
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.remove(key);
        SharedPreferencesCompat.apply(edit);
        return INSTANCE;
    }

    private SPCache _clear() {
        mCache.clear();
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        edit.clear();
        SharedPreferencesCompat.apply(edit);
        return INSTANCE;
    }

    /**
     * For example, putInt("n", 3) boxes to Integer and reaches edit.putInt. Any other non-null
     * type is saved as its toString text. A null value is cached but nothing is written to the
     * file.
     */
    private <T> SPCache put(String key, T value) {
        mCache.put(key, new SoftReference<>((Object) value));

        // commit to disk
        SharedPreferences.Editor edit = getSharedPreferences().edit();
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else {
            if (value != null)
                edit.putString(key, value.toString());
        }
        SharedPreferencesCompat.apply(edit);

        return INSTANCE;
    }

    /**
     * The default's runtime type picks the SharedPreferences getter, and a null default reads as a
     * String. Any other type logs an error and returns null.
     */
    private Object readDisk(String key, Object defaultValue) {

        SharedPreferences sp = getSharedPreferences();

        if (defaultValue == null || defaultValue instanceof String)
            return sp.getString(key, (String) defaultValue);
        else if (defaultValue instanceof Integer)
            return sp.getInt(key, (Integer) defaultValue);
        else if (defaultValue instanceof Boolean)
            return sp.getBoolean(key, (Boolean) defaultValue);
        else if (defaultValue instanceof Float)
            return sp.getFloat(key, (Float) defaultValue);
        else if (defaultValue instanceof Long)
            return sp.getLong(key, (Long) defaultValue);
        else
            Log.e(TAG, "you can not read object , which class is " + defaultValue.getClass().getSimpleName());

        return null;
    }

    /**
     * A missing or cleared reference triggers a disk read. The result, which is the default when
     * the key is absent, is cached for the next call.
     */
    private Object get(String key, Object defaultValue) {
        SoftReference<Object> ref = mCache.get(key);
        Object value = ref == null ? null : ref.get();
        if (value == null) {
            value = readDisk(key, defaultValue);
            // save to cache
            mCache.put(key, new SoftReference<>(value));
        }

        return value;
    }

    private SharedPreferences getSharedPreferences() {
        // Fetched by name on each call; MODE_PRIVATE limits the file to this app.
        return mContext.getSharedPreferences(mPrefFileName, Context.MODE_PRIVATE);
    }

    /**
     * Expects response.data and its loginUser to be non-null. Each field is persisted and also
     * mirrored into BaseApplication statics, so in-memory login state matches the stored one.
     */
    public static void saveUserInfo(HttpResponse<LoginUserBean> response) {
        SPCache.putString("user_ticket", response.data.ticket);
        SPCache.putString("user_member_id", response.data.loginUser.userCode);
        SPCache.putString("user_head_photo", response.data.loginUser.photoUrl);
        SPCache.putBoolean("user_member_super", response.data.loginUser.supperUser);

        BaseApplication.memberSuper = response.data.loginUser.supperUser;
        BaseApplication.ticket = response.data.ticket;
        BaseApplication.memberId = response.data.loginUser.userCode;
        BaseApplication.advLimitDate = response.data.loginUser.advLimitDate;
    }

    private static class SharedPreferencesCompat {
        /**
         * Resolved once when the class loads; null if Editor has no public apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        @SuppressWarnings("unchecked,rawtypes")
        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }

            return null;
        }

        /**
         * Prefers apply through reflection. If it is unavailable or the call throws, commit runs
         * on a background AsyncTask so the caller's thread does not wait on disk.
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    editor.commit();
                    return null;
                }
            }.execute();
        }
    }

}
