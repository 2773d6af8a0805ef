package com.garvolix.youkangfuwu.help;

import com.garvolix.youkangfuwu.entity.BaseResult;

/** 版本信息 */
public class VersionObject extends BaseResult {
}
