/*
 * Request body for a freight quote: the delivery province, city, town and street plus, for each
 * supplier, groups of freight rules that list item id, quantity and price. The nesting runs from
 * ExpressObject to ExpressOrder to Freight to ExpressItem, and each level is a non-static inner
 * class, so each object is created from an instance of the level above it.
 */
package com.garvolix.youkangfuwu.classify;

import java.util.List;

/**
 * 查询运费的请求参数
 */
public class ExpressObject {

	private String province;
	private String city;
	private String town;
	private String street;
	private List<ExpressOrder> order;

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setOrder(List<ExpressOrder> order) {
		this.order = order;
	}

	public class ExpressOrder {

		private String supplier_id;
		/**
		 * Items are grouped by freight rule within a supplier, so one supplier can hold several
		 * Freight groups.
		 */
		private List<Freight> item_freight;

		public void setSupplier_id(String supplier_id) {
			this.supplier_id = supplier_id;
		}

		public void setItem_freight(List<Freight> item_freight) {
			this.item_freight = item_freight;
		}

		public class Freight {

			private String freight_id;// 运费规则id
			private List<ExpressItem> item;

			public void setFreight_id(String freight_id) {
				this.freight_id = freight_id;
			}

			public void setItem(List<ExpressItem> item) {
				this.item = item;
			}

			public class ExpressItem {

				private String item_id;
				private String item_num;
				private String item_price;

				public void setItem_id(String item_id) {
					this.item_id = item_id;
				}

				public void setItem_num(String item_num) {
					this.item_num = item_num;
				}

				public void setItem_price(String item_price) {
					this.item_price = item_price;
				}
			}
		}
	}
}
