/*
 * Two callbacks keyed by a long id: one hides a subtitle, one shows its text.
 */
package com.belmenex.narrate.common.video.listener;

public interface OnSubtitleDisplayListener {


	void onSubtitleHide(long id);

	void onSubtitleShow(long id, String subtitle);
}
