package com.garvolix.youkangfuwu.service_hall.locate;

import com.garvolix.youkangfuwu.entity.BaseResult;

/** 主动定位 */
public class ActiveResult extends BaseResult {
}
