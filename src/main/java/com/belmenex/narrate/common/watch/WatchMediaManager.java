/*
 * Records how far a resource has been watched, storing it locally or sending it to the server
 * depending on whether BaseApplication.ticket is empty. A lazily created singleton fetches the
 * MediaWatchHistory DAO from the application's DaoSession once, inside getInstance. record checks
 * the duration string, then either updates or inserts greenDAO rows, or posts resourceCode and
 * seek through HttpModel and ignores the reply.
 */
package com.belmenex.narrate.common.watch;

import android.text.TextUtils;

import com.belmenex.narrate.common.base.BaseApplication;
import com.belmenex.narrate.common.base.BaseObserver;
import com.belmenex.narrate.common.greendao.DaoSession;
import com.belmenex.narrate.common.greendao.MediaWatchHistoryDao;
import com.belmenex.narrate.common.http.HttpModel;
import com.belmenex.narrate.common.http.HttpResponse;
import com.belmenex.narrate.common.video.AliVideoManager;
import com.belmenex.narrate.common.video.entity.MediaWatchHistory;
import com.belmenex.narrate.resource.bean.ResourceListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchMediaManager {

	private static MediaWatchHistoryDao watchHistoryDao;
	private static DaoSession daoSession;
	private static WatchMediaManager instance;
	private WatchMediaManager(){

	}

	public static WatchMediaManager getInstance() {
		if (instance == null) {
			// Locks on AliVideoManager.class, not this class; the inner null check stops two
			// threads that both passed the outer check from creating two instances and fetching
			// the DAO twice.
			synchronized (AliVideoManager.class) {
				if (instance == null) {
					instance = new WatchMediaManager();
					daoSession = BaseApplication.getDaoSession();
					watchHistoryDao = daoSession.getMediaWatchHistoryDao();
				}
			}
		}
		return instance;
	}

	public MediaWatchHistoryDao getWatchMediaDao(){
		return watchHistoryDao;
	}

	/**
	 * seek is the integer before the first colon of currentDuration, so "125:300" stores 125; null
	 * item, empty strings and strings without a colon are ignored, and a non-numeric prefix makes
	 * parseInt throw NumberFormatException.
	 */
	public void record(ResourceListBean.RowsBean item, String resourceType, String currentDuration) {
		if (item == null) return;
		if (TextUtils.isEmpty(currentDuration))return;
		if (!currentDuration.contains(":"))return;
		if(TextUtils.isEmpty(BaseApplication.ticket)){
			List<MediaWatchHistory> list = watchHistoryDao.queryBuilder().list();
			boolean isIn = false;
			// Scans every stored row instead of querying by resourceCode, so each matching row is
			// updated and any match skips the insert below.
			for (MediaWatchHistory home : list){
				if(home.getResourceCode().equals(item.getResourceCode())){
					home.setSeek(Integer.parseInt(currentDuration.split(":")[0]));
					watchHistoryDao.update(home);
					isIn = true;
				}
			}
			if(!isIn){
				MediaWatchHistory watchHistory = new MediaWatchHistory();
				watchHistory.setMediaName(item.getResourceName());
				watchHistory.setMediaCover(item.getResourceImg());
				watchHistory.setResourceCode(item.getResourceCode());
				watchHistory.setResourceType(resourceType);
				watchHistory.setSeek(Integer.parseInt(currentDuration.split(":")[0]));
				watchHistoryDao.insert(watchHistory);
			}
		}else{
			// The remote path sends only resourceCode and seek, and both the success and error
			// callbacks discard their results, so nothing is written locally.
			Map<String,String> params = new HashMap<>();
			params.put("resourceCode",item.getResourceCode());
			params.put("seek",""+Integer.parseInt(currentDuration.split(":")[0]));
			HttpModel.getInstance().recordHistory(params, new BaseObserver<HttpResponse>() {
				@Override
				protected void _onNext(HttpResponse o) {

				}

				@Override
				protected void _onError(Throwable e) {
				}
			});
		}
	}
}
