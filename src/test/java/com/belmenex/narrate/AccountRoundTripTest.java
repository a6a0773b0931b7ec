/*
 * Drives the app's HttpModel against the in-process server from ServerTest. A phone registers and
 * logs in, favorites resource 1001 under its member id, and the favorites search then finds
 * exactly that one row.
 */
package com.belmenex.narrate;

import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.resource.bean.FavoritesListBean;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's own HttpModel calls, through BaseModelInter, against the stand-in server.
 */
public class AccountRoundTripTest extends ServerTest {

    @Test
    public void registersLogsInAndReadsBackAFavorite() {
        // Must come first: it saves the login that the next requests rely on, and
        // BaseApplication.memberId names whose favorite is added.
        registerAndLogin("13800000001", "secret1");
        Map<String, String> add = new HashMap<>();
        add.put("memberId", BaseApplication.memberId);
        add.put("resourceId", "1001");
        HttpResponse added = call(o -> HttpModel.getInstance().favoriteResource(add, o));
        // The server's errMsg becomes the failure message.
        assertTrue(added.errMsg, added.success);

        Map<String, String> list = new HashMap<>();
        list.put("param.r.resourceType", "V");
        list.put("page", "1");
        list.put("limit", "10");
        HttpResponse<FavoritesListBean> favorites = call(o -> HttpModel.getInstance().searchFavorites(list, o));
        assertEquals(1, favorites.data.getRows().size());
        assertEquals(1001, favorites.data.getRows().get(0).getSeqId());
    }
}
