/*
 * Carries the latest blood pressure reading and the latest blood glucose reading as two nested
 * objects of plain string fields, either of which may be null. HealthManagerAc receives one as a
 * message object and shows whichever part is present.
 */
package com.garvolix.youkangfuwu.health;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;

/**
 * 最近一次上传的血压血糖的实体
 * 
 *
 */
public class BpBsObject extends BaseResult implements Serializable {

	private Bp lastBP;
	
	private Bs lastBG;
	
	/**
	 * A non-static inner class, so each Bp holds a hidden reference to its enclosing BpBsObject
	 * and can only be created through one. Serializing a Bp also serializes that outer object.
	 */
	public class Bp implements Serializable {
		
		private String uuid;
		
		/**
		 * Date-time text, shown in full by HealthManagerAc after the "血压：" prefix.
		 */
		private String getDate;
		
		/**
		 * Pressure and rate values are kept as text; HealthManagerAc prints them as they are and
		 * checks them only for emptiness.
		 */
		private String lowBp;
		
		private String highBp;
		
		private String heartRate;
		
		private String lrbPhone;
		
		private String fcd;
		
		private String fcu;
		
		private String lmd;
		
		private String lmu;
		
		private String isDelete;

		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		public String getGetDate() {
			return getDate;
		}

		public void setGetDate(String getDate) {
			this.getDate = getDate;
		}

		public String getLowBp() {
			return lowBp;
		}

		public void setLowBp(String lowBp) {
			this.lowBp = lowBp;
		}

		public String getHeartRate() {
			return heartRate;
		}

		public void setHeartRate(String heartRate) {
			this.heartRate = heartRate;
		}

		public String getLrbPhone() {
			return lrbPhone;
		}

		public void setLrbPhone(String lrbPhone) {
			this.lrbPhone = lrbPhone;
		}

		public String getFcd() {
			return fcd;
		}

		public void setFcd(String fcd) {
			this.fcd = fcd;
		}

		public String getFcu() {
			return fcu;
		}

		public void setFcu(String fcu) {
			this.fcu = fcu;
		}

		public String getLmd() {
			return lmd;
		}

		public void setLmd(String lmd) {
			this.lmd = lmd;
		}

		public String getLmu() {
			return lmu;
		}

		public void setLmu(String lmu) {
			this.lmu = lmu;
		}

		public String getIsDelete() {
			return isDelete;
		}

		public void setIsDelete(String isDelete) {
			this.isDelete = isDelete;
		}

		public String getHighBp() {
			return highBp;
		}

		public void setHighBp(String highBp) {
			this.highBp = highBp;
		}
		
	}
	
	
	/**
	 * Non-static inner class like Bp, with the same hidden link to its enclosing object.
	 */
	public class Bs implements Serializable {
		
		private String uuid;
		
		private String getDate;
		
		/**
		 * Glucose value as text, displayed unchanged by HealthManagerAc.
		 */
		private String bgValue;
		
		/**
		 * HealthManagerAc calls equals on this value without a null check, so it must be set
		 * whenever a Bs is delivered there.
		 */
		private String doseValue;
		
		/**
		 * Meal-period code as text. HealthManagerAc parses it with Integer.parseInt and labels
		 * codes 1 to 8, so any non-empty value must be an integer.
		 */
		private String timeScope;
		
		public String getTimeScope() {
			return timeScope;
		}

		public void setTimeScope(String timeScope) {
			this.timeScope = timeScope;
		}

		private String lrbPhone;
		
		private String fcd;
		
		private String fcu;
		
		private String lmd;
		
		private String lmu;
		
		private String isDelete;
		
		public String getUuid() {
			return uuid;
		}

		public void setUuid(String uuid) {
			this.uuid = uuid;
		}

		public String getGetDate() {
			return getDate;
		}

		public void setGetDate(String getDate) {
			this.getDate = getDate;
		}

		public String getBgValue() {
			return bgValue;
		}

		public void setBgValue(String bgValue) {
			this.bgValue = bgValue;
		}

		

		public String getDoseValue() {
			return doseValue;
		}

		public void setDoseValue(String doseValue) {
			this.doseValue = doseValue;
		}

		public String getLrbPhone() {
			return lrbPhone;
		}

		public void setLrbPhone(String lrbPhone) {
			this.lrbPhone = lrbPhone;
		}

		public String getFcd() {
			return fcd;
		}

		public void setFcd(String fcd) {
			this.fcd = fcd;
		}

		public String getFcu() {
			return fcu;
		}

		public void setFcu(String fcu) {
			this.fcu = fcu;
		}

		public String getLmd() {
			return lmd;
		}

		public void setLmd(String lmd) {
			this.lmd = lmd;
		}

		public String getLmu() {
			return lmu;
		}

		public void setLmu(String lmu) {
			this.lmu = lmu;
		}

		public String getIsDelete() {
			return isDelete;
		}

		public void setIsDelete(String isDelete) {
			this.isDelete = isDelete;
		}
		
	}

	/**
	 * Null when no pressure reading is present; HealthManagerAc then leaves the pressure views as
	 * laid out.
	 */
	public Bp getLastBP() {
		return lastBP;
	}

	public void setLastBP(Bp lastBP) {
		this.lastBP = lastBP;
	}

	/**
	 * Null when no glucose reading is present; the glucose views then keep their layout text.
	 */
	public Bs getLastBG() {
		return lastBG;
	}

	public void setLastBG(Bs lastBG) {
		this.lastBG = lastBG;
	}
	
}
