package com.garvolix.youkangfuwu.util;

/**
 * 设备重新绑定的回调（EquipmentAdapter持有）
 */
public interface ReBindInterface {
}
