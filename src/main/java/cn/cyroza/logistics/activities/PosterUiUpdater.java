/*
 * Runs on the UI thread and passes LoginActivity the image list of the first newAdd entry.
 * LoginPosterCallback posts it only when newAdd is not empty, so get(0) is always present.
 */
package cn.cyroza.logistics.activities;

import cn.cyroza.logistics.domain.PosterBean;

class PosterUiUpdater implements Runnable {
	final LoginPosterCallback parentCallback;
	private final PosterBean bean;
	
	PosterUiUpdater(LoginPosterCallback parentCallback, PosterBean bean) {
		this.parentCallback = parentCallback;
		this.bean = bean;
	}
	
    @Override
    public void run() {
    	parentCallback.activity.showPosters(bean.getNewAdd().get(0)
    			.getAdd().getAddImageList());
    }
}
