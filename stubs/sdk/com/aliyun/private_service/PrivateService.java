// Stand-in for the Aliyun private service (PrivateService): records the key file path it is given and decodes nothing.
package com.aliyun.private_service;

import android.content.Context;

public class PrivateService {

    /** The last key file path given to initService; nothing reads the file. */
    static String keyFilePath;

    public static void initService(Context context, String path) {
        keyFilePath = path;
    }
}
