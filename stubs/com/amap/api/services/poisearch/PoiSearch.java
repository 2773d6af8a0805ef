// Stand-in for the AMap (Gaode) search SDK: not the real SDK; every place search reports no result.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
	private Query query;
	private OnPoiSearchListener listener;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}

	public static class Query {
		private String keyword;
		private String category;
		private String city;
		private int pageSize;
		private int pageNum;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	/**
	 * The query is only stored and never read, unlike the AMap SDK, whose search uses its keyword,
	 * category, city and page.
	 */
	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	// 无结果：异步回调 null 和非 0 的错误码
	public void searchPOIAsyn() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onPoiSearched(null, 1);
			}
		});
	}
}
