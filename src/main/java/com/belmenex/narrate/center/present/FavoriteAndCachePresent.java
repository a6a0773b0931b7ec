/*
 * Presenter for favorites, history and caches. Each of its three load methods accepts a query map
 * and returns without sending a request or touching the view.
 */
package com.belmenex.narrate.center.present;

import com.belmenex.narrate.center.view.FavoriteAndCacheViewCallback;
import com.belmenex.narrate.common.base.BasePresenter;

import java.util.Map;

/**
 * 点赞和缓存的逻辑层
 */
public class FavoriteAndCachePresent extends BasePresenter<FavoriteAndCacheViewCallback> {

    public void loadFavorites(Map<String, String> queryParams) {

        //TODO 暂时不做点赞功能

    }


    public void loadHistory(Map<String, String> queryParams) {

        //TODO 暂时不做历史功能

    }

    public void loadCaches(Map<String, String> queryParams) {

        //TODO 暂时不做缓存功能

    }

}
