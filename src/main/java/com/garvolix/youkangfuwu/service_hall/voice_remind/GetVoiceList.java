/*
 * Response listing voice clips. Each clip has an id, a name and a file URL. VoiceInfo also has a
 * settable URL and a selected flag, and it is Serializable so VoiceSelectActivity can return it as
 * the "voice" extra.
 */
package com.garvolix.youkangfuwu.service_hall.voice_remind;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 语音列表 */
public class GetVoiceList extends BaseResult {
	private List<VoiceInfo> voices;

	public List<VoiceInfo> getVoices() {
		return voices;
	}

	public static class VoiceInfo implements Serializable {
		private String voice_id;
		private String voice_name;
		private String file_url;
		/**
		 * Held alongside the server fields and settable from outside.
		 */
		private boolean selected;

		public String getVoice_id() {
			return voice_id;
		}

		public String getVoice_name() {
			return voice_name;
		}

		public String getFile_url() {
			return file_url;
		}

		public void setFile_url(String file_url) {
			this.file_url = file_url;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}
	}
}
