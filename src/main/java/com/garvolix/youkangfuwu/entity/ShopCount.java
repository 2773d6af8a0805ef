/*
 * Wraps one ShopData holding two counts kept as Strings. Unlike the other result classes here, it
 * does not extend BaseResult.
 */
package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;

public class ShopCount {

	private ShopData data;

	public ShopData getData() {
		return data;
	}

	public void setData(ShopData data) {
		this.data = data;
	}

	

	/**
	 * Inner, non-static class, so each ShopData needs and keeps an enclosing ShopCount. count and
	 * typeCount are Strings that callers must parse to use as numbers.
	 */
	public class ShopData implements Serializable {
		
		private String count;
		private String typeCount;


		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public String getTypeCount() {
			return typeCount;
		}

		public void setTypeCount(String typeCount) {
			this.typeCount = typeCount;
		}
	}
}
