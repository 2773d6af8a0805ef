/*
 * Reply of the recording upload: the BaseResult fields plus the vrfId string returned for it.
 */
package com.garvolix.youkangfuwu.service_hall.voice_remind;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;

public class VoiceObject extends BaseResult implements Serializable {
	private String vrfId;

	public String getVrfId() {
		return vrfId;
	}
	public void setVrfId(String vrfId) {
		this.vrfId = vrfId;
	}
}
